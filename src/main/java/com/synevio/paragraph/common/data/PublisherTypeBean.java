/*
 * Maps one PublisherType row onto a CommandBean and turns it back into SQL text. Rows come in
 * through loadDB or loadDBFull, or through the id constructor, which opens and closes its own
 * DBHandlerBase. They go out through insertDB, updateDB, deleteDB and updateVersion, each of which
 * builds a statement string and passes it to executeSQLUpdate. The values -1 for sort and
 * publisher group, -2 for the document-type binding and null for the two strings mark a field as
 * unset. createDistinction produces such partial beans, isEmpty detects when nothing is set, and
 * updateDB writes only the fields that are set. toString and toHTML render the same fields for
 * logs and pages.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * PublisherType class reflects the table PublisherType in the database.
 * 
 * Columns: ID, Name, Mnemonic, Sort, PublisherGroup, BindToDocumentType, Version
 *  
 * */
public class PublisherTypeBean extends CommandBean 
{
    public final static long serialVersionUID = 2009L;
    
    // Id
    private int ID;
    // PublisherType name
    private String name;
    // Mnemonic 
    private String mnemonic;
    // Sorting index
    private int sort;
    // Publisher group
    private int publisherGroup;
    // Bound document type
    private int bindToDocumentType;
    
    public final static int    
        PUBLISHERTYPE_ID_RS = 5
    ;
    /**
     * Publisher groups.
     */
    public final static int
        PUBLISHER_GROUP_ARCHIVE = 2,
        PUBLISHER_GROUP_ARCHIVE_MUNICIPALITY = 24,
        PUBLISHER_GROUP_ARCHIVE_CITY = 23,
        PUBLISHER_GROUP_ARCHIVE_APV = 22,
        PUBLISHER_GROUP_ARCHIVE_RS = 21,
        PUBLISHER_GROUP_ARCHIVE_STATE = 20,
        PUBLISHER_GROUP_VALID = 1,
        PUBLISHER_GROUP_VALID_MUNICIPALITY = 13,
        PUBLISHER_GROUP_VALID_CITY = 12,
        PUBLISHER_GROUP_VALID_APV = 11,
        PUBLISHER_GROUP_VALID_RS = 10
    ;
    
    /**
     * Default constructor.
     */
    public PublisherTypeBean()
    {
        super();
        
        // The strings start as empty text, not null, so a new bean is not isEmpty and equals can
        // call name.equals and mnemonic.equals without a null check.
        this.name = new String();
        this.mnemonic = new String();
        // These sentinels are the same values that updateDB skips and isEmpty tests for, so a
        // default bean contributes none of these columns to an update.
        this.sort = -1;
        this.publisherGroup = -1;
        this.bindToDocumentType = -2;
    }
    
    /**
     * Load PublisherTypeBean from database through DBHandler.
     * @param publisherTypeID id of PublisherType
     */
    public PublisherTypeBean(int publisherTypeID)
    {
        // The defaults are set first, so an early return or a failed load still leaves a fully
        // initialised bean.
        this();
        
        // Zero or negative ids never reach the database and give a default bean.
        if( publisherTypeID <= 0 )
            return;
        
        DBHandlerBase db = new DBHandlerBase();
        try 
        {
            this.loadDB( db.getPublisherType( publisherTypeID ));
        } 
        catch (SQLException e) 
        {
            // On an SQLException only the stack trace is printed, and the bean keeps its defaults
            // or whatever loadDB had set before the failure.
            e.printStackTrace();
        }
        finally
        {
            // The handler is closed on every path, including after an exception.
            db.close();
        }
    }
    
    /**
     * Copy constructor.
     * @param publisherType object to copy
     */
    public PublisherTypeBean( PublisherTypeBean publisherType )
    {
        // The CommandBean state is copied by the super constructor. The fields are copied through
        // the setters, and the strings are shared because String is immutable.
        super( (CommandBean) publisherType );
        
        this.setID( publisherType.getID() );
        this.setName( publisherType.getName() );
        this.setSort( publisherType.getSort() );
        this.setMnemonic( publisherType.getMnemonic() );
        this.setPublisherGroup( publisherType.getPublisherGroup() );
        this.setBindToDocumentType( publisherType.getBindToDocumentType() );
    }

    /**
     * Compare to another {@link PublisherTypeBean}
     * @param object to compare to
     * @return true if equal, false elsewhere
     */
    @Override
    public boolean equals( Object object )
    {
        // check if parameter is correct
        if( !( object instanceof PublisherTypeBean ) )
            return false;
        
        PublisherTypeBean publisher = (PublisherTypeBean) object;
        
        // This bean's name and mnemonic must be non-null here, because equals is called on them.
        // The other bean's values may be null, which gives false.
        if( ID == publisher.getID() && 
            name.equals( publisher.getName() ) && 
            mnemonic.equals( publisher.getMnemonic() ) && 
            sort == publisher.getSort() &&
            publisherGroup == publisher.getPublisherGroup() &&
            bindToDocumentType == publisher.getBindToDocumentType() )
        {
            // When all PublisherType fields match, the final answer is left to CommandBean.equals.
            return super.equals( object );
        }
        else 
            return false;
    }
    
