/*
 * Stand-in for an FTP proxy of the "SITE host:port" kind, for NetConnectorSiteFTP (ServerInfo type 1).
 * A client logs in at the proxy (USER/PASS checked against the arguments), then sends
 * SITE host:port; the proxy connects to that FTP server, relays its greeting, and from then on
 * relays every command and reply. A 227 reply is rewritten to a passive port of the proxy's own
 * (taken from the given range), and the data connection made to it is relayed to the server's.
 *
 * Start: java stubs/SiteFtpProxyStub.java <port> <user> <password> <firstDataPort> <lastDataPort>
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SiteFtpProxyStub {

	static String user, password;
	static int firstDataPort, lastDataPort;
	static final Pattern PASV = Pattern.compile("(\\d+),(\\d+),(\\d+),(\\d+),(\\d+),(\\d+)");

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		user = args[1];
		password = args[2];
		firstDataPort = Integer.parseInt(args[3]);
		lastDataPort = Integer.parseInt(args[4]);
		try (ServerSocket listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
			System.out.println("SITE FTP proxy on " + port);
			while (true) {
				Socket client = listener.accept();
				new Thread(() -> session(client)).start();
			}
		}
	}

	static void session(Socket client) {
		try (client) {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
			Writer out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.ISO_8859_1);
			reply(out, "220 SITE FTP proxy ready");
			String givenUser = null;
			boolean loggedIn = false;
			String line;
			while ((line = in.readLine()) != null) {
				String[] parts = line.trim().split(" ", 2);
				String command = parts[0].toUpperCase();
				String arg = parts.length > 1 ? parts[1].trim() : "";
				if (command.equals("USER")) {
					givenUser = arg;
					loggedIn = false;
					reply(out, "331 Password required for proxy user " + arg);
				} else if (command.equals("PASS") && givenUser != null) {
					loggedIn = givenUser.equals(user) && arg.equals(password);
					reply(out, loggedIn ? "230 Proxy login ok" : "530 Proxy login incorrect");
				} else if (command.equals("QUIT")) {
					reply(out, "221 Goodbye");
					return;
				} else if (!loggedIn) {
					reply(out, "530 Log in to the proxy first");
				} else if (command.equals("SITE") && arg.lastIndexOf(':') > 0) {
					String host = arg.substring(0, arg.lastIndexOf(':'));
					int port = Integer.parseInt(arg.substring(arg.lastIndexOf(':') + 1));
					Socket server;
					try {
						server = new Socket(host, port);
					} catch (IOException e) {
						reply(out, "421 Cannot connect to " + arg + ": " + e.getMessage());
						continue;
					}
					relay(client, in, out, server);
					return;
				} else {
					reply(out, "500 Expected SITE host:port");
				}
			}
		} catch (IOException e) {
			System.out.println("session ended: " + e);
		}
	}

	/** Client lines go to the server as they are; server lines come back, 227 rewritten. */
	static void relay(Socket client, BufferedReader clientIn, Writer clientOut, Socket server) throws IOException {
		try (server) {
			Writer serverOut = new OutputStreamWriter(server.getOutputStream(), StandardCharsets.ISO_8859_1);
			Thread up = new Thread(() -> {
				try {
					String line;
					while ((line = clientIn.readLine()) != null) {
						serverOut.write(line + "\r\n");
						serverOut.flush();
					}
				} catch (IOException e) {
				}
				close(server);
			});
			up.start();
			BufferedReader serverIn = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.ISO_8859_1));
			String line;
			while ((line = serverIn.readLine()) != null) {
				Matcher m = PASV.matcher(line);
				if (line.startsWith("227") && m.find()) {
					String dataHost = m.group(1) + "." + m.group(2) + "." + m.group(3) + "." + m.group(4);
					int dataPort = Integer.parseInt(m.group(5)) * 256 + Integer.parseInt(m.group(6));
					ServerSocket passive = openPassive();
					if (passive == null) {
						line = "425 No free passive port on the proxy";
					} else {
						byte[] a = client.getLocalAddress().getAddress();
						int p = passive.getLocalPort();
						line = "227 Entering Passive Mode (" + (a[0] & 0xff) + "," + (a[1] & 0xff) + "," + (a[2] & 0xff) + ","
								+ (a[3] & 0xff) + "," + (p / 256) + "," + (p % 256) + ")";
						new Thread(() -> dataRelay(passive, dataHost, dataPort)).start();
					}
				}
				reply(clientOut, line);
			}
		}
	}

	static ServerSocket openPassive() {
		for (int p = firstDataPort; p <= lastDataPort; p++) {
			try {
				ServerSocket s = new ServerSocket(p, 1, InetAddress.getLoopbackAddress());
				s.setSoTimeout(60000);
				return s;
			} catch (IOException e) {
			}
		}
		return null;
	}

	/** Takes one data connection from the client and copies bytes both ways to the server's. */
	static void dataRelay(ServerSocket passive, String host, int port) {
		try (passive; Socket c = passive.accept(); Socket s = new Socket(host, port)) {
			Thread up = new Thread(() -> copy(c, s));
			up.start();
			copy(s, c);
			up.join();
		} catch (IOException | InterruptedException e) {
			System.out.println("data relay ended: " + e);
		}
	}

	static void copy(Socket from, Socket to) {
		try {
			InputStream in = from.getInputStream();
			OutputStream out = to.getOutputStream();
			in.transferTo(out);
			out.flush();
			to.shutdownOutput();
		} catch (IOException e) {
		}
	}

	static void reply(Writer out, String line) throws IOException {
		out.write(line + "\r\n");
		out.flush();
	}

	static void close(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
		}
	}
}
