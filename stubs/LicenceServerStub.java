/*
 * Stand-in for the licence (registration) server, for trying RegistrationClient on this machine.
 * It is not the real server and it ALWAYS REFUSES: it holds no licences, generates no key and no
 * check code. Start: java stubs/LicenceServerStub.java <httpPort> <lanPort>
 *
 * HTTP (HTTP/1.0 or 1.1 request, one reply, then close): HEAD of any path answers 200 OK with
 * Content-Length and Last-Modified. GET of a path in a registration/, licence/ or apptype/ folder
 * answers -3 (no such entry); GET in a deactivated/ folder answers 1 (deactivated). Anything else
 * is 404 Not Found. LAN registration socket: each connection gets the line -3, then is closed.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LicenceServerStub {

	public static void main(String[] args) throws Exception {
		ServerSocket http = new ServerSocket(Integer.parseInt(args[0]));
		ServerSocket lan = new ServerSocket(Integer.parseInt(args[1]));
		Thread lanThread = new Thread(() -> {
			while (true) {
				try (Socket s = lan.accept()) {
					s.getOutputStream().write("-3\r\n".getBytes(StandardCharsets.US_ASCII));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		lanThread.setDaemon(true);
		lanThread.start();
		System.out.println("LicenceServerStub listening on " + args[0] + " and " + args[1]);
		while (true) {
			try (Socket s = http.accept()) {
				answer(s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void answer(Socket s) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
		String requestLine = in.readLine();
		String line;
		while ((line = in.readLine()) != null && !line.isEmpty()) {
			// headers are read and ignored: every request is refused alike
		}
		if (requestLine == null)
			return;
		String[] parts = requestLine.split(" ");
		String method = parts[0];
		String path = parts.length > 1 ? parts[1] : "";
		String body = null;
		if (method.equals("HEAD"))
			body = "";
		else if (path.contains("/deactivated/"))
			body = "1";
		else if (path.contains("/registration/") || path.contains("/licence/") || path.contains("/apptype/"))
			body = "-3";
		System.out.println(requestLine + " -> " + (body == null ? "404" : "200 " + body));
		SimpleDateFormat rfc1123 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		rfc1123.setTimeZone(TimeZone.getTimeZone("GMT"));
		String status = body == null ? "404 Not Found" : "200 OK";
		byte[] content = (body == null ? "" : body).getBytes(StandardCharsets.US_ASCII);
		String head = "HTTP/1.0 " + status + "\r\nContent-Length: " + content.length + "\r\nLast-Modified: "
				+ rfc1123.format(new Date()) + "\r\nConnection: close\r\n\r\n";
		OutputStream out = s.getOutputStream();
		out.write(head.getBytes(StandardCharsets.US_ASCII));
		if (!method.equals("HEAD"))
			out.write(content);
		out.flush();
	}
}
