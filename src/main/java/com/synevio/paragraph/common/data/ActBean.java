/*
 * Maps one row of the Act table to a bean and keeps the act's hierarchy relations with it. The
 * load methods fill the fields from a ResultSet in three ways: the bare columns; the columns plus
 * the act type from a joined row; or the columns plus relations fetched through a second
 * DBHandlerBase. insertDB, updateDB and deleteDB write changes back with SQL built as text. Unset
 * values are marked by 0, -1, null or DEFAULT_DATE, and updateDB and isEmpty depend on those
 * markers. So a change set built by createDistinction can be tested with isEmpty and then applied
 * with updateDB. Version changes are passed on to every relation.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.util.DateUtility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * ActBean represents mapping for Act table in database.
 */
public class ActBean extends CommandBean {

	public static final long serialVersionUID = 2014L;
	
	public static final int ACTTYPE_LAW = 2;

	/////////////////////////
	// <code + db>         //
	/////////////////////////
	
	private int ID;
	
	/**
	 * 0 means no act type; updateDB leaves ActTypeID out of the SET list while this holds 0.
	 */
	private int actTypeID = 0;
	
	/**
	 * -1 marks an unset start type; updateDB skips it and toHTML prints it as null.
	 */
	private int actStartType = -1;
	
	/**
	 * Each date starts as DEFAULT_DATE, which insertDB and updateDB write as SQL NULL. A null date
	 * means no change instead, and updateDB leaves that column out.
	 */
	private Date startDate = DEFAULT_DATE;
	
	private Date signatureDate = DEFAULT_DATE;
	
	private Date ratificationDate = DEFAULT_DATE;
	
	private Date internationalStartDate = DEFAULT_DATE;
	
	private Date inUseDate = DEFAULT_DATE;
	
	private Date endDate = DEFAULT_DATE;
	
	/**
	 * collection of RelationHierarchyBean objects for the current act
	 */
	private ArrayList<RelationHierarchyBean> hierarchyRelations = new ArrayList<>();
	
	/**
	 * ActTypeBean for current act
	 */
	private transient ActTypeBean actType;
	
	/**
	 * collection of superact objects for current act.
	 */
	private transient ArrayList<ActBean> superActs = null;

	
	///////////////////
	// <constructor> //
	///////////////////
	
	public ActBean() {
		
	}
	
	/**
	 * copy constructor
	 * @param bean act bean to copy
	 */
	public ActBean(ActBean bean) {
		// Dates are copied by reference, so both beans share the same Date objects. The relations
		// below are copied one by one. actType and superActs are not carried over, so the copy
		// rebuilds them on demand.
		super(bean);
		setID( bean.getID() );
		setActTypeID( bean.getActTypeID() );
		setActStartType( bean.getActStartType() );
		setStartDate( bean.getStartDate() );
		setSignatureDate( bean.getSignatureDate() );
		setRatificationDate( bean.getRatificationDate() );
		setInternationalStartDate( bean.getInternationalStartDate() );
		setInUseDate( bean.getInUseDate() );
		setEndDate( bean.getEndDate() );

		Iterator<RelationHierarchyBean> it = bean.hierarchyRelations.iterator();
		hierarchyRelations = new ArrayList<RelationHierarchyBean>();
		while (it.hasNext()) {
			hierarchyRelations.add( new RelationHierarchyBean(it.next()) );
		}
	}
	
	/**
	 * Loads act data from database
	 * @param ID the act's code on the basis of which the extraction is performed
	 */
	public ActBean(int ID) {
		// A non-positive ID skips the query and leaves every field at its unset value.
		if (ID <= 0)
			return;
		
		DBHandlerBase db = new DBHandlerBase();
		try {
		    // The row is read by loadLiteDBFull, so it must carry the Act-prefixed act columns
		    // together with the act type columns.
		    ResultSet rs = db.getActFull(ID);
		    loadLiteDBFull(rs);
		} catch (SQLException ex) {
			// A failed query is only printed. The bean keeps whatever fields were set before the
			// failure, and the handler is still closed in finally.
			ex.printStackTrace();
		} finally {
		    db.close();
		}
    }
	
