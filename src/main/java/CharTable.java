/**
 * Static table of 32 chars, one per byte value from 0x80 to 0x9F in order, so entry i belongs to
 * byte 0x80 + i.
 */
final class CharTable {
	// Windows-1252 for 0x80 to 0x9F; 0 where the code page has no character.
	static char[] highChars = {
		'\u20AC', 0, '\u201A', '\u0192', '\u201E', '\u2026', '\u2020', '\u2021',
		'\u02C6', '\u2030', '\u0160', '\u2039', '\u0152', 0, '\u017D', 0,
		0, '\u2018', '\u2019', '\u201C', '\u201D', '\u2022', '\u2013', '\u2014',
		'\u02DC', '\u2122', '\u0161', '\u203A', '\u0153', 0, '\u017E', '\u0178'
	};
}
