/*
 * Holds one column record (ID, name, sort position, mnemonic, document-type binding) with the
 * command and version from CommandBean, and renders it as SQL for the Column table. Data comes in
 * through loadDB, which reads plain column names, or loadDBFull, which reads names prefixed with
 * "Column". It goes out through insertDB, updateDB, deleteDB and updateVersion on a caller's
 * DBHandlerBase. createDistinction, isEmpty and updateDB share one convention: null text and the
 * DEFAULT_SORT and DEFAULT_BIND_TO_DOCUMENT_TYPE sentinels mean "unchanged", and updateDB writes
 * only the other fields.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Class <code>ColumnBean</code> is used for <i>Column</i> management.
 * 
 */
public class ColumnBean extends CommandBean{
	/**
	 * @see java.io.Serializable#serialVersionUID
	 */
	public static final long serialVersionUID = 2001L;
	
	/**
	 * Zero until it is set or loaded; the id constructor leaves it at zero for ids of zero or
	 * below.
	 */
	private int ID;
	/**
	 * Starts as an empty string so equals and createDistinction can call name.equals on a fresh
	 * bean; null means "unchanged" to updateDB and isEmpty.
	 */
	private String name = new String();
	/**
	 * Starts at DEFAULT_SORT (-1), the sentinel that updateDB and isEmpty read as "not set", so a
	 * bean that was never loaded writes no Sort.
	 */
	private int sort = DEFAULT_SORT;
	/**
	 * Starts as an empty string for the same reason as name; null marks it as unchanged.
	 */
	private String mnemonic = new String();
	/**
	 * Starts at DEFAULT_BIND_TO_DOCUMENT_TYPE (-2), the "not set" sentinel checked by updateDB and
	 * isEmpty.
	 */
	private int bindToDocumentType = DEFAULT_BIND_TO_DOCUMENT_TYPE;
	
	/**
	 * Constructor of <code>ColumnBean</code>.
	 */
	public ColumnBean() {
	}
	
	/**
	 * Constructor of <code>ColumnBean</code>.
	 * 
	 * @param id - column id
	 */
	public ColumnBean(int id) {
		// Ids of zero or below never touch the database and leave every field at its default.
		if (id <= 0)
			return;
		
		// This constructor opens the handler itself, so the finally block must close it on every
		// path.
		DBHandlerBase handler = new DBHandlerBase();
		try {
			loadDB(handler.getColumn(id));
		}
		catch (SQLException e) {
			// A failed load is printed and swallowed; the bean keeps whatever fields were set
			// before the failure.
			e.printStackTrace();
		}
		finally {
			handler.close();
		}
	}
	
	/**
	 * Constructor of <code>ColumnBean</code>.
	 * 
	 * @param columnBean - instance of <code>ColumnBean</code>
	 */
	public ColumnBean(ColumnBean columnBean) {
		// The super call copies command and version only; applicationType stays
		// APPLICATION_TYPE_ALL.
		super(columnBean);
		setID(columnBean.getID());
		setName(columnBean.getName());
		setSort(columnBean.getSort());
		setMnemonic(columnBean.getMnemonic());
		setBindToDocumentType(columnBean.getBindToDocumentType());
	}
	
	/**
	 * Adds <code>ColumnBean</code> into database.
	 * 
	 * @param handler - database connection
	 * @return number of affected rows
	 * @throws SQLException
	 */
	public int insertDB(DBHandlerBase handler) throws SQLException {
		int returnvalue = -1;
		// Values are positional in the order ID, Name, Mnemonic, Sort, BindToDocumentType,
		// Version. This differs from the field declaration order, and it must match the column
		// order of the table.
		StringBuffer statement = new StringBuffer("INSERT INTO Column VALUES (");
		statement.append("'" + getID() + "', ");
		statement.append("'" + escapeSQL(getName()) + "', ");
		statement.append("'" + escapeSQL(getMnemonic()) + "', ");
		statement.append("'" + getSort() + "', ");
		statement.append("'" + getBindToDocumentType() + "', ");
		statement.append("'" + getVersion() + "' ) ;");
		returnvalue = handler.executeSQLUpdate(statement.toString());
		return returnvalue;
	}

