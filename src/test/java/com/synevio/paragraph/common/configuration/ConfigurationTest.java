/*
 * Exercises the Configuration startup helpers against a real database and settings file: the
 * logging level chosen from LoggerActivityOn, the Serbian string order, and the backup, restore
 * and repair cycle that archives the data folder into backupDB. setUp gives each test a fresh
 * database and empty backup folders. The helpers below open a short-lived DBHandlerBase for each
 * call, so the database can be shut down and replaced between steps.
 */
package com.synevio.paragraph.common.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.synevio.paragraph.common.data.PackageBean;
import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.database.DBHandlerBaseTest;
import java.io.File;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConfigurationTest {

	/**
	 * JUnit builds a new instance for each test, so this captures the setting before every test
	 * for restore to put back.
	 */
	private final String loggerActivity = ConfigurationManager.getInstance().getProperty("LoggerActivityOn");

	@After
	public void restore() {
		ConfigurationManager.getInstance().setProperty("LoggerActivityOn", loggerActivity);
	}

	@Test
	public void initSetsUpLoggingCollatorAndUpdaterList() throws Exception {
		ConfigurationManager.getInstance().setProperty("LoggerActivityOn", "true");
		Configuration.init(null);
		assertEquals(Level.DEBUG, Logger.getRootLogger().getLevel());
		Logger.getLogger(ConfigurationTest.class).info("logging on");
		assertTrue(new File(Configuration.LOG_PATH, "paragraflex.log").length() > 0);
		assertTrue(Configuration.UPDATERJARNAMES.contains("conf/config.properties"));
		assertEquals(java.util.TimeZone.getDefault().getID(), Configuration.systemTimeZone);
		Class.forName("org.hsqldb.jdbcDriver");

		ConfigurationManager.getInstance().setProperty("LoggerActivityOn", "no");
		Configuration.init(null);
		assertEquals(Level.OFF, Logger.getRootLogger().getLevel());
	}

	@Test
	public void compareStringsSRBFollowsTheSerbianAlphabet() throws Exception {
		Configuration.init(null);
		// The list is in Serbian Latin order, where č and ć follow c, dž and đ follow d, lj
		// follows l, nj follows n, š follows s and ž follows z; shuffling and then sorting must
		// give the same list back.
		List<String> alphabet = Arrays.asList("cvet", "čaj", "ćup", "dugme", "džak", "đak", "lopta", "ljubav", "nož", "njiva", "sat", "šuma", "zec", "žaba");
		List<String> sorted = new ArrayList<String>(alphabet);
		Collections.shuffle(sorted);
		sorted.sort(Configuration::compareStringsSRB);
		assertEquals(alphabet, sorted);
		// Ljubav sorts after lopta because lj counts as one letter after l, and the capital does
		// not move it ahead.
		assertTrue(Configuration.compareStringsSRB("Ljubav", "lopta") > 0);
	}


	@Before
	public void setUp() throws Exception {
		DBHandlerBaseTest.freshDatabase();
		for (String dir : new String[] { "backupTemp", "backupDB" })
			Configuration.deleteDirectoryContent(new File(dir), true);
	}

	private static void addPackage(int version) throws Exception {
		DBHandlerBase db = new DBHandlerBase();
		PackageBean pack = new PackageBean();
		pack.setVersion(version);
		// The version is used as the day of the month, so it must be a single digit.
		pack.setPackageDate(Date.valueOf("2020-03-0" + version));
		pack.insertDB(db);
		db.close();
	}

	/**
	 * SHUTDOWN closes the database so its files can be removed or replaced while the test goes on.
	 */
	private static void shutdown() throws Exception {
		DBHandlerBase db = new DBHandlerBase();
		db.executeSQL("SHUTDOWN");
		db.close();
	}

	private static int latestPackage() {
		DBHandlerBase db = new DBHandlerBase();
		int version = db.getLatesPackageNumber();
		db.close();
		return version;
	}

	@Test
	public void executeBackupKeepsFifteenArchivesThatRestoreReads() throws Exception {
		addPackage(4);
		File backupDB = new File("backupDB");
		backupDB.mkdir();
		long now = System.currentTimeMillis();
		for (int i = 0; i < 15; i++) {
			File old = new File(backupDB, "old" + i + ".tar.gz");
			old.createNewFile();
			// Archive i is i+1 hours old, so old0 is the newest and old14, fifteen hours old, is
			// the oldest.
			old.setLastModified(now - (i + 1) * 3600000L);
		}
		Configuration.executeBackup();
		File[] archives = Configuration.getFilesByModificationDateDescending("backupDB");
		// The new archive plus the fourteen newest old ones: the oldest is dropped so that fifteen
		// remain.
		assertEquals(15, archives.length);
		assertTrue(archives[0].getName().startsWith("ParagrafLex-"));
		assertFalse(new File(backupDB, "old14.tar.gz").exists());
		assertEquals(0, new File("backupTemp").listFiles().length);

		addPackage(5);
		assertEquals(5, latestPackage());
		shutdown();
		// Package 5 was added after the backup, so restoring the newest archive brings the latest
		// package back to 4.
		Configuration.restoreDatabase(archives[0].getName());
		assertEquals(4, latestPackage());
	}

	@Test
	public void repairDatabaseRestoresTheNewestArchive() throws Exception {
		addPackage(6);
		Configuration.executeBackup();
		File archive = Configuration.getFilesByModificationDateDescending("backupDB")[0];
		shutdown();
		for (File f : new File("data").listFiles())
			f.delete();
		ConfigurationManager cm = ConfigurationManager.getInstance();
		String packet = cm.getProperty("PacketNumber"), date = cm.getProperty("Date");
		try {
			ConfigurationManager.CLIENT_MODE = Boolean.FALSE;
			ConfigurationManager.databaseLoadedProperly = false;
			// With CLIENT_MODE false and an empty data folder, the constructor rebuilds the
			// database from the newest archive in backupDB, sets the run-state flags, and sets
			// PacketNumber and Date.
			DBHandlerBase db = new DBHandlerBase(); // empty data folder: repaired from backupDB
			assertTrue(ConfigurationManager.databaseLoadedProperly);
			assertEquals(ConfigurationManager.CONNECTION_TYPE.STANDALONE, ConfigurationManager.connectionType);
			assertEquals(6, db.getLatesPackageNumber());
			db.close();
			assertTrue(archive.exists());
			assertEquals("6", cm.getProperty("PacketNumber"));
			// Date is kept day first, then month, then year.
			assertEquals("06/03/2020", cm.getProperty("Date"));
		} finally {
			cm.setProperty("PacketNumber", packet);
			cm.setProperty("Date", date);
			cm.save();
		}
	}

	@Test
	public void databaseInitReadsTheNewestPackage() throws Exception {
		addPackage(3);
		addPackage(4);
		ConfigurationManager cm = ConfigurationManager.getInstance();
		String packet = cm.getProperty("PacketNumber");
		try {
			ConfigurationManager.CLIENT_MODE = Boolean.FALSE;
			Configuration.databaseInit();
			assertEquals(4, Configuration.latestPackageNumber.getVersion());
			assertEquals(Date.valueOf("2020-03-04"), Configuration.latestPackageNumber.getPackageDate());
			// refresh rereads the file, so this shows that databaseInit saved PacketNumber and did
			// not only set it in memory.
			cm.refresh();
			assertEquals("4", cm.getProperty("PacketNumber"));
		} finally {
			cm.setProperty("PacketNumber", packet);
			cm.save();
		}
	}
}
