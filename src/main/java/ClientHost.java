/**
 * Starts each given task on a new daemon thread, which does not keep the JVM alive; handle is the
 * shared instance.
 */
final class ClientHost {
	static ClientHost handle = new ClientHost();

	final void startThread(Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
	}
}
