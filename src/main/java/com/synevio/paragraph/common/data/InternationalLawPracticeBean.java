/*
 * Maps one international law practice document onto its own InternationalLawPractice row and a
 * list of ePress–author relation rows, on top of the document state handled by DocumentBean.
 * Loading goes through loadDB, loadLiteDB or loadLiteDBFull, which call the base loader first and
 * then read this type's columns. Writing goes through insertDB, updateDB and deleteDB, which run
 * the base statement first and then touch this type's row and the relations. Each relation carries
 * a command code that updateDB turns into an insert (1), update (2) or delete (3), and
 * createDistinction builds a diff bean whose relations are tagged this way. The class can also
 * render itself as plain text, as an admin HTML table and as a printable HTML sheet assembled from
 * several extra database lookups.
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

/**
 * Equality, cloning and diffing cover the number, corrected number, creation date and the ordered
 * author relations, in addition to the base document state.
 */
public class InternationalLawPracticeBean extends DocumentBean {

	/**
	 * Used only for debug output of the number before rows are written.
	 */
	private static final Logger logger = Logger.getLogger(InternationalLawPracticeBean.class);



	public static final long serialVersionUID = 3000L;




	/**
	 * Attributes
	 */

	private String number = new String();

	/**
	 * Starts as an empty string, not null, so equals and createDistinction can call equals on it
	 * directly. Null means "matches the other side" in a createDistinction result, and updateDB
	 * leaves null columns out of its SET list.
	 */
	private String correctedNumber = new String();

	/**
	 * DEFAULT_DATE means "no date": insertDB and updateDB write it as SQL NULL, and the loaders
	 * replace it only when the column is non-null.
	 */
	private Date creationDate = DEFAULT_DATE;

	/**
	 * Relation rows for this document. Each element's command decides what updateDB does with it,
	 * and equals compares the list in order.
	 */
	private ArrayList<RelationEPressAuthorBean> authorRelations = new ArrayList<RelationEPressAuthorBean>();



	/**
	 * Transient attributes
	 */

	private transient ArrayList<AuthorBean> authors;
	



	public InternationalLawPracticeBean () {

	}



	/**
	 * Uses loadLiteDBFull only, so the author relation list stays empty here; loadDB or
	 * loadRelationAuthor must be called to fill it. An SQLException is printed and leaves a partly
	 * filled bean instead of propagating.
	 */
	public InternationalLawPracticeBean (final int internationallawPracticeID) {

		DBHandlerBase dbhb = new DBHandlerBase();

		try {

			loadLiteDBFull(dbhb.getInternationalLawPracticeFull(internationallawPracticeID));

		} catch ( SQLException ex ) {

			ex.printStackTrace();

		} finally {

			// Closing in finally releases the handler even when the load throws.
			dbhb.close();

		}

	}



	/**
	 * Copies only the base document state, so the practice fields keep their defaults and the
	 * relation list starts empty. createDistinction uses this to wrap the base diff.
	 */
	public InternationalLawPracticeBean (final DocumentBean inputDocumentBean) {

		super(inputDocumentBean);

	}





	/**
	 * Deep-copies the relation list, so changes to the copy's relations, including their command
	 * codes, do not reach the source. The transient authors list is not copied.
	 */
	public InternationalLawPracticeBean (final InternationalLawPracticeBean inputPracticeBean) {

		super(inputPracticeBean);

		this.setNumber(inputPracticeBean.getNumber());
		this.setCorrectedNumber(inputPracticeBean.getCorrectedNumber());
		this.setCreationDate(inputPracticeBean.getCreationDate());

		final Iterator itrEPressAuthorRelation = inputPracticeBean.authorRelations.iterator();

		this.authorRelations = new ArrayList<RelationEPressAuthorBean>();

		while ( itrEPressAuthorRelation.hasNext() ) {

			this.authorRelations.add(new RelationEPressAuthorBean((RelationEPressAuthorBean) itrEPressAuthorRelation.next()));

		}

	}





	@Override
	public DocumentBean clone () throws CloneNotSupportedException {

		// Delegates to the copy constructor, so the clone gets its own relation objects.
		return new InternationalLawPracticeBean(this);

	}