    /**
     * Create distinction object.
     * @param publisherType that is <b>source of difference</b>
     * @return distinction
     */
    public PublisherTypeBean createDistinction( PublisherTypeBean publisherType )
    {
        // The result starts as a default bean, so sort, group and binding stay at their unset
        // sentinels unless they differ. For example, if this sort is 3 and the other is 5, the
        // distinction gets 3; if both are 3, it keeps -1 and updateDB leaves Sort out.
        PublisherTypeBean distinctionPublisherType = new PublisherTypeBean();
        distinctionPublisherType.setID( ID );
            // An equal name becomes null, which updateDB reads as "leave this column alone". If
            // everything matches, the result is isEmpty.
            if( name != null && !name.equals( publisherType.getName() ) )
                distinctionPublisherType.setName( name );
            else
                distinctionPublisherType.setName(null);
            if( mnemonic != null && !mnemonic.equals( publisherType.getMnemonic() ) )
                 distinctionPublisherType.setMnemonic( mnemonic );
            else
                distinctionPublisherType.setMnemonic( null );
            if( sort != publisherType.getSort() )
                distinctionPublisherType.setSort( sort );
            if( publisherGroup != publisherType.getPublisherGroup() )
                distinctionPublisherType.setPublisherGroup( publisherGroup );
            if( bindToDocumentType != publisherType.getBindToDocumentType() )
                distinctionPublisherType.setBindToDocumentType( bindToDocumentType );
        return distinctionPublisherType;
    }

    /**
     * Deletes by ID only and returns the row count reported by executeSQLUpdate.
     */
    @Override
    public int deleteDB( DBHandlerBase db ) throws SQLException 
    {
        int result = db.executeSQLUpdate( "DELETE FROM PublisherType WHERE ID=" + this.ID + ";" );
        return result;
    }

    /**
     * Values are written positionally, so their order must match the table's columns: ID, Name,
     * Mnemonic, Sort, PublisherGroup, BindToDocumentType, Version.
     */
    @Override
    public int insertDB( DBHandlerBase db ) throws SQLException 
    {
        StringBuffer sb = new StringBuffer( "INSERT INTO PublisherType VALUES (" );

        sb.append( "'" + ID + "', " );
        // Quotes inside the text are doubled by escapeSql before the text is placed between single
        // quotes.
        sb.append( "'" + escapeSql( name ) + "', " );
        sb.append( "'" + escapeSql( mnemonic ) + "', " );
        sb.append( "'" + sort + "', " );
        sb.append( "'" + publisherGroup + "', " );
        sb.append( "'" + bindToDocumentType + "', " );
        sb.append( "'" + getVersion() + "' ) ;" );

        int result = db.executeSQLUpdate( sb.toString() );
        return result;
    }

    @Override
    public void loadDB( ResultSet set ) throws SQLException 
    {
        // Accepts a result set that is either fresh or already on a row. A fresh one is first
        // moved onto its first row.
        if( set.isBeforeFirst() )
            set.next();

        // The Version column is not read, so the version held by CommandBean is unchanged by a
        // load.
        this.setID( set.getInt( "ID" ) );
        this.setName( set.getString( "Name" ) );
        this.setMnemonic( set.getString( "Mnemonic" ) );
        this.setPublisherGroup( set.getInt( "PublisherGroup" ) );
        this.setSort( set.getInt( "Sort" ) );
        this.setBindToDocumentType( set.getInt( "BindToDocumentType" ) );
    }

    // Loads from a joined result set whose PublisherType columns carry the "PublisherType" prefix.
    public void loadDBFull( ResultSet set ) throws SQLException 
    {
        if( set.isBeforeFirst() )
            set.next();

        // Same mapping as loadDB, but it reads the prefixed column names of a joined query.
        this.setID( set.getInt( "PublisherTypeID" ) );
        this.setName( set.getString( "PublisherTypeName" ) );
        this.setMnemonic( set.getString( "PublisherTypeMnemonic" ) );
        this.setPublisherGroup( set.getInt( "PublisherTypePublisherGroup" ) );
        this.setSort( set.getInt( "PublisherTypeSort" ) );
        this.setBindToDocumentType( set.getInt( "PublisherTypeBindToDocumentType" ) );

    }

