/*
 * Checked exception extended by the passive mode, host and login exceptions.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class ConnectException extends Exception {

	public ConnectException() {
		super();
	}

	public ConnectException(String s) {
		super(s);
	}
}
