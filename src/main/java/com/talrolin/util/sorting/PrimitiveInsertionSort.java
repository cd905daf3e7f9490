package com.talrolin.util.sorting;

/**
 * Class providing primitive insertion sorting.
 *
 */
public class PrimitiveInsertionSort {
	
	/**
	 * Sort an array of bytes.
	 * @param values
	 */
	public static void sort(byte[] values) {
		for (int i = 1; i < values.length; i++) {
			byte value = values[i];
			int j = i - 1;
			while (j >= 0 && values[j] > value) {
				values[j+1] = values[j];
				j--;
			}
			values[j+1] = value;
		}
	}
	
	/**
	 * Sort an array of shorts.
	 * @param values
	 */
	public static void sort(short[] values) {
		for (int i = 1; i < values.length; i++) {
			short value = values[i];
			int j = i - 1;
			while (j >= 0 && values[j] > value) {
				values[j+1] = values[j];
				j--;
			}
			values[j+1] = value;
		}
	}
	
	/**
	 * Sort an array of ints.
	 * @param values
	 */
	public static void sort(int[] values) {
		for (int i = 1; i < values.length; i++) {
			int value = values[i];
			int j = i - 1;
			while (j >= 0 && values[j] > value) {
				values[j+1] = values[j];
				j--;
			}
			values[j+1] = value;
		}
	}
	
	/**
	 * Sort an array of longs.
	 * @param values
	 */
	public static void sort(long[] values) {
		for (int i = 1; i < values.length; i++) {
			long value = values[i];
			int j = i - 1;
			while (j >= 0 && values[j] > value) {
				values[j+1] = values[j];
				j--;
			}
			values[j+1] = value;
		}
	}
	
	/**
	 * Sort an array of floats.
	 * @param values
	 */
	public static void sort(float[] values) {
		for (int i = 1; i < values.length; i++) {
			float value = values[i];
			int j = i - 1;
			while (j >= 0 && values[j] > value) {
				values[j+1] = values[j];
				j--;
			}
			values[j+1] = value;
		}
	}
	
	/**
	 * Sort an array of doubles.
	 * @param values
	 */
	public static void sort(double[] values) {
		for (int i = 1; i < values.length; i++) {
			double value = values[i];
			int j = i - 1;
			while (j >= 0 && values[j] > value) {
				values[j+1] = values[j];
				j--;
			}
			values[j+1] = value;
		}
	}
	
	/**
	 * Sort an array of chars.
	 * @param values
	 */
	public static void sort(char[] values) {
		for (int i = 1; i < values.length; i++) {
			char value = values[i];
			int j = i - 1;
			while (j >= 0 && values[j] > value) {
				values[j+1] = values[j];
				j--;
			}
			values[j+1] = value;
		}
	}
	
}
