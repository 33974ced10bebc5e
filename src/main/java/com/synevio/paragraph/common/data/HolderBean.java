/*
 * Maps one row of the Holder table and writes it back with hand-built SQL through DBHandlerBase.
 * Unset fields are marked by sentinels: null strings, sort -1 and bindToDocumentType -2.
 * createDistinction builds a bean holding only the fields that differ from another bean. updateDB
 * writes only the fields that are set, and isEmpty reports when none are, so a diff with no
 * changes can be recognised before an update.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <b>Opis klase</b><br/>
 * Konkretna implementacija apstraktne klase CommandBean koja ima ulogu bean
 * objekta za tabelu Holder u bazi podataka.
 */
public class HolderBean extends CommandBean
{
	public static final long serialVersionUID = 0x00007D5L;

	/**
	 * <b>Opis statistic&#269;ke promenljive</b><br/>
	 * Predstavlja jednozna&#269;nu identifikaciju Ustavnog suda u bazi podataka.
	 */
	public static final int ID_USTAVNI_SUD = 300058;
	
	/**
	 * <b>Opis statistic&#269;ke promenljive</b><br/>
	 * Predstavlja jednozna&#269;nu identifikaciju Ustavnog suda Republike Srbije
	 * u bazi podataka
	 */
	public static final int ID_USTAVNI_SUD_RS = 0x30D42;
	
	
	/**
	 * Primary key; every update, delete and version update targets this value.
	 */
	private int ID;

	private String name;

	/**
	 * -1 means unset: updateDB leaves the Sort column out and isEmpty treats it as empty.
	 */
	private int sort;

	private String mnemonic;

	/**
	 * -2 means unset, used the same way by updateDB and isEmpty.
	 */
	private int bindToDocumentType;

	/**
	 * Strings start as empty strings, not null, so a new bean is not empty and updateDB would
	 * write its name and mnemonic.
	 */
	public HolderBean()
	{
		name = new String();
		sort = -1;
		mnemonic = new String();
		bindToDocumentType = -2;
	}
	
	public HolderBean( HolderBean target )
	{
		super(target);

		setID( target.getID() );
		setName( target.getName() );
		setSort( target.getSort() );
		setMnemonic( target.getMnemonic() );
		setBindToDocumentType( target.getBindToDocumentType() );
	}

	// doubles single quotes so the value can be placed inside an SQL string literal
	protected static String escapeSQL( String value )
	{
		if (value == null) return null;
		return value.replace( "'", "''" );
	}

	public int insertDB( DBHandlerBase dbHandler ) throws SQLException
	{
		// Values are positional in the order ID, Name, Mnemonic, Sort, BindToDocumentType,
		// Version, so they depend on the Holder table's column order; numbers are quoted like
		// strings.
		StringBuffer sql = new StringBuffer( "INSERT INTO Holder VALUES (" );

		sql.append( "'" + ID + "', " );
		sql.append( "'" + escapeSQL(name) + "', " );
		sql.append( "'" + escapeSQL(mnemonic) + "', " );
		sql.append( "'" + sort + "', " );
		sql.append( "'" + bindToDocumentType + "', " );
		sql.append( "'" + getVersion() + "' ) ;" );

		int result = dbHandler.executeSQLUpdate( sql.toString() );

		return result;
	}

	public boolean equals(Object second)
	 {
		if( ! (second instanceof HolderBean) ) return false;
		
		HolderBean secondBean = (HolderBean)second;
		
		if (this.ID != secondBean.getID()) return false;
		if (this.name == null ? secondBean.getName() != null : ! this.name.equals(secondBean.getName()) ) return false;
		if (this.sort != secondBean.getSort()) return false;
		if (this.mnemonic == null ? secondBean.getMnemonic() != null : ! this.mnemonic.equals(secondBean.getMnemonic()) ) return false;
		if (this.bindToDocumentType != secondBean.getBindToDocumentType()) return false;
				
		// Field checks run first, and the inherited comparison then decides the rest.
		return super.equals(second);
	}

	public void loadDB( ResultSet res ) throws SQLException
	{
		// Advances only when the cursor has not been moved yet, so a caller stepping through rows
		// can pass a result set already positioned on the row it wants.
		if (res.isBeforeFirst()) res.next();
				
		setID( res.getInt("ID") );
		setName( res.getString("Name") );
		setSort( res.getInt("Sort") );
		setMnemonic( res.getString("Mnemonic") );
		setBindToDocumentType( res.getInt("BindToDocumentType") );
	}
	
	public void loadDBFull( ResultSet res ) throws SQLException
	{
		if (res.isBeforeFirst()) res.next();
				
		// Reads the same fields from Holder-prefixed column aliases, as used in result sets joined
		// with other tables.
		setID( res.getInt("HolderID") );
		setName( res.getString("HolderName") );
		setSort( res.getInt("HolderSort") );
		setMnemonic( res.getString("HolderMnemonic") );
		setBindToDocumentType( res.getInt("HolderBindToDocumentType") );
	}
	

	
	public HolderBean createDistinction( HolderBean second )
	{
		// The result starts with the constructor defaults, so an int field that is not copied
		// stays at its unset sentinel.
		HolderBean distinction = new HolderBean();

		// ID
		distinction.setID( ID );

		// name
		if ( name != null && ! name.equals(second.getName()))
			distinction.setName( name );
		else
			distinction.setName( null );
		
		// sort
		if ( sort != second.getSort()   )
			distinction.setSort( sort );
		
		// mnemonic
		if ( mnemonic != null && ! mnemonic.equals(second.getMnemonic()) )
			distinction.setMnemonic( mnemonic );
		else
			distinction.setMnemonic( null );
		
		// binded document type
		if ( bindToDocumentType != second.getBindToDocumentType() )
			distinction.setBindToDocumentType( bindToDocumentType );
		
		return distinction;
	}

