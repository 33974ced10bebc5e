/*
 * Tests NetClient's HTTP routes as the settings select them: with no proxy type
 * NetConnectorDirectHTTP, with "BASIC" NetConnectorCommonProxyHTTP, and with "NTLM"
 * NetConnectorCommonProxyHTTP_NTLM on the NTLM port. One HttpStandIns serves a packets folder for
 * the whole class, and the refresh after each test undoes the settings it changed. Each connector
 * must list, download, size and date the same two packets. Refused logins and missing files must
 * give the expected exceptions, nulls and zeros.
 */
package com.synevio.paragraph.common.netclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.netclient.common.FileSizeBean;
import com.synevio.paragraph.common.netclient.common.FilesAndSizes;
import com.synevio.paragraph.common.netclient.exceptions.WrongLoginException;
import com.synevio.paragraph.common.netclient.exceptions.WrongProxyHostException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The three HTTP connectors, chosen by NetClient from the settings, against the
 * update-server stand-in, directly, through tinyproxy (Basic) and through the NTLM stand-in.
 */
public class NetClientHTTPTest {

	private static HttpStandIns standIns;
	private static File first, second;

	@BeforeClass
	public static void startServers() throws Exception {
		standIns = new HttpStandIns();
		// first gets a fixed old modification time, so its date differs clearly from second's.
		first = standIns.put("packets/1.pkg", "first packet", 946684800000L);
		// Dividing by 1000 and multiplying back drops the milliseconds, so 1234567 becomes
		// 1234000. A date carried in whole seconds, as HTTP dates are, can then equal lastModified
		// exactly.
		second = standIns.put("packets/12.pkg", "second packet, longer", System.currentTimeMillis() / 1000 * 1000);
		// readme.txt has no numeric name, so the listing must leave it out.
		standIns.put("packets/readme.txt", "not a packet", 0);
	}

	@AfterClass
	public static void stopServers() throws Exception {
		standIns.stop();
	}

	@After
	public void restoreSettings() {
		ConfigurationManager.getInstance().refresh();
	}

	/** The client a caller builds from the settings: direct, or through the configured proxy. */
	private static NetClient client(String proxyType) {
		String folder = ConfigurationManager.getInstance().getProperty("UserFolder");
		if (proxyType == null)
			return new NetClient(ServerInfo.getOriginSeverInfo(), folder);
		// ProxyAuthorizationType selects the connector. For NTLM the proxy port moves to the NTLM
		// server's port, while BASIC keeps the configured FTPProxyPort.
		ConfigurationManager.getInstance().setProperty("ProxyAuthorizationType", proxyType);
		if (proxyType.equals("NTLM"))
			ConfigurationManager.getInstance().setProperty("FTPProxyPort", String.valueOf(HttpStandIns.NTLM_PROXY_PORT));
		return new NetClient(ServerInfo.getProxySeverInfo(), ServerInfo.getOriginSeverInfo(), folder);
	}

	private static void runAll(NetClient client, Class<?> connector) throws Exception {
		// The connector class is checked first, so each test confirms which connector the settings
		// chose.
		assertEquals(connector, client.theConnector.getClass());
		assertTrue(client.connect());
		FilesAndSizes listing = client.getFilesAndSizes();
		assertEquals(Long.valueOf(12), listing.getTheNewestPacket());
		List<String> entries = new ArrayList<>();
		for (FileSizeBean bean : listing.getFileSizeArray())
			entries.add(bean.fileName + ":" + bean.fileSize);
		// Sizes are the byte lengths of the texts: "first packet" is 12 bytes and "second packet,
		// longer" is 21.
		assertEquals("[1:12, 12:21]", entries.toString());
		assertArrayEquals("first packet".getBytes(), client.download("1.pkg").readAllBytes());
		assertArrayEquals("second packet, longer".getBytes(), client.download("12.pkg").readAllBytes());
		// Reports the bytes of the last download only, 21 from 12.pkg, not the sum 33 of both.
		assertEquals(21, client.getDownloadProgress());
		assertEquals(12, client.getSize("1.pkg"));
		assertEquals(21, client.getSize("12.pkg"));
		assertEquals(first.lastModified(), client.getDate("1.pkg").getTime());
		assertEquals(second.lastModified(), client.getDate("12.pkg").getTime());
		assertTrue(client.refresh());
		assertTrue(client.disconnect());
	}

	@Test
	public void directConnector() throws Exception {
		runAll(client(null), NetConnectorDirectHTTP.class);
	}

	@Test
	public void basicProxyConnector() throws Exception {
		runAll(client("BASIC"), NetConnectorCommonProxyHTTP.class);
	}

	@Test
	public void ntlmProxyConnector() throws Exception {
		runAll(client("NTLM"), NetConnectorCommonProxyHTTP_NTLM.class);
	}

	/** The refused connect closes its socket, so the same client answers the next calls. */
	@Test(timeout = 60000)
	public void wrongServerPasswordGivesTheLicenceMessage() throws Exception {
		// The settings are refreshed each time round, so the previous proxy type's settings are
		// gone before the wrong password is set.
		for (String proxyType : new String[] { null, "BASIC", "NTLM" }) {
			ConfigurationManager.getInstance().refresh();
			ConfigurationManager.getInstance().setProperty("Password", "wrong");
			NetClient client = client(proxyType);
			try {
				client.connect();
				fail("401 accepted via " + proxyType);
			} catch (WrongLoginException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("Vaša licenca više nije važeca."));
			}
			// After the refused connect, both a new client and the refused one return null from
			// download and 0 from getSize. The test's 60-second timeout ends it if a call blocks.
			assertNull(client(proxyType).download("1.pkg"));
			assertNull(client.download("1.pkg"));
			assertEquals(0, client.getSize("1.pkg"));
		}
	}

	/**
	 * Tinyproxy 1.11 answers 407 to a request without proxy credentials (and 401 to wrong ones),
	 * the NTLM stand-in answers 407 to a wrong NTLM response.
	 */
	@Test
	public void refusedProxyAuthenticationGives407() throws Exception {
		for (String proxyType : new String[] { "BASIC", "NTLM" }) {
			ConfigurationManager.getInstance().refresh();
			// BASIC is refused by clearing the proxy username and NTLM by a wrong proxy password;
			// both must end in WrongProxyHostException.
			ConfigurationManager.getInstance().setProperty(proxyType.equals("BASIC") ? "FTPProxyUsername" : "FTPProxyPassword",
					proxyType.equals("BASIC") ? "" : "wrong");
			NetClient client = client(proxyType);
			try {
				client.connect();
				fail("407 accepted via " + proxyType);
			} catch (WrongProxyHostException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("Nije uspela proxy autorizacija!"));
			}
			// A fresh client built from the same refused settings still gets null from download.
			assertNull(client(proxyType).download("1.pkg"));
		}
	}

	@Test
	public void missingFile() throws Exception {
		// No 2.pkg is served, so every route gives null for download and date and 0 for size, with
		// no connect called first.
		for (String proxyType : new String[] { null, "BASIC", "NTLM" }) {
			NetClient client = client(proxyType);
			assertNull(client.download("2.pkg"));
			assertEquals(0, client.getSize("2.pkg"));
			assertNull(client.getDate("2.pkg"));
		}
	}
}
