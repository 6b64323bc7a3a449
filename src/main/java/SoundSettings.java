/**
 * Holds one static boolean, outputMode, which is false until something sets it.
 */
final class SoundSettings {
	static boolean outputMode;
}