	/////////////////////
	// </constructor > //
	/////////////////////

	
	///////////
	// Equal //
	///////////
	
	@Override
	public boolean equals(Object object) {
		// The instanceof test also rejects null.
		if ( !(object instanceof ActBean) )
			return false;
		
		ActBean bean = (ActBean) object;
		
		if (ID != bean.getID())
			return false;
		
		if (actTypeID != bean.getActTypeID())
			return false;
		
		if (actStartType != bean.getActStartType())
			return false;
		
		// Dates are compared through Date.toString, which has second precision, so dates that
		// differ only in milliseconds count as equal.
		if ( !startDate.toString().equals(bean.getStartDate().toString()) )
			return false;
		
		if ( !signatureDate.toString().equals(bean.getSignatureDate().toString()) )
			return false;
		
		if ( !ratificationDate.toString().equals(bean.getRatificationDate().toString()) )
			return false;
		
		if ( !internationalStartDate.toString().equals(bean.getInternationalStartDate().toString()) )
			return false;
		
		if ( !inUseDate.toString().equals(bean.getInUseDate().toString()) )
			return false;
		
		if ( !endDate.toString().equals(bean.getEndDate().toString()) )
			return false;
		
		//hierarchyRelations
		int size = hierarchyRelations.size();
		// Relations must match in the same order, not merely as a set.
		if ( size != bean.getHierarchyRelations().size() )
			return false;
		for (int i = 0; i < size; i++) {
			if( !hierarchyRelations.get(i).equals( bean.getHierarchyRelations().get(i) ) )
				return false;
		}
		
		// Fields held by CommandBean are checked last, by its own equals.
		return super.equals(bean);
	}
	
	
	////////////////
	// <database> //
	////////////////
	
	@Override
	public int insertDB(DBHandlerBase db) throws SQLException {
		StringBuffer query = new StringBuffer();
		// The column order here must match the values appended below, one for one.
		query.append("INSERT INTO Act ( ID, ActTypeID, ActStartType, StartDate, SignatureDate, RatificationDate, InternationalStartDate, InUseDate, EndDate, Version ) VALUES ( ");

		query.append("'" + ID + "', ");
		query.append("'" + actTypeID + "', ");
		query.append("'" + actStartType + "', ");
		// DEFAULT_DATE becomes SQL NULL; any other date is formatted by DateUtility and quoted.
		if (startDate.equals(DEFAULT_DATE))
			query.append( "NULL, " );
		else
			query.append( "'" + DateUtility.format(startDate) + "', ");
		if (signatureDate.equals(DEFAULT_DATE))
			query.append( "NULL, " );
		else
			query.append( "'" + DateUtility.format(signatureDate) + "', ");
		if (ratificationDate.equals(DEFAULT_DATE))
			query.append( "NULL, " );
		else
			query.append( "'" + DateUtility.format(ratificationDate) + "', ");
		if (internationalStartDate.equals(DEFAULT_DATE))
			query.append( "NULL, " );
		else
			query.append( "'" + DateUtility.format(internationalStartDate) + "', ");
		if (inUseDate.equals(DEFAULT_DATE))
			query.append( "NULL, " );
		else
			query.append( "'" + DateUtility.format(inUseDate) + "', ");
		if (endDate.equals(DEFAULT_DATE))
			query.append( "NULL, " );
		else
			query.append( "'" + DateUtility.format(endDate) + "', ");
		query.append("'" + getVersion() + "') ;");
		
		// The act row is written before its relations. The returned count adds the rows changed by
		// each relation's insertDB to the act's own.
		int affected = db.executeSQLUpdate( query.toString() );
		
		//relations
		if (hierarchyRelations != null) {
			Iterator<RelationHierarchyBean> it = hierarchyRelations.iterator();
			while (it.hasNext())
				affected += it.next().insertDB(db);
		}
		
		return affected;
	}
	
