/*
 * Checked exception declared by PacketDownloadAlarm.alarm, extending Exception directly.
 */
package com.synevio.paragraph.common.netclient.exceptions;

public class GetSizeException extends Exception {

	public GetSizeException() {
		super();
	}

	public GetSizeException(String s) {
		super(s);
	}
	
}
