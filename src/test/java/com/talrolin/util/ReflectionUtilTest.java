/*
 * Exercises ReflectionUtil in three ways. It builds objects from a class name, with or without
 * constructor arguments and a class loader. It calls public methods by name, and it loads a
 * classpath resource as a URL, an enumeration, a stream or a Reader in a chosen CharSet.
 */
package com.talrolin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

import org.junit.Test;

public class ReflectionUtilTest
{
	private static final String RESOURCE = "com/talrolin/util/resource.txt";

	@Test
	public void createsObjectsByClassName() throws Exception
	{
		ArrayList<?> list = ReflectionUtil.newInstance("java.util.ArrayList");
		assertTrue(list.isEmpty());
		StringBuilder sb = ReflectionUtil.newInstance("java.lang.StringBuilder", new Object[] {"ab"});
		assertEquals("ab", sb.toString());
		ClassLoader loader = getClass().getClassLoader();
		assertNotNull(ReflectionUtil.newInstance("java.util.ArrayList", loader));
		sb = ReflectionUtil.newInstance("java.lang.StringBuilder", new Object[] {"cd"}, loader);
		assertEquals("cd", sb.toString());
		// A null class name gives null rather than an exception.
		assertNull(ReflectionUtil.newInstance(null, new Object[] {"ab"}));
		try
		{
			// An Integer argument matches only an Integer parameter, not StringBuilder(int).
			ReflectionUtil.newInstance("java.lang.StringBuilder", new Object[] {5});
			fail();
		}
		catch (NoSuchMethodException e)
		{
		}
	}

	@Test
	public void executesPublicMethodsByName() throws Exception
	{
		assertEquals("abcd", ReflectionUtil.executeMethod("ab", "concat", new Object[] {"cd"}));
		// Naming int.class selects substring(int) even though the argument arrives boxed as an
		// Integer.
		assertEquals("b", ReflectionUtil.executeMethod("ab", "substring", new Object[] {1}, new Class<?>[] {int.class}));
		try
		{
			// With no parameter types given, the lookup uses the argument's own class, Integer,
			// and String declares no substring(Integer), so NoSuchMethodException is expected.
			ReflectionUtil.executeMethod("ab", "substring", new Object[] {1});
			fail();
		}
		catch (NoSuchMethodException e)
		{
		}
	}

	@Test
	public void readsResourcesInTheirCharset() throws IOException
	{
		assertNotNull(ReflectionUtil.getResource(RESOURCE));
		assertTrue(ReflectionUtil.getResources(RESOURCE).hasMoreElements());
		assertEquals(5, ReflectionUtil.getResourceAsStream(RESOURCE).readAllBytes().length);
		// Only the ASCII prefix is checked, because the default charset decides how the last two
		// bytes decode.
		assertTrue(read(ReflectionUtil.getResourceAsReader(RESOURCE)).startsWith("caf"));
		assertEquals("caf\u00e9", read(ReflectionUtil.getResourceAsReader(RESOURCE, CharSet.UTF_8)));
		assertEquals("caf\u00c3\u00a9", read(ReflectionUtil.getResourceAsReader(RESOURCE, CharSet.ISO_8859_1)));
		// A missing resource gives a null reader from both overloads rather than an exception.
		assertNull(ReflectionUtil.getResourceAsReader("missing.txt"));
		assertNull(ReflectionUtil.getResourceAsReader("missing.txt", CharSet.UTF_8));
	}

	/**
	 * Reads one char at a time until read() returns -1 at the end of the stream; the reader is
	 * left open.
	 */
	private static String read(Reader reader) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		for (int c = reader.read(); c != -1; c = reader.read())
		{
			sb.append((char)c);
		}
		return sb.toString();
	}
}
