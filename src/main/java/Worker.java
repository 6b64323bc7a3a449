/**
 * Task stepped by repeated tick calls; as a single-method interface it can be given as a lambda.
 */
interface Worker {
	void tick(int unused);
}
