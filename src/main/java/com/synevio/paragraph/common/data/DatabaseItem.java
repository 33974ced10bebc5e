package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Interface <code>DatabaseItem</code> is used for database communication over some items.
 * 
 */
public interface DatabaseItem {
	
	/**
	 * Loads data into <code>DatabaseItem</code> from database.
	 * 
	 * @param resultSet - database result
	 * 
	 * @throws SQLException
	 */
	public void loadDB(ResultSet resultSet) throws SQLException;
	
	/**
	 * Adds <code>DatabaseItem</code> into database.
	 * 
	 * @param handler - database connection
	 * 
	 * @return number of affected rows
	 * 
	 * @throws SQLException
	 */
	public int insertDB(DBHandlerBase handler) throws SQLException;
	
	/**
	 * Deletes <code>DatabaseItem</code> from database.
	 * 
	 * @param handler - database connection
	 * 
	 * @return number of affected rows
	 * 
	 * @throws SQLException
	 */
	public int deleteDB(DBHandlerBase handler) throws SQLException;
	
	/**
	 * Updates <code>DatabaseItem</code> in database.
	 * 
	 * @param handler - database connection
	 * 
	 * @return number of affected rows
	 * 
	 * @throws SQLException
	 */
	public int updateDB(DBHandlerBase handler)throws SQLException;
	
	/**
	 * Updates the version of <code>DatabaseItem</code> in database.
	 * 
	 * @param handler - database connection
	 * 
	 * @throws SQLException
	 */	
	public void updateVersion(DBHandlerBase handler) throws SQLException;
	
}
