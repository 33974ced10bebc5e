/*
 * Holds one Celex row (ID, name, link) together with the command and version inherited from
 * CommandBean, and turns it into SQL text for the Celex table. Rows come in through loadDB or the
 * id constructor. Changes go out through insertDB, updateDB, deleteDB and updateVersion, each of
 * which builds a statement string and passes it to the caller's DBHandlerBase. createDistinction,
 * isEmpty and updateDB work as a set: a null text field means the value did not change, and
 * updateDB writes only the non-null ones.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.util.StringUtility;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Class <code>CelexBean</code> is used for <i>Celex</i> management.
 * 
 */
public class CelexBean extends CommandBean{
	/**
	 * @see java.io.Serializable#serialVersionUID
	 */
	public static final long serialVersionUID = 5101L;
	
	/**
	 * Zero until it is set or loaded; the id constructor leaves it at zero for ids of zero or
	 * below.
	 */
	private int ID;
	/**
	 * Starts as an empty string rather than null, so equals and createDistinction can call
	 * name.equals on a freshly built bean; null here means "unchanged" to updateDB and isEmpty.
	 */
	private String name = new String();
	/**
	 * Starts as an empty string for the same reason as name; null means "unchanged" to updateDB
	 * and isEmpty.
	 */
	private String link = new String();
	
	/**
	 * Constructor of <code>CelexBean</code>.
	 */
	public CelexBean() {
	}
	
	/**
	 * Constructor of <code>CelexBean</code>.
	 * 
	 * @param id - Celex id
	 */
	public CelexBean(int id) {
		// Ids of zero or below never touch the database and leave every field at its default.
		if (id <= 0)
			return;
		
		// This constructor opens the handler itself, so the finally block must close it whether
		// loading succeeds or fails.
		DBHandlerBase handler = new DBHandlerBase();
		try {
			loadDB(handler.getCelex(id));
		}
		catch (SQLException e) {
			// A failed load is printed and swallowed, so the constructor still returns normally,
			// with every field reset to its default and ID at zero, as for ids of zero or below.
			e.printStackTrace();
			setID(0);
			setName(new String());
			setLink(new String());
		}
		finally {
			handler.close();
		}
	}
	
	/**
	 * Constructor of <code>CelexBean</code>.
	 * 
	 * @param celexBean - instance of <code>CelexBean</code>
	 */
	public CelexBean(CelexBean celexBean) {
		// The super call copies command and version only; applicationType is not copied and stays
		// APPLICATION_TYPE_ALL.
		super(celexBean);
		setID(celexBean.getID());
		setName(celexBean.getName());
		setLink(celexBean.getLink());
	}
	
	/**
	 * Adds <code>CelexBean</code> into database.
	 * 
	 * @param handler - database connection
	 * @return number of affected rows
	 * @throws SQLException
	 */
	public int insertDB(DBHandlerBase handler) throws SQLException {
		int returnvalue = -1;
		// Values are positional, so their order (ID, Name, Link, Version) must match the column
		// order of the Celex table; text goes through escapeSQL first, and the numbers are quoted
		// as well.
		StringBuffer statement = new StringBuffer("INSERT INTO Celex VALUES (");
		statement.append("'" + getID() + "', ");
		statement.append("'" + escapeSQL(getName()) + "', ");
		statement.append("'" + escapeSQL(getLink()) + "', ");
		statement.append("'" + getVersion() + "' ) ;");
		returnvalue = handler.executeSQLUpdate(statement.toString());
		return returnvalue;
	}

	/**
	 * Compares another <code>CelexBean</code> if it is equal with this <code>CelexBean</code>.
	 * 
	 * @param obj - instance of <code>CelexBean</code>
	 * 
	 * @return true - if <code>CelexBean</code>'s are equal, otherwise return false
	 */
	public boolean equals(Object obj) {
		// Compares this bean's own fields first, then CommandBean.equals adds command and version;
		// applicationType takes no part. name.equals and link.equals are called on this bean's
		// fields, so those must be non-null here, while a null in the other bean simply yields
		// false.
		if (!(obj instanceof CelexBean))
			return false;
		CelexBean celexBean = (CelexBean)obj;
		// compare ids
		if (ID == celexBean.getID()) {
			// compare name
			if (name.equals(celexBean.getName())) {
				// compare link
				if (link.equals(celexBean.getLink()))
					return super.equals(celexBean);
			}
		}
		return false;
	}
	
