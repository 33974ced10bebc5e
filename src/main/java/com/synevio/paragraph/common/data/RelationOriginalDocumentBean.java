/*
 * Maps one row of RelationOriginalDocument, which ties an auxiliary document to a document, and
 * carries CommandBean's command code and version. insertDB writes a full row. updateDB rewrites
 * the document and version for every row with the given auxiliary ID, whereas deleteDB and
 * updateVersion need both IDs to match. loadDB is the only loader here, and it also restores the
 * version. toString and toHTML show the fields along with a readable command name.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RelationOriginalDocumentBean extends CommandBean {

	public static final long serialVersionUID = 4002L;
	
	/**
	 * auxDocumentID alone selects rows in updateDB; together with documentID it selects rows in
	 * deleteDB, updateVersion and equals.
	 */
	private int auxDocumentID;
	private int documentID;
	
	public RelationOriginalDocumentBean(){
		super();
	}
	
	/**
	 * Copies both IDs through the setters once the parent copy constructor has set the inherited
	 * fields.
	 */
	public RelationOriginalDocumentBean(RelationOriginalDocumentBean other){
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
		// The values go in positionally, in the order auxiliary ID, document ID, version, with
		// each one quoted.
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO RelationOriginalDocument VALUES (");
		sb.append("'" + this.getAuxDocumentID() + "', ");
		sb.append("'" + this.getDocumentID() + "', ");
		sb.append("'" + this.getVersion() + "' ) ;");
		
		/* Upit na bazu */
		int result = sql.executeSQLUpdate(sb.toString());
		
		return result;
	}

	/**
	 * Equality needs the same auxiliary and document IDs plus the inherited equals; a non-matching
	 * type or null returns false at once.
	 */
	public boolean equals(Object o) {
		if(!(o instanceof RelationOriginalDocumentBean)) return false;
		RelationOriginalDocumentBean temp = (RelationOriginalDocumentBean) o;
		if(this.auxDocumentID != temp.getAuxDocumentID() || this.documentID != temp.getDocumentID())
			return false;
		else
			return super.equals(temp);
	}

	/**
	 * Steps onto the first row only if the cursor has not moved yet. Unlike the link beans that
	 * read only IDs, this one also restores Version from the row.
	 */
	public void loadDB(ResultSet rs) throws SQLException {
		if(rs.isBeforeFirst()){
			rs.next();
		}
		this.setAuxDocumentID(rs.getInt("AuxDocumentID"));
		this.setDocumentID(rs.getInt("DocumentID"));
		this.setVersion(rs.getInt("Version"));
		
	}

	public RelationOriginalDocumentBean createDistinction(
			RelationOriginalDocumentBean currentBean) {
		return null;
	}

	/** 
	 * Azurira DocumentID i verziju veze za dati AuxDocumentID.
	 * @return broj azuriranih redova
	 * @throws SQLException 
	 */
	public int updateDB(DBHandlerBase sql) throws SQLException {
		// Builds the SET list from the fields that are set: a documentID above zero and a non-zero
		// version. For example, documentID 7, version 3 and auxDocumentID 5 give UPDATE
		// RelationOriginalDocument SET DocumentID=7, Version=3 WHERE AuxDocumentID=5 ;.
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE RelationOriginalDocument ");
		sb.append("SET ");
		if(this.documentID > 0)
			sb.append("DocumentID="+this.documentID+", ");
		if( this.getVersion() != 0 )
			sb.append("Version="+this.getVersion()+", ");
		
		// When neither field qualifies, the buffer still equals the bare prefix, so the method
		// returns 0 without calling the handler; the prefix length check only works while the two
		// appended pieces spell that exact string.
		int affected = 0;
		/* da li je uneto neko azuriranje ? */
		if( sb.toString().length() == "UPDATE RelationOriginalDocument SET ".length() )
			return affected;
		
		/* uklanja se zadnji zarez */
		sb.deleteCharAt( sb.lastIndexOf(",") );
		// Deleting the last comma leaves its following space, which separates the final assignment
		// from WHERE. Rows are matched by AuxDocumentID alone.
		sb.append("WHERE AuxDocumentID="+this.auxDocumentID + " ;");
		affected = sql.executeSQLUpdate( sb.toString() );
		
		return affected;
	}

	public int deleteDB(DBHandlerBase sql) throws SQLException {

		// Targets the single row where both the auxiliary ID and the document ID match, and
		// returns the handler's count.
		int affected = sql.executeSQLUpdate("DELETE FROM RelationOriginalDocument WHERE "
											+ "AuxDocumentID="+this.auxDocumentID
											+ " AND documentID="+this.documentID
											+ ";");
		
		return affected;
	}
	
	public String toString(){
		
		String id = super.toString();
		// Cuts an Object-style string at the last '.' and the first '@', so
		// ...RelationOriginalDocumentBean@3f99bd52 becomes RelationOriginalDocumentBean: 3f99bd52.
		id = id.substring( id.lastIndexOf('.') + 1, id.indexOf('@') ) + ": " + id.substring(  id.indexOf('@') + 1 );
		String string = "------------ " + id + " ------------\n";
		// Unlike its siblings without a default case, this one prints unexpected codes, for
		// example Command: UNKNOWN (0).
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
		// A code outside 1 to 3 adds no action cell, so that row has three cells instead of four.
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
	 * Unlike updateDB, this matches on both IDs and writes only Version; the update count is
	 * discarded.
	 */
	public void updateVersion(DBHandlerBase sql) throws SQLException {
		String sb = "UPDATE RelationOriginalDocument SET ";
		sb += "Version="+this.getVersion() + " ";
		sb += "WHERE AuxDocumentID="+this.auxDocumentID;
		sb += " AND DocumentID="+this.documentID;
		sb += "  ;";
		
		sql.executeSQLUpdate(sb);
	}

}