	@Override
	public void loadDB(ResultSet rs) throws SQLException {
		// A fresh ResultSet is moved onto its first row. A cursor already on a row is read as it
		// stands, which lets callers step through rows themselves.
		if( rs.isBeforeFirst() ) rs.next();

		setID( rs.getInt("ID") );
		setActTypeID( rs.getInt("ActTypeID") );
		setActStartType( rs.getInt("ActStartType") );
		// A NULL column leaves the field as it was, normally DEFAULT_DATE. The java.sql.Date is
		// rewrapped as a plain java.util.Date.
		if ( rs.getDate("StartDate") != null)
			setStartDate( new Date( rs.getDate("StartDate").getTime() ) );
		if ( rs.getDate("SignatureDate") != null)
			setSignatureDate( new Date( rs.getDate("SignatureDate").getTime() ) );
		if ( rs.getDate("RatificationDate") != null)
			setRatificationDate( new Date( rs.getDate("RatificationDate").getTime() ) );
		if ( rs.getDate("InternationalStartDate") != null )
			setInternationalStartDate( new Date( rs.getDate("InternationalStartDate").getTime() ) );
		if ( rs.getDate("InUseDate") != null)
			setInUseDate( new Date( rs.getDate("InUseDate").getTime() ) );
		if ( rs.getDate("EndDate") != null)
			setEndDate( new Date( rs.getDate("EndDate").getTime() ) );
		
		// Relations come from a separate DBHandlerBase and query, so every call opens one extra
		// handler. The list is replaced only when that query returns a result.
		DBHandlerBase db = new DBHandlerBase();
		try {
		ResultSet result = db.getHierarchyRelations( getID() );
	    if (result !=null) {
	    	hierarchyRelations = new ArrayList<RelationHierarchyBean>();
	    	while( result.next() ) {
	    		RelationHierarchyBean h = new RelationHierarchyBean();
	    		h.loadDB(result);
	    		hierarchyRelations.add(h);
	    	}
	    }
		} finally {
	    db.close();
		}
	}
	
	/**
	 * loading act data from database without (heavy) collections
	 */
	public void loadLiteDB(ResultSet rs) throws SQLException {
		if( rs.isBeforeFirst() ) rs.next();
		// Stops without changing anything when the cursor already stands past the last row.
		if( rs.isAfterLast()  )	return;

		// Reads the same columns as loadDB but never touches hierarchyRelations or actType.
		setID( rs.getInt("ID") );
		setActTypeID( rs.getInt("ActTypeID") );
		setActStartType( rs.getInt("ActStartType") );
		if ( rs.getDate("StartDate") != null)
			setStartDate( new Date( rs.getDate("StartDate").getTime() ) );
		if ( rs.getDate("SignatureDate") != null)
			setSignatureDate( new Date( rs.getDate("SignatureDate").getTime() ) );
		if ( rs.getDate("RatificationDate") != null)
			setRatificationDate( new Date( rs.getDate("RatificationDate").getTime() ) );
		if ( rs.getDate("InternationalStartDate") != null )
			setInternationalStartDate( new Date( rs.getDate("InternationalStartDate").getTime() ) );
		if ( rs.getDate("InUseDate") != null)
			setInUseDate( new Date( rs.getDate("InUseDate").getTime() ) );
		if ( rs.getDate("EndDate") != null)
			setEndDate( new Date( rs.getDate("EndDate").getTime() ) );
	}
	
