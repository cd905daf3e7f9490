package com.talrolin.util.sorting;

import java.math.BigDecimal;
import java.util.List;

/**
 * Performs an insertion sort on arrays and Lists of different types of
 * Comparable objects. This generic typed class can be instantiated once
 * to operate on a single object type.
 * 
 * // Using one of the constant instantiations
 * ComparableInsertionSort.INTEGER_SORT.sort(ints) 
 * 
 * // Using a generic instantiation
 * ComparableInsertionSort<Integer> intSort = new ComparableInsertionSort<Integer>();
 * intSort.sort(ints);
 *
 * @param E The Comparable Object type that this sort will operate on.
 * 
 */
public class ComparableInsertionSort<E extends Comparable<? super E>> {

	// Constants that enable easy sorting of arrays and lists.
	public static final ComparableInsertionSort<Integer> INTEGER_SORT = new ComparableInsertionSort<Integer>();
	public static final ComparableInsertionSort<Long> LONG_SORT = new ComparableInsertionSort<Long>();
	public static final ComparableInsertionSort<Float> FLOAT_SORT = new ComparableInsertionSort<Float>();
	public static final ComparableInsertionSort<Double> DOUBLE_SORT = new ComparableInsertionSort<Double>();
	public static final ComparableInsertionSort<BigDecimal> BIG_DECIMAL_SORT = new ComparableInsertionSort<BigDecimal>();
	public static final ComparableInsertionSort<String> STRING_SORT = new ComparableInsertionSort<String>();
	
	/**
	 * Sorts the array in place using the given sort order.
	 * 
	 * @param values
	 * @param order
	 */
	public void sort(E[] values, IComparableSortOrder order) {
		// A 0 or 1 length list is considered "sorted"
		if (values == null || values.length < 2) return;
		for (int i = 1; i < values.length; i++) {
			E value = values[i];
			int j = i - 1;
			while (j >= 0 && order.compare(values[j], value)) {
				values[j+1] = values[j];
				j--;
			}
			values[j+1] = value;
		}
	}
	
	/**
	 * Defaults to an ascending sort.
	 * @param values
	 */
	public void sort(E[] values) {
		this.sort(values, IComparableSortOrder.ASC);
	}
	
	public void sort(List<E> values, IComparableSortOrder order) {
		if (values == null) return;
		int size = values.size();
		// A 0 or 1 length list is considered "sorted"
		if (size < 2) return;
		for (int i = 1; i < size; i++) {
			E value = values.get(i);
			int j = i - 1;
			while (j >= 0 && order.compare(values.get(j), value)) {
				values.set(j+1, values.get(j));
				j--;
			}
			values.set(j+1, value);
		}
	}
	
	/**
	 * Defaults to an ascending sort.
	 * @param values
	 */
	public void sort(List<E> values) {
		this.sort(values, IComparableSortOrder.ASC);
	}
}