    /**
     * Builds a partial UPDATE from only the fields that are set, which is how a bean from
     * createDistinction changes just the differing columns.
     */
    @Override
    public int updateDB( DBHandlerBase db ) throws SQLException 
    {
        StringBuffer sb = new StringBuffer( "UPDATE PublisherType SET ");

        if( name != null )
            sb.append( "Name='" + escapeSql( name ) + "', " );
        if( mnemonic != null )
            sb.append( "Mnemonic='" + escapeSql( mnemonic ) + "', " );
        if( publisherGroup != -1 )
            sb.append( "PublisherGroup=" + publisherGroup + ", " );
        if( sort != -1 )
            sb.append( "Sort=" + sort + ", " );
        if( bindToDocumentType != -2 )
            sb.append( "BindToDocumentType=" + bindToDocumentType + ", " );
        // A version of 0 is treated as unset and left out.
        if(getVersion()!=0)
            sb.append( "Version=" + getVersion() + ", " );

        // Every clause ends with ", ", so this removes the last comma and leaves a space before
        // WHERE. For example, with name A, sort 4 and id 7 the statement is "UPDATE PublisherType
        // SET Name='A', Sort=4 WHERE ID=7;". At least one clause must exist, otherwise lastIndexOf
        // gives -1 and deleteCharAt throws.
        sb.deleteCharAt( sb.lastIndexOf( "," ) );
        sb.append( "WHERE ID=" + this.getID() + ";" );

        int result = db.executeSQLUpdate( sb.toString() );
        return result;
    }

    // Doubles single quotes so the value can sit inside an SQL string literal.
    private static String escapeSql( String value )
    {
        // For example, O'Neil becomes O''Neil. Null is passed through as null.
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
        // Takes the text between the last '.' and the first '@' of the superclass string. For a
        // string such as a.b.PublisherTypeBean@1f2e this gives "PublisherTypeBean: 1f2e". The
        // string must contain an '@', or substring throws.
        String cmd = result.substring( result.lastIndexOf( '.' ) + 1, result.indexOf( '@' ) );
        String hash = result.substring( result.indexOf( '@' ) + 1 );
        result = cmd + ": " + hash;
        
        final String border = "--------------------------------------------------";
        result = "\n------------ " + result + " ------------\n";
        // Only commands 1 to 3 add a line. Any other value adds nothing.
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
        
        result += "ID: " + ID + "\n";
        result += "name: " + name + "\n";
        result += "mnemonic: " + mnemonic + "\n";
        result += "sort: " + sort + "\n";
        result += "publisher group: " + publisherGroup + "\n";
        result += "bind to document type: " + bindToDocumentType + "\n";
        result += "version: " + getVersion() + "\n";
        
        return result + border;
    }
    
    /**
     * Check if PublisherType is empty.
     * @return true if is really empty
     * @return false otherwise
     */
    @Override
    public boolean isEmpty()
    {
        // Only a bean whose every field is at its unset marker counts as empty, as when
        // createDistinction compares two beans with equal fields. A default-constructed bean is
        // not empty, because its strings are empty text rather than null.
        if( name == null && mnemonic == null && sort == -1 && publisherGroup == -1 && bindToDocumentType == -2)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Return a html format of this class property.
     * @return string in formated html syntax
     */
    @Override
    public String toHTML()
    {
        // The table rows are appended after whatever HTML CommandBean produces.
        String result = super.toHTML();

        result += "<table class=\"table\">";
          
        result += "<caption class=\"tableHeader\"> Podaci o tipu glasila </caption>";
        result += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID tipa glasila </td> <td class=\"rowTD\">" + ID + "</td>";
        result += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Tip glasila </td> <td class=\"rowTD\">" + name + "</td>";
        result += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Skra&#263enica tipa glasila </td> <td class=\"rowTD\">" + mnemonic + "</td>";
        result += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Pozicija (sort) tipa glasila </td> <td class=\"rowTD\">" + sort + "</td>";
        result += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Grupa </td> <td class=\"rowTD\">" + publisherGroup + "</td>";
        result += "<tr class=\"tableRow\"> <td class=\"rowTD\"> BindToDocumentType </td> <td class=\"rowTD\">" + bindToDocumentType + "</td>";
        result += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";

        result += "</table>";
        
        result += "</table>";
        
        return result;
    }

    public void setID( int ID )
    {
        this.ID = ID;
    }

    public int getID()
    {
        return ID;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setMnemonic( String mnemonic )
    {
        this.mnemonic = mnemonic;
    }

    public String getMnemonic()
    {
        return mnemonic;
    }

    public void setSort( int sort )
    {
        this.sort = sort;
    }

    public int getSort()
    {
        return sort;
    }

    public void setPublisherGroup( int publisherGroup )
    {
        this.publisherGroup = publisherGroup;
    }

    public int getPublisherGroup()
    {
        return publisherGroup;
    }

    public void setBindToDocumentType( int bindToDocumentType )
    {
        this.bindToDocumentType = bindToDocumentType;
    }

    public int getBindToDocumentType()
    {
        return bindToDocumentType;
    }

    /**
     * Writes only the Version column, for the row with this ID.
     */
    @Override
    public void updateVersion( DBHandlerBase db ) throws SQLException 
    {
            
        db.executeSQLUpdate( "UPDATE PublisherType SET Version=" + this.getVersion() +
                  " WHERE ID=" + this.getID() + ";" );
    }
}
