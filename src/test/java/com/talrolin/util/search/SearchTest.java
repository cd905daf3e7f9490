/*
 * Tests the search helpers on arrays and lists. ComparableBinarySearch and PrimitiveBinarySearch
 * work on sorted input with optional index bounds, and ComparableIterativeSearch works on unsorted
 * input. The Comparable searches return the stored element or null; the primitive search returns a
 * boolean.
 */
package com.talrolin.util.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SearchTest {

	@Test
	public void comparableBinarySearch() {
		Integer[] ints = {1, 3, 5, 7, 9};
		assertEquals(Integer.valueOf(7), ComparableBinarySearch.INTEGER_SEARCH.search(ints, 7));
		assertEquals(Integer.valueOf(1), ComparableBinarySearch.INTEGER_SEARCH.search(ints, 1));
		assertNull(ComparableBinarySearch.INTEGER_SEARCH.search(ints, 4));
		// The bounds 0 to 2 leave out 7, which sits at index 3, so the result is null even though
		// 7 is in the array.
		assertNull(ComparableBinarySearch.INTEGER_SEARCH.search(ints, 7, 0, 2));
		List<String> strings = Arrays.asList("a", "c", "e");
		assertEquals("e", ComparableBinarySearch.STRING_SEARCH.search(strings, "e"));
		assertNull(ComparableBinarySearch.STRING_SEARCH.search(strings, "b"));
		// "a" sits at index 0, outside the bounds 1 to 2.
		assertNull(ComparableBinarySearch.STRING_SEARCH.search(strings, "a", 1, 2));
		BigDecimal[] decimals = {new BigDecimal("1"), new BigDecimal("2.50")};
		// BigDecimal.equals looks at scale, so this passes only if the search matches 2.5 to 2.50
		// by compareTo and returns the stored element, not the key.
		assertEquals(decimals[1], ComparableBinarySearch.BIG_DECIMAL_SEARCH.search(decimals, new BigDecimal("2.5")));
	}

	@Test
	public void comparableIterativeSearch() {
		// The array is not sorted, so the iterative search must look at every element rather than
		// rely on order.
		Long[] longs = {5L, 1L, 4L};
		assertEquals(Long.valueOf(4), ComparableIterativeSearch.LONG_SEARCH.search(longs, 4L));
		assertNull(ComparableIterativeSearch.LONG_SEARCH.search(longs, 2L));
		List<Double> doubles = Arrays.asList(2.5, 0.5);
		assertEquals(Double.valueOf(0.5), ComparableIterativeSearch.DOUBLE_SEARCH.search(doubles, 0.5));
		assertNull(ComparableIterativeSearch.DOUBLE_SEARCH.search(doubles, 1.0));
	}

	@Test
	public void primitiveBinarySearch() {
		assertTrue(PrimitiveBinarySearch.search(new byte[] {1, 3, 5}, (byte) 5));
		assertFalse(PrimitiveBinarySearch.search(new byte[] {1, 3, 5}, (byte) 4));
		assertTrue(PrimitiveBinarySearch.search(new short[] {1, 3, 5}, (short) 1));
		assertFalse(PrimitiveBinarySearch.search(new short[] {1, 3, 5}, (short) 6));
		assertTrue(PrimitiveBinarySearch.search(new int[] {1, 3, 5}, 3));
		// The bounds 0 to 1 leave out 5, which sits at index 2.
		assertFalse(PrimitiveBinarySearch.search(new int[] {1, 3, 5}, 5, 0, 1));
		assertTrue(PrimitiveBinarySearch.search(new long[] {1, 3, 5}, 5L));
		assertFalse(PrimitiveBinarySearch.search(new long[] {1, 3, 5}, 0L));
		assertTrue(PrimitiveBinarySearch.search(new float[] {1f, 3f, 5f}, 3f));
		assertFalse(PrimitiveBinarySearch.search(new float[] {1f, 3f, 5f}, 2f));
		assertTrue(PrimitiveBinarySearch.search(new double[] {1, 3, 5}, 1d));
		assertFalse(PrimitiveBinarySearch.search(new double[] {1, 3, 5}, 4d));
		assertTrue(PrimitiveBinarySearch.search(new char[] {'a', 'c', 'e'}, 'c'));
		assertFalse(PrimitiveBinarySearch.search(new char[] {'a', 'c', 'e'}, 'd'));
	}
}
