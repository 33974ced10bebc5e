/*
 * Maps one ePress document, its publication data and its author relations onto a bean that extends
 * the general document bean, and reads and writes it through the database handler. The load
 * methods fill the scalar fields and, depending on the variant, the relations, the publisher bean
 * or the author beans. createDistinction compares this bean with another and returns a bean
 * holding only changed scalar values, with the other fields at their unset markers (0, -1 or a
 * null date). In that result each relation carries a command code 1, 2 or 3, which updateDB turns
 * into an insert, update or delete. The author list and publisher bean are transient and are
 * rebuilt on demand from stored IDs. toHTML and printAttributes render the same data as HTML, and
 * printAttributes also queries the database for publisher, column, author and user-comment text.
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
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * Representation of an ePress document, that has connection with publisher, document and authors.
 */
public class EPressBean extends DocumentBean {
	/** Class version, for serialization **/
	public static final long serialVersionUID = 2022L;

	/** ID of a record in ePressPublisher table that represents publisher */
	private int ePressPublisherID = 0;
	/** Date on which document was published */
	private Date publishingDate = DEFAULT_DATE;
	/** Value that explain archived document status. If it is 1, then we have archived document. */
	private int archive = -1;
	/** Collection of relations ePress autor */
	private ArrayList<RelationEPressAuthorBean> ePressAuthorRelations = new ArrayList<RelationEPressAuthorBean>();
	/** EPressPublisherBean object represents ePress publisher */
	private transient EPressPublisherBean ePressPublisher;
	/** Collection of authors object. ePresses can have more authors and that is way it is collection of authors objects.
	 * Complete representation (all of fields are set) */
	private transient ArrayList<AuthorBean> authors = null;

	/**
	 * Class constructor that make new object.
	 */
	public EPressBean() {

	}

	/**
	 * Quick class constructor that download data about document from database based on the provided ID value.
	 * Information is downloaded with complete representation (all of fields are set).
	 * @param ID Document ID that we want to get information about
	 */
	public EPressBean(int ID) {
		DBHandlerBase db = new DBHandlerBase();
		try {
			// The full query result feeds loadLiteDBFull, so this bean gets its document fields,
			// its ePress fields and a publisher bean; that method does not read author relations,
			// so the list stays empty here.
			ResultSet rs = db.getEPressFull(ID);
			loadLiteDBFull(rs);
		} catch (SQLException e) {
			// A failed read is only logged, and the caller receives a bean that still holds
			// defaults, such as publisher ID 0 and archive -1, for every field not yet read.
			e.printStackTrace();
		} finally {
			// Closing in finally releases the handler whether the load succeeded or threw.
			db.close();
		}
	}

	/**
	 * Class constructor that make new ePress object based on a provided DocumentBean object.
	 * @param object DocumentBean object
	 */
	public EPressBean(DocumentBean object) {
		// Only the document-level fields come from the argument. The ePress fields start at their
		// unset markers (publisher ID 0, archive -1, the default date) and the relation list is
		// empty, which lets createDistinction leave unchanged values out of the update.
		super(object);
	}

	/**
	 * Class constructor that make new object and clone provided ePress object.
	 * @param object EPressBean object
	 */
	public EPressBean(EPressBean object) {
		// Copies the scalar fields; the publishing date is the same Date object as in the source,
		// because the setter stores the reference.
		super(object);
		this.setEPressPublisherID(object.getEPressPublisherID());
		this.setPublishingDate(object.getPublishingDate());
		this.setArchive(object.getArchive());

		// Relations are copied one by one through the relation copy constructor, so changing a
		// command or version on the copy leaves the source list alone; the transient authors and
		// publisher bean are not assigned here and stay null until rebuilt on demand.
		Iterator it = object.ePressAuthorRelations.iterator();
		this.ePressAuthorRelations = new ArrayList<RelationEPressAuthorBean>();
		while( it.hasNext() ) {
			this.ePressAuthorRelations.add( new RelationEPressAuthorBean( (RelationEPressAuthorBean) it.next() ) );
		}
	}

	/**
	 * Method that clone this ePress object.
	 * @return Clone of this ePress object
	 */
	public DocumentBean clone() throws CloneNotSupportedException {
		// Delegates to the copy constructor, so the clone has its own relation list but shares the
		// publishing Date instance with this bean.
		return (DocumentBean) new EPressBean( this );
	}

