/*
 * Maps a row of RelationRefinedDocument linking an auxiliary document to a document, with the
 * command code and version inherited from CommandBean. insertDB adds a full row, and loadDB
 * restores the IDs and the version. updateDB rewrites the document and version for all rows with
 * the same auxiliary ID, while deleteDB and updateVersion match on both IDs. toString and toHTML
 * render the fields with the command spelled out.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RelationRefinedDocumentBean extends CommandBean {

	public static final long serialVersionUID = 4003L;
	
	/**
	 * On its own, auxDocumentID is the key for updateDB; paired with documentID, it is the key for
	 * deleteDB, updateVersion and equals.
	 */
	private int auxDocumentID;
	private int documentID;
	
	public RelationRefinedDocumentBean(){
		super();
	}
	
	/**
	 * The parent copy constructor runs first, and then both IDs are copied through the setters.
	 */
	public RelationRefinedDocumentBean(RelationRefinedDocumentBean other){
		super(other);
		this.setAuxDocumentID(other.getAuxDocumentID());
		this.setDocumentID(other.getDocumentID());
	}

	/** 
	 * Vrsi upis ove veze u bazu.
	 * @param sql
	 * @return
	 * @throws SQLException
	 */
	public int insertDB(DBHandlerBase sql) throws SQLException {
		// Values are positional (auxiliary ID, document ID, version) and each is wrapped in
		// quotes; the handler's count is returned.
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO RelationRefinedDocument VALUES (");
		sb.append("'" + this.getAuxDocumentID() + "', ");
		sb.append("'" + this.getDocumentID() + "', ");
		sb.append("'" + this.getVersion() + "' ) ;");
		
		/* Upit na bazu */
		int result = sql.executeSQLUpdate(sb.toString());
		
		return result;
	}

	/**
	 * Returns false for another type, null, or either ID differing, and otherwise defers to the
	 * inherited equals.
	 */
	public boolean equals(Object o){
		if(!(o instanceof RelationRefinedDocumentBean)) return false;
		RelationRefinedDocumentBean temp = (RelationRefinedDocumentBean) o;
		if(this.auxDocumentID != temp.getAuxDocumentID() || this.documentID != temp.getDocumentID())
			return false;
		else
			return super.equals(temp);
	}

	/**
	 * Moves onto the first row only when the cursor has not advanced; it reads the version as well
	 * as both IDs.
	 */
	public void loadDB(ResultSet rs) throws SQLException {
		if(rs.isBeforeFirst()){
			rs.next();
		}
		this.setAuxDocumentID(rs.getInt("AuxDocumentID"));
		this.setDocumentID(rs.getInt("DocumentID"));
		this.setVersion(rs.getInt("Version"));
		
	}

	public RelationRefinedDocumentBean createDistinction(
			RelationRefinedDocumentBean currentBean) {
		return null;
	}

	/** 
	 * Azurira DocumentID i verziju veze za dati AuxDocumentID.
	 * @return broj azuriranih redova
	 * @throws SQLException 
	 */
	public int updateDB(DBHandlerBase sql) throws SQLException {
		// Adds DocumentID only when it is positive and Version only when it is non-zero. For
		// example, documentID 0, version 4 and auxDocumentID 6 give UPDATE RelationRefinedDocument
		// SET Version=4 WHERE AuxDocumentID=6 ;.
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE RelationRefinedDocument ");
		sb.append("SET ");
		if(this.documentID > 0)
			sb.append("DocumentID="+this.documentID+", ");
		if( this.getVersion() != 0 )
			sb.append("Version="+this.getVersion()+", ");
		
		// If no assignment was added, the buffer is just the prefix and 0 comes back with no
		// statement sent; this depends on the check string matching the two appended pieces
		// exactly.
		int affected = 0;
		/* da li je uneto neko azuriranje ? */
		if( sb.toString().length() == "UPDATE RelationRefinedDocument SET ".length() )
			return affected;
		
		/* uklanja se zadnji zarez */
		sb.deleteCharAt( sb.lastIndexOf(",") );
		// After the trailing comma is deleted, its space remains before WHERE. Only AuxDocumentID
		// filters rows, so every link for that auxiliary document changes.
		sb.append("WHERE AuxDocumentID="+this.auxDocumentID + " ;");
		affected = sql.executeSQLUpdate( sb.toString() );
		
		return affected;
	}

	public int deleteDB(DBHandlerBase sql) throws SQLException {

		// Removes the row only when both the auxiliary ID and the document ID match.
		int affected = sql.executeSQLUpdate("DELETE FROM RelationRefinedDocument WHERE "
											+ "AuxDocumentID="+this.auxDocumentID
											+ " AND documentID="+this.documentID
											+ ";");
		
		return affected;
	}
	
	public String toString(){
		
		String id = super.toString();
		// Yields Class: hash from an Object-style string, for example RelationRefinedDocumentBean:
		// 2a139a55 from ...RelationRefinedDocumentBean@2a139a55.
		id = id.substring( id.lastIndexOf('.') + 1, id.indexOf('@') ) + ": " + id.substring(  id.indexOf('@') + 1 );
		String string = "------------ " + id + " ------------\n";
		// The default branch reports any other code, such as Command: UNKNOWN (5), rather than
		// skipping it.
		switch(this.getCommand()){
			case COMMAND_ADD: string += "Command: ADD\n"; break;
			case COMMAND_MODIFY: string += "Command: MODIFY\n"; break;
			case COMMAND_REMOVE: string += "Command: REMOVE\n"; break;
			default: string += "Command: UNKNOWN ("+this.getCommand()+")\n"; break;
		}
		string += "AuxDocument ID: "+this.auxDocumentID+"\n";
		string += "Document ID: "+this.documentID+"\n";
		string += "Version: "+this.getVersion()+"\n";

		return string;
	}
	
	public String toHTML(){
		String s = "";
		s += "<tr class=\"tableRowRelation\" >";
		s += " <td class=\"rowTD\">"+ this.auxDocumentID+"</td>";
		s += " <td class=\"rowTD\">"+ this.documentID+"</td>";
		// Codes outside 1 to 3 add no action cell, which leaves the row one cell short.
		switch(getCommand()){
			case COMMAND_ADD: 	s += "<td class=\"rowTD\"> Dodavanje </td>"; break;
			case COMMAND_MODIFY: 	s += "<td class=\"rowTD\"> Izmena </td>"; break;
			case COMMAND_REMOVE:		s += "<td class=\"rowTD\"> Brisanje </td>"; break;
		}
		s += "<td class=\"rowTD\">"+this.getVersion()+"</td>";
		
		return s;
	}

	/**
	 * @param auxDocumentID the auxDocumentID to set
	 */
	public void setAuxDocumentID(int auxDocumentID) {
		this.auxDocumentID = auxDocumentID;
	}

	/**
	 * @return the auxDocumentID
	 */
	public int getAuxDocumentID() {
		return auxDocumentID;
	}

	/**
	 * @param documentID the documentID to set
	 */
	public void setDocumentID(int documentID) {
		this.documentID = documentID;
	}

	/**
	 * @return the documentID
	 */
	public int getDocumentID() {
		return documentID;
	}
	
	/**
	 * Matches both IDs, where updateDB matches only the auxiliary ID, and sets only Version; the
	 * affected count is dropped.
	 */
	public void updateVersion(DBHandlerBase sql) throws SQLException {
		String sb = "UPDATE RelationRefinedDocument SET ";
		sb += "Version="+this.getVersion() + " ";
		sb += "WHERE AuxDocumentID="+this.auxDocumentID;
		sb += " AND DocumentID="+this.documentID;
		sb += "  ;";
		
		sql.executeSQLUpdate(sb);
	}

}
