/*
 * Drives NetClient through one FTP session against an in-process Apache FtpServer, both directly
 * and through three proxy routes: a site-login FTP proxy run as a separate Java process, and
 * SOCKS4 and SOCKS5 on port 1080. start fills the served folder with packet files of known bytes,
 * sizes and times, and makes the server answer a successful login with SUPER_MASK. runRoute then
 * checks that connect stores that number in the settings and the document filter, and that
 * listings, downloads, dates and sizes match. Further tests check which names a listing keeps and
 * which exception each wrong credential raises.
 */
package com.synevio.paragraph.common.netclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.database.DocumentFilter;
import com.synevio.paragraph.common.netclient.common.FileSizeBean;
import com.synevio.paragraph.common.netclient.common.FilesAndSizes;
import com.synevio.paragraph.common.netclient.exceptions.ConnectException;
import com.synevio.paragraph.common.netclient.exceptions.WrongLoginException;

import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.message.MessageResource;
import org.apache.ftpserver.message.MessageResourceFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * NetClient's FTP routes against Apache MINA FtpServer on 127.0.0.1:2121 (passive ports 2130-2134),
 * whose 230 login reply carries SUPER_MASK: direct, through stubs/SiteFtpProxyStub.java on 2122
 * (data ports 2135-2139), and through dante-server on 1080 (SOCKS4, SOCKS5 with user ftpsocks).
 */
public class NetClientFtpTest {

	/**
	 * The number the server sends as its 230 login text; connect must carry it into the SuperMask
	 * setting.
	 */
	static final int SUPER_MASK = 4711;
	static final ServerInfo SERVER = new ServerInfo("127.0.0.1", 2121L, "paket", "tajna", ServerInfo.DIRECT_ACCESS_FTP);
	/**
	 * start fills the two arrays with different patterns, so a download that returned the other
	 * file or shifted bytes fails assertArrayEquals.
	 */
	static final byte[] ONE = new byte[1000], TWO = new byte[5000];
	/**
	 * Modification time of 1.pkg in epoch milliseconds, set in start and compared with getDate in
	 * runRoute.
	 */
	static long oneTime;
	static FtpServer ftp;
	static Process siteProxy;

