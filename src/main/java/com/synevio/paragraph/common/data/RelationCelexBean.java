/*
 * Maps one RelationCelex row onto a CommandBean. The row links an act version id to a Celex id.
 * The two ids form the row's key: equals compares them before deferring to CommandBean.equals, and
 * deleteDB and updateVersion find the row by them. insertDB writes both ids and the version
 * positionally. loadDB and loadDBFull fill the ids from the same two columns, and
 * createDistinction always gives null. toString renders the values as text and toHTML renders them
 * as table cells.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * RelationCelex class reflects the table RelationCelex in the database.
 * 
 * Columns: ActVersionID, CelexID, Version
 *  
 * */
public class RelationCelexBean extends CommandBean 
{
    public final static long serialVersionUID = 5102L;
    
    /**
     * Act Version ID.
     */
    private int actVersionID;
    
    /**
     * Celex ID.
     */
    private int celexID;
   
    
    /**
     * Default constructor.
     */
    public RelationCelexBean()
    {
        super();
    }
    
    /**
     * Copy constructor.
     * @param relationActPart object to copy
     */
    public RelationCelexBean( RelationCelexBean relationActPart )
    {
        // The CommandBean state is copied by the super constructor, and both ids are copied
        // through the setters.
        super( (CommandBean) relationActPart );
        
        this.setActVersionID( relationActPart.getActVersionID() );
        this.setCelexID( relationActPart.getCelexID() );
        
    }

    @Override
    /** Insert into database */
    public int insertDB( DBHandlerBase db ) throws SQLException 
    {
        StringBuffer sb = new StringBuffer( "INSERT INTO RelationCelex VALUES ( " );

            // The order must follow the table's columns: ActVersionID, CelexID, Version.
            sb.append( "'" + this.getActVersionID() + "', " );
            sb.append( "'" + this.getCelexID() + "', " );
            sb.append( "'" + this.getVersion() + "' ) ;" );

            int result = db.executeSQLUpdate( sb.toString() );
            return result;
    }

    /**
     * Compare with other object.
     * Two instances of {@link RelationCelexBean} are considered equal
     * if contain the same data.
     * @param object wanted object to compare with current object
     * @return true if is correct and false otherwise
     */
    @Override
    public boolean equals( Object object )
    {
        // check wanted data
        if( !( object instanceof RelationCelexBean ) )
            return false;
        // safe cast
        RelationCelexBean actRelation = (RelationCelexBean) object;
        
        // Both ids must match before CommandBean.equals is asked. For example, act version 4 with
        // Celex 9 differs from act version 4 with Celex 10.
        if( this.actVersionID == actRelation.getActVersionID() &&  
        	this.celexID == actRelation.getCelexID() )
        {
            return super.equals( actRelation );
        }
        else 
            return false;
    }
    
    @Override
    public void loadDB( ResultSet set ) throws SQLException 
    {
        // A fresh result set is moved onto its first row, and a positioned one is read where it
        // stands. Version is not read.
        if( set.isBeforeFirst() )
            set.next();

        this.setActVersionID( set.getInt( "ActVersionID" ) );
        this.setCelexID( set.getInt("CelexID") );
    }
    
    // Loads the ActVersionID and CelexID columns directly into the fields.
    public void loadDBFull( ResultSet set ) throws SQLException 
    {
        if( set.isBeforeFirst() )
            set.next();

        // Reads the same columns as loadDB but writes the fields directly, which has the same
        // effect with the current setters.
        this.actVersionID = set.getInt( "ActVersionID" );
        this.celexID = set.getInt("CelexID");
    }
    
    /**
     * No distinction is created for this relation; always returns null.
     */
    public RelationCelexBean createDistinction( RelationCelexBean actRelation) 
    	{
    		// Callers must handle a null result.
    		return null;
    	}
    
    @Override
    public int updateDB( DBHandlerBase db ) throws SQLException 
    {
        int result = 0;
        return result;
    }

    @Override
    public int deleteDB( DBHandlerBase db ) throws SQLException 
    {
        // Deletes the one row matching both ids and returns the count reported by
        // executeSQLUpdate.
        int result = db.executeSQLUpdate( "DELETE FROM RelationCelex WHERE ActVersionID=" + this.actVersionID +" AND " +
        		                          "CelexID=" + this.celexID + ";");
        return result;
    }
    
    /**
     * Get a readable description of this bean.
     * 
     * @return description of this bean 
     */
    @Override
    public String toString()
    {
        String result = super.toString(); 
        // The class name is cut from between the last '.' and the first '@' of the superclass
        // string, and the hash from after '@'. The string must contain '@', or substring throws.
        String cmd = result.substring( result.lastIndexOf( '.' ) + 1, result.indexOf( '@' ) );
        String hash = result.substring( result.indexOf( '@' ) + 1 );
        result = cmd + ": " + hash;
        
        result = "------------ " + result + " ------------\n";
        
        // Only commands 1 to 3 add a command line. Other values add none.
        switch( getCommand() )
        {
            case COMMAND_ADD:
                result += "Command: ADD\n";
                break;
            case COMMAND_MODIFY:
                result += "Command: MODIFY\n";
                break;
            case COMMAND_REMOVE:
                result += "Command: REMOVE\n";
                break;
        }
        
        result += "Act version ID: " + actVersionID + "\n";
        result += "Celex ID: " + celexID + "\n";

        result += "version: " + getVersion() + "\n";
        
        return result;
    }
    
    @Override
    public String toHTML()
    {
        String htmlString = "";
        
        // Emits one open table row. The act version id and Celex id cells come first, followed by
        // a label that depends on whether the command is 3, and then the version.
        htmlString += "<tr class=\"tableRowRelation\" > <td class=\"rowTD\">" + actVersionID + "</td> <td class=\"rowTD\">" + celexID + "</td>";
        
        // command 3 is removal
        if( this.getCommand() == COMMAND_REMOVE )
            htmlString +=  "<td class=\"rowTD\"> Brisanje </td>";
        else
            htmlString +=  "<td class=\"rowTD\"> Dodavanje </td>";
            
        htmlString += "<td class=\"rowTD\">" + this.getVersion() + "</td>";
        
        return htmlString;
    }

    
	public void setActVersionID( int actVersionID )
    {
        this.actVersionID = actVersionID;
    }

    public int getActVersionID()
    {
        return actVersionID;
    }

	public void setCelexID( int celexID )
    {
        this.celexID = celexID;
    }

    public int getCelexID()
    {
        return celexID;
    }


    @Override
    public void updateVersion( DBHandlerBase db ) throws SQLException 
    {
            
        // Updates only Version for the row keyed by ActVersionID and CelexID.
        db.executeSQLUpdate( "UPDATE RelationCelex SET Version=" + this.getVersion() +
                       " WHERE ActVersionID=" + this.actVersionID + " AND " +
                               "CelexID=" + this.celexID +" ;");
    }
}