	/**
	 * Compares number, corrected number, creation date text and the author relations pairwise by
	 * position, then defers to the base equals. The same relations in a different order therefore
	 * count as different. Dates are compared through toString, so two dates in the same second are
	 * equal.
	 */
	@Override
	public boolean equals (final Object object) {

		if ( ! ( object instanceof InternationalLawPracticeBean ) ) { return false; }

		InternationalLawPracticeBean inputPracticeBean = (InternationalLawPracticeBean) object;

		if ( this.number == null ? inputPracticeBean.getNumber() != null : ! this.number.equals(inputPracticeBean.getNumber()) ) { return false; }

		if ( this.correctedNumber == null ? inputPracticeBean.getCorrectedNumber() != null : ! this.correctedNumber.equals(inputPracticeBean.getCorrectedNumber()) ) { return false; }

		if ( this.creationDate == null ? inputPracticeBean.getCreationDate() != null : ( inputPracticeBean.getCreationDate() == null || ! this.creationDate.toString().equals(inputPracticeBean.getCreationDate().toString()) ) ) { return false; }

		int size = this.authorRelations.size();

		if ( size != inputPracticeBean.getAuthorRelations().size() ) { return false; }

		for ( int i = 0; i < size; i++ ) {

			if ( ! this.authorRelations.get(i).equals(inputPracticeBean.getAuthorRelations().get(i)) ) { return false; }

		}

		return super.equals(inputPracticeBean);

	}





	/**
	 * Builds a diff of this bean against the input. Each scalar field holds this bean's value
	 * where the two differ and null where they match. Relations are matched on ePress ID, author
	 * ID and author type: those only in the input are copied with command 3, those only in this
	 * bean with command 1, and shared ones are left out. Example: this = {A, B}, input = {B, C}
	 * gives a result holding C tagged 3 and A tagged 1, so updateDB on the result deletes C and
	 * inserts A.
	 */
	public InternationalLawPracticeBean createDistinction (final InternationalLawPracticeBean inputPracticeBean) {

		// The base diff is taken first and wrapped, so the result starts with the base differences
		// and an empty relation list.
		final InternationalLawPracticeBean createdPracticeBean = new InternationalLawPracticeBean(super.createDistinction(inputPracticeBean));

		if ( this.number != null && ! this.number.equals(inputPracticeBean.getNumber()) ) {

			createdPracticeBean.setNumber(this.number);

		} else {

			createdPracticeBean.setNumber(null);

		}

		if ( this.correctedNumber != null && ! this.correctedNumber.equals(inputPracticeBean.getCorrectedNumber()) ) {

			createdPracticeBean.setCorrectedNumber(this.correctedNumber);

		} else {

			createdPracticeBean.setCorrectedNumber(null);

		}

		if ( ! this.creationDate.toString().equals(inputPracticeBean.getCreationDate().toString()) ) {

			createdPracticeBean.setCreationDate(this.creationDate);

		} else {

			createdPracticeBean.setCreationDate(null);

		}

		Iterator itrEPressAuthorRelation = inputPracticeBean.getAuthorRelations().iterator();

		RelationEPressAuthorBean currentEPressAuthorRelation;

		while ( itrEPressAuthorRelation.hasNext() ) {

			currentEPressAuthorRelation = (RelationEPressAuthorBean) itrEPressAuthorRelation.next();

			if ( this.getRelationAuthor( currentEPressAuthorRelation.getEPressID(), currentEPressAuthorRelation.getAuthorID(), currentEPressAuthorRelation.getAuthorType() ) == null ) {

				final RelationEPressAuthorBean newEPressAuthorRelation = new RelationEPressAuthorBean(currentEPressAuthorRelation);
				newEPressAuthorRelation.setCommand(COMMAND_REMOVE);

				createdPracticeBean.getAuthorRelations().add(newEPressAuthorRelation);

			}

		}

		itrEPressAuthorRelation = this.authorRelations.iterator();

		while ( itrEPressAuthorRelation.hasNext() ) {

			currentEPressAuthorRelation = (RelationEPressAuthorBean) itrEPressAuthorRelation.next();

			if ( inputPracticeBean.getRelationAuthor( currentEPressAuthorRelation.getEPressID(), currentEPressAuthorRelation.getAuthorID(), currentEPressAuthorRelation.getAuthorType() ) == null ) {

				final RelationEPressAuthorBean newEPressAuthorRelation = new RelationEPressAuthorBean(currentEPressAuthorRelation);
				newEPressAuthorRelation.setCommand(COMMAND_ADD);

				createdPracticeBean.getAuthorRelations().add(newEPressAuthorRelation);

			}

		}

		return createdPracticeBean;

	}



