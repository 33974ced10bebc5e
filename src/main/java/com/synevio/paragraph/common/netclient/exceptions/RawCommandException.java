/*
 * Checked exception extending Exception directly, apart from the other exception hierarchies.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class RawCommandException extends Exception {

	public RawCommandException() {
		super();
	}

	public RawCommandException(String s) {
		super(s);
	}
}
