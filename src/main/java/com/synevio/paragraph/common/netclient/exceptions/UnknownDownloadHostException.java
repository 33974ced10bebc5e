/*
 * Extends DownloadException, so handlers for DownloadException also receive this host failure.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class UnknownDownloadHostException extends DownloadException {

	public UnknownDownloadHostException() {
		super();
	}

	public UnknownDownloadHostException(String s) {
		super(s);
	}
	
}
