/*
 * Exercises DocumentFilter against test Document rows, then the saved super mask and
 * DocumentTypeCache lookups. Filter results are checked by appending the SQL fragments the filter
 * builds to a query over a reserved ID range. The test changes state on the object getInstance
 * returns, so it saves that state first and restores it in finally blocks.
 */
package com.synevio.paragraph.common.database;

import static org.junit.Assert.*;

import java.io.FileInputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import com.synevio.paragraph.common.configuration.ConfigurationManager;

/** Type and scope filtering of documents, the saved super mask and the document type table. */
public class DocumentFilterTest {

	/**
	 * Returns the IDs in 967001..967099 in ascending order; the filter text goes straight after
	 * the range condition, so it must be empty or start with a connector such as AND.
	 */
	static List<Integer> ids(DBHandlerBase h, String filter) throws Exception {
		ResultSet rs = h.executeSQLQuery("SELECT ID FROM Document WHERE ID BETWEEN 967001 AND 967099 " + filter + " ORDER BY ID");
		List<Integer> ids = new ArrayList<Integer>();
		while (rs.next())
			ids.add(rs.getInt(1));
		return ids;
	}

	@Test
	public void filtersOnAndOff() throws Exception {
		ConfigurationManager.CLIENT_MODE = Boolean.FALSE;
		DBHandlerBase h = new DBHandlerBase();
		DocumentFilter f = DocumentFilter.getInstance();
		boolean scopeOn = f.isScopeEnabled(), typeOn = f.isDocumentTypeEnabled();
		int bind = f.getBindToDocumentType();
		List<Integer> scopes = f.getAllowedScopes();
		try {
			// Each row is {ID, DocumentTypeID, DocumentScopeID}; only 967005 has scope 3.
			int[][] docs = {{967001, 5000, 2}, {967002, 10000, 2}, {967003, 1001000, 2}, {967004, 104000, 2}, {967005, 5000, 3}};
			for (int[] d : docs)
				h.executeSQLUpdate("INSERT INTO Document (ID, DocumentTypeID, DocumentScopeID) VALUES (" + d[0] + ", " + d[1] + ", " + d[2] + ")");

			// With both filters off, setDocumentTypesOnStart leaves the bind value at
			// ALL_DOC_TYPES and every SQL fragment is empty, so all five rows come back.
			f.disableDocumentTypeFilter();
			f.disableScopeFilter();
			f.setDocumentTypesOnStart();
			assertEquals(DocumentFilter.ALL_DOC_TYPES, f.getBindToDocumentType());
			assertFalse(f.isActive());
			assertTrue(f.isDocTypeSupported(10000) && f.isDocTypeSupported(1001000) && f.isScopeSupported(3));
			assertTrue(f.areDocTypesSupported(3));
			assertEquals("", f.toSQLDocumentType("AND") + f.toSQLDocumentScope("AND") + f.toSQLBindToDocType("AND", "Holder"));
			assertEquals(5, ids(h, "").size());

			// Starting from bind 0, allowing type 5000 sets bind to 1, and type 104000 is expected
			// to pass with it while 10000 and 1001000 do not. With scope 2 allowed, rows 967001
			// and 967004 match and 967005 is dropped for its scope.
			f.setBindToDocumentType(0);
			assertTrue(f.setDocumentType(5000));
			assertEquals(1, f.getBindToDocumentType());
			f.enableDocumentTypeFilter();
			f.setAllowedScopes(new ArrayList<Integer>(Arrays.asList(2)));
			f.enableScopeFilter();
			assertTrue(f.isActive());
			assertTrue(f.isDocTypeSupported(5000) && f.isDocTypeSupported(104000));
			assertFalse(f.isDocTypeSupported(10000) || f.isDocTypeSupported(1001000));
			// Scope -1 is accepted even though only scope 2 is allowed.
			assertTrue(f.isScopeSupported(2) && f.isScopeSupported(-1));
			assertFalse(f.isScopeSupported(3));
			assertTrue(f.areDocTypesSupported(1));
			assertFalse(f.areDocTypesSupported(3));
			assertEquals(Arrays.asList(967001, 967004), ids(h, f.toSQLDocumentType("AND") + f.toSQLDocumentScope("AND")));
			assertEquals(Arrays.asList(967001, 967004), ids(h, f.toSQLDocumentType("AND", "DocumentTypeID") + f.toSQLDocumentScope("AND", "DocumentScopeID")));
			assertEquals("AND (BITAND(Holder.BindToDocumentType,1)>0) ", f.toSQLBindToDocType("AND", "Holder"));
			// Adding a scope that is already allowed returns false; once scope 3 is in, 967005
			// matches too.
			assertTrue(f.setAllowedScope(3));
			assertFalse(f.setAllowedScope(3));
			assertEquals(Arrays.asList(967001, 967004, 967005), ids(h, f.toSQLDocumentType("AND") + f.toSQLDocumentScope("AND")));
			assertTrue(f.removeAllowedScope(3));
			// Removing the only allowed type brings bind back to 0, and the type fragment then
			// matches no row; an empty scope list likewise matches none.
			assertTrue(f.removeDocumentType(5000));
			assertEquals(0, f.getBindToDocumentType());
			assertEquals(0, ids(h, f.toSQLDocumentType("AND")).size());
			f.setAllowedScopes(new ArrayList<Integer>());
			assertEquals(0, ids(h, f.toSQLDocumentScope("AND")).size());
		} finally {
			f.setBindToDocumentType(bind);
			f.setAllowedScopes(scopes);
			if (typeOn) f.enableDocumentTypeFilter(); else f.disableDocumentTypeFilter();
			if (scopeOn) f.enableScopeFilter(); else f.disableScopeFilter();
			h.executeSQLUpdate("DELETE FROM Document WHERE ID BETWEEN 967001 AND 967099");
			h.close();
		}
	}

	@Test
	public void superMaskIsSaved() throws Exception {
		DocumentFilter f = DocumentFilter.getInstance();
		int old = f.superMask;
		try {
			// An unchanged value returns false; a change returns true and is written to
			// conf/config.properties under the SuperMask key.
			assertFalse(f.changeSuperMask(old, old));
			assertTrue(f.changeSuperMask(old, old + 6));
			assertEquals(old + 6, f.superMask);
			Properties saved = new Properties();
			try (FileInputStream in = new FileInputStream("conf/config.properties")) {
				saved.load(in);
			}
			assertEquals(String.valueOf(old + 6), saved.getProperty("SuperMask"));
		} finally {
			// Puts the old mask back, which is a change and so is written to the file as well.
			f.changeSuperMask(f.superMask, old);
		}
	}

	@Test
	public void documentTypeCache() throws Exception {
		DocumentTypeCache cache = DocumentTypeCache.getInstance();
		assertEquals("Sudska praksa", cache.getDocumentTypeBean(15000).getName());
		assertEquals(4, cache.getDocumentTypeBean(15000).getPonder());
		assertEquals(1024, cache.getDocumentTypeBean(1001000).getPonder());
		// An ID missing from the table still yields a bean carrying that ID, with ponder -1 and an
		// empty name.
		assertEquals(4242, cache.getDocumentTypeBean(4242).getID());
		assertEquals(-1, cache.getDocumentTypeBean(4242).getPonder());
		assertEquals("", cache.getDocumentTypeBean(4242).getName());
	}
}
