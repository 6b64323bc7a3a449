/**
 * Holds the downloaded bytes; getBytes returns that same array, not a copy, and ignores its
 * argument.
 */
final class DownloadResult {
	private final byte[] bytes;

	DownloadResult(byte[] bytes) {
		this.bytes = bytes;
	}

	final byte[] getBytes(byte unused) {
		return bytes;
	}
}
