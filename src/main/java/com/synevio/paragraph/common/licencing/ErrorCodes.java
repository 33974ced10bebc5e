/*
 * Negative integer codes, -1 through -9, each naming a kind of failure such as missing parameters,
 * database, URL, connection, null or timeout problems.
 */
package com.synevio.paragraph.common.licencing;

public class ErrorCodes {
	
	public static final int ERROR_NOT_ENOUGH_PARAMETERS = -1;
	public static final int ERROR_NOT_CORRECT_CHECK_STATUS = -2;
	public static final int ERROR_NO_SUCH_ENTRY = -3;
	public static final int ERROR_IN_DB = -4;
	public static final int ERROR_MALFORMED_URL = -5;
	public static final int ERROR_IN_CONNECTION = -6;
	public static final int ERROR_ILLEGAL_ARGUMENT = -7;
	public static final int ERROR_NULL = -8;
	public static final int ERROR_TIMEOUT = -9;
	
}