	/**
	 * Linear search that returns the first relation matching all three keys. Null means none,
	 * which createDistinction reads as "absent on this side".
	 */
	public RelationEPressAuthorBean getRelationAuthor ( final int ePressID, final int authorID, final int authorType ) {

		Iterator itrPressAuthor = this.authorRelations.iterator();

		RelationEPressAuthorBean pressAuthorRelation;

		while ( itrPressAuthor.hasNext() ) {

			pressAuthorRelation = (RelationEPressAuthorBean) itrPressAuthor.next();

			if ( ePressID == pressAuthorRelation.getEPressID() && authorID == pressAuthorRelation.getAuthorID() && authorType == pressAuthorRelation.getAuthorType() ) {

				return pressAuthorRelation;

			}

		}

		return null;

	}





	/**
	 * Full load: the base fields first, then this type's columns, then a second query for this
	 * document's relation rows.
	 */
	@Override
	public void loadDB (final ResultSet resultSet) throws SQLException {

		super.loadDB(resultSet);

		// The ID set here is the one the relation query below reads back through getID.
		this.setID(resultSet.getInt("DocumentID"));

		// Null columns are skipped, so the field keeps its default or earlier value instead of
		// becoming null.
		if ( resultSet.getString("Number") != null ) {

			this.setNumber(resultSet.getString("Number"));

		}

		if ( resultSet.getString("CorrectedNumber") != null ) {

			this.setCorrectedNumber(resultSet.getString("CorrectedNumber"));

		}

		if ( resultSet.getDate("CreationDate") != null ) {

			// Copied into a plain java.util.Date from the SQL date's millisecond value.
			this.setCreationDate(new Date(resultSet.getDate("CreationDate").getTime()));

		}

		DBHandlerBase dbhb = new DBHandlerBase();

		try {

		ResultSet rsRelations = dbhb.getEPressAuthorRelations(super.getID());

		RelationEPressAuthorBean currentEPressAuthorRelation;

		// If the handler returns no result set, the old relation list is kept; otherwise the list
		// is replaced, not merged.
		if ( rsRelations != null ) {

			this.authorRelations = new ArrayList<RelationEPressAuthorBean>();

			while ( rsRelations.next() ) {

				currentEPressAuthorRelation = new RelationEPressAuthorBean();

				currentEPressAuthorRelation.loadDB(rsRelations);

				this.authorRelations.add(currentEPressAuthorRelation);

			}

		}

		} finally {

			dbhb.close();

		}

	}





	/**
	 * Same scalar mapping as loadDB, without loading relations.
	 */
	@Override
	public void loadLiteDB (final ResultSet resultSet) throws SQLException {

		super.loadLiteDB(resultSet);

		this.setID(resultSet.getInt("DocumentID"));

		if ( resultSet.getString("Number") != null ) {

			this.setNumber(resultSet.getString("Number"));

		}

		if ( resultSet.getString("CorrectedNumber") != null ) {

			this.setCorrectedNumber(resultSet.getString("CorrectedNumber"));

		}

		if ( resultSet.getDate("CreationDate") != null ) {

			this.setCreationDate(new Date(resultSet.getDate("CreationDate").getTime()));

		}

	}





	/**
	 * Reads the same three values from a row whose column names for this type carry the
	 * InternationalLawPractice prefix. Relations are not loaded.
	 */
	@Override
	public void loadLiteDBFull (final ResultSet resultSet) throws SQLException {

		super.loadLiteDBFull(resultSet);

		this.setID(resultSet.getInt("DocumentID"));

		if ( resultSet.getString("InternationalLawPracticeNumber") != null ) {

			this.setNumber(resultSet.getString("InternationalLawPracticeNumber"));

		}

		if ( resultSet.getString("InternationalLawPracticeCorrectedNumber") != null ) {

			this.setCorrectedNumber(resultSet.getString("InternationalLawPracticeCorrectedNumber"));

		}

		if ( resultSet.getDate("InternationalLawPracticeCreationDate") != null ) {

			this.setCreationDate(new Date(resultSet.getDate("InternationalLawPracticeCreationDate").getTime()));

		}

	}





	/**
	 * Each row yields both a relation and its author, so authorRelations and authors are filled in
	 * step: index i of one belongs to index i of the other. Both lists are replaced, which
	 * discards earlier in-memory relation commands. After an SQLException they hold whatever rows
	 * were read before the failure.
	 */
	public void loadRelationAuthor () {

		DBHandlerBase dbhb = new DBHandlerBase();

		try {

			ResultSet resultSet = dbhb.getEPressAuthorFull(super.getID());

			this.authorRelations = new ArrayList<RelationEPressAuthorBean>();

			this.authors = new ArrayList<AuthorBean> ();

			while ( resultSet.next() ) {

				RelationEPressAuthorBean ePressAuthorRelation = new RelationEPressAuthorBean();

				AuthorBean authorBean = new AuthorBean();

				ePressAuthorRelation.loadDB(resultSet);

				authorBean.loadDBFull(resultSet);

				this.authorRelations.add(ePressAuthorRelation);

				this.authors.add(authorBean);

			}

		} catch ( SQLException ex ) {

			ex.printStackTrace();

		} finally {

			dbhb.close();

		}

	}



