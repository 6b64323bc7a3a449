/**
 * Latest progress message and percent, kept static and volatile so a thread polling them sees the
 * last report.
 */
final class Progress {
	static volatile String message;
	static volatile int percent;

	static final void report(String message, int unused, int percent) {
		Progress.message = message;
		Progress.percent = percent;
	}
}
