/*
 * Checks that BufferedChannel sums its segments into the sample buffer, each from its own start
 * byte and scaled by its own factor, and still advances a disabled stream without mixing it.
 */
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public final class BufferedChannelTest {
	private static ByteArrayNode segment(byte... data) {
		return new ByteArrayNode(0, data, 0, data.length);
	}

	@Test
	public void mixesScaledSegmentsAndSkips() {
		BufferedChannel channel = new BufferedChannel();
		channel.appendSegment(segment((byte) 1, (byte) -2, (byte) 3, (byte) 4, (byte) 5), 0, 10);
		channel.appendSegment(segment((byte) 5, (byte) 6, (byte) 7), 1, 2);
		int[] samples = new int[4];
		channel.write(samples, 1, 2);
		// Index 1 is 1*10 + 6*2 = 22 and index 2 is -2*10 + 7*2 = -6; the second segment, started
		// at byte 1, then runs out.
		assertArrayEquals(new int[] {0, 22, -6, 0}, samples);

		channel.skip(1);
		samples = new int[3];
		channel.write(samples, 0, 3);
		assertArrayEquals(new int[] {40, 50, 0}, samples);
	}

	@Test
	public void disabledStreamOnlyMovesOn() {
		BufferedChannel channel = new BufferedChannel();
		channel.appendSegment(segment((byte) 1, (byte) 2, (byte) 3), 0, 1);
		channel.appendSegment(segment((byte) 4, (byte) 5, (byte) 6), 0, 1);
		SampleStream first = channel.firstSubStream();
		first.enabled = false;
		int[] samples = new int[2];
		channel.write(samples, 0, 2);
		assertArrayEquals(new int[] {4, 5}, samples);

		first.enabled = true;
		samples = new int[1];
		channel.write(samples, 0, 1);
		// 9 is 3 + 6: the disabled first stream still moved past 1 and 2.
		assertArrayEquals(new int[] {9}, samples);
	}
}
