/*
 * Represents a document of type 30000 and renders its attributes as a read-only HTML page.
 * printAttributes opens one DBHandlerBase and looks up the column, scope, publishers and user
 * comment for this bean's IDs. Each lookup sits in its own try block, so a failed lookup only
 * leaves that field blank. It then writes one bordered table with a labelled sub-table per field
 * and closes the handler. insertDB stamps the type ID before delegating to DocumentBean, and the
 * constructors, clone and createDistinction all return this subclass, so the type survives
 * copying.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.repository.RepositoryManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A data bean used type of "European Law".
 * The type ID is 30000.
 */
public class EuropeLawBean extends DocumentBean
{
	
	public static final long serialVersionUID = 2024L;

	/**
	 * Main constructor.
	 */
	public EuropeLawBean()
	{
		super();
	}

	/**
	 * Constructor by ID.
	 * @param	id	the ID of the document
	 */
	public EuropeLawBean( int id )
	{
		super( id );
	}

	/**
	 * Copy constructor.
	 * @param	bean	a source bean
	 */
	public EuropeLawBean( DocumentBean bean )
	{
		// Chosen when the source's static type is DocumentBean; the overload below wins for an
		// EuropeLawBean argument, though both only delegate to the parent.
		super( bean );
	}

	/**
	 * Copy constructor.
	 * @param	bean	a source bean
	 */
	public EuropeLawBean( EuropeLawBean bean )
	{
		super( bean );
	}

	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.data.DocumentBean#clone()
	 */
	public DocumentBean clone() throws CloneNotSupportedException
	{
		// Builds the copy through the copy constructor instead of Object.clone, so the result is
		// always a new EuropeLawBean.
		return new EuropeLawBean( this );
	}

	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.data.DocumentBean#createDistinction(com.synevio.paragraph.common.data.DocumentBean)
	 */
	public EuropeLawBean createDistinction( EuropeLawBean bean )
	{
		// Overloads rather than overrides the parent method, since the parameter is EuropeLawBean;
		// the parent's result is rewrapped so callers keep the subclass type.
		return new EuropeLawBean( super.createDistinction( bean ) );
	}

	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.data.DocumentBean#isEmpty()
	 */
	public boolean isEmpty()
	{
		// Adds no fields of its own, so emptiness is exactly the parent's answer.
		if ( super.isEmpty() )
			return true;
		return false;
	}

