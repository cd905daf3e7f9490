/*
 * Pauses the calling thread, given nanoseconds split into whole milliseconds plus a remainder, or
 * given milliseconds.
 */
package com.talrolin.util;

public class ThreadUtil
{
	public ThreadUtil() {
    super();
  }

  /**
	 * Suspends the current thread for the supplied number of nanoseconds.
	 * @param nanoseconds - the number of nanoseconds to pause.
	 * @throws InterruptedException
	 */
	public static void sleepNs(long nanoseconds) throws InterruptedException
	{
		long ms = TimeConversionUtil.nsToMs(nanoseconds);
		// E.g. 2,500,000 ns gives 2 ms and a 500,000 ns remainder, within the 0 to 999,999 range
		// Thread.sleep accepts.
		long ns = (nanoseconds % TimeConversionUtil.ONE_MS_IN_NS);
		Thread.sleep(ms, (int)ns);
	}
	
	public static void sleepMs(long ms) throws InterruptedException
	{
		Thread.sleep(ms);
	}
}
