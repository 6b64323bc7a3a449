/*
 * Checks decodeBytes: seven bytes from index 1 give "Café€?", as zero is dropped and 0x81, which
 * has no character, becomes '?'; zero length gives "".
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public final class TextCodecTest {
	@Test
	public void dropsZerosAndMapsTheHighRangeThroughTheCodePage() {
		byte[] bytes = {'x', 'C', 'a', 'f', (byte) 0xE9, 0, (byte) 0x80, (byte) 0x81, 'y'};
		assertEquals("Caf\u00e9\u20ac?", TextCodec.decodeBytes(1, 7, 0, bytes));
	}

	@Test
	public void zeroLengthIsEmpty() {
		assertEquals("", TextCodec.decodeBytes(0, 0, 0, new byte[] {'x'}));
	}
}
