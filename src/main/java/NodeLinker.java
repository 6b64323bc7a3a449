/**
 * Moves entry to just before position, unlinking it first from any list; position must be an Entry
 * already linked into a circular list.
 */
final class NodeLinker {
	static final void insertBefore(boolean unused, Node position, Entry entry) {
		entry.unlink((byte) 0);
		Entry after = (Entry) position;
		entry.previous = after.previous;
		entry.next = after;
		entry.previous.next = entry;
		after.previous = entry;
	}
}
