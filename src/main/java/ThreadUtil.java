/**
 * Sleeps the given milliseconds; an interrupt ends the sleep early and is swallowed, leaving the
 * thread's interrupt flag cleared.
 */
final class ThreadUtil {
	static final void sleep(long millis, int unused) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// returns early
		}
	}
}
