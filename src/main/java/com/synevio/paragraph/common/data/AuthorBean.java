/*
 * Maps one row of the Author table onto a bean that reads itself from a result set and writes
 * itself back through DBHandlerBase as INSERT, UPDATE or DELETE text. A null name and a
 * bindToDocumentType of -2 mean "not set". createDistinction yields a bean in which only changed
 * values are set, updateDB writes only the set columns, and isEmpty reports a bean that has
 * neither. toString and toHTML render the fields for logs and pages.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.util.StringUtility;

import java.sql.ResultSet;
import java.sql.SQLException;

public class AuthorBean extends CommandBean
{
	public final static long serialVersionUID = 2021;

	private int id;
	private String name = new String();
	/**
	 * -2 marks "not set"; updateDB and isEmpty depend on it, so a real binding value of -2 could
	 * not be written or told apart.
	 */
	private int bindToDocumentType = -2;


	public AuthorBean() {}

	/**
	 * Copies the inherited state through the super constructor, then the three own fields.
	 */
	public AuthorBean(AuthorBean copyAuthor)
	{
		super(copyAuthor);
		this.id 		             = copyAuthor.getID();
		this.name 		             = copyAuthor.getName();
		this.bindToDocumentType      = copyAuthor.getBindToDocumentType();
	}

	@Override
	public int insertDB(DBHandlerBase database) throws SQLException
	{
		// No column list is given, so the four values are matched to columns by position: ID,
		// Name, BindToDocumentType, Version.
		StringBuffer query = new StringBuffer("INSERT INTO Author VALUES (");
		query.append("'"+this.id+"', ");
		query.append("'"+escapeSQL(this.name)+"', ");
		query.append("'"+bindToDocumentType+"', ");
		query.append("'"+this.getVersion()+"' ) ;");
		int result = database.executeSQLUpdate(query.toString());
		return result;
	}

	@Override
	public boolean equals(Object incomingAuthor)
	{
		if (!(incomingAuthor instanceof AuthorBean)) return false;
		AuthorBean database = (AuthorBean)incomingAuthor;

		// The name is compared null-safely; the ID, the binding and the inherited state must also
		// match.
		if (this.id                  != database.getID()    ||
			(this.name == null ? database.getName() != null : !this.name.equals(database.getName())) ||
			this.bindToDocumentType  != database.getBindToDocumentType())
			return false;
		return super.equals(database);
	}

	@Override
	public void loadDB(ResultSet database) throws SQLException
	{
		// Moves to the first row only if the cursor has not reached it yet, so a result set
		// already on its row is read in place.
		if (database.isBeforeFirst()) database.next();

		this.setID(database.getInt("ID"));
		this.setName(database.getString("Name"));
		this.setBindToDocumentType(database.getInt("BindToDocumentType"));
	}
	
	/**
	 * Reads the Author-prefixed column names. When the cursor is already past the last row, the
	 * bean is left unchanged.
	 */
	public void loadDBFull(ResultSet database) throws SQLException
	{
		if (database.isBeforeFirst()) database.next();
		if (database.isAfterLast()) return;
		
		this.setID(database.getInt("AuthorID"));
		this.setName(database.getString("AuthorName"));
		this.setBindToDocumentType(database.getInt("AuthorBindToDocumentType"));
	}

	/**
	 * Returns a diff bean holding this ID, the name only if it differs from incAuthor's (otherwise
	 * null), and the binding only if it differs (otherwise -2). Example: with the same name and a
	 * binding of 3 against 1, the diff has a null name and binding 3, so updateDB sets only
	 * BindToDocumentType.
	 */
	public AuthorBean createDistinction(AuthorBean incAuthor)
	{
		AuthorBean distinction = new AuthorBean();
		distinction.setID(this.id);

		if (this.name != null && !this.name.equals(incAuthor.getName()))
			distinction.setName(this.name);
		else distinction.setName(null);
		
		if (this.bindToDocumentType != incAuthor.getBindToDocumentType())
			distinction.setBindToDocumentType(this.bindToDocumentType);
		
		return distinction;
	}

	@Override
	public int updateDB(DBHandlerBase database) throws SQLException
	{
		StringBuffer query = new StringBuffer("UPDATE Author SET ");
		if (this.name!=null) query.append("Name='"+escapeSQL(this.name)+"', ");
		
		if (this.bindToDocumentType!=-2) 
			query.append("BindToDocumentType="+this.bindToDocumentType+", ");
		
		// A version of 0 counts as unset and is not written.
		if (this.getVersion()!=0) query.append("Version="+this.getVersion()+", ");

		// With no column appended, no statement is built and 0 rows are reported.
		if (!(query.toString().length()>"UPDATE Author SET ".length())) return 0;

		// Removes the trailing comma; the space that follows it separates the WHERE clause.
		query.deleteCharAt(query.lastIndexOf(","));
		query.append("WHERE ID="+this.id+";");
		int result = database.executeSQLUpdate(query.toString());
		return result;
	}

	@Override
	public int deleteDB(DBHandlerBase database) throws SQLException
	{
		int result = database.executeSQLUpdate("DELETE FROM Author WHERE ID="+this.id+";");
		return result;
	}

	@Override
	public boolean isEmpty()
	{
		// ID and version are ignored; only the two markers decide emptiness.
		if (this.name==null && this.bindToDocumentType==-2) return true;
		return false;
	}

	@Override
	public String toString()
	{
		String result = super.toString();
		// Reduces the inherited text to the simple class name and the part after '@', e.g.
		// "x.AuthorBean@2a" becomes "AuthorBean: 2a".
		result = result.substring(result.lastIndexOf('.')+1, result.indexOf('@')) +
				": " + result.substring(result.indexOf('@')+1);

		result = "\n------------ " + result + " ------------\n";

		switch (this.getCommand())
		{
			case (CommandBean.COMMAND_ADD)    : result+="Command: ADD\n"; break;
			case (CommandBean.COMMAND_MODIFY) : result+="Command: MODIFY\n"; break;
			case (CommandBean.COMMAND_REMOVE) : result+="Command: REMOVE\n"; break;
			default: break;
		}

		result += "ID: "+this.id+"\n";
		result += "Name: "+this.name+"\n";
		result += "BindToDocumentType: "+this.bindToDocumentType+"\n";
		result += "version: "+this.getVersion()+"\n";

		result += "--------------------------------------------------\n";
		return result;
	}

	@Override
	public String toHTML()
	{
		String result = super.toHTML();

		result+="<table class=\"table\">";
		{
			result+="<caption class=\"tableHeader\"> Podaci o autoru </caption>";
			result+="<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Autora </td> <td class=\"rowTD\">"+this.id+"</td>";
			result+="<tr class=\"tableRow\"> <td class=\"rowTD\"> Ime autora </td> <td class=\"rowTD\">"+StringUtility.escapeHTML(this.name)+"</td>";
			result+="<tr class=\"tableRow\"> <td class=\"rowTD\"> BindToDocumentType </td> <td class=\"rowTD\">"+this.bindToDocumentType+"</td>";
			result+="<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">"+this.getVersion()+"</td>";
		}
		result+="</table>";
		result+="</table>";
		return result;
	}


	public void setID(int id)
	{ this.id = id; }
	public int getID()
	{ return this.id; }

	public void setName(String name)
	{ this.name = name; }
	public String getName()
	{ return this.name; }
	
	public void setBindToDocumentType(int bindToDocumentType)
	{ this.bindToDocumentType=bindToDocumentType; }
	public int getBindToDocumentType()
	{ return this.bindToDocumentType; }

	@Override
	public void updateVersion(DBHandlerBase database) throws SQLException
	{
		// Rewrites only the Version column of this author's row.
		database.executeSQLUpdate("UPDATE Author SET Version="+this.getVersion()+" WHERE ID="+this.getID()+";");
	}
}
