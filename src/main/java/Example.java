/*
 * Ends with an exception if args[0] is missing or not a URL; false makes decodeFrame return the
 * frame body as stored rather than unpack bzip2.
 */
import java.net.URL;

// Fetches a frame by URL, unpacks it and prints its length, CRC-32 and text.
final class Example {
	public static void main(String[] args) throws Exception {
		byte[] data = DecodeException.decodeFrame(ResourceLoader.fetchResource(0, new URL(args[0]), false), false, 255);
		System.out.println(data.length + " " + Integer.toHexString(Crc32.crc32Update(data.length, 0, data, (byte) -49)) + " " + TextCodec.decodeBytes(0, data.length, 0, data));
	}
}
