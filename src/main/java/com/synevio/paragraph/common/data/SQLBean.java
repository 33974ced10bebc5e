/*
 * Carries a change as ready SQL statements, built by BeanToSQLTransformer from a bean; inserting,
 * updating or deleting it runs that list through the caller's DBHandlerBase.
 */
package com.synevio.paragraph.common.data;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import com.synevio.paragraph.common.database.DBHandlerBase;

public class SQLBean extends CommandBean {

	public static final long serialVersionUID = 2199L;

	private ArrayList<String> query = new ArrayList<String>();

	public ArrayList<String> getQuery() {
		return query;
	}

	public void setQuery(ArrayList<String> query) {
		this.query = query;
	}

	public void loadDB(ResultSet resultSet) throws SQLException {
	}

	public int insertDB(DBHandlerBase handler) throws SQLException {
		return handler.executeArraySQLUpdate(query);
	}

	public int updateDB(DBHandlerBase handler) throws SQLException {
		return handler.executeArraySQLUpdate(query);
	}

	public int deleteDB(DBHandlerBase handler) throws SQLException {
		return handler.executeArraySQLUpdate(query);
	}

	public void updateVersion(DBHandlerBase handler) throws SQLException {
	}
}
