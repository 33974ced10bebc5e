/*
 * Represents one parent-child link between negotiation chapters as a row of the
 * NegotiationChapterTree table, located by the child chapter ID. insertDB, updateDB, deleteDB and
 * updateVersion build SQL text and run it on the caller's handler, while loadDB reads one row from
 * a ResultSet. createDistinction and updateDB both treat 0 as the "unchanged" value for each ID,
 * so updateDB never writes an ID of 0.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 
 * <p>
 * Bean predstavlja hijerarhijsku relaciju pregovaračkog poglavlja
 * sa njegovim nadpoglavljem.
 * </p>
 * 
 * <p>
 * <b>Hijerarhija klase:</b>
 * 
 * <pre>
 * <b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;java.lang.Object</b> 
 *     \__<b>com.synevio.paragraph.common.data.CommandBean</b>
 *         \__<b>com.synevio.paragraph.common.data.NegotiationChapterTreeBean</b>
 * </pre>
 * 
 * </p>
 * 
 * @see CommandBean
 */
public class NegotiationChapterTreeBean extends CommandBean {

	public static final long serialVersionUID = 5002L;

	/**
	 * ID podpoglavlja.
	 * 
	 * @see getChildID
	 * @see setChildID
	 */
	private int childID;

	/**
	 * ID nadpoglavlja.
	 * 
	 * @see getParentID
	 * @see setParentID
	 */
	private int parentID;

	/**
	 * Both IDs start at 0, the value that updateDB treats as unset.
	 */
	public NegotiationChapterTreeBean() {

	}

	/**
	 * Dupli konstruktor
	 * 
	 * @param bean
	 */
	public NegotiationChapterTreeBean(NegotiationChapterTreeBean bean) {
		super(bean);
		setChildID(bean.getChildID());
		setParentID(bean.getParentID());
	}

