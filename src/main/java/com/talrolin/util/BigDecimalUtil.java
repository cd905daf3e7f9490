package com.talrolin.util;

import java.math.BigDecimal;

/**
 * Holds no mutable state; every helper is a pure function of its arguments, and the constants are
 * immutable BigDecimal instances that callers can share rather than building small integers each
 * time.
 */
public class BigDecimalUtil
{
	/**
	 * ZERO, ONE and TEN alias the library's own constants, so they are the very same instances as
	 * BigDecimal.ZERO, BigDecimal.ONE and BigDecimal.TEN.
	 */
	public static final BigDecimal ZERO  = BigDecimal.ZERO;
	public static final BigDecimal ONE   = BigDecimal.ONE;
	/**
	 * TWO to NINE come from BigDecimal.valueOf(long), which gives scale 0, so BigDecimal.equals
	 * would reject TWO against new BigDecimal("2.0"), whereas equals(TWO, new BigDecimal("2.0"))
	 * here returns true.
	 */
	public static final BigDecimal TWO   = BigDecimal.valueOf(2);
	public static final BigDecimal THREE = BigDecimal.valueOf(3);
	/**
	 * Comparing against these with the int overloads, e.g. compareTo(FOUR, 4), builds an equal
	 * value through new BigDecimal(int) and returns 0; passing FOUR itself only saves that
	 * allocation.
	 */
	public static final BigDecimal FOUR  = BigDecimal.valueOf(4);
	public static final BigDecimal FIVE  = BigDecimal.valueOf(5);
	public static final BigDecimal SIX   = BigDecimal.valueOf(6);
	public static final BigDecimal SEVEN = BigDecimal.valueOf(7);
	public static final BigDecimal EIGHT = BigDecimal.valueOf(8);
	public static final BigDecimal NINE  = BigDecimal.valueOf(9);
	/**
	 * All eleven constants have scale 0 and unscaled values 0 through 10, so compareTo among them
	 * orders them exactly as the integers they hold.
	 */
	public static final BigDecimal TEN   = BigDecimal.TEN;
	
	/**
	 * Instances carry no state, so an object created here gives access to nothing beyond the
	 * static members.
	 */
	public BigDecimalUtil() {
    // super() only runs Object's constructor; there is no field to initialise.
    super();
  }

  /**
	 * 
	 * {@code bd <=> value}
	 * 
	 * <p>Performs <code>{@link BigDecimal#compareTo(BigDecimal)}</code> using {@code value} instead of a {@link BigDecimal}.</p>
	 * 
	 * @param bd - the {@link BigDecimal} to compare in the context of <code>value</code>.
	 * @param value - the value to compare to.
	 * @return {@link Comparable#compareTo(Object)} as expected, which is {@code -1}, {@code 0}, or {@code 1} only.
	 */
	public static int compareTo(BigDecimal bd, String value)
	{return bd.compareTo(new BigDecimal(value));}
	/** @see #compareTo(BigDecimal, String) */
	public static int compareTo(BigDecimal bd, int value)
	{return bd.compareTo(new BigDecimal(value));}
	/** @see #compareTo(BigDecimal, String) */
	public static int compareTo(BigDecimal bd, long value)
	{return bd.compareTo(new BigDecimal(value));}
	/** @see #compareTo(BigDecimal, String) */
	public static int compareTo(BigDecimal bd, float value)
	{return bd.compareTo(BigDecimal.valueOf(value));}
	/** @see #compareTo(BigDecimal, String) */
	public static int compareTo(BigDecimal bd, double value)
	{return bd.compareTo(BigDecimal.valueOf(value));}
	/**
	 * 
	 * {@code bd == value}
	 * 
	 * <p>Pretty much self explanatory, e.g.<br><br><code>if (bd == value)</code><br><br>turns into<br><br><code>if (BigDecimalUtil.equals(bd, value))</code></p>
	 * 
	 * <p>The distinct benefit of using this over comparing using {@link BigDecimal#equals(Object)} is that the {@link BigDecimal#equals(Object)} requires the {@link BigDecimal#scale()} of both operands
	 * be equivalent -- e.g. in {@code 2.00 == 2.0} the latter scale is {@code 1} and the former scale is {@code 2} and therefore are not considered equal --
	 * this simply compares {@link BigDecimal}s irrespective of scale.</p>
	 * 
	 * @param bd - the {@link BigDecimal} to compare in the context of <code>value</code>.
	 * @param value - the value to compare to.
	 * @return {@code true} if {@code bd} and {@code value} are equal, {@code false} otherwise.
	 */
	public static boolean equals(BigDecimal bd, String value)
	{return bd.compareTo(new BigDecimal(value)) == 0;}
	/** @see #equals(BigDecimal, String) */
	public static boolean equals(BigDecimal bd, int value)
	{return bd.compareTo(new BigDecimal(value)) == 0;}
	/** @see #equals(BigDecimal, String) */
	public static boolean equals(BigDecimal bd, long value)
	{return bd.compareTo(new BigDecimal(value)) == 0;}
	/** @see #equals(BigDecimal, String) */
	public static boolean equals(BigDecimal bd, float value)
	{return bd.compareTo(BigDecimal.valueOf(value)) == 0;}
	/** @see #equals(BigDecimal, String) */
	public static boolean equals(BigDecimal bd, double value)
	{return bd.compareTo(BigDecimal.valueOf(value)) == 0;}
	/**
	 * 
	 * {@code bd1 == bd2}
	 * 
	 * <p>Pretty much self explanatory, e.g.<br><br><code>if (bd1 == bd2)</code><br><br>turns into<br><br><code>if (BigDecimalUtil.equals(bd1, bd2))</code></p>
	 * 
	 * <p>The distinct benefit of using this over comparing using {@link BigDecimal#equals(Object)} is that the {@link BigDecimal#equals(Object)} requires the {@link BigDecimal#scale()} of both operands
	 * be equivalent -- e.g. in {@code 2.00 == 2.0} the latter scale is {@code 1} and the former scale is {@code 2} and therefore are not considered equal --
	 * this simply compares {@link BigDecimal}s irrespective of scale.</p>
	 * 
	 * @param bd1 - the {@link BigDecimal} to compare in the context of <code>bd2</code>.
	 * @param bd2 - the {@link BigDecimal} value to compare to in context of <code>bd1</code>.
	 * @return {@code true} if {@code bd1} and {@code bd2} are equal, {@code false} otherwise.
	 */
	public static boolean equals(BigDecimal bd1, BigDecimal bd2)
	{return bd1.compareTo(bd2) == 0;}
	
