/*
 * Represents one link between two documents as a row of the JoinDocument table, together with the
 * command code and version it inherits from CommandBean. insertDB writes the pair and the version
 * as a new row. deleteDB and updateVersion find that row by both IDs. The load methods fill the
 * pair from the current ResultSet row. toString and toHTML render the same state as a text block
 * and as an HTML table row, and updateDB sends nothing to the database.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RelationJoinDocumentBean extends CommandBean {

	public static final long serialVersionUID = 2013L;
	
	/**
	 * The pair documentID and joinDocumentID identifies the row: deleteDB and updateVersion match
	 * on both, and equals compares both.
	 */
	private int documentID;
	private int joinDocumentID;
	
	public RelationJoinDocumentBean(){
		super();
	}
	
	/**
	 * Copies the two IDs after the parent copy constructor has handled the inherited state.
	 */
	public RelationJoinDocumentBean(RelationJoinDocumentBean other){
		super(other);
		this.documentID = other.getDocumentID();
		this.joinDocumentID = other.getJoinDocumentID();
	}
	
	/**
	 * Two beans are equal only when both IDs match and the inherited equals also holds; any other
	 * type, and null, gives false.
	 */
	public boolean equals(Object o){
		if(!(o instanceof RelationJoinDocumentBean)) return false;
		RelationJoinDocumentBean temp = (RelationJoinDocumentBean) o;
		if(this.documentID != temp.getDocumentID() || this.joinDocumentID != temp.getJoinDocumentID())
			return false;
		else
			return super.equals(temp);
	}

	public RelationJoinDocumentBean createDistinction(
			RelationJoinDocumentBean currentBean) {
		return null;
	}

	/**
	 * Always reports zero affected rows and never calls the handler.
	 */
	public int updateDB(DBHandlerBase sql) throws SQLException {
		// Nije moguce update-ovati samo vezu
		return 0;
	}

	/**
	 * Reads the current row, and advances the cursor once if it has not moved yet, so a freshly
	 * executed result can be passed in directly. The OriginalDocumentID column maps to documentID,
	 * and the version keeps whatever value it had before.
	 */
	public void loadDB(ResultSet rs) throws SQLException {
		if(rs.isBeforeFirst()){
			rs.next();
		}
		
		this.setDocumentID(rs.getInt("OriginalDocumentID"));
		this.setJoinDocumentID(rs.getInt("JoinDocumentID"));

	}
	
	/**
	 * Uses the same cursor handling as loadDB, but fills joinDocumentID from the DocumentID column
	 * instead of JoinDocumentID, and assigns the fields without the setters.
	 */
	public void loadDBFull(ResultSet rs) throws SQLException {
		if(rs.isBeforeFirst()){
			rs.next();
		}
		
		this.documentID = rs.getInt("OriginalDocumentID");
		this.joinDocumentID = rs.getInt("DocumentID");

	}


	/**
	 * The VALUES list is positional, so the order documentID, joinDocumentID, version must match
	 * the column order of JoinDocument; each value is sent quoted. Returns the count that
	 * executeSQLUpdate reports.
	 */
	public int insertDB(DBHandlerBase sql) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO JoinDocument VALUES (");
		sb.append("'" + this.documentID + "', ");
		sb.append("'" + this.joinDocumentID + "', ");
		sb.append("'" + this.getVersion() + "' ) ;");
		
		/* Upit na bazu */
		int result = sql.executeSQLUpdate(sb.toString());
		
		return result;

	}

	public int deleteDB(DBHandlerBase sql) throws SQLException {
		
		// Both IDs must match, so only one link is targeted; for example, IDs 4 and 9 give WHERE
		// OriginalDocumentID=4 AND JoinDocumentID=9.
		String sb = "DELETE FROM JoinDocument WHERE OriginalDocumentID="+documentID+ " AND JoinDocumentID="+joinDocumentID+" ;";
		
		/* Upit na bazu */
		int result = sql.executeSQLUpdate(sb.toString());
		
		return result;
	}
	
	public String toString(){
		
		String id = super.toString();
		// Shortens a string of the Object form package.Class@hash to Class: hash, so
		// ...RelationJoinDocumentBean@1b6d3586 becomes RelationJoinDocumentBean: 1b6d3586; this
		// depends on the parent string containing '@'.
		id = id.substring( id.lastIndexOf('.') + 1, id.indexOf('@') ) + ": " + id.substring(  id.indexOf('@') + 1 );
		String string = "------------ " + id + " ------------\n";
		// Command codes 1, 2 and 3 print as ADD, MODIFY and REMOVE; any other code prints no
		// command line.
		switch(this.getCommand()){
			case COMMAND_ADD: string += "Command: ADD\n"; break;
			case COMMAND_MODIFY: string += "Command: MODIFY\n"; break;
			case COMMAND_REMOVE: string += "Command: REMOVE\n"; break;
		}
		string += "document ID: "+this.documentID+"\n";
		string += "join document ID: "+this.joinDocumentID+"\n";
		string += "version: "+this.getVersion()+"\n";
		string += "--------------------------------------------------\n";
		
		return string;
	}
	public String toHTML(){
		String s = "";
		s += "<tr class=\"tableRowRelation\" >";
		s += " <td class=\"rowTD\">"+ this.documentID+"</td>";
		s += " <td class=\"rowTD\">"+ this.joinDocumentID+"</td>";
		// Only command 3 gets the Brisanje label; every other code, MODIFY included, gets
		// Dodavanje.
		if(getCommand() == COMMAND_REMOVE){
			s += "<td class=\"rowTD\"> Brisanje </td>";
		}else{
			s += "<td class=\"rowTD\"> Dodavanje </td>";
		}
		
		s += "<td class=\"rowTD\">"+this.getVersion()+"</td>";
		
		return s;
	}

	/**
	 * @return the joinDocumentID
	 */
	public int getJoinDocumentID() {
		return joinDocumentID;
	}

	/**
	 * @param joinDocumentID the joinDocumentID to set
	 */
	public void setJoinDocumentID(int joinDocumentID) {
		this.joinDocumentID = joinDocumentID;
	}

	/**
	 * @return the documentID
	 */
	public int getDocumentID() {
		return documentID;
	}

	/**
	 * @param documentID the documentID to set
	 */
	public void setDocumentID(int documentID) {
		this.documentID = documentID;
	}
	
	/**
	 * Writes the current version into the row matched by both IDs and drops the affected-row
	 * count.
	 */
	public void updateVersion(DBHandlerBase sql) throws SQLException {
		String sb = "UPDATE JoinDocument SET ";
		sb += "Version="+this.getVersion() + " ";
		sb += "WHERE OriginalDocumentID="+this.documentID+" AND JoinDocumentID="+this.joinDocumentID+";";
		
		sql.executeSQLUpdate(sb);
	}

}
