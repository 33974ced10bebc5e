/*
 * Stand-in for an HTTP proxy that authenticates its clients with NTLM (version 1, the form the
 * network client's NTLM connector speaks), on localhost. On each connection:
 * - a request without "Proxy-Authorization: NTLM <type-1>" gets 407 with "Proxy-Authenticate:
 *   NTLM" and the connection is closed;
 * - a type-1 message gets 407 with "Proxy-Authenticate: NTLM <type-2>" carrying a fresh random
 *   8-byte challenge and a short HTML body (none for HEAD); as for HTTP/1.0, the connection stays
 *   open only when the request asked for it with "Proxy-Connection: keep-alive", else it closes;
 * - the type-3 message that follows on the same connection is checked: its user (and domain) must
 *   be the configured ones, and its 24-byte LM and NT responses must equal those computed here
 *   from the configured password (MD4 from bouncycastle, DES from the JDK); otherwise 407 and
 *   close;
 * - an accepted request is forwarded in origin form to the host:port of its absolute URL, without
 *   the proxy headers, and the origin's reply is relayed unchanged; then both sides are closed.
 * Start: java -cp <bcprov-jdk18on jar> stubs/NtlmProxyStub.java <port> <[DOMAIN\]user> <password>
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.MD4Digest;

public class NtlmProxyStub {

	static String domain = "";
	static String user;
	static String password;
	static final SecureRandom random = new SecureRandom();

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("usage: java -cp <bcprov jar> stubs/NtlmProxyStub.java <port> <[DOMAIN\\]user> <password>");
			System.exit(2);
		}
		user = args[1];
		int backslash = user.indexOf('\\');
		if (backslash >= 0) {
			domain = user.substring(0, backslash);
			user = user.substring(backslash + 1);
		}
		password = args[2];
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("NtlmProxyStub listening on " + server.getLocalPort());
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> serve(socket)).start();
		}
	}

	static void serve(Socket client) {
		try (client) {
			InputStream in = client.getInputStream();
			OutputStream out = client.getOutputStream();
			byte[] challenge = null;
			while (true) {
				List<String> request = readRequest(in);
				if (request == null)
					return;
				byte[] message = ntlmMessage(request);
				int type = message == null ? 0 : message[8];
				if (type == 1) {
					challenge = new byte[8];
					random.nextBytes(challenge);
					boolean keepAlive = request.stream().anyMatch(h -> h.equalsIgnoreCase("Proxy-Connection: keep-alive"));
					String body = "<html><body>407 Proxy Authentication Required</body></html>\r\n";
					System.out.println(request.get(0) + " -> 407 challenge" + (keepAlive ? "" : ", closed"));
					out.write(("HTTP/1.0 407 Proxy Authentication Required\r\n"
							+ "Proxy-Authenticate: NTLM " + Base64.getEncoder().encodeToString(type2(challenge)) + "\r\n"
							+ "Proxy-Connection: " + (keepAlive ? "keep-alive" : "close") + "\r\nContent-Length: " + body.length()
							+ "\r\n\r\n" + (request.get(0).startsWith("HEAD ") ? "" : body)).getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
					if (keepAlive)
						continue;
					return;
				}
				if (type == 3 && challenge != null && accepts(message, challenge)) {
					System.out.println(request.get(0) + " -> accepted, forwarded");
					forward(request, out);
				} else {
					System.out.println(request.get(0) + " -> 407 refused");
					out.write(("HTTP/1.0 407 Proxy Authentication Required\r\nProxy-Authenticate: NTLM\r\n"
							+ "Content-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
				}
				out.flush();
				return;
			}
		} catch (Exception e) {
			System.out.println("connection error: " + e);
		}
	}

	/** The decoded "Proxy-Authorization: NTLM" message of a request, or null. */
	static byte[] ntlmMessage(List<String> request) {
		for (String header : request)
			if (header.regionMatches(true, 0, "Proxy-Authorization:", 0, 20)) {
				String value = header.substring(20).trim();
				if (!value.regionMatches(true, 0, "NTLM ", 0, 5))
					return null;
				byte[] message = Base64.getDecoder().decode(value.substring(5).trim());
				if (message.length < 12 || !new String(message, 0, 8, StandardCharsets.ISO_8859_1).equals("NTLMSSP\0"))
					return null;
				return message;
			}
		return null;
	}

	/** Type-2 message: empty target name at offset 48, the challenge at 24, no context. */
	static byte[] type2(byte[] challenge) {
		byte[] m = new byte[48];
		System.arraycopy("NTLMSSP\0".getBytes(StandardCharsets.ISO_8859_1), 0, m, 0, 8);
		m[8] = 2;
		m[16] = 48;
		m[20] = 0x01;
		m[21] = (byte) 0x82;
		System.arraycopy(challenge, 0, m, 24, 8);
		m[44] = 48;
		return m;
	}

	/** Checks user, domain and the LM and NT responses of a type-3 message. */
	static boolean accepts(byte[] m, byte[] challenge) throws Exception {
		String gotDomain = new String(field(m, 28), StandardCharsets.UTF_16LE);
		String gotUser = new String(field(m, 36), StandardCharsets.UTF_16LE);
		byte[] lm = field(m, 12);
		byte[] nt = field(m, 20);
		byte[] oem = Arrays.copyOf(password.toUpperCase().getBytes(StandardCharsets.ISO_8859_1), 14);
		byte[] magic = "KGS!@#$%".getBytes(StandardCharsets.ISO_8859_1);
		byte[] lmHash = new byte[16];
		System.arraycopy(des(oem, 0, magic), 0, lmHash, 0, 8);
		System.arraycopy(des(oem, 7, magic), 0, lmHash, 8, 8);
		byte[] unicode = password.getBytes(StandardCharsets.UTF_16LE);
		MD4Digest md4 = new MD4Digest();
		md4.update(unicode, 0, unicode.length);
		byte[] ntHash = new byte[16];
		md4.doFinal(ntHash, 0);
		boolean ok = gotUser.equalsIgnoreCase(user) && gotDomain.equalsIgnoreCase(domain)
				&& Arrays.equals(lm, response(lmHash, challenge)) && Arrays.equals(nt, response(ntHash, challenge));
		System.out.println("type-3 from " + (gotDomain.isEmpty() ? "" : gotDomain + "\\") + gotUser + ": " + (ok ? "valid" : "invalid"));
		return ok;
	}

	/** A security buffer (2-byte length, 4-byte offset) of an NTLM message. */
	static byte[] field(byte[] m, int at) {
		int length = (m[at] & 0xff) | (m[at + 1] & 0xff) << 8;
		int offset = (m[at + 4] & 0xff) | (m[at + 5] & 0xff) << 8 | (m[at + 6] & 0xff) << 16 | (m[at + 7] & 0xff) << 24;
		if (offset + length > m.length)
			return new byte[0];
		return Arrays.copyOfRange(m, offset, offset + length);
	}

	/** The 16-byte hash padded to 21 bytes gives three DES keys, each encrypting the challenge. */
	static byte[] response(byte[] hash, byte[] challenge) throws Exception {
		byte[] keys = Arrays.copyOf(hash, 21);
		byte[] result = new byte[24];
		for (int i = 0; i < 3; i++)
			System.arraycopy(des(keys, 7 * i, challenge), 0, result, 8 * i, 8);
		return result;
	}

	/** DES-ECB of 8 bytes with the 56-bit key at key[from..from+6], spread into 8 bytes. */
	static byte[] des(byte[] key, int from, byte[] data) throws Exception {
		long bits = 0;
		for (int i = 0; i < 7; i++)
			bits = bits << 8 | (key[from + i] & 0xff);
		byte[] spread = new byte[8];
		for (int i = 0; i < 8; i++)
			spread[i] = (byte) ((bits >>> (49 - 7 * i)) << 1);
		Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
		des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(spread, "DES"));
		return des.doFinal(data);
	}

	/** Sends the request to the origin named by its absolute URL and relays the reply. */
	static void forward(List<String> request, OutputStream out) throws IOException {
		String[] parts = request.get(0).split(" ");
		URI uri = URI.create(parts[1]);
		int port = uri.getPort() == -1 ? 80 : uri.getPort();
		try (Socket origin = new Socket(uri.getHost(), port)) {
			StringBuilder head = new StringBuilder(parts[0] + " " + uri.getRawPath()
					+ (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()) + " " + parts[2] + "\r\n");
			for (String header : request.subList(1, request.size()))
				if (!header.regionMatches(true, 0, "Proxy-", 0, 6))
					head.append(header).append("\r\n");
			head.append("\r\n");
			origin.getOutputStream().write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
			origin.getOutputStream().flush();
			origin.getInputStream().transferTo(out);
		}
	}

	/** Request line and header lines up to the blank line, or null at the end of the stream. */
	static List<String> readRequest(InputStream in) throws IOException {
		List<String> lines = new ArrayList<>();
		while (true) {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1 && b != '\n')
				if (b != '\r')
					line.write(b);
			if (b == -1)
				return null;
			if (line.size() == 0)
				return lines.isEmpty() ? null : lines;
			lines.add(line.toString(StandardCharsets.ISO_8859_1));
		}
	}
}