	/**
	 * 
	 * {@code bd1 > bd2}
	 * 
	 * <p>Pretty much self explanatory, e.g.<br><br><code>if (bd1 > bd2)</code><br><br>turns into<br><br><code>if (BigDecimalUtil.greaterThan(bd1, bd2))</code></p>
	 * 
	 * @param bd1 - the first operand.
	 * @param bd2 - the second operand.
	 * @return {@code true} if <code>bd1</code> is greater than <code>bd2</code>, {@code false} otherwise.
	 */
	public static boolean greaterThan(BigDecimal bd1, BigDecimal bd2)
	{return bd1.compareTo(bd2) > 0;}
	
	/**
	 * 
	 * {@code bd1 >= bd2}
	 * 
	 * <p>Pretty much self explanatory, e.g.<br><br><code>if (bd1 >= bd2)</code><br><br>turns into<br><br><code>if (BigDecimalUtil.greaterThanOrEqual(bd1, bd2))</code></p>
	 * 
	 * @param bd1 - the first operand.
	 * @param bd2 - the second operand.
	 * @return {@code true} if <code>bd1</code> is greater than or equal to <code>bd2</code>, {@code false} otherwise.
	 */
	public static boolean greaterThanOrEqual(BigDecimal bd1, BigDecimal bd2)
	{return bd1.compareTo(bd2) >= 0;}
	
	/**
	 * 
	 * {@code bd1 < bd2}
	 * 
	 * <p>Pretty much self explanatory, e.g.<br><br><code>if (bd1 < bd2)</code><br><br>turns into<br><br><code>if (BigDecimalUtil.lessThan(bd1, bd2))</code></p>
	 * 
	 * @param bd1 - the first operand.
	 * @param bd2 - the second operand.
	 * @return {@code true} if <code>bd1</code> is less than <code>bd2</code>, {@code false} otherwise.
	 */
	public static boolean lessThan(BigDecimal bd1, BigDecimal bd2)
	{return bd1.compareTo(bd2) < 0;}
	
	/**
	 * 
	 * {@code bd1 <= bd2}
	 * 
	 * <p>Pretty much self explanatory, e.g.<br><br><code>if (bd1 <= bd2)</code><br><br>turns into<br><br><code>if (BigDecimalUtil.lessThanOrEqual(bd1, bd2))</code></p>
	 * 
	 * @param bd1 - the first operand.
	 * @param bd2 - the second operand.
	 * @return {@code true} if <code>bd1</code> is less than or equal to <code>bd2</code>, {@code false} otherwise.
	 */
	public static boolean lessThanOrEqual(BigDecimal bd1, BigDecimal bd2)
	{return bd1.compareTo(bd2) <= 0;}
}