	/**
	 * Method that compare this ePress document and provided ePress document.
	 * @param object EPressBean object with wich to compare our object
	 * @return <code>true</code> if ePress documents are same, <code>false</code> if they are different
	 */
	public boolean equals(Object object) {
		// Any argument that is not an EPressBean, null included, gives false, because instanceof
		// is false for null.
		if (object instanceof EPressBean == false) return false;
		EPressBean ePress = (EPressBean) object;
		// Dates are compared through toString, whose text has second resolution, so two dates that
		// differ only in milliseconds count as equal.
		if (ePressPublisherID != ePress.getEPressPublisherID() ||
		    (publishingDate == null ? ePress.getPublishingDate() != null : (ePress.getPublishingDate() == null || publishingDate.toString().equals(ePress.getPublishingDate().toString()) == false)) ||
		    archive != ePress.getArchive()
		) return false;
		// Relations must match pairwise in list order, so the same relations in a different order
		// make the beans unequal.
		int count =  ePressAuthorRelations.size();
		if ( count != ePress.getEPressAuthorRelations().size() ) return false;
		for ( int i = 0; i < count; i++) {
			if ( ePressAuthorRelations.get(i).equals(ePress.getEPressAuthorRelations().get(i)) == false) return false;
		}
		// The document-level comparison runs last, only after all ePress fields and relations have
		// matched.
		return super.equals(ePress);
	}

	/**
	 * Method that creates ePress document where we add all of the data that is different in providet ePress document.
	 *
	 * @param object	ePress object (to compare with)
	 * @return	Different ePress document.
	 */
	public EPressBean createDistinction(EPressBean object) {
		// The type ID is always copied, changed or not, so the labels chosen by type ID in toHTML
		// and printAttributes still work on the result.
		EPressBean result = new EPressBean(super.createDistinction(object));
		result.setTypeID(this.getTypeID());
		// Each scalar is set on the result only when it differs; otherwise it keeps its unset
		// marker, which updateDB skips. For example, this archive 1 against object archive 0 gives
		// result archive 1, while 0 against 0 leaves -1.
		if (this.ePressPublisherID != object.getEPressPublisherID()) result.setEPressPublisherID(this.ePressPublisherID);
		// An unchanged date is set to null rather than left at the default date. updateDB writes
		// the default date as SQL NULL and skips only a null date, so leaving the default in place
		// would clear the stored date.
		if (this.publishingDate.toString().equals(object.getPublishingDate().toString())==false) result.setPublishingDate(this.publishingDate);
		else result.setPublishingDate(null);
		if (this.archive != object.getArchive()) result.setArchive(this.archive);

		// Relations present in object but missing from this bean get command 3, which updateDB
		// executes as a delete. Matching uses ePress ID, author ID and author type together, so a
		// changed author type shows up as one delete plus one insert.
		Iterator i = object.getEPressAuthorRelations().iterator();
		// searching for deleted relations ePress author
		while(i.hasNext())
		{
			RelationEPressAuthorBean relation = (RelationEPressAuthorBean)i.next();
			if(this.getRelationEPressAuthor(relation.getEPressID(),relation.getAuthorID(),relation.getAuthorType())==null)
			{
				RelationEPressAuthorBean relationEPressAuthorBean = new RelationEPressAuthorBean(relation);
				relationEPressAuthorBean.setCommand(COMMAND_REMOVE);
				result.getEPressAuthorRelations().add(relationEPressAuthorBean);
			}
		}
		// searching for inserted relations ePress author
		i = this.ePressAuthorRelations.iterator();
		// Relations present in this bean but missing from object get command 1, an insert in
		// updateDB; relations found in both lists are not added at all, so command 2 is never
		// produced here.
		while(i.hasNext())
		{
			RelationEPressAuthorBean relation = (RelationEPressAuthorBean)i.next();
			if(object.getRelationEPressAuthor(relation.getEPressID(),relation.getAuthorID(),relation.getAuthorType())==null)
			{
				RelationEPressAuthorBean relationEPressAuthorBean = new RelationEPressAuthorBean(relation);
				relationEPressAuthorBean.setCommand(COMMAND_ADD);
				result.getEPressAuthorRelations().add(relationEPressAuthorBean);
			}
		}
		// Only copies were marked, so the command codes set above never alter the relations of
		// either input bean.
		return result;
	}

	/**
	 * Method that returns ePress author relation.
	 *
	 * @param			epressID EPress ID
	 * @param			authorID Author ID
	 * @param			authorType Type of author
	 * @return		ePress author relation
	 */
	public RelationEPressAuthorBean getRelationEPressAuthor(int epressID, int authorID, int authorType)
	{
		// A linear scan returns the first relation that matches all three keys, or null when none
		// does; when entries are duplicated, only the first one is ever found.
		Iterator i = this.ePressAuthorRelations.iterator();
		while (i.hasNext())
		{
			RelationEPressAuthorBean relation = (RelationEPressAuthorBean)i.next();
			if ((epressID == relation.getEPressID())&&(authorID == relation.getAuthorID())&&(authorType == relation.getAuthorType()))
				return relation;
		}
		return null;
	}

