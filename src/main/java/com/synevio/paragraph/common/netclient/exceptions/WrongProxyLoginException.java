/*
 * Extends ConnectException, so handlers for ConnectException also receive this proxy login
 * failure.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class WrongProxyLoginException extends ConnectException {

	public WrongProxyLoginException() {
		super();
	}

	public WrongProxyLoginException(String s) {
		super(s);
	}
}
