/*
 * Holds a document type's ID, name and ponder, fills them from database rows, and writes them back
 * as INSERT, UPDATE and DELETE statements run through a DBHandlerBase supplied by the caller.
 * Command and version come from CommandBean. Sentinel values mark a field as unset: 0 for id and
 * version, null for name, -1 for ponder. createDistinction builds a bean in which only the changed
 * fields hold real values, and updateDB then writes only those fields. toString and toHTML render
 * the same fields for logs and for pages.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 
 * DocumentTypeBean class
 * Domenski objekat koji se koristi za prenos podataka o tipu dokumenta.
 *
 */
public class DocumentTypeBean extends CommandBean {

	public static final long serialVersionUID = 2004L;
	
	private int id;
	/**
	 * Starts as an empty string, not null. A fresh bean therefore counts as having a name, and
	 * only an explicit setName(null), as createDistinction does, marks the name unset for updateDB
	 * and isEmpty.
	 */
	private String name = new String();
	/**
	 * A value of -1 means unset. updateDB leaves Ponder out of the SET list and isEmpty treats the
	 * field as blank.
	 */
	private int ponder = -1;
	
	/**
	 * Constructs an empty bean.
	 */
	public DocumentTypeBean() {
	}

	/**
	 * Loads the row through getDocumentType when the ID is positive. Otherwise the defaults stay.
	 * An SQL error is printed and leaves whatever fields were already set. The handler is closed
	 * in every case.
	 */
	public DocumentTypeBean( int ID ) {
		if ( ID <= 0 ) {
			return;
		}
		DBHandlerBase dbHandlerBase = new DBHandlerBase();
		try {
			this.loadDB( dbHandlerBase.getDocumentType( ID ) );
		} catch ( SQLException e ) {
			e.printStackTrace();
		} finally {
			dbHandlerBase.close();
		}
	}

	/**
	 * Copy constructor
	 * @param template DocumentTypeBean
	 */
	public DocumentTypeBean( DocumentTypeBean template ) {
		// The superclass copy constructor carries over the inherited state. The fields here are
		// then copied one by one.
		super( template );
		this.id = template.getID();
		this.name = template.getName();
		this.ponder = template.getPonder();
	}
	
	/**
	 * Constructs from a loaded resultset.
	 * Sets all bean properties from result set, except Version and Command.
	 * @param rs ResultSet
	 * @throws SQLException 
	 */
	public DocumentTypeBean( ResultSet rs ) throws SQLException {
		// Reads the current row without moving the cursor, unlike loadDB, so the caller must
		// already have positioned it on a row.
		this.setID( rs.getInt( "ID" ) );
		this.setName( rs.getString( "Name" ) );
		this.setPonder( rs.getInt( "Ponder" ) );
	}

	/**
	 * Constructs with the provided values.
	 * Version and Command is not provided.
	 * @param id
	 * @param name
	 * @param ponder
	 */
	public DocumentTypeBean( int id, String name, int ponder ) {
		this.setID( id );
		this.setName( name );
		this.setPonder( ponder );
	}
	
	/**
	 * Doubles single quotes so the value can be placed inside an SQL string literal.
	 * @param value String
	 * @return escaped value, or null for null
	 */
	private static String escapeSql( String value ) {
		// Example: O'Brien becomes O''Brien, which ends the literal at the intended quote.
		return value == null ? null : value.replace( "'", "''" );
	}
	
	/**
	 * Encodes HTML special characters so the value is shown as text.
	 * @param value String
	 * @return encoded value, or null for null
	 */
	private static String escapeHtml( String value ) {
		if ( value == null ) {
			return null;
		}
		// Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Every other character is copied
		// unchanged.
		StringBuilder sb = new StringBuilder( value.length() );
		for ( int i = 0; i < value.length(); i++ ) {
			char c = value.charAt( i );
			switch ( c ) {
				case '&': sb.append( "&amp;" ); break;
				case '<': sb.append( "&lt;" ); break;
				case '>': sb.append( "&gt;" ); break;
				case '"': sb.append( "&quot;" ); break;
				case '\'': sb.append( "&#39;" ); break;
				default: sb.append( c ); break;
			}
		}
		return sb.toString();
	}
	