	/**
	 * Method that loads ePress with complete representation (all of fields are set) from database
	 * @param rs SQL query result
	 * @throws SQLException
	 */
	public void loadDB(ResultSet rs) throws SQLException
	{
		// Fills the parent fields, then the ePress columns, then runs a second query for the
		// author relations of this document, so the ID must be set before that query.
		super.loadDB(rs);
		setID(rs.getInt("DocumentID"));
		setEPressPublisherID(rs.getInt("ePressPublisherID"));
		// A null PublishingDate column leaves the current date untouched, which for a new bean is
		// the default date; a non-null value is copied into a new java.util.Date through its
		// millisecond time.
		if(rs.getDate("PublishingDate")!=null) this.setPublishingDate(new Date(rs.getDate("PublishingDate").getTime()));
		this.setArchive(rs.getInt("Archive"));

		DBHandlerBase db = new DBHandlerBase();
		// The relation query uses a handler of its own, separate from the one that produced rs,
		// and super.getID() here returns the DocumentID just set.
		ResultSet rs2 = db.getEPressAuthorRelations(super.getID());
		// When the handler returns null, the previous relation list is kept; otherwise it is
		// replaced rather than appended to, so reloading does not duplicate relations.
		if(rs2!=null)
		{
			this.ePressAuthorRelations = new ArrayList<RelationEPressAuthorBean>();
			while(rs2.next())
			{
				RelationEPressAuthorBean authorRelation = new RelationEPressAuthorBean();
				authorRelation.loadDB(rs2);
				this.ePressAuthorRelations.add(authorRelation);
			}
		}
		db.close();
	}

	/**
	 * Method that loads ePress with less of fields (without author relations).
	 * @param rs SQL query result
	 * @throws SQLException
	 */
	public void loadLiteDB(ResultSet rs) throws SQLException
	{
		// Reads the same columns as loadDB but runs no relation query, so the relation list keeps
		// whatever it held before.
		super.loadLiteDB(rs);
		setID(rs.getInt("DocumentID"));
		setEPressPublisherID(rs.getInt("ePressPublisherID"));
		if(rs.getDate("PublishingDate")!=null) this.setPublishingDate(new Date(rs.getDate("PublishingDate").getTime()));
		this.setArchive(rs.getInt("Archive"));
	}

	/**
	 * Method that loads ePress and its publisher from a result set that contains information about both.
	 * @param rs SQL query result
	 * @throws SQLException
	 */
	public void loadLiteDBFull(ResultSet rs) throws SQLException
	{
		// Unlike loadDB, the date and archive come from the columns ePressPublishingDate and
		// ePressArchive of this result set.
		super.loadLiteDBFull(rs);
		setID(rs.getInt("DocumentID"));
		setEPressPublisherID(rs.getInt("ePressPublisherID"));
		if(rs.getDate("ePressPublishingDate")!=null) setPublishingDate(new Date(rs.getDate("ePressPublishingDate").getTime()));
		setArchive(rs.getInt("ePressArchive"));

		// loads ePress publisher from the same result set
		this.ePressPublisher = new EPressPublisherBean();
		// The new publisher bean reads its own columns from the current row of the same result
		// set, so rs must already be on a row holding both ePress and publisher data; each call
		// replaces this bean's publisher.
		this.ePressPublisher.loadDBFull(rs);
	}

	/**
	 * Method which searches database and finds ePress authors.
	 * Adds relations and authors in arrays
	 */
	public void loadRelationAuthor()
	{
		// Loads relations and full author beans from one query in which each row yields one of
		// each, so authors.get(i) belongs to ePressAuthorRelations.get(i).
		DBHandlerBase db = new DBHandlerBase();
		try
		{
			ResultSet rs = db.getEPressAuthorFull(super.getID());
			// Both lists are replaced before reading, so a call discards unsaved relation changes,
			// including command codes. An SQLException in the middle of the loop leaves both lists
			// holding only the rows read so far.
			this.ePressAuthorRelations = new ArrayList<RelationEPressAuthorBean>();
			this.authors = new ArrayList<AuthorBean>();

			while(rs.next())
			{
				RelationEPressAuthorBean authorRelation = new RelationEPressAuthorBean();
				AuthorBean author = new AuthorBean();
				authorRelation.loadDB(rs);
				author.loadDBFull(rs);
				this.ePressAuthorRelations.add(authorRelation);
				this.authors.add(author);
			}

		}
		catch(SQLException e) {
			e.printStackTrace();
		}
		finally
		{
			// The handler is closed whether or not the read failed.
			db.close();
		}
	}

