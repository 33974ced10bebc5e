package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Predstavlja otkucana dokumenta.
 * 
 */
public class RelationRegisterDocumentBean extends CommandBean {

	public static final long serialVersionUID = 4004;

	/**
	 * ID Otkucanog dokumenta iz RegistarskaDokumenta
	 */
	private int documentID;
	/**
	 * ID Objave u Objave.
	 */
	private int publisherID;

	/**
	 * Default constructor.
	 */
	public RelationRegisterDocumentBean() {
	}
	
	/**
	 * Copy constructor.
	 * @param bean Instanca klase RelationRegisterDocumentBean.
	 */
	public RelationRegisterDocumentBean(RelationRegisterDocumentBean bean)
	{
		super(bean);
		
		this.setDocumentID(bean.getDocumentID());
		this.setPublisherID(bean.getPublisherID());
	}
	
	/* (non-Javadoc)
	 * @see data.CommandBean#insertDB(com.synevio.paragraph.common.database.DBHandlerBase)
	 */
	@Override
	public int insertDB(DBHandlerBase database) throws SQLException{
		StringBuffer query = new StringBuffer("INSERT INTO RelationPublisherDocument VALUES ( ");
		
		query.append("'" + this.getDocumentID() + "', ");
		query.append("'" + this.getPublisherID() + "', ");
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
		if(!(obj instanceof RelationRegisterDocumentBean))
			return false;
		
		RelationRegisterDocumentBean comp = (RelationRegisterDocumentBean)obj;
		
		if(this.documentID != comp.getDocumentID())
			return false;
		if(this.publisherID != comp.getPublisherID())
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
		
		this.setDocumentID(resultSet.getInt("DocumentID"));
		this.setPublisherID(resultSet.getInt("PublisherID"));
	}

	/* (non-Javadoc)
	 * @see data.CommandBean#updateDB(com.synevio.paragraph.common.database.DBHandlerBase)
	 */
	@Override
	public int updateDB(DBHandlerBase database) throws SQLException {
		return 0;
	}

	/**
	 * Relations have no distinction; always returns null.
	 * @param updateBean Instanca klase RelationRegisterDocumentBean.
	 * @return null
	 */
	public RelationRegisterDocumentBean createDistinction(RelationRegisterDocumentBean updateBean) {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see data.CommandBean#deleteDB(com.synevio.paragraph.common.database.DBHandlerBase)
	 */
	@Override
	public int deleteDB(DBHandlerBase database) throws SQLException {
		int rowsAffected = database.executeSQLUpdate("DELETE FROM RelationPublisherDocument WHERE " +
								"DocumentID=" + this.documentID + " AND PublisherID=" + this.publisherID + ";");
		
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
		
		String toReturn = "------------ " + superToString +" ------------\n";
		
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
		
		toReturn += "Document ID: " + this.documentID + "\n";
		toReturn += "Publisher ID: " + this.publisherID + "\n";
		toReturn += "version: " + this.getVersion() + "\n";
	
		return toReturn;
	}
	
	/* (non-Javadoc)
	 * @see data.CommandBean#toHTML()
	 */
	@Override
	public String toHTML() {
		String toReturn = "";
	
		toReturn += "<tr class=\"tableRowRelation\" > ";
		
		toReturn += "<td class=\"rowTD\">" + this.documentID + "</td> ";
		toReturn += "<td class=\"rowTD\">" + this.publisherID + "</td>";
		if (this.getCommand() == COMMAND_REMOVE) 
			toReturn += "<td class=\"rowTD\"> Brisanje </td>";
		else 
			toReturn += "<td class=\"rowTD\"> Dodavanje </td>";
		toReturn += "<td class=\"rowTD\">" + getVersion() + "</td>";
	
		
		return toReturn;
	}
	
	
	/**
	 * Setter za documentID
	 * @param documentID ID Objave u RegistarDokumenta.
	 */
	public void setDocumentID(int documentID) {
		this.documentID = documentID;
	}

	/**
	 * Getter za documentID.
	 * @return ID Objave u RegistarDokumenta.
	 */
	public int getDocumentID() {
		return documentID;
	}

	/**
	 * Setter za publisherID.
	 * @param publisherID Unique ID Objave u Objave
	 */
	public void setPublisherID(int publisherID) {
		this.publisherID = publisherID;
	}

	/**
	 * Getter za publisherID.
	 * @return Unique ID Objave u Objave
	 */
	public int getPublisherID() {
		return publisherID;
	}

	@Override
	public void updateVersion(DBHandlerBase database) throws SQLException {
		database.executeSQLUpdate("UPDATE RelationPublisherDocument" +
										" SET Version=" + this.getVersion() +
										" WHERE DocumentID=" + this.documentID +
										" AND PublisherID=" + this.publisherID + ";");		
	}
}
