/**
 * Receiver of messages; Dispatcher calls receive unless the target is null.
 */
interface Target {
	void receive(Object message);
}