	/**
	 * Method that inserts updated data of ePress in database. Method also updates
	 * ePress author relations.
	 *
	 * @param db	DBHandlerBase object
	 * @return	Number of affected rows in database.
	 */
	public int updateDB(DBHandlerBase db) throws SQLException
	{
		// The parent class writes its own table first, and its row count is not added to the
		// result.
		super.updateDB(db);
		// Only fields that differ from their unset markers are written: publisher ID 0, archive -1
		// and version 0 are skipped, and a null date is skipped.
		StringBuffer command = new StringBuffer("UPDATE ePress SET ");
		int result = 0;

		if ( this.ePressPublisherID != 0 ) 			command.append("ePressPublisherID=" + this.ePressPublisherID + ", ");
		// A date equal to the default is written as SQL NULL; any other date is formatted by
		// DateUtility and quoted.
		if ( this.publishingDate != null ) if (this.publishingDate.equals(DEFAULT_DATE)) command.append("PublishingDate=NULL, ");
			else command.append("PublishingDate='" + DateUtility.format(this.publishingDate) + "', ");
		if ( this.archive != -1 )					command.append("Archive=" + this.archive + ",  ");
		if ( this.getVersion() != 0 ) 				command.append("Version=" + this.getVersion() + ",  ");
		// The statement runs only if at least one field was appended. The last comma is removed
		// before the WHERE clause, so with only archive 1 and ID 7 the text is UPDATE ePress SET
		// Archive=1  WHERE DocumentID=7 ;
		if ( command.toString().length() > "UPDATE ePress SET ".length() ) {
			command.deleteCharAt(command.lastIndexOf(","));
			command.append("WHERE DocumentID=" + this.getID() + " ;");
			result += db.executeSQLUpdate(command.toString());
		}

		// Each relation is dispatched by its command code: 1 inserts, 2 updates and 3 deletes. Any
		// other code does nothing, which is the case for a relation left unchanged. The affected
		// row counts are added to the result.
		Iterator iterator = this.ePressAuthorRelations.iterator();
		while (iterator.hasNext()) {
			RelationEPressAuthorBean relationEPressAuthor = (RelationEPressAuthorBean) iterator.next();
			switch(relationEPressAuthor.getCommand()) {
				case COMMAND_ADD:
					result += relationEPressAuthor.insertDB(db);
				break;

				case COMMAND_MODIFY:
					result += relationEPressAuthor.updateDB(db);
				break;

				case COMMAND_REMOVE:
					result += relationEPressAuthor.deleteDB(db);
				break;
			}
		}
		return result;
	}

	/**
	 * Method that inserts data of ePress in database. Method also inserts
	 * ePress author relations.
	 *
	 * @param db	DBHandlerBase object
	 * @return	Number of affected rows in database.
	 */
	public int insertDB(DBHandlerBase db) throws SQLException
	{
		// The parent insert runs first and its row count starts the total; the ePress row is then
		// keyed by super.getID().
		int result = super.insertDB(db);

		StringBuffer command = new StringBuffer( "INSERT INTO ePress ( DocumentID, ePressPublisherID, PublishingDate, Archive, Version ) VALUES ( " );
		command.append("'" + super.getID() + "', ");
		command.append("'" + this.ePressPublisherID + "', ");
		// The default date is stored as NULL, and every other value, numbers included, is written
		// as a quoted literal.
		if (this.publishingDate.equals(DEFAULT_DATE)) command.append("NULL, ");
		else
			command.append("'" + DateUtility.format(this.publishingDate) + "', ");
		command.append("'" + this.archive + "', ");
		command.append("'" + this.getVersion() + "' ) ;");
		result += db.executeSQLUpdate(command.toString());

		// Every relation is inserted regardless of its command code, and each count is added to
		// the result.
		if (this.ePressAuthorRelations != null)
		{
			Iterator iterator = this.ePressAuthorRelations.iterator();
			while (iterator.hasNext())
			{
				RelationEPressAuthorBean relationEPressAuthor = (RelationEPressAuthorBean) iterator.next();
				result += relationEPressAuthor.insertDB(db);
			}
		}
		return result;
	}

	/**
	 * Method that removes ePress from database.
	 *
	 * @param db	DBHandlerBase object
	 * @return	Number of affected rows in database.
	 */
	public int deleteDB(DBHandlerBase db) throws SQLException
	{
		// Deletes in the order parent, ePress row, relations; the returned count covers only the
		// ePress row, because the counts from the parent and relation deletes are discarded.
		super.deleteDB(db);

		StringBuffer command = new StringBuffer("DELETE FROM ePress ");
		command.append("WHERE DocumentID=" + this.getID() + ";");
		int result = db.executeSQLUpdate(command.toString());

		Iterator i = this.ePressAuthorRelations.iterator();
		while(i.hasNext()) {
			RelationEPressAuthorBean epress_author = (RelationEPressAuthorBean) i.next();
			epress_author.deleteDB(db);
		}

		return result;
	}

	/**
	 * String representation of an ePress document.
	 */
	public String toString()
	{
		// Appends the ePress fields and each relation's own toString below the parent text; the
		// size line is printed even when the list is empty.
		String string = super.toString();
		string += "----------------------------------------------\n";
		string += "ePressPublisher ID: " + this.ePressPublisherID + "\n";
		string += "Publishing date: " + this.publishingDate + "\n";
		string += "Archive: " + this.archive + "\n";
		string += "version: " + this.getVersion() + "\n";
		string += "------------ relations ePress author ------------\n";
			string += "size: "+this.ePressAuthorRelations.size()+"\n";
			if(this.ePressAuthorRelations.size()>0)
			{
				Iterator i = this.ePressAuthorRelations.iterator();
				while(i.hasNext()){
					string+=(i.next().toString());
				}
			}
		string += "--------------------------------------------------";
		return string;
	}

