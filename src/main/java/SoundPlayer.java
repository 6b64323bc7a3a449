/*
 * Wraps an integer handle and forwards control calls to a ComponentPainter taken from the
 * SoundSystem given at construction. The painter is static, so each new player replaces it for all
 * instances.
 */
import java.awt.Component;

final class SoundPlayer extends AudioDevice {
	final void stop() {
		mixer.setMode((byte) 93, handle);
	}
	
	final void setVolume(int volume) throws Exception {
		// Volumes above 32768 are rejected before being forwarded.
		if (volume > 32768)
			throw new IllegalArgumentException();
		mixer.moveTo(-23386, handle, volume);
	}
	
	final int getPosition() {
		return mixer.measure(handle, -6108);
	}
	
	final void attach(Component component) throws Exception {
		mixer.paintRegion(component, 126, DecodeException.errorCount, SoundSettings.outputMode);
	}
	
	final void close() {
		mixer.setPixels(handle, bufferSize);
	}
	
	SoundPlayer(SoundSystem parent, int handle) {
		mixer = (ComponentPainter) parent.getPainter((byte)127);
		this.handle = handle;
	}
	
	private int handle;
	private static ComponentPainter mixer;
}
