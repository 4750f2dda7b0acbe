package com.syvitix.qqhq;

public class DisplayUtil {
	/**
	 * Convert Sp to Px
	 */
	public static int spToPx(float spValue, float fontScale) {
		// Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
		// 14sp at scale 1.15 is 16.1, which becomes 16.
		return (int) (spValue * fontScale + 0.5f);
	}
}
