package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Predstavlja nivo u kome je objavljen dokument.
 * 
 */
public class ScopeBean extends CommandBean {

	public static final long serialVersionUID = 2031;
	
	/**
	 * ID nivoa.
	 */
	private int id;
	
	
	/**
	 * Naziv nivoa.
	 */
	private String title = new String();
	/**
	 * Skraceni naziv nivoa.
	 */
	private String mnemonic = new String();
	
	/**
	 * Sort ID, prema kojem se nivoi rasporedjuju.
	 */
	private int sort = -1;
	
	
	
	/**
	 * Default constructor
	 */
	public ScopeBean() {
		// intentionaly left blank
	}


	/**
	 * Constructor.
	 * @param id ID nivoa.
	 */
	public ScopeBean(int id) {
		if(id <= 0) 
			return;
		
		DBHandlerBase database = new DBHandlerBase();
		
		try {
			this.loadDB(database.getScope(id));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			database.close();
		}
	}

	/**
	 * Copy constructor.
	 * @param bean Instanca klase ScopeBean.
	 */
	public ScopeBean(ScopeBean bean)
	{
		super(bean);
		
		this.id = bean.getID();
		this.title = bean.getTitle();
		this.mnemonic = bean.getMnemonic();
		this.sort = bean.getSort();
	}
	
