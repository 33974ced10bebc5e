/*
 * Holds an ePress publisher record: ID, year, number, title, and an optional document-type
 * binding. Like the other beans here, it is loaded from result sets and written back by building
 * SQL text that runs through a DBHandlerBase supplied by the caller. The unset sentinels are -1
 * for year and number, null for title, and -2 for bindToDocumentType. createDistinction and
 * updateDB rely on these sentinels so that only changed fields are written. Unlike
 * DocumentTypeBean, the ID is always kept in a distinction and is never part of the SET list, so
 * updates are always keyed by the real row.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * EPressPublisherBean
 * Domenski objekat koji se koristi za prenos podataka o epress biltenu.
 * Epress bilten sadrzi informacije o izdavacu.
 *
 */
public class EPressPublisherBean extends CommandBean {

	public static final long serialVersionUID = 2023L;
	
	private int ID;
	/**
	 * A value of -1 means unset for both updateDB and isEmpty. The number field uses the same
	 * convention.
	 */
	private int year = -1;
	private int number = -1;
	/**
	 * Starts as an empty string, so only an explicit null marks the title unset for updateDB and
	 * isEmpty.
	 */
	private String title = new String();
	/**
	 * A value of -2 means unset for updateDB and isEmpty. insertDB uses a different test: it
	 * writes the binding only when the value is positive, so 0 and -1 are also left out on insert.
	 */
	private int bindToDocumentType = -2;
	
	public EPressPublisherBean() {
	}
	
	/**
	 * Loads through getePressPublisher when the ID is positive. Otherwise the defaults stay. An
	 * SQL error is printed and leaves the fields read so far, and the handler is always closed.
	 */
	public EPressPublisherBean(int ID) {
		if ( ID <= 0 ) {
			return;
		}
		DBHandlerBase dbHandlerBase = new DBHandlerBase();
		try {
			this.loadDB( dbHandlerBase.getePressPublisher( ID ) );
		} catch ( SQLException e ) {
			e.printStackTrace();
		} finally {
			dbHandlerBase.close();
		}
	}
	
	/**
	 * Copies through the setters after the superclass copies its own state.
	 */
	public EPressPublisherBean(EPressPublisherBean template) {
		super( template );
		this.setID( template.getID() );
		this.setYear( template.getYear() );
		this.setNumber( template.getNumber() );
		this.setTitle( template.getTitle() );
		this.setBindToDocumentType( template.getBindToDocumentType() );
	}

	/**
	 * Doubles single quotes so the value can be placed inside an SQL string literal.
	 * @param value String
	 * @return escaped value, or null for null
	 */
	private static String escapeSql( String value ) {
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
		// Column order is ID, title, year, number, version, then the binding. Example: ID 2, title
		// X, year 2000, number 4, version 1, binding 0 gives five values ending in '1') ;. With
		// binding 7 there are six values, ending in '1', '7') ;.
		StringBuffer sqlUpdate = new StringBuffer( this.bindToDocumentType > 0 ? "INSERT INTO ePressPublisher VALUES ("
				: "INSERT INTO ePressPublisher ( ID, Title, Year, Number, Version ) VALUES (" );
		sqlUpdate.append( "'" + this.ID + "', " );
		sqlUpdate.append( "'" + escapeSql( this.title ) + "', " );
		sqlUpdate.append( "'" + this.year + "', " );
		sqlUpdate.append( "'" + this.number + "', " );
		if ( this.bindToDocumentType > 0 ) {
			sqlUpdate.append( "'" + this.getVersion() + "', " );
			sqlUpdate.append( "'" + this.bindToDocumentType + "') ;" );	
		} else {
			sqlUpdate.append( "'" + this.getVersion() + "') ;" );
		}
		int affectedRows = dbHandlerBase.executeSQLUpdate( sqlUpdate.toString() );
		return affectedRows;
	}

