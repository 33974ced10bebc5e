/*
 * Subtype of DisconnectException, caught by any handler for DisconnectException.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class LogoutException extends DisconnectException {

	public LogoutException() {
		super();
	}

	public LogoutException(String s) {
		super(s);
	}
}
