/*
 * Tests the package's own HashSet, not java.util's. It covers the results of add, contains and
 * remove, and null as an element. It also covers growth from a small initial capacity, a clone
 * that is independent of the original, and removal through the iterator with fail-fast detection
 * of outside changes.
 */
package com.talrolin.util.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import org.junit.Test;

public class HashSetTest
{
	@Test
	public void addsFindsRemovesAndClears()
	{
		HashSet<String> set = new HashSet<String>();
		assertTrue(set.add("a"));
		assertFalse(set.add("a"));
		assertTrue(set.contains("a"));
		assertTrue(set.remove("a"));
		assertFalse(set.contains("a"));
		assertFalse(set.remove("a"));
		set.add("b");
		set.clear();
		assertTrue(set.isEmpty());
	}

	@Test
	public void iteratesNullAsNull()
	{
		HashSet<String> set = new HashSet<String>();
		set.add("a");
		set.add(null);
		assertTrue(set.contains(null));
		// java.util.HashSet is named in full because the plain name refers to the class under
		// test.
		java.util.HashSet<String> items = new java.util.HashSet<String>();
		for (String item : set)
		{
			items.add(item);
		}
		// Iteration must yield null itself alongside "a", and nothing else.
		assertEquals(new java.util.HashSet<String>(Arrays.asList("a", null)), items);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void growsPastThresholdAndClones()
	{
		// Starting at capacity 4 and adding 100 items forces the set to grow several times, and
		// every item must still be found afterwards.
		HashSet<Integer> set = new HashSet<Integer>(4);
		for (int i = 0; i < 100; i++)
		{
			set.add(i);
		}
		assertEquals(100, set.size());
		for (int i = 0; i < 100; i++)
		{
			assertTrue(set.contains(i));
		}
		// clone returns Object, hence the unchecked cast; removing 5 from the copy must leave the
		// original untouched.
		HashSet<Integer> copy = (HashSet<Integer>)set.clone();
		copy.remove(5);
		assertTrue(set.contains(5));
		assertEquals(99, copy.size());
		assertTrue(copy.contains(99));
	}

	@Test
	public void iteratorRemovesAndDetectsChanges()
	{
		HashSet<Integer> set = new HashSet<Integer>();
		for (int i = 0; i < 10; i++)
		{
			set.add(i);
		}
		Iterator<Integer> it = set.iterator();
		while (it.hasNext())
		{
			// Removing the even values through the iterator leaves the five values 1, 3, 5, 7 and
			// 9.
			if (it.next() % 2 == 0)
			{
				it.remove();
			}
		}
		assertEquals(5, set.size());
		assertFalse(set.contains(4));
		assertTrue(set.contains(5));
		it = set.iterator();
		it.next();
		// The set changes after the iterator was made, so the iterator's next call must throw
		// ConcurrentModificationException.
		set.add(100);
		try
		{
			it.next();
			fail();
		}
		catch (ConcurrentModificationException e)
		{
		}
	}
}
