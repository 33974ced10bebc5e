/*
 * Builds a CD layout in a temporary folder, with every file under the configured SilentPrefix, and
 * runs UpdateManagerCD against it. The first test sets the shared Configuration.UPDATERJARNAMES
 * and removes the local conf/updater.properties. A finally block puts both back. It checks which
 * folder each listed file lands in: the working directory, or the NetClientRepositoryPath folder.
 * The second test checks that getFile returns an empty collection when its target cannot be
 * written.
 */
package com.synevio.paragraph.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextArea;

import org.junit.Test;

import com.synevio.paragraph.common.configuration.Configuration;
import com.synevio.paragraph.common.configuration.ConfigurationManager;

public class UpdateManagerCDTest {

	/**
	 * Parent folders are created first so that nested CD paths such as x_client/cdtest can be
	 * written.
	 */
	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	@Test
	public void copiesOnlyNewerFilesAndClientFilesIntoTheClientFolder() throws Exception {
		File cd = Files.createTempDirectory("cd").toFile();
		String silent = ConfigurationManager.getInstance().getProperty("SilentPrefix");
		String client = ConfigurationManager.getInstance().getProperty("NetClientRepositoryPath");
		write(new File(cd, silent + "cdtest/a.txt"), "a");
		write(new File(cd, silent + "x_client/cdtest/b.txt"), "b");
		write(new File(cd, silent + "cdtest/resource_classic.properties"), "c");
		// cdtest/missing.txt is listed but not on the CD, so it copies nothing and adds nothing to
		// the score.
		String list = "cdtest/a.txt, x_client/cdtest/b.txt, cdtest/resource_classic.properties, cdtest/missing.txt, conf/updater.properties";
		// the CD's newer updater list names one more file
		write(new File(cd, silent + "conf/updater.properties"), list + ", cdtest/ParagrafLex.jar");
		write(new File(cd, silent + "cdtest/ParagrafLex.jar"), "jar");
		new File("cdtest").mkdirs();
		// Local copies are deleted so that every CD file counts as newer. If this were skipped, a
		// rerun would find the files already present and score less.
		new File("cdtest/resource_classic.properties").delete();
		new File("cdtest/a.txt").delete();
		new File("cdtest/ParagrafLex.jar").delete();
		new File(client + "/cdtest/b.txt").delete();
		File localList = new File("conf/updater.properties");
		// The developer's own updater list is kept as bytes and written back in the finally block.
		byte[] savedList = localList.exists() ? Files.readAllBytes(localList.toPath()) : null;
		localList.delete();
		String oldList = Configuration.UPDATERJARNAMES;
		Configuration.UPDATERJARNAMES = list;
		try {
			// a server update copies verbose names without asking; the first pass scores 1 + 1 +
			// 101 + 1 for the list, its second pass 101 for ParagrafLex.jar
			UpdateManagerCD updater = new UpdateManagerCD(cd.getPath());
			updater.setServerUpdate(true);
			assertEquals(205, updater.getFiles(null, new JTextArea()));
			assertEquals("a", new String(Files.readAllBytes(new File("cdtest/a.txt").toPath()), "UTF-8"));
			// The x_client/ prefix sends the file into the client folder with the prefix dropped:
			// x_client/cdtest/b.txt lands at client/cdtest/b.txt.
			assertTrue(new File(client + "/cdtest/b.txt").exists());
			assertTrue(new File("cdtest/resource_classic.properties").exists());
			assertTrue(new File("cdtest/ParagrafLex.jar").exists());
			// A file without that prefix goes only to the working directory, never to the client
			// folder.
			assertFalse(new File(client + "/cdtest/resource_classic.properties").exists());
			// nothing newer on the CD the second time
			updater = new UpdateManagerCD(cd.getPath());
			updater.setServerUpdate(true);
			assertEquals(0, updater.getFiles(null));
		} finally {
			Configuration.UPDATERJARNAMES = oldList;
			localList.delete();
			if (savedList != null)
				Files.write(localList.toPath(), savedList);
		}
	}

	@Test
	public void aFileThatCannotBeWrittenIsNotCounted() throws Exception {
		File cd = Files.createTempDirectory("cd").toFile();
		String silent = ConfigurationManager.getInstance().getProperty("SilentPrefix");
		write(new File(cd, silent + "cdtest/blocked.txt"), "abc");
		// a folder stands where the file would be written, older than the CD's file
		File blocker = new File("cdtest/blocked.txt");
		blocker.mkdirs();
		// Dating the folder at 1000 ms makes the CD file newer, so a copy is attempted and then
		// fails on the folder.
		blocker.setLastModified(1000);
		try {
			assertEquals(0, new UpdateManagerCD(cd.getPath()).getFile(silent + "cdtest/blocked.txt", "cdtest/blocked.txt", null).size());
		} finally {
			// delete works here only because mkdirs left the folder empty.
			blocker.delete();
		}
	}
}
