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
import java.util.List;
import java.util.Set;

/**
 * The class OfficialAdviceBean provide methods for
 * handling and working with data of type DocumentBean. 
 */

public class OfficialAdviceBean extends DocumentBean {


	public static final long serialVersionUID = 2027L;

	/**	
	 * Field number.
	 */
	private String number = new String();
	
	/**	
	 * Field correctedNumber.
	 */
	private String correctedNumber = new String();

	/**	
	 * Field creationDate.
	 */
	private Date creationDate = DEFAULT_DATE;
	
	//////////////////////////////////////////////
	/**
	 * Creates a new OfficialAdviceBean.
	 */
	public OfficialAdviceBean()
	{
		super();
	}
	//////////////////////////////////////////////
	/**
	 * Creates a new OfficialAdviceBean.
	 * 
	 * @param documentID the document id.
	 */
	public OfficialAdviceBean(int documentID) {
		OfficialAdviceBean doc = null;
		DBHandlerBase dh = new DBHandlerBase();

		try {
			ResultSet r = dh.getOfficialAdviceFull(documentID);
			doc = this;
			doc.loadLiteDBFull(r);
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			dh.close();
		}

	}
	
	
	
	//////////////////////////////////////////////
	/**
	 * Creates a new OfficialAdviceBean.
	 *
	 * @param document the bean from which copy all values.
	 */
	public OfficialAdviceBean(DocumentBean document)
	{
		super(document);
	}
	//////////////////////////////////////////////
	/**
	 * Creates a new OfficialAdviceBean.
	 *
	 * @param document the bean from which copy all values.
	 */
	public OfficialAdviceBean(OfficialAdviceBean document)
	{
		super(document);
		this.setNumber(document.getNumber());
		this.setCorrectedNumber(document.getCorrectedNumber());
		this.setCreationDate(document.getCreationDate());
	}	
		
