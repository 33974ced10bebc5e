/*
 * Checked exception declared by PacketDownloadAlarm.getTheLatestPacketNumber, extending Exception
 * directly.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class FilesAndSizesException extends Exception {

	public FilesAndSizesException() {
		super();
	}

	public FilesAndSizesException(String s) {
		super(s);
	}
	
}