	/**
	 * loads the data from database without collections
	 * first part of ActBean as superact with RelationHierarchy
	 */
	public void loadLiteDBFull(ResultSet rs) throws SQLException {
		if( rs.isBeforeFirst() ) rs.next();
		if( rs.isAfterLast()  )	return;

		// Columns are read under Act-prefixed names, as in a joined row, so the same row can also
		// feed a relation bean and the act type.
		setID( rs.getInt("ActID") );
		setActTypeID( rs.getInt("ActTypeID") );
		setActStartType( rs.getInt("ActStartType") );
		if ( rs.getDate("ActStartDate") != null)
			setStartDate( new Date( rs.getDate("ActStartDate").getTime() ) );
		if ( rs.getDate("ActSignatureDate") != null)
			setSignatureDate( new Date( rs.getDate("ActSignatureDate").getTime() ) );
		if ( rs.getDate("ActRatificationDate") != null)
			setRatificationDate( new Date( rs.getDate("ActRatificationDate").getTime() ) );
		if ( rs.getDate("ActInternationalStartDate") != null )
			setInternationalStartDate( new Date( rs.getDate("ActInternationalStartDate").getTime() ) );
		if ( rs.getDate("ActInUseDate") != null)
			setInUseDate( new Date( rs.getDate("ActInUseDate").getTime() ) );
		if ( rs.getDate("ActEndDate") != null)
			setEndDate( new Date( rs.getDate("ActEndDate").getTime() ) );
		
		// The act type is read from that same row, so the row must also carry the columns that
		// ActTypeBean.loadDBFull expects.
		actType = new ActTypeBean();
		actType.loadDBFull(rs);
	}
	
	/**
	 * loads the super acts for current act with relation hierarchy
	 */
	public void loadSuperActs() {
		DBHandlerBase db = new DBHandlerBase();
		try {
			// Each row joins one hierarchy relation to its super act, so both beans are filled
			// from the same row. This keeps the two lists parallel: index i of superActs belongs
			// to index i of hierarchyRelations.
			ResultSet result = db.getHierarchyRelationsFull( getID() );
	    	// The previous relation list is discarded, so any unsaved command marks on it are
	    	// lost.
	    	hierarchyRelations = new ArrayList<RelationHierarchyBean>();
	    	superActs = new ArrayList<ActBean>();
	    	while( result.next() ) {
	    		RelationHierarchyBean h = new RelationHierarchyBean();
	    		ActBean a = new ActBean();
	    		h.loadDBFull(result);
	    		a.loadLiteDBFull(result);
	    		hierarchyRelations.add(h);
	    		superActs.add(a);
	    	}		    
		} catch (SQLException e) {
			// On failure the lists keep the rows read so far.
			e.printStackTrace();
		} finally {
		    db.close();
		}
	}
	
	/**
	 * Compare current object with the entered object by parameter.
	 * @param act object with which must compare the current object
	 * @return distinction of act objects
	 */
	public ActBean createDistinction(ActBean act) {
		// Only the ID is always copied. Fields that are equal in both acts keep their unset
		// markers (0, -1, null), so isEmpty and updateDB treat them as unchanged.
		ActBean distinction = new ActBean();
		distinction.setID( ID );
		
		if (actTypeID != act.getActTypeID() )
			distinction.setActTypeID( actTypeID );
		
		if (actStartType != act.getActStartType() )
			distinction.setActStartType( actStartType );
		
		// Unchanged dates are set to null rather than left at DEFAULT_DATE, because updateDB would
		// write DEFAULT_DATE as NULL and clear the column.
		if ( !startDate.toString().equals( act.getStartDate().toString() ) )
			distinction.setStartDate( startDate );
		else
			distinction.setStartDate( null );
		
		if ( !signatureDate.toString().equals( act.getSignatureDate().toString() ) )
			distinction.setSignatureDate( signatureDate );
		else
			distinction.setSignatureDate( null );
		
		if ( !ratificationDate.toString().equals( act.getRatificationDate().toString() ) )
			distinction.setRatificationDate( ratificationDate );
		else
			distinction.setRatificationDate( null );
		
		if ( !internationalStartDate.toString().equals( act.getInternationalStartDate().toString() ) )
			distinction.setInternationalStartDate( internationalStartDate );
		else
			distinction.setInternationalStartDate( null );
		
		if ( !inUseDate.toString().equals( act.getInUseDate().toString() ) )
			distinction.setInUseDate( inUseDate );
		else
			distinction.setInUseDate( null );
		
		if ( !endDate.toString().equals( act.getEndDate().toString() ) )
			distinction.setEndDate( endDate );
		else
			distinction.setEndDate( null );
		
		// Relations found here but not in act get command 1, those found only in act get command
		// 3, and those in both are left out. For example, this holding (5,7) and act holding (5,9)
		// yields (5,7) marked 1 and (5,9) marked 3, which updateDB then inserts and deletes.
		Iterator i = hierarchyRelations.iterator();
		while( i.hasNext() ) {
			RelationHierarchyBean relation = (RelationHierarchyBean)i.next();
		    if (act.getRelationHierarchy( relation.getSuperID(), relation.getSubID()) == null){
		        // Copies are marked, so neither source list is changed.
		        RelationHierarchyBean d = new RelationHierarchyBean(relation);
		        d.setCommand(COMMAND_ADD);
		        distinction.getHierarchyRelations().add(d);
		    }
		}
		
		i = act.getHierarchyRelations().iterator();
		while( i.hasNext() ) {
			RelationHierarchyBean relation = (RelationHierarchyBean)i.next();
		    if (getRelationHierarchy( relation.getSuperID(), relation.getSubID()) == null){
		        RelationHierarchyBean d = new RelationHierarchyBean(relation);
		        d.setCommand(COMMAND_REMOVE);
		        distinction.getHierarchyRelations().add(d);
		    }
		}
		return distinction;
	}
	
