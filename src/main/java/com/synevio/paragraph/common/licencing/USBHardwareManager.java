/*
 * Finds and caches an identifier for a USB volume through three successive native process calls on
 * one USBHardwareInfo, each required to return STATUS_OK and to pass checkSec against a freshly
 * generated sec string. The result is kept in the static guid, which clear() empties and refresh()
 * rebuilds.
 */
package com.synevio.paragraph.common.licencing;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class USBHardwareManager {
	private static Logger logger = Logger.getLogger(USBHardwareManager.class);

	public static final int STATUS_OK = 7774;

	public static String guid = null;

	public static void clear() {
		guid = null;
	}

	public static void refresh() {
		guid = null;
		getUID();
	}

	private static boolean checkStatus(int status) {

		return status == STATUS_OK;
	}

	private static boolean checkSec(USBHardwareInfo info, String sec) {
		if (info.getSecurity() == sec) {
			return true;
		}
		return false;
	}

	private static String generateRandomString() {
		StringBuffer buff = new StringBuffer();
		// The bound is drawn again on every pass, so the length is at least 10 and at most 210,
		// and each char has a code from 64 to 113.
		for (int index = 0; index < 10.0 + (200.0 * Math.random()); index++) {
			buff.append((char) (64.0 + (50.0 * Math.random())));
		}
		return buff.toString();
	}

	public static String getUID() {
		try {
			USBHardwareInfo hwInfo;

			if (guid != null) {
				return guid;
			}
			hwInfo = new USBHardwareInfo();
			String sec = generateRandomString();
			if (!checkStatus(hwInfo
					.process(
							"SELECT * FROM WIN32_LogicalDisk  WHERE VolumeName='ParagrafLex' ",
							"DeviceID", sec))) {
				throw new IOException("Can not find ParagrafLex USB!");
			}
			// The working directory's absolute path must also begin with the first result,
			// compared without regard to case.
			if (!checkSec(hwInfo, sec)
					|| !new File(".").getAbsolutePath().toUpperCase()
							.startsWith(hwInfo.getResult().toUpperCase())) {
				throw new SecurityException("Attack atempt!");
			}
			logger.debug(hwInfo);
			sec = generateRandomString();
			if (!checkStatus(hwInfo.process("ASSOCIATORS OF {Win32_LogicalDisk.DeviceID=\""
					+ hwInfo.getResult() + "\"}", "DeviceID", sec))) {
				throw new IOException("Can not find ParagrafLex USB!");
			}
			if (!checkSec(hwInfo, sec)) {
				throw new SecurityException("Attack atempt!");
			}
			logger.debug(hwInfo);
			// Takes the text from index 6 up to the first comma of the second result; a result
			// without a comma makes substring throw, and that exception is not caught here.
			String drivenumber = hwInfo.getResult().substring(6,
					hwInfo.getResult().indexOf(','));
			sec = generateRandomString();
			if (!checkStatus(hwInfo
					.process(
							"SELECT * FROM WIN32_DiskDrive  WHERE DeviceID LIKE '%"
									+ drivenumber + "%' ", "PNPDeviceID", sec))) {
				throw new IOException("Can not find ParagrafLex USB!");
			}
			if (!checkSec(hwInfo, sec)) {
				throw new SecurityException("Attack atempt!");
			}
			logger.debug(hwInfo);
			guid = String.valueOf(hwInfo.getResult().hashCode());
			return guid;
		}
		catch (IOException e) {
			// guid stays null after an IOException, so the next call runs the queries again.
			e.printStackTrace();
			return null;
		}

	}

}
