/*
 * Connects a document to a publisher as one row of RelationPublisherDocument, with CommandBean
 * supplying the command code and version. insertDB stores the pair and its version. deleteDB and
 * updateVersion locate the row by both IDs. loadDB reads the pair back from the current ResultSet
 * row. toString and toHTML present the state as text or as a table row, and updateDB does nothing.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RelationPublisherDocumentBean extends CommandBean {

	public static final long serialVersionUID = 2030L;
	
	/**
	 * documentID and publisherID together identify the row for equals, deleteDB and updateVersion.
	 */
	private int documentID;
	private int publisherID;
	
	
	public RelationPublisherDocumentBean(){
		super();
	}
	
	/**
	 * Uses the setters to copy both IDs after the parent copy constructor.
	 */
	public RelationPublisherDocumentBean(RelationPublisherDocumentBean other){
		super(other);
		this.setDocumentID(other.getDocumentID());
		this.setPublisherID(other.getPublisherID());
	}

	/**
	 * The quoted values follow the table's column order: document, publisher, version.
	 */
	public int insertDB(DBHandlerBase sql) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO RelationPublisherDocument VALUES ( ");
		sb.append("'" + this.getDocumentID() + "', ");
		sb.append("'" + this.getPublisherID() + "', ");
		sb.append("'" + this.getVersion() + "' ) ;");
		
		/* Upit na bazu */
		int result = sql.executeSQLUpdate(sb.toString());
		
		return result;
	}

	/**
	 * Needs both IDs to match and the inherited equals to agree; other types and null are never
	 * equal.
	 */
	public boolean equals(Object o){
		if(!(o instanceof RelationPublisherDocumentBean)) return false;
		RelationPublisherDocumentBean temp = (RelationPublisherDocumentBean) o;
		if(this.documentID != temp.getDocumentID() || this.publisherID != temp.getPublisherID())
			return false;
		else
			return super.equals(temp);
	}

	/**
	 * Advances to the first row only when the cursor is before it, then reads the two IDs; the
	 * version is left unchanged.
	 */
	public void loadDB(ResultSet rs) throws SQLException {
		if(rs.isBeforeFirst()){
			rs.next();
		}
		this.setDocumentID(rs.getInt("DocumentID"));
		this.setPublisherID(rs.getInt("PublisherID"));
		
	}

	public RelationPublisherDocumentBean createDistinction(
			RelationPublisherDocumentBean currentBean) {
		return null;
	}

	/**
	 * Sends nothing to the handler and always returns 0.
	 */
	public int updateDB(DBHandlerBase sql) throws SQLException {
		// Nije moguce update-ovati
		return 0;
	}

	public int deleteDB(DBHandlerBase sql) throws SQLException {

		// Both keys appear in the WHERE clause; for example, document 8 and publisher 2 give
		// DocumentID=8 AND PublisherID=2.
		int affected = sql.executeSQLUpdate("DELETE FROM RelationPublisherDocument WHERE "
				+ "DocumentID="
				+ this.documentID
				+ " AND PublisherID="
				+ this.publisherID
				+ ";");
		return affected;
		
	}
	
	public String toString(){
		String id = super.toString();
		// For a string like ...RelationPublisherDocumentBean@6d06d69c, the result is
		// RelationPublisherDocumentBean: 6d06d69c.
		id = id.substring( id.lastIndexOf('.') + 1, id.indexOf('@') ) + ": " + id.substring(  id.indexOf('@') + 1 );
		String string = "------------ " + id + " ------------\n";
		// Codes other than 1, 2 and 3 leave out the command line entirely.
		switch(this.getCommand()){
			case COMMAND_ADD: string += "Command: ADD\n"; break;
			case COMMAND_MODIFY: string += "Command: MODIFY\n"; break;
			case COMMAND_REMOVE: string += "Command: REMOVE\n"; break;
		}
		string += "Document ID: "+this.documentID+"\n";
		string += "Publisher ID: "+this.publisherID+"\n";
		string += "version: "+this.getVersion()+"\n";

		return string;	
	}
	
	public String toHTML(){
		String s = "";
		s += "<tr class=\"tableRowRelation\" >";
		s += " <td class=\"rowTD\">"+ this.documentID+"</td>";
		s += " <td class=\"rowTD\">"+ this.publisherID+"</td>";
		// Every code except 3 shows Dodavanje, including 2.
		if(getCommand() == COMMAND_REMOVE){
			s += "<td class=\"rowTD\"> Brisanje </td>";
		}else{
			s += "<td class=\"rowTD\"> Dodavanje </td>";
		}
		
		s += "<td class=\"rowTD\">"+this.getVersion()+"</td>";
		
		return s;
	}

	public void setDocumentID(int documentID) {
		this.documentID = documentID;
	}

	public int getDocumentID() {
		return documentID;
	}

	public void setPublisherID(int publisherID) {
		this.publisherID = publisherID;
	}

	public int getPublisherID() {
		return publisherID;
	}
	
	/**
	 * Updates only Version on the row matching both IDs; the result of executeSQLUpdate is not
	 * returned.
	 */
	public void updateVersion(DBHandlerBase sql) throws SQLException {
		String sb = "UPDATE RelationPublisherDocument SET ";
		sb += "Version="+this.getVersion() + " ";
		sb += "WHERE DocumentID="+this.documentID;
		sb += " AND PublisherID="+this.publisherID;
		sb += ";";
		
		sql.executeSQLUpdate(sb);
	}

}
