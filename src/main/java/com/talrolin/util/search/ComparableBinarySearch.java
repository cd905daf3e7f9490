/*
 * Binary search over an ascending array or List ordered by compareTo. It returns the stored
 * element that compares equal, or null. Shared instances cover common Comparable types.
 */
package com.talrolin.util.search;

import java.math.BigDecimal;
import java.util.List;

public class ComparableBinarySearch<E extends Comparable<? super E>> {
	public static final ComparableBinarySearch<Integer> INTEGER_SEARCH = new ComparableBinarySearch<Integer>();
	public static final ComparableBinarySearch<Long> LONG_SEARCH = new ComparableBinarySearch<Long>();
	public static final ComparableBinarySearch<Float> FLOAT_SEARCH = new ComparableBinarySearch<Float>();
	public static final ComparableBinarySearch<Double> DOUBLE_SEARCH = new ComparableBinarySearch<Double>();
	public static final ComparableBinarySearch<BigDecimal> BIG_DECIMAL_SEARCH = new ComparableBinarySearch<BigDecimal>();
	public static final ComparableBinarySearch<String> STRING_SEARCH = new ComparableBinarySearch<String>();

	/**
	 * min and max are inclusive indices; for [1,3,5,7,9] and 7, mid 2 holds 5 so min becomes 3,
	 * then mid 3 holds 7 and it is returned. When there are duplicates, any equal element may come
	 * back.
	 */
	public E search(E[] ary, E val, int min, int max) {
		while (min <= max) {
			int mid = (min + max) / 2;

			if (ary[mid].compareTo(val) == 0) return ary[mid];

			if (ary[mid].compareTo(val) > 0) max = mid - 1;
			else min = mid + 1;
		}
		return null;
	}

	public E search(E[] ary, E val) {
		// An empty array gives max -1, so the loop is skipped and null is returned.
		return this.search(ary, val, 0, ary.length - 1);
	}

	public E search(List<E> lst, E val, int min, int max) {
		while (min <= max) {
			int mid = (min + max) / 2;

			if (lst.get(mid).compareTo(val) == 0) return lst.get(mid);

			if (lst.get(mid).compareTo(val) > 0) max = mid - 1;
			else min = mid + 1;
		}
		return null;
	}

	public E search(List<E> lst, E val) {
		return this.search(lst, val, 0, lst.size() - 1);
	}
}
