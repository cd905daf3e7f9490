/*
 * Checks that sleepNs and sleepMs each wait at least the time asked: 2.5 ms plus 2 ms must add up
 * to at least 4.5 ms of System.nanoTime.
 */
package com.talrolin.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThreadUtilTest
{
	@Test
	public void sleepsAtLeastTheGivenTime() throws InterruptedException
	{
		long start = System.nanoTime();
		ThreadUtil.sleepNs(2500000);
		ThreadUtil.sleepMs(2);
		assertTrue(System.nanoTime() - start >= 4500000);
	}
}
