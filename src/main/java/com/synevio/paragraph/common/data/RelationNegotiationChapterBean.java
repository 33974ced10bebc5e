/*
 * Links an act version to a negotiation chapter as a row of RelationNegotiationChapter, carrying
 * the command code and version from CommandBean. insertDB adds the pair with its version. deleteDB
 * and updateVersion address the row through both IDs. loadDB and loadDBFull fill the pair from a
 * ResultSet row. toString and toHTML give text and HTML table-row views of the same fields, while
 * updateDB leaves the database untouched.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RelationNegotiationChapterBean extends CommandBean {

	public static final long serialVersionUID = 5003L;
	
	/**
	 * The pair actVersionID and negotiationChapterID forms the key that equals, deleteDB and
	 * updateVersion all rely on.
	 */
	private int actVersionID;
	private int negotiationChapterID;
	
	
	public RelationNegotiationChapterBean(){
		super();
	}
	
	/**
	 * Goes through the setters after the parent copy constructor, so the copy gets both IDs as
	 * well as the inherited state.
	 */
	public RelationNegotiationChapterBean(RelationNegotiationChapterBean other){
		super(other);
		this.setActVersionID(other.getActVersionID());
		this.setNegotiationChapterID(other.getNegotiationChapterID());
	}

	/**
	 * The three quoted values are positional and must follow the table's column order: act
	 * version, chapter, version. The returned count comes straight from executeSQLUpdate.
	 */
	public int insertDB(DBHandlerBase sql) throws SQLException {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO RelationNegotiationChapter VALUES ( ");
		sb.append("'" + this.getActVersionID() + "', ");
		sb.append("'" + this.getNegotiationChapterID() + "', ");
		sb.append("'" + this.getVersion() + "' ) ;");
		
		/* Upit na bazu */
		int result = sql.executeSQLUpdate(sb.toString());
		
		return result;
	}

	/**
	 * Returns false for any other type or null, and for a differing ID, before it delegates to the
	 * inherited equals for the remaining state.
	 */
	public boolean equals(Object o){
		if(!(o instanceof RelationNegotiationChapterBean)) return false;
		RelationNegotiationChapterBean temp = (RelationNegotiationChapterBean) o;
		if(this.actVersionID != temp.getActVersionID() || this.negotiationChapterID != temp.getNegotiationChapterID())
			return false;
		else
			return super.equals(temp);
	}

	/**
	 * Moves the cursor onto the first row only when it is still before it; otherwise it reads
	 * whatever row is current. The version field is not read.
	 */
	public void loadDB(ResultSet rs) throws SQLException {
		if(rs.isBeforeFirst()){
			rs.next();
		}
		this.setActVersionID(rs.getInt("ActVersionID"));
		this.setNegotiationChapterID(rs.getInt("NegotiationChapterID"));
		
	}
	
	/**
	 * Reads the same two columns as loadDB; the only difference is that it assigns the fields
	 * directly instead of calling the setters.
	 */
	public void loadDBFull(ResultSet rs) throws SQLException {
		if(rs.isBeforeFirst()){
			rs.next();
		}
		this.actVersionID = rs.getInt("ActVersionID");
		this.negotiationChapterID = rs.getInt("NegotiationChapterID");
		
	}

	public RelationNegotiationChapterBean createDistinction(
			RelationNegotiationChapterBean currentBean) {
		return null;
	}

	/**
	 * Returns zero without building or sending any statement.
	 */
	public int updateDB(DBHandlerBase sql) throws SQLException {

		// Nije moguce update-ovati
		return 0;
	}

	public int deleteDB(DBHandlerBase sql) throws SQLException {

		// Removes only the row whose act version and chapter both match; for example, 12 and 3
		// give WHERE ActVersionID=12 AND NegotiationChapterID=3.
		int affected = sql.executeSQLUpdate("DELETE FROM RelationNegotiationChapter WHERE "
				+ "ActVersionID="
				+ this.actVersionID
				+ " AND NegotiationChapterID="
				+ this.negotiationChapterID
				+ ";");
		return affected;

	}
	
	public String toString(){
		
		String id = super.toString();
		// Turns an Object-style string such as ...RelationNegotiationChapterBean@7a81197d into
		// RelationNegotiationChapterBean: 7a81197d, using the last '.' and the first '@' as cut
		// points.
		id = id.substring( id.lastIndexOf('.') + 1, id.indexOf('@') ) + ": " + id.substring(  id.indexOf('@') + 1 );
		String string = "------------ " + id + " ------------\n";
		// Codes outside 1 to 3 add no command line. Unlike the opening banner, the text has no
		// closing rule line.
		switch(this.getCommand()){
			case COMMAND_ADD: string += "Command: ADD\n"; break;
			case COMMAND_MODIFY: string += "Command: MODIFY\n"; break;
			case COMMAND_REMOVE: string += "Command: REMOVE\n"; break;
		}
		string += "Act version ID: "+this.actVersionID+"\n";
		string += "Negotiation chapter ID: "+this.negotiationChapterID+"\n";
		string += "version: "+this.getVersion()+"\n";
		
		return string;
	}
	
	public String toHTML(){
		String s = "";
		s += "<tr class=\"tableRowRelation\" >";
		s += " <td class=\"rowTD\">"+ this.actVersionID+"</td>";
		s += " <td class=\"rowTD\">"+ this.negotiationChapterID+"</td>";
		// Any command other than 3 is labelled Dodavanje, so a MODIFY row reads the same as an ADD
		// row.
		if(getCommand() == COMMAND_REMOVE){
			s += "<td class=\"rowTD\"> Brisanje </td>";
		}else{
			s += "<td class=\"rowTD\"> Dodavanje </td>";
		}
		
		s += "<td class=\"rowTD\">"+this.getVersion()+"</td>";
		
		return s;
	}

	/**
	 * @param actVersionID the actVersionID to set
	 */
	public void setActVersionID(int actVersionID) {
		this.actVersionID = actVersionID;
	}

	/**
	 * @return the actVersionID
	 */
	public int getActVersionID() {
		return actVersionID;
	}

	/**
	 * @param negotiationChapterID the negotiationChapterID to set
	 */
	public void setNegotiationChapterID(int negotiationChapterID) {
		this.negotiationChapterID = negotiationChapterID;
	}

	/**
	 * @return the negotiationChapterID
	 */
	public int getNegotiationChapterID() {
		return negotiationChapterID;
	}
	
	/**
	 * Sets only the Version column on the row matching both IDs, and ignores the update count.
	 */
	public void updateVersion(DBHandlerBase sql) throws SQLException {
		String sb = "UPDATE RelationNegotiationChapter SET ";
		sb += "Version="+this.getVersion() + " ";
		sb += "WHERE ActVersionID="+this.actVersionID;
		sb += " AND NegotiationChapterID="+this.negotiationChapterID;
		sb += " ;";
		
		sql.executeSQLUpdate(sb);
	}

}
