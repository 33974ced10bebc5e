/*
 * Links an extension document to its parent through one row of RelationExtensionDocument, keyed by
 * DocumentID and carrying the extension order, first part, last part and a version. Insert and
 * delete pass the base document rows to DocumentBean only when the bean's ID differs from
 * parentDocumentID, so a document registered as an extension of itself keeps its base rows. They
 * then write or remove the relation row. createDistinction compares two beans field by field and
 * returns a change bean in which null means unchanged. isEmpty and updateDB both read those nulls,
 * and updateDB leaves such columns out of its SET clause.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 *This class represents a bean for extension documents
 *
 */
public class ExtensionDocumentBean extends DocumentBean
{
	
	public static final long	serialVersionUID	= 2050L;
    
    private static final Logger logger = Logger.getLogger(ExtensionDocumentBean.class);
	
	//inherents all fields from mother class	
	private int parentDocumentID;
	/**
	 * All three text fields start as empty strings rather than null so equals and
	 * createDistinction can call equals on them; null is reserved for "unchanged" in change beans.
	 */
	private String extensionOrder = new String();
	private String extensionFirstPart = new String();
	private String extensionLastPart = new String();
	
	public ExtensionDocumentBean()
	{
		super();
	}
	
    /**
     * The relation fields keep their initial values here: parent ID 0 and empty strings.
     */
    public ExtensionDocumentBean( DocumentBean bean )
    {
        super( bean );
    }
	
	/**
	 * The parent constructor copies inherited state; the four relation fields are copied here.
	 */
	public ExtensionDocumentBean( ExtensionDocumentBean bean )
	{
		super( bean );		
		setParentDocumentID( bean.getParentDocumentID() );
		setExtensionOrder( bean.getExtensionOrder() );
		setExtensionFirstPart( bean.getExtensionFirstPart() );
		setExtensionLastPart( bean.getExtensionLastPart() );
	}
    
    public DocumentBean clone() throws CloneNotSupportedException
    {
        return new ExtensionDocumentBean( this );
    }
	
	
	public boolean equals( Object object )
	{
		if ( ! ( object instanceof ExtensionDocumentBean ))
			return false;
		
		ExtensionDocumentBean bean = ( ExtensionDocumentBean )object;
		
		// All four relation fields must match before the parent's equals is consulted.
		if	(	( this.parentDocumentID == bean.getParentDocumentID() ) &&
				( this.extensionOrder.equals( bean.getExtensionOrder() ) )&&
				( this.extensionFirstPart.equals( bean.getExtensionFirstPart() ) )&&
				( this.extensionLastPart.equals( bean.getExtensionLastPart() ) ))
		{
				return super.equals( bean );
		}
		return false;
	}
	
	public ExtensionDocumentBean createDistinction( ExtensionDocumentBean bean )
	{
		ExtensionDocumentBean distinction = new ExtensionDocumentBean( super.createDistinction( bean ) );
		
		//copy needed to be distinct
		distinction.setID( this.getID() );//needed to be in DB
		// ID and parent ID are copied even when equal, since updateDB uses the ID in its WHERE
		// clause.
		distinction.setParentDocumentID( this.getParentDocumentID() );
		
		//first apply distinction on this extension
		if( !this.extensionOrder.equals( bean.getExtensionOrder() ) )
		{
			distinction.setExtensionOrder( this.extensionOrder );
		}
		else
		{
			//You are not going to update it
			distinction.setExtensionOrder( null );
		}
		
		// Each text field is compared independently: this bean ("2","A","C") against ("2","A","D")
		// gives order and first part null and last part "C", so updateDB sets only LastPart and
		// the version.
		if( !this.extensionFirstPart.equals( bean.getExtensionFirstPart() ) )
		{
			distinction.setExtensionFirstPart( this.extensionFirstPart );
		}
		else
		{
			//You are not going to update it
			distinction.setExtensionFirstPart( null );
		}
		
		if( !this.extensionLastPart.equals( bean.getExtensionLastPart() ) )
		{
			distinction.setExtensionLastPart( this.extensionLastPart );
		}
		else
		{
			//You are not going to update it
			distinction.setExtensionLastPart( null );
		}
		
        return distinction;
	}
	