	/**
	 * Method checks if ePress document is empty.
	 *
	 * @return	<code>true</code> if this document and its parent class hold
	 *				only empty values.
	 */
	public boolean isEmpty()
	{
		// True only when the parent is empty, every ePress field is at its unset value and the
		// relation list is empty; here the date must be null, not the default date.
		if(super.isEmpty()) if((this.ePressPublisherID==0)&&(this.publishingDate==null)&&(this.archive==-1)&&(this.ePressAuthorRelations.isEmpty())) return true;
		return false;
	}

	/**
	 * Appends an HTML table of the ePress fields to the parent's HTML. The caption is picked by
	 * groups of type IDs, and a type ID outside every group gets no caption.
	 */
	public String toHTML()
	{
		String buf = super.toHTML();
		buf+="<table class=\"table\">";
		if(
			this.getTypeID()==40000||
			this.getTypeID()==45000||
			this.getTypeID()==50000){
				buf+="<caption class=\"tableHeader\"> Podaci o ePress-u </caption>";
		}else if(
			this.getTypeID()==51000||
			this.getTypeID()==52000){
				buf+="<caption class=\"tableHeader\"> Podaci o ustavno-sudskom instruktoru </caption>";
		}else if(
			this.getTypeID()==55000||
			this.getTypeID()==60000||
			this.getTypeID()==65000){
				buf+="<caption class=\"tableHeader\"> Podaci o budžetskom inspektoru </caption>";
		}else if(
			this.getTypeID()==70000||
			this.getTypeID()==75000||
			this.getTypeID()==80000){
				buf+="<caption class=\"tableHeader\"> Podaci o poreskom inspektoru </caption>";
		}else if(
			this.getTypeID()==38000||
			this.getTypeID()==39000){
				buf+="<caption class=\"tableHeader\"> Podaci o pravnom instruktoru </caption>";
		}else if(
			this.getTypeID()==85000||
			this.getTypeID()==86000){
				buf+="<caption class=\"tableHeader\"> Podaci o carinskom inspektoru </caption>";
		}else if(
			this.getTypeID()==90000||
			this.getTypeID()==91000){
				buf+="<caption class=\"tableHeader\"> Podaci o instruktoru za finansijsko tržište </caption>";
		}else if(
			this.getTypeID()==92500||
			this.getTypeID()==93000){
				buf+="<caption class=\"tableHeader\"> Podaci o inspektoru </caption>";
		}
		buf+="<tr class=\"tableRow\"> <td class=\"rowTD\"> ID ePress glasnika </td> <td class=\"rowTD\">"+this.ePressPublisherID+"</td>";
		buf+="<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum objave </td> <td class=\"rowTD\">"+this.publishingDate+"</td>";
		buf+="<tr class=\"tableRow\"> <td class=\"rowTD\"> Arhiva </td> <td class=\"rowTD\">"+this.archive+"</td>";
		buf+="<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">"+this.getVersion()+"</td>";
		buf+="</table>";
		// The relation table is produced only when at least one relation exists.
		if(this.ePressAuthorRelations.size()>0) {
			buf+="<table class=\"table\">";
			buf+="<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"5\"> Relacija ePress autor ( "+this.ePressAuthorRelations.size()+" ) </td>";
			buf+="<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID EPress </td> <td class=\"rowTD\"> ID Autora </td> <td class=\"rowTD\"> Tip autora </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
			Iterator i = this.ePressAuthorRelations.iterator();
			while (i.hasNext()) {
				RelationEPressAuthorBean ePressAuthor = (RelationEPressAuthorBean) i.next();
				// When this document carries command 3, each relation is switched to command 3
				// before rendering. The change stays on the relation objects afterwards, so later
				// calls such as updateDB see command 3.
				if(this.getCommand()==COMMAND_REMOVE) ePressAuthor.setCommand(COMMAND_REMOVE);
				buf+=ePressAuthor.toHTML();
			}
		}
		buf+="</table>";
		return buf;

	}

