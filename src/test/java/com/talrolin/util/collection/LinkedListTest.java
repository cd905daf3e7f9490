/*
 * Checks LinkedList's link-based operations: push appends at the tail, pop takes from the tail,
 * head and last return the two ends, and remove works either by link or by data identity.
 */
package com.talrolin.util.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LinkedListTest
{
	@Test
	public void pushesPopsAndRemoves()
	{
		LinkedList<String, Link<String>> list = new LinkedList<String, Link<String>>();
		Link<String> a = new Link<String>();
		Link<String> b = new Link<String>();
		// A TimedLink goes into a list whose link type is Link, alongside plain links.
		TimedLink<String> c = new TimedLink<String>();
		a.data = "a";
		b.data = "b";
		c.data = "c";
		list.push(a);
		list.push(b);
		list.push(c);
		assertEquals(3, list.count());
		assertSame(a, list.head());
		assertSame(c, list.last());
		// pop returns the link pushed last, so the tail works as a stack.
		assertSame(c, list.pop());
		assertSame(b, list.last());
		// Removal by data matches the same instance only.
		assertNull(list.remove(new String("a")));
		assertSame(a, list.remove(a.data));
		assertSame(b, list.head());
		assertSame(b, list.remove(b));
		// With the list empty, head, last and pop all give null rather than throwing.
		assertEquals(0, list.count());
		assertNull(list.head());
		assertNull(list.last());
		assertNull(list.pop());
	}
}
