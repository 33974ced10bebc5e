/*
 * Maps one row of RelationHierarchy, which links a super act to a sub act, with the inherited
 * version and command. insertDB writes the pair and the version by position, and deleteDB and
 * updateVersion find rows by both ids. The load methods read the ids from the current result row.
 * toString and toHTML render the pair and the version.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class RelationHierarchyBean extends CommandBean {

	public static final long serialVersionUID						= 2010;

	/**
	 * Used only by updateVersion, to log its statement at debug level.
	 */
	private static final Logger logger = Logger.getLogger(RelationHierarchyBean.class);

	/**
	 * superID and subID form the key that equals, deleteDB and updateVersion use.
	 */
	private int superID;
	private int subID;

	//====================================================================//
	//  //
	// Constructors //
	//  //
	//====================================================================//

	public RelationHierarchyBean				( ) {

	}

	public RelationHierarchyBean				( RelationHierarchyBean bean ) {
		// super copies the inherited state before the ids are set.
		super ( bean );
		this.setSuperID( bean.getSuperID() );
		this.setSubID( bean.getSubID() );
	}

	public int insertDB                         ( DBHandlerBase db ) throws SQLException {

		// Positional insert: super act id, sub act id, version, each wrapped in quotes.
		StringBuffer query = new StringBuffer( "INSERT INTO RelationHierarchy VALUES ( " );
		query.append( "'" + this.getSuperID() + "', " );
		query.append( "'" + this.getSubID() + "', " );
		query.append( "'" + this.getVersion() + "' ) ;" );

		int result = db.executeSQLUpdate( query.toString() );
        return result;
	}

	public boolean equals                           ( Object object ) {
		if ( object instanceof RelationHierarchyBean == false ) return false;
		
		RelationHierarchyBean bean = (RelationHierarchyBean) object;
		// Both ids must match before the inherited state is compared.
		if ( superID != bean.getSuperID() ||
			 subID != bean.getSubID() ) return false;

		return super.equals( bean );
	}

	public void loadDB                              ( ResultSet rs ) throws SQLException {
		// A fresh result set is moved to its first row; an empty one leaves no current row, and
		// getInt throws SQLException.
		if ( rs.isBeforeFirst() ) rs.next();
		
		this.setSuperID( rs.getInt( "SuperActID" ) );
		this.setSubID( rs.getInt( "SubActID" ) );
	}

	public void loadDBFull                          ( ResultSet rs ) throws SQLException {
		if ( rs.isBeforeFirst() ) rs.next();
		
		// Here the super id is read from ActID instead of SuperActID, and the fields are assigned
		// without the setters.
		this.superID = rs.getInt( "ActID" );
		this.subID = rs.getInt( "SubActID" );
	}
	
	public RelationHierarchyBean             createDistinction         ( RelationHierarchyBean bean ) {
		
		return null;
		
	}
	
	public int updateDB                             ( DBHandlerBase db ) throws SQLException {
        return 0;
	}

	public int deleteDB                             ( DBHandlerBase db ) throws SQLException {

		// Removes every row with this super and sub pair, whatever its version.
		int affected =  db.executeSQLUpdate( "DELETE FROM RelationHierarchy WHERE SuperActID=" + this.superID +
								" AND SubActID=" + this.subID + ";" );
		return affected;
	}

	public String toString                          ( ) {

		String id = super.toString();
		// For example, "p.RelationHierarchyBean@5d" becomes "RelationHierarchyBean: 5d".
		id = id.substring( id.lastIndexOf( '.' ) + 1, id.indexOf( '@' ) ) + ": " +
			 id.substring( id.indexOf( '@' ) + 1 );

		String string = "------------ " + id + " ------------\n";

		// Commands outside 1 to 3 add no command line.
		switch ( getCommand() ) {
			case COMMAND_ADD:
				string += "Command: ADD" + "\n";
				break;

			case COMMAND_MODIFY:
				string += "Command: MODIFY" + "\n";
				break;
			case COMMAND_REMOVE:
				string += "Command: REMOVE" + "\n";
				break;
			default:
				break;
		}

		string += "Super act ID: " + this.superID + "\n";
		string += "Sub act ID: " + this.subID + "\n";
		string += "version: " + this.getVersion() + "\n";

		return string;
	}
	
	public String toHTML                            ( ) {

		String s = "";
		
		// The super id and sub id cells come first, then the action cell and the version cell.
		s += "<tr class=\"tableRowRelation\" > <td class=\"rowTD\">" + superID + "</td> <td class=\"rowTD\">" + subID + "</td>" ;
		
		// command 3 marks a removal
		if ( getCommand() == COMMAND_REMOVE ) {
			s += "<td class=\"rowTD\"> Brisanje </td>";
		} else {
			s += "<td class=\"rowTD\"> Dodavanje </td>";
		}
		
		s += "<td class=\"rowTD\">" + this.getVersion() + "</td>";
		
		return s;
	}
		
	//====================================================================//
	//  //
	// GET / SET METHODS //
	//  //
	//  //
	//====================================================================//

	public void setSuperID             ( int superID  ) {
		this.superID = superID;
	}

	public int getSuperID                 ( ) {
		return this.superID;
	}

	public void setSubID                ( int subID  ) {
		this.subID = subID;
	}

	public int getSubID              ( ) {
		return this.subID;
	}

	public void updateVersion                           		( DBHandlerBase db ) throws SQLException {
		// The logged text wraps the version in quotes and the executed statement does not, so the
		// two strings are not identical.
		logger.debug( "UPDATE RelationHierarchy SET Version='" + this.getVersion() + "' WHERE SuperActID=" + this.superID + " AND SubActID=" + this.subID + " ;" );
		
		// Only rows that match both ids get the new version; the update count is discarded.
		db.executeSQLUpdate( "UPDATE RelationHierarchy SET Version=" + this.getVersion() + 
				" WHERE SuperActID=" + this.superID +
				" AND SubActID=" + this.subID + " ;" );
	}


}
