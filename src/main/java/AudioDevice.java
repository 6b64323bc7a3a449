/**
 * Abstract base whose only state is the int array bufferSize.
 */
abstract class AudioDevice {
	int[] bufferSize;
}
