/*
 * Decimal arithmetic on doubles: each operand goes through Double.toString into BigDecimal, so the
 * operation works on the shortest decimal form instead of the binary value, and the result is
 * converted back to double. For example, sub(0.3, 0.1) returns 0.2, while plain subtraction gives
 * 0.19999999999999998. NaN or infinite inputs make the BigDecimal constructor throw
 * NumberFormatException.
 */
package com.mivevio.android.wealth88.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的浮点数运算：double 先转成 BigDecimal（取其十进制字符串），避免二进制误差。
 */
public class ArithUtils {

	/** 不指定精度时除法保留的小数位数 */
	private static final int DEF_DIV_SCALE = 10;

	/**
	 * 减法 v1 - v2
	 */
	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 乘法 v1 * v2
	 */
	public static double mul(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 除法 v1 / v2，结果四舍五入保留 10 位小数
	 */
	public static double div(double v1, double v2) {
		return div(v1, v2, DEF_DIV_SCALE);
	}

	/**
	 * 除法 v1 / v2，结果四舍五入保留 scale 位小数
	 */
	public static double div(double v1, double v2, int scale) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		// divide throws ArithmeticException when v2 is 0; HALF_UP rounds a trailing 5 away from
		// zero, so div(2, 3, 2) gives 0.67.
		return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 四舍五入保留 scale 位小数
	 */
	public static double round(double v, int scale) {
		BigDecimal b = new BigDecimal(Double.toString(v));
		// round(2.675, 2) gives 2.68 because the decimal string is used; the exact binary value of
		// 2.675 lies slightly below it and would round to 2.67.
		return b.setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
}
