/*
 * Maps one RelationActPart row onto a CommandBean. The row links a source act and act version to a
 * destination act, act version and act part. The five key values are filled by loadDB or the
 * setters and together identify the row in deleteDB and updateVersion, while insertDB writes them
 * plus the version positionally. deleteDB also removes the mirrored row whose source and
 * destination are swapped and whose act part is '0'. toString renders the same values as text, and
 * toHTML renders them as table cells for one row.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * RelationActPart class reflects the table RelationActPart in the database.
 * 
 * Columns: SourceAct, SourceActVersion, DestinationAct, DestinationActVersion,
 * DestinationActPart, Version
 *  
 * */
public class RelationActPartBean extends CommandBean 
{
    public final static long serialVersionUID = 2040L;
 
    public static final int VERSION_VERSION = 0;
    public static final int ACT_VERSION = 1;
    public static final int ACT_VERSION_VERSION = 2;
    public static final int VERSION_ACT = 3;
    public static final int VERSION_ACT_VERSION = 6;
    public static final int ACT_VERSION_ACT_VERSION = 8;
    /*
     * SourceActVersion ID
     */
    private int sourceID;
    
    /*
     * SourceAct ID
     */
    private int actSourceID;
    
    /*
     * DestinationActVersion ID
     */
    private int destinationID;
    
    /*
     * DestinationAct ID
     */
    private int actDestinationID;
    
    /*
     * DestinationActPart
     */
    private String actPart;
    
    /**
     * Default constructor.
     */
    public RelationActPartBean()
    {
        super();

        // The act part starts as empty text rather than null, so equals can call actPart.equals on
        // a new bean.
        this.actPart = new String();
    }
    
    /**
     * Copy constructor.
     * @param relationActPart object to copy
     */
    public RelationActPartBean( RelationActPartBean relationActPart )
    {
        // The CommandBean state is copied by the super constructor, and the five key values are
        // copied through the setters.
        super( (CommandBean) relationActPart );
        
        this.setSourceID( relationActPart.getSourceID() );
        this.setActSourceID( relationActPart.getActSourceID() );
        this.setDestinationID( relationActPart.getDestinationID() );
        this.setActDestinationID( relationActPart.getActDestinationID() );
        this.setActPart( relationActPart.getActPart() );
    }

    /**
     * Compare to another {@link RelationActPartBean}
     * @param object to compare to
     * @return true if equal, false elsewhere
     */
    @Override
    public boolean equals( Object object )
    {
        // check if parameter is correct
        if( !( object instanceof RelationActPartBean ) )
            return false;
        
        RelationActPartBean relationActPart = (RelationActPartBean) object;
        
        // This bean's actPart must be non-null, since equals is called on it. All five key values
        // must match before CommandBean.equals decides.
        if( sourceID == relationActPart.getSourceID() && 
            actSourceID == relationActPart.getActSourceID() && 
            destinationID == relationActPart.getDestinationID() &&
            actDestinationID == relationActPart.getActDestinationID() &&
            actPart.equals( relationActPart.getActPart() ) )
        {
            return super.equals(object);
        }
        else 
            return false;
    }
    
    @Override
    /** Insert into database; an SQL error is swallowed and 0 is returned */
    public int insertDB( DBHandlerBase db ) throws SQLException 
    {
        StringBuffer sb; 
        int result = 0;
        
        try
        {
            sb = new StringBuffer( "INSERT INTO RelationActPart VALUES ( " );

            // actSourceID is written first because the table's column order is SourceAct,
            // SourceActVersion, DestinationAct, DestinationActVersion, DestinationActPart,
            // Version.
            sb.append( "'" + actSourceID + "', " );
            sb.append( "'" + sourceID + "', " );
            sb.append( "'" + actDestinationID + "', " );
            sb.append( "'" + destinationID + "', " );
            sb.append( "'" + escapeSql( actPart ) + "', " );
            sb.append( "'" + getVersion() + "' ) ;" );

            result = db.executeSQLUpdate( sb.toString() );
        }
        catch (SQLException e)
        {
            // The assignment from executeSQLUpdate never completed, so the value returned here is
            // still 0.
            return result;
        }
        return result;
    }

