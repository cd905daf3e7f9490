/*
 * Pools reusable objects and lets idle ones expire. checkOut reuses an idle link or creates one,
 * and chechIn moves a link back to available with a fresh timestamp. check, called by
 * ExpiringPoolManager, drops expired idle links while size is above base. The constructor
 * registers the pool with the manager, and every change to the lists is made under the write lock.
 */
package com.talrolin.util.pooling;

import com.talrolin.util.collection.LinkedList;
import com.talrolin.util.collection.TimedLink;

import java.util.concurrent.locks.ReentrantReadWriteLock;

// Periodic Checker via manager
public abstract class AbstractExpiringPool<T> implements IPool<T> {
	/**
	 * Counts the links tracked across both lists; only check lowers it.
	 */
	private int size = 0;

	private final LinkedList<T, TimedLink<T>> available = new LinkedList<T, TimedLink<T>>();
	private final LinkedList<T, TimedLink<T>> used = new LinkedList<T, TimedLink<T>>();
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	protected abstract T create();

	protected abstract long expires();

	protected abstract int base();

	protected abstract int limit();

	protected AbstractExpiringPool() {
		ExpiringPoolManager.INSTANCE.add(this);
	}

	protected void check() {
		lock.writeLock().lock();

		try {
			int dispose = this.base();
			// With base 4 and size 4, nothing is removed.
			if (this.size <= dispose) return;

			// Remove not checked out objects that are older than the
			// expiration time while the total capacity is over the base
			long current = System.currentTimeMillis();
			long expire = this.expires();
			TimedLink<T> link = this.available.head();
			while (link != null) {
				if (this.size <= dispose) break; // Have cleaned enough

				// Links after the first unexpired one are left for a later pass.
				if (current - link.lastaccess < expire) {
					// Stop at the first object that has not expired
					break;
				}
				else {
					TimedLink<T> tmp = (TimedLink<T>) link.next;
					available.remove(link);
					link = tmp;
					this.size--;
				}
			}
		}
		finally {
			lock.writeLock().unlock();
		}
	}

	@Override
	public void chechIn(T obj) {
		lock.writeLock().lock();

		try {
			// An object not found in used leaves both lists unchanged.
			TimedLink<T> link = used.remove(obj);

			if (link != null) {
				// check measures the idle time against this stamp.
				link.lastaccess = System.currentTimeMillis();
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
			TimedLink<T> link = available.pop();
			if (link != null) {
				used.push(link);
				return link.data;
			}

			T obj = create();
			int limit = this.limit();

			// A limit of -1 means no cap; once size reaches the cap, the created object is
			// returned but not tracked.
			if (limit == -1 || this.size < limit) {
				link = new TimedLink<T>();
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