	/**
	 * Doubles single quotes so the value can be embedded in an SQL string literal.
	 */
	private static String escapeSql ( final String value ) {

		// A null value passes through as null.
		return value == null ? null : value.replace("'", "''");

	}



	/**
	 * Runs the base update, then a partial UPDATE of this type's row, then applies each relation's
	 * command. The return value sums this row's count and the relation counts, but not the base
	 * update's count.
	 */
	@Override
	public int updateDB ( DBHandlerBase dbhb ) throws SQLException {

		super.updateDB(dbhb);

		StringBuffer sb = new StringBuffer("UPDATE InternationalLawPractice SET ");

		logger.debug("Broj prakse :: "+number);

		// Only non-null fields go into the SET list, so a diff bean from createDistinction
		// rewrites just the columns that changed.
		if ( this.number != null ) { sb.append("Number='"+escapeSql(this.number)+"', "); }
		if ( this.correctedNumber != null ) { sb.append("CorrectedNumber='"+escapeSql(this.correctedNumber)+"', "); }
		// DEFAULT_DATE becomes CreationDate=NULL; any other date is written through
		// DateUtility.format.
		if ( this.creationDate != null ) { if ( this.creationDate.equals(DEFAULT_DATE) ) { sb.append("CreationDate=NULL, "); } else { sb.append("CreationDate='"+DateUtility.format(this.creationDate)+"', "); } }
		// A version of 0 is treated as unset and left out.
		if ( getVersion() != 0 ) { sb.append("Version="+getVersion()+", "); }

		int numberModified = 0;

		// A length above the bare prefix means at least one assignment was appended; otherwise no
		// UPDATE is sent at all.
		if ( sb.toString().length() > "UPDATE InternationalLawPractice SET ".length() ) {

			// Removes the last comma but keeps its trailing space, which separates the list from
			// WHERE. Example: "SET Number='12', " becomes "SET Number='12' WHERE DocumentID=7 ;".
			sb.deleteCharAt(sb.lastIndexOf(","));
			sb.append("WHERE DocumentID="+getID()+" ;");

			numberModified = dbhb.executeSQLUpdate(sb.toString());

		}

		Iterator itr;
		RelationEPressAuthorBean epa;

		if ( authorRelations != null ) {

			itr = authorRelations.iterator();

			while ( itr.hasNext() ) {

				epa = (RelationEPressAuthorBean) itr.next();

				// Any other command value leaves the relation untouched.
				switch ( epa.getCommand() ) {

				case COMMAND_ADD:
					numberModified += epa.insertDB(dbhb);
					break;
				case COMMAND_MODIFY:
					numberModified += epa.updateDB(dbhb);
					break;
				case COMMAND_REMOVE:
					numberModified += epa.deleteDB(dbhb);
					break;

				}

			}

		}

		return numberModified;

	}





	/**
	 * The type ID is set before the base insert so the base row is stored with it. The base insert
	 * runs first because this row's DocumentID is read from getID after it.
	 */
	@Override
	public int insertDB ( DBHandlerBase dbhb ) throws SQLException {

		setTypeID(20000);
		int numberModified = super.insertDB(dbhb);

		StringBuffer sb = new StringBuffer("INSERT INTO InternationalLawPractice ( DocumentID, Number, CorrectedNumber, CreationDate, Version ) VALUES ( ");

		sb.append("'"+super.getID()+"', ");
		logger.debug("Broj prakse :: "+number);
		sb.append("'"+escapeSql(number)+"', ");
		
		sb.append("'"+escapeSql(correctedNumber)+"', ");
		// DEFAULT_DATE is written as NULL, as in updateDB.
		if ( creationDate.equals(DEFAULT_DATE) ) { sb.append("NULL , "); } else { sb.append("'"+DateUtility.format(creationDate)+"', "); }
		sb.append("'"+getVersion()+"') ;");
		
		// widens the Number and CorrectedNumber columns before inserting document 78213
		if (sb.toString().startsWith("INSERT INTO InternationalLawPractice ( DocumentID, Number, CorrectedNumber, CreationDate, Version ) VALUES ( '78213'")) {
			ArrayList<String> alterQueryList=new ArrayList<String>();
			alterQueryList.add("alter table internationallawpractice alter column number varchar(1000);");
			alterQueryList.add("alter table internationallawpractice alter column correctednumber varchar(1000);");
            
			dbhb.executeArraySQLUpdate(alterQueryList);
		}
		
		// The count adds this row to the base insert's count.
		numberModified += dbhb.executeSQLUpdate(sb.toString());

		// Every relation is inserted whatever its command, unlike in updateDB.
		if ( authorRelations != null ) {

			Iterator itr = authorRelations.iterator();

			RelationEPressAuthorBean epa;

			while ( itr.hasNext() ) {

				epa = (RelationEPressAuthorBean) itr.next();

				numberModified += epa.insertDB(dbhb);

			}

		}

		return numberModified;

	}



