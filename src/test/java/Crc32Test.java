/*
 * Checks that crc32Update covers only the given range, and that a failure comes back as an
 * ErrorTrace keeping the cause and each caller's context.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public final class Crc32Test {
	@Test
	public void checksumCoversOnlyTheRange() throws Exception {
		byte[] buffer = "xx123456789yy".getBytes("ISO-8859-1");
		// Bytes 2 up to, not including, 11 are "123456789", whose standard CRC-32 check value is
		// 0xCBF43926, so the first argument is an end index, not a length.
		assertEquals(0xCBF43926, Crc32.crc32Update(11, 2, buffer, (byte) -49));
	}

	@Test
	public void failureCarriesItsCauseAndEachCallersContext() {
		try {
			// End 10 lies past the 4-byte array, so the read overruns.
			Crc32.crc32Update(10, 0, new byte[4], (byte) -49);
			fail();
		} catch (ErrorTrace trace) {
			assertTrue(trace.getCause() instanceof ArrayIndexOutOfBoundsException);
			String inner = trace.getMessage();
			// The context includes the call's arguments, separated by commas.
			assertTrue(inner.contains("10,0,"));
			assertSame(trace, ErrorTrace.wrap(trace, "outer"));
			assertEquals(inner + " | outer", trace.getMessage());
		}
	}
}