	/**
	 * HTML representation of the ePress document attributes.
	 */
	public String printAttributes() {
		// Builds a full HTML page for display by querying the database for the publisher issue,
		// the column and its parent column, the authors and the user comment. Any exception that
		// escapes the inner handlers makes the method return an empty string.
		DBHandlerBase db = null;
		try {
			StringBuffer buff = new StringBuffer("");
			String type = "";
			String authorType = "";
			String ePressTitle = checkString(this.getTitle());
			String comment = checkString(this.getComment());
			String userComment = "";
			String ePress = "";

			// Maps the type ID to three labels: document kind, author label and publication name.
			// A type ID that is not listed leaves all three empty, so the page prints blank
			// values.
			switch ( this.getTypeID() ) {
				case 37000:
					type = "Vest";
					ePress = "Paragraf Info";
				break;
				case 38000:
					type = "Stručni komentar";
					authorType = "Autor";
					ePress = "Pravni instruktor";
				break;
				case 39000:
					type = "Pitanja i odgovori";
					authorType = "Autor odgovora";
					ePress = "Pravni instruktor";
				break;

				case 40000:
					type = "Vest";
					ePress = "e-Press";
				break;
				case 45000:
					type = "Stručni komentar";
					authorType = "Autor";
					ePress = "e-Press";
				break;
				case 50000:
					type = "Pitanja i odgovori";
					authorType = "Autor odgovora";
					ePress = "e-Press";
				break;
				case 51000:
					type = "Stručni komentar";
					authorType = "Autor/izvor";
					ePress = "Ustavno-sudski instruktor";
				break;
				case 52000:
					type = "Pitanja i odgovori";
					authorType = "Autor/izvor odgovora";
					ePress = "Ustavno-sudski instruktor";
				break;
				case 55000:
					type = "Vest";
					ePress = "Budžetski instruktor";
				break;
				case 60000:
					type = "Stručni komentar";
					authorType = "Autor";
					ePress = "Budžetski instruktor";
				break;
				case 65000:
					type = "Pitanja i odgovori";
					authorType = "Autor odgovora";
					ePress = "Budžetski instruktor";
				break;
				case 70000:
					type = "Vest";
					ePress = "Poresko-računovodstveni instruktor";
				break;
				case 75000:
					type = "Stručni komentar";
					authorType = "Autor";
					ePress = "Poresko-računovodstveni instruktor";
				break;
				case 80000:
					type = "Pitanja i odgovori";
					authorType = "Autor odgovora";
					ePress = "Poresko-računovodstveni instruktor";
				break;
				case 85000:
					type = "Stručni komentar";
					authorType = "Autor";
					ePress = "Carinski instruktor";
				break;
				case 86000:
					type = "Pitanja i odgovori";
					authorType = "Autor odgovora";
					ePress = "Carinski instruktor";
				break;
				case 90000:
					type = "Stručni komentar";
					authorType = "Autor";
					ePress = "Instruktor za finansijsko tržište";
				break;
				case 91000:
					type = "Pitanja i odgovori";
					authorType = "Autor odgovora";
					ePress = "Instruktor za finansijsko tržište";
				break;
				case 92500:
					type = "Stručni komentar";
					authorType = "Autor";
					ePress = "Inspektor";
				break;
				case 93000:
					type = "Pitanja i odgovori";
					authorType = "Autor odgovora";
					ePress = "Inspektor";
				break;
			}

			String pressDate = "";
			String rubric = "", parentRubric = "";
			String epressPublisher = ""; // ePress glasnik : broj
			List<String> authors = new ArrayList<String>();
			GregorianCalendar gregCalendar = new GregorianCalendar();
			gregCalendar.setTime( this.publishingDate );

			db = new DBHandlerBase();
			// set publishing date
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			// The date is printed as dd/MM/yyyy unless it equals this one fixed Date value, in
			// which case the field stays empty.
			if (!this.publishingDate.equals( new Date(-62135773199359L) )) pressDate = sdf.format( this.publishingDate );
			//ePress publisher
			try {
				// A found publisher row gives a Year / Number label, so Year 2010 and Number 5
				// give 2010 / 5; when no row is found, the label stays empty.
				ResultSet r = db.getEPressPublisher( this.ePressPublisherID );
				if ( r != null && r.next() ) epressPublisher += r.getInt("Year") + " / " + r.getInt("Number");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// The rubric text is assembled as mnemonic, then parent column name with a slash, then
			// column name. For example, mnemonic A, parent P and name B give A - P/B; the dash
			// appears only when both mnemonic and name exist.
			ResultSet r = db.getColumn( this.getColumnID() );
			String mnemonic = "";
			try{

				if (r.next()){
					if( r.getString("Mnemonic") != null ) mnemonic += checkString(r.getString("Mnemonic"));
					if( r.getString("Mnemonic") != null && r.getString("Name") != null ) mnemonic += " - ";
					if( r.getString("Name") != null ) rubric += checkString(r.getString("Name"));
				}
			}catch(Exception e){
				e.printStackTrace();
			}

			//set parent rubric
			try {
				// The parent column name gets a trailing slash so that it joins onto the column
				// name.
				r = db.getParentColumn( this.getColumnID() );
				if ( r.next() && r.getString("Name") != null  ) parentRubric = r.getString("Name") + "/";
			} catch(Exception e) {
				e.printStackTrace();
			}

			// set ePress authors
			try {
				// Only authors of the regular author type are listed.
				r = db.getAuthor(this.getID(), this.getTypeID(), RelationEPressAuthorBean.AUTHOR_TYPE_REGULLAR);
				int cnt = 0;
				while ( r != null && r.next() ) {
					authors.add( checkString(r.getString("Name")) );
					cnt++;
				}
				// With more than one author, every Autor in the label becomes Autori, so the
				// plural applies to each label variant set in the switch.
				if (cnt > 1) authorType = authorType.replaceAll("Autor", "Autori");
			} catch (Exception e) { e.printStackTrace(); }

			// For these type IDs the author label is replaced after the plural step, so the plural
			// never applies to them.
			if ( this.getTypeID() == 37000 || this.getTypeID() == 40000 || this.getTypeID() == 55000 || this.getTypeID() == 70000 ) authorType = "Izvor vesti";

			try {
				userComment = checkPrintingString( db.getUserComment( this.getID() ) );
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Head of represent table data in web page.
			buff.append("<html>");
			buff.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
			buff.append("<script language=JavaScript src='" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js'></script>");

			buff.append("</head>");
			buff.append("<body style=\"font-family : arial, helvetica\">");
			buff.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");

			buff.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\"  border=\"0\">" );
			buff.append( "<tr>" );
			buff.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>" );
			buff.append( "<td align=\"left\" valign=\"top\">" );
			buff.append( checkPrintingString(type) );
			buff.append( "</td>" );
			buff.append( "</tr>" );
			buff.append( "</table>" );

			buff.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			buff.append( "<tr>" );
			buff.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>" );
			buff.append( "<td align=\"left\" valign=\"top\"><b>" );
			buff.append( checkPrintingString(ePressTitle) );
			buff.append( "</b></td>" );
			buff.append( "</tr>" );
			buff.append( "</table>" );

			// The author row is left out for type IDs 40000, 55000 and 70000; type 37000 still
			// shows it under the replaced label.
			if (this.getTypeID() != 40000 && this.getTypeID() != 55000 && this.getTypeID() != 70000 ){
				buff.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
				buff.append( "<tr>" );
				buff.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + authorType + ":</i></b></td>" );
				buff.append( "<td align=\"left\" valign=\"top\">" );
	    			buff.append( checkPrintingString(addStringSet( authors )) );
				buff.append( "</td>" );
				buff.append( "</tr>" );
				buff.append( "</table>" );
			}

			buff.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			buff.append( "<tr>" );
			// The same three type IDs change the label of the rubric row here and of the
			// publishing date row further down.
			if (this.getTypeID() != 40000 && this.getTypeID() != 55000 && this.getTypeID() != 70000 ) buff.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>" );
			else buff.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip vesti:</i></b></td>" );
			buff.append( "<td align=\"left\" valign=\"top\">" );
			buff.append( checkPrintingString(mnemonic + parentRubric + rubric) );
			buff.append( "</td>" );
			buff.append( "</tr>" );
			buff.append( "</table>" );

			buff.append("<hr>");

			buff.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			buff.append( "<tr>" );
			buff.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Časopis:</i></b></td>" );
			buff.append( "<td align=\"left\" valign=\"top\">" );
			buff.append( checkPrintingString(ePress + " " + epressPublisher) );
			buff.append( "</td>" );
			buff.append( "</tr>" );
			buff.append( "</table>" );

			buff.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			buff.append( "<tr>" );
			if (this.getTypeID() != 40000 && this.getTypeID() != 55000 && this.getTypeID() != 70000 ) buff.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Objavljen:</i></b></td>" );
			else buff.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Objavljena:</i></b></td>" );
			buff.append( "<td align=\"left\" valign=\"top\">" );
			buff.append( checkPrintingString(pressDate) );
			buff.append( "</td>" );
			buff.append( "</tr>" );
			buff.append( "</table>" );

			// The package date row appears only when formatting succeeds; any exception is
			// swallowed and the row is left out.
			try {
				String packageDate = sdf.format( this.getPackageDate() );

				if (packageDate != null && !packageDate.isEmpty() ) {
					buff.append("<hr>");

					buff.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
					buff.append( "<tr>" );
					buff.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>" );
					buff.append( "<td align=\"left\" valign=\"top\">" );
					buff.append( checkPrintingString(packageDate) );
					buff.append( "</td>" );
					buff.append( "</tr>" );
					buff.append( "</table>" );
				}
			} catch (Exception e) {
			}

			buff.append("<hr>");

			buff.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			buff.append( "<tr>" );
			buff.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>" );
			buff.append( "<td align=\"left\" valign=\"top\">" );
			buff.append( checkPrintingString(comment) );
			buff.append( "</td>" );
			buff.append( "</tr>" );
			buff.append( "</table>" );

			buff.append("<hr>");
			buff.append( "<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" );
			buff.append( "<tr>" );
			buff.append( "<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>" );
			buff.append( "<td align=\"left\" valign=\"top\">" );
			buff.append( checkPrintingString(userComment) );
			buff.append( "</td>" );
			buff.append( "</tr>" );
			buff.append( "</table>" );

			buff.append("</td>");
			buff.append("</tr>");
			buff.append("</table>");

			// An archive value of 1 adds a note that the document is archived; any other value
			// adds a line break instead.
			if( this.getArchive() == 1 ) buff.append("<p class='normalitalic'> * Dokument je arhiviran</p> " );
			else {
				buff.append("<br/>");
			}
			buff.append("&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");

			buff.append("</body></html>");

			db.close();

			return buff.toString();

		} catch (Exception e) { e.printStackTrace(); if (db != null) db.close(); return new String(); }
	}

	/**
	 * Method that set ID of ePress publisher.
	 * @param ePressPublisherID ePress publisher ID
	 */
	public void setEPressPublisherID(int ePressPublisherID) {
		this.ePressPublisherID = ePressPublisherID;
	}

	/**
	 * Method that returns ID of ePress publisher.
	 *
	 * @return		ePress publisher ID
	 */
	public int getEPressPublisherID() {
		return this.ePressPublisherID;
	}

	/**
	 * Method that set EPressPublisherBean object.
	 * @param ePressPublisher EPressPublisherBean object
	 */
	public void setEPressPublisher(EPressPublisherBean ePressPublisher) {
		// Copies the ID of the given bean as well, so getEPressPublisherID and updateDB refer to
		// the same publisher as the stored bean.
		this.ePressPublisher = ePressPublisher;
		this.ePressPublisherID = ePressPublisher.getID();
	}

	/**
	 * Method that returns EPressPublisherBean object . First searches if we have call setEPressPublisher() before, if is not, it will call constructor and then return object.
	 *
	 * @return		ePress publisher
	 */
	public EPressPublisherBean getEPressPublisher() {
		// Without a stored bean, a new one is built from the ID on every call and is not kept, so
		// each call returns a different instance.
		if( this.ePressPublisher == null ) return new EPressPublisherBean( this.ePressPublisherID );
		return this.ePressPublisher;
	}

	/**
	 * Method that set value of an attribute "publishing date".
	 * @param publishingDate Publishing date value (represent the date on which document was published)
	 */
	public void setPublishingDate(Date publishingDate) {
		this.publishingDate = publishingDate;
	}

	/**
	 * Method that returns value of an attribute "publishing date" (represent the date on which document was published).
	 *
	 * @return		value of an attribute "publishing date"
	 */
	public Date getPublishingDate() {
		return this.publishingDate;
	}

	/**
	 * Method that set value of an attribute "archive".
	 *
	 * @param 		archive value of an attribute "archive"
	 */
	public void setArchive(int archive) {
		this.archive = archive;
	}

	/**
	 * Method that returns value of an attribute "archive"
	 *
	 * @return		Archive
	 */
	public int getArchive() {
		return this.archive;
	}

	/**
	 * Method that sets relations between authors and ePress document.
	 *
	 * @param ePressAuthorRelations	Relations ePress autor
	 */
	public void setEPressAuthorRelations(ArrayList<RelationEPressAuthorBean> ePressAuthorRelations) {
		// Stores the given list itself, so later changes made through either reference affect this
		// bean.
		this.ePressAuthorRelations = ePressAuthorRelations;
	}

	/**
	 * Method that returns relations between authors and ePress document.
	 *
	 * @return Relations ePress autor
	 */
	public ArrayList<RelationEPressAuthorBean> getEPressAuthorRelations() {
		// Returns the live list, not a copy; createDistinction adds relations to the result
		// through this getter.
		return this.ePressAuthorRelations;
	}

	/**
	 * Method that returns all of the authors of provided ePress.
	 * @return		array of authors objects
	 */
	public ArrayList<AuthorBean> getAuthors(){
		// Loads on first access when authors is null, which is also the case after deserialization
		// because the field is transient; that load replaces the relation list as well.
		if ( this.authors == null ) this.loadRelationAuthor();
		return this.authors;
	}

	/**
	 * Method that set array with authors objects representing all of the authors of this ePress document.
	 * @param authors Array list with authors objects
	 */
	public void setAuthors(ArrayList<AuthorBean> authors){
		// Stores the list without touching the relation list, so the two may no longer correspond
		// by index.
		this.authors = authors;
	}

	/**
	 * Method that updates version of this ePress document and all of versions of his ePress authors.
	 *
	 * @param 		db DBHandlerBase object
	 */
	public void updateVersion(DBHandlerBase db) throws SQLException
	{
		// Writes the version to the ePress row first, then lets the parent and each relation write
		// theirs; row counts are not checked.
		db.executeSQLUpdate("UPDATE ePress SET " + "Version=" + this.getVersion() + " WHERE DocumentID=" + this.getID() + ";");
		super.updateVersion(db);
		Iterator i = this.ePressAuthorRelations.iterator();
		while (i.hasNext())
		{
			RelationEPressAuthorBean relationEPressAuthor = (RelationEPressAuthorBean) i.next();
			relationEPressAuthor.updateVersion(db);
		}
	}

	/**
	 * Method that sets version of this ePress document and all of versions of his ePress' authors.
	 *
	 * @param 		version Version
	 */
	public void setVersion(int version){
		// Pushes the version down to every relation, so a later updateDB or updateVersion writes
		// the same version for all of them.
		super.setVersion(version);
		Iterator i = this.ePressAuthorRelations.iterator();
		while (i.hasNext())
		{
			RelationEPressAuthorBean relationEPressAuthor = (RelationEPressAuthorBean) i.next();
			relationEPressAuthor.setVersion(version);
		}

	}
}