	/**
	 * Deletes the base record, this type's row and every relation held in memory, without
	 * re-reading them. Only this type's row count is returned.
	 */
	@Override
	public int deleteDB ( DBHandlerBase dbhb ) throws SQLException {

		super.deleteDB(dbhb);

		int numberModified = dbhb.executeSQLUpdate("DELETE FROM InternationalLawPractice WHERE DocumentID="+getID()+";");

		Iterator itr;
		RelationEPressAuthorBean epa;

		if ( authorRelations != null ) {

			itr = authorRelations.iterator();

			while ( itr.hasNext() ) {

				epa = (RelationEPressAuthorBean) itr.next();
				epa.deleteDB(dbhb);

			}

		}

		return numberModified;

	}



	/**
	 * Plain-text dump of the base text, the practice fields and each relation's own toString.
	 */
	@Override
	public String toString () {

		String string = super.toString();
		string += "----------------------------------------------\n";
		string += "Number: "+number+"\n";
		string += "Corrected number: "+correctedNumber+"\n";
		string += "Creation date: "+creationDate+"\n";
		string += "version: "+getVersion()+"\n";
		string += "------------ relations ePress author ------------\n";
		string += "size: "+authorRelations.size()+"\n";

		if ( authorRelations.size() > 0 ) {

			final Iterator itrRelationDocument = authorRelations.iterator();

			while ( itrRelationDocument.hasNext() ) { string += itrRelationDocument.next(); }

		}

		string += "--------------------------------------------------";

		return string;

	}



	/**
	 * True only when the base is empty, all three scalars are null and there are no relations. A
	 * fresh bean starts with an empty string and DEFAULT_DATE, so it is not empty. A
	 * createDistinction result can be empty, because it nulls matching fields and adds no shared
	 * relations.
	 */
	@Override
	public boolean isEmpty() {

		if ( super.isEmpty() ) {

			if ( number == null && correctedNumber == null && creationDate == null && authorRelations.isEmpty() ) {

				return true;

			}

		} else { return false; }

		return false;

	}



	/**
	 * Appends an admin table of the practice fields and, when relations exist, one row per
	 * relation.
	 */
	@Override
	public String toHTML() {

		String text = super.toHTML();

		// -----------------------------------------------------------------------------------
		// practice base data
		// -----------------------------------------------------------------------------------

		text += "<table class=\"table\">";
		text += "<caption class=\"tableHeader\"> Podaci o sudskoj praksi </caption>";

		text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Broj prakse </td> <td class=\"rowTD\">"+number+"</td>";
		text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Prepravljeni broj </td> <td class=\"rowTD\">"+correctedNumber+"</td>";
		text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum objave </td> <td class=\"rowTD\">"+creationDate+"</td>";
		text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">"+getVersion()+"</td>";

		text += "</table>";

		// -----------------------------------------------------------------------------------
		// author
		// -----------------------------------------------------------------------------------

		if ( authorRelations.size() > 0 ) {

			text += "<table class=\"table\">";

			text += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"5\"> Relacija autor ( "+authorRelations.size()+" ) </td>";
			text += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Prakse </td> <td class=\"rowTD\"> ID Autora </td> <td class=\"rowTD\"> Tip autora </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";

			Iterator itrRelationAuthor = authorRelations.iterator();

			RelationEPressAuthorBean relationAuthor;

			while ( itrRelationAuthor.hasNext() ) {

				relationAuthor = (RelationEPressAuthorBean) itrRelationAuthor.next();

				// When this document's own command is 3, each relation is switched to command 3
				// before rendering. The relations in memory keep that command afterwards.
				if ( getCommand() == COMMAND_REMOVE ) {

					relationAuthor.setCommand(COMMAND_REMOVE);

				}

				text += relationAuthor.toHTML();

			}

		}

		text += "</table>";

		return text;

	}



