/*
 * Exercises three classification lists, holders, columns and negotiation chapters, each with a
 * tree bean that links a child id to a parent id. For each list, an item is inserted, reloaded,
 * compared with a copy, changed through a distinction and re-versioned; then a tree link is
 * inserted, moved to another parent the same way and deleted before the item itself. Every id lies
 * in 964001–964099, so the finally loop can clear all six tables by range even when an assertion
 * fails midway.
 */
package com.synevio.paragraph.common.data;

import static com.synevio.paragraph.common.data.DocumentBeansTest.*;
import static org.junit.Assert.*;


import org.junit.Test;

import com.synevio.paragraph.common.database.DBHandlerBase;

/** Classification trees: holders, columns and negotiation chapters with their tree links. */
public class TreeBeansTest {

	@Test
	public void holdersColumnsAndChapters() throws Exception {
		DBHandlerBase h = db();
		try {
			// Three holders get sort 1, 2 and 3 (id minus 964000); the second and third serve only
			// as parents for the tree link.
			for (int id : new int[] {964001, 964002, 964003}) {
				HolderBean holder = new HolderBean();
				holder.setID(id);
				holder.setName("Ministarstvo " + id);
				holder.setMnemonic("M" + id);
				holder.setSort(id - 964000);
				holder.setBindToDocumentType(0);
				assertEquals(1, holder.insertDB(h));
			}
			HolderBean holder = new HolderBean();
			holder.loadDB(h.getHolder(964001));
			assertTrue(holder.createDistinction(new HolderBean(holder)).isEmpty());
			HolderBean holderChanged = new HolderBean(holder);
			holderChanged.setName("Ministarstvo finansija");
			// The distinction carries only the name, so Mnemonic keeps its inserted value M964001.
			assertEquals(1, holderChanged.createDistinction(holder).updateDB(h));
			assertEquals("Ministarstvo finansija", text(h, "SELECT Name FROM Holder WHERE ID=964001"));
			assertEquals("M964001", text(h, "SELECT Mnemonic FROM Holder WHERE ID=964001"));

			HolderTreeBean link = new HolderTreeBean();
			// HolderTree stores the child as ChildHolderID and the parent as ParentHolderID.
			link.setChildID(964001);
			link.setParentID(964002);
			assertEquals(1, link.insertDB(h));
			HolderTreeBean linkLoaded = new HolderTreeBean();
			// No handler query is used here; the link is read with plain SQL by its child id.
			linkLoaded.loadDB(h.executeSQLQuery("SELECT * FROM HolderTree WHERE ChildHolderID=964001"));
			assertEquals(964002, linkLoaded.getParentID());
			HolderTreeBean moved = new HolderTreeBean(linkLoaded);
			moved.setParentID(964003);
			// Moving the link is a parent change made through a distinction; the row is still
			// found by its unchanged child id.
			assertEquals(1, moved.createDistinction(linkLoaded).updateDB(h));
			assertEquals("964003", text(h, "SELECT ParentHolderID FROM HolderTree WHERE ChildHolderID=964001"));
			moved.setVersion(3);
			moved.updateVersion(h);
			assertEquals("3", text(h, "SELECT Version FROM HolderTree WHERE ChildHolderID=964001"));
			// The link is deleted before the holder it names.
			assertEquals(1, moved.deleteDB(h));
			assertEquals(1, holder.deleteDB(h));

			ColumnBean column = new ColumnBean();
			column.setID(964011);
			column.setName("Porezi");
			column.setMnemonic("POR");
			column.setSort(2);
			column.setBindToDocumentType(0);
			assertEquals(1, column.insertDB(h));
			ColumnBean columnLoaded = new ColumnBean(964011);
			assertEquals("POR", columnLoaded.getMnemonic());
			assertTrue(columnLoaded.createDistinction(new ColumnBean(columnLoaded)).isEmpty());
			ColumnBean columnChanged = new ColumnBean(columnLoaded);
			columnChanged.setSort(5);
			assertEquals(1, columnChanged.createDistinction(columnLoaded).updateDB(h));
			assertEquals("5", text(h, "SELECT Sort FROM Column WHERE ID=964011"));
			columnChanged.setVersion(2);
			columnChanged.updateVersion(h);
			assertEquals("2", text(h, "SELECT Version FROM Column WHERE ID=964011"));
			ColumnTreeBean columnLink = new ColumnTreeBean();
			columnLink.setChildID(964011);
			// Parents 964012 and 964013 name no Column row inserted in this test, so the link and
			// its move are checked on ids alone.
			columnLink.setParentID(964012);
			assertEquals(1, columnLink.insertDB(h));
			// The move is built from the inserted bean, not from a reload.
			ColumnTreeBean columnMoved = new ColumnTreeBean(columnLink);
			columnMoved.setParentID(964013);
			assertEquals(1, columnMoved.createDistinction(columnLink).updateDB(h));
			assertEquals("964013", text(h, "SELECT ParentColumnID FROM ColumnTree WHERE ChildColumnID=964011"));
			columnMoved.setVersion(2);
			columnMoved.updateVersion(h);
			assertEquals("2", text(h, "SELECT Version FROM ColumnTree WHERE ChildColumnID=964011"));
			assertEquals(1, columnMoved.deleteDB(h));
			assertEquals(1, columnLoaded.deleteDB(h));

			NegotiationChapterBean chapter = new NegotiationChapterBean();
			chapter.setID(964021);
			chapter.setName("Oporezivanje");
			chapter.setSort(16);
			assertEquals(1, chapter.insertDB(h));
			NegotiationChapterBean chapterLoaded = new NegotiationChapterBean(964021);
			assertEquals("Oporezivanje", chapterLoaded.getName());
			assertTrue(chapterLoaded.createDistinction(new NegotiationChapterBean(chapterLoaded)).isEmpty());
			NegotiationChapterBean chapterChanged = new NegotiationChapterBean(chapterLoaded);
			chapterChanged.setName("Poglavlje 16 - Oporezivanje");
			NegotiationChapterBean chapterDistinction = chapterChanged.createDistinction(chapterLoaded);
			assertFalse(chapterDistinction.isEmpty());
			assertEquals(1, chapterDistinction.updateDB(h));
			// Sort is read after a name-only update to show that it kept 16.
			assertEquals("16", text(h, "SELECT Sort FROM NegotiationChapter WHERE ID=964021"));
			chapterChanged.setVersion(2);
			chapterChanged.updateVersion(h);
			assertEquals("2", text(h, "SELECT Version FROM NegotiationChapter WHERE ID=964021"));
			NegotiationChapterTreeBean chapterLink = new NegotiationChapterTreeBean();
			chapterLink.setChildID(964021);
			chapterLink.setParentID(964022);
			assertEquals(1, chapterLink.insertDB(h));
			NegotiationChapterTreeBean chapterLinkLoaded = new NegotiationChapterTreeBean();
			// The link is read by child id, the same way as the holder link.
			chapterLinkLoaded.loadDB(h.executeSQLQuery("SELECT * FROM NegotiationChapterTree WHERE ChildChapterID=964021"));
			NegotiationChapterTreeBean chapterMoved = new NegotiationChapterTreeBean(chapterLinkLoaded);
			chapterMoved.setParentID(964023);
			assertEquals(1, chapterMoved.createDistinction(chapterLinkLoaded).updateDB(h));
			assertEquals("964023", text(h, "SELECT ParentChapterID FROM NegotiationChapterTree WHERE ChildChapterID=964021"));
			chapterMoved.setVersion(2);
			chapterMoved.updateVersion(h);
			assertEquals("2", text(h, "SELECT Version FROM NegotiationChapterTree WHERE ChildChapterID=964021"));
			assertEquals(1, chapterMoved.deleteDB(h));
			assertEquals(1, chapterLoaded.deleteDB(h));
			assertEquals(0, count(h, "NegotiationChapter WHERE ID=964021"));
		} finally {
			// Each entry names a table and its id column; the loop appends the same BETWEEN range
			// to all of them.
			for (String t : new String[] {"Holder WHERE ID", "HolderTree WHERE ChildHolderID", "Column WHERE ID",
					"ColumnTree WHERE ChildColumnID", "NegotiationChapter WHERE ID", "NegotiationChapterTree WHERE ChildChapterID"})
				h.executeSQLUpdate("DELETE FROM " + t + " BETWEEN 964001 AND 964099");
			h.close();
		}
	}
}
