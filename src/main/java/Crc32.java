final class Crc32
{
	boolean closed;
	int state;
	int indexI;
	int lengthA;
	int valueA;

	DataSource source;
	int totalT;
	int lengthB;
	int shiftS;
	int gapG;
	int bufferQ;
	int bitsB;
	int markM;
	int crcPrev;
	int countE;
	int countN;
	int resultR;
	static String[] names;
	static int[] table;
	private static final String[] strings;

	static int callCount;
	
	/**
	 * Computes the CRC32 checksum of a range of bytes
	 * @param end End offset in buffer (exclusive)
	 * @param offset Starting offset in buffer
	 * @param buffer Data buffer
	 * @param flags Any value other than -49 clears {@link #table}
	 * @return CRC value
	 */
	static final int crc32Update(int end, int offset, byte[] buffer, byte flags) {
		try {
			// Increment call counter
			callCount++;

			// Process all bytes in buffer
			int crc = -1;
			for (int i = offset; i < end; i++)
				crc = (crc >>> -1817613080) ^ CrcTable.table[(crc ^ buffer[i]) & 0xff];

			if (flags != -49)
				table = null;

			// Return final CRC value
			return ~crc;
		} catch (RuntimeException e) {
			throw ErrorTrace.wrap(e, new StringBuffer(strings[2]).append(end).append(',').append(offset).append(',')
					.append(buffer != null ? strings[0] : strings[1]).append(',').append(flags).append(')')
					.toString());
		}
	}
	
	public Crc32() {
		closed = false;
		state = 0;
		crcPrev = -1;
	}
	
	private static char[] decodeChars(String input)
	{
		char[] result = input.toCharArray();
		if (result.length == 1)
			result[0] = (char) (result[0] ^ 18);
		return result;
	}

	private static String decodeString(char[] chars)
	{
		for (int i = 0, len = chars.length; i < len; i++)
			chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 117
					: ((i % 5 == 1) ? 80 : ((i % 5 == 2) ? 18 : ((i % 5 == 3) ? 70 : 18)))));
		return new String(chars).intern();
	}

	static
	{
		strings = new String[]
		{ decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")) };
	}
}
