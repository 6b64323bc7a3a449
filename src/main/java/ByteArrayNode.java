final class ByteArrayNode extends Cursor {
	int offset;
	int kind;
	byte[] data;
	int length;
	boolean dirty;
	
	ByteArrayNode(int _type, byte[] _bytes, int _keyHash, int _uid) {
		kind = _type;
		data = _bytes;
		offset = _keyHash;
		length = _uid;
	}
}
