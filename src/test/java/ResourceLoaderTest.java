/*
 * Checks fetchResource against temporary files: the bytes come back whole, Progress ends at 100
 * and a missing file raises IOException. Also runs ResourceLoader's loop on its own thread to
 * check that it ticks its workers, dispatches to its target, and ends with running false on
 * stopRequested or on a throwing worker.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public final class ResourceLoaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fetchesAFileUrlAndReportsProgress() throws Exception {
		byte[] bytes = {1, 2, 3, (byte) 0xFF, 0};
		File file = folder.newFile();
		Files.write(file.toPath(), bytes);
		assertArrayEquals(bytes, ResourceLoader.fetchResource(0, file.toURI().toURL(), true));
		// Progress is static, so this reads the last value any fetch reported.
		assertEquals(100, Progress.percent);
	}

	@Test(expected = IOException.class)
	public void missingFileEndsInIOException() throws Exception {
		ResourceLoader.fetchResource(0, new File(folder.getRoot(), "missing").toURI().toURL(), false);
	}

	@Test
	public void loopTicksWorkersAndDispatchesUntilStopped() throws Exception {
		AtomicInteger ticks = new AtomicInteger();
		AtomicInteger messages = new AtomicInteger();
		ResourceLoader loader = new ResourceLoader();
		loader.workers[0] = unused -> ticks.incrementAndGet();
		loader.target = message -> messages.incrementAndGet();
		Thread thread = new Thread(loader);
		thread.start();
		while (ticks.get() < 3 || messages.get() < 3)
			Thread.sleep(5);
		assertTrue(loader.running);
		loader.stopRequested = true;
		// The bounded join keeps a loop that never ends from hanging the test; isAlive then tells
		// a real stop from a timeout.
		thread.join(5000);
		assertFalse(thread.isAlive());
		assertFalse(loader.running);
	}

	@Test
	public void failingWorkerEndsTheLoop() throws Exception {
		ResourceLoader loader = new ResourceLoader();
		// Whatever becomes of this throw, the loop must finish and leave running false.
		loader.workers[1] = unused -> {
			throw new IllegalStateException("worker failed");
		};
		Thread thread = new Thread(loader);
		thread.start();
		thread.join(5000);
		assertFalse(thread.isAlive());
		assertFalse(loader.running);
	}
}
