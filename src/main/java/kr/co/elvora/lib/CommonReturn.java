/*
 * Four outcome constants for reporting how an operation ended.
 */
package kr.co.elvora.lib;

public enum CommonReturn {
	SUCCESS,
	FAIL,
	NOT_AHTHENTICATION,
	ERROR
}
