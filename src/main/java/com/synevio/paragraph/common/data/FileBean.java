/*
 * Holds a file path for a command bean, storing it relative to the repository when it lies inside
 * it and rebuilding the full path on read. setPath decodes and normalises its input and strips the
 * repository prefix, while getPath prepends the canonical repository path again and getShortPath
 * returns the stored form. Equality depends only on getPath. The database hooks inherited from
 * CommandBean do nothing here, so the bean carries data only for toString and toHTML.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.repository.RepositoryManager;

import java.io.IOException;
import java.net.URLDecoder;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FileBean extends CommandBean
{
	// fields
	// ---------------------------------------------------------------------------------------------
	

	public static final long serialVersionUID = 0x02712L;
	
	/**
	 * Either null (no file), a path relative to the repository, or a path outside it kept as
	 * given; when the main branch of setPath runs it uses forward slashes.
	 */
	protected String path = null;


	// constructors
	// ---------------------------------------------------------------------------------------------
	

	public FileBean()
	{
		
	}

	public FileBean( CommandBean target )
	{
		super(target);
	}
	
	// public methods
	// ---------------------------------------------------------------------------------------------
	
	
	public boolean equals( Object second )
	{
		if ( ! (second instanceof FileBean) ) return false;
		
		FileBean secondBean = (FileBean) second;
		
		// Compares only the expanded paths from getPath and ignores inherited state, so a stored "
		// " and a stored "" are equal because both yield "".
		if ( this.getPath() == null )
		{
			if ( secondBean.getPath() == null ) return true;
			else return false;
		}
		else
			if ( ! this.getPath().equals( secondBean.getPath() ) ) return false;
		return true;
	}
	

	/**
	 * Whitespace-only stored paths come back as "" without a prefix; otherwise the canonical
	 * repository path is prepended to whatever was stored.
	 */
	public String getPath()
	{
		if (path == null)
			return null;
		else if(path.trim().equals(""))
			return "";
		else
			return RepositoryManager.getCanonicalRepositoryPath() + path;
	}
	
	
	/**
	 * Returns the stored form without the repository prefix, with whitespace-only values collapsed
	 * to "".
	 */
	public String getShortPath()
	{
		if (path == null)
			return null;
		else if(path.trim().equals(""))
			return "";
		else
			return path;
	}
	
	public void setPath(String value)
	{
		try 
		{
			if (value == null)
				path = null;
			else
			{
				// URL-decoding turns escapes such as %20, and any '+', into their characters
				// before the prefix comparison, so an encoded file URL can still match the
				// repository path.
				value = URLDecoder.decode(value, "utf8");
						
				// Both sides are converted to forward slashes so a backslash-style repository path
				// still matches; for a repository C:\repo\ and input file:C:/repo/docs/a.txt the
				// stored path becomes docs/a.txt.
				String repository = RepositoryManager.getCanonicalRepositoryPath().replace('\\', '/');
				value = value.replace('\\', '/');
				
				// Only the bare "file:" prefix is removed; any slashes after it stay and must
				// match the repository prefix for the path to be stored as relative.
				if(value.startsWith("file:"))
				{
					value = value.substring("file:".length());
				}
				
				if (value.startsWith(repository))
				{
					// relative
					path = value.substring(repository.length());
				}
				else
				{
					// absolute
					path = value;
				}
			}
		}
		catch (IOException ioException) 
		{
			// Reached when an IOException is thrown above, before slash conversion and "file:"
			// stripping; value is compared against getRepositoryPath() rather than the canonical
			// form.
			if(value.startsWith(RepositoryManager.getRepositoryPath()))
			{
				// relative
				path = value.substring(RepositoryManager.getRepositoryPath().length());
			}
			else
			{
				// absolute
				path = value;
			}
		}
	}
		
	// inherited methods
	// ---------------------------------------------------------------------------------------------
	
	
	public int deleteDB(DBHandlerBase dbHandler) throws SQLException
	{
		// The persistence methods are empty: insert, update and delete report 0 rows, and loadDB
		// and updateVersion read or write nothing.
		return 0;
	}

	public int insertDB(DBHandlerBase dbHandler) throws SQLException
	{
		return 0;
	}

	public void loadDB(ResultSet res) throws SQLException
	{
		
	}

	public int updateDB(DBHandlerBase dbHandler) throws SQLException
	{
		return 0;
	}

	
	public void updateVersion(DBHandlerBase dbHandler) throws SQLException
	{
		
	}
	

	public String toString()
	{
		String className = super.toString();
		// Relies on the inherited string having the form package.Class@hash; for
		// com.x.FileBean@1b6d it yields "FileBean: 1b6d".
		className = className.substring( className.lastIndexOf('.')+1, className.indexOf('@') )
			+ ": " + className.substring( className.indexOf('@')+1 );
		StringBuffer buf = new StringBuffer("\n------------ " + className + " ------------\n");
		
		// Commands other than ADD and REMOVE add no line.
		switch ( getCommand() )
		{
			case COMMAND_ADD:
				buf.append( "Command: ADD\n" );
				break;
			case COMMAND_REMOVE:
				buf.append( "Command: REMOVE\n" );
				break;
		}
		
		// Only application types -1, 1 and 2 get a label line; any other value is left out.
		switch ( getApplicationType() )
		{
			case -1:
				buf.append("Aplikacija: SVE\n");
				break;
			
			case 1:
				buf.append("Aplikacija: MySQL\n");
				break;				
			
			case 2:				
				buf.append("Aplikacija: HSQL\n");
				break;
		}
		
		buf.append("File path: " + path + "\n");
		buf.append("--------------------------------------------------");
		return buf.toString();
	}
	
	public String toHTML()
	{
		String table = super.toHTML();
		
		table += "<table class=\"table\">";			
		table += "<caption class=\"tableHeader\"> Podaci o fajlu </caption>";
			
		table += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Putanja do fajla </td> <td class=\"rowTD\">" + path + "</td>";
	
		table += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
				
		table += "</table>";
		table += "</table>";
								
		return table;
	}
	
	/**
	 * Empty means no path at all; an empty or blank string still counts as set.
	 */
	public boolean isEmpty()
	{
		if(path == null)
			return true;
		return false;
	}
	

}