	//////////////////////////////////////////////
	/**
	 * Creates the clone of this DocumentBean.
	 *
	 * @return the clone of this this DocumentBean.
	 */
	public DocumentBean clone() throws CloneNotSupportedException
	{
		return new OfficialAdviceBean(this);
	}
	//////////////////////////////////////////////
	/**
	 * Decides whether passed object is equal to this OfficialAdviceBean.
	 *
	 * @param object the object to compare this OfficialAdviceBean with it
	 *
	 * @return true if object is equal to this OfficialAdviceBean, otherwise false
	 */
	public boolean equals(Object object)
	{
		if (!(object instanceof OfficialAdviceBean))
			return false;

		OfficialAdviceBean doc = (OfficialAdviceBean) object;


		if ((!sameText(number, doc.getNumber()))
			|| (!sameText(correctedNumber, doc.getCorrectedNumber()))
			|| (!sameText(creationDate, doc.getCreationDate()))

		)
			return	false;

		return super.equals(object);
	}
	//////////////////////////////////////////////
	/**
	 * Retrieves and returns a distinction between this OfficialAdviceBean and
	 * the passed OfficialAdviceBean.
	 *
	 * @param doc the object whit which making a distinction
	 *
	 * @return the OfficialAdviceBean whit distinction between this OfficialAdviceBean and
	 *		   the passed OfficialAdviceBean
	 */
	public OfficialAdviceBean createDistinction(OfficialAdviceBean doc)
	{
		OfficialAdviceBean docOfficialAdviceBean = new OfficialAdviceBean(super.createDistinction(doc));
		
		docOfficialAdviceBean.setTypeID(this.getTypeID());
		
		if (!sameText(number, doc.getNumber()))
			docOfficialAdviceBean.setNumber(number);
		else
			docOfficialAdviceBean.setNumber(null);

		if (!sameText(correctedNumber, doc.getCorrectedNumber()))
			docOfficialAdviceBean.setCorrectedNumber(correctedNumber);
		else
			docOfficialAdviceBean.setCorrectedNumber(null);
			
		if (!sameText(creationDate, doc.getCreationDate()))
			docOfficialAdviceBean.setCreationDate(creationDate);
		else
			docOfficialAdviceBean.setCreationDate(null);
		
		return docOfficialAdviceBean;
	}	
	//////////////////////////////////////////////
	/**
	 * Loads data from ResultSet r into current OfficialAdviceBean.
	 *
	 * @param r the ResultSet from which this OfficialAdviceBean is loaded
	 */
	public void loadDB(ResultSet r) throws SQLException
	{
		super.loadDB(r);

		setID(r.getInt("DocumentID"));

   		if (r.getString("Number") !=null)
   			setNumber(r.getString("Number"));

   		if (r.getString("CorrectedNumber") !=null)
   			setCorrectedNumber(r.getString("CorrectedNumber"));

   		if (r.getDate("CreationDate") !=null)
   			setCreationDate(new Date(r.getDate("CreationDate").getTime()));
   			
	}
	//////////////////////////////////////////////
	/**
	 * Loads the lite data from ResultSet r into current OfficialAdviceBean.
	 *
	 * @param r the ResultSet from which this OfficialAdviceBean is loaded
	 */
	public void loadLiteDB(ResultSet r) throws SQLException
	{
		super.loadLiteDB(r);

		setID(r.getInt("DocumentID"));

   		if (r.getString("Number") !=null)
   			setNumber(r.getString("Number"));

   		if (r.getString("CorrectedNumber") !=null)
   			setCorrectedNumber(r.getString("CorrectedNumber"));

   		if (r.getDate("CreationDate") !=null)
   			setCreationDate(new Date(r.getDate("CreationDate").getTime()));
   			
	}	
	//////////////////////////////////////////////
	/**
	 * Loads data from ResultSet r, whose official advice columns are
	 * prefixed with "OfficialAdvice", into current OfficialAdviceBean.
	 *
	 * @param r the ResultSet from which this OfficialAdviceBean is loaded
	 */
	public void loadLiteDBFull(ResultSet r) throws SQLException
	{
		super.loadLiteDBFull(r);

		setID(r.getInt("DocumentID"));

   		if (r.getString("OfficialAdviceNumber") !=null)
   			setNumber(r.getString("OfficialAdviceNumber"));

   		if (r.getString("OfficialAdviceCorrectedNumber") !=null)
   			setCorrectedNumber(r.getString("OfficialAdviceCorrectedNumber"));

   		if (r.getDate("OfficialAdviceCreationDate") !=null)
   			setCreationDate(new Date(r.getDate("OfficialAdviceCreationDate").getTime()));
   			
	}	
	//////////////////////////////////////////////
	/**
	 * Doubles single quotes so that the value can be placed inside an SQL string literal.
	 *
	 * @param value the value to escape, may be null
	 *
	 * @return the escaped value, or null if value is null
	 */
	private static String escapeQuotes(String value)
	{
		if (value == null)
			return null;
		return value.replace("'", "''");
	}
	//////////////////////////////////////////////
	/**
	 * Decides whether two values have the same text, treating null values as equal only to null.
	 *
	 * @param a the first value, may be null
	 * @param b the second value, may be null
	 *
	 * @return true if both are null or both have the same text, otherwise false
	 */
	private static boolean sameText(Object a, Object b)
	{
		if (a == null || b == null)
			return a == b;
		return a.toString().equals(b.toString());
	}
	//////////////////////////////////////////////
	/**
	 * Updates data of current OfficialAdviceBean in database.
	 *
	 * @param handler the handler on which this OfficialAdviceBean is updated
	 *
	 * @return returns the number of affected rows in the database
	 *         as a result of this update method, or 0 if there is nothing to update.
	 */
	public int updateDB(DBHandlerBase handler) throws SQLException
	{
		super.updateDB(handler);

		StringBuffer command = new StringBuffer("UPDATE OfficialAdvice SET ");

		if (number != null)
			command.append("Number='"+ escapeQuotes(number) + "', ");
			
		if (correctedNumber != null)
			command.append("CorrectedNumber='"+ escapeQuotes(correctedNumber) + "', ");

		if (creationDate != null)
		{
			if (creationDate.equals(DEFAULT_DATE))
				command.append("CreationDate=NULL, ");
			else
				command.append("CreationDate='" + DateUtility.format(creationDate) + "', ");
		}
		if (getVersion() != 0)
			command.append("Version=" + getVersion() + ", ");

		int countUpdatedRow = 0;

		if  (command.toString().length() == "UPDATE OfficialAdvice SET ".length())
			return countUpdatedRow;

		command.deleteCharAt(command.lastIndexOf(","));

		command.append("WHERE DocumentID=" + getID() + " ;");

		countUpdatedRow = handler.executeSQLUpdate(command.toString());
		
		return countUpdatedRow;
	}
	//////////////////////////////////////////////
	/**
	 * Inserts data from current OfficialAdviceBean into database.
	 *
	 * @param handler the handler on which this OfficialAdviceBean is inserted
	 *
	 * @return returns the number of affected rows in the database
	 *         as a result of this insert method.
	 */
	public int insertDB(DBHandlerBase handler) throws SQLException
	{
		int countUpdatedRow = super.insertDB(handler);

		StringBuffer command = new StringBuffer("INSERT INTO OfficialAdvice ( DocumentID, Number, CorrectedNumber, CreationDate, Version ) VALUES ( ");
		command.append("'" + super.getID() + "', ");
		command.append("'" + escapeQuotes(number) + "', ");
		command.append("'" + escapeQuotes(correctedNumber) + "', ");
		
		if (creationDate.equals(DEFAULT_DATE))
			command.append("NULL, ");
		else
			command.append("'" + DateUtility.format(creationDate) + "', ");

		command.append("'" + getVersion() + "') ;");

		countUpdatedRow += handler.executeSQLUpdate(command.toString());

		return countUpdatedRow;
	}
	//////////////////////////////////////////////
	/**
	 * Delete data from current OfficialAdviceBean from database.
	 *
	 * @param handler the handler from which data will be deleted
	 * 		
	 * @return returns the number of affected rows in the database
	 *		   as a result of this delete method.
	 */
	public int deleteDB(DBHandlerBase handler) throws SQLException
	{
		super.deleteDB(handler);
				
		int countUpdatedRow = handler.executeSQLUpdate("DELETE FROM OfficialAdvice WHERE DocumentID=" + getID() +";");
		
		return countUpdatedRow;
	}
	//////////////////////////////////////////////
	/**
	 * Returns String object representing the OfficialAdviceBean.
	 *
	 * @return String object representing the OfficialAdviceBean
	 */
	public String toString()
	{
		String text = super.toString();
		text += "----------------------------------------------\n";
		text += "Number: " + number + "\n";
		text += "Corrected number: " + correctedNumber + "\n";
		text += "Creation date: " + creationDate + "\n";
		text += "version: " + getVersion() + "\n";
		text += "--------------------------------------------------";
		return text;
	}
	//////////////////////////////////////////////
	/**
	 * Decides whether this OfficialAdviceBean is empty.
	 *
	 * @return true if this OfficialAdviceBean is empty, otherwise false
	 */
	public boolean isEmpty()
	{
		if (!super.isEmpty())
			return false;
		
		if (	(number		== null)
			&& (correctedNumber == null)
			&& (creationDate == null)
		)
			return true;
        else
        	return false;
	}
	//////////////////////////////////////////////
	/**
	 * Returns HTML representation of OfficialAdviceBean.
	 *
	 * @return the HTML representation of this OfficialAdviceBean
	 */
	public String toHTML()
	{		
		String text = super.toHTML();

		text += "<table class=\"table\">";
		text += "<caption class=\"tableHeader\"> Podaci o slu&#382benom mi&#353ljenju </caption>";
		text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Broj mi&#353ljenja </td> <td class=\"rowTD\">" + number + "</td>";
		text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Prepravljeni broj </td> <td class=\"rowTD\">" + correctedNumber + "</td>";
		text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum kreiranja </td> <td class=\"rowTD\">" + creationDate + "</td>";
		text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
		text += "</table>";
		text += "</table>";
		
		return text;
	}	
	//////////////////////////////////////////////
	/**
	 * Returns the HTML page with the printable attributes of this OfficialAdviceBean.
	 *
	 * @return the HTML page, or an empty string if it could not be created
	 */

