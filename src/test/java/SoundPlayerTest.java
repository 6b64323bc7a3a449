/*
 * Checks that close hands the player's 64-entry buffer to its own handle, so getPosition gives 64
 * there and 0 for another handle on the same SoundSystem, and that setVolume refuses 32769.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public final class SoundPlayerTest {
	@Test
	public void closeHandsSamplesToItsOwnHandle() {
		SoundSystem system = new SoundSystem();
		SoundPlayer player = new SoundPlayer(system, 1);
		SoundPlayer other = new SoundPlayer(system, 2);
		player.bufferSize = new int[64];
		player.close();
		assertEquals(64, player.getPosition());
		assertEquals(0, other.getPosition());
	}

	@Test(expected = IllegalArgumentException.class)
	public void volumeOverTheLimitIsRefused() throws Exception {
		new SoundPlayer(new SoundSystem(), 1).setVolume(32769);
	}
}
