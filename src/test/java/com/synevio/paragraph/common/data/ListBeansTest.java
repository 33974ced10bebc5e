/*
 * Covers a user's document list, a MyLists row plus RelationDocumentList entries, on two paths:
 * the bean writing itself, and BeanToSQLTransformer turning a bean that carries an add, modify or
 * remove command into an SQLBean whose insertDB, updateDB or deleteDB runs the generated
 * statements. Each list entry points at Document rows that the test inserts first. Ids
 * 966001–966099 are documents and 966101–966199 are lists, so each finally block clears both
 * ranges and the entries, whatever the outcome.
 */
package com.synevio.paragraph.common.data;

import static com.synevio.paragraph.common.data.DocumentBeansTest.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.synevio.paragraph.common.database.DBHandlerBase;

/** The user's document lists, written directly and as SQL built by BeanToSQLTransformer. */
public class ListBeansTest {

	/**
	 * Builds one entry from a list id and a document id; it belongs to no bean until it is added
	 * to a relation list.
	 */
	static RelationDocumentListBean entry(int list, int doc) {
		RelationDocumentListBean r = new RelationDocumentListBean();
		r.setListID(list);
		r.setDocumentID(doc);
		return r;
	}

	@Test
	public void myListAndItsSql() throws Exception {
		DBHandlerBase h = db();
		try {
			for (int id : new int[] {966001, 966002, 966003})
				fill(new DocumentBean(), id, 2000).insertDB(h);
			MyListBean list = new MyListBean();
			list.setID(966101);
			list.setUser("marko");
			list.setTitle("Takse");
			list.getDocumentListRelations().add(entry(966101, 966001));
			list.getDocumentListRelations().add(entry(966101, 966002));
			// 3 counts the list row and its two entries.
			assertEquals(3, list.insertDB(h));
			MyListBean byId = new MyListBean(966101);
			assertEquals("Takse", byId.getTitle());
			MyListBean loaded = new MyListBean();
			loaded.loadDB(h.getMyList(966101));
			assertEquals(2, loaded.getDocumentListRelations().size());
			assertTrue(loaded.createDistinction(new MyListBean(loaded)).isEmpty());
			MyListBean changed = new MyListBean(loaded);
			changed.setTitle("Sudske takse");
			// Removing index 0 drops the entry for 966001, the first one added; together with the
			// new title and the 966003 entry, that makes the three changes updateDB reports.
			changed.getDocumentListRelations().remove(0);
			changed.getDocumentListRelations().add(entry(966101, 966003));
			MyListBean distinction = changed.createDistinction(loaded);
			assertFalse(distinction.isEmpty());
			assertEquals(3, distinction.updateDB(h));
			assertEquals("Sudske takse", text(h, "SELECT Title FROM MyLists WHERE ID=966101"));
			// USER is quoted because it is a reserved word in SQL; the owner was not touched by
			// the title update.
			assertEquals("marko", text(h, "SELECT \"USER\" FROM MyLists WHERE ID=966101"));
			assertEquals(0, count(h, "RelationDocumentList WHERE ListID=966101 AND DocumentID=966001"));
			assertEquals(1, count(h, "RelationDocumentList WHERE ListID=966101 AND DocumentID=966003"));
			// deleteDB on the list also removes its entries, so no rows remain for 966101.
			assertEquals(1, loaded.deleteDB(h));
			assertEquals(0, count(h, "RelationDocumentList WHERE ListID=966101"));

			MyListBean added = new MyListBean();
			added.setID(966102);
			added.setUser("marko");
			added.setTitle("Porezi");
			added.getDocumentListRelations().add(entry(966102, 966001));
			added.setCommand(CommandBean.COMMAND_ADD);
			List<CommandBean> beans = new ArrayList<CommandBean>();
			beans.add(added);
			// transform is given a one-bean list and the first result is taken; for an add, its
			// query list holds two statements, the list row and its single entry, and insertDB
			// reports both.
			SQLBean sql = (SQLBean) BeanToSQLTransformer.transform(beans).get(0);
			assertEquals(CommandBean.COMMAND_ADD, sql.getCommand());
			assertEquals(2, sql.getQuery().size());
			assertEquals(2, sql.insertDB(h));
			assertEquals("Porezi", new MyListBean(966102).getTitle());
			assertEquals(1, count(h, "RelationDocumentList WHERE ListID=966102"));

			// A distinction of two equal loads is empty, so setting only the title yields a modify
			// whose SQL writes Title alone, and USER stays marko.
			MyListBean renamed = new MyListBean(966102).createDistinction(new MyListBean(966102));
			renamed.setTitle("Porezi i takse");
			renamed.setCommand(CommandBean.COMMAND_MODIFY);
			beans.set(0, renamed);
			assertEquals(1, ((SQLBean) BeanToSQLTransformer.transform(beans).get(0)).updateDB(h));
			assertEquals("Porezi i takse", text(h, "SELECT Title FROM MyLists WHERE ID=966102"));
			assertEquals("marko", text(h, "SELECT \"USER\" FROM MyLists WHERE ID=966102"));

			// A remove needs only the id and the entries to drop; 2 counts the list row and its
			// one entry.
			MyListBean removed = new MyListBean();
			removed.setID(966102);
			removed.getDocumentListRelations().add(entry(966102, 966001));
			removed.setCommand(CommandBean.COMMAND_REMOVE);
			beans.set(0, removed);
			assertEquals(2, ((SQLBean) BeanToSQLTransformer.transform(beans).get(0)).deleteDB(h));
			assertEquals(0, count(h, "MyLists WHERE ID=966102"));
			assertEquals(0, count(h, "RelationDocumentList WHERE ListID=966102"));
		} finally {
			h.executeSQLUpdate("DELETE FROM Document WHERE ID BETWEEN 966001 AND 966099");
			h.executeSQLUpdate("DELETE FROM MyLists WHERE ID BETWEEN 966101 AND 966199");
			h.executeSQLUpdate("DELETE FROM RelationDocumentList WHERE ListID BETWEEN 966101 AND 966199");
			h.close();
		}
	}

