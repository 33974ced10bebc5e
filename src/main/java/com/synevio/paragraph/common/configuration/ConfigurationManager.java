/*
 * Holds the application's settings, read from conf/config.properties under the working directory,
 * as one shared instance, together with the run-state flags that the database connection sets.
 * Values written with setProperty are readable at once; save writes them back to the same file and
 * refresh reads the file again, so a change made by another instance or program is picked up.
 */
package com.synevio.paragraph.common.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ConfigurationManager {

	private static final Logger logger = Logger.getLogger(ConfigurationManager.class);

	/**
	 * Connection modes that DBHandlerBase records in connectionType.
	 */
	public enum CONNECTION_TYPE { CLIENT, STANDALONE }

	/** The base folder: the working directory the program was started from. */
	public static String COMMON_home_path = new File("").getAbsolutePath();

	/** null: try the HSQLDB server first; false: open the file database directly. */
	public static Boolean CLIENT_MODE = null;

	public static CONNECTION_TYPE connectionType;

	public static boolean databaseLoadedProperly = false;

	private static final String CONFIG_FILE = "conf/config.properties";

	private static ConfigurationManager instance;

	private final Properties properties = new Properties();

	private ConfigurationManager() {
		refresh();
	}

	public static synchronized ConfigurationManager getInstance() {
		if (instance == null)
			instance = new ConfigurationManager();
		return instance;
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	/**
	 * Reads the settings file again; on failure the values held so far stay.
	 */
	public void refresh() {
		try (InputStream in = new FileInputStream(CONFIG_FILE)) {
			properties.load(in);
		} catch (IOException e) {
			logger.error("Cannot read " + CONFIG_FILE + " :: " + e.getMessage());
		}
	}

	/**
	 * Writes the settings back to the settings file; a failure is logged.
	 */
	public void save() {
		try (OutputStream out = new FileOutputStream(CONFIG_FILE)) {
			properties.store(out, null);
		} catch (IOException e) {
			logger.error("Cannot save " + CONFIG_FILE + " :: " + e.getMessage());
		}
	}

	public long getSuperMask() {
		return Long.parseLong(getProperty("SuperMask").trim());
	}
}