	/**
	 * Looks up the hierarchy relation with the given super and sub act codes in the current act object
	 * @return the found relation, null otherwise
	 */
	public RelationHierarchyBean getRelationHierarchy(int superID, int subID) {
		// Linear scan that returns the first relation whose super and sub IDs both match.
		Iterator it = hierarchyRelations.iterator();
		while (it.hasNext()) {
			RelationHierarchyBean el = ((RelationHierarchyBean)it.next());
			if (superID == el.getSuperID() && subID == el.getSubID()) {
				return el;
			}
		}
		return null;
	}
	
	@Override
	public int updateDB(DBHandlerBase db) throws SQLException {
		StringBuffer query = new StringBuffer();
		
		query.append("UPDATE Act SET ");
		
		// Each field is added only when it differs from its unset marker, so a bean from
		// createDistinction updates just the changed columns.
		if (actTypeID != 0)
			query.append( "ActTypeID=" + actTypeID + ", " );
		
		if (actStartType != -1)
			query.append( "ActStartType=" + actStartType + ", " );
		
		// null means leave the column alone; DEFAULT_DATE clears it to NULL.
		if (startDate != null){
			if (startDate.equals(DEFAULT_DATE))
				query.append( "StartDate=NULL, " );
			else
				query.append( "StartDate='" + DateUtility.format(startDate) + "', ");
		}
		if (signatureDate != null){
			if (signatureDate.equals(DEFAULT_DATE))
				query.append( "SignatureDate=NULL, " );
			else
				query.append( "SignatureDate='" + DateUtility.format(signatureDate) + "', ");
		}
		if (ratificationDate != null){
			if (ratificationDate.equals(DEFAULT_DATE))
				query.append( "RatificationDate=NULL, " );
			else
				query.append( "RatificationDate='" + DateUtility.format(ratificationDate) + "', ");
		}
		if (internationalStartDate != null){
			if (internationalStartDate.equals(DEFAULT_DATE))
				query.append( "InternationalStartDate=NULL, " );
			else
				query.append( "InternationalStartDate='" + DateUtility.format(internationalStartDate) + "', ");
		}
		if (inUseDate != null){
			if (inUseDate.equals(DEFAULT_DATE))
				query.append( "InUseDate=NULL, " );
			else
				query.append( "InUseDate='" + DateUtility.format(inUseDate) + "', ");
		}
		if (endDate != null){
			if (endDate.equals(DEFAULT_DATE))
				query.append( "EndDate=NULL, " );
			else
				query.append( "EndDate='" + DateUtility.format(endDate) + "', ");
		}
		// A version of 0 is treated as unset.
		if (getVersion() != 0)
			query.append( "Version=" + getVersion() + ", ");
		
		//if query has some conditions of update.
		int affected = 0;
		// Runs only if at least one column was appended. The trailing comma is removed and its
		// space is kept before WHERE. For example, with only actTypeID 4 and ID 12 the text
		// becomes UPDATE Act SET ActTypeID=4 WHERE ID=12;.
		if ( query.toString().length() > "UPDATE Act SET ".length() ) {
			query.deleteCharAt( query.lastIndexOf(",") );
			query.append( "WHERE ID=" + ID + ";" );
			affected = db.executeSQLUpdate( query.toString() );
		}
		
		//relation hierarchies
		Iterator it = hierarchyRelations.iterator();
		while (it.hasNext()) {
			RelationHierarchyBean obj = (RelationHierarchyBean) it.next();
			// Relation commands 1, 2 and 3 map to insert, update and delete; any other value, such
			// as an unmarked relation, is skipped. Relations are processed even when the act row
			// itself had nothing to update.
			switch ( obj.getCommand() ) {
			case COMMAND_ADD:
				affected += obj.insertDB(db);
				break;
			case COMMAND_MODIFY:
				affected += obj.updateDB(db);
				break;
			case COMMAND_REMOVE:
				affected += obj.deleteDB(db);
				break;
			}
		}
		
		return affected;
	}
	