	/**
	 * Compares another <code>ColumnBean</code> if it is equal with this <code>ColumnBean</code>.
	 * 
	 * @param obj - instance of <code>ColumnBean</code>
	 * 
	 * @return true - if <code>ColumnBean</code>'s are equal, otherwise return false
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof ColumnBean))
			return false;
		// All five fields must match before CommandBean.equals adds command and version. name and
		// mnemonic are dereferenced on this bean, so they must be non-null here, while a null on
		// the other side just yields false.
		ColumnBean columnBean = (ColumnBean)obj;
		// compare ids
		if (ID == columnBean.getID()) {
			// compare name
			if (name.equals(columnBean.getName())) {
				// compare sort
				if (sort == columnBean.getSort()){
					// compare mnemonic
					if (mnemonic.equals(columnBean.getMnemonic())){
						if(bindToDocumentType == columnBean.getBindToDocumentType()){
							return super.equals(columnBean);
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Loads data into <code>ColumnBean</code> from database, reading the "Column"-prefixed fields.
	 * 
	 * @param resultSet - database 
	 * @throws SQLException
	 */
	public void loadDBFull(ResultSet resultSet) throws SQLException {
		// Reads columns aliased with a "Column" prefix, as a query that joins this table with
		// others would return them. It uses the same cursor rule as loadDB: advance only when
		// before the first row.
		if (resultSet.isBeforeFirst())
			resultSet.next();
		setID(resultSet.getInt("ColumnID"));
		setName(resultSet.getString("ColumnName"));
		setSort(resultSet.getInt("ColumnSort"));
		// A NULL mnemonic becomes an empty string, which keeps mnemonic non-null for equals and
		// createDistinction.
		if (resultSet.getString("ColumnMnemonic") == null)
			setMnemonic("");
		else
			setMnemonic(resultSet.getString("ColumnMnemonic"));
		setBindToDocumentType(resultSet.getInt("ColumnBindToDocumentType"));
	}
	
	/**
	 * Loads data into <code>ColumnBean</code> from database.
	 * 
	 * @param resultSet - database 
	 * @throws SQLException
	 */
	public void loadDB(ResultSet resultSet) throws SQLException {
		// Used by the id constructor; it reads unprefixed column names from a row of the Column
		// table itself.
		if (resultSet.isBeforeFirst())
			resultSet.next();
			setID(resultSet.getInt("ID"));
			setName(resultSet.getString("Name"));
			setSort(resultSet.getInt("Sort"));
			if (resultSet.getString("Mnemonic") == null)
				setMnemonic("");
			else
				setMnemonic(resultSet.getString("Mnemonic"));
			setBindToDocumentType(resultSet.getInt("BindToDocumentType"));
	}
	
	/**
	 * Removes common data with another <code>ColumnBean</code> and returns the rest.
	 * 
	 * @param columnBean - instance of <code>ColumnBean</code>
	 * @return new instance of <code>ColumnBean</code>
	 */
	public ColumnBean createDistinction(ColumnBean columnBean) {
		// The result keeps this ID so updateDB can target the row, and its version stays 0. Text
		// fields are copied when they differ and set to null when equal. The int fields are copied
		// only when they differ; otherwise they keep the fresh bean's sentinels. For example, sort
		// 3 against 3 and binding 5 against 7 give sort -1 and binding 5, so updateDB writes
		// BindToDocumentType alone.
		ColumnBean returnValue = new ColumnBean();
		returnValue.setID(ID);
		if (!(name.equals(columnBean.getName())))
			returnValue.setName(name);
		else
			returnValue.setName(null);
		// No else branch is needed, because the fresh bean already holds DEFAULT_SORT, which
		// updateDB skips.
		if (sort != columnBean.getSort())
				returnValue.setSort(sort);
		if (!(mnemonic.equals(columnBean.getMnemonic())))
			returnValue.setMnemonic(mnemonic);
		else
			returnValue.setMnemonic(null);
		if (bindToDocumentType != columnBean.getBindToDocumentType())
				returnValue.setBindToDocumentType(bindToDocumentType);
		return returnValue;
	}
	
	/**
	 * Updates <code>ColumnBean</code> in database.
	 * 
	 * @param handler - database connection
	 * @return number of affected rows
	 * @throws SQLException
	 */
	public int updateDB(DBHandlerBase handler) throws SQLException {
		int returnvalue = -1;
		StringBuffer statement = new StringBuffer("UPDATE Column SET ");
		if (name != null)
			statement.append("Name='" + escapeSQL(name) + "', ");
		if (mnemonic != null)
			statement.append("Mnemonic='" + escapeSQL(mnemonic) + "', ");
		// A sort equal to DEFAULT_SORT is read as unchanged and left out of the statement.
		if (sort != DEFAULT_SORT)
			statement.append("Sort=" + sort + ", ");
		if (bindToDocumentType != DEFAULT_BIND_TO_DOCUMENT_TYPE)
			statement.append("BindToDocumentType=" + getBindToDocumentType() + ", ");
		if (getVersion() != 0)
			statement.append("Version=" + getVersion() + ", ");
		// Each part ends in ", ", so removing the last comma joins cleanly with WHERE. For
		// example, name null, mnemonic "M", sort 4, binding -2, version 0 and ID 9 give "UPDATE
		// Column SET Mnemonic='M', Sort=4 WHERE ID=9;". At least one part must be present, or
		// deleteCharAt receives -1 and throws StringIndexOutOfBoundsException.
		statement.deleteCharAt(statement.lastIndexOf(","));
		statement.append("WHERE ID=" + getID() + ";");
		returnvalue = handler.executeSQLUpdate(statement.toString());
		return returnvalue;
	}
	
	/**
	 * Deletes <code>ColumnBean</code> from database.
	 * 
	 * @param handler - database connection
	 * @return number of affected rows
	 * @throws SQLException
	 */
	public int deleteDB(DBHandlerBase handler) throws SQLException {
		int returnvalue = -1;
		// Matches on ID alone; command and version are not consulted.
		returnvalue = handler.executeSQLUpdate("DELETE FROM Column WHERE ID=" +
				getID() + ";");
		return returnvalue;
	}
	
