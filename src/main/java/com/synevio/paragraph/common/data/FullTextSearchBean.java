/*
 * Keeps the full-text search index in step with one document, identified by its id. insertDB and
 * deleteDB each load the document row through the handler into a DocumentBean, then append it to
 * the index or remove it by the loaded document's short path. updateDB is a delete followed by an
 * insert, and loadDB and updateVersion do nothing.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.repository.FullTextSearchManager;

import java.sql.ResultSet;
import java.sql.SQLException;

public class FullTextSearchBean extends CommandBean
{
	// fields
	// ---------------------------------------------------------------------------------------------
	

	public static final long serialVersionUID = 0x02713L;
	
	/**
	 * Document id used to fetch the row; the getPath and setPath accessors read and write this
	 * number, not a path.
	 */
	private int id = 0;

	// public getter/setter
	// ---------------------------------------------------------------------------------------------
	

	
	public int getPath()
	{
		return id;
	}
	
	public void setPath(int value)
	{
		id = value;
	}
		
	// constructors
	// ---------------------------------------------------------------------------------------------
	

	public FullTextSearchBean(int documentId)
	{
		this.id = documentId;
	}

	public FullTextSearchBean( CommandBean target )
	{
		// Copies inherited state only; id stays 0.
		super(target);
	}

	

	// inherited methods
	// ---------------------------------------------------------------------------------------------
	
	
	public int deleteDB(DBHandlerBase dbHandler) throws SQLException
	{
		DocumentBean document = new DocumentBean();
		document.loadDB(dbHandler.getDocument(id));
		
		// The index entry is addressed by the short path of the loaded document, not by the id.
		FullTextSearchManager.delete(document.getShortPath());
		
		
		// Reports 1 whether or not an index entry was found.
		return 1;
	}

	public int updateDB(DBHandlerBase dbHandler) throws SQLException
	{
		// Re-indexing is done as remove then add, so if the append throws, the old entry has
		// already been removed.
		deleteDB(dbHandler);
		return insertDB(dbHandler);
	}

	public int insertDB(DBHandlerBase dbHandler) throws SQLException
	{
		
		DocumentBean document = new DocumentBean();
		document.loadDB(dbHandler.getDocument(id));
		
		try
			{
				FullTextSearchManager.appendFile(document);
					
			}
			catch (Exception exception) 
			{
				// Any exception from the index append becomes an SQLException, so callers handle
				// it like a database failure; the original exception is not attached.
				throw new SQLException("Lucene append failed");
			}
		
		return 1;
	}
	
	

	public void loadDB(ResultSet res) throws SQLException
	{
		
	}

	
	public void updateVersion(DBHandlerBase dbHandler) throws SQLException
	{
		
	}
	
	
}
