/*
 * Holds one parent–child link between two columns, keyed by the child column ID, with the command
 * and version from CommandBean, and writes it as SQL for the ColumnTree table. Rows are read by
 * loadDB and written through insertDB, updateDB, deleteDB and updateVersion on a caller's
 * DBHandlerBase. Every statement except insertDB matches rows by ChildColumnID. Zero stands for
 * "unchanged": createDistinction leaves equal IDs at 0, and updateDB skips zero values.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Class <code>ColumnTreeBean</code> is used for <i>ColumnTree</i> management.
 * 
 */
public class ColumnTreeBean extends CommandBean{
	/**
	 * @see java.io.Serializable#serialVersionUID
	 */
	public static final long serialVersionUID = 2002L;
	
	/**
	 * Also serves as the row key: updateDB, deleteDB and updateVersion all match ChildColumnID
	 * against this value.
	 */
	private int childID;
	/**
	 * 0 means unset; updateDB leaves ParentColumnID out while it is 0.
	 */
	private int parentID;
	
	/**
	 * Constructor of <code>ColumnTreeBean</code>.
	 */
	public ColumnTreeBean() {
	}
	
	/**
	 * Constructor of <code>ColumnTreeBean</code>.
	 * 
	 * @param columnTreeBean - instance of <code>ColumnTreeBean</code>
	 */
	public ColumnTreeBean(ColumnTreeBean columnTreeBean) {
		// The super call copies command and version only; applicationType stays
		// APPLICATION_TYPE_ALL.
		super(columnTreeBean);
		setChildID(columnTreeBean.getChildID());
		setParentID(columnTreeBean.getParentID());
	}
	
	/**
	 * Adds <code>ColumnTreeBean</code> into database.
	 * 
	 * @param handler - database connection
	 * @return number of affected rows
	 * @throws SQLException
	 */
	public int insertDB(DBHandlerBase handler) throws SQLException {
		int returnvalue = -1;
		// Values are positional in the order ChildColumnID, ParentColumnID, Version, and must
		// match the table's column order.
		StringBuffer statement = new StringBuffer("INSERT INTO ColumnTree VALUES (");
		statement.append("'" + getChildID() + "', ");
		statement.append("'" + getParentID() + "', ");
		statement.append("'" + getVersion() + "' ) ;");
		returnvalue = handler.executeSQLUpdate(statement.toString());
		return returnvalue;
	}

	/**
	 * Compares another <code>ColumnTreeBean</code> if it is equal with this <code>ColumnTreeBean</code>.
	 * 
	 * @param obj - instance of <code>ColumnTreeBean</code>
	 * 
	 * @return true - if <code>ColumnTreeBean</code>'s are equal, otherwise return false
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof ColumnTreeBean))
			return false;
		ColumnTreeBean columnTreeBean = (ColumnTreeBean)obj;
		// Both IDs must match before CommandBean.equals adds command and version; applicationType
		// is ignored.
		if (childID == columnTreeBean.getChildID()) {
			if (parentID == columnTreeBean.getParentID())
					return super.equals(columnTreeBean);
		}
		return false;
	}
	
	/**
	 * Loads data into <code>ColumnTreeBean</code> from database.
	 * 
	 * @param resultSet - database 
	 * @throws SQLException
	 */
	public void loadDB(ResultSet resultSet) throws SQLException {
		// A cursor before the first row is moved onto it; otherwise the current row is read.
		if (resultSet.isBeforeFirst())
			resultSet.next();
			setChildID(resultSet.getInt("ChildColumnID"));
			setParentID(resultSet.getInt("ParentColumnID"));
	}
	
	/**
	 * Removes common data with another <code>ColumnTreeBean</code> and returns the rest.
	 * 
	 * @param columnTreeBean - instance of <code>ColumnTreeBean</code>
	 * @return new instance of <code>ColumnTreeBean</code>
	 */
	public ColumnTreeBean createDistinction(ColumnTreeBean columnTreeBean) {
		// Starts from a fresh bean and carries this bean's child ID over as the row key; the parent
		// ID is copied only when it differs. For example, child 4 and parent 2 against child 4 and
		// parent 7 give child 4 and parent 2.
		ColumnTreeBean returnValue = new ColumnTreeBean();
		returnValue.setChildID(childID);
		if (!(parentID == columnTreeBean.getParentID()))
			returnValue.setParentID(parentID);
		return returnValue;
	}
	
