package com.syvitix.ZdyTextView;

/**
 * Example: 14 sp with fontScale 2.75 gives 38.5 + 0.5, which casts to 39.
 */
public class DensityUtil {
	/**
	 * 计算文本实际像素值（核心公式）
	 * @param spValue 配置的SP值
	 * @param fontScale 系统字体缩放比例
	 * @return 对应的实际像素值
	 */
	public static int spToPx(float spValue, float fontScale) {
		// 实际像素值 = SP值 × 字体缩放比例 + 0.5f（四舍五入）
		return (int) (spValue * fontScale + 0.5f);
	}
}
