/*
 * Extends ConnectException, so catching ConnectException also covers this passive mode case.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class RemotePassiveModeException extends ConnectException {

	public RemotePassiveModeException() {
		super();
	}

	public RemotePassiveModeException(String s) {
		super(s);
	}
}
