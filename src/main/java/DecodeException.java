import java.io.IOException;

final class DecodeException extends IOException
{
	static int[] window;
	static int lastValue;
	static int errorCount;
	static int mode;
	static int decodeCount;
	static int[][] tables;
	private static final String[] strings;

	/**
	 * Decodes framed data from a byte array
	 * @param data The encoded data
	 * @param reportProgress Whether to call {@link Progress#report} before decompressing
	 * @param mask A value to mask the lowest size byte with
	 * @return The decoded data
	 */
	static final byte[] decodeFrame(byte[] data, boolean reportProgress, int mask)
	{
		try
		{
			// Increment decode counter
			decodeCount++;

			// Parse frame header to get both sizes
			int size = ((0xff & data[0]) << 549354512) + ((0xff & data[1]) << -766072408) + (mask & data[2]);
			int packedSize = (0xff & data[5]) + (((data[3] & 0xff) << -2146071536) - -((0xff & data[4]) << 718412520));

			if (size != packedSize)
			{
				if (reportProgress)
					Progress.report(strings[1], -73, 0);

				// Create output buffer for decompressed data
				byte[] result = new byte[size];

				// Decompress data starting after header (offset 6)
				Bzip2Decoder.decompress(result, size, data, packedSize, 6);
				return result;
			}

			// Create output buffer (data is stored uncompressed)
			byte[] result = new byte[-6 + data.length];

			// Copy the data without header
			ArrayUtil.copyBytes(data, 6, result, 0, result.length);

			// Return the decoded data
			return result;
		}
		catch (RuntimeException e)
		{
			throw ErrorTrace.wrap(e, new StringBuffer(strings[2]).append(data != null ? strings[3] : strings[0])
					.append(',').append(reportProgress).append(',').append(mask).append(')').toString());
		}
	}
	
	
	static {
	strings = new String[]
			{ decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")) };
	}
	
	DecodeException(String message) {
		super(message);
	}
	
	private static char[] decodeChars(String input)
	{
		char[] result = input.toCharArray();
		if (result.length == 1)
			result[0] = (char) (result[0] ^ 27);
		return result;
	}

	private static String decodeString(char[] chars)
	{
		for (int i = 0, len = chars.length; i < len; i++)
			chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 19
					: ((i % 5 == 1) ? 15 : ((i % 5 == 2) ? 64 : ((i % 5 == 3) ? 45 : 27)))));
		return new String(chars).intern();
	}

}
