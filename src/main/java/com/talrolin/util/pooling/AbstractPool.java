/*
 * Pools reusable objects up to a cap. checkOut reuses an idle link from available or calls create,
 * and it tracks the new object only while size is below limit. chechIn moves a link from used back
 * to available. Changes hold the write lock, size reads under the read lock, and size never falls.
 */
package com.talrolin.util.pooling;

import com.talrolin.util.collection.Link;
import com.talrolin.util.collection.LinkedList;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AbstractPool<T> implements IPool<T> {
	private final LinkedList<T, Link<T>> available = new LinkedList<T, Link<T>>();
	private final LinkedList<T, Link<T>> used = new LinkedList<T, Link<T>>();
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	private int size = 0;

	protected abstract T create();

	protected abstract int limit();

	@Override
	public void chechIn(T obj) {
		lock.writeLock().lock();

		try {
			Link<T> link = used.remove(obj);

			if (link != null) {
				available.push(link);
			}
		}
		finally {
			lock.writeLock().unlock();
		}
	}

	@Override
	public T checkOut() {
		lock.writeLock().lock();

		try {
			Link<T> link = available.pop();
			if (link != null) {
				used.push(link);
				return link.data;
			}

			T obj = create();
			// With limit 2 and two objects tracked, further objects are created and returned but
			// never pooled.
			if (this.size < this.limit()) {
				link = new Link<T>();
				link.data = obj;
				used.push(link);
				this.size++;
			}

			return obj;
		}
		finally {
			lock.writeLock().unlock();
		}
	}

	@Override
	public int size() {
		lock.readLock().lock();

		try {
			return this.size;
		}
		finally {
			lock.readLock().unlock();
		}
	}

}
