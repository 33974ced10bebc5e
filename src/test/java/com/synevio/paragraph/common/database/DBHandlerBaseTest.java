/*
 * Tests DBHandlerBase against the HSQLDB database shipped in data/: the schema it opens, how it
 * chooses between a running server and the local file database, and its read queries over rows
 * that the beans write. Before each test freshDatabase restores the shipped files, so every test
 * starts from empty tables and can use small ids freely. Some tests change shared static state
 * before building a handler: CLIENT_MODE is reset by freshDatabase, while the DocumentFilter mask
 * and the user.name property are put back in finally blocks.
 */
package com.synevio.paragraph.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import org.hsqldb.server.Server;
import org.junit.Before;
import org.junit.Test;

import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.data.*;

public class DBHandlerBaseTest {

	/**
	 * Shuts the in-process file database down and puts the shipped schema back in data/, so a
	 * test starts from the database a fresh checkout opens.
	 */
	public static void freshDatabase() throws Exception {
		// FALSE makes the handler open the file database, so SHUTDOWN closes the very files that
		// are about to be replaced.
		ConfigurationManager.CLIENT_MODE = Boolean.FALSE;
		DBHandlerBase db = new DBHandlerBase();
		db.executeSQL("SHUTDOWN");
		db.close();
		copyShippedDatabase(new File("data"));
	}