	/**
	 * Loads data into <code>CelexBean</code> from database; a missing link becomes an empty string.
	 * 
	 * @param resultSet - database 
	 * @throws SQLException
	 */
	public void loadDBFull(ResultSet resultSet) throws SQLException {
		// A cursor still before the first row is moved onto it; a cursor already on a row is read
		// where it stands, so a caller looping with next() can pass the set in mid-loop.
		if (resultSet.isBeforeFirst())
			resultSet.next();
			setID(resultSet.getInt("ID"));
			setName(resultSet.getString("Name"));
			// A NULL Link column becomes an empty string, which keeps link non-null for equals and
			// createDistinction.
			if (resultSet.getString("Link") == null)
				setLink("");
			else
				setLink(resultSet.getString("Link"));
	}
	
	/**
	 * Loads data into <code>CelexBean</code> from database; the link is taken as it is.
	 * 
	 * @param resultSet - database 
	 * @throws SQLException
	 */
	public void loadLiteDBFull(ResultSet resultSet) throws SQLException {
		// Same cursor rule as loadDBFull.
		if (resultSet.isBeforeFirst())
			resultSet.next();
			setID(resultSet.getInt("ID"));
			setName(resultSet.getString("Name"));
			
			// Unlike loadDB and loadDBFull, a NULL Link is stored as null here, which updateDB and
			// isEmpty then read as an unchanged link.
			setLink(resultSet.getString("Link"));	
	}
	
	/**
	 * Loads data into <code>CelexBean</code> from database.
	 * 
	 * @param resultSet - database 
	 * @throws SQLException
	 */
	public void loadDB(ResultSet resultSet) throws SQLException {
		// Used by the id constructor; it follows the same rules as loadDBFull: advance only when
		// before the first row, and map a NULL Link to an empty string.
		if (resultSet.isBeforeFirst())
			resultSet.next();
			setID(resultSet.getInt("ID"));
			setName(resultSet.getString("Name"));
			if (resultSet.getString("Link") == null)
				setLink("");
			else
				setLink(resultSet.getString("Link"));
	}
	
	/**
	 * Removes common data with another <code>CelexBean</code> and returns the rest.
	 * 
	 * @param celexBean - instance of <code>CelexBean</code>
	 * @return new instance of <code>CelexBean</code>
	 */
	public CelexBean createDistinction(CelexBean celexBean) {
		// The result keeps this ID so updateDB can target the row, but its version stays 0, so
		// updateDB leaves Version out. Each text field is copied only when it differs from the
		// argument's and is set to null when equal. For example, names "A" and "A" with links "x"
		// and "y" give name null and link "x", which updateDB turns into an update of Link alone.
		CelexBean returnValue = new CelexBean();
		returnValue.setID(ID);
		if (!(name.equals(celexBean.getName())))
			returnValue.setName(name);
		else
			returnValue.setName(null);
		if (!(link.equals(celexBean.getLink())))
			returnValue.setLink(link);
		else
			returnValue.setLink(null);
		return returnValue;
	}
	
