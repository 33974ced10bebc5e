/*
 * Checks that a setting written through ConfigurationManager reaches conf/config.properties, and
 * that a change made to that file by other code is seen only after refresh.
 */
package com.synevio.paragraph.common.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Test;

public class ConfigurationManagerTest {

	@Test
	public void settingsRoundTripThroughTheFile() throws Exception {
		ConfigurationManager cm = ConfigurationManager.getInstance();
		assertNull(cm.getProperty("NoSuchKey"));
		String old = cm.getProperty("SuperMask");
		try {
			cm.setProperty("SuperMask", "12");
			assertEquals("12", cm.getProperty("SuperMask"));
			cm.save();
			Properties file = new Properties();
			try (FileInputStream in = new FileInputStream("conf/config.properties")) {
				file.load(in);
			}
			assertEquals("12", file.getProperty("SuperMask"));
			file.setProperty("SuperMask", "7");
			try (FileOutputStream out = new FileOutputStream("conf/config.properties")) {
				file.store(out, null);
			}
			// The file now holds 7, but the shared instance keeps its own copy until refresh reads
			// the file again.
			assertEquals("12", cm.getProperty("SuperMask"));
			cm.refresh();
			assertEquals("7", cm.getProperty("SuperMask"));
			assertEquals(7L, cm.getSuperMask());
		} finally {
			// Puts the earlier value back and saves it, so the settings file is left as it was
			// found.
			cm.setProperty("SuperMask", old);
			cm.save();
		}
	}
}
