/*
 * Subtype of DownloadException, so catching DownloadException covers this socket case too.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class DownloadSocketException extends DownloadException {

	public DownloadSocketException() {
		super();
	}

	public DownloadSocketException(String s) {
		super(s);
	}
	
}
