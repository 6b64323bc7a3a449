/**
 * A Cursor node carrying a byte array slice by offset and length, plus a kind tag and a dirty
 * flag.
 */
final class ByteArrayNode extends Cursor {
	int offset;
	int kind;
	byte[] data;
	int length;
	boolean dirty;
	
	ByteArrayNode(int kind, byte[] data, int offset, int length) {
		this.kind = kind;
		this.data = data;
		this.offset = offset;
		this.length = length;
	}
}
