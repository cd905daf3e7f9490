/*
 * Static binary searches over ascending primitive arrays of each type, reporting only whether val
 * is present. Each type has a bounded overload with inclusive min and max, and a whole-array
 * overload that passes 0 and length - 1.
 */
package com.talrolin.util.search;

public class PrimitiveBinarySearch {
	// BYTE
	public static boolean search(byte[] ary, byte val, int min, int max) {
		// For [2,4,6,8] and 5: mid 1 holds 4, so min becomes 2; mid 2 holds 6, so max becomes 1;
		// min now exceeds max, so the result is false.
		while (min <= max) {
			int mid = (min + max) / 2;

			if (ary[mid] == val) return true;

			if (ary[mid] > val) max = mid - 1;
			else min = mid + 1;
		}

		return false;
	}

	public static boolean search(byte[] ary, byte val) {
		// An empty array passes max -1, so the search ends at once with false.
		return search(ary, val, 0, ary.length - 1);
	}

	// SHORT
	public static boolean search(short[] ary, short val, int min, int max) {
		while (min <= max) {
			int mid = (min + max) / 2;

			if (ary[mid] == val) return true;

			// Bytes and shorts are widened to int for these comparisons.
			if (ary[mid] > val) max = mid - 1;
			else min = mid + 1;
		}

		return false;
	}

	public static boolean search(short[] ary, short val) {
		return search(ary, val, 0, ary.length - 1);
	}

	// INTEGER
	public static boolean search(int[] ary, int val, int min, int max) {
		while (min <= max) {
			int mid = (min + max) / 2;

			if (ary[mid] == val) return true;

			if (ary[mid] > val) max = mid - 1;
			else min = mid + 1;
		}

		return false;
	}

	public static boolean search(int[] ary, int val) {
		return search(ary, val, 0, ary.length - 1);
	}

	// LONG
	public static boolean search(long[] ary, long val, int min, int max) {
		while (min <= max) {
			int mid = (min + max) / 2;

			if (ary[mid] == val) return true;

			if (ary[mid] > val) max = mid - 1;
			else min = mid + 1;
		}

		return false;
	}

	public static boolean search(long[] ary, long val) {
		return search(ary, val, 0, ary.length - 1);
	}

	// FLOAT
	public static boolean search(float[] ary, float val, int min, int max) {
		while (min <= max) {
			int mid = (min + max) / 2;

			// Uses == on floats, so 0.0f and -0.0f match while NaN never matches.
			if (ary[mid] == val) return true;

			if (ary[mid] > val) max = mid - 1;
			else min = mid + 1;
		}

		return false;
	}

	public static boolean search(float[] ary, float val) {
		return search(ary, val, 0, ary.length - 1);
	}

	// DOUBLE
	public static boolean search(double[] ary, double val, int min, int max) {
		while (min <= max) {
			int mid = (min + max) / 2;

			if (ary[mid] == val) return true;

			if (ary[mid] > val) max = mid - 1;
			else min = mid + 1;
		}

		return false;
	}

	public static boolean search(double[] ary, double val) {
		return search(ary, val, 0, ary.length - 1);
	}

	// CHAR
	public static boolean search(char[] ary, char val, int min, int max) {
		while (min <= max) {
			int mid = (min + max) / 2;

			// Chars compare by their numeric code unit value, so the array must be ascending in
			// that order.
			if (ary[mid] == val) return true;

			if (ary[mid] > val) max = mid - 1;
			else min = mid + 1;
		}

		return false;
	}

	public static boolean search(char[] ary, char val) {
		return search(ary, val, 0, ary.length - 1);
	}
}
