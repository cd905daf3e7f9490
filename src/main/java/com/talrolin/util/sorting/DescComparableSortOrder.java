/*
 * True when first compares less than second, so the insertion sort yields descending order.
 */
package com.talrolin.util.sorting;

public class DescComparableSortOrder implements IComparableSortOrder {

	@Override
	public <E extends Comparable<? super E>> boolean compare(E first, E second) {
		return first.compareTo(second) < 0;
	}
}
