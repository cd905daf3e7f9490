/*
 * Converts between nanoseconds, milliseconds, seconds and minutes: downward conversions truncate
 * toward zero and upward ones multiply, with no overflow check.
 */
package com.talrolin.util;

public class TimeConversionUtil
{
	/**
	 * Derived constants multiply the smaller units, e.g. ONE_HOUR_IN_NS is 3,600,000,000,000.
	 */
	public static final long ONE_MS_IN_NS    = 1000000L;
	public static final long ONE_SEC_IN_NS   = ONE_MS_IN_NS * 1000L;
	public static final long ONE_SEC_IN_MS   = 1000L;
	public static final long ONE_MIN_IN_NS   = ONE_SEC_IN_NS * 60L;
	public static final long ONE_MIN_IN_MS   = ONE_SEC_IN_MS * 60L;
	public static final long ONE_MIN_IN_SEC  = 60L;
	public static final long ONE_HOUR_IN_NS  = ONE_MIN_IN_NS * 60L;
	public static final long ONE_HOUR_IN_MS  = ONE_MIN_IN_MS * 60L;
	public static final long ONE_HOUR_IN_SEC = ONE_MIN_IN_SEC * 60L;
	public static final long ONE_HOUR_IN_MIN = 60L;
	
	
	public TimeConversionUtil() {
    super();
  }


  /**
   * Multiplies as double and truncates: 1,999,999 ns gives 1 ms and -1,500,000 ns gives -1.
   */
  public static long nsToMs(long ns)
		{return (long)(ns * 0.000001d);}
	public static long nsToSec(long ns)
		{return msToSec(nsToMs(ns));}
	/**
	 * Truncates at each step: 119,999,999,999 ns gives 119,999 ms, then 119 s, then 1 min.
	 */
	public static long nsToMin(long ns)
		{return secToMin(msToSec(nsToMs(ns)));}
	
	/**
	 * Wraps silently for ms above Long.MAX_VALUE / 1,000,000, about 9.2e12.
	 */
	public static long msToNs(long ms)
		{return ms * ONE_MS_IN_NS;}
	public static long msToSec(long ms)
		{return (long)(ms * 0.001d);}
	public static long msToMin(long ms)
		{return secToMin(msToSec(ms));}
	
	public static long secToNs(long sec)
		{return msToNs(secToMs(sec));}
	public static long secToMs(long sec)
		{return sec * ONE_SEC_IN_MS;}
	public static long secToMin(long sec)
		{return sec / ONE_MIN_IN_SEC;}
	
	public static long minToNs(long min)
		{return msToNs(minToMs(min));}
	public static long minToMs(long min)
		{return secToMs(minToSec(min));}
	public static long minToSec(long min)
		{return (min * ONE_MIN_IN_SEC);}
}
