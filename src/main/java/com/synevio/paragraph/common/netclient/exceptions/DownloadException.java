/*
 * Checked base type for the download failure exceptions that extend it.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class DownloadException extends Exception {

	public DownloadException() {
		super();
	}

	public DownloadException(String s) {
		super(s);
	}
	
}
