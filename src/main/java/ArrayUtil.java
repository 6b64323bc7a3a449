/**
 * Array helpers that zero an int range or copy a byte range, doing eight elements per pass and
 * then finishing the rest one at a time; the byte copy also handles overlapping ranges within one
 * array.
 */
final class ArrayUtil {
	static final void clearInts(int[] dst, int offset, int length) {
		// The end is pulled back by 7 so the unrolled pass runs only while at least eight slots
		// remain. For offset 0 and length 20, end is 13, the passes clear 0..15, end goes back to
		// 20, and the tail loop clears 16..19.
		int end = (offset + length) - 7;
		
		while (offset < end) {
			dst[offset++] = 0;
			dst[offset++] = 0;
			dst[offset++] = 0;
			dst[offset++] = 0;
			dst[offset++] = 0;
			dst[offset++] = 0;
			dst[offset++] = 0;
			dst[offset++] = 0;
		}
		
		end += 7;
		
		while (offset < end)
			dst[offset++] = 0;
	}
	
	static final void copyBytes(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
		if (src == dst) {
			if (srcPos == dstPos)
				return;
			
			// If the destination starts inside the source range of the same array, a forward copy
			// would overwrite bytes before reading them, so this path copies from the last byte
			// down to the first.
			if (dstPos > srcPos && dstPos < srcPos + length) {
				length--;
				srcPos += length;
				dstPos += length;
				
				// end becomes the first source index, so the unrolled backward pass runs while at
				// least eight bytes remain at or below srcPos.
				int end = srcPos - length;
				
				end += 7;
				
				while (srcPos >= end) {
					dst[dstPos--] = src[srcPos--];
					dst[dstPos--] = src[srcPos--];
					dst[dstPos--] = src[srcPos--];
					dst[dstPos--] = src[srcPos--];
					dst[dstPos--] = src[srcPos--];
					dst[dstPos--] = src[srcPos--];
					dst[dstPos--] = src[srcPos--];
					dst[dstPos--] = src[srcPos--];
				}
				
				end -= 7;
				
				for (; srcPos >= end; dst[dstPos--] = src[srcPos--])
					;
				return;
			}
		}
		
		// The forward path is used for distinct arrays, and for one array when the destination is
		// before the source or past its range; length is turned into an end index.
		length += srcPos;
		
		length -= 7;
		

		
		while (srcPos < length) {
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
			dst[dstPos++] = src[srcPos++];
		}
		
		length += 7;
		
		while (srcPos < length)
			dst[dstPos++] = src[srcPos++];
	}
}
