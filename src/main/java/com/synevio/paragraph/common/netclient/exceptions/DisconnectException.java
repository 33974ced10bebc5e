/*
 * Checked exception extended by DisconnectionException and LogoutException, so both are catchable
 * together.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class DisconnectException extends Exception {

	public DisconnectException() {
		super();
	}

	public DisconnectException(String s) {
		super(s);
	}
}
