package com.soldanix.wifi1042.util;

public class UtilBright {
	/**
	 * A level of 0 to 255 as a percent of 0 to 100.
	 */
	public static int convert100(int level) {
		return Math.round(level * 100f / 255);
	}
}
