/*
 * Runs one daemon thread that periodically calls check on each registered expiring pool. add and
 * remove edit the registration list under a lock that the checker also holds while it scans, so
 * each check runs with the manager lock held before the pool takes its own write lock. A pool is
 * checked once its own expires interval has passed since its last check, and the thread then
 * sleeps for the shortest interval it saw.
 */
package com.talrolin.util.pooling;

import com.talrolin.util.TimeConversionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Manages expiring objects pools. It is Singleton. The periodic check performed
 * to clean expired objects. The check interval is defined by a expiration time
 * defined by each define pool.
 */
public class ExpiringPoolManager {
	public static final ExpiringPoolManager INSTANCE = new ExpiringPoolManager();

	private List<PoolMeta> list = new ArrayList<PoolMeta>();
	private final ReentrantLock lock = new ReentrantLock();

	private ExpiringPoolManager() {
		Thread checker = new Thread(new PoolChecker());
		checker.setDaemon(true);
		checker.start();
	}

	public void add(AbstractExpiringPool<?> pool) {
		// A null pool is ignored rather than registered.
		if (pool == null) return;
		lock.lock();

		try {
			list.add(new PoolMeta(pool, System.currentTimeMillis()));
		}
		finally {
			lock.unlock();
		}
	}

	public AbstractExpiringPool<?> remove(AbstractExpiringPool<?> pool) {
		lock.lock();

		AbstractExpiringPool<?> rtn = null;
		int index = -1;

		try {
			for (int i = 0; i < list.size(); i++) {
				// Matches by identity, so only the registered instance itself is removed; null is
				// returned when it is absent.
				if (list.get(i).pool == pool) {
					index = i;
					break;
				}
			}

			if (index >= 0) {
				rtn = list.get(index).pool;
				list.remove(index);
			}

			return rtn;
		}
		finally {
			lock.unlock();
		}
	}

	private class PoolMeta {
		public AbstractExpiringPool<?> pool;
		public long lastcheck;

		public PoolMeta(AbstractExpiringPool<?> pool, long lastcheck) {
			this.pool = pool;
			this.lastcheck = lastcheck;
		}
	}

	private class PoolChecker implements Runnable {
		@Override
		public void run() {
			long sleep = 0;

			while (true) {
				lock.lock();

				try {
					long current = System.currentTimeMillis();

					for (int i = 0; i < list.size(); i++) {
						PoolMeta meta = list.get(i);
						long expires = meta.pool.expires();
						// Keeps the smallest interval; for pools with 5000 and 2000 ms, sleep goes
						// 0, then 5000, then 2000.
						sleep = sleep == 0 ? expires : (expires < sleep ? expires : sleep);

						if (current - meta.lastcheck >= expires) {
							meta.lastcheck = current;
							meta.pool.check();
						}
					}
				}
				finally {
					sleep = sleep == 0 ? TimeConversionUtil.ONE_SEC_IN_MS : sleep; // Sleep for 1s when no
														// pools are registered
					lock.unlock();
				}

				try {
					Thread.sleep(sleep);
				}
				catch (InterruptedException e) {}
				// Reset so the next pass recomputes the minimum from scratch.
				sleep = 0;
			}
		}
	}
}
