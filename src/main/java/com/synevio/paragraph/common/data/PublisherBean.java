package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.util.DateUtility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * objekat koji predstavlja objavu dokumenta u glasilu (publisher) i njegove atribute.
 * 
 */
public class PublisherBean extends CommandBean {

	/**
	 * Podrzava serijalizaciju definisanjem konstante.
	 */
	public static final long serialVersionUID = 2008L;

	/**
	 * ID, broj dokumenta u bazi.
	 */
	private int ID;

	/**
	 * ID tipa glasila.
	 */
	// todo: pogledati da li je ovo ID ref tabele PublisherType
	private int publisherTypeID = 0;

	/**
	 * broj glasila u kome je dokument objavljen.
	 */
	private String number = new String();

	/**
	 * Datum objavljivanja dokumenta u glasilu.
	 */
	private Date date = DEFAULT_DATE;

	/**
	 * Referenca na tip glasila.
	 */
	private transient PublisherTypeBean type;

	/**
	 * Podrazumevajuci konstruktor.
	 */
	public PublisherBean() {
	}

	/**
	 * Konstruktor koji ucitava objekat iz baze sa datim ID-jem.
	 * 
	 * @param ID ID PublisherBean objekta u bazi
	 */
	public PublisherBean(int ID) {
		// Kratki spoj:)
		if (ID <= 0)
			return;

		DBHandlerBase db = new DBHandlerBase();
		try {
			loadDBFull(db.getPublisherFull(ID));
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * kopirajuci konstruktor.
	 * 
	 * @param object referentni objekat
	 */
	public PublisherBean(PublisherBean object) {
		super(object);

		setID(object.getID());
		setPublisherTypeID(object.getPublisherTypeID());
		setNumber(object.getNumber());
		setDate(object.getDate());
	}

	/**
	 * Udvostrucava apostrofe da tekst ostane unutar SQL string literala.
	 */
	protected static String escapeSQL(String value) {
		if (value == null)
			return null;
		return value.replace("'", "''");
	}

	/**
	 * insertuje element u bazu podataka.
	 * 
	 * @param db objekat za komunikaciju sa bazom
	 * @return broj ucitanih redova
	 * @throws SQLException u slucaju greske prilikom konekcije
	 */
	public int insertDB(DBHandlerBase db) throws SQLException {

		StringBuffer query = new StringBuffer("INSERT INTO Publisher VALUES (");

		query.append("'" + this.ID + "', ");
		query.append("'" + this.publisherTypeID + "', ");

		if (this.date.equals(DEFAULT_DATE))
			query.append("NULL, ");
		else
			query.append("'" + DateUtility.format(this.date) + "', ");
		query.append("'" + escapeSQL(this.number) + "', ");
		query.append("'" + this.getVersion() + "' ) ;");

		int result = db.executeSQLUpdate(query.toString());

		return result;
	}

	/**
	 * poredi sa referentnim objektom.
	 * 
	 * @param object referentni objekat
	 * @return vraca true u slucaju da je objekat jednak referentnom
	 */
	public boolean equals(Object object) {
		if (!(object instanceof PublisherBean))
			return false;

		PublisherBean other = (PublisherBean) object;

		if (ID != other.getID())
			return false;
		if (publisherTypeID != other.getPublisherTypeID())
			return false;
		if (number == null ? other.getNumber() != null : !number.equals(other.getNumber()))
			return false;
		if (date == null ? other.getDate() != null : (other.getDate() == null || !date.toString().equals(other.getDate().toString())))
			return false;

		return super.equals(other);
	}

	/**
	 * ucitava element iz baze podataka na osnovu vrednosti trenutnog reda baze podataka.
	 * 
	 * @param result rezultati upita
	 * 
	 * @throws SQLException u slucaju greske pri konforntaciji sa bazom podataka
	 */
	public void loadDB(ResultSet result) throws SQLException {

		if (result.isBeforeFirst())
			result.next();

		setID(result.getInt("ID"));
		setPublisherTypeID(result.getInt("PublisherTypeID"));
		setNumber(result.getString("Number"));
		if (result.getDate("Date") != null)
			setDate(new Date(result.getDate("Date").getTime()));
	}

	/**
	 * ucitava full objekat iz baze podataka na osnovu vrednosti trenutnog reda baze podataka.
	 * 
	 * @param result rezultati upita
	 * 
	 * @throws SQLException u slucaju greske pri konforntaciji sa bazom podataka
	 */
	public void loadDBFull(ResultSet result) throws SQLException {

		if (result.isBeforeFirst())
			result.next();

		if (result.isAfterLast())
			return;

		setID(result.getInt("PublisherID"));
		setPublisherTypeID(result.getInt("PublisherTypeID"));
		setNumber(result.getString("PublisherNumber"));

		if (result.getDate("PublisherDate") != null)
			setDate(new Date(result.getDate("PublisherDate").getTime()));

		type = new PublisherTypeBean();
		type.loadDBFull(result);
	}

	/**
	 * generise razliku dve instance objekta tako da zadrzi nepromenjene atribute prvog objekta zamenjuje null vrednostima.
	 * 
	 * @param object referentni objekat
	 * @return vraca objekat nepromenjenih referentnih vrednosti
	 */
	public PublisherBean createDistinction(PublisherBean object) {

		PublisherBean result = new PublisherBean();
		result.setID(ID);

		if (publisherTypeID != object.getPublisherTypeID())
			result.setPublisherTypeID(publisherTypeID);
		if (number != null && !number.equals(object.getNumber()))
			result.setNumber(number);
		else
			result.setNumber(null);
		if (!date.toString().equals(object.getDate().toString()))
			result.setDate(date);
		else
			result.setDate(null);

		return result;
	}

	/**
	 * Updejtuje informaciju o glasilu u bazi podataka.
	 * 
	 * @param db objekat za komunikaciju sa bazom podataka
	 * @return broj azuriranih redova
	 * @throws SQLException u slucaju greske pri komunikaciji sa bazom podataka
	 */
	public int updateDB(DBHandlerBase db) throws SQLException {

		StringBuffer query = new StringBuffer("UPDATE Publisher SET ");

		if (getPublisherTypeID() != 0)
			query.append("PublisherTypeID=" + publisherTypeID + ", ");
		if (getNumber() != null)
			query.append("Number='" + escapeSQL(number) + "', ");
		if (date != null)
			if (date.equals(DEFAULT_DATE))
				query.append("Date=NULL, ");
			else
				query.append("Date='" + DateUtility.format(date) + "', ");
		if (getVersion() != 0)
			query.append("Version=" + getVersion() + ", ");

		// nista nije update-ovano...
		if (query.toString().length() <= "UPDATE Publisher SET ".length())
			return 0;

		query.deleteCharAt(query.lastIndexOf(","));
		query.append("WHERE ID=" + getID() + ";");

		int result = db.executeSQLUpdate(query.toString());

		return result;
	}

	/**
	 * Brise element na osnovu ID-ja, ne na osnovu id_Glsaila.
	 * 
	 * @param db objekat za komunikaciju sa bazom
	 * 
	 * @return broj obrisanih redova
	 */
	public int deleteDB(DBHandlerBase db) throws SQLException {

		int affected = db.executeSQLUpdate("DELETE FROM Publisher WHERE ID=" + this.ID + ";");

		return affected;
	}

	/**
	 * Konvertuje objekat u razumljiv tekst.
	 * 
	 * @return tekst
	 */
	public String toString() {

		String st = super.toString();
		st = st.substring(st.lastIndexOf('.') + 1, st.indexOf('@')) + ": " + st.substring(st.indexOf('@') + 1);

		String string = "\n------------ " + st + " ------------\n";

		switch (getCommand()) {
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
		string += "publisher type ID: " + publisherTypeID + "\n";
		string += "number: " + number + "\n";
		string += "date: " + date + "\n";
		string += "version: " + getVersion() + "\n";
		string += "--------------------------------------------------";

		return string;
	}

	/**
	 * specifikacija parametara objekta.
	 * 
	 * @return tacnost ili netacnost da je objekat prazan
	 */
	public boolean isEmpty() {
		if (publisherTypeID == 0 && number == null && date == null)
			return true;
		else
			return false;
	}

	/**
	 * HTML prezentacija elementa tipa Publisher.
	 * 
	 * @return HTML prezentacija.
	 */
	public String toHTML() {
		String text = super.toHTML();

		text += "<table class=\"table\">";
		text += "<caption class=\"tableHeader\"> Podaci o glasilu </caption>";

		text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Glasila </td> <td class=\"rowTD\">" + ID + "</td>";
		text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Tip glasila </td> <td class=\"rowTD\">" + publisherTypeID + "</td>";
		text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Broj glasila </td> <td class=\"rowTD\">" + number + "</td>";
		text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum objave glasila </td> <td class=\"rowTD\">" + date + "</td>";
		text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";

		text += "</table>";
		text += "</table>";

		return text;
	}

	/**
	 * mutator za ID elementa.
	 * 
	 * @param ID ID elementa glasila
	 */
	public void setID(int ID) {
		this.ID = ID;
	}

	/**
	 * ascesor za ID elementa.
	 * 
	 * @return ID elementa.
	 */
	public int getID() {
		return ID;
	}

	/**
	 * mutator za tip glasila.
	 * 
	 * @param typeID vrednost tipa
	 */
	public void setPublisherTypeID(int typeID) {
		this.publisherTypeID = typeID;
	}

	/**
	 * ascesor za tip glasila.
	 * 
	 * @return tip glasila
	 */
	public int getPublisherTypeID() {
		return publisherTypeID;
	}

	/**
	 * 
	 * mutator za tip elementa
	 * 
	 * @param publisherType
	 */
	public void setPublisherType(PublisherTypeBean publisherType) {
		this.type = publisherType;
		publisherTypeID = publisherType.getID();
	}

	/**
	 * vraca tip glasila
	 * 
	 * @return tip glasila, ako je null se vraca novlooadovan tip glasila.
	 */
	public PublisherTypeBean getPublisherType() {
		if (type == null)
			return new PublisherTypeBean(publisherTypeID);
		else
			return type;
	}

	/**
	 * mutator broja glasila.
	 * 
	 * @param number broj glasila
	 */
	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * ascesor broja glasila.
	 * 
	 * @return broj glasila
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * mutator datuma.
	 * 
	 * @param date datum
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * ascesor datuma.
	 * 
	 * @return datum.
	 */
	public Date getDate() {
		return date;
	}

	public void updateVersion(DBHandlerBase db) throws SQLException {
		db.executeSQLUpdate("UPDATE Publisher SET Version=" + this.getVersion() + " WHERE ID=" + this.getID() + ";");
	}

}
