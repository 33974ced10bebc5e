/*
 * Holds one negotiation chapter (ID, name, sort position) and writes it to the NegotiationChapter
 * table, using the version kept by CommandBean. The ID constructor fills the bean through loadDB
 * on its own handler, while insertDB, updateDB, deleteDB and updateVersion use a handler supplied
 * by the caller. createDistinction produces a bean in which a null name and a sort of -1 mean
 * "unchanged". updateDB and isEmpty read those same markers, so the three methods must stay in
 * step.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <p>
 * Java Bean klase NegotiationChapterBean sadrži sve atribute
 * potrebne za jedno pregovaračko poglavlje.
 * </p>
 * 
 * <p>
 * <b>Hijerarhija klase:</b>
 * 
 * <pre>
 * <b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;java.lang.Object</b> 
 *     \__<b>com.synevio.paragraph.common.data.CommandBean</b>
 *         \__<b>com.synevio.paragraph.common.data.NegotiationChapterBean</b>
 * </pre>
 * </p>
 * 
 * @see CommandBean
 */
public class NegotiationChapterBean extends CommandBean {

	public static final long serialVersionUID = 5001L;

	/**
	 * Identifikator poglavlja
	 * 
	 * @see NegotiationChapterBean#getID()
	 * @see NegotiationChapterBean#setID(int)
	 */
	private int ID;
	/**
	 * Naslov poglavlja
	 * 
	 * @see NegotiationChapterBean#getName()
	 * @see NegotiationChapterBean#setName(String)
	 */
	private String name = new String();
	/**
	 * Integer koji definiše poziciju poglavlja.
	 * 
	 * @see NegotiationChapterBean#getSort()
	 * @see NegotiationChapterBean#setSort(int)
	 */
	private int sort = -1; // ne definise poziciju

	/**
	 * Leaves ID 0, an empty name and sort -1, which means no position.
	 */
	public NegotiationChapterBean() {

	}

	/**
	 * Konstruktor sa parametrom
	 * 
	 * @param ID poglavlja ciji se podaci uzimaju iz baze podataka
	 */
	public NegotiationChapterBean(int ID) {

		// An ID of zero or below skips the database and keeps the defaults.
		if (ID <= 0) {
			return;
		}

		DBHandlerBase dbHandler = new DBHandlerBase();
		// An SQLException is printed and swallowed, and the handler is closed whether or not
		// loading succeeded.
		try {
			loadDB(dbHandler.getNegotiationChapter(ID));
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dbHandler.close();
		}

	}

	/**
	 * Dupli konstruktor
	 * 
	 * @param bean
	 */
	public NegotiationChapterBean(NegotiationChapterBean bean) {
		super(bean);
		setID(bean.getID());
		setName(bean.getName());
		setSort(bean.getSort());
	}

