package com.synevio.paragraph.common.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.After;
import org.junit.Test;

public class ConfigurationTest {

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
		Class.forName("org.hsqldb.jdbcDriver");

		ConfigurationManager.getInstance().setProperty("LoggerActivityOn", "no");
		Configuration.init(null);
		assertEquals(Level.OFF, Logger.getRootLogger().getLevel());
	}

	@Test
	public void compareStringsSRBFollowsTheSerbianAlphabet() throws Exception {
		Configuration.init(null);
		List<String> alphabet = Arrays.asList("cvet", "čaj", "ćup", "dugme", "džak", "đak", "lopta", "ljubav", "nož", "njiva", "sat", "šuma", "zec", "žaba");
		List<String> sorted = new ArrayList<String>(alphabet);
		Collections.shuffle(sorted);
		sorted.sort(Configuration::compareStringsSRB);
		assertEquals(alphabet, sorted);
		assertTrue(Configuration.compareStringsSRB("Ljubav", "lopta") > 0);
	}
}