	@Override
	public int insertDB( DBHandlerBase dbHandlerBase ) throws SQLException {
		// Values follow the table's column order: id, name, ponder, version. Each one is wrapped
		// in quotes, numbers included. Example: id 3, name Law, ponder 10, version 1 gives INSERT
		// INTO DocumentType VALUES ('3', 'Law', '10', '1' ) ;
		StringBuffer sqlUpdate = new StringBuffer( "INSERT INTO DocumentType VALUES (" );
		sqlUpdate.append( "'" + this.id + "', " );
		sqlUpdate.append( "'" + escapeSql( this.name ) + "', " );
		sqlUpdate.append( "'" + this.ponder + "', " );
		sqlUpdate.append( "'" + this.getVersion() + "' ) ;" );
		int affectedRows = dbHandlerBase.executeSQLUpdate( sqlUpdate.toString() );
		return affectedRows;
	}

	@Override
	public boolean equals( Object other ) {
		// Also rejects null, because instanceof is false for null. The check on the inherited
		// state runs only after id, name and ponder all match.
		if ( !( other instanceof DocumentTypeBean ) ) {
			return false;
		}
		DocumentTypeBean o = ( DocumentTypeBean ) other;
		if (	( this.id == o.getID() ) && 
				( this.name == null ? o.getName() == null : this.name.equals( o.getName() ) ) &&
				( this.ponder == o.getPonder() ) 
		) {
			return super.equals( other );
		} else {
			return false;
		}
	}

	@Override
	public void loadDB( ResultSet rs ) throws SQLException {
		// Advances only while the cursor is still before the first row. This lets the method
		// accept a fresh result set as well as one that is already positioned.
		if ( rs.isBeforeFirst() ) {
			rs.next();
		}
		this.setID( rs.getInt( "ID" ) );
		this.setName( rs.getString( "Name" ) );
		this.setPonder( rs.getInt( "Ponder" ) );
	} 
	
	/**
	 * Same as loadDB but reads prefixed column names, such as DocumentTypeID and DocumentTypeName,
	 * which a query combining several tables into one row would produce.
	 */
	public void loadDBFull( ResultSet rs ) throws SQLException {
		if ( rs.isBeforeFirst() ) {
			rs.next();
		}
		this.setID( rs.getInt( "DocumentTypeID" ) );
		this.setName( rs.getString( "DocumentTypeName" ) );
		this.setPonder( rs.getInt( "DocumentTypePonder" ) );
	} 
	
	/**
	 * Creates a DocumentTypeBean that represents the distinction between 
	 * this bean and the parameter bean.
	 * If both beans are equal, then the returning bean will have no field
	 * modifications assigned.
	 * @param other DocumentTypeBean
	 * @return DocumentTypeBean 
	 */
	public DocumentTypeBean createDistinction( DocumentTypeBean other ) {
		// The id is always carried over as the row key. Other fields that match keep their unset
		// sentinel: ponder -1, and name explicitly set to null. Example: this is (4, "A", 5) and
		// other is (4, "B", 5); the result is id 4, name "A", ponder -1. Version is never copied,
		// so it stays 0.
		DocumentTypeBean returnBean = new DocumentTypeBean(); 
		returnBean.setID( this.id );
		if ( this.name != null && !this.name.equals( other.getName() ) ) {
			returnBean.setName( this.name );
		} else {
			returnBean.setName( null );
		}
		if ( this.ponder != other.getPonder() ) {
			returnBean.setPonder( this.ponder );
		}
		return returnBean;
	}
	
	
	/**
	 * Updates the value of the bean's field if it has a value different from the default value through the DB handler.
	 * @param dbHandlerBase DBHandlerBase
	 * @return Number of affected rows
	 * @throws SQLException 
	 */
	@Override
	public int updateDB( DBHandlerBase dbHandlerBase ) throws SQLException {
		StringBuffer sqlUpdate = new StringBuffer( "UPDATE DocumentType SET ");

		// Each field is added only when it differs from its sentinel. Example: only name Law and
		// ponder 7 set gives SET Name='Law', Ponder=7, followed by a trailing comma.
		if ( this.id != 0 ) {
			sqlUpdate.append( "ID=" + this.id + ", " );
		}
		if ( this.name != null ) {
			sqlUpdate.append( "Name='" + escapeSql( this.name ) + "', " );
		}
		if ( this.ponder != -1 ) {
			sqlUpdate.append( "Ponder=" + this.ponder + ", " );
		}
		if ( this.getVersion() != 0 ) {
			sqlUpdate.append( "Version=" + this.getVersion() + ", " );
		}
		
		// If no field was added, the statement is just the prefix. The method then returns 0
		// without touching the database.
		if ( sqlUpdate.toString().length() <= "UPDATE DocumentType SET ".length() ) {
			// if there was no modification of parameters.
			return 0;
		}
		
		// Removes only the last comma. The space after it stays, which separates the SET list from
		// the WHERE clause appended next.
		sqlUpdate.deleteCharAt( sqlUpdate.lastIndexOf( "," ) );
		sqlUpdate.append( "WHERE ID=" + this.id + ";" );
		
		int affectedRows = dbHandlerBase.executeSQLUpdate( sqlUpdate.toString() );
		return affectedRows;
	} 
	
	
	/**
	 * Deletes the bean's representation from the data source.
	 * @param dbHandlerBase DBHandlerBase
	 * @return Number of rows deleted
	 * @throws SQLException 
	 */
	@Override
	public int deleteDB( DBHandlerBase dbHandlerBase ) throws SQLException {
		StringBuffer sqlUpdate = new StringBuffer( "DELETE FROM DocumentType WHERE ID=" + this.id + ";" );
		int affectedRows = dbHandlerBase.executeSQLUpdate( sqlUpdate.toString() );
		return affectedRows;
	} 
	

