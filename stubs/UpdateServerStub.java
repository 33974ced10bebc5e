/*
 * Stand-in for the update server: a small HTTP/1.0 file server on localhost that serves the files
 * of one folder to the network client's HTTP connectors (direct, or through a proxy).
 * - Requests come in absolute form (GET http://host:port/path HTTP/1.0) or, from a proxy, in
 *   origin form (GET /path HTTP/1.0); the path is taken below the served folder.
 * - Every request must carry "Authorization: Basic" with <user>:<password>, otherwise 401.
 * - HEAD and GET answer 200 OK with Content-Length and Last-Modified (the file's modification
 *   time), GET with the file's bytes; the connection is closed after each reply.
 * - GET on a folder returns the listing of its numbered files, one "<digits>.<ext>\t<size>" line
 *   each, computed from the folder; a missing path gives 404.
 * - GET <folder>/calc.php?start=N returns the numbers of the folder's numbered files from N on,
 *   comma-separated (which packets a client still has to fetch).
 * Start: java stubs/UpdateServerStub.java <port> <served-folder> <user> <password>
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class UpdateServerStub {

	static Path root;
	static String credentials;

	public static void main(String[] args) throws Exception {
		if (args.length != 4) {
			System.err.println("usage: java stubs/UpdateServerStub.java <port> <served-folder> <user> <password>");
			System.exit(2);
		}
		root = Paths.get(args[1]).toAbsolutePath().normalize();
		credentials = Base64.getEncoder().encodeToString((args[2] + ":" + args[3]).getBytes(StandardCharsets.ISO_8859_1));
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("UpdateServerStub listening on " + server.getLocalPort() + ", serving " + root);
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> serve(socket)).start();
		}
	}

	static void serve(Socket socket) {
		try (socket) {
			InputStream in = socket.getInputStream();
			String requestLine = readLine(in);
			if (requestLine == null || requestLine.isEmpty())
				return;
			Map<String, String> headers = new HashMap<>();
			for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
				int colon = line.indexOf(':');
				if (colon > 0)
					headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
			}
			String[] parts = requestLine.split(" ");
			String target = parts.length > 1 ? parts[1] : "/";
			if (target.startsWith("http://")) {
				int slash = target.indexOf('/', "http://".length());
				target = slash < 0 ? "/" : target.substring(slash);
			}
			String query = null;
			int mark = target.indexOf('?');
			if (mark >= 0) {
				query = target.substring(mark + 1);
				target = target.substring(0, mark);
			}
			String status = respond(socket.getOutputStream(), parts[0], URLDecoder.decode(target, StandardCharsets.UTF_8), query, headers);
			System.out.println(requestLine + " -> " + status);
		} catch (IOException e) {
			System.out.println("connection error: " + e);
		}
	}

	/** Answers one request and returns the status it sent. */
	static String respond(OutputStream out, String method, String path, String query, Map<String, String> headers) throws IOException {
		if (!("Basic " + credentials).equals(headers.get("authorization")))
			return send(out, method, "401 Unauthorized", "WWW-Authenticate: Basic realm=\"update\"\r\n", new byte[0]);
		if (!method.equals("GET") && !method.equals("HEAD"))
			return send(out, method, "405 Method Not Allowed", "", new byte[0]);
		Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
		if (file.getFileName() != null && file.getFileName().toString().equals("calc.php") && query != null && query.startsWith("start=")) {
			long start = Long.parseLong(query.substring("start=".length()));
			StringBuilder numbers = new StringBuilder();
			for (File f : numbered(file.getParent()))
				if (number(f) >= start)
					numbers.append(numbers.length() > 0 ? "," : "").append(number(f));
			return send(out, method, "200 OK", "", numbers.toString().getBytes(StandardCharsets.ISO_8859_1));
		}
		if (!file.startsWith(root) || !Files.exists(file))
			return send(out, method, "404 Not Found", "", new byte[0]);
		byte[] body = Files.isDirectory(file) ? listing(file) : Files.readAllBytes(file);
		SimpleDateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
		httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
		String lastModified = "Last-Modified: " + httpDate.format(new Date(Files.getLastModifiedTime(file).toMillis())) + "\r\n";
		return send(out, method, "200 OK", lastModified, body);
	}

	/** One "<digits>.<ext>\t<size>" line per numbered file of the folder, in number order. */
	static byte[] listing(Path folder) {
		StringBuilder text = new StringBuilder();
		for (File f : numbered(folder))
			text.append(f.getName()).append('\t').append(f.length()).append("\r\n");
		return text.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** The folder's "<digits>.<ext>" files, in number order (none for a missing folder). */
	static File[] numbered(Path folder) {
		File[] files = folder.toFile().listFiles(f -> f.isFile() && f.getName().matches("[0-9]+\\.[^.\\s]+"));
		if (files == null)
			return new File[0];
		Arrays.sort(files, Comparator.comparing(UpdateServerStub::number));
		return files;
	}

	static Long number(File f) {
		return Long.valueOf(f.getName().substring(0, f.getName().indexOf('.')));
	}

	static String send(OutputStream out, String method, String status, String extraHeaders, byte[] body) throws IOException {
		String head = "HTTP/1.0 " + status + "\r\n" + extraHeaders
				+ "Content-Type: application/octet-stream\r\n"
				+ "Content-Length: " + body.length + "\r\n"
				+ "Connection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		if (method.equals("GET"))
			out.write(body);
		out.flush();
		return status;
	}

	/** One header line without its CR LF, or null at the end of the stream. */
	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n')
			if (b != '\r')
				line.write(b);
		if (b == -1 && line.size() == 0)
			return null;
		return line.toString(StandardCharsets.ISO_8859_1);
	}
}
