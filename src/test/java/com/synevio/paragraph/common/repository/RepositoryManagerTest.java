/*
 * Drives one document through the repository: it is inserted from a stream, modified with new
 * HTML, removed by a bare path, and then a loose file is removed. Each change is followed by
 * closeWriter before any search, so the search sees that change. After every step the test checks
 * both sides the repository keeps in step: the file under the repository folder, and the search
 * result, which holds 8201 while the document exists.
 */
package com.synevio.paragraph.common.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;

import com.synevio.paragraph.common.data.DocumentBean;
import com.synevio.paragraph.common.data.FileBean;

/** The repository folder under RepositoryPath, and the index entries it keeps in step. */
public class RepositoryManagerTest {

	@Test
	public void insertModifyAndRemoveDocumentFiles() throws Exception {
		// Relative paths such as /p9/d8201_subtitles.htm are resolved under this absolute folder.
		assertEquals(new File("repository").getAbsolutePath(), RepositoryManager.getRepositoryPath());
		DocumentBean doc = PacketTest.doc(1, 8201, "/p9/d8201.htm", "");
		File source = File.createTempFile("d8201", ".htm");
		Files.write(source.toPath(), "<p>Pravilnik o tarifi</p>".getBytes(StandardCharsets.UTF_8));
		// The writer opened here is closed after insertion; without that close the search below
		// would not see the new entry.
		FullTextSearchManager.init(true);
		assertTrue(RepositoryManager.insertDocument(doc, new FileInputStream(source)));
		FullTextSearchManager.closeWriter();
		assertEquals("<p>Pravilnik o tarifi</p>", new String(Files.readAllBytes(new File(doc.getPath()).toPath()), StandardCharsets.UTF_8));
		assertEquals(Collections.singleton(8201), FullTextSearchManager.search("pravilnik"));

		// An empty subtitles file is put beside the document, and modifyDocument must delete it
		// while it rewrites the content.
		File subtitles = new File(RepositoryManager.getRepositoryPath() + "/p9/d8201_subtitles.htm");
		Files.write(subtitles.toPath(), new byte[0]);
		RepositoryManager.modifyDocument(doc, PacketTest.html("Novi pravilnik o naknadi"));
		FullTextSearchManager.closeWriter();
		assertFalse(subtitles.exists());
		assertTrue(RepositoryManager.getContents(new File(doc.getPath())).contains("naknadi"));
		assertEquals(Collections.singleton(8201), FullTextSearchManager.search("naknadi"));

		// a plain FileBean removes by path: the file and every index entry for it
		FileBean file = new FileBean();
		file.setPath("/p9/d8201.htm");
		assertTrue(RepositoryManager.removeDocument(file));
		FullTextSearchManager.closeWriter();
		assertFalse(new File(doc.getPath()).exists());
		assertTrue(FullTextSearchManager.search("pravilnik").isEmpty());

		Files.write(subtitles.toPath(), new byte[0]);
		// fileRemove takes a repository-relative path and returns true when it deletes the file. A
		// second call on the same, now missing, file returns false.
		assertTrue(RepositoryManager.fileRemove("/p9/d8201_subtitles.htm"));
		assertFalse(subtitles.exists() || RepositoryManager.fileRemove("/p9/d8201_subtitles.htm"));
		source.delete();
	}
}
