/*
 * Extends ConnectException, so connect handlers also catch this login failure.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class WrongLoginException extends ConnectException {

	public WrongLoginException() {
		super();
	}

	public WrongLoginException(String s) {
		super(s);
	}
}
