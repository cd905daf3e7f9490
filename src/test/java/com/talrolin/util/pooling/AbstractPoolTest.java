/*
 * Checks AbstractPool with a limit of 2. checkOut creates objects as needed, and the pool keeps at
 * most 2. Idle objects come back last in, first out.
 */
package com.talrolin.util.pooling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class AbstractPoolTest {

	@Test
	public void poolsObjectsUpToTheLimit() {
		AbstractPool<Object> pool = new AbstractPool<Object>() {
			protected Object create() {
				return new Object();
			}

			protected int limit() {
				return 2;
			}
		};
		Object a = pool.checkOut();
		Object b = pool.checkOut();
		Object c = pool.checkOut();
		// A third checkOut still returns an object, but size stays at the limit of 2.
		assertEquals(2, pool.size());
		pool.chechIn(a);
		pool.chechIn(b);
		pool.chechIn(c);
		// b comes out before a, last in first out; c, checked in over the limit, is not kept, so
		// the next checkOut gives a new object.
		assertSame(b, pool.checkOut());
		assertSame(a, pool.checkOut());
		Object d = pool.checkOut();
		assertNotSame(c, d);
		assertEquals(2, pool.size());
	}
}