    @Override
    public void loadDB( ResultSet set ) throws SQLException 
    {
        // A fresh result set is moved onto its first row. A set already on a row is read where it
        // stands.
        if( set.isBeforeFirst() )
            set.next();

        // sourceID and destinationID hold the act-version columns, while actSourceID and
        // actDestinationID hold the act columns.
        this.setSourceID( set.getInt( "SourceActVersion" ) );
        this.setActSourceID( set.getInt( "SourceAct" ) );
        this.setDestinationID( set.getInt( "DestinationActVersion" ) );
        this.setActDestinationID( set.getInt( "DestinationAct" ) );
        // Version is not read, so the version kept by CommandBean is unchanged by a load.
        this.setActPart( set.getString( "DestinationActPart" ) );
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
        // Matches on all five key columns. The act part is compared as quoted text after escaping.
        int result = db.executeSQLUpdate( "DELETE FROM RelationActPart WHERE SourceActVersion =" + this.sourceID +" AND " +
        		                     "SourceAct = " + this.actSourceID + " AND " + 
                                             "DestinationActVersion = " + this.destinationID + " AND " + 
        		                     "DestinationAct = " + this.actDestinationID + " AND " +
        		                     "DestinationActPart = '" + escapeSql( this.actPart ) + "' ;"
                                         );
        // also delete the reverse relation with act part '0'
        result += db.executeSQLUpdate( "DELETE FROM RelationActPart WHERE SourceActVersion =" + this.destinationID +" AND " +
                "SourceAct = " + this.actDestinationID + " AND " + 
                                     "DestinationActVersion = " + this.sourceID + " AND " + 
                "DestinationAct = " + this.actSourceID + " AND " +
                "DestinationActPart = '0' ;"
                            );
        // Returns the sum of both delete counts. For example, it is 2 when both the row and its
        // mirror existed, and 1 when only one did.
        return result;
    }

    // Doubles single quotes so the value can sit inside an SQL string literal.
    private static String escapeSql( String value )
    {
        // Doubles each single quote, for example 1'a becomes 1''a. Null stays null.
        return value == null ? null : value.replace( "'", "''" );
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
        // Takes the class name between the last '.' and the first '@' of the superclass string,
        // and the part after '@'. The string must contain '@' or substring throws.
        String cmd = result.substring( result.lastIndexOf( '.' ) + 1, result.indexOf( '@' ) );
        String hash = result.substring( result.indexOf( '@' ) + 1 );
        result = cmd + ": " + hash;
        
        result = "------------ " + result + " ------------\n";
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
        
        result += "SourceVersion ID: " + sourceID + "\n";
        result += "SourceActVersion ID: " + actSourceID + "\n";
        result += "DestinationVersion ID: " + destinationID + "\n";
        result += "DestinationActVersion ID: " + actDestinationID + "\n";
        result += "ActPart :" + actPart +"\n"; 
        result += "version: " + getVersion() + "\n";
        
        return result;
    }
    
    @Override
    public String toHTML()
    {
        String htmlString = "";
        
        // Cells run in column order: source act, source version, destination act, destination
        // version, act part, then the command label and the version.
        htmlString += "<tr class=\"tableRowRelation\" > <td class=\"rowTD\">" + actSourceID + "</td> <td class=\"rowTD\">" + sourceID + "</td>";
        htmlString +=  "<td class=\"rowTD\">" + actDestinationID + "</td> <td class=\"rowTD\">" + destinationID +"</td>" 
                   +   "<td class=\"rowTD\">" + actPart +"</td>";
        
        // command 3 is removal
        if( this.getCommand() == COMMAND_REMOVE )
            htmlString +=  "<td class=\"rowTD\"> Brisanje </td>";
        else
            htmlString +=  "<td class=\"rowTD\"> Dodavanje </td>";
            
        // The version is placed in the last cell, after the command label.
        htmlString += "<td class=\"rowTD\">" + this.getVersion() + "</td>";
        
        return htmlString;
    }

    public void setSourceID( int sourceID )
    {
        this.sourceID = sourceID;
    }

    public int getSourceID()
    {
        return sourceID;
    }
    public void setActSourceID( int actSourceID )
    {
        this.actSourceID = actSourceID;
    }

    public int getActSourceID()
    {
        return actSourceID;
    }

    public void setDestinationID( int destinationID )
    {
        this.destinationID = destinationID;
    }

    public int getDestinationID()
    {
        return destinationID;
    }
    public void setActDestinationID( int actDestinationID )
    {
        this.actDestinationID = actDestinationID;
    }

    public int getActDestinationID()
    {
        return actDestinationID;
    }

    public void setActPart( String actPart )
    {
        this.actPart = actPart;
    }

    public String getActPart()
    {
        return actPart;
    }

    @Override
    public void updateVersion( DBHandlerBase db ) throws SQLException 
    {
            
        // Sets Version on the row matched by all five key values, the same key the first delete in
        // deleteDB uses.
        db.executeSQLUpdate( "UPDATE RelationActPart SET Version=" + getVersion() + " WHERE " +
                       "SourceAct=" + getActSourceID() +
				" AND  " + "SourceActVersion=" + getSourceID() + 
				" AND  " + "DestinationAct=" + getActDestinationID() + 
				" AND  " + "DestinationActVersion=" + getDestinationID() + 
				" AND  " + "DestinationActPart=" + "'" + escapeSql( getActPart() ) + "'" + ";");
    }


}
