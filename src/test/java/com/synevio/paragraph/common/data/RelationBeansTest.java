/*
 * Checks two kinds of bean: Celex entries, which go through the usual insert, diff-based update,
 * version update and delete, and link beans between act versions, documents and acts, which can be
 * inserted, loaded, re-versioned and deleted but whose updateDB changes nothing. Each bean is read
 * back through a handler query keyed by one of its ids. The finally blocks clear the fixed ids,
 * whatever the outcome.
 */
package com.synevio.paragraph.common.data;

import static com.synevio.paragraph.common.data.DocumentBeansTest.*;
import static org.junit.Assert.*;

import java.sql.ResultSet;

import org.junit.Test;

import com.synevio.paragraph.common.database.DBHandlerBase;

/** Celex entries, and the link beans, which are only added and removed. */
public class RelationBeansTest {

	@Test
	public void celex() throws Exception {
		DBHandlerBase h = db();
		try {
			CelexBean celex = new CelexBean();
			celex.setID(965001);
			celex.setName("32006L0112");
			celex.setLink("http://localhost/celex/32006L0112");
			assertEquals(1, celex.insertDB(h));
			CelexBean loaded = new CelexBean(965001);
			assertEquals("32006L0112", loaded.getName());
			assertTrue(loaded.createDistinction(new CelexBean(loaded)).isEmpty());
			CelexBean changed = new CelexBean(loaded);
			changed.setLink("http://localhost/celex/2006-112");
			CelexBean distinction = changed.createDistinction(loaded);
			assertFalse(distinction.isEmpty());
			// Only the link changed, so the name stays null in the distinction and the stored name
			// survives the update.
			assertNull(distinction.getName());
			assertEquals(1, distinction.updateDB(h));
			assertEquals("http://localhost/celex/2006-112", text(h, "SELECT Link FROM Celex WHERE ID=965001"));
			assertEquals("32006L0112", text(h, "SELECT Name FROM Celex WHERE ID=965001"));
			changed.setVersion(2);
			changed.updateVersion(h);
			assertEquals("2", text(h, "SELECT Version FROM Celex WHERE ID=965001"));
			assertEquals(1, loaded.deleteDB(h));
			assertEquals(0, count(h, "Celex WHERE ID=965001"));
		} finally {
			h.executeSQLUpdate("DELETE FROM Celex WHERE ID BETWEEN 965001 AND 965099");
			h.close();
		}
	}

	@Test
	public void linksBetweenDocuments() throws Exception {
		DBHandlerBase h = db();
		try {
			// The two act-part links share source and destination and differ only in the part,
			// giving two rows for source 965101.
			for (String part : new String[] {"0", "Član 5"}) {
				RelationActPartBean ref = new RelationActPartBean();
				ref.setActSourceID(965100);
				ref.setSourceID(965101);
				ref.setActDestinationID(965200);
				ref.setDestinationID(965201);
				ref.setActPart(part);
				ref.setVersion(1);
				assertEquals(1, ref.insertDB(h));
			}
			ResultSet rs = h.getActPartSourceRelations(965101);
			RelationActPartBean first = new RelationActPartBean();
			first.loadDB(rs);
			assertEquals(965100, first.getActSourceID());
			assertEquals(965201, first.getDestinationID());
			// A link bean reports 0 from updateDB; it can only be added or removed.
			assertEquals(0, first.updateDB(h));
			first.setVersion(4);
			first.updateVersion(h);
			// Which of the two rows came back first is not fixed, so the query uses the loaded
			// bean's own part; SourceID is stored as SourceActVersion and the part as
			// DestinationActPart.
			assertEquals("4", text(h, "SELECT Version FROM RelationActPart WHERE SourceActVersion=965101 AND DestinationActPart='" + first.getActPart() + "'"));
			assertEquals(1, first.deleteDB(h));
			// deleteDB removes only the loaded link, so the row for the other part remains.
			assertEquals(1, count(h, "RelationActPart WHERE SourceActVersion=965101"));

			RelationJoinDocumentBean join = new RelationJoinDocumentBean();
			join.setDocumentID(965301);
			join.setJoinDocumentID(965302);
			assertEquals(1, join.insertDB(h));
			RelationJoinDocumentBean joinLoaded = new RelationJoinDocumentBean();
			// The document id is stored in the OriginalDocumentID column, as the version query
			// below shows.
			joinLoaded.loadDB(h.getJoinDocumentRelations(965301));
			assertEquals(965302, joinLoaded.getJoinDocumentID());
			joinLoaded.setVersion(2);
			joinLoaded.updateVersion(h);
			assertEquals("2", text(h, "SELECT Version FROM JoinDocument WHERE OriginalDocumentID=965301"));
			assertEquals(1, joinLoaded.deleteDB(h));

			RelationActSequence sequence = new RelationActSequence();
			sequence.setActPrecede(965401);
			sequence.setActInherit(965402);
			assertEquals(1, sequence.insertDB(h));
			RelationActSequence sequenceLoaded = new RelationActSequence();
			// The sequence is looked up by the preceding act's id, which is stored as ActPrecede.
			sequenceLoaded.loadDB(h.getActInheritRelation(965401));
			assertEquals(965402, sequenceLoaded.getActInherit());
			sequenceLoaded.setVersion(2);
			sequenceLoaded.updateVersion(h);
			assertEquals("2", text(h, "SELECT Version FROM RelationActSequence WHERE ActPrecede=965401"));
			assertEquals(1, sequenceLoaded.deleteDB(h));
		} finally {
			h.executeSQLUpdate("DELETE FROM RelationActPart WHERE SourceActVersion=965101");
			h.executeSQLUpdate("DELETE FROM JoinDocument WHERE OriginalDocumentID=965301");
			h.executeSQLUpdate("DELETE FROM RelationActSequence WHERE ActPrecede=965401");
			h.close();
		}
	}
}