	@BeforeClass
	public static void start() throws Exception {
		// Set before anything here reads the settings, as PacketTest.Db.clean also does.
		ConfigurationManager.CLIENT_MODE = Boolean.FALSE;
		// TWO[i] is i*7 cut to a byte, so i=40 gives 280, stored as 24. ONE counts down from 255,
		// so ONE[0] is -1 as a signed byte and ONE[255] is 0.
		for (int i = 0; i < TWO.length; i++) {
			TWO[i] = (byte) (i * 7);
			if (i < ONE.length) ONE[i] = (byte) (255 - i);
		}
		Path home = Files.createTempDirectory("ftp");
		Files.write(home.resolve("1.pkg"), ONE);
		Files.write(home.resolve("2.pkg"), TWO);
		// The served names exercise the listing rules. "0012.pkg" must be read as packet 12,
		// "a1.pkg" and "LIESMICH" are not numbers, and "3" is a directory, so only 1, 2, 7 and 12
		// remain.
		Files.write(home.resolve("0012.pkg"), new byte[123]);
		Files.write(home.resolve("a1.pkg"), new byte[7]);
		Files.write(home.resolve("7.pkg"), new byte[900]);
		Files.write(home.resolve("LIESMICH"), new byte[3]);
		Files.createDirectory(home.resolve("3"));
		// Yesterday at 10:30 local time keeps the file recent, so the server lists it with hours
		// and minutes. It falls on a whole minute, so a date read from a minute-resolution listing
		// can still equal it exactly.
		oneTime = LocalDate.now().minusDays(1).atTime(10, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		Files.setLastModifiedTime(home.resolve("1.pkg"), FileTime.fromMillis(oneTime));
		// an old packet is listed with its year: "Dec  5  2024 7.pkg"
		Files.setLastModifiedTime(home.resolve("7.pkg"), FileTime.fromMillis(LocalDate.of(2024, 12, 5).atTime(10, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));

		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(2121);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassivePorts("2130-2134");
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		factory.addListener("default", listener.createListener());
		// The single account has SERVER's username and password, and its home is the temp folder,
		// so a login lands among the packets.
		BaseUser user = new BaseUser();
		user.setName(SERVER.getUsername());
		user.setPassword(SERVER.getPassword());
		user.setHomeDirectory(home.toString());
		factory.getUserManager().save(user);
		// the login reply "230 4711" carries the document-access number
		MessageResource messages = new MessageResourceFactory().createMessageResource();
		// Wraps the default message resource and replaces only the reply to a successful PASS
		// (code 230) with SUPER_MASK, so the login reply reads "230 4711". Every other code, and
		// the language lookups, go to the default.
		factory.setMessageResource(new MessageResource() {
			public String getMessage(int code, String subId, String language) {
				return code == 230 && "PASS".equals(subId) ? String.valueOf(SUPER_MASK) : messages.getMessage(code, subId, language);
			}
			public Map<String, String> getMessages(String language) {
				return messages.getMessages(language);
			}
			public List<String> getAvailableLanguages() {
				return messages.getAvailableLanguages();
			}
		});
		ftp = factory.createServer();
		ftp.start();

		// The site proxy runs as a single-file Java program with port 2122, its own login and
		// password, and data ports 2135-2139. Its output goes to site-proxy.log in the working
		// directory.
		siteProxy = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				new File(System.getProperty("basedir"), "stubs/SiteFtpProxyStub.java").getPath(),
				"2122", "proksi", "prolaz", "2135", "2139").redirectErrorStream(true)
				.redirectOutput(new File("site-proxy.log")).start();
		// Waits for the proxy's port to accept, trying 102 times 200 ms apart (about 20 seconds)
		// before rethrowing the last connection error.
		for (int i = 0; ; i++) {
			try (Socket s = new Socket("127.0.0.1", 2122)) {
				break;
			} catch (java.io.IOException e) {
				if (i > 100) throw e;
				Thread.sleep(200);
			}
		}
	}

	@AfterClass
	public static void stop() {
		// The null checks cover a start that failed before the server or the process was created.
		if (siteProxy != null) siteProxy.destroy();
		if (ftp != null) ftp.stop();
	}

	/** connect, list, two downloads, date, size, a third download, refresh, size, disconnect. */
	static void runRoute(NetClient client) throws Exception {
		// Resetting both copies of the mask to 0 first means the checks for 4711 below pass only
		// if this connect wrote them.
		ConfigurationManager.getInstance().setProperty("SuperMask", "0");
		DocumentFilter.getInstance().setSuperMask(0);
		assertTrue(client.connect());
		// The settings are reread before checking, so connect must have stored the mask where a
		// refresh still finds it.
		ConfigurationManager.getInstance().refresh();
		assertEquals(SUPER_MASK, ConfigurationManager.getInstance().getSuperMask());
		assertEquals(SUPER_MASK, DocumentFilter.getInstance().superMask);
		// The newest packet is the highest numeric name, 12, taken from "0012.pkg".
		assertEquals(Long.valueOf(12), client.getFilesAndSizes().getTheNewestPacket());
		assertArrayEquals(ONE, readAll(client.download("1.pkg")));
		assertArrayEquals(TWO, readAll(client.download("2.pkg")));
		assertEquals(oneTime, client.getDate("1.pkg").getTime());
		assertEquals(TWO.length, client.getSize("2.pkg"));
		// 1.pkg is fetched again after a date query and a size query, so a finished transfer must
		// leave the session able to serve further transfers.
		assertArrayEquals(ONE, readAll(client.download("1.pkg")));
		// refresh must succeed on a session that has already transferred files, and the getSize
		// after it shows the session still answers.
		assertTrue(client.refresh());
		assertEquals(ONE.length, client.getSize("1.pkg"));
		assertTrue(client.disconnect());
	}

	static byte[] readAll(InputStream in) throws Exception {
		return in.readAllBytes();
	}

	@Test
	public void directFtp() throws Exception {
		runRoute(new NetClient(SERVER));
	}

	@Test
	public void siteProxyFtp() throws Exception {
		// The site-proxy route takes the proxy's own login and, as a second argument, the target
		// SERVER.
		runRoute(new NetClient(new ServerInfo("127.0.0.1", 2122L, "proksi", "prolaz", ServerInfo.SITE_AUTHORIZATION_FTP), SERVER));
	}

	@Test
	public void socks4Ftp() throws Exception {
		// SOCKS4 carries only a user ID and no password, so the password is empty.
		runRoute(new NetClient(new ServerInfo("127.0.0.1", 1080L, "paket", "", ServerInfo.SOCKS4_AUTHORIZATION_FTP), SERVER));
	}

	@Test
	public void socks5Ftp() throws Exception {
		// SOCKS5 authenticates with the proxy's own username and password.
		runRoute(new NetClient(new ServerInfo("127.0.0.1", 1080L, "ftpsocks", "ftpsocks5", ServerInfo.SOCKS5_AUTHORIZATION_FTP), SERVER));
	}

	/** Directories and non-numeric names are skipped, names are read as numbers, sizes from the size column, old packets too. */
	@Test
	public void listingSkipsDirectoriesAndNonNumericNames() throws Exception {
		// The listing is taken and the session closed before the listing is read, so FilesAndSizes
		// must keep its data without the connection.
		NetClient client = new NetClient(SERVER);
		client.connect();
		FilesAndSizes list = client.getFilesAndSizes();
		client.disconnect();
		// A TreeMap sorts by packet number, giving a fixed string to compare: packets 1, 2, 7 and
		// 12 with sizes 1000, 5000, 900 and 123 bytes.
		Map<Long, Long> sizes = new TreeMap<Long, Long>();
		for (FileSizeBean bean : list.getFileSizeArray())
			sizes.put(bean.fileName, bean.fileSize);
		// 7.pkg is old enough to be listed with a year instead of a time, and it is still read
		// with its 900-byte size.
		assertEquals("{1=1000, 2=5000, 7=900, 12=123}", sizes.toString());
		assertEquals(Long.valueOf(12), list.getTheNewestPacket());
	}

	/** Wrong server or proxy credentials fail connect on every route, and SuperMask stays. */
	@Test
	public void wrongCredentialsFailConnect() throws Exception {
		// Only the password differs from SERVER.
		ServerInfo badServer = new ServerInfo("127.0.0.1", 2121L, "paket", "pogresna", ServerInfo.DIRECT_ACCESS_FTP);
		// SuperMask is set to "3" so the final check shows that no failed connect wrote the mask.
		ConfigurationManager.getInstance().setProperty("SuperMask", "3");
		// A wrong server password gives WrongLoginException both directly and through SOCKS4. A
		// wrong proxy password, or a wrong server password behind the site proxy, gives
		// ConnectException.
		expectFailure(new NetClient(badServer), WrongLoginException.class);
		// SOCKS4 with an empty user ID still reaches the server, so the failure comes from the
		// server's login.
		expectFailure(new NetClient(new ServerInfo("127.0.0.1", 1080L, "", "", ServerInfo.SOCKS4_AUTHORIZATION_FTP), badServer), WrongLoginException.class);
		expectFailure(new NetClient(new ServerInfo("127.0.0.1", 1080L, "ftpsocks", "pogresna", ServerInfo.SOCKS5_AUTHORIZATION_FTP), SERVER), ConnectException.class);
		expectFailure(new NetClient(new ServerInfo("127.0.0.1", 2122L, "proksi", "pogresna", ServerInfo.SITE_AUTHORIZATION_FTP), SERVER), ConnectException.class);
		expectFailure(new NetClient(new ServerInfo("127.0.0.1", 2122L, "proksi", "prolaz", ServerInfo.SITE_AUTHORIZATION_FTP), badServer), ConnectException.class);
		assertEquals("3", ConfigurationManager.getInstance().getProperty("SuperMask"));
	}

	/**
	 * The exact class is compared, so a subclass of the expected exception fails the test. fail
	 * throws an AssertionError, an Error, which the catch for Exception does not take.
	 */
	static void expectFailure(NetClient client, Class<? extends Exception> expected) {
		try {
			client.connect();
			fail("connect passed");
		} catch (Exception e) {
			assertEquals(expected, e.getClass());
		}
	}

	/** A refused login leaves nothing connected: the same client is refused the same way again. */
	@Test
	public void aRefusedLoginLeavesTheClientReusable() throws Exception {
		ServerInfo badServer = new ServerInfo("127.0.0.1", 2121L, "paket", "pogresna", ServerInfo.DIRECT_ACCESS_FTP);
		expectFailureTwice(new NetClient(badServer), WrongLoginException.class);
		expectFailureTwice(new NetClient(new ServerInfo("127.0.0.1", 2122L, "proksi", "prolaz", ServerInfo.SITE_AUTHORIZATION_FTP), badServer), ConnectException.class);
	}

	/**
	 * Connects twice with one client; both attempts must fail with the same class and message, so
	 * a second failure that differed from the first would show up.
	 */
	static void expectFailureTwice(NetClient client, Class<? extends Exception> expected) {
		String[] messages = new String[2];
		for (int i = 0; i < 2; i++) {
			try {
				client.connect();
				fail("connect passed");
			} catch (Exception e) {
				assertEquals(expected, e.getClass());
				messages[i] = e.getMessage();
			}
		}
		assertEquals(messages[0], messages[1]);
	}
}
