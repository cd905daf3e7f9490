/*
 * Checks that BigDecimalUtil compares a BigDecimal by value against strings, ints, longs, floats,
 * doubles and other BigDecimals. It also checks that the ZERO to TEN constants hold the values 0
 * to 10.
 */
package com.talrolin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

public class BigDecimalUtilTest
{
	@Test
	public void comparesIgnoringScale()
	{
		// A scale of 2 differs from the scales of "2.0" and "2", so these checks pass only if the
		// helpers compare values, as compareTo does, and not scales, as BigDecimal.equals does.
		BigDecimal two = new BigDecimal("2.00");
		assertEquals(0, BigDecimalUtil.compareTo(two, "2.0"));
		assertEquals(0, BigDecimalUtil.compareTo(two, 2));
		// The expected results are exactly -1 and 1, not just any negative or positive number.
		assertEquals(-1, BigDecimalUtil.compareTo(two, 3L));
		assertEquals(1, BigDecimalUtil.compareTo(two, 1.5f));
		assertEquals(0, BigDecimalUtil.compareTo(two, 2.0d));
		assertTrue(BigDecimalUtil.equals(two, "2"));
		assertTrue(BigDecimalUtil.equals(two, 2));
		assertTrue(BigDecimalUtil.equals(two, 2L));
		assertTrue(BigDecimalUtil.equals(two, 2f));
		assertFalse(BigDecimalUtil.equals(two, 2.1d));
		assertTrue(BigDecimalUtil.equals(two, BigDecimalUtil.TWO));
		assertTrue(BigDecimalUtil.greaterThan(two, BigDecimalUtil.ONE));
		assertFalse(BigDecimalUtil.greaterThan(two, BigDecimalUtil.TWO));
		assertTrue(BigDecimalUtil.greaterThanOrEqual(two, BigDecimalUtil.TWO));
		assertTrue(BigDecimalUtil.lessThan(two, BigDecimalUtil.THREE));
		assertFalse(BigDecimalUtil.lessThan(two, BigDecimalUtil.TWO));
		assertTrue(BigDecimalUtil.lessThanOrEqual(two, BigDecimalUtil.TWO));
	}

	@Test
	public void constantsHoldZeroToTen()
	{
		BigDecimal[] constants = {BigDecimalUtil.ZERO, BigDecimalUtil.ONE, BigDecimalUtil.TWO, BigDecimalUtil.THREE,
				BigDecimalUtil.FOUR, BigDecimalUtil.FIVE, BigDecimalUtil.SIX, BigDecimalUtil.SEVEN,
				BigDecimalUtil.EIGHT, BigDecimalUtil.NINE, BigDecimalUtil.TEN};
		// The index doubles as the expected value, so the array must list the constants in order
		// from ZERO to TEN.
		for (int i = 0; i < constants.length; i++)
		{
			assertTrue(BigDecimalUtil.equals(constants[i], i));
		}
	}
}