	@Override
	public boolean equals(Object other) {
		// Null and other types fail the instanceof test. Only after all five fields match is the
		// inherited state compared.
		if ( !( other instanceof EPressPublisherBean ) ) {
			return false;
		}
		EPressPublisherBean o = ( EPressPublisherBean ) other;
		if (	this.ID == o.getID() &&
				this.year == o.getYear() &&
				this.number == o.getNumber() &&
				( this.title == null ? o.getTitle() == null : this.title.equals( o.getTitle() ) ) &&
				this.bindToDocumentType == o.getBindToDocumentType()) {
			return super.equals( other );
		} else {
			return false;
		}
	}

	@Override
	public void loadDB(ResultSet rs) throws SQLException {
		// Advances only if the cursor has not reached the first row yet, so the method works on
		// fresh result sets and on already-positioned ones.
		if ( rs.isBeforeFirst() ) {
			rs.next();
		}
		this.setID( rs.getInt( "ID" ) );
		this.setYear( rs.getInt( "Year" ) );
		this.setNumber( rs.getInt( "Number" ) );
		this.setTitle( rs.getString( "Title" ) );
		this.setBindToDocumentType( rs.getInt( "BindToDocumentType" ) );		
	}

	/**
	 * Reads the ePressPublisher-prefixed column names that a combined query would return in place
	 * of the plain ones.
	 */
	public void loadDBFull( ResultSet rs ) throws SQLException {
		if ( rs.isBeforeFirst() ) {
			rs.next();
		}
		this.setID( rs.getInt( "ePressPublisherID" ) );
		this.setYear( rs.getInt( "ePressPublisherYear" ) );
		this.setNumber( rs.getInt( "ePressPublisherNumber" ) );
		this.setTitle( rs.getString( "ePressPublisherTitle" ) );
		this.setBindToDocumentType( rs.getInt( "ePressPublisherBindToDocumentType" ) );
	} 
	
