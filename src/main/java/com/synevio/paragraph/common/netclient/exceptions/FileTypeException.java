/*
 * Extends DownloadException, so download handlers also receive this file type failure.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class FileTypeException extends DownloadException {

	public FileTypeException() {
		super();
	}

	public FileTypeException(String s) {
		super(s);
	}
	
}
