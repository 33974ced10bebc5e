/*
 * Subtype of DownloadException, caught by any handler for DownloadException.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class DownloadInputStreamException extends DownloadException {

	public DownloadInputStreamException() {
		super();
	}

	public DownloadInputStreamException(String s) {
		super(s);
	}
	
}