	public int updateDB( DBHandlerBase dbHandler ) throws SQLException
	{
		// Each set field appends "col=value, "; for name "A" and sort 3 on ID 7 the statement
		// becomes UPDATE Holder SET Name='A', Sort=3 WHERE ID=7;.
		StringBuffer sql = new StringBuffer( "UPDATE Holder SET " );

		if (name != null) sql.append( "Name='" + escapeSQL(name) + "', " );
		if (mnemonic != null) sql.append( "Mnemonic='" + escapeSQL(mnemonic) + "', " );
		if (sort != -1) sql.append( "Sort=" + sort + ", " );
		if (bindToDocumentType != -2) sql.append( "BindToDocumentType=" + bindToDocumentType + ", " );
		// Version 0 counts as unset and is not written.
		if (getVersion() != 0) sql.append( "Version=" + getVersion() + ", " );
		
		// Removes the comma after the last clause, and the trailing space left behind separates it
		// from WHERE. A comma inside an escaped value cannot be picked instead, because every
		// clause ends with its own comma.
		sql.deleteCharAt( sql.lastIndexOf(",") );
		
		sql.append( "WHERE ID=" + ID + ";" );

		int result = dbHandler.executeSQLUpdate( sql.toString() );

		return result;
	}

	public int deleteDB( DBHandlerBase dbHandler ) throws SQLException
	{
		int result = dbHandler.executeSQLUpdate( "DELETE FROM Holder WHERE ID=" + ID + ";" );

		return result;
	}

	public String toString()
	{
		String className = super.toString();
		className = className.substring( className.lastIndexOf('.')+1, className.indexOf('@') )
			+ ": " + className.substring( className.indexOf('@')+1 );
		String result = "\n------------ " + className + " ------------\n";;
		
		// REMOVE is the last case, so it needs no break; other commands add no line.
		switch ( getCommand() )
		{
			case COMMAND_ADD:
				result += "Command: ADD\n";
				break;
			case COMMAND_MODIFY:
				result += "Command: MODIFY\n";
				break;
			case COMMAND_REMOVE:
				result += "Command: REMOVE\n";
		}
		
		result += "ID: " + ID + "\n";
		result += "name: " + name + "\n";
		result += "sort: " + sort + "\n";
		result += "mnemonic: " + mnemonic + "\n";
		result += "bind to document type: " + bindToDocumentType + "\n";
		result += "version: " + getVersion() + "\n";
		result += "--------------------------------------------------";
		
		return result;
	}

	public boolean isEmpty()
	{
		// True only when every field is at its sentinel, as for a createDistinction result where
		// nothing differed; ID and version are not considered.
		if( sort == -1 && name == null && mnemonic == null && bindToDocumentType == -2 ) return true;
		return false;
	}

	public String toHTML()
	{
		String table = super.toHTML();
		
		table += "<table class=\"table\">";			
		table += "<caption class=\"tableHeader\"> Podaci o donosiocu </caption>";
			
		table += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Donosioca </td> <td class=\"rowTD\">" + ID + "</td>";
	
		table += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Donosilac </td> <td class=\"rowTD\">" + name + "</td>";
		
		table += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Skra&#263enica donosioca </td> <td class=\"rowTD\">" + mnemonic + "</td>";
		
		table += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Pozicija (sort) donosioca </td> <td class=\"rowTD\">" + sort + "</td>";
		
		table += "<tr class=\"tableRow\"> <td class=\"rowTD\"> BindToDocumentType </td> <td class=\"rowTD\">" + bindToDocumentType + "</td>";
		
		table += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
				
		table += "</table>";
		table += "</table>";
								
		return table;
	}

	public void setID(int ID)
	{
		this.ID = ID;
	}

	public int getID()
	{
		return ID;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
	
	public void setSort(int sort)
	{
		this.sort = sort;
	}
	
	public int getSort()
	{
		return sort;
	}
	
	public void setMnemonic(String mnemonic)
	{
		this.mnemonic = mnemonic;
	}

	public String getMnemonic()
	{
		return mnemonic;
	}

	public void setBindToDocumentType(int bindToDocumentType)
	{
		this.bindToDocumentType = bindToDocumentType;
	}

	public int getBindToDocumentType()
	{
		return bindToDocumentType;
	}
	
	public void updateVersion( DBHandlerBase dbHandler ) throws SQLException
	{
		// Writes only the Version column for this ID, leaving the other fields untouched even if
		// they are set.
		dbHandler.executeSQLUpdate( "UPDATE Holder SET Version=" + getVersion() + " WHERE ID=" + getID() + ";" );
	}
	
}