	@Override
	public int deleteDB(DBHandlerBase db) throws SQLException {
		// The act row is deleted first, then the rows that point at it: document relations whose
		// source is this act, hierarchy relations where it is super or sub, and ending relations
		// where it is the ended act.
		int affected = db.executeSQLUpdate( "DELETE FROM Act WHERE ID=" + ID + " ;" );
		
		//delete document-act relation
		ResultSet rs = db.getDocumentRelationsByAct(ID);
		while (rs.next()) {
			RelationActPartBean bean = new RelationActPartBean();
			bean.loadDB(rs);
			// Only relations whose source act is this one are deleted, and their row counts are
			// not added to affected.
			if (bean.getActSourceID() == ID)
				bean.deleteDB(db);
		}
		
		//delete hierarchy relations
		affected += db.executeSQLUpdate( "DELETE FROM RelationHierarchy WHERE SuperActID=" + ID + " OR SubActID=" + ID + " ;" );
		
		//delete ending relations
		affected += db.executeSQLUpdate( "DELETE FROM RelationActEnding WHERE EndedActID=" + ID + " ;" );
		
		return affected;
	}
	
	//////////////////
	// </database > //
	//////////////////

	
	////////////
	// others //
	////////////
	
	@Override
	public String toString() {
		String id = super.toString();
		// Takes the text between the last dot and the @ as the class name and the text after the @
		// as the id. For example, com.synevio.paragraph.common.data.ActBean@1b6d3586 gives ActBean:
		// 1b6d3586. This expects super.toString to contain a dot before an @.
		id = id.substring(id.lastIndexOf('.') + 1, id.indexOf('@')) + ": " + id.substring(id.indexOf('@') + 1);
		String string = "\n------------ " + id + " ------------\n";
		// Commands 1, 2 and 3 print as ADD, MODIFY and REMOVE; any other value prints no command
		// line.
		switch ( getCommand() ) {
		case COMMAND_ADD:
			string += "Command: ADD\n";
			break;
		case COMMAND_MODIFY:
			string += "Command: MODIFY\n";
			break;
		case COMMAND_REMOVE:
			string += "Command: REMOVE\n";
			break;
		}
		string += "ID: " + ID + "\n";
		string += "Act type: " + actTypeID + "\n";
		string += "Act start type: " + actStartType + "\n";
		string += "Start date: " + startDate + "\n";
		string += "Signature date: " + signatureDate + "\n";
		string += "Ratification date: " + ratificationDate + "\n";
		string += "International start date: " + internationalStartDate + "\n";
		string += "In use date: " + inUseDate + "\n";
		string += "End date: " + endDate + "\n";
		string += "version: " + getVersion() + "\n";
		//hierarchy
		string += "------------ relations hierarchy ------------\n";
		string += "size: " + hierarchyRelations.size() + "\n";
		if ( hierarchyRelations.size() > 0 ) {
			Iterator it = hierarchyRelations.iterator();
			while ( it.hasNext() )
				string += it.next();
		}
		string += "--------------------------------------------------";
		return string;
	}
	
