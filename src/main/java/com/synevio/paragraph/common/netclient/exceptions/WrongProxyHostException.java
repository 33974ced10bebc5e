/*
 * Subtype of ConnectException, so catching ConnectException also covers this proxy host case.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class WrongProxyHostException extends ConnectException {

	public WrongProxyHostException() {
		super();
	}

	public WrongProxyHostException(String s) {
		super(s);
	}
}
