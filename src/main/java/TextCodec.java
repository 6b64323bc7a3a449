/**
 * Turns byte slices into strings and keeps XOR-masked string constants for its error messages.
 */
final class TextCodec {
	/**
	 * XORs each character with a key chosen by its index modulo 5, so the key repeats every five
	 * characters. The decoded result is interned.
	 */
	private static String xorDecode(char[] data) {
		int length = data.length;
		
		for (int i = 0; length > i; i++) {
			char c = data[i];
			char mask;
			
			switch(i % 5) {
			case 0: mask = 'm'; break;
			case 1: mask = 't'; break;
			case 2: mask = 0x07; break;
			case 3: mask = 'K'; break;
			default: mask = 'X'; break;
			}
			
			data[i] = (char)(c ^ mask);
		}
		
		return new String(data).intern();
	}
	
	/**
	 * A one-character input gets an extra XOR with X before xorDecode runs.
	 */
	private static char[] toCharsXor(String text) {
		char[] data = text.toCharArray();
		if (data.length == 1)
			data[0] ^= 'X';
		return data;
	}
	
	static int callCount;
	
	static String[] names;
	
	static String[] cache = new String[100];
	
	static RecordTrace nullValue = new RecordTrace(xorDecode(toCharsXor("")), "", "", 0);
	
	private static final String[] encoded = new String[] {
		xorDecode(toCharsXor("")),
		xorDecode(toCharsXor("")),
		xorDecode(toCharsXor(""))
	};
	
	static int cacheIndex;
	static int index;
	
	static int lastIndex;
	
	static final String decodeBytes(int offset, int length, int unsigned, byte[] bytes) {
		try {
			callCount++;
			char[] chars = new char[length];
			int pos = 0;
			
			if (unsigned	>= -10)
				lastIndex = -1;
			// Zero bytes are dropped, so the result can be shorter than length.
			for (int i = 0; i < length; i++) {
				int c = 0xFF & bytes[i + offset];
				if (c != 0) {
					// ~c <= -129 means c >= 128, and ~c > -161 means c < 160. Bytes 128 to 159 are
					// therefore mapped through highChars, with 0x80 using entry 0, and empty
					// entries become a question mark.
					if (~c <= -129 && ~c > -161) {
						char mapped = CharTable.highChars[c - 128];
						if (mapped == 0)
							mapped = '?';
						
						c = mapped;
					}
					
					chars[pos++] = (char) c;
				}
			}
			
			return new String(chars, 0, pos);
		} catch (RuntimeException e) {
			// The failure is wrapped with the call's arguments added to the message, showing
			// whether bytes was null.
			throw ErrorTrace.wrap(e, encoded[1] + offset + ',' + length + ',' + unsigned + ',' + (bytes != null ? encoded[0] : encoded[2]) + ')');
		}
	}
}
