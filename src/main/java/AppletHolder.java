/*
 * Static holders for the running Applet and two shared int buffers.
 */
import java.applet.Applet;

final class AppletHolder {
	static Applet applet;
	static int[] scratchBuffer;
	static int[] sampleBuffer;
}
