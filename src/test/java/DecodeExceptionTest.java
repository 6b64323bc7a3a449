/*
 * Checks decodeFrame on frames built by frame(): a six-byte header holding the unpacked size then
 * the body length, each 3 bytes big-endian, then the body. With false the body comes back as
 * stored; with true it is unpacked as bzip2.
 */
import static org.junit.Assert.assertArrayEquals;

import java.util.Base64;
import org.junit.Test;

public final class DecodeExceptionTest {
	// bzip2 -1 output, less its "BZh1", of 10 'z' and then 5000 times the pangram: three blocks.
	private static final String BZIP2_BODY =
		"MUFZJlNZqtZIrwDDRlGAAQBAAD////AwAVgAUaGgAAAKNDQAAABSpTU0aZD1MhtG1TPyCoZBUOoKhkFQ6AqGwKhiCobAqGoK" +
		"h+AqHQFQ7QVDAKh2gVDcFQ4AqHcFQ8wKhvBUNAVD9BUMAqHAFQyCodwVDQFQ+AVDYFQ8gqGkFQ1BUPAKhuCoaAqHjAKhmCoZ" +
		"BUNQSS3gqGQVDD7/zFBWSZTWYtpl7wAZhMRgEAAP///8DABWABTRoA0AAFNGgDQAAFKqPVDE09GiPU8R1gqG4Kh3gqG8FQ6A" +
		"qGgKhwBUNAVDIFQ8AqHSCoZgqHAFQzAqGwKhxgqH8CoagVDYFQxBUPIKhpxBUMAqG8FQ0BUMAqGUFQ/4KhqCoYBUMwVDWCob" +
		"AqGAKhuCodQVDshJL0CoegVD2YoKyTKazpmGXCABDnSMAgAB////gYAIgBTRoA0AACaqk0mm1NNMRtG0oU0aANAAHQVGKlHY" +
		"VGBUaVKNalGQqNalHWpR4qUaCo7ioyqUdwqNqlHAVHmpR7Co2FRmKj9FRlUo4VKMCo81KM6lH2KjUVHupRmKjtUo9Co2qUZh" +
		"UYFRlgVH5Ekt6lG9Sj/F3JFOFCQbrrGQwA==";

	/**
	 * Each size keeps only its low 24 bits; 300, say, is written 0x00, 0x01, 0x2C.
	 */
	private static byte[] frame(int size, byte[] body) {
		byte[] frame = new byte[6 + body.length];
		frame[0] = (byte) (size >> 16);
		frame[1] = (byte) (size >> 8);
		frame[2] = (byte) size;
		frame[3] = (byte) (body.length >> 16);
		frame[4] = (byte) (body.length >> 8);
		frame[5] = (byte) body.length;
		System.arraycopy(body, 0, frame, 6, body.length);
		return frame;
	}

	@Test
	public void storedFrameIsCopied() throws Exception {
		byte[] body = "stored".getBytes("ISO-8859-1");
		assertArrayEquals(body, DecodeException.decodeFrame(frame(body.length, body), false, 255));
	}

	@Test
	public void bzip2FrameIsUnpackedAcrossBlocksAndRuns() throws Exception {
		// Ten equal bytes make a run for bzip2's first run-length stage, and 5000 copies of the
		// 44-byte pangram, 220010 bytes in all, exceed level 1's 100k block, giving the three
		// blocks.
		StringBuilder text = new StringBuilder("zzzzzzzzzz");
		for (int i = 0; i < 5000; i++)
			text.append("the quick brown fox jumps over the lazy dog ");
		byte[] expected = text.toString().getBytes("ISO-8859-1");
		byte[] frame = frame(expected.length, Base64.getDecoder().decode(BZIP2_BODY));
		assertArrayEquals(expected, DecodeException.decodeFrame(frame, true, 255));
	}
}