	/**
	 * Deletes the plain files in dir, keeping subdirectories, then copies ParagrafLex.script and
	 * ParagrafLex.properties from data/ under the basedir system property, or under ../.. when it
	 * is unset, so that dir holds just the shipped schema.
	 */
	static void copyShippedDatabase(File dir) throws Exception {
		dir.mkdirs();
		for (File f : dir.listFiles())
			if (f.isFile())
				f.delete();
		for (String ext : new String[] { "script", "properties" })
			Files.copy(new File(System.getProperty("basedir", "../.."), "data/ParagrafLex." + ext).toPath(),
					new File(dir, "ParagrafLex." + ext).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	@Before
	public void setUp() throws Exception {
		freshDatabase();
	}

	/**
	 * Counts by consuming the result set row by row.
	 */
	private static int count(ResultSet rs) throws Exception {
		int n = 0;
		while (rs.next())
			n++;
		return n;
	}

	/**
	 * Sets the columns every document bean needs: empty subtitle and comment, scope and column 1,
	 * and a fixed package date. It returns the same bean, so subclasses such as ActVersionBean
	 * keep their type.
	 */
	private static <T extends DocumentBean> T doc(T bean, int id, int type, String title, String path) {
		bean.setID(id);
		bean.setTypeID(type);
		bean.setTitle(title);
		bean.setSubtitle("");
		bean.setComment("");
		bean.setScopeID(1);
		bean.setColumnID(1);
		bean.setPath(path);
		bean.setPackageDate(Date.valueOf("2020-01-01"));
		return bean;
	}

	@Test
	public void fileModeOpensTheShippedSchema() throws Exception {
		DBHandlerBase db = new DBHandlerBase();
		assertEquals(ConfigurationManager.CONNECTION_TYPE.STANDALONE, ConfigurationManager.connectionType);
		assertTrue(ConfigurationManager.databaseLoadedProperly);
		assertFalse(ConfigurationManager.CLIENT_MODE);
		// Each table in the shipped schema must exist and start empty; the table name serves as
		// the assertion message.
		for (String t : new String[] { "Document", "AuxDocument", "DocumentType", "DocumentScope", "Column", "ColumnTree",
				"Holder", "HolderTree", "Act", "ActType", "ActVersion", "RelationHierarchy", "RelationActEnding",
				"RelationActSequence", "RelationActPart", "NegotiationChapter", "NegotiationChapterTree",
				"RelationNegotiationChapter", "Celex", "RelationCelex", "PublisherType", "Publisher",
				"RelationPublisherDocument", "RelationHolderDocument", "JoinDocument", "RelationExtensionDocument",
				"RelationExtensionAuxDocument", "RelationOriginalDocument", "RelationRefinedDocument", "OfficialAdvice",
				"LawPractice", "InternationalLawPractice", "Tariff", "ePress", "ePressPublisher", "Author",
				"RelationEPressAuthor", "Package", "ParagrafTables", "MyLists", "RelationDocumentList", "UserComment",
				"RelationUpdateList", "RelationUpdateHistory", "GUIHistory" })
			assertEquals(t, 0, count(db.getTable(t)));
		// Document and AuxDocument match column for column (getDocument unites them).
		ResultSetMetaData d = db.getTable("Document").getMetaData(), a = db.getTable("AuxDocument").getMetaData();
		// The shipped Document table has 11 columns, and AuxDocument must match it in count, names
		// and type names.
		assertEquals(11, d.getColumnCount());
		assertEquals(d.getColumnCount(), a.getColumnCount());
		for (int i = 1; i <= d.getColumnCount(); i++) {
			assertEquals(d.getColumnName(i), a.getColumnName(i));
			assertEquals(d.getColumnTypeName(i), a.getColumnTypeName(i));
		}
		db.close();
	}

	@Test
	public void serverModeAndFallbackToFileMode() throws Exception {
		File serverData = new File("serverdb");
		copyShippedDatabase(serverData);
		// An HSQLDB server on port 9001 serves a separate copy in serverdb under the name
		// ParagrafLex; with its writers nulled, silent set and setNoSystemExit on, starting and
		// stopping it neither prints output nor ends the JVM.
		Server server = new Server();
		server.setLogWriter(null);
		server.setErrWriter(null);
		server.setPort(9001);
		server.setDatabaseName(0, "ParagrafLex");
		server.setDatabasePath(0, "file:" + serverData.getPath() + "/ParagrafLex");
		server.setSilent(true);
		server.setNoSystemExit(true);
		server.start();
		try {
			// null lets the handler choose; with the server up it connects as CLIENT and sets
			// CLIENT_MODE to true.
			ConfigurationManager.CLIENT_MODE = null;
			DBHandlerBase db = new DBHandlerBase();
			assertEquals(ConfigurationManager.CONNECTION_TYPE.CLIENT, ConfigurationManager.connectionType);
			assertTrue(ConfigurationManager.CLIENT_MODE);
			assertTrue(ConfigurationManager.databaseLoadedProperly);
			PackageBean pack = new PackageBean(); // on the server's copy only
			pack.setVersion(9);
			pack.setPackageDate(Date.valueOf("2020-01-01"));
			pack.insertDB(db);
			// A count of 1 here, and 0 after the fallback below, shows that the two connections
			// reach different database files.
			assertEquals(1, count(db.getTable("Package")));
			db.close();
		} finally {
			server.stop();
		}
		// No server any more: null and true both fall back to the file database.
		for (Boolean mode : new Boolean[] { null, Boolean.TRUE }) {
			ConfigurationManager.CLIENT_MODE = mode;
			// databaseLoadedProperly is reset so that the true value read afterwards must come
			// from this constructor.
			ConfigurationManager.databaseLoadedProperly = false;
			DBHandlerBase db = new DBHandlerBase();
			assertEquals(ConfigurationManager.CONNECTION_TYPE.STANDALONE, ConfigurationManager.connectionType);
			assertFalse(ConfigurationManager.CLIENT_MODE);
			assertTrue(ConfigurationManager.databaseLoadedProperly);
			assertEquals(0, count(db.getTable("Package")));
			db.close();
		}
	}

	@Test
	public void readQueriesOnDataTheBeansWrite() throws Exception {
		DBHandlerBase db = new DBHandlerBase();
		// In this fixture, document 10 and act versions 101 and 102 are all type 5000, so
		// getDocuments(5000) counts 3.
		doc(new DocumentBean(), 10, 5000, "Zakon o sudskim taksama", "propisi/10.htm").insertDB(db);
		ActBean act = new ActBean();
		act.setID(1);
		act.setActTypeID(1);
		act.insertDB(db);
		for (int v = 1; v <= 2; v++) {
			ActVersionBean version = doc(new ActVersionBean(), 100 + v, 5000, "Zakon v" + v, "propisi/10" + v + ".htm");
			version.setActID(1);
			version.setSort(v);
			// "202" + v gives start dates 2021-01-01 and 2022-01-01 with sort 1 and 2, so version
			// 101 is the oldest and 102 the newest.
			version.setVersionStartDate(Date.valueOf("202" + v + "-01-01"));
			version.insertDB(db);
		}
		// Part 0 of version 102 refers to document 10, and getActPartRelations_(10) finds it by
		// that destination.
		RelationActPartBean part = new RelationActPartBean();
		part.setSourceID(102);
		part.setActSourceID(1);
		part.setDestinationID(10);
		part.setActPart("0");
		part.insertDB(db);
		for (int i = 1; i <= 2; i++) {
			HolderBean holder = new HolderBean();
			holder.setID(i);
			holder.setName("Organ " + i);
			holder.insertDB(db);
			ColumnBean column = new ColumnBean();
			column.setID(i);
			column.setName("Rubrika " + i);
			column.insertDB(db);
			NegotiationChapterBean chapter = new NegotiationChapterBean();
			chapter.setID(i);
			chapter.setName("Poglavlje " + i);
			chapter.insertDB(db);
		}
		// Item 2 becomes a child of item 1 in all three trees, so holder 1 is the only main holder
		// and each sub-list of 1 yields item 2.
		HolderTreeBean holderTree = new HolderTreeBean();
		holderTree.setChildID(2);
		holderTree.setParentID(1);
		holderTree.insertDB(db);
		ColumnTreeBean columnTree = new ColumnTreeBean();
		columnTree.setChildID(2);
		columnTree.setParentID(1);
		columnTree.insertDB(db);
		NegotiationChapterTreeBean chapterTree = new NegotiationChapterTreeBean();
		chapterTree.setChildID(2);
		chapterTree.setParentID(1);
		chapterTree.insertDB(db);
		// Version 101 is linked to chapter 2 and to Celex 3; these are the links the filtered
		// queries count later.
		RelationNegotiationChapterBean chapterLink = new RelationNegotiationChapterBean();
		chapterLink.setActVersionID(101);
		chapterLink.setNegotiationChapterID(2);
		chapterLink.insertDB(db);
		CelexBean celex = new CelexBean();
		celex.setID(3);
		celex.setName("32006L0112");
		celex.setLink("http://localhost/celex");
		celex.insertDB(db);
		RelationCelexBean celexLink = new RelationCelexBean();
		celexLink.setActVersionID(101);
		celexLink.setCelexID(3);
		celexLink.insertDB(db);
		PublisherTypeBean glasnik = new PublisherTypeBean();
		glasnik.setID(1);
		glasnik.setName("Sluzbeni glasnik RS");
		glasnik.setPublisherGroup(1);
		glasnik.insertDB(db);
		for (int i = 1; i <= 2; i++) {
			PublisherBean issue = new PublisherBean();
			issue.setID(i);
			issue.setPublisherTypeID(1);
			issue.setNumber(i + "/2020");
			// Issue dates 2020-01-01 and 2020-02-01 put issue 2 first in the newest-first list.
			issue.setDate(Date.valueOf("2020-0" + i + "-01"));
			issue.insertDB(db);
		}
		// The register, type 1001000, is placed in issue 2, and getAuxDocumentFullForPublisher(2)
		// returns it as its only row.
		RegisterBean register = doc(new RegisterBean(), 500, 1001000, "Registar", "registri/500.htm");
		register.insertDB(db);
		RelationPublisherDocumentBean inIssue = new RelationPublisherDocumentBean();
		inIssue.setDocumentID(500);
		inIssue.setPublisherID(2);
		inIssue.insertDB(db);
		EPressPublisherBean magazine = new EPressPublisherBean();
		magazine.setID(7);
		magazine.setTitle("e-Press 1/2020");
		magazine.setYear(2020);
		magazine.setNumber(1);
		// The magazine and the author bind to type 32, and the article is type 40000; the pair
		// (32, 40000) is what getEPressPublisher is asked for.
		magazine.setBindToDocumentType(32);
		magazine.insertDB(db);
		EPressBean article = doc(new EPressBean(), 700, 40000, "Vest", "epress/700.htm");
		article.setEPressPublisherID(7);
		article.setPublishingDate(Date.valueOf("2020-01-15"));
		article.insertDB(db);
		AuthorBean author = new AuthorBean();
		author.setID(8);
		author.setName("Petar Petrovic");
		author.setBindToDocumentType(32);
		author.insertDB(db);
		// The byline sets no author type, yet getAuthor finds it under AUTHOR_TYPE_REGULLAR.
		RelationEPressAuthorBean byline = new RelationEPressAuthorBean();
		byline.setEPressID(700);
		byline.setAuthorID(8);
		byline.insertDB(db);
		// Packages 3 and 4 are dated 2020-03-03 and 2020-03-04, so the latest number read back is
		// 4 and its date 2020-03-04.
		for (int v = 3; v <= 4; v++) {
			PackageBean pack = new PackageBean();
			pack.setVersion(v);
			pack.setPackageDate(Date.valueOf("2020-03-0" + v));
			pack.insertDB(db);
		}
		db.setUserComment("prvi", 10);
		// The second comment, which contains single quotes, is the one getUserComment returns for
		// document 10.
		db.setUserComment("Komentar 'drugi'", 10);

		// documents by id, path and title
		ResultSet rs = db.getDocument(10);
		assertTrue(rs.next());
		assertEquals("Zakon o sudskim taksama", rs.getString("Title"));
		rs = db.getDocumentByPath("propisi/10.htm");
		assertTrue(rs.next());
		assertEquals(10, rs.getInt("ID"));
		// The title is matched on a substring; only document 10 contains it, so there must be no
		// second row.
		rs = db.getDocumentByTitlePart("sudskim");
		assertTrue(rs.next());
		assertEquals(10, rs.getInt("ID"));
		assertFalse(rs.next());
		// lists by type
		assertEquals(3, count(db.getDocuments(5000)));
		assertEquals(1, count(db.getEPress()));
		// acts and versions: oldest first, newest last
		rs = db.getActVersionByAct(1);
		assertTrue(rs.next());
		assertEquals(101, rs.getInt("DocumentID"));
		rs = db.getLastActVersionByAct(1);
		assertTrue(rs.next());
		assertEquals(102, rs.getInt("DocumentID"));
		assertTrue(db.getActFull(1).next());
		// relations
		rs = db.getActPartRelations_(10);
		assertTrue(rs.next());
		assertEquals(102, rs.getInt("SourceActVersion"));
		// holder, column, negotiation-chapter and Celex trees
		rs = db.getSubHolders(1);
		assertTrue(rs.next());
		assertEquals("Organ 2", rs.getString("Name"));
		rs = db.getParentHolder(2);
		assertTrue(rs.next());
		assertEquals("Organ 1", rs.getString("Name"));
		assertEquals(1, count(db.getMainHolders()));
		rs = db.getSubColumns(1);
		assertTrue(rs.next());
		assertEquals("Rubrika 2", rs.getString("Name"));
		rs = db.getSubNegotiationChapters(1);
		assertTrue(rs.next());
		assertEquals(2, rs.getInt("ID"));
		rs = db.getDocumentsByNegotiationChapter(2);
		assertTrue(rs.next());
		assertEquals(101, rs.getInt("ActVersionID"));
		rs = db.getCelexRelationsFull(101);
		assertTrue(rs.next());
		assertEquals("32006L0112", rs.getString("CelexName"));
		// publishers: newest issue first; the register printed in issue 2
		rs = db.getPublisherByType(1);
		assertTrue(rs.next());
		assertEquals("2/2020", rs.getString("Number"));
		assertEquals(1, db.getPublisherTypeByPublisher(2));
		rs = db.getAuxDocumentFullForPublisher(2);
		assertTrue(rs.next());
		assertEquals("Registar", rs.getString("DocumentTitle"));
		assertFalse(rs.next());
		// ePress and authors
		rs = db.getEPressPublisher(32, 40000);
		assertTrue(rs.next());
		assertTrue(rs.getBoolean("hasType"));
		rs = db.getAuthor(700, 40000, RelationEPressAuthorBean.AUTHOR_TYPE_REGULLAR);
		assertTrue(rs.next());
		assertEquals("Petar Petrovic", rs.getString("Name"));
		// packages and user comments
		assertEquals(4, db.getLatesPackageNumber());
		assertEquals(Date.valueOf("2020-03-04"), db.getPackageDate(4));
		assertEquals("Komentar 'drugi'", db.getUserComment(10));

		// With the type filter on (acts only), the chapter and Celex link queries still run and
		// keep links of act versions.
		DocumentFilter filter = DocumentFilter.getInstance();
		// DocumentFilter is a shared instance, so its mask is saved here, and in finally the
		// filter is disabled and the mask restored, which keeps later tests unfiltered.
		int mask = filter.getBindToDocumentType();
		filter.enableDocumentTypeFilter();
		// The mask is the ponder of type 5000, the act version type, so the links of version 101
		// pass; with the ponder of type 10000 the Celex query comes back empty.
		filter.setBindToDocumentType(DocumentTypeCache.getInstance().getDocumentTypeBean(5000).getPonder());
		try {
			assertEquals(1, count(db.getDocumentsByNegotiationChapter(2)));
			assertEquals(1, count(db.getDocumentsByCelex(3)));
			filter.setBindToDocumentType(DocumentTypeCache.getInstance().getDocumentTypeBean(10000).getPonder());
			assertEquals(0, count(db.getDocumentsByCelex(3)));
		} finally {
			filter.disableDocumentTypeFilter();
			filter.setBindToDocumentType(mask);
		}
		db.close();
	}

	@Test
	public void userCommentsAndUpdatesForAnAccountNamedOBrien() throws Exception {
		// user.name is set to a name with an apostrophe before the handler is built and restored
		// in finally; each write must still report 1 row, and the later comment is the one read
		// back.
		String account = System.getProperty("user.name");
		System.setProperty("user.name", "O'Brien");
		DBHandlerBase db = new DBHandlerBase();
		try {
			assertEquals(1, db.setUserComment("prvi", 10));
			assertEquals(1, db.setUserComment("drugi", 10));
			assertEquals("drugi", db.getUserComment(10));
			assertEquals(1, db.insertUpdatedDocument(10, Date.valueOf("2020-05-01"), Date.valueOf("2020-04-30")));
		} finally {
			System.setProperty("user.name", account);
			db.close();
		}
	}

	@Test
	public void modelsOfAnActVersionNameTheRelatedSourceVersion() throws Exception {
		DBHandlerBase db = new DBHandlerBase();
		// Acts 1 and 2 get one version each, 101 and 201, so the part link below joins versions of
		// different acts.
		for (int a = 1; a <= 2; a++) {
			ActBean act = new ActBean();
			act.setID(a);
			act.setActTypeID(1);
			act.insertDB(db);
			ActVersionBean version = doc(new ActVersionBean(), 100 * a + 1, 5000, "Zakon " + a, "propisi/" + a + ".htm");
			version.setActID(a);
			version.setSort(1);
			version.setVersionStartDate(Date.valueOf("2020-01-01"));
			version.insertDB(db);
		}
		RelationActPartBean part = new RelationActPartBean();
		part.setSourceID(101);
		part.setActSourceID(1);
		part.setDestinationID(201);
		part.setActDestinationID(2);
		part.setActPart("0");
		part.insertDB(db);
		// Asked about destination 201, the query returns exactly one row, naming source version
		// 101 and its act 1.
		ResultSet rs = db.getDocumentsRelationsForActNodeModels(201, false);
		assertTrue(rs.next());
		assertEquals(101, rs.getInt("ID"));
		assertEquals(1, rs.getInt("ActID"));
		assertFalse(rs.next());
		db.close();
	}
}
