/*
 * Contract for pools that lend objects out and take them back.
 */
package com.talrolin.util.pooling;

public interface IPool<T> {
	public void chechIn(T obj);

	public T checkOut();

	public int size();
}