	/**
	 * Escapes single quotes for use inside an SQL string literal.
	 * @param value Text to escape, may be null.
	 * @return Escaped text, or null if value is null.
	 */
	protected static String escapeSQL(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/* (non-Javadoc)
	 * @see data.CommandBean#insertDB(com.synevio.paragraph.common.database.DBHandlerBase)
	 */
	@Override
	public int insertDB(DBHandlerBase database) throws SQLException{
		StringBuffer query = new StringBuffer("INSERT INTO DocumentScope VALUES (");
		
		query.append("'" + this.id + "', ");
		query.append("'" + escapeSQL(this.title) + "', ");
		query.append("'" + escapeSQL(this.mnemonic) + "', ");
		query.append("'" + this.sort + "', ");
		query.append("'" + this.getVersion() + "' ");		
		query.append(") ;");
		
		int rowsAffected = database.executeSQLUpdate(query.toString());
		
		return rowsAffected;
	}
	
	
	/* (non-Javadoc)
	 * @see data.CommandBean#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof ScopeBean))
			return false;
		
		ScopeBean comp = (ScopeBean)obj;
		
		if(this.id != comp.getID())
			return false;		
		if(this.title == null ? comp.getTitle() != null : !this.title.equals(comp.getTitle()))
			return false;
		if(this.mnemonic == null ? comp.getMnemonic() != null : !this.mnemonic.equals(comp.getMnemonic()))
			return false;
		if(this.sort != comp.getSort())
			return false;
		
		return super.equals(comp);
	}
	

	/* (non-Javadoc)
	 * @see data.CommandBean#loadDB(java.sql.ResultSet)
	 */
	@Override
	public void loadDB(ResultSet resultSet) throws SQLException {
		if(resultSet.isBeforeFirst())
			resultSet.next();
		
		this.setID(resultSet.getInt("ID"));
		this.setTitle(resultSet.getString("Title"));
		this.setMnemonic(resultSet.getString("Mnemonic"));
		this.setSort(resultSet.getInt("Sort"));
	}
	
	/**
	 * Loads scope from a result set whose columns carry the DocumentScope prefix.
	 * @param resultSet ResultSet object containing database data.
	 * @throws SQLException 
	 */
	public void loadDBFull(ResultSet resultSet) throws SQLException {
		if(resultSet.isBeforeFirst())
			resultSet.next();
		
		this.setID(resultSet.getInt("DocumentScopeID"));
		this.setTitle(resultSet.getString("DocumentScopeTitle"));
		this.setMnemonic(resultSet.getString("DocumentScopeMnemonic"));
		this.setSort(resultSet.getInt("DocumentScopeSort"));
	}

	/**
	 * Creates a bean holding only the values that differ from the given bean.
	 * @param updateBean Instanca klase ScopeBean.
	 * @return Distinction bean.
	 */
	public ScopeBean createDistinction(ScopeBean updateBean) {
		ScopeBean distinction = new ScopeBean();
		
		distinction.setID(id);
		
		if(this.title != null && !this.title.equals(updateBean.getTitle()))
			distinction.setTitle(this.title);
		else
			distinction.setTitle(null);
		
		if(this.mnemonic != null && !this.mnemonic.equals(updateBean.getMnemonic()))
			distinction.setMnemonic(this.mnemonic);
		else
			distinction.setMnemonic(null);
		
		if(this.sort != updateBean.getSort())
			distinction.setSort(this.sort);
		
		return distinction;
	}

	
	/* (non-Javadoc)
	 * @see data.CommandBean#updateDB(com.synevio.paragraph.common.database.DBHandlerBase)
	 */
	@Override
	public int updateDB(DBHandlerBase database) throws SQLException {
		final String initialQueryPart = "UPDATE DocumentScope SET ";
		StringBuffer query = new StringBuffer(initialQueryPart);
		
		if(title != null)
			query.append("Title='" + escapeSQL(title) + "', ");
		if(mnemonic != null)
			query.append("Mnemonic='" + escapeSQL(mnemonic) + "', ");
		if(sort != -1)
			query.append("Sort=" + sort + ", ");
		if(this.getVersion() != 0)
			query.append("Version=" + this.getVersion() + ", ");
		
		if(query.toString().length() <= initialQueryPart.length())
			return 0;
		
		query.deleteCharAt(query.lastIndexOf(","));
		query.append("WHERE ID=" + id + ";");
		
		int rowsAffected = database.executeSQLUpdate(query.toString());
		
		return rowsAffected;
	}
	
	
	/* (non-Javadoc)
	 * @see data.CommandBean#deleteDB(com.synevio.paragraph.common.database.DBHandlerBase)
	 */
	@Override
	public int deleteDB(DBHandlerBase database) throws SQLException {
		int rowsAffected = database.executeSQLUpdate("DELETE FROM DocumentScope WHERE ID=" + this.id + ";");
		
		return rowsAffected;
	}
	
	
	/* (non-Javadoc)
	 * @see data.CommandBean#toString()
	 */
	@Override
	public String toString() {
		String superToString = super.toString();
		
		// Get current class name (without package name) and the hash code.
		superToString = superToString.substring(superToString.lastIndexOf('.') + 1, superToString.indexOf('@')) + ": " + superToString.substring(superToString.indexOf('@') + 1);
		
		String toReturn = "\n------------ " + superToString +" ------------\n";
		
		switch (this.getCommand()) {
		case COMMAND_ADD:
			toReturn += "Command: ADD\n";
			break;
		case COMMAND_MODIFY:
			toReturn += "Command: MODIFY\n";
			break;
		case COMMAND_REMOVE:
			toReturn += "Command: REMOVE\n";
			break;
		default:
			break;
		}
		
		toReturn += "ID: " + this.id + "\n";
		toReturn += "Title: " + this.title + "\n";
		toReturn += "Mnemonic: " + this.mnemonic + "\n";
		toReturn += "Sort: " + this.sort + "\n";
		toReturn += "version: " + this.getVersion() + "\n";
		toReturn += "--------------------------------------------------\n";
		
		return toReturn;
	}


	/* (non-Javadoc)
	 * @see data.CommandBean#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		if(title == null &&
				mnemonic == null &&
				sort == -1 )
			return true;
		
		return false;
	}
	
	
	/* (non-Javadoc)
	 * @see data.CommandBean#toHTML()
	 */
	@Override
	public String toHTML() {
		String toReturn = super.toHTML();
		
		toReturn += "<table class=\"table\">";
		
		
		toReturn += "<caption class=\"tableHeader\"> Podaci o nivou </caption>";
		toReturn += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Nivoa </td> <td class=\"rowTD\">" + id + "</td>";
		toReturn += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Nivo </td> <td class=\"rowTD\">" + title + "</td>";
		toReturn += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Skra&#263enica nivoa </td> <td class=\"rowTD\">" + mnemonic + "</td>";
		toReturn += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Pozicija (sort) nivoa </td> <td class=\"rowTD\">" + sort + "</td>";
		toReturn += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + this.getVersion() + "</td>";
		
		
		toReturn += "</table>";
		
		// close the enclosing table as well
		toReturn += "</table>";
		
		return toReturn;
	}
	
	
	/**
	 * Set method for ID.
	 * @param id ID nivoa.
	 */
	public void setID(int id) {
		this.id = id;
	}


	/**
	 * Get method for ID.
	 * @return ID nivoa.
	 */
	public int getID() {
		return id;
	}


	/**
	 * Set method for title of scope.
	 * @param title Ime nivoa.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Get method for title of scope.
	 * @return Ime nivoa.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Set method for mnemonic of scope.
	 * @param mnemonic Skraceni naziv nivoa.
	 */
	public void setMnemonic(String mnemonic) {
		this.mnemonic = mnemonic;
	}

	/**
	 * Get method for mnemonic of scope.
	 * @return Skraceni naziv nivoa.
	 */
	public String getMnemonic() {
		return mnemonic;
	}


	/**
	 * Get sort ID.
	 * @return sort ID.
	 */
	public int getSort() {
		return sort;
	}


	/**
	 * Set sort ID.
	 * @param sort Sort ID.
	 */
	public void setSort(int sort) {
		this.sort = sort;
	}


	@Override
	public void updateVersion(DBHandlerBase database) throws SQLException {
		database.executeSQLUpdate("UPDATE DocumentScope SET " +
										"Version=" + this.getVersion() +
										" WHERE ID=" + this.getID() + ";");		
	}
}