	/**
	 * @return broj insertovanih redova
	 */
	@Override
	public int insertDB(DBHandlerBase dbHandler) throws SQLException {
		// There is no column list, so the values, given in the order ID, name, sort, version, must
		// match the table's column order.
		StringBuffer query = new StringBuffer("INSERT INTO NegotiationChapter VALUES (");
		int nOfRowsInserted = 0;

		query.append("'" + getID() + "', ");
		query.append("'" + escapeSQL(getName()) + "', ");
		query.append("'" + getSort() + "', ");
		query.append("'" + getVersion() + "' ) ;");

		nOfRowsInserted += dbHandler.executeSQLUpdate(query.toString());

		return nOfRowsInserted;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof NegotiationChapterBean)) {
			return false;
		}
		NegotiationChapterBean bean = (NegotiationChapterBean) object;
		// equals is called on this bean's name, so the name must be non-null here; any remaining
		// state is compared by CommandBean.equals.
		if (ID == bean.getID() && name.equals(bean.getName()) && sort == bean.getSort()) {
			return super.equals(bean);
		}
		return false;
	}

	/**
	 * Funkcija za učitavanje NegotiationChapter elementa iz baze podataka.
	 * 
	 * @param result	rezultat zahtjeva iz baze podataka
	 * @throws SQLException
	 */
	public void loadDBFull(ResultSet result) throws SQLException {

		// Reads the same three columns as loadDB and loadLiteDBFull; no version column is read.
		if (result.isBeforeFirst()) {
			result.next();
		}

		setID(result.getInt("ID"));
		setName(result.getString("Name"));
		setSort(result.getInt("Sort"));
	}

	/**
	 * Funkcija za učitavanje NegotiationChapter elementa iz baze podataka.
	 * 
	 * @param result	rezultat zahtjeva iz baze podataka
	 * @throws SQLException
	 */
	public void loadLiteDBFull(ResultSet result) throws SQLException {

		if (result.isBeforeFirst()) {
			result.next();
		}

		setID(result.getInt("ID"));
		setName(result.getString("Name"));
		setSort(result.getInt("Sort"));
	}

	/**
	 * Funkcija Bean klase za učitavanje poglavlja iz baze podataka.
	 * 
	 * @param result rezultat zahtjeva iz baze podataka
	 */
	@Override
	public void loadDB(ResultSet result) throws SQLException {

		// Moves a fresh cursor to its first row, while a cursor already on a row is read in place.
		// This lets a caller step through rows and call this method once per row.
		if (result.isBeforeFirst()) {
			result.next();
		}

		setID(result.getInt("ID"));
		setName(result.getString("Name"));
		setSort(result.getInt("Sort"));
	}

	/**
	 * Kreira bean sa razlikama u odnosu na poslani bean.
	 * 
	 * @param bean
	 * @return bean sa razlikama
	 */
	public NegotiationChapterBean createDistinction(NegotiationChapterBean bean) {

		// The distinction keeps this ID. The name becomes null when equal, and sort stays at its
		// -1 default when equal. For example, equal names with sort 3 here against 4 in the
		// argument give name null and sort 3. The version is not set.
		NegotiationChapterBean distinction = new NegotiationChapterBean();

		// setID
		distinction.setID(ID);

		// setName
		if (name != null && !name.equals(bean.getName())) {
			distinction.setName(name);
		} else {
			distinction.setName(null);
		}

		// setSort
		if (sort != bean.getSort()) {
			distinction.setSort(sort);
		}

		return distinction;
	}

	/**
	 * Metoda za updateovanje poglavlja u bazi podataka.
	 * 
	 * @param dbHandler database handler
	 * @return broj pogođenih redova
	 */
	@Override
	public int updateDB(DBHandlerBase dbHandler) throws SQLException {
		StringBuffer query = new StringBuffer("UPDATE NegotiationChapter SET ");
		int nOfRowsUpdated = 0;

		if (name != null) {
			query.append("Name='" + escapeSQL(name) + "', ");
		}

		// A sort of -1 means unset and is left out; a version of 0 is likewise left out below.
		if (sort != -1) {
			query.append("Sort='" + sort + "', ");
		}

		if (getVersion() != 0) {
			query.append("Version='" + getVersion() + "', ");
		}

		// When nothing was appended, no SQL runs and 0 is returned. This happens, for example,
		// with a distinction whose name and sort were equal and whose version is 0.
		if (query.toString().length() <= "UPDATE NegotiationChapter SET ".length()) {
			return 0;
		}

		/* uklanja se posljednji zarez. */
		query.deleteCharAt(query.lastIndexOf(","));

		// Deleting the last comma leaves its trailing space, which separates the SET list from
		// WHERE.
		query.append("WHERE ID='" + getID() + "';");

		nOfRowsUpdated += dbHandler.executeSQLUpdate(query.toString());

		return nOfRowsUpdated;
	}

	/**
	 * Metoda povlačenja brisanja iz baze podataka.
	 * Brišu se poglavlja sa odgovarajućim ID redom tabele.
	 * 
	 * @param dbHandler database handler interfejs 
	 * @return broj pogođenih redova
	 * @throws SQLException
	 */
	@Override
	public int deleteDB(DBHandlerBase dbHandler) throws SQLException {
		int nOfRowsDeleted = 0;

		// Removes every NegotiationChapter row with this ID and returns the driver's count.
		nOfRowsDeleted += dbHandler.executeSQLUpdate("DELETE FROM NegotiationChapter WHERE ID=" + getID() + ";");

		return nOfRowsDeleted;
	}

	/**
	 * toString meteda za string conversion sa ispisom
	 * svih identifikatora specifučnih za entitet poglavlja.
	 */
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

		superStr += "ID: " + ID + "\n";
		superStr += "name: " + name + "\n";
		superStr += "sort: " + sort + "\n";
		superStr += "version: " + getVersion() + "\n";
		superStr += "--------------------------------------------------";

		return superStr;
	}

	/**
	 * Provjera da li je bean prazan, odnosno da li varijable (name) i (sort)
	 * imaju vrijednosti koje znace da nisu postavljene.
	 * @return provjera da li je bean prazan
	 */
	@Override
	public boolean isEmpty() {
		// Uses the same markers as updateDB but ignores version, so a bean that counts as empty
		// here can still make updateDB write Version alone.
		if (name == null && sort == -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Metoda za kreiranje HTML koda.
	 * @return kreiran HTML
	 */
	@Override
	public String toHTML() {
		String superStr = super.toHTML();

		superStr += "<table class=\"table\">";
		superStr += "<caption class=\"tableHeader\"> Podaci o poglavlju </caption>";
		superStr += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID pregovaračkog poglavlja </td> <td class=\"rowTD\">"
				+ ID + "</td>";
		superStr += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Ime pregovaračkog poglavlja </td> <td class=\"rowTD\">"
				+ escapeHTML(name) + "</td>";
		superStr += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Pozicija (sort) pregovaračkog poglavlja </td> <td class=\"rowTD\">"
				+ sort + "</td>";
		superStr += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion()
				+ "</td>";

		superStr += "</table>";

		superStr += "</table>";

		return superStr;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public int getID() {
		return ID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getSort() {
		return sort;
	}

	/**
	 * Metoda za upate verzije.
	 * Povlači po zahtjevu update za odredjeno polje verzije tačno definisanog poglavlja.
	 * 
	 * @param dbHandler
	 * @throws SQLException
	 */
	@Override
	public void updateVersion(DBHandlerBase dbHandler) throws SQLException {
		// Writes only the Version column for this ID, independently of updateDB.
		dbHandler.executeSQLUpdate("UPDATE NegotiationChapter SET Version='" + getVersion() + "' WHERE ID="
				+ getID() + ";");

	}

	/**
	 * Udvostrucava apostrofe kako vrijednost ne bi mogla izmijeniti SQL upit.
	 */
	protected static String escapeSQL(String value) {
		// Doubles each apostrophe, so "it's" becomes "it''s"; null returns null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Pretvara specijalne HTML znakove u entitete za ispis kao tekst.
	 */
	private static String escapeHTML(String value) {
		// Null returns null. Otherwise &, <, >, " and ' are replaced one by one with their
		// entities.
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
