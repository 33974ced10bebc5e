/*
 * Checks PacketDownloadAlarm against one HttpStandIns server for the whole class. alarm must be
 * false while only the installed packet number is served, and true once a higher number appears.
 * getTheLatestPacketNumber gives the highest numbered file, or 0 for an empty folder. A refresh
 * after each test undoes the settings it changed.
 */
package com.synevio.paragraph.common.netclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.netclient.HttpStandIns;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The packet check against the update-server stand-in, with the settings' server,
 * credentials and folder.
 */
public class PacketDownloadAlarmTest {

	private static HttpStandIns standIns;

	@BeforeClass
	public static void startServers() throws Exception {
		standIns = new HttpStandIns();
		// readme.txt is never a packet, and the empty folder is what the UserFolder override in
		// emptyListingGivesNoPacket points at.
		standIns.put("packets/readme.txt", "not a packet", 0);
		standIns.served.resolve("empty").toFile().mkdirs();
	}

	@AfterClass
	public static void stopServers() throws Exception {
		standIns.stop();
	}

	@After
	public void restoreSettings() {
		ConfigurationManager.getInstance().refresh();
	}

	@Test
	public void alarmAndLatestPacketNumber() throws Exception {
		ConfigurationManager.getInstance().refresh();
		int installed = Integer.parseInt(ConfigurationManager.getInstance().getProperty("PacketNumber"));
		standIns.put("packets/" + installed + ".pkg", "installed", 0);
		assertFalse(new PacketDownloadAlarm().alarm());
		standIns.put("packets/" + (installed + 1) + ".pkg", "next packet", 0);
		// A ".zip" name counts too: with 50 installed, files 51 and 53 give alarm true and 53 as
		// the latest.
		standIns.put("packets/" + (installed + 3) + ".zip", "later packet", 0);
		assertTrue(new PacketDownloadAlarm().alarm());
		assertEquals(Long.valueOf(installed + 3), new PacketDownloadAlarm().getTheLatestPacketNumber());
	}

	@Test
	public void emptyListingGivesNoPacket() throws Exception {
		ConfigurationManager.getInstance().setProperty("UserFolder", "/empty");
		assertEquals(Long.valueOf(0), new PacketDownloadAlarm().getTheLatestPacketNumber());
	}
}
