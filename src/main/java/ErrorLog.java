/**
 * Prints the message, when it is not null, then the error's stack trace, both to standard error.
 */
final class ErrorLog {
	static final void report(String message, int unused, Throwable error) {
		if (message != null)
			System.err.println(message);
		error.printStackTrace();
	}
}
