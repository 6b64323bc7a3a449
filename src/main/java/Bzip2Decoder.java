/**
 * Decompresses bzip2 data into a caller's buffer using one static state object guarded by a lock.
 * decompress resets the bit reader and calls decodeBlock. For each block, decodeBlock reads the
 * header, symbol bitmap, selectors and Huffman tables, decodes move-to-front and run symbols into
 * tt, and builds the inverse Burrows-Wheeler links. decodeRuns then follows that chain and writes
 * bytes. It expands runs and stops when the buffer is full, and another block is read only if the
 * previous one was written out completely.
 */
final class Bzip2Decoder {

	//decompresses the data given in the array 'bzipData', at offset 'offset', into the array 'buffer', at offset 0
	//'bzipLength' is not used
	static final int decompress(byte[] buffer, int bufferSize, byte[] bzipData, int bzipLength, int offset) {
		int bytesOut;
		
		// Every call shares one state and the static tt array, so concurrent callers are
		// serialized here.
		synchronized (state) {
			state.input = bzipData;
			state.inputOffset = offset;
			state.output = buffer;
			state.outputOffset = 0;
			state.outputRemaining = bufferSize;
			// The bit reader is reset so that leftover bits from a previous call cannot mix into
			// this input.
			state.bitCount = 0;
			state.bitBuffer = 0;
			state.bytesConsumed = 0;
			state.totalOut = 0;
			
			decodeBlock(state);
			
			// The result is the space used. For example, a bufferSize of 1000 with 200 left
			// unfilled returns 800.
			bytesOut = bufferSize - state.outputRemaining;
			// The arrays are dropped from the shared state so they are not held after the call.
			state.input = null;
			state.output = null;
		}
		
		return bytesOut;
	}
	
	private static final byte readBit(Bzip2State state) {
		return (byte) readBits(1, state);
	}
	
	/**
	 * Reads bits most significant first, loading a whole byte whenever too few are buffered. For
	 * example, with 3 buffered and n = 5, one byte is loaded (11 bits), bits 10..6 are returned,
	 * and 6 stay buffered.
	 */
	private static final int readBits(int n, Bzip2State state) {
		while (state.bitCount < n) {
			state.bitBuffer = (state.bitBuffer << 8) | (state.input[state.inputOffset] & 0xFF);
			state.bitCount += 8;
			state.inputOffset++;
			state.bytesConsumed++;
		}
		
		int c = (state.bitBuffer >> (state.bitCount - n)) & ((1 << n) - 1);
		state.bitCount -= n;
		return c;
	}