	/**
	 * Updates <code>CelexBean</code> in database.
	 * 
	 * @param handler - database connection
	 * @return number of affected rows
	 * @throws SQLException
	 */
	public int updateDB(DBHandlerBase handler) throws SQLException {
		int returnvalue = -1;
		StringBuffer statement = new StringBuffer("UPDATE Celex SET ");
		if (name != null)
			statement.append("Name='" + escapeSQL(name) + "', ");
		if (link != null)
			statement.append("Link='" + escapeSQL(link) + "', ");
		if (getVersion() != 0)
			statement.append("Version='" + getVersion() + "', ");
		// Every appended part ends in ", ", so deleting the last comma joins cleanly with WHERE.
		// For example, name "A", link null, version 3 and ID 5 give "UPDATE Celex SET Name='A',
		// Version='3' WHERE ID='5';". At least one part must be present: with no part appended,
		// lastIndexOf returns -1 and deleteCharAt throws StringIndexOutOfBoundsException.
		statement.deleteCharAt(statement.lastIndexOf(","));
		statement.append("WHERE ID='" + getID() + "';");
		returnvalue = handler.executeSQLUpdate(statement.toString());
		return returnvalue;
	}
	
	/**
	 * Deletes <code>CelexBean</code> from database.
	 * 
	 * @param handler - database connection
	 * @return number of affected rows
	 * @throws SQLException
	 */
	public int deleteDB(DBHandlerBase handler) throws SQLException {
		int returnvalue = -1;
		// Matches on ID alone; command and version are not consulted.
		returnvalue = handler.executeSQLUpdate("DELETE FROM Celex WHERE ID=" +
				getID() + ";");
		return returnvalue;
	}
	
	/**
	 * Makes a String interpretation of <code>CelexBean</code>.
	 * 
	 * @return String interpretation of <code>CelexBean</code>
	 */
	public String toString(){
		String returnvalue = "";
		String str = super.toString();
		// super.toString() resolves to Object.toString, which gives the qualified class name, '@'
		// and a hash. 46 is the character code of '.', so only the simple name is kept:
		// "com.synevio.paragraph.common.data.CelexBean@1b6d3586" becomes "CelexBean: 1b6d3586".
		str = str.substring( str.lastIndexOf(46) + 1, str.indexOf('@') ) + ": " +
			  str.substring( str.indexOf('@') + 1 );
		returnvalue = returnvalue + "\n------------ " + str + " ------------\n";
		// A command outside the three constants, such as the unset 0, matches no case, and the
		// Command line is left out.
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
		returnvalue = returnvalue + "link: " + link + "\n";
		returnvalue = returnvalue + "version: " + getVersion() + "\n";
		returnvalue = returnvalue + "--------------------------------------------------";
		return returnvalue;
	}

	/**
	 * Checks whether <code>CelexBean</code> carries no data.
	 * 
	 * @return true if neither name nor link is set
	 */
	public boolean isEmpty() {
		// Overrides CommandBean's answer, which is always false. This is true exactly when
		// createDistinction found both name and link equal, so there is nothing to update; ID and
		// version are not checked.
		if (name == null && link == null)
			return true;
		return false;
	}
	
	/**
	 * Makes a HTML interpretation of <code>CelexBean</code>.
	 * 
	 * @return String html interpretation of <code>CelexBean</code>
	 */
	public String toHTML() {
		String returnValue = "";
		// The inherited command table comes first, and this bean's own table is appended after it.
		returnValue = super.toHTML();
		returnValue = returnValue + "<table class=\"table\">";
		returnValue = returnValue + "<caption class=\"tableHeader\"> Podaci o celex-u </caption>";
		returnValue = returnValue + "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Celex-a </td> <td class=\"rowTD\">" + ID + "</td>";
		returnValue = returnValue + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Ime Celex-a </td> <td class=\"rowTD\">" + StringUtility.escapeHTML(name) + "</td>";
		returnValue = returnValue + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Link Celex-a </td> <td class=\"rowTD\">" + StringUtility.escapeHTML(link) + "</td>";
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
	 * @param link The link to set.
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * @return Returns the link.
	 */
	public String getLink() {
		return link;
	}
	
	/**
	 * Updates the version in database.
	 * 
	 * @param handler - database connection
	 */
	public void updateVersion(DBHandlerBase handler) throws SQLException {
		// Writes only the Version column of the row with this ID, leaving Name and Link in the
		// database as they are.
		handler.executeSQLUpdate("UPDATE Celex SET Version='" +
				getVersion() + "' WHERE ID=" + getID() + ";");
	}	
}
