/**
 * Static arrays and a block length shared as globals; only selectors and outputBuffer are
 * preallocated.
 */
final class DecoderTables {
	static int[] unzftab;
	static byte[] inputBuffer;
	static int[] tt;
	static int blockLength;
	static int[] selectors = new int[100];
	static int[] selectorMtf;
    static byte[] outputBuffer = new byte[520];
	static int[] cumulativeCounts;
}
