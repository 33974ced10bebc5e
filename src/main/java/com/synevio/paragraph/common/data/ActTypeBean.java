/*
 * Maps one row of the ActType table onto a bean that loads itself from a result set and writes
 * itself back as INSERT, UPDATE or DELETE text run through DBHandlerBase. A null title and a sort
 * of -1 mean "not set". A bean built by createDistinction carries only the changed columns, and
 * updateDB then writes only those. isEmpty tests the same two markers, and toString and toHTML
 * render the current fields for logs and pages.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.util.StringUtility;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ActTypeBean extends CommandBean
{
	public final static long serialVersionUID = 2020;

	private int ID;
	private String title = new String();
	/**
	 * -1 marks an unset sort; updateDB skips it and isEmpty treats it as absent.
	 */
	private int sort = -1;


	public ActTypeBean() {}
	/**
	 * Loads the row with the given ID. For zero or negative IDs the bean keeps its defaults. On an
	 * SQLException the trace is printed and the fields keep whatever was set before the failure,
	 * and the finally block closes the handler in every case.
	 */
	public ActTypeBean(int IDnum)
	{
		if (IDnum <= 0) return;
		DBHandlerBase database = new DBHandlerBase();
		try
		{ loadDB(database.getActType(IDnum)); }
		catch (SQLException ex)
		{ ex.printStackTrace(); return; }
		finally
		{ database.close(); }
	}
	public ActTypeBean(ActTypeBean CopyBean)
	{
		super(CopyBean);
		setID(CopyBean.getID());
		setTitle(CopyBean.getTitle());
		setSort(CopyBean.getSort());
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ActTypeBean)) return false;
		ActTypeBean IncomingBean = (ActTypeBean)obj;

		// Titles are compared null-safely, so two null titles match; the inherited state must
		// match as well.
		if (this.ID    != IncomingBean.getID() ||
			(this.title == null ? IncomingBean.getTitle() != null : !this.title.equals(IncomingBean.getTitle())) ||
			this.sort  != IncomingBean.getSort())
			return false;
		return super.equals(IncomingBean);
	}

	@Override
	public int insertDB(DBHandlerBase database) throws SQLException
	{
		// Every value, numbers included, is written as a quoted literal.
		StringBuffer query = new StringBuffer("INSERT INTO ActType ( ID, Title, Sort, Version ) VALUES ( ");
		query.append("'"+ID+"', ");
		query.append("'"+escapeSQL(title)+"', ");
		query.append("'"+sort+"', ");
		query.append("'"+this.getVersion()+"' ) ;");
		int result = database.executeSQLUpdate(query.toString());
		return result;
	}

	@Override
	public void loadDB(ResultSet database) throws SQLException
	{
		// Advances only while the cursor is still before the first row, so a caller may pass a
		// fresh result set or one already positioned on the wanted row.
		if (database.isBeforeFirst()) database.next();
		setID(database.getInt("ID"));
		setTitle(database.getString("Title"));
		setSort(database.getInt("Sort"));
	}

	/**
	 * Works like loadDB but reads the ActType-prefixed column names, for result sets that name
	 * their columns that way.
	 */
	public void loadDBFull(ResultSet database) throws SQLException
	{
		if (database.isBeforeFirst()) database.next();
		setID(database.getInt("ActTypeID"));
		setTitle(database.getString("ActTypeTitle"));
		setSort(database.getInt("ActTypeSort"));
	}

	/**
	 * Builds a diff against the stored bean. It always copies the ID, copies the title only if it
	 * differs (otherwise null) and the sort only if it differs (otherwise the default -1). Passing
	 * the result to updateDB writes just those columns.
	 */
	public ActTypeBean createDistinction(ActTypeBean database)
	{
		ActTypeBean distinction = new ActTypeBean();
		distinction.setID(this.ID);

		if (this.title != null && !this.title.equals(database.getTitle()))
			distinction.setTitle(this.title);
		else distinction.setTitle(null);

		if (this.sort!=database.getSort())
		{ distinction.setSort(this.sort); }
		return distinction;
	}

	@Override
	public int updateDB(DBHandlerBase database) throws SQLException
	{
		StringBuffer query = new StringBuffer("UPDATE ActType SET ");
		int result = 0;
		if (this.title!=null) query.append("Title='"+escapeSQL(this.title)+"', ");
		if (this.sort!=-1) query.append("Sort="+this.sort+", ");
		if (this.getVersion()!=0) query.append("Version="+this.getVersion()+", ");

		// If no column was appended there is nothing to set, so no statement runs and 0 is
		// returned.
		if (!(query.toString().length()>"UPDATE ActType SET ".length())) return result;

		// Drops the last comma but keeps the space after it, e.g. "UPDATE ActType SET Title='Law',
		// Version=3, " with ID 7 becomes "UPDATE ActType SET Title='Law', Version=3 WHERE ID=7;".
		query.deleteCharAt(query.lastIndexOf(","));
		query.append("WHERE ID="+ID+";");
		result = database.executeSQLUpdate(query.toString());
		return result;
	}

	@Override
	public int deleteDB(DBHandlerBase database) throws SQLException
	{
		int result = database.executeSQLUpdate("DELETE FROM ActType WHERE ID="+this.ID+" ;");
		return result;
	}

	@Override
	public String toString()
	{
		// Keeps the simple class name and the part after '@' of the inherited text, so
		// "a.b.ActTypeBean@1f" becomes "ActTypeBean: 1f". The inherited string must contain '@'.
		String result = super.toString();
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

		result += "ID: "+this.ID+"\n";
		result += "Title: "+this.title+"\n";
		result += "Sort: "+this.sort+"\n";
		result += "version: "+this.getVersion()+"\n";

		result += "--------------------------------------------------";
		return result;
	}

	@Override
	public boolean isEmpty()
	{
		// ID and version are ignored; only the title and sort markers decide emptiness.
		if (this.sort==-1 && this.title==null) return true;
		return false;
	}

	@Override
	public String toHTML()
	{
		String result = super.toHTML();

		result+="<table class=\"table\">";
		{
			result+="<caption class=\"tableHeader\"> Podaci o tipu propisu </caption>";
			result+="<tr class=\"tableRow\"> <td class=\"rowTD\"> ID tipa propisa </td> <td class=\"rowTD\">"+ID+"</td>";
			result+="<tr class=\"tableRow\"> <td class=\"rowTD\"> Tip propisa </td> <td class=\"rowTD\">"+StringUtility.escapeHTML(title)+"</td>";
			result+="<tr class=\"tableRow\"> <td class=\"rowTD\"> Pozicija (sort) propisa </td> <td class=\"rowTD\">"+sort+"</td>";
			result+="<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">"+this.getVersion()+"</td>";

		}
		result+="</table>";
		result+="</table>";
		return result;
	}



	public void setID(int ID)
	{ this.ID = ID;}
	public int getID()
	{ return this.ID; }

	public void setTitle(String title)
	{ this.title = title; }
	public String getTitle()
	{ return this.title; }

	public void setSort(int sort)
	{ this.sort = sort; }
	public int getSort()
	{ return this.sort; }

	@Override
	public void updateVersion(DBHandlerBase database) throws SQLException
	{
		// Rewrites only the Version column of this ID's row and leaves the other columns as they
		// are.
		database.executeSQLUpdate("UPDATE ActType SET Version="+this.getVersion()+" WHERE ID="+this.getID()+";");
	}
}
