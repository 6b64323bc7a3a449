/**
 * A list node that adds a back link to the next link from Node, so unlink can splice it out
 * directly.
 */
class Entry extends Node {
	Entry previous;

	// Takes the entry out of its list, if it is in one.
	final void unlink(byte unused) {
		if (previous == null)
			return;
		previous.next = next;
		((Entry) next).previous = previous;
		next = null;
		previous = null;
	}
}
