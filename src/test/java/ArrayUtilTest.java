/*
 * Checks ArrayUtil's byte copy and int clear against System.arraycopy and Arrays.fill as
 * references.
 */
import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;
import org.junit.Test;

public final class ArrayUtilTest {
	private static byte[] sequence(int length) {
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++)
			bytes[i] = (byte) i;
		return bytes;
	}

	@Test
	public void copiesForwardAndOverAnOverlapInEitherDirection() {
		byte[] dst = new byte[20];
		// Copies 11 bytes from index 2 into another array at index 5, so dst holds 2 to 12 at
		// indices 5 to 15 and zeros elsewhere.
		ArrayUtil.copyBytes(sequence(20), 2, dst, 5, 11);
		byte[] expected = new byte[20];
		System.arraycopy(sequence(20), 2, expected, 5, 11);
		assertArrayEquals(expected, dst);

		// Shifts of +3 and -3 move a 13-byte run inside one array, so source and target overlap
		// and copyBytes must match arraycopy, which acts as if it copied through a temporary.
		for (int shift : new int[] {3, -3}) {
			byte[] bytes = sequence(30);
			expected = sequence(30);
			System.arraycopy(expected, 10, expected, 10 + shift, 13);
			ArrayUtil.copyBytes(bytes, 10, bytes, 10 + shift, 13);
			assertArrayEquals(expected, bytes);
		}
	}

	@Test
	public void clearsOnlyTheRange() {
		int[] ints = new int[20];
		Arrays.fill(ints, 7);
		// The third argument is a length, so indices 3 to 13 are cleared, matching the fill up to
		// 14.
		ArrayUtil.clearInts(ints, 3, 11);
		int[] expected = new int[20];
		Arrays.fill(expected, 7);
		Arrays.fill(expected, 3, 14, 0);
		assertArrayEquals(expected, ints);
	}
}