	/**
	 * Writes the decoded block to output by walking the tt chain. Each entry holds a byte in its
	 * low 8 bits and the index of the next entry above them. Its position is saved back to state
	 * so that decodeBlock can tell whether the block finished.
	 */
	private static final void decodeRuns(Bzip2State state) {
		//read state in
		byte outChar = state.outChar;
		int runLength = state.runLength;
		int decodedCount = state.decodedCount;
		int prevByte = state.prevByte;
		int[] tt = Bzip2State.tt;
		int tPos = state.tPos;
		byte[] output = state.output;
		int outputOffset = state.outputOffset;
		int remaining = state.outputRemaining;
		int startRemaining = remaining;
		
		// decodeBlock has already fetched the first byte (decodedCount is 1), so the block is used
		// up when decodedCount reaches blockLength + 1.
		int alpha256 = state.blockLength + 1;
		
		//decode:
		decode: while (true) {
			flush: {
				// Flushes a run left from the previous pass, writing all but the last copy here;
				// the last copy leads back into fetching the next byte.
				if (runLength > 0) {
					//write out the pending run while there is room
					while (remaining != 0) {
						if (runLength != 1) {
							output[outputOffset] = outChar;
							runLength--;
							outputOffset++;
							remaining--;
							continue;
						}
						if (remaining == 0) {
							runLength = 1;
							break;
						}
						//write one char
						output[outputOffset] = outChar;
						outputOffset++;
						remaining--;
						//begin the runs decoder again
						break flush;
					}
					// The output is full while a run is still pending, so decoding stops.
					break;
				}
			}
			
			//nextrun:
			while (true) {
				// When the block is exhausted, a runLength of 0 marks completion for decodeBlock.
				if (decodedCount == alpha256) {
					runLength = 0;
					break;
				}
				// outChar is the byte about to be written and prevByte the byte read after it.
				// Comparing the two detects repeats.
				outChar = (byte) prevByte;
				int entry = tt[tPos];
				byte ch = (byte) entry;
				tPos = entry >> 8;
				decodedCount++;
				if (ch != prevByte) {
					prevByte = ch;
					if (remaining == 0) {
						runLength = 1;
						break;
					}
					//write one char
					output[outputOffset] = outChar;
					outputOffset++;
					remaining--;
				} else {
					// Up to four equal bytes are counted, and a fourth is followed by a count byte
					// of extra repeats. For example, A A A A then 3 gives runLength 3 + 4 = 7
					// copies of A. A shorter run ends on the first different byte, which becomes
					// prevByte.
					if (decodedCount != alpha256) {
						runLength = 2;
						entry = tt[tPos];
						ch = (byte) entry;
						tPos = entry >> 8;
						if (++decodedCount != alpha256) {
							if (ch != prevByte) {
								prevByte = ch;
							} else {
								runLength = 3;
								entry = tt[tPos];
								ch = (byte) entry;
								tPos = entry >> 8;
								if (++decodedCount != alpha256) {
									if (ch != prevByte) {
										prevByte = ch;
									} else {
										entry = tt[tPos];
										ch = (byte) entry;
										tPos = entry >> 8;
										decodedCount++;
										runLength = (ch & 0xFF) + 4;
										entry = tt[tPos];
										prevByte = (byte) entry;
										tPos = entry >> 8;
										decodedCount++;
									}
								}
							}
						}
						//begin the runs decoder again
						continue decode;
					}
					// The last byte of the block equals the one before it, with nothing left to
					// pair with, so it is written singly.
					if (remaining == 0) {
						runLength = 1;
						break;
					}
					//write one char
					output[outputOffset] = outChar;
					outputOffset++;
					remaining--;
				}
			}
			break;
		}
		
		//write state out
		state.totalOut += startRemaining - remaining;
		
		state.outChar = outChar;
		state.runLength = runLength;
		state.decodedCount = decodedCount;
		state.prevByte = prevByte;
		Bzip2State.tt = tt;
		state.tPos = tPos;
		state.output = output;
		state.outputOffset = outputOffset;
		state.outputRemaining = remaining;
	}
	
