package com.talrolin.util.sorting;

/**
 * Interface supporting ascending and descending sort orders
 * for Comparable types.
 */
public interface IComparableSortOrder {

	/**
	 * Compares two values of the same type.
	 * 
	 * @param first The first parameter in the test.
	 * @param second The second parameter in the test.
	 * @return True if the test succeeds.
	 */
	public <E extends Comparable<? super E>> boolean compare(E first, E second);

	/**
	 * Standard singleton descending sort order.
	 */
	public static final IComparableSortOrder DESC = new DescComparableSortOrder();
	
	/**
	 * Standard singleton ascending sort order.
	 */
	public static final IComparableSortOrder ASC = new AscComparableSortOrder();
}