	@Override
	public void loadDB( ResultSet rs ) throws SQLException
	{
		// Reads only the relation columns without calling the parent's loadDB; each null text
		// column leaves the current value untouched.
		setID( rs.getInt("DocumentID") );
		setParentDocumentID( rs.getInt("ParentDocumentID") );
		
		if ( rs.getString("ExtensionOrder") != null )
			setExtensionOrder( rs.getString("ExtensionOrder") );
		
		if ( rs.getString("FirstPart") != null )
			setExtensionFirstPart( rs.getString("FirstPart") );
		
		if ( rs.getString("LastPart") != null )
			setExtensionLastPart( rs.getString("LastPart") );
		
	
	}	
	
	@Override
	public int updateDB( DBHandlerBase db ) throws SQLException
	{
		//first load DocumentBean data into tables
		super.updateDB( db );
		
		//now load ExtensionDocumentBean data into table RelationExtensionDocument
		StringBuffer stmt = new StringBuffer();
		// The base update above always runs first, and its row count is not part of this method's
		// result.
		stmt.append( "UPDATE RelationExtensionDocument SET " );
		
		// Each non-null text field appends "Column='value', "; the version is appended only when
		// it is non-zero.
		if ( this.extensionOrder != null )
		{
			stmt.append( "ExtensionOrder='" + escapeSQL( this.extensionOrder ) + "', " );			
		}
		if ( this.extensionFirstPart != null )
		{
			stmt.append( "FirstPart='" + escapeSQL( this.extensionFirstPart ) + "', " );			
		}
		if ( this.extensionLastPart != null )
		{
			stmt.append( "LastPart='" + escapeSQL( this.extensionLastPart ) + "', " );			
		}
			
		if( this.getVersion()!=0)
		{
			stmt.append( "Version=" + this.getVersion() + ", " );
			
		}		
		
		int result = 0;
		// Nothing was appended, so no statement runs and 0 is returned.
		if(stmt.toString().length()==("UPDATE RelationExtensionDocument SET ").length())
		{
			//bean is with nothing
			return result;
		}
		// Drops the last trailing comma, so with only the last part changed the statement reads
		// "UPDATE RelationExtensionDocument SET LastPart='C', Version=3 WHERE DocumentID=7 ;".
		stmt.deleteCharAt( stmt.lastIndexOf(",") );		
		stmt.append( "WHERE DocumentID=" + this.getID() + " ;" );
		result = db.executeSQLUpdate( stmt.toString() );
		
		return result;
	}
	
	@Override
	public int insertDB( DBHandlerBase db ) throws SQLException
	{
		// A self-extension skips the base insert, because its document rows already exist, and has
		// its path cleared. Otherwise the base rows are inserted first and their count is added to
		// the relation row's.
		int result = 0;
		//first inserts data into tables with mother class
		if ( this.getID() != this.parentDocumentID )//this is not extension of itself, has to be inserted first
            result = super.insertDB( db );
        else
        //is extension of itself
			setPath( null );//neads to be
		
		//now load ExtensionDocumentBean data into table RelationExtensionDocument
		StringBuffer stmt = new StringBuffer();
		stmt.append( "INSERT INTO RelationExtensionDocument ( DocumentID, ParentDocumentID, ExtensionOrder, FirstPart, LastPart, Version ) VALUES ( " );
		
		// Every value, the numeric IDs included, is written as a quoted literal.
		stmt.append( "'" + super.getID() + "', " );		
		stmt.append( "'" + this.parentDocumentID + "', " );
		stmt.append( "'" + escapeSQL( this.extensionOrder ) + "', " );
		stmt.append( "'" + escapeSQL( this.extensionFirstPart ) + "', " );
		stmt.append( "'" + escapeSQL( this.extensionLastPart ) + "', " );
		stmt.append( "'" + this.getVersion() + "' ) ;" );
		
		logger.debug( "Insert extension: " + stmt.toString() );
		// The result combines the base insert count, when one ran, with the relation insert count.
		result += db.executeSQLUpdate( stmt.toString() );
		
		return result;
	}
	
	@Override
	public int deleteDB( DBHandlerBase db ) throws SQLException
	{
		
		logger.debug("here in deleteDB");
		
		// Base document rows are deleted only for a real extension; the relation row is always
		// removed, and only that count is returned.
		if( this.getID()!=this.parentDocumentID )//is not extension of itself, has to call super
		{
			super.deleteDB(db);
		}
		int result = db.executeSQLUpdate( "DELETE FROM RelationExtensionDocument WHERE DocumentID=" + this.getID() + ";" );
		
		return result;		
	}
	
