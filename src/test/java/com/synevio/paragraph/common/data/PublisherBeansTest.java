/*
 * Puts one publisher type and one gazette issue of that type through insert, load, diff-based
 * update, version update and delete, checking the stored columns by direct SQL. The issue refers
 * to the type by id, and loading the issue by id also brings its type, which already shows the
 * renamed name. Ids stay inside 962001–962099, so the finally block can clear both tables by range
 * after any failure.
 */
package com.synevio.paragraph.common.data;

import static com.synevio.paragraph.common.data.DocumentBeansTest.*;
import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

import com.synevio.paragraph.common.database.DBHandlerBase;

/** Gazettes (publishers) and their types. */
public class PublisherBeansTest {

	@Test
	public void publisherAndType() throws Exception {
		DBHandlerBase h = db();
		try {
			PublisherTypeBean type = new PublisherTypeBean();
			type.setID(962001);
			type.setName("Službeni glasnik RS");
			type.setMnemonic("SG RS");
			type.setSort(1);
			type.setPublisherGroup(PublisherTypeBean.PUBLISHER_GROUP_VALID_RS);
			type.setBindToDocumentType(0);
			assertEquals(1, type.insertDB(h));
			PublisherTypeBean typeLoaded = new PublisherTypeBean(962001);
			assertEquals("SG RS", typeLoaded.getMnemonic());
			// PUBLISHER_GROUP_VALID_RS is stored and read back as the value 10.
			assertEquals(10, typeLoaded.getPublisherGroup());
			assertTrue(typeLoaded.createDistinction(new PublisherTypeBean(typeLoaded)).isEmpty());
			PublisherTypeBean typeChanged = new PublisherTypeBean(typeLoaded);
			typeChanged.setName("Sl. glasnik RS");
			PublisherTypeBean typeDistinction = typeChanged.createDistinction(typeLoaded);
			assertFalse(typeDistinction.isEmpty());
			// Only Name differs, so the update leaves Mnemonic as it was inserted.
			assertEquals(1, typeDistinction.updateDB(h));
			assertEquals("Sl. glasnik RS", text(h, "SELECT Name FROM PublisherType WHERE ID=962001"));
			assertEquals("SG RS", text(h, "SELECT Mnemonic FROM PublisherType WHERE ID=962001"));
			typeChanged.setVersion(5);
			typeChanged.updateVersion(h);
			assertEquals("5", text(h, "SELECT Version FROM PublisherType WHERE ID=962001"));

			PublisherBean pub = new PublisherBean();
			pub.setID(962011);
			pub.setPublisherTypeID(962001);
			pub.setNumber("12/2024");
			assertEquals(1, pub.insertDB(h));
			PublisherBean plain = new PublisherBean();
			plain.loadDB(h.getPublisher(962011));
			assertEquals("12/2024", plain.getNumber());
			// No date was set on insert, so a plain load reports CommandBean.DEFAULT_DATE.
			assertEquals(CommandBean.DEFAULT_DATE, plain.getDate());
			PublisherBean loaded = new PublisherBean(962011);
			assertEquals("Sl. glasnik RS", loaded.getPublisherType().getName());
			assertTrue(loaded.createDistinction(new PublisherBean(loaded)).isEmpty());
			PublisherBean changed = new PublisherBean(loaded);
			// Date(124, 4, 20) is year 1900 + 124 = 2024 with zero-based month 4, which is May, so
			// it is stored as 2024-05-20.
			changed.setDate(new Date(124, 4, 20));
			PublisherBean distinction = changed.createDistinction(loaded);
			assertFalse(distinction.isEmpty());
			// Fields that are equal in both beans stay null in the distinction, so updateDB leaves
			// Number untouched.
			assertNull(distinction.getNumber());
			assertEquals(1, distinction.updateDB(h));
			assertEquals("2024-05-20", text(h, "SELECT Date FROM Publisher WHERE ID=962011"));
			assertEquals("12/2024", text(h, "SELECT Number FROM Publisher WHERE ID=962011"));
			changed.setVersion(5);
			changed.updateVersion(h);
			assertEquals("5", text(h, "SELECT Version FROM Publisher WHERE ID=962011"));

			// The issue is deleted before its type.
			assertEquals(1, loaded.deleteDB(h));
			assertEquals(1, typeLoaded.deleteDB(h));
			assertEquals(0, count(h, "Publisher WHERE ID=962011"));
			assertEquals(0, count(h, "PublisherType WHERE ID=962001"));
		} finally {
			h.executeSQLUpdate("DELETE FROM Publisher WHERE ID BETWEEN 962001 AND 962099");
			h.executeSQLUpdate("DELETE FROM PublisherType WHERE ID BETWEEN 962001 AND 962099");
			h.close();
		}
	}
}
