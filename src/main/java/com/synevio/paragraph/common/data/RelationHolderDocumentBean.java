/*
 * Maps one row of RelationHolderDocument, which links a document to a holder, with the inherited
 * version and command. insertDB writes the document id, holder id and version by position, and
 * deleteDB and updateVersion find rows by both ids. loadDB fills the ids from the current result
 * row. toString and toHTML render the pair and the version.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RelationHolderDocumentBean extends CommandBean {

	public static final long serialVersionUID							= 2012;

	/**
	 * documentID and holderID together key equality, deletion and version updates.
	 */
	private int documentID;
	private int holderID;

	//====================================================================//
	//  //
	// Constructors //
	//  //
	//====================================================================//

	public RelationHolderDocumentBean										( ) { }

	public RelationHolderDocumentBean										( RelationHolderDocumentBean bean ) {
		// super copies the inherited state before the two ids are set.
		super ( bean );
		this.setDocumentID( bean.getDocumentID() );
		this.setHolderID( bean.getHolderID() );
	}

	public int insertDB                                                 ( DBHandlerBase db ) throws SQLException {
		// Values go in by position, document id first, each quoted, so the table's columns must
		// follow that order.
		StringBuffer query = new StringBuffer( "INSERT INTO RelationHolderDocument VALUES (" );
		query.append( "'" + this.getDocumentID() + "', " );
		query.append( "'" + this.getHolderID() + "', " );
		query.append( "'" + this.getVersion() + "' ) ;" );

		int result = db.executeSQLUpdate( query.toString() );
        return result;
	}

	public boolean equals                                               ( Object object ) {
		if ( object instanceof RelationHolderDocumentBean == false ) return false;
		
		RelationHolderDocumentBean bean = (RelationHolderDocumentBean) object;
		// Requires both ids to match, then defers to the inherited comparison.
		if ( documentID != bean.getDocumentID() ||
			 holderID != bean.getHolderID() ) return false;

		return super.equals( bean );
	}

	public void loadDB                                                  ( ResultSet rs ) throws SQLException {
		// Moves a fresh result set onto its first row, or reads the row the cursor is already on;
		// if there is no row, getInt throws SQLException.
		if ( rs.isBeforeFirst() ) rs.next();
		
		this.setDocumentID( rs.getInt( "DocumentID" ) );
		this.setHolderID( rs.getInt( "HolderID" ) );
	}

	public RelationHolderDocumentBean                             createDistinction      ( RelationHolderDocumentBean bean ) {
		return null;
	}
	
	public int updateDB                                                 ( DBHandlerBase db ) throws SQLException {
        return 0;
	}

	public int deleteDB                                                 ( DBHandlerBase db ) throws SQLException {
		// Deletes every row for this document and holder pair, across all versions.
		int affected =  db.executeSQLUpdate( "DELETE FROM RelationHolderDocument WHERE DocumentID=" + this.documentID +
								" AND HolderID=" + this.holderID + ";" );
		return affected;
	}

	public String toString                                              ( ) {
		String id = super.toString();
		// For example, "p.RelationHolderDocumentBean@9c" becomes "RelationHolderDocumentBean: 9c";
		// a string without '@' makes substring throw.
		id = id.substring( id.lastIndexOf( '.' ) + 1, id.indexOf( '@' ) ) + ": " +
			 id.substring( id.indexOf( '@' ) + 1 );

		String string = "------------ " + id + " ------------\n";

		// Unknown command values skip the command line.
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

		string += "document ID: " + this.documentID + "\n";
		string += "holder ID: " + this.holderID + "\n";
		string += "version: " + this.getVersion() + "\n";
		// Closes the block with a dashed rule under the header.
		string += "--------------------------------------------------\n";

		return string;
	}
	
	public String toHTML                                              ( ) {

		String s = "";
		
		// The document id and holder id cells come first; the action and version cells follow.
		s += "<tr class=\"tableRowRelation\" > <td class=\"rowTD\">" + documentID + "</td> <td class=\"rowTD\">" + holderID + "</td>" ;
		
		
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

	public void setDocumentID                   							( int documentID  ) {
		this.documentID = documentID;
	}

	public int getDocumentID                							() {
		return this.documentID;
	}

	public void setHolderID                  								( int holderID  ) {
		this.holderID = holderID;
	}

	public int getHolderID               										() {
		return this.holderID;
	}
	
	public void updateVersion                                           ( DBHandlerBase db ) throws SQLException {
		// Writes the current version to rows that match both ids; the returned count is ignored.
		db.executeSQLUpdate( "UPDATE RelationHolderDocument SET Version=" + this.getVersion() +
							" WHERE DocumentID=" + this.documentID +
							" AND HolderID=" + this.holderID + ";" );
	}

}
