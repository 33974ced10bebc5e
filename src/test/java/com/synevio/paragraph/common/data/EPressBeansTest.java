/*
 * Runs one ePress magazine issue, one author and one article through insert, load, diff-based
 * update, version update and delete against the database from db(), checking each step with direct
 * SQL. The article refers to the issue by publisher id and to the author through a relation bean
 * attached before insert, so the issue and author are written first and removed last. Every id
 * lies in 963001–963099, so the finally block can clear each touched table by range, even after a
 * failed assertion.
 */
package com.synevio.paragraph.common.data;

import static com.synevio.paragraph.common.data.DocumentBeansTest.*;
import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

import com.synevio.paragraph.common.database.DBHandlerBase;

/** ePress magazines, their articles and authors. */
public class EPressBeansTest {

	@Test
	public void ePressIssueArticleAndAuthors() throws Exception {
		DBHandlerBase h = db();
		try {
			EPressPublisherBean issue = new EPressPublisherBean();
			issue.setID(963001);
			issue.setTitle("Poreski savetnik");
			issue.setYear(2024);
			issue.setNumber(3);
			assertEquals(1, issue.insertDB(h));
			EPressPublisherBean issueLoaded = new EPressPublisherBean(963001);
			assertEquals("Poreski savetnik", issueLoaded.getTitle());
			assertEquals(2024, issueLoaded.getYear());
			// A copy compared with its source gives an empty distinction; changing one field, such
			// as the number below, makes it non-empty, and its updateDB reports one row.
			assertTrue(issueLoaded.createDistinction(new EPressPublisherBean(issueLoaded)).isEmpty());
			EPressPublisherBean issueChanged = new EPressPublisherBean(issueLoaded);
			issueChanged.setNumber(4);
			EPressPublisherBean issueDistinction = issueChanged.createDistinction(issueLoaded);
			assertFalse(issueDistinction.isEmpty());
			assertEquals(1, issueDistinction.updateDB(h));
			assertEquals("4", text(h, "SELECT Number FROM ePressPublisher WHERE ID=963001"));
			// updateVersion is called on the full changed bean, not on the distinction, and the
			// check reads only the Version column.
			issueChanged.setVersion(2);
			issueChanged.updateVersion(h);
			assertEquals("2", text(h, "SELECT Version FROM ePressPublisher WHERE ID=963001"));

			AuthorBean author = new AuthorBean();
			author.setID(963011);
			author.setName("Petar Petrović");
			author.setBindToDocumentType(CommandBean.DEFAULT_BIND_TO_DOCUMENT_TYPE_TAXES);
			assertEquals(1, author.insertDB(h));
			AuthorBean authorLoaded = new AuthorBean();
			// Unlike the issue, the author is read through the handler's result set and loadDB
			// rather than through an id constructor.
			authorLoaded.loadDB(h.getAuthor(963011));
			assertEquals("Petar Petrović", authorLoaded.getName());
			assertTrue(authorLoaded.createDistinction(new AuthorBean(authorLoaded)).isEmpty());
			AuthorBean authorChanged = new AuthorBean(authorLoaded);
			authorChanged.setName("Petar P. Petrović");
			assertEquals(1, authorChanged.createDistinction(authorLoaded).updateDB(h));
			assertEquals("Petar P. Petrović", text(h, "SELECT Name FROM Author WHERE ID=963011"));
			authorChanged.setVersion(2);
			authorChanged.updateVersion(h);
			assertEquals("2", text(h, "SELECT Version FROM Author WHERE ID=963011"));

			EPressBean article = (EPressBean) fill(new EPressBean(), 963021, DocumentBean.TYPE_TAX_INSPECTOR_PROF_COMMENT);
			article.setEPressPublisherID(963001);
			// The deprecated Date(year, month, day) form counts years from 1900 and months from
			// zero: 1900 + 124 = 2024, and month 5 is June, which is why the later day() check
			// expects 2024-06-01.
			article.setPublishingDate(new Date(124, 5, 1));
			article.setArchive(0);
			RelationEPressAuthorBean wrote = new RelationEPressAuthorBean();
			// The relation bean carries both ids itself, so its ePressID is set to the article's
			// own id.
			wrote.setEPressID(963021);
			wrote.setAuthorID(963011);
			wrote.setAuthorType(2);
			article.getEPressAuthorRelations().add(wrote);
			// With one author link attached, the insert is expected to report 3.
			assertEquals(3, article.insertDB(h));

			// The factory is given only the document id; getEPressPublisher resolves the issue
			// row, and loadRelationAuthor runs before getAuthors is read, which then shows the
			// author's updated name.
			EPressBean byId = (EPressBean) DocumentBeanFactory.createDocumentBean(963021);
			assertEquals(963001, byId.getEPressPublisherID());
			assertEquals("Poreski savetnik", byId.getEPressPublisher().getTitle());
			byId.loadRelationAuthor();
			assertEquals("Petar P. Petrović", byId.getAuthors().get(0).getName());
			assertEquals(2, byId.getEPressAuthorRelations().get(0).getAuthorType());

			EPressBean loaded = new EPressBean();
			loaded.loadDB(h.getEPress(963021));
			assertEquals(1, loaded.getEPressAuthorRelations().size());
			assertEquals("2024-06-01", day(loaded.getPublishingDate()));
			EPressBean changed = new EPressBean(loaded);
			changed.setArchive(1);
			// Clearing the relation list lets the distinction drop the stored link, so a single
			// updateDB changes the archive flag, removes the link and reports 2.
			changed.getEPressAuthorRelations().clear();
			EPressBean distinction = changed.createDistinction(loaded);
			assertFalse(distinction.isEmpty());
			assertEquals(2, distinction.updateDB(h));
			assertEquals("1", text(h, "SELECT Archive FROM ePress WHERE DocumentID=963021"));
			assertEquals(0, count(h, "RelationEPressAuthor WHERE ePressID=963021"));
			changed.setVersion(8);
			changed.setCommand(CommandBean.COMMAND_ADD);
			changed.updateVersion(h);
			assertEquals("8", text(h, "SELECT Version FROM ePress WHERE DocumentID=963021"));

			// Deleting the loaded article also removes its Document row, which is checked next.
			assertEquals(1, loaded.deleteDB(h));
			assertEquals(0, count(h, "Document WHERE ID=963021"));
			assertEquals(1, authorLoaded.deleteDB(h));
			assertEquals(1, issueLoaded.deleteDB(h));
			assertEquals(0, count(h, "ePressPublisher WHERE ID=963001"));
		} finally {
			// Each entry names a table and its id column; appending the BETWEEN clause clears the
			// reserved range from all five tables.
			for (String t : new String[] {"ePressPublisher WHERE ID", "Author WHERE ID", "ePress WHERE DocumentID",
					"Document WHERE ID", "RelationEPressAuthor WHERE ePressID"})
				h.executeSQLUpdate("DELETE FROM " + t + " BETWEEN 963001 AND 963099");
			h.close();
		}
	}
}
