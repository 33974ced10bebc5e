/*
 * Links an aux document to a parent document through one row of RelationExtensionAuxDocument,
 * keyed by DocumentID and holding the extension order and a version. Insert and delete hand the
 * base document rows to AuxDocumentBean only when the bean's ID differs from parentDocumentID,
 * that is, when the document is not an extension of itself. They then write or remove the relation
 * row. createDistinction yields a change bean in which a null order means unchanged, and updateDB
 * leaves such fields out of its SET clause.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 *This class represents a bean for documents of Aux type
 *
 */
public class ExtensionAuxDocumentBean extends AuxDocumentBean
{
	
	public static final long	serialVersionUID	= 4001L;
    
    private static final Logger logger = Logger.getLogger(ExtensionAuxDocumentBean.class);
	
	//inherents all fields from mother class	
	private int parentDocumentID;
	/**
	 * Starts as an empty string rather than null so equals and createDistinction can call equals
	 * on it; null is kept to mean "unchanged" in change beans.
	 */
	private String extensionOrder = new String();
	
	public ExtensionAuxDocumentBean()
	{
		super();
	}
	
    public ExtensionAuxDocumentBean( DocumentBean bean )
    {
        super( bean );
    }
	
	/**
	 * The parent constructor copies inherited state only, so the two relation fields are copied
	 * here.
	 */
	public ExtensionAuxDocumentBean( ExtensionAuxDocumentBean bean )
	{
		super( bean );		
		setParentDocumentID( bean.getParentDocumentID() );
		setExtensionOrder( bean.getExtensionOrder() );
	}
    
    public DocumentBean clone() throws CloneNotSupportedException
    {
        return new ExtensionAuxDocumentBean( this );
    }
	
	
	/**
	 * Compares the relation fields first and asks the parent only when both match.
	 */
	public boolean equals( Object object )
	{
		if ( ! ( object instanceof ExtensionAuxDocumentBean ))
			return false;
		
		ExtensionAuxDocumentBean bean = ( ExtensionAuxDocumentBean )object;
		
		if	(	( this.parentDocumentID == bean.getParentDocumentID() ) &&
				( this.extensionOrder.equals( bean.getExtensionOrder() ) ))
		{
				return super.equals( bean );
		}
		return false;
	}
	
	public ExtensionAuxDocumentBean createDistinction( ExtensionAuxDocumentBean bean )
	{
		ExtensionAuxDocumentBean distinction = new ExtensionAuxDocumentBean( super.createDistinction( bean ) );
		
		//copy needed to be distinct
		distinction.setID( this.getID() );//needed to be in DB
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
		
        return distinction;
	}
	
	@Override
	public void loadDB( ResultSet rs ) throws SQLException
	{
		// Reads only the relation columns and does not call the parent's loadDB; a null
		// ExtensionOrder column leaves the current value in place.
		setID( rs.getInt("DocumentID") );
		setParentDocumentID( rs.getInt("ParentDocumentID") );
		
		if ( rs.getString("ExtensionOrder") != null )
			setExtensionOrder( rs.getString("ExtensionOrder") );
	}	
	
	@Override
	public int updateDB( DBHandlerBase db ) throws SQLException
	{
		//first load DocumentBean data into tables
		super.updateDB( db );
		
		//now load ExtensionAuxDocumentBean data into table RelationExtensionAuxDocument
		StringBuffer stmt = new StringBuffer();
		stmt.append( "UPDATE RelationExtensionAuxDocument SET " );
		
		if ( this.extensionOrder != null )
		{
			stmt.append( "ExtensionOrder='" + escapeSQL( this.extensionOrder ) + "', " );			
		}		
		if( this.getVersion()!=0)
		{
			stmt.append( "Version=" + this.getVersion() + ", " );
			
		}		
		
		int result = 0;
		// No field was appended, so no UPDATE is issued and 0 is returned.
		if(stmt.toString().length()==("UPDATE RelationExtensionAuxDocument SET ").length())
		{
			//bean is with nothing
			return result;
		}
		// Removes the last trailing comma; the space after it separates WHERE, giving e.g. "UPDATE
		// RelationExtensionAuxDocument SET ExtensionOrder='2', Version=3 WHERE DocumentID=7 ;".
		stmt.deleteCharAt( stmt.lastIndexOf(",") );		
		stmt.append( "WHERE DocumentID=" + this.getID() + " ;" );
		result = db.executeSQLUpdate( stmt.toString() );
		
		return result;
	}
	
	@Override
	public int insertDB( DBHandlerBase db ) throws SQLException
	{
		// For a self-extension the base document rows already exist, so only the relation row is
		// inserted and the path is cleared. Otherwise the base insert runs first and its row count
		// is added to the relation insert's.
		int result = 0;
		//first inserts data into tables with mother class
		if ( this.getID() != this.parentDocumentID )//this is not extension of itself, has to be inserted first
            result = super.insertDB( db );
        else
        //is extension of itself
			setPath( null );//neads to be
		
		//now load ExtensionAuxDocumentBean data into table RelationExtensionAuxDocument
		StringBuffer stmt = new StringBuffer();
		stmt.append( "INSERT INTO RelationExtensionAuxDocument ( DocumentID, ParentDocumentID, ExtensionOrder,Version) VALUES ( " );
		
		// Every value, the numeric IDs included, is written as a quoted literal.
		stmt.append( "'" + super.getID() + "', " );		
		stmt.append( "'" + this.parentDocumentID + "', " );
		stmt.append( "'" + escapeSQL( this.extensionOrder ) + "', " );
		stmt.append( "'" + this.getVersion() + "' ) ;" );
		
		logger.debug( "Insert extension: " + stmt.toString() );
		result += db.executeSQLUpdate( stmt.toString() );
		
		return result;
	}
	
	@Override
	public int deleteDB( DBHandlerBase db ) throws SQLException
	{
		
		logger.debug("here in deleteDB");
		
		// Base document rows are deleted only for a real extension; the relation row is removed in
		// both cases, and only its count is returned.
		if( this.getID()!=this.parentDocumentID )//is not extension of itself, has to call super
		{
			super.deleteDB(db);
		}
		int result = db.executeSQLUpdate( "DELETE FROM RelationExtensionAuxDocument WHERE DocumentID=" + this.getID() + ";" );
		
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
		
		string +=  "version: " + this.getVersion() + "\n";
		
		return string;
	}
	
	/**
	 * True only when the parent reports empty and the order is null, as in a change bean whose
	 * order did not differ.
	 */
	public boolean isEmpty()
	{
		if ( super.isEmpty() )
		{
			
				if ( this.extensionOrder==null )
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
		
		s += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"5\"> Relacija Registar Ekstenzije </td>";
			
			s += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Dokumenta </td> <td class=\"rowTD\"> ID Ekstenzije </td> <td class=\"rowTD\"> Red Ekstenzije </td>  <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>" ;
			
			// The parent ID fills the first column and this bean's own ID the second; later, every
			// command other than 3 gets the same label, so modify shows like add.
			s += "<tr class=\"tableRowRelation\" > <td class=\"rowTD\">" + parentDocumentID + "</td> <td class=\"rowTD\">" + this.getID() + "</td>";
			
			s += "<td class=\"rowTD\">"+ this.extensionOrder + "</td> ";
		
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
	
	/**
	 * Writes the relation version before the parent updates its own version.
	 */
	public void updateVersion( DBHandlerBase db ) throws SQLException
	{		
			String stmtString = new String( "UPDATE RelationExtensionAuxDocument SET Version=" + this.getVersion() + " WHERE DocumentID="+this.getID()+";" );
			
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
