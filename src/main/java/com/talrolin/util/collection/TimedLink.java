/*
 * A Link carrying a public lastaccess long, initially 0.
 */
package com.talrolin.util.collection;

public class TimedLink<T> extends Link<T>
{
	private static final long serialVersionUID = 1803258095345891051L;
	public long lastaccess;
	
	public TimedLink() {
    super();
  }

}