	/* (non-Javadoc)
	 * @see com.synevio.paragraph.common.data.DocumentBean#printAttributes()
	 */
	public String printAttributes()
	{
		DBHandlerBase	db				= null;
		try
		{
			StringBuffer 	text 			= new StringBuffer( "" );
			String			documentType	= "Evropsko zakonodavstvo i druga strana prava";
			String 			title 			= checkString( getTitle() );
			String 			editorComment 	= checkString( getComment() );
			String 			userComment		= "";
			String 			column 			= "";
			String 			documentLevel 	= "";
			List<String> 	publisher		= new ArrayList<String>();
			db								= new DBHandlerBase();
			// This query runs outside the per-field try blocks, so a failure here reaches the
			// outer catch and the whole method returns an empty string.
			ResultSet		rs				= db.getColumn( getColumnID() );
			// Pattern day/month/year with a four-digit year, e.g. 5 March 2021 becomes
			// "05/03/2021"; the year extraction in the publisher loop relies on this layout.
			SimpleDateFormat		sdf				= new SimpleDateFormat("dd/MM/yyyy");
			
			// Load column 
			try
			{
				// Only the first matching column row is used.
				if ( rs.next() )
				{
					if ( rs.getString("Mnemonic") != null )
						column += checkString( rs.getString("Mnemonic") );
					// Joins the parts as "Mnemonic - Name", adding the separator only when both
					// are non-null; with only one present, the column is just that part.
					if (( rs.getString("Mnemonic") != null ) && ( rs.getString("Name") != null ))
						column += " - ";
					if ( rs.getString("Name") != null )
						column += checkString( rs.getString("Name") );
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			
			// Load document level
			try
			{
				// Reuses rs for the scope query; the column result set is not read after this
				// point.
				rs = db.getScope( getScopeID() );
				if ( rs.next() )
					documentLevel = checkString( rs.getString("Title") );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			
			// Load publisher
			try
			{
				rs = db.getPublisherByDocument( getID() );
				// Every publisher row becomes one entry, so a document with several publisher rows
				// prints all of them.
				while( rs.next() )
				{
					String thePublisher = checkString( rs.getString("PublisherTypeName") );
					if ( rs.getString("PublisherNumber") != null )
						thePublisher += ", broj " + rs.getString("PublisherNumber");
					if ( rs.getDate("PublisherDate") != null )
					{						
						String tempDate = sdf.format( new Date( rs.getDate("PublisherDate").getTime()  ));						
						// Characters 6 to 10 of the dd/MM/yyyy text are the year, so number 12
						// dated 05/03/2021 gives "TypeName, broj 12/2021 od 05/03/2021".
						thePublisher += "/"+tempDate.substring(6, 10);
						thePublisher += " od " + sdf.format( new Date( rs.getDate("PublisherDate").getTime()  ));
					}
					publisher.add( thePublisher );
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			
			// Load user comment
			try
			{
				// A failure here leaves the user comment as the empty string set above.
				userComment = checkPrintingString( db.getUserComment( getID() ) );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}

			
			text.append( "<html>" );		
			text.append( "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">" );
			// The script URL is built from the repository path at render time rather than from a
			// fixed location.
			text.append( "<script language=JavaScript src='" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js'></script>" );
			text.append( "</head>" );
			text.append( "<body style=\"font-family : arial, helvetica\">" );
			
			text.append( "<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>" );
			
			text.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			text.append( "<tr>" );
			text.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>" );
			text.append( "<td align=\"left\" valign=\"top\">" );
			text.append( checkPrintingString( documentType ));
			text.append( "</td>" );
			text.append( "</tr>" );
			text.append( "</table>" );			

			text.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			text.append( "<tr>" );
			text.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>" );
			text.append( "<td align=\"left\" valign=\"top\"><b>" );
			text.append( checkPrintingString( title ));
			text.append( "</b></td>" );
			text.append( "</tr>" );
			text.append( "</table>" );
			
			// Hides the column row only when both parts were present but blank, leaving just the
			// separator; an empty column (no row, or both values null) still prints an empty row.
			if ( column.trim().equals( "-" ))
			{
				;; // not print nothing
			}
			else
			{
				text.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
				text.append( "<tr>" );
				text.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>" );
				text.append( "<td align=\"left\" valign=\"top\">" );
				text.append( checkPrintingString( column ));
				text.append( "</td>" );
				text.append( "</tr>" );
				text.append( "</table>" );
			}
			
			text.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			text.append( "<tr>" );
			text.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>" );
			text.append( "<td align=\"left\" valign=\"top\">" );
			text.append( checkPrintingString( documentLevel ));
			text.append( "</td>" );
			text.append( "</tr>" );
			text.append( "</table>" );
			
			try
			{
				// Formatting a null package date throws, and the catch below then omits this row
				// without affecting the rest of the page.
				String inDatabase = sdf.format( getPackageDate() );
				if ( inDatabase == null || inDatabase.isEmpty() )
				{
					;; // not print nothing
				}
				else
				{
					text.append( "<hr>" );
					text.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
					text.append( "<tr>" );
					text.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>" );
					text.append( "<td align=\"left\" valign=\"top\">" );
					text.append( checkPrintingString( inDatabase ));
					text.append( "</td>" );
					text.append( "</tr>" );
					text.append( "</table>" );
				}
			}
			catch( Exception e )
			{
				;; // not print nothing
			}
			
			text.append( "<hr>" );
			
			// The publisher row appears only when at least one publisher was loaded; addStringSet
			// combines the entries into one cell.
			if ( publisher.size() > 0 )
			{
				text.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
				text.append( "<tr>" );
				text.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Glasilo:</i></b></td>" );
				text.append( "<td align=\"left\" valign=\"top\"><b>" );
				text.append( checkPrintingString( addStringSet( publisher ) ));
				text.append( "</b></td>" );
				text.append( "</tr>" );
				text.append( "</table>" );
			}
			
			text.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			text.append( "<tr>" );
			text.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>" );
			text.append( "<td align=\"left\" valign=\"top\">" );
			text.append( checkPrintingString( editorComment ));
			text.append( "</td>" );
			text.append( "</tr>" );
			text.append( "</table>" );
			
			text.append( "<hr>" );
			
			text.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			text.append( "<tr>" );
			text.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>" );
			text.append( "<td align=\"left\" valign=\"top\">" );
			text.append( checkPrintingString( userComment ));
			text.append( "</td>" );
			text.append( "</tr>" );
			text.append( "</table>" );			

			text.append( "</td>" );
			text.append( "</tr>" );
			text.append( "</table>" );
			text.append( "<br/>" );
			text.append( "&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>" );
			text.append( "</body></html>" );
			
			// Closes the shared handler only after every lookup has finished with it.
			db.close();
			
			return text.toString();
		}
		catch( Exception e )
		{
			e.printStackTrace();
			if ( db != null )
			{
				try
				{
					db.close();
				}
				catch( Exception ce )
				{
					ce.printStackTrace();
				}
			}
		}
		// Any exception not caught by a per-field block yields an empty string, never null.
		return new String();

	}

	/**
	 * Database method.
	 * Inserts into database a row for this bean. This method should insert all bean rows in all corresponding tables.
	 * @param db database handler
	 * @return how many rows were inserted
	 * @throws SQLException database sql exception
	 */
	public int insertDB( DBHandlerBase db ) throws SQLException
	{
		// Set on every insert, overriding any type ID the bean already carried, so rows written
		// through this class always get type 30000.
		setTypeID( 30000 );
		return super.insertDB( db );
	}
	
}
