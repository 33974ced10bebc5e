/*
 * Maps one row of the HolderTree table, which links a child holder to its parent, and writes it
 * with hand-built SQL. Rows are addressed by ChildHolderID, so each update, delete and version
 * update acts on the row of one child. For the ints, 0 means unset: createDistinction leaves an
 * unchanged parent at 0, and updateDB skips zero fields. updateDB returns 0 without touching the
 * database when nothing is set.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

public class HolderTreeBean extends CommandBean
{
	public static final long serialVersionUID = 0x0007D6L;
	
	/**
	 * Key of the row in every WHERE clause this class builds.
	 */
	private int childID;
	
	/**
	 * Parent holder; updateDB treats 0 as unset.
	 */
	private int parentID;

	public HolderTreeBean()
	{
	}
	
	public HolderTreeBean( HolderTreeBean target )
	{
		super(target);

		setChildID( target.getChildID() );
		setParentID( target.getParentID() );
	}

	public int insertDB( DBHandlerBase dbHandler ) throws SQLException
	{
		// Positional values in the order ChildHolderID, ParentHolderID, Version.
		StringBuffer sql = new StringBuffer( "INSERT INTO HolderTree VALUES (" );

		sql.append( "'" + getChildID() + "', " );
		sql.append( "'" + getParentID() + "', " );
		sql.append( "'" + getVersion() + "') ;" );
		
		int result = dbHandler.executeSQLUpdate( sql.toString() );

		return result;
	}
	
	public boolean equals(Object second)
	{
		if( ! (second instanceof HolderTreeBean) ) return false;
		
		HolderTreeBean secondBean = (HolderTreeBean)second;
		
		if (this.childID != secondBean.getChildID()) return false;
		if (this.parentID != secondBean.getParentID()) return false;
		
		return super.equals(second);
	}

	public void loadDB( ResultSet res ) throws SQLException
	{
		// Moves to the first row only if the cursor has not been advanced, so a positioned cursor
		// is read in place.
		if (res.isBeforeFirst()) res.next();
		
		setChildID( res.getInt("ChildHolderID") );
		setParentID( res.getInt("ParentHolderID") );
	}
	
	public HolderTreeBean createDistinction( HolderTreeBean second )
	{
		// The diff always keeps childID as the key and copies parentID only when it differs; for
		// parent 4 against 4 it stays 0, and updateDB then writes only ChildHolderID and Version.
		HolderTreeBean distinction = new HolderTreeBean();

		// ID
		distinction.setChildID( childID );
		
		// parent ID
		if (parentID != second.getParentID())	
			distinction.setParentID( parentID );
				
		return distinction;
	}
	
	public int updateDB( DBHandlerBase dbHandler ) throws SQLException
	{
		StringBuffer sql = new StringBuffer( "UPDATE HolderTree SET " );

		// A nonzero childID is set to itself, because the WHERE clause matches the same value.
		if (childID != 0) sql.append( "ChildHolderID=" + childID + ", " );
		
		if (parentID != 0) sql.append( "ParentHolderID=" + parentID + ", " );

		if (getVersion() != 0) sql.append( "Version=" + getVersion() + ", " );

		// If no clause was appended the string still equals the prefix, so 0 is returned without
		// calling the database and before deleteCharAt looks for a comma that is not there.
		if (sql.toString().length() <= ("UPDATE HolderTree SET ").length()) return 0;

		// Drops the comma after the last clause; for child 9 and parent 4 with version 0 the
		// statement becomes UPDATE HolderTree SET ChildHolderID=9, ParentHolderID=4 WHERE
		// ChildHolderID=9;.
		sql.deleteCharAt( sql.lastIndexOf(",") );
		
		sql.append( "WHERE ChildHolderID=" + getChildID() + ";" );
		
		int result = dbHandler.executeSQLUpdate( sql.toString() );

		return result;
	}

	public int deleteDB( DBHandlerBase dbHandler ) throws SQLException
	{
		// Deletes the link row of this child, detaching it from its parent.
		int result = dbHandler.executeSQLUpdate( "DELETE FROM HolderTree WHERE ChildHolderID=" + childID + ";" );

		return result;
	}

	public String toString()
	{
		String className = super.toString();
		className = className.substring( className.lastIndexOf('.')+1, className.indexOf('@') )
			+ ": " + className.substring( className.indexOf('@')+1 );
		
		String result = "\n------------ " + className + " ------------\n";;
		
		// ADD, MODIFY and REMOVE each print a line, and REMOVE needs no break as the last case;
		// any other command prints nothing.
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
		
		result += "child ID: " + childID + "\n";
		result += "parent ID: " + parentID + "\n";
		result += "version: " + getVersion() + "\n";
		result += "--------------------------------------------------";
		
		return result;
	}

	public String toHTML()
	{
		String table = super.toHTML();
		
		table += "<table class=\"table\">";			
		table += "<caption class=\"tableHeader\"> Dodavanje u stablo donosilaca </caption>";
			
		table += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Naddonosioca </td> <td class=\"rowTD\">" + parentID + "</td>";
			
		table += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Poddonosioca </td> <td class=\"rowTD\">" + childID + "</td>";
		
		table += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
				
		table += "</table>";
		table += "</table>";
								
		return table;
	}

	public void setChildID(int childID)
	{
		this.childID = childID;
	}

	public int getChildID()
	{
		return childID;
	}

	public void setParentID(int parentID)
	{
		this.parentID = parentID;
	}

	public int getParentID()
	{
		return parentID;
	}
	
	public void updateVersion( DBHandlerBase dbHandler ) throws SQLException
	{
		// Updates only Version on the row of this child.
		dbHandler.executeSQLUpdate( "UPDATE HolderTree " +
				"SET Version=" + getVersion() + " " +
						"WHERE ChildHolderID=" + childID + ";" );
	}
}
