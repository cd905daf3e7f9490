/*
 * The charsets that every Java platform supports, for ReflectionUtil.getResourceAsReader; each
 * constant's toString() is the charset name that InputStreamReader accepts.
 */
package com.talrolin.util;

public enum CharSet
{
	US_ASCII("US-ASCII"),
	ISO_8859_1("ISO-8859-1"),
	UTF_8("UTF-8"),
	UTF_16BE("UTF-16BE"),
	UTF_16LE("UTF-16LE"),
	UTF_16("UTF-16");

	private final String name;

	private CharSet(String name)
	{
		this.name = name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
