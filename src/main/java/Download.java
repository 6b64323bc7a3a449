/*
 * Fetches a URL on a daemon thread that the constructor starts at once, reading at most limit
 * bytes, so longer content is cut off. Callers poll isComplete, then take getResult, which is null
 * when opening or reading threw an IOException.
 */
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class Download implements Runnable {
	private final URL url;
	private final int limit;
	private volatile boolean complete;
	private volatile DownloadResult result;

	Download(ClientHost host, URL url, int limit) {
		this.url = url;
		this.limit = limit;
		host.startThread(this);
	}

	public final void run() {
		try (InputStream in = url.openStream()) {
			result = new DownloadResult(in.readNBytes(limit));
		} catch (IOException e) {
			// the result stays null
		} finally {
			// Set in finally, after result, so complete turns true even on failure, and a thread
			// that sees it true also sees the volatile result written before it.
			complete = true;
		}
	}

	final boolean isComplete(int unused) {
		return complete;
	}

	final DownloadResult getResult(int unused) {
		return result;
	}
}