	private static final void decodeBlock(Bzip2State state) {
		int i;
		int j;
		int t;
		int nGroups;
		int nSelectors;
		int alphaSize;
		int minLen = 0;
		int EOB;
		int groupNo;
		int groupPos;
		int nextSym;
		int nblock;
		int zn;
		int zvec;
		int[] limit = null;
		int[] base = null;
		int[] perm = null;
		
		// The block size is fixed at one, so tt holds 100000 entries; it is allocated once and
		// reused by later calls.
		state.blockSize100k = 1;
		if (Bzip2State.tt == null)
		{
			Bzip2State.tt = new int[state.blockSize100k * 100000];
		}
		
		boolean moreBlocks = true;
		while (moreBlocks)
		{
			// A first byte of 23 ends decoding. Otherwise the remaining header bytes and one bit
			// are read and discarded.
			byte dh = readByte(state);
			if (dh == 23) return;
			dh = readByte(state);
			dh = readByte(state);
			dh = readByte(state);
			dh = readByte(state);
			dh = readByte(state);
			dh = readByte(state);
			dh = readByte(state);
			dh = readByte(state);
			dh = readByte(state);
			dh = readBit(state);
			//origin pointer, three bytes
			state.origPtr = 0;
			// origPtr is read as three big-endian bytes.
			dh = readByte(state);
			state.origPtr = (state.origPtr << 8) | (dh & 0xFF);
			dh = readByte(state);
			state.origPtr = (state.origPtr << 8) | (dh & 0xFF);
			dh = readByte(state);
			state.origPtr = (state.origPtr << 8) | (dh & 0xFF);
			// The bitmap has two levels: 16 bits mark which ranges of 16 byte values appear, then
			// each marked range gives 16 bits. For example, range 4 with bit 1 set marks byte
			// value 65.
			for (i = 0; i < 16; i++) {
				dh = readBit(state);
				if (dh == 1) state.inUse16[i] = true;
				else state.inUse16[i] = false;
			}
			for (i = 0; i < 256; i++) state.inUse[i] = false;
			for (i = 0; i < 16; i++) {
				if (state.inUse16[i])
					for (j = 0; j < 16; j++) {
						dh = readBit(state);
						if (dh == 1) state.inUse[i * 16 + j] = true;
					}
			}
			buildSymbolMap(state);
			// Symbols 0 and 1 are run codes, 2 through inUseCount are move-to-front positions 1
			// onward, and inUseCount + 1 ends the block.
			alphaSize = state.inUseCount + 2;
			nGroups = readBits(3, state);
			if (nGroups > 6) throw new IllegalStateException();
			// The count is checked against both arrays before either is filled.
			nSelectors = readBits(15, state);
			if (nSelectors > state.selectorMtf.length || nSelectors > state.selectors.length) throw new IllegalStateException();
			// Each selector is unary coded as the number of 1 bits before a 0, and must stay below
			// nGroups.
			for (i = 0; i < nSelectors; i++) {
				j = 0;
				dh = readBit(state);
				while (dh != 0) {
					j++;
					if (j >= nGroups) throw new IllegalStateException();
					dh = readBit(state);
				}
				state.selectorMtf[i] = (byte) j;
			}
			byte[] pos = new byte[6];
			for (byte v = 0; v < nGroups; v++) pos[v] = v;
			// Undoes move-to-front on the selectors. For example, with pos [0,1,2] a value of 2
			// yields table 2 and leaves pos as [2,0,1].
			for (i = 0; i < nSelectors; i++) {
				byte v = state.selectorMtf[i];
				byte tmp = pos[v];
				while (v > 0) {
					pos[v] = pos[v - 1];
					v--;
				}
				pos[0] = tmp;
				state.selectors[i] = tmp;
			}
			// Code lengths are delta coded from a 5-bit start. While a 1 bit is read, the next bit
			// is 0 to add one or 1 to subtract one. For example, 5 followed by bits 1,0,0 gives 6.
			for (t = 0; t < nGroups; t++) {
				int curr = readBits(5, state);
				for (i = 0; i < alphaSize; i++) {
					dh = readBit(state);
					while (dh != 0) {
						dh = readBit(state);
						if (dh == 0)
							curr++;
						else
							curr--;
						dh = readBit(state);
					}
					state.codeLengths[t][i] = (byte) curr;
				}
			}
			// The shortest and longest lengths bound the decoding tables and where each Huffman
			// read starts.
			for (t = 0; t < nGroups; t++) {
				byte lowest = 32;
				byte highest = 0;
				for (i = 0; i < alphaSize; i++) {
					if (state.codeLengths[t][i] > highest) highest = state.codeLengths[t][i];
					if (state.codeLengths[t][i] < lowest) lowest = state.codeLengths[t][i];
				}
				createHuffmanTable(state.limit[t], state.base[t], state.perm[t], state.codeLengths[t], lowest, highest, alphaSize);
				state.minLengths[t] = lowest;
			}
			//finished reading tables
			
			int[] tt = Bzip2State.tt;
			// EOB is the highest symbol, one past the last move-to-front position.
			EOB = state.inUseCount + 1;
			groupNo = -1;
			groupPos = 0;
			
			for (i = 0; i <= 255; i++) state.unzftab[i] = 0;
			//initial move-to-front list, kept as 16 blocks of 16 at the end of the array
			int kk = 4095;
			for (i = 15; i >= 0; i--) {
				for (j = 15; j >= 0; j--) {
					state.mtfa[kk] = (byte) (i * 16 + j);
					kk--;
				}
				// After the loop, block 0 starts at 3840 and block 15 ends at 4095, leaving room
				// below for the front block to grow downward.
				state.mtfBase[i] = kk + 1;
			}
			
			nblock = 0;
			
			// Each selector governs 50 symbols, so a new table is loaded whenever groupPos runs
			// out.
			if (groupPos == 0) {
				groupNo++;
				groupPos = 50;
				byte selector = state.selectors[groupNo];
				minLen = state.minLengths[selector];
				limit = state.limit[selector];
				perm = state.perm[selector];
				base = state.base[selector];
			}
			groupPos--;
			
			zn = minLen;
			// Canonical Huffman decoding: read minLen bits, append one bit at a time while the
			// value exceeds the limit for that length, then index perm by its offset from base.
			zvec = readBits(zn, state);
			while (zvec > limit[zn]) {
				zn++;
				zvec = (zvec << 1) | readBit(state);
			}
			nextSym = perm[zvec - base[zn]];
			
			
			while (nextSym != EOB) {
				// Run codes give a length in bijective base 2, where 0 adds j and 1 adds 2j as j
				// doubles. With i starting at -1 and incremented afterwards, a 1 then a 0 give 2 +
				// 2 = 4 copies.
				if (nextSym == 0 || nextSym == 1) {
					i = -1;
					j = 1;
					do {
						if (nextSym == 0) i += j;
						else if (nextSym == 1) i += 2 * j;
						j *= 2;
						
						if (groupPos == 0) {
							groupNo++;
							groupPos = 50;
							byte selector = state.selectors[groupNo];
							minLen = state.minLengths[selector];
							limit = state.limit[selector];
							perm = state.perm[selector];
							base = state.base[selector];
						}
						groupPos--;
						
						zn = minLen;
						zvec = readBits(zn, state);
						while (zvec > limit[zn]) {
							zn++;
							zvec = (zvec << 1) | readBit(state);
						}
						nextSym = perm[zvec - base[zn]];
					} while (nextSym == 0 || nextSym == 1);
					// The repeated byte is whatever is at the front of the move-to-front list,
					// mapped back to its real value.
					byte vx = state.seqToUnseq[state.mtfa[state.mtfBase[0]] & 0xFF];
					i = i + 1;
					// This keeps the run inside tt, and also rejects a length that overflowed to
					// zero or below.
					if (i <= 0 || i > tt.length - nblock) throw new IllegalStateException();
					state.unzftab[vx & 0xFF] += i;
					while ((i--) > 0) {
						tt[nblock] = vx & 0xFF;
						nblock++;
					}
					continue;
				} else {
					byte vx;
					// Symbol j means move-to-front position j - 1.
					j = nextSym;
					i = j - 1;
					// Positions under 16 lie in the front block, so the entries before them shift
					// up by one, four at a time, and the chosen byte goes to the front.
					if (i < 16) {
						vx = state.mtfa[state.mtfBase[0] + i];
						while (i > 3) {
							state.mtfa[state.mtfBase[0] + i] = state.mtfa[state.mtfBase[0] + i - 1];
							state.mtfa[state.mtfBase[0] + i - 1] = state.mtfa[state.mtfBase[0] + i - 2];
							state.mtfa[state.mtfBase[0] + i - 2] = state.mtfa[state.mtfBase[0] + i - 3];
							state.mtfa[state.mtfBase[0] + i - 3] = state.mtfa[state.mtfBase[0] + i - 4];
							i -= 4;
						}
						while (i > 0) {
							state.mtfa[state.mtfBase[0] + i] = state.mtfa[state.mtfBase[0] + i - 1];
							i--;
						}
						state.mtfa[state.mtfBase[0]] = vx;
					} else {
						// Farther positions are removed from their block, and each earlier block
						// then passes its last entry to the start of the next. The front block
						// then grows one slot downward to take the chosen byte.
						int tPos = i / 16;
						int iPos = i % 16;
						int pp = state.mtfBase[tPos] + iPos;
						vx = state.mtfa[pp];
						while (pp > state.mtfBase[tPos]) {
							state.mtfa[pp] = state.mtfa[pp - 1];
							pp--;
						}
						state.mtfBase[tPos]++;
						while (tPos > 0) {
							state.mtfBase[tPos]--;
							state.mtfa[state.mtfBase[tPos]] = state.mtfa[state.mtfBase[tPos - 1] + 16 - 1];
							tPos--;
						}
						state.mtfBase[0]--;
						state.mtfa[state.mtfBase[0]] = vx;
						// Once the front block reaches index 0, all 256 entries are packed back to
						// the end of the array so the list can keep growing downward.
						if (state.mtfBase[0] == 0) {
							//the front block reached the start: move all blocks back to the end
							pp = 4096 - 16;
							for (i = 15; i >= 0; i--) {
								for (j = 15; j >= 0; j--) {
									state.mtfa[pp + j] = state.mtfa[state.mtfBase[i] + j];
								}
								pp -= 16;
								state.mtfBase[i] = pp + 16;
							}
						}
					}
					// Before the links are built, tt holds only real byte values, and unzftab
					// counts how often each occurs.
					if (nblock >= tt.length) throw new IllegalStateException();
					state.unzftab[state.seqToUnseq[vx & 0xFF] & 0xFF]++;
					tt[nblock] = state.seqToUnseq[vx & 0xFF] & 0xFF;
					nblock++;
					
					{
						//decode another code
						if (groupPos == 0) {
							groupNo++;
							groupPos = 50;
							byte selector = state.selectors[groupNo];
							minLen = state.minLengths[selector];
							limit = state.limit[selector];
							perm = state.perm[selector];
							base = state.base[selector];
						}
						groupPos--;
						
						zn = minLen;
						zvec = readBits(zn, state);
						while (zvec > limit[zn]) {
							zn++;
							zvec = (zvec << 1) | readBit(state);
						}
						nextSym = perm[zvec - base[zn]];
					}
				}
			}
			
			// origPtr must index a decoded position, or the walk below would start outside the
			// block.
			if (state.origPtr < 0 || state.origPtr >= nblock) throw new IllegalStateException();
			
			state.runLength = 0;
			state.outChar = 0;
			
			// cftab[c] becomes the number of bytes smaller than c, which is where byte c's first
			// sorted position begins.
			state.cftab[0] = 0;
			for (i = 1; i <= 256; i++) state.cftab[i] = state.unzftab[i - 1];
			for (i = 1; i <= 256; i++) state.cftab[i] += state.cftab[i - 1];
			{
				byte ch;
				// Each byte's sorted slot receives its original position q in the upper bits,
				// building the inverse transform chain that decodeRuns follows.
				for (int q = 0; q < nblock; q++) {
					ch = (byte) (tt[q] & 0xFF);
					tt[state.cftab[ch & 0xFF]] |= q << 8;
					state.cftab[ch & 0xFF]++;
				}
			}
			// The walk starts from origPtr. The first byte is fetched into prevByte here, which is
			// why decodedCount starts at 1.
			state.tPos = tt[state.origPtr] >> 8;
			state.decodedCount = 0;
			state.tPos = tt[state.tPos];
			state.prevByte = (byte) (state.tPos & 0xFF);
			state.tPos >>= 8;
			state.decodedCount++;
			state.blockLength = nblock;
			
			decodeRuns(state);
			
			//go on with the next block only if this one was written out completely
			moreBlocks = state.decodedCount == state.blockLength + 1 && state.runLength == 0;
		}
	}
	
