/*
 * Subtype of DownloadException, so download handlers also catch this retrieve failure.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class RetrieveFileException extends DownloadException {

	public RetrieveFileException() {
		super();
	}

	public RetrieveFileException(String s) {
		super(s);
	}
	
}
