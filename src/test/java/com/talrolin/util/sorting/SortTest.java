/*
 * Tests in-place insertion sorting. ComparableInsertionSort sorts Integer arrays and String lists
 * ascending, and descending with IComparableSortOrder.DESC. PrimitiveInsertionSort sorts byte,
 * short, int, long, float, double and char arrays ascending.
 */
package com.talrolin.util.sorting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SortTest {

	@Test
	public void comparableInsertionSort() {
		// The duplicate 1 checks that equal values end up side by side.
		Integer[] ints = {3, 1, 2, 1};
		ComparableInsertionSort.INTEGER_SORT.sort(ints);
		assertArrayEquals(new Integer[] {1, 1, 2, 3}, ints);
		// Sorting the now ascending array in DESC order must reverse it fully.
		ComparableInsertionSort.INTEGER_SORT.sort(ints, IComparableSortOrder.DESC);
		assertArrayEquals(new Integer[] {3, 2, 1, 1}, ints);
		List<String> strings = new ArrayList<String>(Arrays.asList("b", "c", "a"));
		ComparableInsertionSort.STRING_SORT.sort(strings);
		assertEquals(Arrays.asList("a", "b", "c"), strings);
		ComparableInsertionSort.STRING_SORT.sort(strings, IComparableSortOrder.DESC);
		assertEquals(Arrays.asList("c", "b", "a"), strings);
	}

	@Test
	public void primitiveInsertionSort() {
		// -1 must come first, which needs signed comparison; an unsigned byte comparison would put
		// it last.
		byte[] bytes = {3, -1, 2};
		PrimitiveInsertionSort.sort(bytes);
		assertArrayEquals(new byte[] {-1, 2, 3}, bytes);
		short[] shorts = {3, -1, 2};
		PrimitiveInsertionSort.sort(shorts);
		assertArrayEquals(new short[] {-1, 2, 3}, shorts);
		int[] ints = {3, -1, 2, -1};
		PrimitiveInsertionSort.sort(ints);
		assertArrayEquals(new int[] {-1, -1, 2, 3}, ints);
		long[] longs = {3, -1, 2};
		PrimitiveInsertionSort.sort(longs);
		assertArrayEquals(new long[] {-1, 2, 3}, longs);
		float[] floats = {3f, -1f, 2.5f};
		PrimitiveInsertionSort.sort(floats);
		// A delta of 0 demands exact values, which holds because sorting only moves values.
		assertArrayEquals(new float[] {-1f, 2.5f, 3f}, floats, 0f);
		double[] doubles = {3, -1, 2.5};
		PrimitiveInsertionSort.sort(doubles);
		assertArrayEquals(new double[] {-1, 2.5, 3}, doubles, 0d);
		char[] chars = {'c', 'a', 'b'};
		PrimitiveInsertionSort.sort(chars);
		assertArrayEquals(new char[] {'a', 'b', 'c'}, chars);
	}
}