	private static final byte readByte(Bzip2State state) {
		return (byte) readBits(8, state);
	}
	private static Bzip2State state = new Bzip2State();
	
	/**
	 * Builds canonical Huffman tables. For lengths a:1, b:2, c:2 this gives perm [a,b,c], limit[1]
	 * = 0, limit[2] = 3 and base[2] = 1. Code 0 decodes to perm[0] = a, 10 to perm[2-1] = b, and
	 * 11 to perm[3-1] = c.
	 */
	private static final void createHuffmanTable(int[] limit, int[] base, int[] perm, byte[] length, int minLen, int maxLen, int alphaSize) {
		int pp = 0;
		int i;
		for (i = minLen; i <= maxLen; i++)
			for (int j = 0; j < alphaSize; j++)
				if (length[j] == i) {
					perm[pp] = j;
					pp++;
				}
		// base[l+1] first counts symbols of length l, then prefix sums give the number of symbols
		// shorter than each length.
		for (i = 0; i < 23; i++) base[i] = 0;
		for (i = 0; i < alphaSize; i++) base[length[i] + 1]++;
		for (i = 1; i < 23; i++) base[i] += base[i - 1];
		for (i = 0; i < 23; i++) limit[i] = 0;
		// limit[i] is the largest code value of length i. The value doubles when moving to the
		// next length, as canonical codes require.
		int vec = 0;
		for (i = minLen; i <= maxLen; i++) {
			vec += (base[i + 1] - base[i]);
			limit[i] = vec - 1;
			vec <<= 1;
		}
		// base is rewritten so that a code value minus base[length] gives its index in perm.
		for (i = minLen + 1; i <= maxLen; i++)
			base[i] = ((limit[i - 1] + 1) << 1) - base[i];
	}
	
	/**
	 * Lists the used byte values in ascending order, so seqToUnseq maps each compact index back to
	 * a byte.
	 */
	private static final void buildSymbolMap(Bzip2State state) {
		int i;
		for (state.inUseCount = 0, i = 0; i < 256; i++) {
			if (state.inUse[i]) {
				state.seqToUnseq[state.inUseCount] = (byte) i;
				state.inUseCount++;
			}
		}
	}
}
