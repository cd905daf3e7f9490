/*
 * Checks the map-like contract of SoftReferenceCache. put returns the previous value and remove
 * returns the removed one. clear empties the cache, and a null value is refused with
 * NullPointerException.
 */
package com.talrolin.util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SoftReferenceCacheTest
{
	@Test
	public void putsGetsRemovesAndClears()
	{
		SoftReferenceCache<String, String> cache = new SoftReferenceCache<String, String>();
		assertNull(cache.put("a", "1"));
		// Replacing the value keeps one entry for "a", so the size below counts 2 once "b" is
		// added.
		assertEquals("1", cache.put("a", "2"));
		cache.put("b", "3");
		assertEquals("2", cache.get("a"));
		assertEquals(2, cache.size());
		assertEquals("3", cache.remove("b"));
		assertNull(cache.get("b"));
		cache.clear();
		assertEquals(0, cache.size());
		try
		{
			cache.put("c", null);
			fail();
		}
		catch (NullPointerException e)
		{
		}
	}
}
