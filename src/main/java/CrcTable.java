/**
 * Fills once, at class load, the 256-entry table for updating a CRC-32 one byte at a time.
 */
final class CrcTable {
	static int[] table = new int[256];

	// Reflected CRC-32, polynomial 0xEDB88320.
	static {
		for (int n = 0; n < 256; n++) {
			int crc = n;
			for (int bit = 0; bit < 8; bit++)
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xEDB88320 : crc >>> 1;
			table[n] = crc;
		}
	}
}