	@Override
	public boolean isEmpty() {
		// True only when every field holds the marker that createDistinction leaves for an
		// unchanged value and no relation differs. ID and version are not checked, so the
		// distinction of two identical acts is empty. A freshly built bean is not empty, because
		// its dates start at DEFAULT_DATE rather than null.
		if (actTypeID == 0
				&& actStartType == -1
				&& startDate == null
				&& signatureDate == null
				&& ratificationDate == null
				&& internationalStartDate == null
				&& inUseDate == null
				&& endDate == null
				&& hierarchyRelations.isEmpty()) {
			return true;
		}
		return false;
	}
	
	@Override
	public String toHTML() {
		String text = super.toHTML();
		text = text + "<table class=\"table\">";
		text = text + "<caption class=\"tableHeader\"> Podaci o propisu </caption>";
		text = text + "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Propisa </td> <td class=\"rowTD\">" + ID + "</td>";
		text = text + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Tip Propisa </td> <td class=\"rowTD\">" + actTypeID + "</td>";
		text = text + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Na\u010din stupanja na snagu </td>";
			// Start types 1 and 2 get text labels, 0 prints as 0, and anything else, including the
			// unset -1, prints as null.
			if (actStartType == 1)
				text = text + "<td class=\"rowTD\"> Stupa na snagu </td>";
			else if (actStartType == 2)
				text = text + "<td class=\"rowTD\"> Objavljen </td>";
			else if (actStartType == 0)
				text = text + "<td class=\"rowTD\"> 0 </td>";
			else
				text = text + "<td class=\"rowTD\"> null </td>";
		text = text + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum stupanja na snagu </td> <td class=\"rowTD\">" + startDate + "</td>";
		text = text + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum potpisa </td> <td class=\"rowTD\">" + signatureDate + "</td>";
		text = text + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum ratifikacije </td> <td class=\"rowTD\">" + ratificationDate + "</td>";
		text = text + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum stupanja me&#273unarodnog akta </td> <td class=\"rowTD\">" + internationalStartDate + "</td>";
		text = text + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum po&#269etka kori&#353&#263enja </td> <td class=\"rowTD\">" + inUseDate + "</td>";
		text = text + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum prestanka va&#382enja </td> <td class=\"rowTD\">" + endDate + "</td>";
		text = text + "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
		text = text + "</table>";
		
		//hierarchy relation
		if ( hierarchyRelations.size() > 0 ) {
			text = text + "<table class=\"table\">";
			text = text + "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija hijerarhija </td>";
			text = text + "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Natpropisa </td> <td class=\"rowTD\"> ID Podpropisa </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
			Iterator it = hierarchyRelations.iterator();
			while (it.hasNext()) {
				RelationHierarchyBean hierarchy = ((RelationHierarchyBean)it.next());
				// When the act is marked for removal, each relation is marked 3 as well before
				// rendering. This changes the relation objects themselves.
				if ( getCommand() == COMMAND_REMOVE )
					hierarchy.setCommand(COMMAND_REMOVE);
				text = text + hierarchy.toHTML();
			}
		}
		text = text + "</table>";
		
		return text;
	}
	
	//////////////
	// Getters: //
	//////////////
	
	/**
	 * @return act code
	 */
	public int getID() {
		return ID;
	}

	/**
	 * @return act type code
	 */
	public int getActTypeID() {
		return actTypeID;
	}

