/**
 * Mixes a set of sub-streams and fires scheduled Decoder callbacks at exact sample deadlines.
 * Writes and skips are passed to every pending sub-stream in chunks that stop at the earliest
 * Decoder's depth. At that point the elapsed count is subtracted from all depths, and the first
 * Decoder's process result becomes its next delay, or removes it if negative. The write and skip
 * paths share consumed and nextDeadline and are synchronized on the channel.
 */
final class BufferedChannel extends SampleStream {
	
	final void appendSegment(ByteArrayNode data, int offset, int capability) {
		enqueue(SampleStreamFactory.create(data, offset, capability));
	}
	
	private final synchronized void enqueue(SampleStream node) {
		this.pendingList.add(118, node);
	}
	
	private final void tickNodes(int amount) {
		// Each pending sub-stream is advanced by the same amount, so all stay aligned with the
		// channel.
		for (SampleStream node = (SampleStream) this.pendingList.first(27531); node != null; node = (SampleStream) this.pendingList.next((byte)-75))
			node.skip(amount);
	}
	
	final int available() {
		return 0;
	}
	
	/**
	 * Continues the walk that firstSubStream starts over the pending list.
	 */
	final SampleStream nextSubStream() {
		return (SampleStream) this.pendingList.next((byte)-76);
	}
	
	private final void insertSorted(Node start, Decoder node) {
		Node current = start;
		// Starts at the given node and stops at the first node with a greater depth, so equal
		// depths keep their order. nextDeadline is then refreshed from the new head.
		for (; current != this.scheduledList.head && ((Decoder) current).depth <= node.depth; current = current.next)
			/* skip */;
		NodeLinker.insertBefore(true, current, node);
		this.nextDeadline = ((Decoder) this.scheduledList.head.next).depth;
	}
	
	private final void unschedule(Decoder node) {
		node.unlink((byte)103);
		node.step();
		Node first = this.scheduledList.head.next;
		// An empty schedule sets nextDeadline to -1, which makes skip and writeSamples pass whole
		// counts straight through.
		if (first == this.scheduledList.head)
			this.nextDeadline = -1;
		else
			this.nextDeadline = ((Decoder) first).depth;
	}
	
	final SampleStream firstSubStream() {
		return (SampleStream) this.pendingList.first(27531);
	}
	
	final synchronized void skip(int count) {
		do {
			if (this.nextDeadline < 0) {
				tickNodes(count);
				return;
			}
			
			// The strict less-than means a chunk that lands exactly on the deadline still triggers
			// processing.
			if (this.consumed + count < this.nextDeadline) {
				this.consumed += count;
				tickNodes(count);
				return;
			}
			
			// For example, with nextDeadline 100, consumed 30 and count 200, credit is 70. After
			// those 70 samples, rebase drops every depth by 100, the first Decoder runs, and the
			// loop continues with 130.
			int credit = this.nextDeadline - this.consumed;
			tickNodes(credit);
			count -= credit;
			this.consumed += credit;
			rebase();
			Decoder node = (Decoder) this.scheduledList.first(27531);
			synchronized (node) {
				// The first node has depth 0 after rebase, so a non-negative delay can only move
				// it later. The search therefore starts at its successor.
				int delay = node.process(this);
				if (delay < 0) {
					node.depth = 0;
					unschedule(node);
				} else {
					node.depth = delay;
					insertSorted(node.next, node);
				}
			}
		} while (count != 0);
	}
	
	final synchronized void writeSamples(int[] samples, int offset, int count) {
		do {
			if (this.nextDeadline < 0) {
				consume(samples, offset, count);
				return;
			}
			
			if (this.consumed + count < this.nextDeadline) {
				this.consumed += count;
				consume(samples, offset, count);
				return;
			}
			
			int credit = this.nextDeadline - this.consumed;
			consume(samples, offset, credit);
			offset += credit;
			count -= credit;
			this.consumed += credit;
			rebase();
			Decoder node = (Decoder) this.scheduledList.first(27531);
			synchronized (node) {
				int delay = node.process(this);
				if (delay < 0) {
					node.depth = 0;
					unschedule(node);
				} else {
					node.depth = delay;
					insertSorted(node.next, node);
				}
			}
		} while (count != 0);
	}
	
	/**
	 * Shifts all depths and the deadline down by the elapsed count, so depths stay relative to the
	 * current position and consumed cannot grow without limit.
	 */
	private final void rebase() {
		if (this.consumed > 0) {
			for (Decoder node = (Decoder) this.scheduledList.first(27531); node != null; node = (Decoder) this.scheduledList.next((byte)-103))
				node.depth -= this.consumed;
			this.nextDeadline -= this.consumed;
			this.consumed = 0;
		}
	}
	
	private final void consume(int[] samples, int offset, int amount) {
		for (SampleStream current = (SampleStream) this.pendingList.first(27531); current != null; current = (SampleStream) this.pendingList.next((byte)-104))
			current.write(samples, offset, amount);
	}
	
	private NodeList pendingList = new NodeList();
	private NodeList scheduledList = new NodeList();
	/**
	 * Counts the samples passed through since the last rebase.
	 */
	private int consumed = 0;
	/**
	 * Holds the depth of the first scheduled Decoder, or -1 when none is scheduled.
	 */
	private int nextDeadline = -1;
	
	public BufferedChannel() {
	}
}
