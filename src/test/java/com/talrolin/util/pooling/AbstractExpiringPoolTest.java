/*
 * Tests AbstractExpiringPool through an anonymous pool whose expiry time is chosen per test, with
 * a base of 1 and a limit of -1. The checker thread of the shared ExpiringPoolManager must be a
 * daemon, and it must drop idle objects down to the base.
 */
package com.talrolin.util.pooling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class AbstractExpiringPoolTest {

	/**
	 * Each call returns a new pool; the tests remove their pools from ExpiringPoolManager.INSTANCE
	 * when done, since that manager is shared.
	 */
	private static AbstractExpiringPool<Object> pool(final long expires) {
		return new AbstractExpiringPool<Object>() {
			protected Object create() {
				return new Object();
			}

			protected long expires() {
				return expires;
			}

			protected int base() {
				return 1;
			}

			protected int limit() {
				return -1;
			}
		};
	}

	/** The manager's checker thread, found by the class on its stack. */
	private static Thread checker() throws InterruptedException {
		// Polls up to 100 times, 20 ms apart, because the checker thread may not be running yet.
		for (int tries = 0; tries < 100; tries++) {
			for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
				for (StackTraceElement frame : entry.getValue()) {
					if (frame.getClassName().endsWith("ExpiringPoolManager$PoolChecker")) {
						return entry.getKey();
					}
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no pool checker thread");
	}

	@Test
	public void checkerThreadDoesNotKeepTheProgramAlive() throws InterruptedException {
		// The pool is created before the lookup and removed at once, so it stays out of the other
		// test's checks.
		ExpiringPoolManager.INSTANCE.remove(pool(60000));
		assertTrue(checker().isDaemon());
	}

	@Test
	public void checkerDropsIdleObjectsDownToBase() throws InterruptedException {
		AbstractExpiringPool<Object> pool = pool(50);
		Object a = pool.checkOut();
		Object b = pool.checkOut();
		Object c = pool.checkOut();
		pool.chechIn(a);
		pool.chechIn(b);
		// With three objects checked out and two returned, size counts all three, not just the
		// idle ones.
		assertEquals(3, pool.size());
		// Wakes the checker, which may be sleeping for a longer-lived pool registered before.
		checker().interrupt();
		// Waits up to 5 s for the two idle objects to be dropped, so that only c, which is still
		// checked out, remains.
		long end = System.currentTimeMillis() + 5000;
		while (pool.size() > 1 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// The pool is removed before the assertions, so a failure does not leave it with the
		// manager.
		ExpiringPoolManager.INSTANCE.remove(pool);
		assertEquals(1, pool.size());
		// c is the one object left, so it is what the next checkOut returns.
		pool.chechIn(c);
		assertTrue(pool.checkOut() == c);
	}
}
