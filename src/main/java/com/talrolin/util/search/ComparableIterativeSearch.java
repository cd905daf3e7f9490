/*
 * Linear scan of an array or List that returns the first element comparing equal to val, or null.
 * Unlike the binary version, it needs no ordering.
 */
package com.talrolin.util.search;

import java.math.BigDecimal;
import java.util.List;

public class ComparableIterativeSearch<E extends Comparable<? super E>> {
	public static final ComparableIterativeSearch<Integer> INTEGER_SEARCH = new ComparableIterativeSearch<Integer>();
	public static final ComparableIterativeSearch<Long> LONG_SEARCH = new ComparableIterativeSearch<Long>();
	public static final ComparableIterativeSearch<Float> FLOAT_SEARCH = new ComparableIterativeSearch<Float>();
	public static final ComparableIterativeSearch<Double> DOUBLE_SEARCH = new ComparableIterativeSearch<Double>();
	public static final ComparableIterativeSearch<BigDecimal> BIG_DECIMAL_SEARCH = new ComparableIterativeSearch<BigDecimal>();
	public static final ComparableIterativeSearch<String> STRING_SEARCH = new ComparableIterativeSearch<String>();

	public E search(E[] ary, E val) {
		for (int i = 0; i < ary.length; i++) {
			if (ary[i].compareTo(val) == 0) return ary[i];
		}
		return null;
	}

	public E search(List<E> lst, E val) {
		// The size is read once before the loop rather than on every pass.
		int size = lst.size();
		for (int i = 0; i < size; i++) {
			// The stored element is returned, not val, which matters when compareTo treats
			// distinct objects as equal.
			if (lst.get(i).compareTo(val) == 0) return lst.get(i);
		}
		return null;
	}
}
