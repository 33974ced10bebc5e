/*
 * Tests document beans against the file database and supplies the shared helpers that ActBeansTest
 * imports statically. Each test inserts beans with their relation rows and checks the counts
 * insertDB reports, then reads them back by ID or through a ResultSet. It then applies the
 * distinction of a changed copy against the loaded bean and checks version stamping and deletion,
 * with finally blocks clearing the test's ID range. The factory test also pins which bean class
 * each document type code yields.
 */
package com.synevio.paragraph.common.data;

import static org.junit.Assert.*;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.database.DBHandlerBase;

/** Documents and their typed subclasses through insert, load, distinction, update, version and delete. */
public class DocumentBeansTest {

	/**
	 * CLIENT_MODE false makes DBHandlerBase open the file database directly instead of trying the
	 * HSQLDB server first.
	 */
	static DBHandlerBase db() {
		ConfigurationManager.CLIENT_MODE = Boolean.FALSE;
		return new DBHandlerBase();
	}

	/**
	 * The argument is the text after FROM, a table and optionally its WHERE clause, for example
	 * Document WHERE ID=960001.
	 */
	static int count(DBHandlerBase h, String where) throws Exception {
		ResultSet rs = h.executeSQLQuery("SELECT COUNT(*) FROM " + where);
		rs.next();
		return rs.getInt(1);
	}

	/**
	 * Returns the first column of the first row as text, or null when the query finds no row.
	 */
	static String text(DBHandlerBase h, String sql) throws Exception {
		ResultSet rs = h.executeSQLQuery(sql);
		return rs.next() ? rs.getString(1) : null;
	}

