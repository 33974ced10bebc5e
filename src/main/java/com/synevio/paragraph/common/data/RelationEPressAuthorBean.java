/*
 * Maps one row that links an ePress entry to an author, with an author type and the inherited
 * version and command. insertDB writes four values, and when the table takes only three it retries
 * without the type. deleteDB and updateVersion find rows by the ePress and author ids alone, so
 * the type never selects a row. loadDB fills the ids and type from the current result row, and
 * toString and toHTML render them together with the version.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RelationEPressAuthorBean extends CommandBean {

	public static final long serialVersionUID  = 2029;
	
	/**
	 * Author type codes for authorType; within this class only the default of 1 is referenced.
	 */
	public static int AUTHOR_TYPE_NONE = 0;
	public static int AUTHOR_TYPE_REGULLAR = 1;
	public static int AUTHOR_TYPE_CORRECTURE = 2;
	public static int AUTHOR_TYPE_REGULLAR_OR_CORRECTURE = 3;

	private int 		ePressID;
	private int  		authorID;
	/**
	 * A new bean has type 1 until loadDB or setAuthorType changes it.
	 */
	private int  		authorType = AUTHOR_TYPE_REGULLAR;
	
	//====================================================================//
	//  //
	// Constructors //
	//  //
	//====================================================================//

	public RelationEPressAuthorBean                            ( ) { }

	public RelationEPressAuthorBean                     ( RelationEPressAuthorBean bean ) {
		super ( bean );
		this.setEPressID( bean.getEPressID() );
		this.setAuthorID( bean.getAuthorID() );
		this.setAuthorType( bean.getAuthorType() );
	}

	/**
	 * <p> Inserts a new relation in the database </p>
	 *
	 * @class
	 * @access      public
	 * @param       DBHandlerBase
	 * @return      int
	 * @throws      SQLException 
	 * @see         see corresponding method in base class
	 */
	
	public int insertDB                                 ( DBHandlerBase db ) throws SQLException {

		// Positional insert: ePress id, author id, version, then author type.
		StringBuffer query = new StringBuffer( "INSERT INTO RelationEPressAuthor VALUES (" );
		query.append( "'" + this.getEPressID() + "', " );
		query.append( "'" + this.getAuthorID() + "', " );
		query.append( "'" + this.getVersion() + "' "  );
		
		// A type of 0 or below is stored as 1, so AUTHOR_TYPE_NONE never reaches the table; for
		// example, type 0 appends ", '1'".
		if( this.getAuthorType() >  0 ){
			query.append( ", '" + this.getAuthorType() + "' " );
		}
		else{
			query.append( ", '1' " );
		}
		query.append( " ) ;" );
		
		int result = 0;
		
		// Every exception from the first attempt is caught here; a column-count mismatch is retried
		// below, and any other failure is passed to the caller as an SQLException.
		try {
			result =  db.executeSQLUpdate( query.toString() );
		}
		catch(Exception e){
			// table without the author type column: retry with three values
			if( e.getMessage().contains( "Column count doesn't match value count at row 1" ) ){
				System.out.println("Tu smo!!!");
				
				// The query is rebuilt from scratch because the first buffer already ends with the
				// type value and the closing parenthesis.
				query = new StringBuffer( "INSERT INTO RelationEPressAuthor VALUES (" );
				query.append( "'" + this.getEPressID() + "', " );
				query.append( "'" + this.getAuthorID() + "', " );
				query.append( "'" + this.getVersion() + "' "  );
				query.append( " ) ;" );
				
				result =  db.executeSQLUpdate( query.toString() );
			}
			else{
				// Other failures are printed and passed on to the caller.
				System.out.println("Promashili smo!!!");
				e.printStackTrace();
				if ( e instanceof SQLException ) throw (SQLException) e;
				throw new SQLException( e );
			}
		}
		
		return result;
	}

	public boolean equals                           			( Object object ) {
		if ( object instanceof RelationEPressAuthorBean == false ) return false;
	    
		RelationEPressAuthorBean bean = (RelationEPressAuthorBean) object;
		// Unlike deleteDB and updateVersion, equality also requires the same author type.
		if ( ePressID != bean.getEPressID() ||
			 authorType != bean.getAuthorType() ||
			 authorID != bean.getAuthorID() ) return false;

		return super.equals( bean );
	}

	/**
	 * <p> Loads all relation data </p>
	 *
	 * @class
	 * @access      public
	 * @param       ResultSet
	 * @return      none
	 * @throws      SQLException 
	 * @see         see corresponding method in base class
	 */

	public void loadDB                                         ( ResultSet rs ) throws SQLException {
		// Advances a fresh result set to its first row; on an empty set getInt throws
		// SQLException.
		if ( rs.isBeforeFirst() ) rs.next();

		this.setEPressID( rs.getInt( "ePressID" ) );
		this.setAuthorID( rs.getInt( "AuthorID" ) );
		this.setAuthorType( rs.getInt( "AuthorType" ) );
	}
	
	public RelationEPressAuthorBean                         createDistinction         ( RelationEPressAuthorBean bean ) {
		return null;
	}

	/**
	 * <p> Database update function</p>
	 *
	 * @class
	 * @access      public
	 * @param       DBHandlerBase
	 * @return      int
	 * @throws      SQLException 
	 * @see         see corresponding method in base class
	 */
	
	public int updateDB                                        ( DBHandlerBase db ) throws SQLException {
        return 0;
	}

	/**
	 * <p> Database delete function </p>
	 *
	 * @class
	 * @access      public
	 * @param       DBHandlerBase
	 * @return      int
	 * @throws      SQLException 
	 * @see         see corresponding method in base class
	 */

	public int deleteDB                                        ( DBHandlerBase db ) throws SQLException {

		// The key is only the ePress and author ids, so every type recorded for that pair is
		// removed.
		int affected =  db.executeSQLUpdate( "DELETE FROM RelationEPressAuthor WHERE ePressID=" + this.ePressID +
								" AND AuthorID=" + this.authorID + ";" );
		return affected;
	}

	public String toString                                     ( ) {

		String id = super.toString();
		// Turns an inherited "package.Class@hash" string into "Class: hash", so
		// "x.RelationEPressAuthorBean@3c" becomes "RelationEPressAuthorBean: 3c".
		id = id.substring( id.lastIndexOf( '.' ) + 1, id.indexOf( '@' ) ) + ": " +
			 id.substring( id.indexOf( '@' ) + 1 );

		String string = "------------ " + id + " ------------\n";

		// Only commands 1, 2 and 3 produce a command line.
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

		string += "ePress ID: " + this.ePressID + "\n";
		string += "Author ID: " + this.authorID + "\n";
		string += "Author ID: " + this.authorType + "\n";
		string += "version: " + this.getVersion() + "\n";
		

		return string;
	}
	
	public String toHTML                                     ( ) {

		String s = "";
		
		// Writes the ePress id, author id and type cells; the action cell and the version cell
		// follow.
		s += "<tr class=\"tableRowRelation\" > <td class=\"rowTD\">" + ePressID + "</td> <td class=\"rowTD\">" + authorID + "</td>" +
			 "<td class=\"rowTD\">" + authorType + "</td>" ;
		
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

	public void setEPressID                 			 ( int ePressID ) {
		this.ePressID = ePressID;
	}

	public int getEPressID                						() {
		return this.ePressID;
	}

	public void setAuthorID                  			 ( int authorID ) {
		this.authorID = authorID;
	}

	public int getAuthorID               						() {
		return this.authorID;
	}
	
	
	public int getAuthorType() {
		return authorType;
	}

	public void setAuthorType(int authorType) {
		this.authorType = authorType;
	}
	
	
	public void updateVersion                           		( DBHandlerBase db ) throws SQLException {
		 // Writes the bean's current version onto every row for the ePress and author pair,
		 // whatever its type.
		 db.executeSQLUpdate( "UPDATE RelationEPressAuthor SET Version=" + this.getVersion() +
				 " WHERE EPressID=" + this.ePressID +
				 " AND AuthorID=" + this.authorID + "  ;" );
	}
}