	/**
	 * Updates <code>ColumnTreeBean</code> in database.
	 * 
	 * @param handler - database connection
	 * @return number of affected rows
	 * @throws SQLException
	 */
	public int updateDB(DBHandlerBase handler) throws SQLException {
		int returnvalue = -1;
		StringBuffer statement = new StringBuffer("UPDATE ColumnTree SET ");
		if (childID != 0)
			statement.append("ChildColumnID=" + childID + ", ");
		if (parentID != 0)
			statement.append("ParentColumnID=" + parentID + ", ");
		if (getVersion() != 0)
			statement.append("Version=" + getVersion() + ", ");
		// If only the prefix remains because every value was 0, no statement runs and 0 is
		// returned, the same count as an update that matched no rows. Otherwise the last comma is
		// dropped. For example, child 4, parent 0 and version 2 give "UPDATE ColumnTree SET
		// ChildColumnID=4, Version=2 WHERE ChildColumnID=4;".
		if (statement.toString().length() > "UPDATE ColumnTree SET ".length()){
			statement.deleteCharAt(statement.lastIndexOf(","));
			statement.append("WHERE ChildColumnID=" + getChildID() + ";");
			returnvalue = handler.executeSQLUpdate(statement.toString());
			return returnvalue;}
		else{
			return 0;
		}
	}
	
	/**
	 * Deletes <code>ColumnTreeBean</code> from database.
	 * 
	 * @param handler - database connection
	 * @return number of affected rows
	 * @throws SQLException
	 */
	public int deleteDB(DBHandlerBase handler) throws SQLException {
		int returnvalue = -1;
		// Deletes every row whose ChildColumnID equals this bean's childID, whatever its parent.
		returnvalue = handler.executeSQLUpdate("DELETE FROM ColumnTree WHERE ChildColumnID=" +
				childID + ";");
		return returnvalue;
	}
	
	/**
	 * Makes a String interpretation of <code>ColumnTreeBean</code>.
	 * 
	 * @return String interpretation of <code>ColumnTreeBean</code>
	 */
	public String toString(){
		String returnvalue = "";
		String str = super.toString();
		// Keeps the simple class name (text after the last '.', code 46, up to '@') and the hash,
		// giving for example "ColumnTreeBean: 1b6d3586".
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
		returnvalue = returnvalue + "child ID: " + childID + "\n";
		returnvalue = returnvalue + "parent ID: " + parentID + "\n";
		returnvalue = returnvalue + "version: " + getVersion() + "\n";
		returnvalue = returnvalue + "--------------------------------------------------";
		return returnvalue;
	}
	
	/**
	 * Makes a HTML interpretation of <code>ColumnTreeBean</code>.
	 * 
	 * @return String html interpretation of <code>ColumnTreeBean</code>
	 */
	public String toHTML() {
		String returnValue = "";
		// The inherited command table comes first; the parent ID row is shown before the child ID
		// row.
		returnValue = super.toHTML();
		returnValue = returnValue + "<table class=\"table\">";
		returnValue = returnValue + "<caption class=\"tableHeader\"> Dodavanje u stablo rubrika </caption>";
		returnValue = returnValue + "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Nadrubrike </td> <td class=\"rowTD\">" + parentID + "</td>";
		returnValue = returnValue + "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Podrubrike </td> <td class=\"rowTD\">" + childID + "</td>";
		returnValue = returnValue + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
		returnValue = returnValue + "</table>";
		returnValue = returnValue + "</table>";
		return returnValue;
	}

	/**
	 * @param childID The childID to set.
	 */
	public void setChildID(int childID) {
		this.childID = childID;
	}

	/**
	 * @return Returns the childID.
	 */
	public int getChildID() {
		return childID;
	}

	/**
	 * @param parentID The parentID to set.
	 */
	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	/**
	 * @return Returns the parentID.
	 */
	public int getParentID() {
		return parentID;
	}
	
	/**
	 * Updates the version in database.
	 * 
	 * @param handler - database connection
	 */
	public void updateVersion(DBHandlerBase handler) throws SQLException {
		// Writes only Version, matched by childID, leaving ParentColumnID as stored.
		handler.executeSQLUpdate("UPDATE ColumnTree SET Version=" +
				getVersion() + " WHERE ChildColumnID=" + childID + ";");
	}		
}
