/*
 * Checks that exporting user data to a file and importing it back restores the four user tables
 * exactly, and that importing a file that does not exist changes nothing. userData takes a text
 * snapshot of those tables, and addList writes a list together with one document entry. Each test
 * calls freshDatabase first and compares snapshots taken before and after.
 */
package com.synevio.paragraph.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.sql.Date;
import java.sql.ResultSet;

import org.junit.Test;

import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.data.MyListBean;
import com.synevio.paragraph.common.data.RelationDocumentListBean;

public class DBTableDumpTest {

	/**
	 * Builds one line per row: the table name, then every column joined by " | ". ORDER BY 1, 2
	 * fixes the row order, so two snapshots of the same data compare equal; a SQL NULL column
	 * appears as the word null.
	 */
	private static String userData() throws Exception {
		DBHandlerBase db = new DBHandlerBase();
		StringBuilder text = new StringBuilder();
		for (String table : new String[] { "UserComment", "RelationDocumentList", "RelationUpdateList", "MyLists" }) {
			ResultSet rs = db.executeSQLQuery("SELECT * FROM " + table + " ORDER BY 1, 2");
			while (rs.next()) {
				text.append(table);
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					text.append(" | ").append(rs.getString(i));
				text.append('\n');
			}
		}
		db.close();
		return text.toString();
	}

	/**
	 * Inserts the list row first, then its entry, which points back at the list through the same
	 * id; the list is owned by the current OS user.
	 */
	private static void addList(DBHandlerBase db, int id, String title, int documentID) throws Exception {
		MyListBean list = new MyListBean();
		list.setID(id);
		list.setUser(System.getProperty("user.name"));
		list.setTitle(title);
		list.insertDB(db);
		RelationDocumentListBean entry = new RelationDocumentListBean();
		entry.setListID(id);
		entry.setDocumentID(documentID);
		entry.insertDB(db);
	}

	@Test
	public void exportThenImportGivesBackTheSameUserData() throws Exception {
		DBHandlerBaseTest.freshDatabase();
		ConfigurationManager.CLIENT_MODE = Boolean.FALSE;
		DBHandlerBase db = new DBHandlerBase();
		db.setUserComment("Vazno: clan 5", 10);
		db.setUserComment("Prvi red\nDrugi red", 11);
		// The quotes in this title and the newline in the comment above must come back unchanged
		// for the final equality to hold.
		addList(db, 1, "Porezi 'moji'", 10);
		db.insertUpdatedDocument(10, Date.valueOf("2020-05-01"), Date.valueOf("2020-04-30"));
		db.close();
		String before = userData();

		File dump = new File("korisnik");
		DBTableDump.exportUserData(dump);

		db = new DBHandlerBase();
		// Changing comment 10 and adding list 2 makes the data differ, so the restore below can be
		// observed.
		db.setUserComment("izmenjen", 10);
		addList(db, 2, "Nova lista", 11);
		db.close();
		assertNotEquals(before, userData());

		// The export was given korisnik but the import reads korisnik.plk, so the test expects the
		// export to add that extension.
		DBTableDump.sqlDataImport(new File("korisnik.plk"));
		assertEquals(before, userData());
	}

	@Test
	public void importingAMissingFileKeepsTheUserData() throws Exception {
		DBHandlerBaseTest.freshDatabase();
		ConfigurationManager.CLIENT_MODE = Boolean.FALSE;
		DBHandlerBase db = new DBHandlerBase();
		db.setUserComment("Vazno: clan 5", 10);
		db.close();
		String before = userData();

		DBTableDump.sqlDataImport(new File("nema-takvog.plk"));
		assertEquals(before, userData());
	}
}
