/*
 * Applies update packets to the file-mode database through Packet.process and checks the effects
 * in the tables, the repository files and the full-text index. In these tests each Packet gets a
 * command list that opens with a PackageBean for the version, followed by document commands; a map
 * from document path to HTML; and the version number. Db extends DBHandlerBase to run the tests'
 * own counting and deletion queries on its connection. clean clears the ID range before each test
 * and empties the index so every run starts from the same state.
 */
package com.synevio.paragraph.common.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.data.CommandBean;
import com.synevio.paragraph.common.data.DocumentBean;
import com.synevio.paragraph.common.data.ExtensionDocumentBean;
import com.synevio.paragraph.common.data.PackageBean;
import com.synevio.paragraph.common.database.DBHandlerBase;

/** Update packets that add, modify and remove documents (file-mode database). */
public class PacketTest {

	/** The handler with its connection at hand, for the test's own checks. */
	static class Db extends DBHandlerBase {
		/**
		 * Binds two ints, such as the bounds of BETWEEN ? AND ?, and returns how many rows
		 * changed.
		 */
		int update(String sql, int from, int to) throws SQLException {
			PreparedStatement ps = connection.prepareStatement(sql);
			ps.setInt(1, from);
			ps.setInt(2, to);
			return ps.executeUpdate();
		}

		/**
		 * Reads the first column of the first row, so it expects a query that always gives one
		 * row, as COUNT(*) does.
		 */
		int count(String sql, int value) throws SQLException {
			PreparedStatement ps = connection.prepareStatement(sql);
			ps.setInt(1, value);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		}

		/** Opens the file database, deletes the rows a run left for IDs from..to and empties the index. */
		static Db clean(int from, int to) throws Exception {
			// Set before new Db(), so the handler is built with the flag already false.
			ConfigurationManager.CLIENT_MODE = Boolean.FALSE;
			Db db = new Db();
			// Each string names a table and the column that holds the ID, so the loop builds
			// statements such as "DELETE FROM Document WHERE ID BETWEEN ? AND ?". For Package the
			// range applies to Version, because the tests use the same numbers as packet versions.
			for (String table : new String[] { "Document WHERE ID", "RelationUpdateList WHERE DocumentID",
					"RelationUpdateHistory WHERE DocumentID", "RelationExtensionDocument WHERE DocumentID",
					"Package WHERE Version" })
				db.update("DELETE FROM " + table + " BETWEEN ? AND ?", from, to);
			// The writer is closed before init(true) and again after it, so clean leaves an
			// emptied index with no writer open.
			FullTextSearchManager.closeWriter();
			FullTextSearchManager.init(true);
			FullTextSearchManager.closeWriter();
			return db;
		}
	}

	private Db db;

	@Before
	public void open() throws Exception {
		// Each test here works within IDs and versions 8101 to 8109, which clean clears first.
		db = Db.clean(8101, 8109);
	}

	@After
	public void close() throws Exception {
		// Closing the writer after each test leaves none open for the next test or test class.
		FullTextSearchManager.closeWriter();
		db.close();
	}

	/**
	 * Builds a document command with type ID 1; FullTextSearchManagerTest reuses it only to get a
	 * bean with an ID and a path.
	 */
	static DocumentBean doc(int command, int id, String path, String title) {
		DocumentBean d = new DocumentBean();
		d.setCommand(command);
		d.setID(id);
		d.setTypeID(1);
		d.setTitle(title);
		d.setPath(path);
		return d;
	}

	static PackageBean pack(int version) {
		PackageBean p = new PackageBean();
		p.setVersion(version);
		p.setPackageDate(new Date());
		return p;
	}

