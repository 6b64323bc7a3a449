import java.io.IOException;
import java.net.URL;

final class ResourceLoader implements Runnable
{

	/**
	 * Creates a new ResourceLoader instance
	 */
	ResourceLoader()
	{
		stopRequested = false;
		running = false;
	}

	/**
	 * Downloads a resource from the given URL
	 * @param crc Must be 0 for the data to be returned, otherwise null is returned
	 * @param url The URL to download
	 * @param reportProgress Whether to call {@link Progress#report} before and after the download
	 * @return The resource data as a byte array
	 * @throws IOException If the download yields no result
	 */
	static final byte[] fetchResource(int crc, URL url, boolean reportProgress)
			throws IOException
	{
		try
		{
			// Increment request counter
			fetchCount++;

			// Create download worker
			Download worker = new Download(ClientHost.handle, url, 2000000);

			if (reportProgress)
				Progress.report("", -101, 0);

			// Wait a bit until the download is complete
			while (!worker.isComplete(crc ^ 0xffffff9f))
			{
				ThreadUtil.sleep(50L, -17239);
			}

			// Get downloaded resource
			DownloadResult resource = worker.getResult(crc + 48);
			if (resource == null)
			{
				throw new IOException(strings[2]);
			}
			if (reportProgress)
				Progress.report("", -88, 100);
			if (crc != 0)
			{
				return null;
			}
			// Get the resource data
			return resource.getBytes((byte) -87);
		}
		catch (RuntimeException e)
		{
			throw ErrorTrace.wrap(e, new StringBuffer(strings[4]).append(crc).append(',')
					.append(url != null ? strings[1] : strings[3]).append(',').append(reportProgress).append(')')
					.toString());
		}
	}

	public final void run()
	{
		try
		{
			// Track thread starts
			runCount++;
			running = true;

			try
			{
				// Main loop, runs until stop is requested
				while (!stopRequested)
				{
					// Let every worker do its work
					for (int workerIdx = 0; workerIdx < 2; workerIdx++)
					{
						Worker worker = workers[workerIdx];
						if (worker != null)
						{
							worker.tick(79);
						}
					}

					ThreadUtil.sleep(10L, -17239);
					Dispatcher.dispatch(-19286, null, target);
				}
			}
			catch (Exception e)
			{
				ErrorLog.report(null, -257, e);
			}
			finally
			{
				running = false;
			}
		}
		catch (RuntimeException e)
		{
			throw ErrorTrace.wrap(e, new StringBuffer(strings[0]).append(')').toString());
		}
	}

	volatile boolean stopRequested;
	volatile boolean running;
	Target target;
	volatile Worker[] workers = new Worker[2];
	static ChunkCache lock;
	static int loadIndex;
	static int loadStage;
	static int fetchCount;
	static int runCount;
	private static final String[] strings = {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")) };

	static
	{
		lock = new ChunkCache(decodeString(decodeChars("")), 1);
		loadStage = 0;
		loadIndex = 0;
	}

	private static char[] decodeChars(String input)
	{
		char[] result = input.toCharArray();
		if (result.length == 1)
			result[0] = (char) (result[0] ^ 0x4c);
		return result;
	}

	private static String decodeString(char[] chars)
	{
		for (int i = 0, len = chars.length; i < len; i++)
			chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 97 : ((i % 5 == 1) ? 49 : ((i % 5 == 2) ? 102
					: ((i % 5 == 3) ? 85 : 76)))));
		return new String(chars).intern();
	}

}
