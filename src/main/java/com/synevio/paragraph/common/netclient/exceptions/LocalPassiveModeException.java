/*
 * Subtype of ConnectException, so handlers for ConnectException also catch it.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class LocalPassiveModeException extends ConnectException {

	public LocalPassiveModeException() {
		super();
	}

	public LocalPassiveModeException(String s) {
		super(s);
	}
}