	@Override
	public String toString() {
		String presentation = super.toString();
		// When the inherited text has the form package.Class@hash, this keeps the simple class
		// name and the hash. Example: a.b.DocumentTypeBean@1f becomes DocumentTypeBean: 1f.
		presentation = presentation.substring( presentation.lastIndexOf( '.' )+1, presentation.indexOf( '@' ) ) + ": " + presentation.substring( presentation.indexOf( '@' )+1 );
		String returnS = "\n------------ " + presentation + " ------------\n";
		// Command codes 1, 2 and 3 print ADD, MODIFY and REMOVE. Any other code prints no command
		// line.
		switch ( this.getCommand() ) {
			case COMMAND_ADD: returnS += "Command: ADD\n"; break;
			case COMMAND_MODIFY: returnS += "Command: MODIFY\n"; break; 
			case COMMAND_REMOVE: returnS += "Command: REMOVE\n"; break;
			default: break;
		}
		returnS += "ID: " + this.id + "\n";
		returnS += "Name: " + this.name + "\n";
		returnS += "Ponder: " + this.ponder + "\n";
		returnS += "version: " + this.getVersion() + "\n";
		returnS += "--------------------------------------------------\n";
		return returnS;
	}


	@Override
	public boolean isEmpty() {
		// Only name and ponder are checked. A bean with just an id or a version set still counts
		// as empty.
		if ( ( this.ponder == -1 ) && ( this.name == null ) ) {
			return true;
		}
		return false;
	}
	
	@Override
	public String toHTML() {
		// Appends a table after the inherited HTML. Only the name needs escaping; the other cells
		// are numbers.
		String returnS = super.toHTML();
		returnS += "<table class=\"table\">";
			returnS += "<caption class=\"tableHeader\"> Podaci o tipu dokumenta </caption>";
			returnS += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID tipa dokumenta </td> <td class=\"rowTD\">" + this.id + "</td>";
			returnS += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Tip dokumenta </td> <td class=\"rowTD\">" + escapeHtml( this.name ) + "</td>";
			returnS += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Ponder </td> <td class=\"rowTD\">" + this.ponder + "</td>";
			returnS += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + this.getVersion() + "</td>";
		returnS += "</table>";
		returnS += "</table>";
		return returnS;
	}
	
	public void setID( int id ) {
		this.id = id;	
	}

	public int getID() {
		return this.id;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public int getPonder() {
		return this.ponder;
	}

	public void setPonder( int ponder ) {
		this.ponder = ponder;
	}

	@Override
	public void updateVersion( DBHandlerBase dbHandlerBase ) throws SQLException {
		// Writes only the version, for the row with this ID. The count of affected rows is
		// discarded.
		StringBuffer sqlUpdate = new StringBuffer( "UPDATE DocumentType SET Version=" + this.getVersion() + " WHERE ID=" + this.getID() + ";" );
		dbHandlerBase.executeSQLUpdate( sqlUpdate.toString() );
	}

}