	/**
	 * Makes a String interpretation of <code>ColumnBean</code>.
	 * 
	 * @return String interpretation of <code>ColumnBean</code>
	 */
	public String toString(){
		String returnvalue = "";
		String str = super.toString();
		// Keeps the text between the last '.' (character code 46) and '@' of Object.toString, then
		// the hash after '@', giving for example "ColumnBean: 1b6d3586".
		str = str.substring( str.lastIndexOf(46) + 1, str.indexOf('@') ) + ": " +
			  str.substring( str.indexOf('@') + 1 );
		returnvalue = returnvalue + "\n------------ " + str + " ------------\n";
		// The unset command 0 matches no case, so no Command line is printed.
		switch (getCommand()) {
			case COMMAND_ADD:
				returnvalue = returnvalue + "Command: ADD\n";
				break;
			case COMMAND_MODIFY:
				returnvalue = returnvalue + "Command: MODIFY\n";
				break;
			case COMMAND_REMOVE:
				returnvalue = returnvalue + "Command: REMOVE\n";
				break;
		}
		returnvalue = returnvalue + "ID: " + ID + "\n";
		returnvalue = returnvalue + "name: " + name + "\n";
		returnvalue = returnvalue + "sort: " + sort + "\n";
		returnvalue = returnvalue + "mnemonic: " + mnemonic + "\n";
		returnvalue = returnvalue + "bind to document type: " + bindToDocumentType + "\n";
		returnvalue = returnvalue + "version: " + getVersion() + "\n";
		returnvalue = returnvalue + "--------------------------------------------------";
		return returnvalue;
	}
	
	/**
	 * Checks whether <code>ColumnBean</code> carries no data.
	 * 
	 * @return true if all fields hold their unset values
	 */
	public boolean isEmpty() {
		// True only when every field still holds the value createDistinction leaves for "equal",
		// meaning updateDB has nothing to write except perhaps Version. ID and version are not
		// checked.
		if (name == null && sort == DEFAULT_SORT &&
			mnemonic == null && bindToDocumentType == DEFAULT_BIND_TO_DOCUMENT_TYPE)
			return true;
		return false;
	}
	
	/**
	 * Makes a HTML interpretation of <code>ColumnBean</code>.
	 * 
	 * @return String html interpretation of <code>ColumnBean</code>
	 */
	public String toHTML() {
		String returnValue = "";
		// The inherited command table comes first, and this bean's table is appended after it.
		returnValue = super.toHTML();
		returnValue = returnValue + "<table class=\"table\">";
		returnValue = returnValue + "<caption class=\"tableHeader\"> Podaci o rubrici </caption>";
		returnValue = returnValue + "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID rubrike </td> <td class=\"rowTD\">" + ID + "</td>";
		returnValue = returnValue + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Ime rubrike </td> <td class=\"rowTD\">" + name + "</td>";
		returnValue = returnValue + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Skra&#263enica rubrike </td> <td class=\"rowTD\">" + mnemonic + "</td>";
		returnValue = returnValue + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Pozicija (sort) rubrike </td> <td class=\"rowTD\">" + sort + "</td>";
		returnValue = returnValue + "<tr class=\"tableRow\"> <td class=\"rowTD\"> BindToDocumentType </td> <td class=\"rowTD\">" + bindToDocumentType + "</td>";
		returnValue = returnValue + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
		returnValue = returnValue + "</table>";
		returnValue = returnValue + "</table>";
		return returnValue;
	}

	/**
	 * @param ID The ID to set.
	 */
	public void setID(int ID) {
		this.ID = ID;
	}

	/**
	 * @return Returns the ID.
	 */
	public int getID() {
		return ID;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param sort The sort to set.
	 */
	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * @return Returns the sort.
	 */
	public int getSort() {
		return sort;
	}
	
	/**
	 * @param mnemonic The mnemonic to set.
	 */
	public void setMnemonic(String mnemonic) {
		this.mnemonic = mnemonic;
	}
	
	/**
	 * @return Returns the mnemonic.
	 */
	public String getMnemonic() {
		return mnemonic;
	}

	/**
	 * @param bindToDocumentType The bindToDocumentType to set.
	 */
	public void setBindToDocumentType(int bindToDocumentType) {
		this.bindToDocumentType = bindToDocumentType;
	}
	
	/**
	 * @return Returns the bindToDocumentType.
	 */
	public int getBindToDocumentType() {
		return bindToDocumentType;
	}
	
	/**
	 * Updates the version in database.
	 * 
	 * @param handler - database connection
	 */
	public void updateVersion(DBHandlerBase handler) throws SQLException {
		// Writes only the Version column of the row with this ID; the version here is unquoted, as
		// in updateDB.
		handler.executeSQLUpdate("UPDATE Column SET Version=" +
				getVersion() + " WHERE ID=" + getID() + ";");
	}
}