	/**
	 * @return ActTypeBean object for this act
	 */
	public ActTypeBean getActType() {
		// Without a loaded act type, this builds a new ActTypeBean from actTypeID on every call
		// and does not keep it.
		if( actType == null )
			return new ActTypeBean(actTypeID);
		return actType;
	}

	/**
	 * @return act start type code
	 */
	public int getActStartType() {
		return actStartType;
	}

	/**
	 * @return act date starting 
	 */
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * @return act date signature 
	 */
	public Date getSignatureDate() {
		return signatureDate;
	}

	/**
	 * @return act date ratification
	 */
	public Date getRatificationDate() {
		return ratificationDate;
	}

	/**
	 * @return act date of international start
	 */
	public Date getInternationalStartDate() {
		return internationalStartDate;
	}

	/**
	 * @return act date of start usage
	 */
	public Date getInUseDate() {
		return inUseDate;
	}

	/**
	 * @return act date of ending
	 */
	public Date getEndDate() {
		return endDate;
	}

	/**
	 * @return collection of RelationHierarchy objects for current act
	 */
	public ArrayList<RelationHierarchyBean> getHierarchyRelations() {
		return hierarchyRelations;
	}

	/**
	 * @return collection of superact objects
	 */
	public ArrayList<ActBean> getHierarchy() {
		// Loads super acts on first use, or after deserialization, since the field is transient.
		// The load also replaces hierarchyRelations.
		if ( superActs == null )
			loadSuperActs();
		return superActs;
	}
	
	//////////////
	// Setters: //
	//////////////
	
	/**
	 * set act code
	 */
	public void setID(int ID) {
		this.ID = ID;
	}

	/**
	 * set act type code
	 */
	public void setActTypeID(int actTypeID) {
		this.actTypeID = actTypeID;
	}

	/**
	 * set act type
	 */
	public void setActType(ActTypeBean bean) {
		actType = bean;
		// Keeps actTypeID in step with the given bean.
		actTypeID = bean.getID();
	}

	/**
	 * set act start type
	 */
	public void setActStartType(int actStartType) {
		this.actStartType = actStartType;
	}

	/**
	 * set date of act start
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * set date of act signature
	 */
	public void setSignatureDate(Date signatureDate) {
		this.signatureDate = signatureDate;
	}

	/**
	 * set date of act ratification
	 */
	public void setRatificationDate(Date ratificationDate) {
		this.ratificationDate = ratificationDate;
	}

	/**
	 * set date of internationals start
	 */
	public void setInternationalStartDate(Date internationalStartDate) {
		this.internationalStartDate = internationalStartDate;
	}

	/**
	 * set date of use start
	 */
	public void setInUseDate(Date inUseDate) {
		this.inUseDate = inUseDate;
	}

	/**
	 * set date of act ending
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * set collection of RelationHierarchy objects for current object
	 */
	public void setHierarchyRelations(ArrayList<RelationHierarchyBean> hierarchyRelations) {
		// The list is stored as given, not copied.
		this.hierarchyRelations = hierarchyRelations;
	}

	/**
	 * @param supers collection of superact objects
	 */
	public void setHierarchy(ArrayList<ActBean> supers) {
		superActs = supers;
	}

	@Override
	public void updateVersion(DBHandlerBase db) throws SQLException {
		// Writes the current version to the act row and then to each relation, so setVersion
		// should be called first.
		db.executeSQLUpdate( "UPDATE Act SET Version=" + getVersion() + " WHERE ID=" + getID() + ";" );
		
		Iterator it = hierarchyRelations.iterator();
		while (it.hasNext()) {
			((RelationHierarchyBean)it.next()).updateVersion(db);
		}
	}
	
	@Override
	public void setVersion(int version) {
		// Passes the same version to every relation in the list, which keeps the act and its
		// relations in step.
		super.setVersion(version);
		
		Iterator it = hierarchyRelations.iterator();
		while (it.hasNext()) {
			((RelationHierarchyBean)it.next()).setVersion(version);
		}
	}
	
}