	/**
	 * @return broj insertovanih redova.
	 */
	@Override
	public int insertDB(DBHandlerBase dbHandler) throws SQLException {
		// There is no column list, so the values are given in the order child ID, parent ID,
		// version and must match the table's column order.
		StringBuffer query = new StringBuffer("INSERT INTO NegotiationChapterTree VALUES (");
		int nOfRowsInserted = 0;

		query.append("'" + getChildID() + "', ");
		query.append("'" + getParentID() + "', ");
		query.append("'" + getVersion() + "' ) ;");

		nOfRowsInserted += dbHandler.executeSQLUpdate(query.toString());

		return nOfRowsInserted;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof NegotiationChapterTreeBean)) {
			return false;
		}
		NegotiationChapterTreeBean bean = (NegotiationChapterTreeBean) object;
		// Compares both IDs and then defers to CommandBean.equals for the rest.
		if (childID == bean.getChildID() && parentID == bean.getParentID()) {
			return super.equals(bean);
		}
		return false;
	}

	/**
	 * Metoda za učitavanje relacije
	 * iz baze podataka.
	 * 
	 * @param result	rezultat zahtjeva iz baze podataka
	 * @throws SQLException
	 */
	@Override
	public void loadDB(ResultSet result) throws SQLException {
		// A fresh cursor is moved to its first row; a cursor already on a row is read in place.
		if (result.isBeforeFirst()) {
			result.next();
		}

		setChildID(result.getInt("ChildChapterID"));
		setParentID(result.getInt("ParentChapterID"));
	}

	/**
	 * Kreira bean sa razlikama u odnosu na poslani bean.
	 * 
	 * @param bean
	 * @return bean sa razlikama
	 */
	public NegotiationChapterTreeBean createDistinction(NegotiationChapterTreeBean bean) {
		// The child ID is the row key and is always carried over; a matching parent stays 0. For
		// example, child 5 with parent 2 here against child 5 with parent 3 in the argument gives
		// child 5 and parent 2.
		NegotiationChapterTreeBean distinction = new NegotiationChapterTreeBean();

		// setChildID
		distinction.setChildID(childID);

		// setParentID
		if (parentID != bean.getParentID()) {
			distinction.setParentID(parentID);
		}

		return distinction;
	}

	/**
	 * @return broj pogođenih redova.
	 */
	@Override
	public int updateDB(DBHandlerBase dbHandler) throws SQLException {
		StringBuffer query = new StringBuffer("UPDATE NegotiationChapterTree SET ");
		int nOfRowsUpdated = 0;

		// IDs of 0 and a version of 0 are left out of the SET list.
		if (childID != 0) {
			query.append("ChildChapterID=" + childID + ", ");
		}

		if (parentID != 0) {
			query.append("ParentChapterID=" + parentID + ", ");
		}

		if (getVersion() != 0) {
			query.append("Version=" + getVersion() + ", ");
		}

		// When both IDs and the version are 0, returns 0 without running any SQL.
		if (query.toString().length() <= "UPDATE NegotiationChapterTree SET ".length()) {
			return 0;
		}

		query.deleteCharAt(query.lastIndexOf(","));

		// Every row with this child ID is updated; the trailing space left by the removed comma
		// separates the SET list from WHERE.
		query.append("WHERE ChildChapterID=" + getChildID() + ";");

		nOfRowsUpdated += dbHandler.executeSQLUpdate(query.toString());

		return nOfRowsUpdated;
	}

	/**
	 * Metoda brisanja iz baze podataka; brise se relacija
	 * podpoglavlja sa datim ID-em.
	 * 
	 * @param dbHandler
	 */
	@Override
	public int deleteDB(DBHandlerBase dbHandler) throws SQLException {
		int nOfRowsDeleted = 0;

		// Removes every row with this child ID, whatever its parent.
		nOfRowsDeleted += dbHandler.executeSQLUpdate("DELETE FROM NegotiationChapterTree WHERE ChildChapterID="
				+ childID + ";");

		return nOfRowsDeleted;
	}

	@Override
	public String toString() {
		String superStr = super.toString();

		// Reduces "package.Class@hash" to "Class: hash" before wrapping it in the dashed header.
		superStr = superStr.substring(superStr.lastIndexOf('.') + 1, superStr.indexOf('@')) + ": "
				+ superStr.substring(superStr.indexOf('@') + 1);

		superStr = "\n------------ " + superStr + " ------------\n";

		switch (getCommand()) {
			case COMMAND_ADD:
				superStr += "Command: ADD\n";
				break;
			case COMMAND_MODIFY:
				superStr += "Command: MODIFY\n";
				break;
			case COMMAND_REMOVE:
				superStr += "Command: REMOVE\n";
				break;
		}

		superStr += "child ID: " + childID + "\n";
		superStr += "parent ID: " + parentID + "\n";
		superStr += "version: " + getVersion() + "\n";
		superStr += "--------------------------------------------------";

		return superStr;
	}

	/**
	 * Metoda za kreiranje HTML koda.
	 */
	@Override
	public String toHTML() {
		String superStr = super.toHTML();

		superStr += "<table class=\"table\">";
		superStr += "<caption class=\"tableHeader\"> Dodavanje u stablo poglavlja </caption>";
		superStr += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Nadpoglavlja </td> <td class=\"rowTD\">"
				+ parentID + "</td>";
		superStr += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Podpoglavlja </td> <td class=\"rowTD\">"
				+ childID + "</td>";
		superStr += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion()
				+ "</td>";

		superStr += "</table>";

		superStr += "</table>";

		return superStr;
	}

	public void setChildID(int childID) {
		this.childID = childID;
	}

	public int getChildID() {
		return childID;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public int getParentID() {
		return parentID;
	}

	@Override
	public void updateVersion(DBHandlerBase dbHandler) throws SQLException {
		// Writes only the version, matched by child ID as in updateDB and deleteDB.
		dbHandler
				.executeSQLUpdate("UPDATE NegotiationChapterTree SET Version=" + getVersion()
						+ " WHERE ChildChapterID=" + childID + ";");

	}
}
