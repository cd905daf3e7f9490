/*
 * Checks each conversion between nanoseconds, milliseconds, seconds and minutes: converting to a
 * larger unit drops the remainder, and converting to a smaller unit multiplies.
 */
package com.talrolin.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeConversionUtilTest
{
	@Test
	public void truncatesDownAndMultipliesUp()
	{
		// 1999999 ns is just under 2 ms, so truncation gives 1; in the same way 119999999999 ns
		// gives 119 s and 1 min, not 120 s and 2 min.
		assertEquals(1, TimeConversionUtil.nsToMs(1999999));
		assertEquals(119, TimeConversionUtil.nsToSec(119999999999L));
		assertEquals(1, TimeConversionUtil.nsToMin(119999999999L));
		assertEquals(3000000, TimeConversionUtil.msToNs(3));
		assertEquals(1, TimeConversionUtil.msToSec(1999));
		assertEquals(1, TimeConversionUtil.msToMin(119999));
		assertEquals(2000000000L, TimeConversionUtil.secToNs(2));
		assertEquals(2000, TimeConversionUtil.secToMs(2));
		assertEquals(1, TimeConversionUtil.secToMin(119));
		assertEquals(60000000000L, TimeConversionUtil.minToNs(1));
		assertEquals(120000, TimeConversionUtil.minToMs(2));
		assertEquals(120, TimeConversionUtil.minToSec(2));
	}
}
