/**
 * Unchecked wrapper holding the first failure as its cause, and a context string that grows by one
 * part each time the trace is wrapped again.
 */
final class ErrorTrace extends RuntimeException {
	private String context;

	private ErrorTrace(Throwable cause, String context) {
		super(cause);
		this.context = context;
	}

	// A failure wrapped again gets the outer call's context after its own.
	static final RuntimeException wrap(Throwable cause, String context) {
		if (!(cause instanceof ErrorTrace))
			return new ErrorTrace(cause, context);
		ErrorTrace trace = (ErrorTrace) cause;
		trace.context = trace.context + " | " + context;
		return trace;
	}

	/**
	 * The message is the joined context alone, not the cause's message.
	 */
	public final String getMessage() {
		return context;
	}
}