	public String toString()
	{
		String string = new String( "-----------------------\n" );
		
		// Codes 1, 2 and 3 map to ADD, MODIFY and REMOVE; any other code prints no command line.
		switch ( getCommand() )
		{
			case COMMAND_ADD: // add
				string += "Command: ADD\n";
				break;
			case COMMAND_MODIFY: // modify
				string += "Command: MODIFY\n";
				break;
			case COMMAND_REMOVE: // remove
				string += "Command: REMOVE\n";
				break;
		}
		
		string += "ExtensionDocument ID: " + this.getID()+ "\n";
		
		string += "ParentDocument ID: " + this.parentDocumentID+ "\n";
		
		string += "ExtensionOrder: " + this.extensionOrder + "\n";
		
		string += "ExtensionFirstPart: " + this.extensionFirstPart + "\n";
		
		string += "ExtensionLastPart :" + this.extensionLastPart + "\n";
		
		string +=  "version: " + this.getVersion() + "\n";
		
		return string;
	}
	
	public boolean isEmpty()
	{
		// True only when the parent reports empty and all three text fields are null, as in a
		// change bean with no relation differences.
		if ( super.isEmpty() )
		{			
				if ( ( this.extensionOrder==null )
						&&
						( this.extensionFirstPart==null ) 
						&&	
						( this.extensionLastPart==null ))
					return true;
				return false;
		}
		else
			return false;
	}

	public String toHTML()
	{
		String s = new String();
		
		s += "<table class=\"table\">";
		
			s += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"7\"> Relacija Ekstenzije </td>";
			
			// The seven header cells match the colspan above; &#269 is a numeric character entity
			// in the labels.
			s += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Dokumenta </td> <td class=\"rowTD\"> ID Ekstenzije </td> <td class=\"rowTD\"> Red Ekstenzije </td> <td class=\"rowTD\"> Prvi &#269lan </td> <td class=\"rowTD\"> Poslednji &#269lan </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>" ;
			
			// The parent ID fills the first column and this bean's ID the second; later, every
			// command other than 3 gets the same label, so modify shows like add.
			s += "<tr class=\"tableRowRelation\" > <td class=\"rowTD\">" + parentDocumentID + "</td> <td class=\"rowTD\">" + this.getID() + "</td>";
			
			s += "<td class=\"rowTD\">"+ this.extensionOrder + "</td> <td class=\"rowTD\">"+ this.extensionFirstPart + "</td>" +
					"<td class=\"rowTD\">"+ this.extensionLastPart + "</td>";
		
			// command 3 is remove
			if ( getCommand() == COMMAND_REMOVE )
				s += "<td class=\"rowTD\"> Brisanje </td>";
			else
				s += "<td class=\"rowTD\"> Dodavanje </td>";
			
			s += "<td class=\"rowTD\">"+ this.getVersion() + "</td>";
						
			s += "</table>";
		
		return s;
	}
	
	/**
	 * Alias for the inherited document ID; the setter below writes that same ID.
	 */
	public int getExtensionDocumentID()
	{
		return super.getID();
	}
	
	public void setExtensionDocumentID( int extensionDocumentID )
	{
		super.setID(extensionDocumentID);
	}
	
	public int getParentDocumentID()
	{
		return parentDocumentID;
	}
	
	public void setParentDocumentID( int parentDocumentID )
	{
		this.parentDocumentID = parentDocumentID;
	}

	public String getExtensionOrder()
	{
		return extensionOrder;
	}

	public void setExtensionOrder( String extensionOrder )
	{
		this.extensionOrder = extensionOrder;
	}

	public String getExtensionFirstPart()
	{
		return extensionFirstPart;
	}

	public void setExtensionFirstPart( String extensionFirstPart )
	{
		this.extensionFirstPart = extensionFirstPart;
	}

	public String getExtensionLastPart()
	{
		return extensionLastPart;
	}

	public void setExtensionLastPart( String extensionLastPart )
	{
		this.extensionLastPart = extensionLastPart;
	}
	
	/**
	 * Writes the relation version before the parent updates its own version.
	 */
	public void updateVersion( DBHandlerBase db ) throws SQLException
	{		
			String stmtString = new String( "UPDATE RelationExtensionDocument SET Version=" + this.getVersion() + " WHERE DocumentID="+this.getID()+";" );
			
			db.executeSQLUpdate( stmtString );
			
			super.updateVersion( db );	
	}

	/**
	 * Doubles single quotes so a value can be placed inside an SQL string literal.
	 * @param value the value to escape, may be null
	 * @return the escaped value, or null for null
	 */
	protected static String escapeSQL( String value )
	{
		// For example a'b becomes a''b; null passes through unchanged.
		if ( value == null )
			return null;
		return value.replace( "'", "''" );
	}

}
