import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

// Stand-in for the host's native sound system, which is not rebuilt here:
// its device plays nothing and only keeps what it is handed.
final class SoundSystem {
	private final Device device = new Device();

	final ComponentPainter getPainter(byte unused) {
		return device;
	}

	static final class Output {
		int value;
		int[] samples;
		int handed;
		boolean stopped;
	}

	static final class Device implements ComponentPainter {
		Component component;
		final Map<Integer, Output> outputs = new HashMap<>();

		private Output output(int handle) {
			return outputs.computeIfAbsent(handle, key -> new Output());
		}

		// Samples handed to the handle since it was last stopped.
		public final int measure(int handle, int unused) {
			return output(handle).handed;
		}

		public final void moveTo(int unused, int handle, int value) {
			output(handle).value = value;
		}

		public final void setPixels(int handle, int[] samples) {
			Output output = output(handle);
			output.samples = samples;
			output.handed += samples.length;
		}

		public final void setMode(byte unused, int handle) {
			Output output = output(handle);
			output.stopped = true;
			output.handed = 0;
		}

		public final void paintRegion(Component component, int first, int second, boolean enabled) {
			this.component = component;
		}
	}
}