	/**
	 * Formats to year-month-day so that dates can be compared without their time part.
	 */
	static String day(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	/**
	 * Sets the columns every document needs: title Zakon plus the ID, path zakon/ID.html and
	 * version 3. It returns its argument, so callers cast the result back to the subtype they
	 * passed in.
	 */
	static DocumentBean fill(DocumentBean d, int id, int type) {
		d.setID(id);
		d.setTypeID(type);
		d.setTitle("Zakon " + id);
		d.setSubtitle("o porezu");
		d.setScopeID(2);
		d.setPath("zakon/" + id + ".html");
		d.setComment("");
		d.setVersion(3);
		return d;
	}

	/**
	 * An extension document of type 104000 under the given parent, with its order and first part
	 * built from the order text.
	 */
	static ExtensionDocumentBean extension(int id, int parent, String order) {
		ExtensionDocumentBean e = (ExtensionDocumentBean) fill(new ExtensionDocumentBean(), id, 104000);
		e.setParentDocumentID(parent);
		e.setExtensionOrder(order);
		e.setExtensionFirstPart("Član " + order);
		e.setExtensionLastPart("kraj");
		return e;
	}

	@Test
	public void documentWithRelations() throws Exception {
		DBHandlerBase h = db();
		try {
			DocumentBean doc = fill(new DocumentBean(), 960001, 2000);
			RelationPublisherDocumentBean pub = new RelationPublisherDocumentBean();
			pub.setDocumentID(960001);
			pub.setPublisherID(960101);
			doc.getPublisherRelations().add(pub);
			RelationHolderDocumentBean holder = new RelationHolderDocumentBean();
			holder.setDocumentID(960001);
			holder.setHolderID(960201);
			doc.getHolderRelations().add(holder);
			// The document row plus one publisher and one holder relation give 3; each extension
			// then gives 2.
			assertEquals(3, doc.insertDB(h));
			assertEquals(2, extension(960002, 960001, "1").insertDB(h));
			assertEquals(2, extension(960003, 960001, "2").insertDB(h));

			DocumentBean byId = new DocumentBean(960001);
			assertEquals("Zakon 960001", byId.getTitle());
			assertEquals(2000, byId.getTypeID());
			assertEquals("zakon/960001.html", byId.getShortPath());
			assertEquals(2, byId.getExtensions().size());
			assertEquals(960002, byId.getExtensions().get(0).getID());
			assertEquals(960003, byId.getExtensionDocumentRelations().get(1).getID());
			assertEquals("Zakon 960003", byId.getExtensions().get(1).getTitle());
			// A register of type 1001000 points through its original and refined relations at the
			// first document and at its first extension.
			RegisterBean register = (RegisterBean) fill(new RegisterBean(), 960050, 1001000);
			register.setOriginalDocumentID(new RelationOriginalDocumentBean());
			register.getOriginalDocumentID().setAuxDocumentID(960050);
			register.getOriginalDocumentID().setDocumentID(960001);
			register.setRefinedDocumentID(new RelationRefinedDocumentBean());
			register.getRefinedDocumentID().setAuxDocumentID(960050);
			register.getRefinedDocumentID().setDocumentID(960002);
			assertEquals(3, register.insertDB(h));
			assertEquals("Zakon 960001", new RegisterBean(960050).getOriginalDocument().getTitle());
			assertEquals("Zakon 960002", new RegisterBean(960050).getRefinedDocument().getTitle());

			DocumentBean loaded = new DocumentBean();
			loaded.loadDB(h.getDocument(960001));
			assertEquals(1, loaded.getPublisherRelations().size());
			assertEquals(960201, loaded.getHolderRelations().get(0).getHolderID());
			assertEquals(2, loaded.getExtensionDocumentRelations().size());
			// Comparing a loaded bean with a copy of itself gives an empty distinction.
			assertTrue(loaded.createDistinction(new DocumentBean(loaded)).isEmpty());

			DocumentBean changed = new DocumentBean(loaded);
			changed.setTitle("Zakon o taksama");
			changed.getHolderRelations().clear();
			DocumentBean distinction = changed.createDistinction(loaded);
			assertFalse(distinction.isEmpty());
			// Unchanged fields stay null in the distinction, which is why the update below leaves
			// SubTitle as it was.
			assertNull(distinction.getSubtitle());
			// The new title and the removed holder relation give two updates.
			assertEquals(2, distinction.updateDB(h));
			assertEquals("Zakon o taksama", text(h, "SELECT Title FROM Document WHERE ID=960001"));
			assertEquals("o porezu", text(h, "SELECT SubTitle FROM Document WHERE ID=960001"));
			assertEquals(0, count(h, "RelationHolderDocument WHERE DocumentID=960001"));

			// With COMMAND_ADD and a new version, updateVersion stamps the document row and its
			// publisher relation.
			changed.setCommand(CommandBean.COMMAND_ADD);
			changed.setVersion(7);
			changed.updateVersion(h);
			assertEquals("7", text(h, "SELECT Version FROM Document WHERE ID=960001"));
			assertEquals("7", text(h, "SELECT Version FROM RelationPublisherDocument WHERE DocumentID=960001"));

			// Deleting the loaded document also removes its publisher and extension relations.
			assertEquals(1, loaded.deleteDB(h));
			assertEquals(0, count(h, "Document WHERE ID=960001"));
			assertEquals(0, count(h, "RelationPublisherDocument WHERE DocumentID=960001"));
			assertEquals(0, count(h, "RelationExtensionDocument WHERE ParentDocumentID=960001"));
		} finally {
			h.executeSQLUpdate("DELETE FROM Document WHERE ID BETWEEN 960001 AND 960099");
			for (String t : new String[] {"AuxDocument WHERE ID", "RelationOriginalDocument WHERE AuxDocumentID", "RelationRefinedDocument WHERE AuxDocumentID"})
				h.executeSQLUpdate("DELETE FROM " + t + " BETWEEN 960001 AND 960099");
			h.close();
		}
	}

	@Test
	public void typedDocumentsAndFactory() throws Exception {
		DBHandlerBase h = db();
		try {
			OfficialAdviceBean advice = (OfficialAdviceBean) fill(new OfficialAdviceBean(), 960011, 10000);
			advice.setNumber("011-00-1/2024");
			advice.setCorrectedNumber("");
			advice.setCreationDate(new Date(124, 2, 15));
			assertEquals(2, advice.insertDB(h));
			TariffBean tariff = (TariffBean) fill(new TariffBean(), 960012, 35000);
			tariff.setNumber("T-1");
			tariff.setCreationDate(CommandBean.DEFAULT_DATE);
			assertEquals(2, tariff.insertDB(h));

			DocumentBean picked = DocumentBeanFactory.createDocumentBean(960011);
			assertEquals(OfficialAdviceBean.class, picked.getClass());
			OfficialAdviceBean loaded = (OfficialAdviceBean) picked;
			assertEquals("011-00-1/2024", loaded.getNumber());
			assertEquals("2024-03-15", day(loaded.getCreationDate()));
			assertEquals(TariffBean.class, DocumentBeanFactory.createDocumentBean(960012).getClass());
			TariffBean loadedTariff = new TariffBean(960012);
			assertEquals("T-1", loadedTariff.getNumber());
			assertTrue(loadedTariff.createDistinction(new TariffBean(loadedTariff)).isEmpty());
			String page = loadedTariff.printAttributes();
			// Cuts the printout from the Objavljen label to the end of its table row; if the label
			// were absent, indexOf would give -1 and substring would throw.
			String published = page.substring(page.indexOf("Objavljen:"), page.indexOf("</tr>", page.indexOf("Objavljen:")));
			// The row text doubles as the failure message.
			assertFalse(published, published.contains("/0001"));

			OfficialAdviceBean changed = new OfficialAdviceBean(loaded);
			changed.setNumber("011-00-2/2024");
			OfficialAdviceBean distinction = changed.createDistinction(loaded);
			assertFalse(distinction.isEmpty());
			// The corrected number was not changed, so it is null in the distinction, which
			// therefore differs from the changed bean.
			assertNull(distinction.getCorrectedNumber());
			assertFalse(distinction.equals(changed));
			assertEquals(1, distinction.updateDB(h));
			assertEquals("011-00-2/2024", text(h, "SELECT Number FROM OfficialAdvice WHERE DocumentID=960011"));
			changed.setVersion(9);
			changed.setCommand(CommandBean.COMMAND_ADD);
			// On a typed bean the version stamp reaches both its own table and Document.
			changed.updateVersion(h);
			assertEquals("9", text(h, "SELECT Version FROM OfficialAdvice WHERE DocumentID=960011"));
			assertEquals("9", text(h, "SELECT Version FROM Document WHERE ID=960011"));
			assertEquals(1, loaded.deleteDB(h));
			assertEquals(0, count(h, "Document WHERE ID=960011"));

			// Type codes paired by position with the class DocumentBeanFactory must return: 10000
			// and 12000 both give OfficialAdviceBean, 37000 and 93000 both give EPressBean, and
			// 2000 gives the plain DocumentBean.
			int[] codes = {5000, 10000, 12000, 15000, 20000, 25000, 30000, 35000, 37000, 93000, 95000, 1001000, 2000};
			Class<?>[] beans = {ActVersionBean.class, OfficialAdviceBean.class, OfficialAdviceBean.class, LawPracticeBean.class,
					InternationalLawPracticeBean.class, ModelBean.class, EuropeLawBean.class, TariffBean.class, EPressBean.class,
					EPressBean.class, PatternBean.class, RegisterBean.class, DocumentBean.class};
			for (int i = 0; i < codes.length; i++)
				assertEquals(beans[i], DocumentBeanFactory.createDocumentBean(960099, codes[i]).getClass());
			// With no type code and an ID this test never stores, the factory also returns a plain
			// DocumentBean.
			assertEquals(DocumentBean.class, DocumentBeanFactory.createDocumentBean(960099).getClass());
		} finally {
			h.executeSQLUpdate("DELETE FROM Document WHERE ID BETWEEN 960001 AND 960099");
			h.executeSQLUpdate("DELETE FROM OfficialAdvice WHERE DocumentID BETWEEN 960001 AND 960099");
			h.executeSQLUpdate("DELETE FROM Tariff WHERE DocumentID BETWEEN 960001 AND 960099");
			h.close();
		}
	}

	@Test
	public void unsetMarkersAndCommandCodes() throws Exception {
		DBHandlerBase h = db();
		try {
			DocumentTypeBean type = new DocumentTypeBean(960901, "Probni tip", 0);
			assertEquals(1, type.insertDB(h));
			DocumentTypeBean loaded = new DocumentTypeBean(960901);
			DocumentTypeBean same = loaded.createDistinction(new DocumentTypeBean(loaded));
			assertTrue(same.isEmpty());
			assertEquals(960901, same.getID());
			// An empty distinction still carries the ID, with ponder set to DEFAULT_PONDER as its
			// unchanged marker.
			assertEquals(CommandBean.DEFAULT_PONDER, same.getPonder());
			DocumentTypeBean renamed = new DocumentTypeBean(loaded);
			renamed.setName("Tip");
			assertEquals(1, renamed.createDistinction(loaded).updateDB(h));
			assertEquals("Tip", text(h, "SELECT Name FROM DocumentType WHERE ID=960901"));
			// The rename leaves Ponder at 0, so the marker is not written back.
			assertEquals("0", text(h, "SELECT Ponder FROM DocumentType WHERE ID=960901"));
			assertEquals(1, loaded.deleteDB(h));

			// Beans with nothing set update no rows.
			assertEquals(0, new HolderTreeBean().updateDB(h));
			assertEquals(0, new ColumnTreeBean().updateDB(h));
			assertEquals(0, new NegotiationChapterTreeBean().updateDB(h));
			EPressPublisherBean issue = new EPressPublisherBean();
			assertEquals(0, issue.createDistinction(new EPressPublisherBean(issue)).updateDB(h));
			ActBean act = new ActBean();
			assertTrue(act.createDistinction(new ActBean(act)).isEmpty());
			// An unchanged date stays null in the distinction.
			assertNull(new PublisherBean().createDistinction(new PublisherBean()).getDate());

			assertEquals(1, CommandBean.COMMAND_ADD);
			assertEquals(2, CommandBean.COMMAND_MODIFY);
			assertEquals(3, CommandBean.COMMAND_REMOVE);
			CommandBean bean = new HolderBean();
			bean.setCommand(CommandBean.COMMAND_ADD);
			// toggleCommand swaps COMMAND_ADD and COMMAND_REMOVE and leaves COMMAND_MODIFY as it
			// is.
			bean.toggleCommand();
			assertEquals(CommandBean.COMMAND_REMOVE, bean.getCommand());
			bean.toggleCommand();
			assertEquals(CommandBean.COMMAND_ADD, bean.getCommand());
			bean.setCommand(CommandBean.COMMAND_MODIFY);
			bean.toggleCommand();
			assertEquals(CommandBean.COMMAND_MODIFY, bean.getCommand());

			DocumentBean doc = fill(new DocumentBean(), 960902, 2000);
			doc.insertDB(h);
			doc.setVersion(4);
			// Without COMMAND_ADD the version stays at the 3 that fill set.
			doc.updateVersion(h);
			assertEquals("3", text(h, "SELECT Version FROM Document WHERE ID=960902"));
			doc.setCommand(CommandBean.COMMAND_ADD);
			doc.setPublicChange(false);
			// Even with COMMAND_ADD, a change marked as not public leaves the version at 3.
			doc.updateVersion(h);
			assertEquals("3", text(h, "SELECT Version FROM Document WHERE ID=960902"));
		} finally {
			// Clears this test's type and the whole 960001 to 960999 document range.
			h.executeSQLUpdate("DELETE FROM DocumentType WHERE ID=960901");
			h.executeSQLUpdate("DELETE FROM Document WHERE ID BETWEEN 960001 AND 960999");
			h.close();
		}
	}
}
