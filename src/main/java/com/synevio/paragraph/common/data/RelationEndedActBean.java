/*
 * Maps one row of RelationActEnding, which links an act version to an act it ends, with the
 * inherited version and command. insertDB writes the pair and the version by position, and
 * deleteDB and updateVersion find rows by both ids. loadDB or loadDBFull fill the ids from the
 * current result row. toString and toHTML render the pair and the version for logs and HTML
 * tables.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RelationEndedActBean extends CommandBean {

	public static final long serialVersionUID					= 2016;

	/**
	 * actVersionID and endedActID together identify the row for deletion, version updates and
	 * equality.
	 */
	private int actVersionID;
	private int endedActID;

	//====================================================================//
	//  //
	// Constructors //
	//  //
	//====================================================================//

	public RelationEndedActBean             ( ) { }

	public RelationEndedActBean             ( RelationEndedActBean bean ) {
		// Copies the inherited state through super, then both ids.
		super ( bean );
		this.setActVersionID( bean.getActVersionID() );
		this.setEndedActID( bean.getEndedActID() );
	}

	public int insertDB                            ( DBHandlerBase db ) throws SQLException {

		// Values go in by position: act version id, ended act id, version, each quoted.
		StringBuffer query = new StringBuffer( "INSERT INTO RelationActEnding VALUES ( " );
		query.append( "'" + this.getActVersionID() + "', " );
		query.append( "'" + this.getEndedActID() + "', " );
		query.append( "'" + this.getVersion() + "' ) ;" );

		int result = db.executeSQLUpdate( query.toString() );
        return result;
	}

	public boolean equals                           ( Object object ) {
		if ( object instanceof RelationEndedActBean == false ) return false;
		
		RelationEndedActBean bean = (RelationEndedActBean) object;
		if ( actVersionID != bean.getActVersionID() ||
			 endedActID != bean.getEndedActID() ) return false;

		// Both ids must match, and then the inherited state as well.
		return super.equals( bean );
	}

	public void loadDB                                            ( ResultSet rs ) throws SQLException {
		// A fresh result set is moved to its first row; if there is no row, getInt throws
		// SQLException.
		if ( rs.isBeforeFirst() ) rs.next();
		
		this.setActVersionID( rs.getInt( "ActVersionID" ) );
		this.setEndedActID( rs.getInt( "EndedActID" ) );
	}

	public void loadDBFull                                        ( ResultSet rs ) throws SQLException {
		if ( rs.isBeforeFirst() ) rs.next();
		
		// Unlike loadDB, this reads the ended act id from ActID and sets the fields directly.
		this.actVersionID = rs.getInt( "ActVersionID" );
		this.endedActID = rs.getInt( "ActID" );
	}

	public RelationEndedActBean                              createDistinction         ( RelationEndedActBean bean ) {

		return null;
	}

	public int updateDB                                           ( DBHandlerBase db ) throws SQLException {
        return 0;
	}

	public int deleteDB                                               ( DBHandlerBase db ) throws SQLException {

		// Removes all rows with this act version and ended act pair, whatever their version.
		int affected =  db.executeSQLUpdate( "DELETE FROM RelationActEnding WHERE ActVersionID=" + this.actVersionID +
								" AND EndedActID=" + this.endedActID + ";" );
		return affected;
	}

	public String toString                                        ( ) {

		String id = super.toString();
		// For example, "p.RelationEndedActBean@7a" becomes "RelationEndedActBean: 7a"; an
		// inherited string without '@' would make substring throw.
		id = id.substring( id.lastIndexOf( '.' ) + 1, id.indexOf( '@' ) ) + ": " +
			 id.substring( id.indexOf( '@' ) + 1 );

		String string = "------------ " + id + " ------------\n";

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

		string += "Act version ID: " + this.actVersionID + "\n";
		string += "Ended act ID: " + this.endedActID  + "\n";
		string += "version: " + this.getVersion() + "\n";

		return string;
	}
	
	public String toHTML                                          ( ) {

		String s = "";
		
		// The row starts with the act version id and the ended act id; the action and version
		// cells follow.
		s += "<tr class=\"tableRowRelation\" > <td class=\"rowTD\">" + actVersionID + "</td> <td class=\"rowTD\">" + endedActID  + "</td>" ;
		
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

	public void setActVersionID        					  		( int actID  ) {
		this.actVersionID = actID;
	}

	public int getActVersionID  							  	() {
		return this.actVersionID;
	}

	public void setEndedActID 			          			( int endingActID  ) {
		this.endedActID = endingActID;
	}

	public int getEndedActID                				() {
		return this.endedActID;
	}

	public void updateVersion                         ( DBHandlerBase db ) throws SQLException {
		// Stores the bean's current version on rows that match both ids; the affected count is
		// discarded.
		db.executeSQLUpdate( "UPDATE RelationActEnding SET Version=" + this.getVersion() +
							" WHERE ActVersionID=" + this.actVersionID +
							" AND EndedActID=" + this.endedActID + " ;" );
	}


}
