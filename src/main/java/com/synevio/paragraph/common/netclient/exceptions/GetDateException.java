/*
 * Checked exception extending Exception directly, outside the connect and download hierarchies.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class GetDateException extends Exception {

	public GetDateException() {
		super();
	}

	public GetDateException(String s) {
		super(s);
	}
	
}
