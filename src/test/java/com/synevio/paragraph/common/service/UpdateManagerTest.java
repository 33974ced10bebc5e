/*
 * Runs UpdateManager against the local HTTP server from HttpStandIns, which serves files from
 * packets/silent and packets/verbose. Before each test the five local names are deleted, and
 * app-old.jar is rewritten so that it is newer than the server copy. After each test they are
 * deleted again, the saved updater list and UPDATERJARNAMES are put back, and the configuration is
 * refreshed. A daemon thread presses the "Da" button on every confirmation dialog, so verbose
 * downloads go ahead without a person. The second test sets a wrong password and expects the
 * server's refusal to come back as WrongLoginException.
 */
package com.synevio.paragraph.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.synevio.paragraph.common.configuration.Configuration;
import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.netclient.HttpStandIns;
import com.synevio.paragraph.common.netclient.exceptions.WrongLoginException;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The program update from the update-server stand-in into the program's folder (the
 * working directory), starting, as the program does, from the updater list on the server.
 */
public class UpdateManagerTest {

	/**
	 * LOCAL[0] is the updater list, so its bytes are saved before each test and restored after it.
	 */
	private static final String[] LOCAL = { "conf/updater.properties", "resource_classic.properties", "app-old.jar", "app-tool.jar", "app-help.jar" };
	private static HttpStandIns standIns;
	private byte[] savedUpdaterList;
	private String savedNames;

	@BeforeClass
	public static void startServers() throws Exception {
		standIns = new HttpStandIns();
		// Served files are dated a minute back, so the copies the test writes locally are newer
		// than them.
		long now = System.currentTimeMillis() - 60000;
		// app-missing.jar is listed but never served.
		standIns.put("packets/silent/conf/updater.properties", "conf/updater.properties,resource_classic.properties,app-old.jar,app-tool.jar,app-help.jar,app-missing.jar", now);
		standIns.put("packets/silent/resource_classic.properties", "title=new", now);
		// This copy has a fixed old timestamp, so the app-old.jar written in localFiles is newer
		// and must stay as "newer here".
		standIns.put("packets/silent/app-old.jar", "old on the server", 946684800000L);
		standIns.put("packets/verbose/app-tool.jar", "tool", now);
		standIns.put("packets/verbose/app-help.jar", "help", now);
	}

	@AfterClass
	public static void stopServers() throws Exception {
		standIns.stop();
	}

	@Before
	public void localFiles() throws Exception {
		File list = new File(LOCAL[0]);
		savedUpdaterList = list.exists() ? Files.readAllBytes(list.toPath()) : null;
		savedNames = Configuration.UPDATERJARNAMES;
		for (String name : LOCAL)
			new File(name).delete();
		Files.writeString(new File("app-old.jar").toPath(), "newer here");
	}

	@After
	public void restore() throws Exception {
		for (String name : LOCAL)
			new File(name).delete();
		if (savedUpdaterList != null)
			Files.write(new File(LOCAL[0]).toPath(), savedUpdaterList);
		Configuration.UPDATERJARNAMES = savedNames;
		ConfigurationManager.getInstance().refresh();
	}

	/** Answers "Da" to every confirmation dialog shown while the updater runs, and counts them. */
	private static Thread answerDialogs(AtomicInteger asked) {
		// Polls every 50 ms over all windows. For each showing JDialog that has a "Da" button, it
		// counts the dialog, clicks the button on the Swing thread, and then waits until the
		// dialog is hidden, so one dialog is never counted twice.
		Thread answering = new Thread(() -> {
			try {
				while (true) {
					for (Window window : Window.getWindows())
						if (window instanceof JDialog && window.isShowing()) {
							AbstractButton yes = find(window, "Da");
							if (yes != null) {
								asked.incrementAndGet();
								// the option pane clears its value when its shown event arrives, so a
								// click before that would close the dialog unanswered
								Thread.sleep(300);
								SwingUtilities.invokeLater(yes::doClick);
								while (window.isShowing())
									Thread.sleep(20);
							}
						}
					Thread.sleep(50);
				}
			} catch (InterruptedException e) {
			}
		});
		// Daemon, so a poller left running cannot keep the JVM alive. The tests interrupt it in
		// finally, which makes a sleep throw and ends the loop.
		answering.setDaemon(true);
		answering.start();
		return answering;
	}

	private static AbstractButton find(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
			// Depth first. A match inside a nested container is searched twice: once to test for
			// it and once to return it.
			if (c instanceof Container && find((Container) c, text) != null)
				return find((Container) c, text);
		}
		return null;
	}

	@Test
	public void getFilesFetchesNewerFilesAndAsksForVerboseOnes() throws Exception {
		// Only the updater list's name is known locally. The list fetched from the server supplies
		// the other names for the second pass.
		Configuration.UPDATERJARNAMES = "conf/updater.properties";
		UpdateManager updater = new UpdateManager(".");
		AtomicInteger asked = new AtomicInteger();
		Thread answering = answerDialogs(asked);
		JTextArea log = new JTextArea();
		try {
			// updater list 1, in its second pass resource_classic.properties 100 + 1, two verbose jars 1 + 1
			assertEquals(104, updater.getFiles(null, log));
			// A single question covers both verbose jars.
			assertEquals(1, asked.get());
			// Only verbose downloads are logged, each line preceded by a newline.
			assertEquals("\nDownloaded: app-tool.jar\nDownloaded: app-help.jar", log.getText());
			assertEquals("title=new", Files.readString(new File("resource_classic.properties").toPath()));
			assertEquals("newer here", Files.readString(new File("app-old.jar").toPath()));
			assertEquals("tool", Files.readString(new File("app-tool.jar").toPath()));
			// getDate takes the path below packets and returns the server's modification time for
			// that file.
			assertEquals(standIns.served.resolve("packets/silent/app-old.jar").toFile().lastModified(), updater.getDate("silent/app-old.jar").getTime());
			// nothing is newer on the server any more; a new updater asks once more, for the
			// verbose name that is neither here nor on the server
			assertEquals(0, new UpdateManager().getFiles(null, log));
			assertEquals(2, asked.get());
		} finally {
			answering.interrupt();
		}
	}

	@Test
	public void wrongPasswordStopsTheUpdateWithTheLicenceMessage() throws Exception {
		// Only the password differs from the first test. The server's refusal must surface as
		// WrongLoginException carrying the licence message.
		ConfigurationManager.getInstance().setProperty("Password", "wrong");
		Configuration.UPDATERJARNAMES = "app-tool.jar";
		try {
			new UpdateManager().getFiles(null, new JTextArea());
			fail("401 accepted");
		} catch (WrongLoginException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Vaša licenca više nije važeca."));
		}
	}
}
