/*
 * Exercises FullTextSearchManager's Lucene index over documents stored through RepositoryManager.
 * stored writes each document's HTML into the repository, appendFile indexes it between init and
 * closeWriter, and search, run after closeWriter, returns the matching IDs. Deletion by ID and by
 * path, reindex from the Document table, and init(true) emptying the index are checked in turn. A
 * last test shows how ParagrafAnalyzer splits and lowercases text.
 */
package com.synevio.paragraph.common.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.junit.Test;

import com.synevio.paragraph.common.data.DocumentBean;
import com.synevio.paragraph.common.data.FileBean;

/** The Lucene index of repository documents, and the analyzer it uses. */
public class FullTextSearchManagerTest {

	/**
	 * Only the file is written here; the Document row is added later, and only where a test calls
	 * insertDB.
	 */
	private static DocumentBean stored(int id, String text) {
		DocumentBean doc = PacketTest.doc(1, id, "/p10/d" + id + ".htm", "");
		FileBean file = new FileBean();
		file.setPath(doc.getShortPath());
		RepositoryManager.insertDocument(file, PacketTest.html(text));
		return doc;
	}

	@Test
	public void indexSearchDeleteAndReindex() throws Exception {
		PacketTest.Db db = PacketTest.Db.clean(8301, 8303);
		// Clears the files of the "index" folder in the working directory so init(false) finds no
		// index. The folder must exist, since listFiles gives null otherwise.
		for (File f : new File("index").listFiles())
			f.delete();
		DocumentBean a = stored(8301, "Sudska taksa za tužbu");
		DocumentBean b = stored(8302, "Taksa za žalbu");
		// init(false) on a folder that holds no index yet still gives a writer
		FullTextSearchManager.init(false);
		FullTextSearchManager.appendFile(a);
		FullTextSearchManager.appendFile(b);
		FullTextSearchManager.closeWriter();
		assertEquals(Set.of(8301, 8302), FullTextSearchManager.search("taksa"));
		// Terms match regardless of case, so "TAKSA" finds "Taksa", and AND requires both words,
		// so only 8302 matches.
		assertEquals(Collections.singleton(8302), FullTextSearchManager.search("žalbu AND TAKSA"));

		FullTextSearchManager.init(false);
		FullTextSearchManager.deleteByID("8301");
		FullTextSearchManager.delete("/p10/d8302.htm");
		FullTextSearchManager.closeWriter();
		assertTrue(FullTextSearchManager.search("taksa").isEmpty());

		// reindex rebuilds the index from the Document rows whose files are in the repository
		a.insertDB(db);
		b.insertDB(db);
		// Giving 8302 DocumentTypeID 100000 keeps it out of the rebuilt index, so only 8301 is
		// found afterwards.
		db.update("UPDATE Document SET DocumentTypeID=? WHERE ID=?", 100000, 8302);
		FullTextSearchManager.reindex();
		assertEquals(Collections.singleton(8301), FullTextSearchManager.search("taksa"));
		// init(true) starts an empty index, so once it is closed nothing matches.
		FullTextSearchManager.init(true);
		FullTextSearchManager.closeWriter();
		assertTrue(FullTextSearchManager.search("taksa").isEmpty());
		db.close();
	}

	@Test
	public void reindexWhileAWriterIsOpenStartsFromScratch() throws Exception {
		PacketTest.Db db = PacketTest.Db.clean(8301, 8303);
		stored(8301, "Sudska taksa za tužbu").insertDB(db);
		// indexed, but without a Document row
		FullTextSearchManager.appendFile(stored(8303, "Taksa bez reda u bazi"));
		// reindex runs while appendFile's writer is still open and must drop 8303, which has no
		// Document row, leaving only 8301.
		FullTextSearchManager.reindex();
		assertEquals(Collections.singleton(8301), FullTextSearchManager.search("taksa"));
		FullTextSearchManager.init(true);
		FullTextSearchManager.closeWriter();
		// Removes the rows this test inserted, since clean runs only at the start of a test.
		db.update("DELETE FROM Document WHERE ID BETWEEN ? AND ?", 8301, 8303);
		db.close();
	}

	@Test
	public void analyzerSplitsAtNonLettersAndLowerCases() throws Exception {
		TokenStream ts = new ParagrafAnalyzer().tokenStream("contents", new StringReader("Član 12-a, ČLAN_5 Zakona (sl.glasnik)"));
		CharTermAttribute term = ts.addAttribute(CharTermAttribute.class);
		List<String> tokens = new ArrayList<String>();
		ts.reset();
		while (ts.incrementToken())
			tokens.add(term.toString());
		ts.close();
		// Hyphens, underscores, commas, dots and parentheses all split tokens, digits become
		// tokens of their own, and "Č" is lowercased to "č".
		assertEquals(List.of("član", "12", "a", "član", "5", "zakona", "sl", "glasnik"), tokens);
	}
}
