/*
 * Subtype of DisconnectException, so handlers for DisconnectException also catch it.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class DisconnectionException extends DisconnectException {

	public DisconnectionException() {
		super();
	}

	public DisconnectionException(String s) {
		super(s);
	}
}
