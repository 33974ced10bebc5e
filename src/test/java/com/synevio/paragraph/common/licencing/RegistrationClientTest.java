/*
 * Runs RegistrationClient against a separate Java process started from the stubs folder, which
 * listens on two free ports: one for HTTP and one for the LAN socket. startStub saves the five
 * connection settings, points them at that process and waits until its LAN port accepts. stopStub
 * kills the process and writes the saved values back. The tests check the strings each request
 * returns: the refusal "-3" with or without a "# " prefix, error codes for null input or a closed
 * HTTP port, and the packet numbers calc lists from an update server.
 */
package com.synevio.paragraph.common.licencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.synevio.paragraph.common.configuration.Configuration;
import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.netclient.HttpStandIns;

/**
 * RegistrationClient against stubs/LicenceServerStub.java, which always refuses.
 */
public class RegistrationClientTest {

	private static Process stub;
	private static int httpPort;
	private static int lanPort;
	/**
	 * The settings singleton is shared by every test here, so each change made below is undone
	 * afterwards.
	 */
	private static final ConfigurationManager cm = ConfigurationManager.getInstance();
	private static final String[] KEYS = { "FTPServer", "FTPPort", "FTPProxyUse", "LanHost", "LanPort" };
	/**
	 * Holds the value each entry of KEYS had before the class ran, index for index, so stopStub
	 * can put it back.
	 */
	private static final String[] saved = new String[KEYS.length];

	/**
	 * Binding to port 0 lets the operating system pick an unused port; the socket closes on return
	 * so the stub process can bind the same number.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@BeforeClass
	public static void startStub() throws Exception {
		// Saving must come before pointAtStub, otherwise the stub's values would be saved and
		// restored instead of the earlier ones.
		for (int i = 0; i < KEYS.length; i++)
			saved[i] = cm.getProperty(KEYS[i]);
		httpPort = freePort();
		lanPort = freePort();
		// Runs the stub as a single-file source program with the test JVM's own java binary,
		// passing both ports as arguments; inheritIO sends the stub's output to the test's
		// console.
		stub = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				new File(System.getProperty("basedir"), "stubs/LicenceServerStub.java").getPath(), "" + httpPort, "" + lanPort)
				.inheritIO().start();
		pointAtStub();
		// Polls the LAN port up to 300 times, 100 ms apart, so setup waits at most about 30
		// seconds; the first connection that opens returns at once.
		for (int i = 0; i < 300; i++) {
			try (Socket s = new Socket("localhost", lanPort)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
	}

	private static void pointAtStub() {
		cm.setProperty("FTPServer", "localhost");
		cm.setProperty("FTPPort", "" + httpPort);
		cm.setProperty("FTPProxyUse", "no");
		cm.setProperty("LanHost", "localhost");
		cm.setProperty("LanPort", "" + lanPort);
	}

	@AfterClass
	public static void stopStub() {
		// destroy asks the process to end and does not wait for it to exit.
		stub.destroy();
		// Puts back the values saved in startStub, key by key.
		for (int i = 0; i < KEYS.length; i++)
			cm.setProperty(KEYS[i], saved[i]);
	}

	@Test
	public void everyRequestReachesTheServerAndIsRefused() throws Exception {
		// Every request reaches the stub, whose refusal comes back as "-3". The full registration
		// form, getLicenceNumber and getAppLicationTypeMask add a "# " prefix, the renewal form
		// with an old licence does not, and the socket registration keeps a trailing newline.
		assertEquals("# -3", new RegistrationClient("TEST-APP", "TEST-CODE", "Pera Peric", "011", "064", "a@b.c", true, true, true).getLicence());
		assertEquals("-3", new RegistrationClient("TEST-APP", "TEST-CODE", "old licence").getLicence());
		assertEquals("# -3", new RegistrationClient("TEST-APP").getLicenceNumber());
		assertEquals("# -3", new RegistrationClient("TEST-APP").getAppLicationTypeMask());
		// The same refusal reads as deactivated, both through idDeactivated and as
		// STATUS_DEACTIVATED from getStatus.
		assertTrue(new RegistrationClient("TEST-APP").idDeactivated());
		assertEquals(RegistrationClient.STATUS_DEACTIVATED, new RegistrationClient("TEST-APP").getStatus());
		assertEquals("-3\n", new RegistrationClient().registerClientOverSocket());
	}

	@Test
	public void failuresMapToErrorCodes() throws Exception {
		// A null application name, or a null code on the renewal form, gives ERROR_NULL without
		// the prefix.
		assertEquals("" + ErrorCodes.ERROR_NULL, new RegistrationClient(null).getLicence());
		assertEquals("" + ErrorCodes.ERROR_NULL, new RegistrationClient("TEST-APP", null, "old licence").getLicence());
		// Pointing FTPPort at a fresh port where nothing listens makes the HTTP request fail to
		// connect. The finally block restores the stub's port so later tests still reach it.
		cm.setProperty("FTPPort", "" + freePort());
		try {
			assertEquals("# " + ErrorCodes.ERROR_IN_CONNECTION, new RegistrationClient("TEST-APP", "TEST-CODE").getLicence());
			assertEquals("" + ErrorCodes.ERROR_IN_CONNECTION, new RegistrationClient("TEST-APP", "TEST-CODE", "old licence").getLicence());
			// An unreachable server gives status -1, and idDeactivated is then false, so a
			// connection failure does not count as a deactivation.
			assertEquals(-1, new RegistrationClient("TEST-APP").getStatus());
			assertFalse(new RegistrationClient("TEST-APP").idDeactivated());
		} finally {
			cm.setProperty("FTPPort", "" + httpPort);
		}
	}

	@Test
	public void calcListsTheUpdateServersPacketsFromTheNextOn() throws Exception {
		// HttpStandIns refreshes the settings when it is built, so after it stops, pointAtStub
		// sets the stub's values again for the other tests.
		HttpStandIns updateServer = new HttpStandIns(); // the update server of the settings
		try {
			// next is one past the latest package number the configuration knows. For example,
			// with a latest version of 40, files 40, 41 and 44 are served and calc must return
			// [41, 44], leaving out 40. The leading slash of UserFolder is dropped because put
			// resolves the path under the served folder.
			int next = Configuration.latestPackageNumber.getVersion() + 1;
			String folder = cm.getProperty("UserFolder").replaceFirst("^/", "") + "/";
			for (int n : new int[] { next - 1, next, next + 3 })
				updateServer.put(folder + n + ".pkg", "packet", 0);
			assertEquals(Arrays.asList(next, next + 3), RegistrationClient.calc());
		} finally {
			updateServer.stop();
			pointAtStub();
		}
	}
}
