package com.soldanix.base.util;

public class UtilMath {
	/**
	 * Turns an array of 0 and 1 into an int: element i is bit i.
	 */
	public static int getInt(int[] bits) {
		int value = 0;
		for (int i = 0; i < bits.length; i++) {
			value |= bits[i] << i;
		}
		return value;
	}
}
