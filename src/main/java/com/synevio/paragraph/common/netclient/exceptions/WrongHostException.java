/*
 * Subtype of ConnectException, caught by any handler for ConnectException.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class WrongHostException extends ConnectException {

	public WrongHostException() {
		super();
	}

	public WrongHostException(String s) {
		super(s);
	}
}
