/*
 * Models a court-practice document as a DocumentBean with a number, a corrected number, a creation
 * date and a list of author relations. The load methods fill these fields from result sets with
 * different column sets, and loadDB also runs a second query for the relations. createDistinction
 * builds a diff bean in which each relation carries an add or remove command. updateDB, insertDB
 * and deleteDB first call the base class, then write the LawPractice row, then write each
 * relation. printAttributes runs several lookups through one DBHandlerBase and builds a standalone
 * HTML summary page.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.repository.RepositoryManager;
import com.synevio.paragraph.common.util.DateUtility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class LawPracticeBean extends DocumentBean {
	
	private static final Logger logger = Logger.getLogger( LawPracticeBean.class );
	public static final long serialVersionUID = 2025;

	/**
	 * Starts as an empty string, not null. isEmpty counts only null as empty, so a freshly built
	 * bean is not empty on this field.
	 */
	private String number = new String();
	private String correctedNumber = new String();
	/**
	 * DEFAULT_DATE means no date. insertDB and updateDB write it as SQL NULL, and printAttributes
	 * shows it as a blank date.
	 */
	private Date creationDate = DEFAULT_DATE;

	/**
	 * Each relation's command (add, modify, remove) decides what updateDB does with it. This list
	 * is never null after construction unless a caller passes null to setEPressAuthorRelations.
	 */
	private ArrayList<RelationEPressAuthorBean> authorRelations = new ArrayList<RelationEPressAuthorBean>();
	/**
	 * Null means not loaded yet. getAuthors fills it on demand through loadRelationAuthor. Being
	 * transient, it is dropped on serialization and comes back null.
	 */
	private transient ArrayList<AuthorBean> authors = null;
	
	public LawPracticeBean() {
	}
	
	/**
	 * Loads the bean through the joined getLawPracticeFull query and loadLiteDBFull, so author
	 * relations are not loaded. An SQLException is only printed and leaves the bean partly filled.
	 * The handler is closed in every case.
	 */
	public LawPracticeBean( int id ) {
		DBHandlerBase db = new DBHandlerBase();
		try {
			this.loadLiteDBFull( db.getLawPracticeFull( id ) );
		} catch ( SQLException e ) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
	
	/**
	 * Copies only the DocumentBean fields. The law-practice fields keep their defaults, which
	 * createDistinction then overwrites.
	 */
	public LawPracticeBean( DocumentBean bean ) {
		super( bean );
	}
	
	/**
	 * Deep-copies the relations by building a new RelationEPressAuthorBean from each one, so
	 * changing the copy's relations leaves the source unchanged. The transient authors list is not
	 * copied and stays null.
	 */
	public LawPracticeBean( LawPracticeBean bean ) {
		super( bean );
		this.setNumber( bean.getNumber() );
		this.setCorrectedNumber( bean.getCorrectedNumber() );
		this.setCreationDate( bean.getCreationDate() );

		Iterator it = bean.authorRelations.iterator();
		authorRelations = new ArrayList<RelationEPressAuthorBean>();
		while ( it.hasNext() ) {
			authorRelations.add( new RelationEPressAuthorBean( (RelationEPressAuthorBean)it.next() ) );
		}
	}
	
/**
 * Builds the clone with the copy constructor instead of Object.clone, so the relation list is a
 * deep copy.
 */
public DocumentBean clone() throws CloneNotSupportedException
{
    return (DocumentBean)new LawPracticeBean( this ) ;
}

	/**
	 * Two beans are equal when the numbers, creation dates, every relation (pairwise, in list
	 * order) and the base fields all match. The same relations in a different order make the beans
	 * unequal.
	 */
	public boolean equals( Object object ) {

		if ( !( object instanceof LawPracticeBean ) )
			return false;
		
		LawPracticeBean bean = (LawPracticeBean)object;
		if ( ( number == null ? bean.getNumber() == null : number.equals( bean.getNumber() ) ) &&
				( correctedNumber == null ? bean.getCorrectedNumber() == null : correctedNumber.equals( bean.getCorrectedNumber() ) ) &&
				( creationDate == null ? bean.getCreationDate() == null : bean.getCreationDate() != null && creationDate.toString().equals( bean.getCreationDate().toString() ) ) ) {
			
			int size = authorRelations.size();
			if ( size != bean.getAuthorRelations().size() ) return false;
			for ( int i = 0; i < size; ++i ) {
				if ( !authorRelations.get( i ).equals( bean.getAuthorRelations().get( i ) ) )
					return false;
			}
			return super.equals( bean );
		} else {
			return false;
		}
	}
	
	/**
	 * Returns a bean holding only what differs from the given bean, with unchanged fields set to
	 * null. For example, number "12" against "12" gives null, and "12" against "13" gives "12". If
	 * this bean's number is null, the result is null even when the other bean has a value.
	 */
	public LawPracticeBean createDistinction( LawPracticeBean bean ) {
		
		LawPracticeBean distinction = new LawPracticeBean(super.createDistinction(bean));
		
		if (number != null && !number.equals(bean.getNumber()))
		{
			distinction.setNumber(number);
		}
		else
		{
			distinction.setNumber(null);
		}		
		
		if (correctedNumber != null && !correctedNumber.equals(bean.getCorrectedNumber()))
		{
			distinction.setCorrectedNumber(correctedNumber);
		}
		else
		{
			distinction.setCorrectedNumber(null);
		}
		
		// creationDate must not be null on either bean here. As in equals, the comparison uses the
		// toString form.
		if (!creationDate.toString().equals(bean.getCreationDate().toString()))
		{
			distinction.setCreationDate(creationDate);
		}
		else
		{
			distinction.setCreationDate(null);
		}
		
		// Relations present only in the other bean are copied with COMMAND_REMOVE. Matching is by
		// the key ePressID, authorID and authorType.
		Iterator i = bean.getAuthorRelations().iterator();
		while ( i.hasNext() ) 
		{
			RelationEPressAuthorBean relation = (RelationEPressAuthorBean)i.next();
			RelationEPressAuthorBean d = getRelationAuthor(relation.getEPressID(), relation.getAuthorID(), relation.getAuthorType());
			if (d==null)
			{				
				d = new RelationEPressAuthorBean(relation);
				d.setCommand(COMMAND_REMOVE);
				
				distinction.getAuthorRelations().add(d);
			}	
		}
		
		// Relations present only in this bean are copied with COMMAND_ADD. A relation found in
		// both beans under the same key is left out entirely, so changes to its other fields do
		// not appear in the result.
		i = authorRelations.iterator();
		while ( i.hasNext() ) 
		{
			RelationEPressAuthorBean relation = (RelationEPressAuthorBean)i.next();
			RelationEPressAuthorBean d = bean.getRelationAuthor(relation.getEPressID(), relation.getAuthorID(), relation.getAuthorType());
			if (d==null)
			{
				d = new RelationEPressAuthorBean(relation);
				d.setCommand(COMMAND_ADD);
				
				distinction.getAuthorRelations().add(d);
			}			
		}
		
		return distinction;
	}
	
	/**
	 * Linear scan that returns the first relation matching all three key values, or null if none
	 * does.
	 */
	public RelationEPressAuthorBean getRelationAuthor(int ePressID, int authorID, int authorType)
	{
		Iterator it = authorRelations.iterator();
		RelationEPressAuthorBean relation;
		
		while ( it.hasNext() ) {
			relation = (RelationEPressAuthorBean)it.next();
			if (ePressID == relation.getEPressID() &&
					authorID == relation.getAuthorID() &&
					authorType == relation.getAuthorType())
			{
				return relation;
			}
		}
		return null;
	}
	
	/**
	 * Reads the full row and then loads the relations with a second query on a new handler. Null
	 * columns leave the current values, so defaults survive.
	 */
	public void loadDB( ResultSet rs ) throws SQLException {

		super.loadDB( rs );
		
		this.setID( rs.getInt( "DocumentID" ) );
		if ( rs.getString( "Number" ) != null )
            this.setNumber( rs.getString( "Number" ) );
		if ( rs.getString( "CorrectedNumber" ) != null )
            this.setCorrectedNumber( rs.getString( "CorrectedNumber" ) );
		if ( rs.getDate( "CreationDate" ) != null )
            this.setCreationDate( new Date( rs.getDate( "CreationDate" ).getTime() ) );
		
		DBHandlerBase db = new DBHandlerBase();
		try {
		// Uses the ID just set from DocumentID.
		ResultSet result = db.getEPressAuthorRelations( super.getID() );
		RelationEPressAuthorBean relation;
		// A null result keeps the current relation list. Otherwise the list is replaced, which
		// drops any pending commands on the old relations.
		if ( result != null ) {
			authorRelations = new ArrayList<RelationEPressAuthorBean>();
			while( result.next() ) {
				relation = new RelationEPressAuthorBean();
				relation.loadDB( result );
				authorRelations.add( relation );
			}
		} 
		} finally {
        db.close();
		}
	}

	/**
	 * Reads the same law-practice columns as loadDB but does not load the relations.
	 */
	public void loadLiteDB( ResultSet rs ) throws SQLException {

        super.loadLiteDB( rs );
        
        this.setID( rs.getInt( "DocumentID" ) );
        if ( rs.getString( "Number" ) != null )
            this.setNumber( rs.getString( "Number" ) );
        if ( rs.getString( "CorrectedNumber" ) != null )
            this.setCorrectedNumber( rs.getString( "CorrectedNumber" ) );
        if ( rs.getDate( "CreationDate" ) != null )
            this.setCreationDate( new Date( rs.getDate( "CreationDate" ).getTime() ) );
    }

	/**
	 * Expects the joined row from getLawPracticeFull, where the law-practice columns carry a
	 * LawPractice prefix.
	 */
	public void loadLiteDBFull( ResultSet rs ) throws SQLException {
		
		super.loadLiteDBFull( rs );
		
		this.setID( rs.getInt( "DocumentID" ) );
        if ( rs.getString( "LawPracticeNumber" ) != null )
            this.setNumber( rs.getString( "LawPracticeNumber" ) );
        if ( rs.getString( "LawPracticeCorrectedNumber" ) != null )
            this.setCorrectedNumber( rs.getString( "LawPracticeCorrectedNumber" ) );
        if ( rs.getDate( "LawPracticeCreationDate" ) != null )
            this.setCreationDate( new Date( rs.getDate( "LawPracticeCreationDate" ).getTime() ) );
	}
	
	/**
	 * One query returns both relation and author columns per row, so the two lists are rebuilt in
	 * step and index i in each list comes from the same row. Both lists are replaced, which
	 * discards pending relation commands. On an SQLException the lists may be only partly filled.
	 */
	public void loadRelationAuthor() {
		DBHandlerBase db = new DBHandlerBase();
		ResultSet result;
		RelationEPressAuthorBean relation;
		AuthorBean author;
		try {
			result = db.getEPressAuthorFull( super.getID() );
			authorRelations = new ArrayList<RelationEPressAuthorBean>();
			authors = new ArrayList<AuthorBean>();
			while ( result.next() ) {
				relation = new RelationEPressAuthorBean();
				author = new AuthorBean();
				relation.loadDB( result );
				author.loadDBFull( result );
				authorRelations.add( relation );
				authors.add( author );
			}
		} catch ( SQLException e ) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
	
	// Doubles single quotes so the value can be embedded in a quoted SQL literal
	private static String escapeQuotes( String value ) {
		return value == null ? null : value.replace( "'", "''" );
	}
	
	/**
	 * Adds only non-null fields to the SET list. With only number "A" and ID 7, the builder holds
	 * "UPDATE LawPractice SET Number='A', ". The last comma is then removed, giving "UPDATE
	 * LawPractice SET Number='A' WHERE DocumentID=7 ;". The base class's update count is not added
	 * to the result.
	 */
	public int updateDB( DBHandlerBase db ) throws SQLException {

		super.updateDB( db );
		
		StringBuffer query = new StringBuffer( "UPDATE LawPractice SET " );
		int affected = 0;
		logger.debug( "Broj prakse :: " + number );
		if ( number != null ) query.append( "Number='" + escapeQuotes( number ) + "', " );
		if ( correctedNumber != null ) query.append( "CorrectedNumber='" + escapeQuotes( correctedNumber ) + "', " );
		if ( creationDate != null ) {
			// The DEFAULT_DATE marker is written as NULL, not as a formatted date.
			if  ( creationDate.equals( DEFAULT_DATE ) )
				query.append( "CreationDate=NULL, " );
			else
				query.append( "CreationDate='" + DateUtility.format( creationDate ) + "', " );
		}
		// A version of 0 is not written.
		if ( this.getVersion() != 0 ) query.append( "Version=" + this.getVersion() + ", " );
		// The statement runs only if at least one assignment was added after the prefix. Otherwise
		// affected stays 0 for this row.
		if ( query.toString().length() > "UPDATE LawPractice SET ".length() ) {
			query.deleteCharAt( query.lastIndexOf( "," ) );
			query.append( "WHERE DocumentID=" + this.getID() + " ;" );
			affected = db.executeSQLUpdate( query.toString() );
		}
		
		// Each relation is inserted, updated or deleted by its command, and their counts are
		// added. Relations with any other command are skipped.
		if ( authorRelations != null ) {
			Iterator it = authorRelations.iterator();
			RelationEPressAuthorBean relation;
			while ( it.hasNext() ) {
				relation = (RelationEPressAuthorBean)it.next();
				switch( relation.getCommand() ) {
					case COMMAND_ADD:
						affected += relation.insertDB( db );
						break;
					case COMMAND_MODIFY:
						affected += relation.updateDB( db );
						break;
					case COMMAND_REMOVE:
						affected += relation.deleteDB( db );
						break;
					default:
				}
			}
		}
		
		return affected;
	}
	
	/**
	 * Sets the type ID before super.insertDB, so the base insert sees it. The base insert's count
	 * is included in the result.
	 */
	public int insertDB( DBHandlerBase db ) throws SQLException {
		
		this.setTypeID( 15000 );
		int affected = super.insertDB( db );
		
		StringBuffer query = new StringBuffer( "INSERT INTO LawPractice ( DocumentID, Number, CorrectedNumber, CreationDate, Version ) VALUES ( " );
		// The DocumentID value is read after the base insert has run.
		query.append( "'" + super.getID() + "', " );
		logger.debug( "Broj prakse :: " + number );
		query.append( "'" + escapeQuotes( number ) + "', " );
		query.append( "'" + escapeQuotes( correctedNumber ) + "', " );
		// creationDate must not be null here, unlike updateDB, which skips a null date.
		if  ( creationDate.equals( DEFAULT_DATE ) )
			query.append( "NULL , " );
		else
			query.append( "'" + DateUtility.format( creationDate ) + "', " );
		query.append( "'" + this.getVersion() + "') ;" );
		affected += db.executeSQLUpdate( query.toString() );

		// Every relation is inserted whatever its command.
		if ( authorRelations != null ) 
		{
			Iterator it = authorRelations.iterator();
			while ( it.hasNext() ) {
				affected += ( (RelationEPressAuthorBean)it.next() ).insertDB( db );
			}
		}
		
		return affected;
	}
	
	/**
	 * Deletes the base document, then the LawPractice row, then each relation. Only the
	 * LawPractice row count is returned.
	 */
	public int deleteDB( DBHandlerBase db ) throws SQLException {

		super.deleteDB( db );
		
		int affected = db.executeSQLUpdate( "DELETE FROM LawPractice WHERE DocumentID=" + this.getID() + ";" );
		
		if ( authorRelations != null ) 
		{
			Iterator it = authorRelations.iterator();
			while ( it.hasNext() ) {
				( (RelationEPressAuthorBean)it.next() ).deleteDB( db );
			}
		}
		
		return affected;
	}
	
	public String toString() {

		String string = super.toString();
		
		string += "----------------------------------------------\n";
		string += "Number: " + number + "\n";
		string += "Corrected number: " + correctedNumber + "\n";
		string += "Creation date: " + creationDate + "\n";
		string += "version: " + this.getVersion() + "\n";

		string += "------------ relations ePress author ------------\n";
		string += "size: " + authorRelations.size() + "\n";
		if ( authorRelations.size() > 0 ) {
			Iterator it = authorRelations.iterator();
			while ( it.hasNext() ) {
				string += it.next();
			}
		}

		string += "--------------------------------------------------";

		return string;
	}
	
	/**
	 * True only when the base is empty, all three fields are null and there are no relations.
	 * Because of the non-null defaults, a bean becomes empty only after these fields are set to
	 * null.
	 */
	public boolean isEmpty() {

		if ( super.isEmpty() ) {
			if ( ( number == null ) &&
					( correctedNumber == null ) &&
					( creationDate == null ) &&
					( authorRelations.isEmpty() ) ) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Appends a table of law-practice fields after the base HTML, then a relation table when
	 * relations exist.
	 */
	public String toHTML() {

		String text = super.toHTML();

		text += "<table class=\"table\">";
			text += "<caption class=\"tableHeader\"> Podaci o sudskoj praksi </caption>";

			text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Broj prakse </td> <td class=\"rowTD\">" + number + "</td>";
			text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Prepravljeni broj </td> <td class=\"rowTD\">" + correctedNumber + "</td>";
			text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum objave </td> <td class=\"rowTD\">" + creationDate + "</td>";
			text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + this.getVersion() + "</td>";

		text += "</table>";
        
        if( authorRelations.size() > 0 ) {
		    text += "<table class=\"table\">";
			
			text += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"5\"> Relacija autor ( " + authorRelations.size() + " ) </td>";
			text += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Prakse </td> <td class=\"rowTD\"> ID Autora </td> <td class=\"rowTD\"> Tip autora </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";

			Iterator it = authorRelations.iterator(); 
			RelationEPressAuthorBean author;
			while ( it.hasNext() ) {
				author = (RelationEPressAuthorBean)it.next();
				// When this bean is being removed, each relation's command is changed to
				// COMMAND_REMOVE before it is rendered. Rendering therefore changes the relations
				// themselves.
				if ( this.getCommand() == COMMAND_REMOVE ) 
					 author.setCommand(COMMAND_REMOVE);
				text += author.toHTML();
			}
        }
		text += "</table>";
		
		return text;
	}
	
	/**
	 * Each lookup has its own try block, so a failed lookup only leaves its field blank and the
	 * page is still built. Any other exception returns an empty string. The shared handler is
	 * closed in every case.
	 */
	public String printAttributes()
	{
		DBHandlerBase db = new DBHandlerBase();
		try
		{
			StringBuffer text = new StringBuffer("");
			
			String documentType = "Sudska praksa";
			String title = checkString(this.getTitle());
			String editorComment = checkString(this.getComment());
			String userComment = "";
			String column = "";
			String documentLevel = "";
			List<String> actHolder = new ArrayList<String>();
			String lawPracticeDate = "";
			List<String> authors = new ArrayList<String>();
			List<String> publisher = new ArrayList<String>();
			List<String> acts = new ArrayList<String>();
			
			String actPrefix = "Propis";
			String authorPrefix = "Autor sentence";

			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			ResultSet rs = db.getColumn(this.getColumnID());
			
			// A DEFAULT_DATE creation date leaves the date text empty.
			if (!this.creationDate.equals(DEFAULT_DATE))
				lawPracticeDate = sdf.format(this.creationDate);
			
			String mnemonic = "";
			try 
			{
				// Only the first row is used. The " - " separator is added only when both Mnemonic
				// and Name exist. With Mnemonic "M", parent name "P" and Name "N", the column cell
				// later shows "M - P/N".
				if (rs.next()) 
				{
					if (rs.getString("Mnemonic") != null)
					{
						mnemonic += checkString( rs.getString("Mnemonic") );
					}
					
					if (rs.getString("Mnemonic") != null && rs.getString("Name") != null)
					{
						mnemonic += " - ";
					}
					
					if (rs.getString("Name") != null)
					{
						column += checkString( rs.getString("Name") );
					}
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}	
			
			String parentColumn = "";
			try 
			{
				rs = db.getParentColumn(this.getColumnID());
				if (rs.next()) 
				{
					if (rs.getString("Name") != null)
					{
						// The parent name gets a trailing slash so it joins straight onto the
						// column name.
						parentColumn = rs.getString("Name") + "/";
					}
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			try 
			{
				rs = db.getScope( this.getScopeID() );
				if (rs.next()) 
				{
					documentLevel = checkString(rs.getString("Title"));
				}
			} 
			catch(Exception e) 
			{
				e.printStackTrace();
			}
			
			try 
			{
				rs = db.getPublisherByDocument(this.getID());
				while (rs.next()) 
				{
					String thePublisher = checkString(rs.getString("PublisherTypeName"));
					// Publishers in group 4 show only the year after the number. Others show the
					// year and then the full date. For 05/03/2010 and number 7, the second form is
					// "Name, broj 7/2010 od 05/03/2010".
					if (rs.getInt("PublisherTypePublisherGroup") == 4) 
					{
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
						if (rs.getString("PublisherNumber") != null) 
						{
							thePublisher += ", broj " + rs.getString("PublisherNumber");
						}
						if (rs.getDate("PublisherDate") != null) 
						{
						   String tempDate = sdf1.format(new Date(rs.getDate("PublisherDate").getTime()));
						   thePublisher += "/" + tempDate;
						}
						
					} 
					else 
					{
						if (rs.getString("PublisherNumber") != null) 
						{
							thePublisher += ", broj " + rs.getString("PublisherNumber");
						}
						if (rs.getDate("PublisherDate") != null) 
						{
							String tempDate = sdf.format(new Date(rs.getDate("PublisherDate").getTime()));
							// Characters 6 to 10 of a dd/MM/yyyy string are the four-digit year.
							thePublisher += "/" + tempDate.substring(6,10);
							thePublisher += " od " + sdf.format(new Date(rs.getDate("PublisherDate").getTime()));
			            }
					}
					publisher.add(thePublisher);
				}
			} catch(Exception e) 
			{
				e.printStackTrace();
			}
			
			try
			{
				rs = db.getHolderByDocument(this.getID());
				while (rs.next())
				{
					String holder = checkString(rs.getString("HolderName"));
					actHolder.add(holder);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			try 
			{
				rs = db.getDocumentsRelationsForActNodeOthers(this.getID(),false);
				int counter = 0;
				// The ID set stops an act returned in several rows from being listed twice. Rows
				// without a Title are skipped and are not recorded.
				Set<Integer> documentIDs = new HashSet<>();
				
				while (rs.next()) 
				{
					if (!documentIDs.contains(rs.getInt("ID"))) 
					{
						if (rs.getString("Title") != null) 
						{
							documentIDs.add(rs.getInt("ID"));
							
							String superAct;
							superAct = rs.getString("Title");
							
							if (rs.getString("SubTitle") != null) 
							{
								superAct = superAct + " (" + rs.getString("Subtitle") + ")";
							}
							counter++;
							// Acts whose ListStyle has the 0x400 bit set are counted but not
							// listed.
							if ( (rs.getInt("ListStyle") & 0x400 ) == 0 )
							{
								acts.add(superAct);
							}
						}
					}
				}
				
				
				// More than one listed act adds a suffix to the label.
				if (acts.size() > 1) 
				{
					actPrefix += "i";
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			try 
            {
                // Only regular-type authors are listed. A null result set gives no authors.
                rs = db.getAuthor(this.getID(), this.getTypeID(), RelationEPressAuthorBean.AUTHOR_TYPE_REGULLAR);
				int counter = 0;
                while (rs != null && rs.next()) 
                {
                	authors.add(checkString(rs.getString("Name")));
                	counter++;
                }

				// With two or more authors the label's first word is replaced by its plural form.
				if (counter > 1) 
				{
					authorPrefix = authorPrefix.replaceAll("Autor", "Autori");
				}
            }
            catch(Exception e) 
            {
            	e.printStackTrace();
            }
            
            try 
            {
            	userComment =  checkPrintingString(db.getUserComment(this.getID()));
            }
            catch(Exception e) 
            {
            	e.printStackTrace();
            }
            
            //print html
            text.append("<html>");
            text.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
            text.append("<script language=JavaScript src='" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js'></script>");
            text.append("</head>");
            text.append("<body style=\"font-family : arial, helvetica\">");
            text.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");
            
            //document type 
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">"); 
            text.append(checkPrintingString(documentType));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");
                        
            //title
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\"><b>");
            // The title is prefixed by the holders, joined with commas, and ": ", even when there
            // are no holders.
            text.append(checkPrintingString(addStringSetWithCommas(actHolder)) + ": ");
            text.append(checkPrintingString(title));
            text.append("</b></td>");
            text.append("</tr>");
            text.append("</table>");
            
            //column
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">"); 
            text.append(checkPrintingString(mnemonic + parentColumn + column));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");
            
            //document level
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">"); 
            text.append(checkPrintingString(documentLevel));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");
            text.append("<hr>");
            
            //holder(s)
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Poreklo:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">"); 
            text.append(checkPrintingString(addStringSet(actHolder)));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");
            
            //law practice number
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Broj:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">"); 
            text.append(checkPrintingString(this.number));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");
            
            //law practice date
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Doneta:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">"); 
            text.append(checkPrintingString(lawPracticeDate));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");
            
            //acts
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + actPrefix + ":</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">"); 
            text.append(checkPrintingString(addStringSet(acts)));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");
            
            //publisher
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Glasilo:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">"); 
            text.append(checkPrintingString(addStringSet(publisher)));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");
            text.append("<hr>");
            
            //authors
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + authorPrefix + ":</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">"); 
            text.append(checkPrintingString(addStringSet(authors)));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");
            
            try 
            {
            	// The package date uses the same dd/MM/yyyy format. Any exception here is
            	// swallowed, so the whole "Uneto u bazu" section is left out.
            	String inDatabase = sdf.format(this.getPackageDate());
                if (inDatabase != null && !inDatabase.isEmpty()) 
                {
                	text.append("<hr>");
                    
                    text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                    text.append("<tr>");
                    text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
                    text.append("<td align=\"left\" valign=\"top\">"); 
                    text.append(checkPrintingString(inDatabase));
                    text.append("</td>");
                    text.append("</tr>");
                    text.append("</table>");    	
                }
            }
            catch(Exception e)
            {
            	
            }
            text.append("<hr>");
            
            //editor comment
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">"); 
            text.append(checkPrintingString(editorComment));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");
            text.append("<hr>");
            
            //user comment
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">"); 
            text.append(checkPrintingString(userComment));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");
            
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");
            
            text.append("<br/>");
            text.append("&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");
			
            text.append("</body></html>");
            
			return text.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return new String();
		}
		finally
		{
			db.close();
		}
	}
	
	/**
	 * Writes the LawPractice version first, then lets the base class update its own version.
	 */
	public void updateVersion( DBHandlerBase db ) throws SQLException {
		db.executeSQLUpdate( "UPDATE LawPractice SET Version=" + this.getVersion() + " WHERE DocumentID=" + this.getID() + ";" );
        super.updateVersion( db );
	}
	
	// get methods
	public String getNumber() {
		return number;
	}
	
	public String getCorrectedNumber() {
		return correctedNumber;
	}
	
	public Date getCreationDate() {
		return creationDate;
	}
	
	public void setNumber( String number ) {
		this.number = number;
	}
	
	public void setCorrectedNumber( String correctedNumber ) {
		this.correctedNumber = correctedNumber;
	}
	
	public void setCreationDate( Date creationDate ) {
		this.creationDate = creationDate;
	}
	

	/**
	 * Stores the given list itself, not a copy, so later changes by the caller show up here.
	 */
	public void setEPressAuthorRelations( ArrayList<RelationEPressAuthorBean> authorRelations ) {
		this.authorRelations = authorRelations;
	}
	
	public ArrayList<RelationEPressAuthorBean> getAuthorRelations() {
		return authorRelations;
	}
	
	/**
	 * The first call runs loadRelationAuthor, which also replaces authorRelations and so drops any
	 * pending relation commands.
	 */
	public ArrayList<AuthorBean> getAuthors() {
		if ( authors == null )
			this.loadRelationAuthor();
		return authors;
	}
	
	public void setAuthors( ArrayList<AuthorBean> authors ) {
		this.authors = authors;
	}
}
