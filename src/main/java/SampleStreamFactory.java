/**
 * Builds a SampleStream over one byte segment, read from the given offset, that has no
 * sub-streams.
 */
final class SampleStreamFactory {
	// Plays the segment's bytes as signed 8-bit samples, scaled by capability.
	static final SampleStream create(ByteArrayNode segment, int offset, final int capability) {
		SampleStream stream = new SampleStream() {
			final void writeSamples(int[] samples, int start, int count) {
				byte[] data = ((ByteArrayNode) buffer).data;
				// Mixes no more bytes than remain, but skip moves by the whole count, so offset
				// may pass the end; available then stays 0.
				for (int i = 0, n = Math.min(count, available()); i < n; i++)
					samples[start + i] += data[this.offset + i] * capability;
				skip(count);
			}

			final int available() {
				return Math.max(0, ((ByteArrayNode) buffer).data.length - this.offset);
			}

			final void skip(int count) {
				this.offset += count;
			}

			final SampleStream firstSubStream() {
				return null;
			}

			final SampleStream nextSubStream() {
				return null;
			}
		};
		stream.buffer = segment;
		stream.offset = offset;
		return stream;
	}
}