	/**
	 * Wraps the body text in a minimal HTML page encoded as UTF-8, so letters such as "č" reach
	 * the index intact.
	 */
	static InputStream html(String body) {
		return new ByteArrayInputStream(("<html><body><p>" + body + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void packetsAddModifyAndRemoveDocuments() throws Exception {
		DocumentBean a = doc(CommandBean.COMMAND_ADD, 8101, "/p8/d8101.htm", "Zakon o sudskim taksama");
		DocumentBean b = doc(CommandBean.COMMAND_ADD, 8102, "/p8/d8102.htm", "Uredba");
		Hashtable<String, InputStream> files = new Hashtable<String, InputStream>();
		files.put(a.getPath(), html("Taksena tarifa za parnični postupak"));
		files.put(b.getPath(), html("Uredba o naknadama"));
		// The list opens with the package row for version 8101, followed by the two additions,
		// whose HTML process finds in files by path.
		List<CommandBean> commands = new ArrayList<CommandBean>(List.of(pack(8101), a, b));
		new Packet(commands, files, 8101).process(db, new Date());
		FullTextSearchManager.closeWriter();

		// Document 8101 is bound as the parameter and 8102 is written into the SQL, so both rows
		// must exist for the count to be 2.
		assertEquals(2, db.count("SELECT COUNT(*) FROM Document WHERE ID IN (?, 8102)", 8101));
		assertEquals(1, db.count("SELECT COUNT(*) FROM Package WHERE Version=?", 8101));
		// These checks fix where the relation rows go: 8102 has a RelationUpdateList row and 8101
		// a RelationUpdateHistory row.
		assertEquals(1, db.count("SELECT COUNT(*) FROM RelationUpdateList WHERE DocumentID=?", 8102));
		assertEquals(1, db.count("SELECT COUNT(*) FROM RelationUpdateHistory WHERE DocumentID=?", 8101));
		assertTrue(new File(a.getPath()).isFile() && new File(b.getPath()).isFile());
		assertEquals(Collections.singleton(8101), FullTextSearchManager.search("parnični"));
		assertEquals(Collections.singleton(8102), FullTextSearchManager.search("NAKNADAMA"));

		// a later packet modifies the first document: new text, new title
		DocumentBean a2 = doc(CommandBean.COMMAND_MODIFY, 8101, "/p8/d8101.htm", "Zakon o taksama");
		files = new Hashtable<String, InputStream>();
		files.put(a2.getPath(), html("Izmenjena tarifa za vanparnični postupak"));
		new Packet(List.of(pack(8102), a2), files, 8102).process(db, new Date());
		FullTextSearchManager.closeWriter();
		assertEquals(1, db.count("SELECT COUNT(*) FROM Document WHERE Title='Zakon o taksama' AND ID=?", 8101));
		assertEquals(Collections.singleton(8101), FullTextSearchManager.search("vanparnični"));
		// The modify replaces the indexed text, so the old word "parnični" no longer matches,
		// while "vanparnični", a separate token, finds 8101.
		assertTrue(FullTextSearchManager.search("parnični").isEmpty());

		// and one removes the second
		new Packet(List.of(pack(8103), doc(CommandBean.COMMAND_REMOVE, 8102, "/p8/d8102.htm", "")), null, 8103).process(db, new Date());
		FullTextSearchManager.closeWriter();
		assertEquals(0, db.count("SELECT COUNT(*) FROM Document WHERE ID=?", 8102));
		assertEquals(1, db.count("SELECT COUNT(*) FROM Package WHERE Version=?", 8103));
		assertFalse(new File(b.getPath()).exists());
		assertTrue(FullTextSearchManager.search("naknadama").isEmpty());
	}

	@Test
	public void commandRulesSkippedTypesAndUpdatesWithoutFiles() throws Exception {
		// commands for the other application type are skipped, the package row too
		DocumentBean other = doc(CommandBean.COMMAND_ADD, 8103, "/p8/d8103.htm", "Samo MySQL");
		// Marking both the package and the command with APPLICATION_TYPE_MYSQL makes process skip
		// them, so neither the document row nor the package row appears.
		other.setApplicationType(CommandBean.APPLICATION_TYPE_MYSQL);
		PackageBean otherPack = pack(8104);
		otherPack.setApplicationType(CommandBean.APPLICATION_TYPE_MYSQL);
		new Packet(List.of(otherPack, other), null, 8104).process(db, new Date());
		assertEquals(0, db.count("SELECT COUNT(*) FROM Document WHERE ID=?", 8103));
		assertEquals(0, db.count("SELECT COUNT(*) FROM Package WHERE Version=?", 8104));

		// an extension's insert removes the subtitle file of its base document
		DocumentBean base = doc(CommandBean.COMMAND_ADD, 8103, "/p8/d8103.htm", "Osnovni");
		base.setPackageDate(new Date(0));
		new Packet(List.of(pack(8105), base), null, 8105).process(db, new Date());
		// The subtitle file sits beside the base document in the repository, named after it with
		// "_subtitles". Creating it here lets the check below prove that the extension's insert
		// deleted it.
		File subtitles = new File(RepositoryManager.getRepositoryPath() + "/p8/d8103_subtitles.htm");
		subtitles.getParentFile().mkdirs();
		subtitles.createNewFile();
		ExtensionDocumentBean ext = new ExtensionDocumentBean();
		ext.setCommand(CommandBean.COMMAND_ADD);
		ext.setID(8104);
		ext.setTypeID(DocumentBean.TYPE_EXTENSION);
		// The parent ID ties the extension to base 8103, whose subtitle file is the one removed,
		// and the RelationExtensionDocument row is keyed by the extension's own ID, 8104.
		ext.setParentDocumentID(8103);
		ext.setPath("/p8/d8103_e1.htm");
		new Packet(List.of(pack(8106), ext), null, 8106).process(db, new Date());
		assertFalse(subtitles.exists());
		assertEquals(1, db.count("SELECT COUNT(*) FROM RelationExtensionDocument WHERE DocumentID=?", 8104));

		// an update with no files table changes the row and marks an older public change bold
		new Packet(List.of(pack(8107), doc(CommandBean.COMMAND_MODIFY, 8103, "/p8/d8103.htm", "Izmenjen")), null, 8107)
				.process(db, new Date());
		assertEquals(1, db.count("SELECT COUNT(*) FROM Document WHERE Title='Izmenjen' AND ListStyle=2 AND ID=?", 8103));

		// a removal deletes the row and its extension relation
		ext.setCommand(CommandBean.COMMAND_REMOVE);
		base.setCommand(CommandBean.COMMAND_REMOVE);
		new Packet(List.of(pack(8108), ext, base), null, 8108).process(db, new Date());
		assertEquals(0, db.count("SELECT COUNT(*) FROM Document WHERE ID=? OR ID=8104", 8103));
	}

	@Test
	public void extensionInAFolderWithUnderscoreERemovesItsBaseSubtitles() throws Exception {
		// The folder "p8_eu" contains "_e", the same text found in extension names such as
		// "d8105_e1.htm". The base's subtitle file must still be found and removed.
		DocumentBean base = doc(CommandBean.COMMAND_ADD, 8105, "/p8_eu/d8105.htm", "Osnovni");
		new Packet(List.of(pack(8105), base), null, 8105).process(db, new Date());
		File subtitles = new File(RepositoryManager.getRepositoryPath() + "/p8_eu/d8105_subtitles.htm");
		subtitles.getParentFile().mkdirs();
		subtitles.createNewFile();
		ExtensionDocumentBean ext = new ExtensionDocumentBean();
		ext.setCommand(CommandBean.COMMAND_ADD);
		ext.setID(8106);
		ext.setTypeID(DocumentBean.TYPE_EXTENSION);
		ext.setParentDocumentID(8105);
		ext.setPath("/p8_eu/d8105_e1.htm");
		new Packet(List.of(pack(8106), ext), null, 8106).process(db, new Date());
		// delete returns false when the file is already gone, so left is false only if the packet
		// removed it. The folder is deleted too so later runs start without it.
		boolean left = subtitles.delete();
		subtitles.getParentFile().delete();
		assertFalse(left);
	}
}
