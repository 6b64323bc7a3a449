/**
 * Holds the state of one bzip2 decode: input position and bit buffer, output position and count,
 * the current block's header and run-length state, and the symbol-map, Huffman and move-to-front
 * tables.
 */
final class Bzip2State {
	/**
	 * Static, unlike every other field, so all instances share this one array.
	 */
	static int[] tt;

	byte[] input;
	int inputOffset;
	int bitCount;
	int bitBuffer;
	int bytesConsumed;
	byte[] output;
	int outputOffset;
	int outputRemaining;
	int totalOut;

	int blockSize100k;
	int origPtr;
	int blockLength;
	byte outChar;
	int runLength;
	int decodedCount;
	int prevByte;
	int tPos;

	boolean[] inUse16 = new boolean[16];
	boolean[] inUse = new boolean[256];
	int inUseCount;
	byte[] seqToUnseq = new byte[256];
	byte[] selectorMtf = new byte[18002];
	byte[] selectors = new byte[18002];
	byte[][] codeLengths = new byte[6][258];
	int[][] limit = new int[6][258];
	int[][] base = new int[6][258];
	int[][] perm = new int[6][258];
	int[] minLengths = new int[6];
	int[] unzftab = new int[256];
	int[] cftab = new int[257];
	byte[] mtfa = new byte[4096];
	int[] mtfBase = new int[16];
}
