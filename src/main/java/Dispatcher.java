/**
 * Hands message to the target's receive, doing nothing when target is null; the int is ignored.
 */
final class Dispatcher {
	static final void dispatch(int unused, Object message, Target target) {
		if (target != null)
			target.receive(message);
	}
}