	public String printAttributes() 
	{
		String documentType = new String("");
		DBHandlerBase db = null;
		try 
		{
			StringBuffer printProperties = new StringBuffer("");
			
			if(getTypeID() == 10000)
			{
 				documentType = "Službeno mišljenje";	
			} else if(getTypeID() == 12000) 
			{
  				documentType = "Objašnjenja Uprave carina";
			}			
			// Property field
			String title 			= checkString(getTitle());
			String editorComment 	= checkString(getComment());
			
			String userComment		= "" ;

			String column 			= "";																// Column
			String documentLevel	= "";																// Scope title
			List<String> actHolder	= new ArrayList<String>(); 											// holder
			
			
			String lawPracticeDate	= "";
			List<String> acts		= new ArrayList<String>();	
			String actPrefix		= "Propis";	
			
			// Databases References
			db = new DBHandlerBase();
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			ResultSet rs = db.getColumn(getColumnID());

			
			if (!creationDate.equals(new Date(-62135773199359L)))
				lawPracticeDate = sdf.format(creationDate);

				
			// Get Column
			try 
			{
				if (rs.next())
				{					
					if (rs.getString("Mnemonic") != null) 
						column += checkString(rs.getString("Mnemonic"));
						
					if (rs.getString("Mnemonic") != null && rs.getString("Name") != null) 
						column += " - ";
											
					if (rs.getString("Name") != null) 
						column += checkString(rs.getString("Name"));
					
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
			

			// Get Scope Name
			try {

				rs = db.getScope(getScopeID());

				if (rs.next()) 
					documentLevel = checkString(rs.getString("Title"));

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//Holder
			try
			{							
				rs = db.getHolderByDocument(getID());
				
				while(rs.next())
				{
					String holder = checkString(rs.getString("HolderName"));
					actHolder.add(holder);
				}
				
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// Get 'Propisi'
			try {

				rs = db.getDocumentsRelationsForActNodeOthers(getID(), false);

				int counter = 0;
				Set<Integer> documentIDs = new HashSet<Integer>();								
				
				while (rs.next()) {

					if (rs.getInt("DocumentTypeID") == 5000 && !documentIDs.contains(rs.getInt("ID")) && rs.getString("Title") != null)
					{
						documentIDs.add(rs.getInt("ID"));

						String superAct = rs.getString("Title");
						if (rs.getString("SubTitle") != null){ 
								superAct += " (" + rs.getString("Subtitle") + ")"; 
						}
						
						counter++;
						
						if ((rs.getInt("ListStyle") & 0x400) == 0){
							acts.add(superAct);
						}							
					}
				}				

				if (acts.size() > 1)
				{
					actPrefix = actPrefix + "i";
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			//User Comment
			try 
			{
				userComment = checkPrintingString(db.getUserComment(getID()));	
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
					
			printProperties.append("<html>");
			printProperties.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
			printProperties.append("<script language=JavaScript src='" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js'></script>");
			printProperties.append("</head>");
							
			printProperties.append("<body style=\"font-family : arial, helvetica\">");
			
			printProperties.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \">" +
			"<tr>" +
			"<td>");

			printProperties.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" +

			"<tr>" +	
			"<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>" +
			"<td align=\"left\" valign=\"top\">"+ checkPrintingString(documentType) + "</td>" +
					
			"</tr>" +
			"</table>" +
			
			"<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" +			
				
			"<tr>" +	
			"<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>" +
			"<td align=\"left\" valign=\"top\"><b>"+  checkPrintingString(addStringSetWithCommas(actHolder))+": " + checkPrintingString(title) + "</b></td>" +			
			"</tr>" +
			
			"</table>" +
			"<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" +
			"<tr>" +	
			"<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>" +
			"<td align=\"left\" valign=\"top\">"+ checkPrintingString(column) + "</td>" +			
			"</tr>" +
			"</table>" +
			"<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" +
			
			"<tr>" +	
			"<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>" +
			"<td align=\"left\" valign=\"top\">"+ checkPrintingString(documentLevel) + "</td>" +
					
			"</tr>" +
			"</table>" +
			
			"<hr>");
			
			
			printProperties.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" +			
			"<tr>" +	
			 
			"<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Poreklo:</i></b></td>" +
			"<td align=\"left\" valign=\"top\">"+  checkPrintingString(addStringSet(actHolder) )+ "</td>" +				
			"</tr>" +			
			"</table>" +
						
			"<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" +			
				
			"<tr>" +	
			
			"<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Broj:</i></b></td>" +
			"<td align=\"left\" valign=\"top\">"+ checkPrintingString(number) + "</td>" +				
			"</tr>" +			
			"</table>" +
			
			"<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" +			
				
			"<tr>" +	
			
			"<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Doneto:</i></b></td>" +
			"<td align=\"left\" valign=\"top\">"+  checkPrintingString(lawPracticeDate) + "</td>" +				
			"</tr>" +			
			"</table>" +
			
			"<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" +			
				
			"<tr>" +	
			
			"<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>"+actPrefix+":</i></b></td>" +
			"<td align=\"left\" valign=\"top\">"+ checkPrintingString(addStringSet(acts)) + "</td>" +				
			"</tr>" +			
			"</table>");
						
			try
			{
				String inDatabase = sdf.format(getPackageDate());
				if(inDatabase != null && !inDatabase.isEmpty())
				{
					printProperties.append("<hr>");
					printProperties.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" +			
					"<tr>" +	
					"<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>" +
					"<td align=\"left\" valign=\"top\">"+ checkPrintingString(inDatabase) + "</td>" +				
					"</tr>" +			
					"</table>");
				}				
			}catch(Exception e)
			{
				
			}
			
			printProperties.append("<hr>");
			// Komentar
			printProperties.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" +			
			
			"<tr>" +	
			"<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>" +
			
			"<td align=\"left\" valign=\"top\">"+  checkPrintingString(editorComment) + "</td>" +				
			"</tr>" +
			
			"</table>");

			printProperties.append("<hr>");
			
			printProperties.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">" +			
			
				"<tr>" +	
					"<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>" +
					"<td align=\"left\" valign=\"top\">"+ checkPrintingString(userComment) + "</td>" +			

				"</tr>" +
				
				"</table>");
			
			printProperties.append("</td>" +
			"</tr>" +
			"</table>");
			
			printProperties.append("<br/>");
			
			printProperties.append("&nbsp;<a href=\"command://userCommentEdit\"" + " style=\"font-size: 90%; \">" + "Menjanje komentara korisnika" + "</a>");
		
			printProperties.append("</body></html>");
			
			db.close();				

			return printProperties.toString();  
		
		}catch(Exception e)
		{
			e.printStackTrace();
			if (db != null)
				db.close();
		}		
		
		return new String();
	}	
	
	//////////////////////////////////////////////
	/**
	 * Updates the current version of this OfficialAdviceBean in database.
	 *
	 * @param handler the handler on which version will be updated.
	 * 		
	 * @return no value is returned 
	 */
	public void updateVersion(DBHandlerBase handler) throws SQLException
	{
		handler.executeSQLUpdate("UPDATE OfficialAdvice SET Version=" + getVersion() + " "
										+ "WHERE DocumentID=" + getID() +";");
		super.updateVersion(handler);
	}
	//////////////////////////////////////////////
	
	/**
	* Returns the number value.
	*
	* @return the number value
	*/
	public String getNumber() { return this.number; }
//////////////////////////////////////////////
	/**
	* Sets the number value.
	*
	* @param number the number value
	*/
	public void setNumber(String number) { this.number = number; }
//////////////////////////////////////////////
	/**
	* Returns the correctedNumber value.
	*
	* @return the correctedNumber value
	*/
	public String getCorrectedNumber() { return this.correctedNumber; }
//////////////////////////////////////////////
	/**
	* Sets the correctedNumber value.
	*
	* @param correctedNumber the correctedNumber value
	*/
	public void setCorrectedNumber(String correctedNumber) { this.correctedNumber = correctedNumber; }
//////////////////////////////////////////////
	/**
	* Returns the creationDate value.
	*
	* @return the creationDate value
	*/
	public Date getCreationDate() { return this.creationDate; }
//////////////////////////////////////////////
	/**
	* Sets the creationDate value.
	*
	* @param creationDate the creationDate value
	*/
	 public void setCreationDate(Date creationDate) { this.creationDate = creationDate; }
//////////////////////////////////////////////
}
