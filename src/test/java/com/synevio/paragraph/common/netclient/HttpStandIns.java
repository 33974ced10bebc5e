package com.synevio.paragraph.common.netclient;

import com.synevio.paragraph.common.configuration.ConfigurationManager;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the update-server and NTLM-proxy stand-ins of stubs/ on the ports of the settings
 * (FTPPort 18080, NTLM proxy 18889) over a served folder, and stops them. Tinyproxy (the Basic
 * proxy on FTPProxyPort 18888) is started by .ci/run, or by hand as the README says.
 */
public class HttpStandIns {

	public static final int NTLM_PROXY_PORT = 18889;

	private final List<Process> processes = new ArrayList<>();
	/** The folder served by the update-server stand-in. */
	public final Path served;

	public HttpStandIns() throws Exception {
		served = Files.createTempDirectory("update-server");
		ConfigurationManager.getInstance().refresh();
		int port = Integer.parseInt(ConfigurationManager.getInstance().getProperty("FTPPort"));
		start(port, "UpdateServerStub.java", served.toString(), ConfigurationManager.getInstance().getProperty("Username"),
				ConfigurationManager.getInstance().getProperty("Password"));
		start(NTLM_PROXY_PORT, "NtlmProxyStub.java", String.valueOf(NTLM_PROXY_PORT),
				ConfigurationManager.getInstance().getProperty("FTPProxyUsername"), ConfigurationManager.getInstance().getProperty("FTPProxyPassword"));
	}

	private void start(int port, String stub, String... args) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), System.getProperty("basedir") + "/stubs/" + stub));
		if (stub.startsWith("Update"))
			command.add(String.valueOf(port));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(new File(stub.replace(".java", ".log"))).start();
		processes.add(process);
		for (int i = 0; i < 300; i++) {
			try (Socket probe = new Socket("localhost", port)) {
				return;
			} catch (IOException e) {
				if (!process.isAlive())
					throw new IllegalStateException(stub + " did not start, see target/run/" + stub.replace(".java", ".log"));
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException(stub + " does not listen on " + port);
	}

	/** Writes a file below the served folder, with the given modification time. */
	public File put(String path, String text, long modified) throws IOException {
		File file = served.resolve(path).toFile();
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		file.setLastModified(modified);
		return file;
	}

	public void stop() throws InterruptedException {
		for (Process process : processes) {
			process.destroy();
			process.waitFor();
		}
		try (java.util.stream.Stream<Path> files = Files.walk(served)) {
			files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		} catch (IOException e) {
		}
	}
}
