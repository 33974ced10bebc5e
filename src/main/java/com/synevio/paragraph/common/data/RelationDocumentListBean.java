/*
 * Maps one row that links a list to a document, and carries the ADD, MODIFY or REMOVE command
 * inherited from CommandBean. insertDB writes the pair by position and deleteDB removes rows that
 * match both ids. The load methods fill the ids from the current row of a result set. toString and
 * toHTML render the same pair for logs and for an HTML table.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class RelationDocumentListBean extends CommandBean {

	public static final long serialVersionUID						= 2053;

	private static final Logger logger = Logger.getLogger(RelationDocumentListBean.class);

	/**
	 * Together with documentID, this is the only state the class adds; equals, insertDB and
	 * deleteDB all use the pair.
	 */
	private int listID;
	private int documentID;

	//====================================================================//
	//	//
	// Constructors //
	//	//
	//====================================================================//

	public RelationDocumentListBean									( ) { }

	/**
	 * Copies the inherited state through super, then both ids; the command is also set again from
	 * the source bean.
	 */
	public RelationDocumentListBean									( RelationDocumentListBean bean ) {
		super ( bean );
		this.setListID( bean.getListID() );
		this.setDocumentID( bean.getDocumentID() );
		this.setCommand( bean.getCommand() );
	}

	public int insertDB                                             ( DBHandlerBase db ) throws SQLException {

        // Values are written by position with no column list, so they must follow the table's
        // column order, list id first; each int is wrapped in quotes.
        StringBuffer query = new StringBuffer( "INSERT INTO RelationDocumentList VALUES ( " );
		query.append( "'" + this.getListID() + "', " );
		query.append( "'" + this.getDocumentID() + "' );" );
				
		int result = db.executeSQLUpdate( query.toString() );
        return result;
	}

	public boolean equals                                           ( Object object ) {
		if ( object instanceof RelationDocumentListBean == false ) return false;
		
		RelationDocumentListBean bean = (RelationDocumentListBean) object;
		if ( listID != bean.getListID() ||
			 documentID != bean.getDocumentID() ) return false;

		// Matching ids are not enough on their own: the inherited state must also match.
		return super.equals( bean );
	}

	public void loadDB                                              ( ResultSet rs ) throws SQLException {
		// A fresh result set is moved onto its first row, and a cursor already on a row is read
		// where it stands. If the set is empty there is no current row, and getInt throws
		// SQLException.
		if ( rs.isBeforeFirst() ) rs.next();
		
		this.setListID( rs.getInt( "ListID" ) );
		// The document id is read from the column named ID.
		this.setDocumentID( rs.getInt( "ID" ) );
	}

	public void loadDBFull                                          ( ResultSet rs ) throws SQLException {
		if ( rs.isBeforeFirst() ) rs.next();
		
		// Uses the same cursor handling as loadDB, but assigns the fields directly instead of
		// going through the setters.
		this.listID = rs.getInt( "ListID" );
		this.documentID = rs.getInt( "ID" );
	}
	
	public RelationDocumentListBean createDistinction         ( RelationDocumentListBean bean ) {
		return null;
	}
	
	public int updateDB                                             ( DBHandlerBase db ) throws SQLException {
        return 0;
	}

	public int deleteDB                                             ( DBHandlerBase db ) throws SQLException {

		// Removes every row with this list and document pair and returns whatever count
		// executeSQLUpdate reports.
		int affected =  db.executeSQLUpdate( "DELETE FROM RelationDocumentList WHERE ListID=" + this.listID +
								" AND DocumentID=" + this.documentID + ";" );
		return affected;
	}

	public void updateVersion                                       ( DBHandlerBase db ) throws SQLException {

	}
	public String toString                                          ( ) {

		String id = super.toString();
		// Reduces an inherited string such as "a.b.RelationDocumentListBean@1f2e" to
		// "RelationDocumentListBean: 1f2e"; it relies on an '@' being present.
		id = id.substring( id.lastIndexOf( '.' ) + 1, id.indexOf( '@' ) ) + ": " +
			 id.substring( id.indexOf( '@' ) + 1 );

		String string = "------------ " + id + " ------------\n";

		// Command values other than 1, 2 and 3 add no command line.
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

		string += "List ID: " + this.listID + "\n";
		string += "Document ID: " + this.documentID + "\n";

		return string;
	}
	
	public String toHTML                                          ( ) {

		String s = "";
		
		s += "<tr class=\"tableRowRelation\" > <td class=\"rowTD\">" + listID + "</td> <td class=\"rowTD\">" + documentID + "</td>" ;
		
		// command 3 marks a removal
		if ( getCommand() == COMMAND_REMOVE ) {
			s += "<td class=\"rowTD\"> Brisanje </td>";
		} else {
			s += "<td class=\"rowTD\"> Dodavanje </td>";
		}
		
		return s;
	}
		
	//====================================================================//
	//	//
	// GET / SET METHODS //
	//	//
	//	//
	//====================================================================//

	public void setListID                							( int listID  ) {
		this.listID = listID;
	}

	public int getListID                 							() {
		return this.listID;
	}

	public void setDocumentID                						( int documentID  ) {
		this.documentID = documentID;
	}

	public int getDocumentID                 						() {
		return this.documentID;
	}

}
