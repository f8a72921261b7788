/*
 * Turns a double into a whole-number string by rounding toward negative infinity, so -1.5 gives
 * "-2", not "-1".
 */
package kr.co.elvora.lib;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 숫자 표현 처리
 */
public class StringExpression {

	/**
	 * 소수점 이하 버림 (자릿수 구분 없음), 123.9 는 "123"
	 */
	public static String nfdotFloor(double num) {
		return BigDecimal.valueOf(num).setScale(0, RoundingMode.FLOOR).toPlainString();
	}
}