	@Test
	public void sqlForAQuotedTitleAndForAnEntryOnlyChange() throws Exception {
		DBHandlerBase h = db();
		try {
			fill(new DocumentBean(), 966004, 2000).insertDB(h);
			MyListBean added = new MyListBean();
			added.setID(966103);
			added.setUser("marko");
			// The single quotes in the title must get through the generated SQL; reading the title
			// back unchanged shows the insert carries them intact.
			added.setTitle("Markove takse 'hitno'");
			added.setCommand(CommandBean.COMMAND_ADD);
			List<CommandBean> beans = new ArrayList<CommandBean>();
			beans.add(added);
			assertEquals(1, ((SQLBean) BeanToSQLTransformer.transform(beans).get(0)).insertDB(h));
			assertEquals("Markove takse 'hitno'", text(h, "SELECT Title FROM MyLists WHERE ID=966103"));

			// This is an entry-only modify: the title stays unset in the distinction, so the
			// update adds the link and leaves the quoted title as it was.
			MyListBean linked = new MyListBean(966103).createDistinction(new MyListBean(966103));
			linked.getDocumentListRelations().add(entry(966103, 966004));
			linked.setCommand(CommandBean.COMMAND_MODIFY);
			beans.set(0, linked);
			assertEquals(1, ((SQLBean) BeanToSQLTransformer.transform(beans).get(0)).updateDB(h));
			assertEquals(1, count(h, "RelationDocumentList WHERE ListID=966103 AND DocumentID=966004"));
			assertEquals("Markove takse 'hitno'", text(h, "SELECT Title FROM MyLists WHERE ID=966103"));
		} finally {
			h.executeSQLUpdate("DELETE FROM Document WHERE ID BETWEEN 966001 AND 966099");
			h.executeSQLUpdate("DELETE FROM MyLists WHERE ID BETWEEN 966101 AND 966199");
			h.executeSQLUpdate("DELETE FROM RelationDocumentList WHERE ListID BETWEEN 966101 AND 966199");
			h.close();
		}
	}
}
