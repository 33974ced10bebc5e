/*
 * Runs acts, act types and act versions through the database. Each bean is inserted with its
 * relations, loaded by ID or from a ResultSet, and compared as a changed copy against the loaded
 * bean to build a distinction, which updateDB then applies. Version stamping and deletion are
 * checked last. Each test works in its own ID range and clears that range in finally, so a failed
 * assertion leaves no rows behind.
 */
package com.synevio.paragraph.common.data;

import static com.synevio.paragraph.common.data.DocumentBeansTest.*;
import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

import com.synevio.paragraph.common.database.DBHandlerBase;

/** Acts, act types and act versions with their ended-act, chapter and Celex relations. */
public class ActBeansTest {

	@Test
	public void actAndActVersion() throws Exception {
		DBHandlerBase h = db();
		try {
			ActTypeBean type = new ActTypeBean();
			type.setID(961051);
			type.setTitle("Zakon");
			assertEquals(1, type.insertDB(h));
			ActBean act = new ActBean();
			act.setID(961001);
			act.setActTypeID(961051);
			act.setActStartType(1);
			// The deprecated Date constructor counts years from 1900 and months from zero, so the
			// arguments 124, 0, 8 give the day asserted further down.
			act.setStartDate(new Date(124, 0, 8));
			RelationHierarchyBean hierarchy = new RelationHierarchyBean();
			hierarchy.setSuperID(961002);
			hierarchy.setSubID(961001);
			act.getHierarchyRelations().add(hierarchy);
			// The act row plus its one hierarchy relation give 2.
			assertEquals(2, act.insertDB(h));

			ActBean byId = new ActBean(961001);
			assertEquals(961051, byId.getActTypeID());
			// Loading by ID also resolves the act type, so its title can be read.
			assertEquals("Zakon", byId.getActType().getTitle());
			assertEquals("2024-01-08", day(byId.getStartDate()));
			ActBean loaded = new ActBean();
			loaded.loadDB(h.getAct(961001));
			assertEquals(961002, loaded.getHierarchyRelations().get(0).getSuperID());
			// A copy compared with its source gives an empty distinction.
			assertTrue(loaded.createDistinction(new ActBean(loaded)).isEmpty());
			ActBean changed = new ActBean(loaded);
			changed.setEndDate(new Date(125, 0, 1));
			changed.getHierarchyRelations().clear();
			ActBean distinction = changed.createDistinction(loaded);
			assertFalse(distinction.isEmpty());
			// The distinction carries the new end date and the dropped relation, two changes; the
			// start date it leaves out stays in the table.
			assertEquals(2, distinction.updateDB(h));
			assertEquals("2025-01-01", text(h, "SELECT EndDate FROM Act WHERE ID=961001"));
			assertNotNull(text(h, "SELECT StartDate FROM Act WHERE ID=961001"));
			assertEquals(0, count(h, "RelationHierarchy WHERE SubActID=961001"));
			changed.setVersion(4);
			changed.updateVersion(h);
			assertEquals("4", text(h, "SELECT Version FROM Act WHERE ID=961001"));

			NegotiationChapterBean chapter = new NegotiationChapterBean();
			chapter.setID(961021);
			chapter.setName("Porezi");
			chapter.setSort(16);
			assertEquals(1, chapter.insertDB(h));
			CelexBean celex = new CelexBean();
			celex.setID(961031);
			celex.setName("32006L0112");
			celex.setLink("http://localhost/celex");
			assertEquals(1, celex.insertDB(h));

			// fill sets the shared document fields and returns the same object, so the cast back
			// to ActVersionBean holds.
			ActVersionBean version = (ActVersionBean) fill(new ActVersionBean(), 961011, 5000);
			version.setActID(961001);
			version.setVersionStartType(1);
			version.setVersionStartDate(new Date(124, 0, 8));
			RelationEndedActBean ended = new RelationEndedActBean();
			ended.setActVersionID(961011);
			ended.setEndedActID(961003);
			version.getEndedActRelations().add(ended);
			RelationNegotiationChapterBean onChapter = new RelationNegotiationChapterBean();
			onChapter.setActVersionID(961011);
			onChapter.setNegotiationChapterID(961021);
			version.getNegotiationChapterRelations().add(onChapter);
			RelationCelexBean onCelex = new RelationCelexBean();
			onCelex.setActVersionID(961011);
			onCelex.setCelexID(961031);
			version.getCelexRelations().add(onCelex);
			// As with the act, each attached relation adds to the count insertDB returns; here
			// three relations come with the version.
			assertEquals(5, version.insertDB(h));

			ActVersionBean vById = new ActVersionBean(961011);
			assertEquals(961001, vById.getActID());
			assertEquals("Zakon 961011", vById.getTitle());
			// The chapter and Celex beans are read by these explicit load calls, after the version
			// has been built by ID.
			vById.loadNegotiationChapters();
			assertEquals("Porezi", vById.getNegotiationChapters().get(0).getName());
			assertEquals(961021, vById.getNegotiationChapterRelations().get(0).getNegotiationChapterID());
			vById.loadCelexes();
			assertEquals("http://localhost/celex", vById.getCelexes().get(0).getLink());
			assertEquals(961031, vById.getCelexRelations().get(0).getCelexID());

			ActVersionBean vLoaded = new ActVersionBean();
			vLoaded.loadDB(h.getActVersion(961011));
			assertEquals(1, vLoaded.getEndedActRelations().size());
			assertEquals(1, vLoaded.getCelexRelations().size());
			assertTrue(vLoaded.createDistinction(new ActVersionBean(vLoaded)).isEmpty());
			ActVersionBean vChanged = new ActVersionBean(vLoaded);
			vChanged.setActEndComment("Prestaje da važi");
			vChanged.getCelexRelations().clear();
			ActVersionBean vDistinction = vChanged.createDistinction(vLoaded);
			assertFalse(vDistinction.isEmpty());
			// One changed column and one removed Celex relation make two updates.
			assertEquals(2, vDistinction.updateDB(h));
			assertEquals("Prestaje da važi", text(h, "SELECT ActEndComment FROM ActVersion WHERE DocumentID=961011"));
			assertEquals(0, count(h, "RelationCelex WHERE ActVersionID=961011"));
			vChanged.setVersion(6);
			// Once the command is COMMAND_ADD, updateVersion stamps the relation tables too, as
			// the RelationActEnding row shows.
			vChanged.setCommand(CommandBean.COMMAND_ADD);
			vChanged.updateVersion(h);
			assertEquals("6", text(h, "SELECT Version FROM ActVersion WHERE DocumentID=961011"));
			assertEquals("6", text(h, "SELECT Version FROM RelationActEnding WHERE ActVersionID=961011"));

			// Deleting the version also removes its Document row and its ended-act relations.
			assertEquals(1, vChanged.deleteDB(h));
			assertEquals(0, count(h, "Document WHERE ID=961011"));
			assertEquals(0, count(h, "RelationActEnding WHERE ActVersionID=961011"));
			assertEquals(1, loaded.deleteDB(h));
			assertEquals(0, count(h, "Act WHERE ID=961001"));
		} finally {
			// Each entry completes to DELETE FROM table WHERE column BETWEEN the range bounds,
			// clearing every row this test may have written.
			for (String t : new String[] {"Act WHERE ID", "ActType WHERE ID", "ActVersion WHERE DocumentID", "Document WHERE ID",
					"RelationHierarchy WHERE SubActID", "RelationActEnding WHERE ActVersionID", "NegotiationChapter WHERE ID",
					"Celex WHERE ID", "RelationCelex WHERE ActVersionID", "RelationNegotiationChapter WHERE ActVersionID"})
				h.executeSQLUpdate("DELETE FROM " + t + " BETWEEN 961001 AND 961099");
			h.close();
		}
	}

	/**
	 * Single quotes in titles must survive both the insert and the update statements.
	 */
	@Test
	public void actTypeTitlesWithApostrophes() throws Exception {
		DBHandlerBase h = db();
		try {
			ActTypeBean type = new ActTypeBean();
			type.setID(961052);
			type.setTitle("Zakon o'Brien");
			type.setSort(3);
			assertEquals(1, type.insertDB(h));
			ActTypeBean loaded = new ActTypeBean(961052);
			assertEquals("Zakon o'Brien", loaded.getTitle());
			ActTypeBean changed = new ActTypeBean(loaded);
			changed.setTitle("Uredba d'Alembert");
			// Only the title differs, so the distinction applies one update.
			assertEquals(1, changed.createDistinction(loaded).updateDB(h));
			assertEquals("Uredba d'Alembert", text(h, "SELECT Title FROM ActType WHERE ID=961052"));
		} finally {
			h.executeSQLUpdate("DELETE FROM ActType WHERE ID=961052");
			h.close();
		}
	}
}