	public EPressPublisherBean createDistinction( EPressPublisherBean other ) {
		EPressPublisherBean returnBean = new EPressPublisherBean(); 
		// The ID is always copied, so updateDB's WHERE clause targets this row even when nothing
		// else changed. Example: years 2000 and 2001 with everything else equal gives year 2000,
		// number -1, a null title and binding -2.
		returnBean.setID(this.ID);
		
		if ( this.year != other.getYear() ) {
			returnBean.setYear( this.year );
		}
		if ( this.number != other.getNumber() ) {
			returnBean.setNumber( this.number );
		}
		if ( this.title != null && !this.title.equals( other.getTitle() ) ) {
			returnBean.setTitle( this.title );
		} else {
			returnBean.setTitle( null );
		}
		if ( this.bindToDocumentType != other.getBindToDocumentType() ) {
			returnBean.setBindToDocumentType(this.bindToDocumentType);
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
		StringBuffer sqlUpdate = new StringBuffer( "UPDATE ePressPublisher SET ");
		// Each field is added only when it differs from its sentinel. ID never appears in the SET
		// list, so an update cannot change the key.
		if ( this.year != -1 ) {
			sqlUpdate.append( "Year=" + this.year + ", " );
		}
		if ( this.number != -1 ) {
			sqlUpdate.append( "Number=" + this.number + ", " );
		}
		if ( this.title != null ) {
			sqlUpdate.append( "Title='" + escapeSql( this.title ) + "', " );
		}
		if ( this.bindToDocumentType != -2 ) {
			sqlUpdate.append( "BindToDocumentType=" + this.bindToDocumentType + ", " );
		}
		if ( this.getVersion() != 0 ) {
			sqlUpdate.append( "Version=" + this.getVersion() + ", " );
		}
		
		// With nothing added, the method returns 0 and no statement is run.
		if ( sqlUpdate.toString().length() <= "UPDATE ePressPublisher SET ".length() ) {
			// if there was no modification of parameters.
			return 0;
		}
		
		// Drops only the last comma. The space after it is what separates the SET list from the
		// WHERE clause.
		sqlUpdate.deleteCharAt( sqlUpdate.lastIndexOf( "," ) );
		sqlUpdate.append( "WHERE ID=" + this.getID() + ";" );
		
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
		StringBuffer sqlUpdate = new StringBuffer( "DELETE FROM ePressPublisher WHERE ID=" + this.ID + ";" );
		int affectedRows = dbHandlerBase.executeSQLUpdate( sqlUpdate.toString() );
		return affectedRows;
	} 
	
	@Override
	public String toString() {
		String presentation = super.toString();
		// Produces a short label such as EPressPublisherBean: 1f, provided the inherited text has
		// the form package.Class@hash.
		presentation = presentation.substring( presentation.lastIndexOf( '.' )+1, presentation.indexOf( '@' ) ) + ": " + presentation.substring( presentation.indexOf( '@' )+1 );
		String returnS = "\n------------ " + presentation + " ------------\n";
		// Codes 1, 2 and 3 print ADD, MODIFY and REMOVE. Any other code prints nothing.
		switch ( this.getCommand() ) {
			case COMMAND_ADD: returnS += "Command: ADD\n"; break;
			case COMMAND_MODIFY: returnS += "Command: MODIFY\n"; break; 
			case COMMAND_REMOVE: returnS += "Command: REMOVE\n"; break;
			default: break;
		}
		returnS += "ID: " + this.ID + "\n";
		returnS += "year: " + this.year + "\n";
		returnS += "number: " + this.number + "\n";
		returnS += "title: " + this.title + "\n";
		returnS += "BindToDocumentType: " + this.bindToDocumentType + "\n";
		returnS += "version: " + this.getVersion() + "\n";
		returnS += "--------------------------------------------------";
		return returnS;
	}

	@Override
	public boolean isEmpty() {
		// Checks all four data fields but not ID or version. A bean that carries only its ID
		// therefore counts as empty.
		if ( ( this.year == -1 ) 
				&& ( this.number == -1 )
				&& ( this.title == null )
				&& ( this.bindToDocumentType == -2 ) ) {
			return true;
		}
		return false;
	}
	
	@Override
	public String toHTML() {
		// The title is the only free-text cell, so it is the only value escaped. The rest are
		// integers.
		String returnS = super.toHTML();
		returnS += "<table class=\"table\">";
		returnS += "<caption class=\"tableHeader\"> Podaci o ePress glasniku </caption>";
		returnS += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID ePress glasnika </td> <td class=\"rowTD\">" + this.ID + "</td>";
		returnS += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Godina izdavanja </td> <td class=\"rowTD\">" + this.year + "</td>";
		returnS += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Broj glasnika </td> <td class=\"rowTD\">" + this.number + "</td>";
		returnS += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Naslov </td> <td class=\"rowTD\">" + escapeHtml( this.title ) + "</td>";
		returnS += "<tr class=\"tableRow\"> <td class=\"rowTD\"> BindToDocumentType </td> <td class=\"rowTD\">" + this.bindToDocumentType + "</td>";
		returnS += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + this.getVersion() + "</td>";
		returnS += "</table>";
		returnS += "</table>";
		return returnS;
	}
	
	public void setID( int ID ) {
		this.ID = ID;
	}

	public int getID() {
		return this.ID;
	}

	public void setYear( int year ) {
		this.year = year;
	}

	public int getYear() {
		return this.year;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getNumber() {
		return this.number;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	public void setBindToDocumentType(int bindToDocumentType) {
		this.bindToDocumentType = bindToDocumentType;
	}

	public int getBindToDocumentType() {
		return this.bindToDocumentType;
	}

	@Override
	public void updateVersion( DBHandlerBase dbHandlerBase ) throws SQLException {
		// Updates only the Version column of this ID's row. The affected-row count is ignored.
		StringBuffer sqlUpdate = new StringBuffer( "UPDATE ePressPublisher SET Version=" + this.getVersion() + " WHERE ID=" + this.getID() + ";" );
		dbHandlerBase.executeSQLUpdate( sqlUpdate.toString() );
	}
}
