// A circular list around a sentinel head.
final class NodeList {
	Entry head = new Entry();
	private Entry current = head;

	NodeList() {
		head.next = head;
		head.previous = head;
	}

	/**
	 * Inserting before the sentinel head appends at the tail, so first and next walk in insertion
	 * order.
	 */
	final void add(int unused, Entry entry) {
		NodeLinker.insertBefore(true, head, entry);
	}

	final Entry first(int unused) {
		current = (Entry) head.next;
		return next((byte) 0);
	}

	final Entry next(byte unused) {
		Entry entry = current;
		if (entry == head)
			return null;
		// Moving on before returning lets a caller unlink the returned entry without breaking the
		// walk.
		current = (Entry) entry.next;
		return entry;
	}
}