	/**
	 * Builds a printable HTML sheet. It gathers column, parent column, scope, publishers, holders,
	 * related acts, authors and the user comment from the database, each in its own try, so a
	 * failing lookup leaves only that field blank. The values are then laid out as label/value
	 * tables. Any exception outside those blocks yields an empty string.
	 */
	@Override
	public String printAttributes() {

		DBHandlerBase dbhb = null;

		try {

		StringBuffer content = new StringBuffer("");

		String documentType = "Strana sudska praksa";
		
		String title2 = checkString(getTitle());
		String editorComment = checkString(getComment());
		String userComment = "";
		String kolona = "";
		String documentLevel = "";
		List<String> actHolder = new ArrayList<String>();
		String internationallawPracticeDate = "";
		List<String> authors = new ArrayList<String>();
		List<String> publisher = new ArrayList<String>();
		List<String> acts = new ArrayList<String>();
		String actPrefix = "Propis";
		String authorPrefix = "Autor sentence";
		
		dbhb = new DBHandlerBase();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		ResultSet rsTemp = null;
		
		//-------------------- Column --------------------
		rsTemp = dbhb.getColumn(getColumnID());
		// Uses the dd/MM/yyyy formatter declared above.
		if ( ! this.creationDate.equals(DEFAULT_DATE) ) { internationallawPracticeDate = sdf.format(this.creationDate); }
		String mnemonic = "";
		try {
			if (rsTemp.next()) {
				if (rsTemp.getString("Mnemonic") != null) {
					mnemonic += checkString(rsTemp.getString("Mnemonic"));
				}
				// The separator is added only when both parts exist. The rubric joins mnemonic,
				// parent path and column name in that order, so mnemonic M, parent P and column C
				// give "M - P/C".
				if (rsTemp.getString("Mnemonic") != null && rsTemp.getString("Name") != null) {
					mnemonic += " - ";
				}
				if (rsTemp.getString("Name") != null) {
					kolona += checkString(rsTemp.getString("Name"));
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		String parentColumn = "";
		try {
			rsTemp = dbhb.getParentColumn(getColumnID());
			if (rsTemp.next()) {	
				if (rsTemp.getString("Name") != null) {
					// The trailing slash joins the parent name to the column name in the rubric.
					parentColumn = rsTemp.getString("Name") + "/";
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// ------------------------------------------------
		
		//-------------------- Scope --------------------
		try {
			rsTemp = dbhb.getScope(getScopeID());
			if (rsTemp.next()) {
				documentLevel = checkString(rsTemp.getString("Title"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//-------------------------------------------------
		


		//-------------------- Publisher --------------------
		try {
			rsTemp = dbhb.getPublisherByDocument(getID());
			while (rsTemp.next()) {
				String thePublisher = checkString(rsTemp.getString("PublisherTypeName"));
				
				// Publisher group 4 shows only the year after the number; other groups show the
				// year and then the full date.
				if (rsTemp.getInt("PublisherTypePublisherGroup") == 4) {
					SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
					if (rsTemp.getString("PublisherNumber") != null) {
						thePublisher += ", broj " + rsTemp.getString("PublisherNumber"); 
					}
					if (rsTemp.getDate("PublisherDate") != null) {
						String tempDate = sdf2.format(new java.util.Date(rsTemp.getDate("PublisherDate").getTime()));
						thePublisher += "/" + tempDate;
					}
				} else {
					sdf = new SimpleDateFormat("dd/MM/yyyy");
					if (rsTemp.getString("PublisherNumber") != null) {
						thePublisher += ", broj " + rsTemp.getString("PublisherNumber"); 
					}
					if (rsTemp.getDate("PublisherDate") != null) {
						String tempDate=sdf.format(new java.util.Date(rsTemp.getDate("PublisherDate").getTime()));
						// Characters 6 to 9 of a dd/MM/yyyy string are the four year digits, so
						// this appends "/yyyy" followed by " od " and the full date.
						thePublisher += "/"+tempDate.substring(6,10);
						thePublisher += " od " + sdf.format(new java.util.Date(rsTemp.getDate("PublisherDate").getTime())); 
					}
				}
				publisher.add(thePublisher);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// ---------------------------------------------------
		

		// -------------------- Holder ---------------------
		try {
			rsTemp = dbhb.getHolderByDocument(getID());
			while (rsTemp.next()) {
				String holder = checkString(rsTemp.getString("HolderName"));
				actHolder.add(holder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// -------------------------------------------------


		// -------------------- Acts ------------------------
		try {
			rsTemp = dbhb.getDocumentsRelationsForActNodeOthers(getID(), false);
			int counter = 0;
			Set<Integer> documentIDs = new HashSet<Integer>();

			while (rsTemp.next()) {
				// The same document ID can appear on several rows; only the first titled row per
				// ID is used.
				if (documentIDs.contains(rsTemp.getInt("ID")) || rsTemp.getString("Title") == null) {
					continue;
				}
				documentIDs.add(rsTemp.getInt("ID"));

				String superAct = rsTemp.getString("Title");
				if (rsTemp.getString("SubTitle") != null) {
					superAct += " (" + rsTemp.getString("Subtitle") + ")";
				}
				
				// The counter includes acts dropped by the ListStyle bit 0x400 test below.
				counter++;
				if ((rsTemp.getInt("ListStyle") & 0x400) == 0) {
					acts.add(superAct);
				}
			}
			// More than one act turns the label "Propis" into "Propisi".
			if (acts.size() > 1) {
				actPrefix += "i";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// --------------------------------------------------
		
		//-------------------- Relation autor --------------------
		try {
			rsTemp = dbhb.getAuthor(getID(), getTypeID(), RelationEPressAuthorBean.AUTHOR_TYPE_REGULLAR);
			int counter = 0;
			// A null result set is treated as no authors.
			while (rsTemp != null && rsTemp.next()) {
				authors.add(checkString(rsTemp.getString("Name")));
				counter++;
			}
			// With two or more authors, "Autor" becomes "Autori" in the label.
			if (counter > 1) {
				authorPrefix = authorPrefix.replaceAll("Autor", "Autori");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//---------------------------------------------------------


		//-------------------- User comment --------------------
		try {
			userComment = checkPrintingString(dbhb.getUserComment(getID()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		//---------------------------------------------------------

		content.append("<html>");
		content.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
		content.append("<script language=JavaScript src='" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js'></script>");
		content.append("</head>");
		content.append("<body style=\"font-family : arial, helvetica\">");
		
		// ----------------- Basic data -------------------
		content.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");
		// ----------------- Document type -------------------
		content.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
		content.append("<tr>");
		content.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
		content.append("<td align=\"left\" valign=\"top\">");
		content.append(checkPrintingString(documentType));
		content.append("</td>");
		content.append("</tr>");		
		content.append("</table>");
		// ----------------- Title -------------------
		content.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
		content.append("<tr>");
		content.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
		content.append("<td align=\"left\" valign=\"top\"><b>");
		// The title line is the comma-joined holders, a colon, then the title.
		content.append(checkPrintingString(addStringSetWithCommas(actHolder)) + ": ");
		content.append(checkPrintingString(title2));
		content.append("</b></td>");
		content.append("</tr>");
		content.append("</table>");
		// ----------------- Rubric -------------------
		content.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
		content.append("<tr>");
		content.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>");
		content.append("<td align=\"left\" valign=\"top\">");
		content.append(checkPrintingString(mnemonic + parentColumn + kolona));
		content.append("</td>");
		content.append("</tr>");
		content.append("</table>");
		// ----------------- Document level -------------------
		content.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
		content.append("<tr>");
		content.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
		content.append("<td align=\"left\" valign=\"top\">");
		content.append(checkPrintingString(documentLevel));
		content.append("</td>");
		content.append("</tr>");		
		content.append("</table>");
		// -------------------------------------------------

		content.append("<hr>");
		
		// -------------------------------------------------
		// ----------------- Detailed -------------------
		// Holder
		content.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
		content.append("<tr>");
		content.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Poreklo:</i></b></td>");
		content.append("<td align=\"left\" valign=\"top\">");
		content.append(checkPrintingString(addStringSet(actHolder)));
		content.append("</td>");
		content.append("</tr>");		
		content.append("</table>");
		//-----------------------------------------------------------
		// Number
		content.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
		content.append("<tr>");
		content.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Broj:</i></b></td>");
		content.append("<td align=\"left\" valign=\"top\">");
		content.append(checkPrintingString(number));
		content.append("</td>");
		content.append("</tr>");		
		content.append("</table>");
		//-----------------------------------------------------------
		// Adopted
		content.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
		content.append("<tr>");
		content.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Doneta:</i></b></td>");
		content.append("<td align=\"left\" valign=\"top\">");
		content.append(checkPrintingString(internationallawPracticeDate));
		content.append("</td>");
		content.append("</tr>");		
		content.append("</table>");
		//-----------------------------------------------------------
		// Acts		
		content.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
		content.append("<tr>");
		content.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + actPrefix + ":</i></b></td>");
		content.append("<td align=\"left\" valign=\"top\">");
		content.append(checkPrintingString(addStringSet(acts)));
		content.append("</td>");
		content.append("</tr>");		
		content.append("</table>");
		//-----------------------------------------------------------
		// Publisher
		content.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
		content.append("<tr>");
		content.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Glasilo:</i></b></td>");
		content.append("<td align=\"left\" valign=\"top\">");
		content.append(checkPrintingString(addStringSet(publisher)));
		content.append("</td>");
		content.append("</tr>");		
		content.append("</table>");
		// -------------------------------------------------

		content.append("<hr>");

		// -------------------------------------------------
		// ----------------- Other -------------------
		// Author
		content.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
		content.append("<tr>");
		content.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + authorPrefix + ":</i></b></td>");
		content.append("<td align=\"left\" valign=\"top\">");
		content.append(checkPrintingString(addStringSet(authors)));
		content.append("</td>");
		content.append("</tr>");		
		content.append("</table>");
		// -------------------------------------------------
		// -----------------Inserted in database -----------
		try {
			// This is the dd/MM/yyyy formatter.
			String inDatabase = sdf.format(this.getPackageDate());
			if (inDatabase != null && !inDatabase.isEmpty()) {
				content.append("<hr>");
				content.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
				content.append("<tr>");
				content.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
				content.append("<td align=\"left\" valign=\"top\">");
				content.append(checkPrintingString(inDatabase));
				content.append("</td>");
				content.append("</tr>");		
				content.append("</table>");

			} 
		} catch( Exception e ) { } // the package date may be missing
		// -------------------------------------------------
		// ----------------- Comment--------------------
		// Editor comment
		content.append("<hr>");
		content.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
		content.append("<tr>");
		content.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
		content.append("<td align=\"left\" valign=\"top\">");
		content.append(checkPrintingString(editorComment));
		content.append("</td>");
		content.append("</tr>");		
		content.append("</table>");
		// User comment
		content.append("<hr>");
		content.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
		content.append("<tr>");
		content.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>");
		content.append("<td align=\"left\" valign=\"top\">");
		content.append(checkPrintingString(userComment));
		content.append("</td>");
		content.append("</tr>");		
		content.append("</table>");
		// -------------------------------------------------
		content.append("</td>");
		content.append("</tr>");		
		content.append("</table>");

		// -------------------------------------------------
		// ----------------- User comment edit link--------------------

		content.append("<br/>");
		content.append("&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");

		// -------------------------------------------------
		content.append("</body></html>");
		
		return content.toString();

		} catch ( Exception e ) { e.printStackTrace(); } finally { if ( dbhb != null ) { dbhb.close(); } }

		// Returned after any failure the outer try catches while building the sheet.
		return new String();

	}



	/**
	 * Writes the version to this type's row before the base version update.
	 */
	@Override
	public void updateVersion(DBHandlerBase dbhb) throws SQLException {

		dbhb.executeSQLUpdate("UPDATE InternationalLawPractice SET Version="+getVersion() + " WHERE DocumentID="+getID()+";");
		super.updateVersion(dbhb);

	}



	/**
	 * Setter/Getter implementation
	 */

	public String getNumber () {

		return number;

	}



	public void setNumber ( final String number ) {

		this.number = number;

	}



	public String getCorrectedNumber () {

		return correctedNumber;

	}



	public void setCorrectedNumber ( final String correctedNumber ) {

		this.correctedNumber = correctedNumber;

	}



	public Date getCreationDate () {

		return creationDate;

	}



	public void setCreationDate ( final Date creationDate ) {

		this.creationDate = creationDate;

	}



	/**
	 * Stores the given list itself, so later changes made through either reference are shared.
	 */
	public void setEPressAuthorRelations ( final ArrayList<RelationEPressAuthorBean> authorRelations ) {

		this.authorRelations = authorRelations;

	}



	public ArrayList<RelationEPressAuthorBean> getAuthorRelations () {

		return authorRelations;

	}



	/**
	 * Loads authors on first access through loadRelationAuthor, which also replaces
	 * authorRelations and drops any relation commands set in memory.
	 */
	public ArrayList<AuthorBean> getAuthors () {
		if (this.authors == null) {
			this.loadRelationAuthor();
		}
		return authors;
	}



	/**
	 * A non-null list stops getAuthors from reloading.
	 */
	public void setAuthors(ArrayList<AuthorBean> authors) {
		this.authors = authors;
	}

}
