/*
 * Represents a special program package document that reuses all DocumentBean state and persistence
 * and adds an HTML attribute sheet. Its constructors and clone delegate to DocumentBean, so the
 * class keeps no fields of its own. printAttributes opens one database handle and looks up the
 * column, the scope and the user comment for this document. It then writes a fixed sequence of
 * labelled tables, and any lookup that fails leaves its value as an empty string while the page is
 * still built.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.repository.RepositoryManager;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;

/**
 * Predstavlja dokument.
 * 
 */
public class SpecialPacketBean extends DocumentBean {

	public static final long serialVersionUID = 2032;


	/**
	 * Default constructor
	 */
	public SpecialPacketBean() {
		// intentionaly left blank
	}


	/**
	 * Constructor of document based on given ID.
	 * @param id Document ID.
	 */
	public SpecialPacketBean(int id) {
		// Loading by ID is done entirely by the DocumentBean constructor.
		super(id);
	}

	/**
	 * Copy constructor.
	 * @param bean Instanca klase DocumentBean.
	 */
	public SpecialPacketBean(DocumentBean bean)
	{
		// Lets a plain DocumentBean, such as the result of DocumentBean.createDistinction, be
		// wrapped again as this type.
		super(bean);
	}

	/**
	 * Copy constructor.
	 * @param bean Instanca klase SpecialPacketBean.
	 */
	public SpecialPacketBean(SpecialPacketBean bean)
	{
		super(bean);
	}


	/* (non-Javadoc)
	 * @see data.DocumentBean#clone()
	 */
	@Override
	public DocumentBean clone() throws CloneNotSupportedException{
		// Building through the copy constructor keeps the runtime type SpecialPacketBean, and
		// nothing here raises CloneNotSupportedException.
		return new SpecialPacketBean(this);
	}

	/* (non-Javadoc)
	 * @see data.DocumentBean#createDistinction(data.DocumentBean)
	 */
	public SpecialPacketBean createDistinction(SpecialPacketBean updateBean) {
		// Overloads rather than overrides the DocumentBean method because the parameter type is
		// narrower; the parent's difference bean is wrapped so callers get this type back.
		return new SpecialPacketBean(super.createDistinction(updateBean));
	}


	/**
	 * @see com.synevio.paragraph.common.data.DocumentBean#isEmpty()
	 */
	@Override
	public boolean isEmpty()
	{
		return super.isEmpty();
	}


	/**
	 * Returns the document attributes formated as HTML text.
	 * @return Document's Attributes.
	 */
	@Override
	public String printAttributes(){
		
		// The outer catch turns any failure while building the page into an empty string instead
		// of an exception.
		try {
	
		StringBuffer document = new StringBuffer("");
		
		String docType, title, comment, userComment, column;
		String documentLevel = "";
		// The type label is fixed for this class and is not read from the document.
		docType      = "Posebni programski paketi";
		title        = checkString(this.getTitle());
		comment      = checkString(this.getComment());
		userComment  = "";
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		// Stays empty when the column lookup fails or returns no row, so the Rubrika cell then
		// shows only what checkPrintingString makes of an empty string.
		column = "";
		/* Pronalazimo rubriku */
		DBHandlerBase database = new DBHandlerBase();
		ResultSet resultSet = null;
		try{
			resultSet = database.getColumn(this.getColumnID());
			// Only the first row is read, using table-qualified labels such as Column.Mnemonic.
			// The separator is added only when both values are non-null: mnemonic A and name B
			// give "A - B", while a null mnemonic with name B gives just "B".
			if (resultSet.next()) {
				if (resultSet.getString("Column" + ".Mnemonic") != null)
					column = column + checkString(resultSet.getString("Column" + ".Mnemonic"));
				if (resultSet.getString("Column" + ".Mnemonic") != null &&
						resultSet.getString("Column" + ".Name") != null)
					column = column + " - ";
				if (resultSet.getString("Column" + ".Name") != null)
					column = column + checkString(resultSet.getString("Column" + ".Name"));
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}

		try{
			// The same result set variable and database handle are reused for the scope lookup,
			// and documentLevel stays empty when no row comes back.
			resultSet = database.getScope(this.getScopeID());
			if (resultSet.next())
				documentLevel = checkString(resultSet.getString("DocumentScope.Title"));
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		try {
			// The user comment is looked up by this document's ID and is passed through
			// checkPrintingString once here and again when it is written out.
			userComment = checkPrintingString(database.getUserComment(this.getID()));
		} catch(Exception e){
			e.printStackTrace();
		}
		
		
		document.append("<html>");
		document.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
		// The script is loaded from the repository path, so the page depends on RepositoryManager
		// being able to report that path.
		document.append("<script language=JavaScript src='"+RepositoryManager.getRepositoryPath()+ "/Old/paragraf.js'></script>"); 
		document.append("</head>");
		document.append("<body style=\"font-family : arial, helvetica\">");
		document.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");
		
		document.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
		document.append("<tr>");
		document.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
		document.append("<td align=\"left\" valign=\"top\">");
		document.append(checkPrintingString(docType));
		document.append("</td>");
		document.append("</tr>");
		document.append("</table>");
		
		document.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
		document.append("<tr>");
		document.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
		document.append("<td align=\"left\" valign=\"top\"><b>");
		document.append(checkPrintingString(title));
		document.append("</b></td>");
		document.append("</tr>");
		document.append("</table>");
		
		document.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
		document.append("<tr>");
		document.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>");
		document.append("<td align=\"left\" valign=\"top\">");
		document.append(checkPrintingString(column));
		document.append("</td>");
		document.append("</tr>");
		document.append("</table>");
	
				document.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
				document.append("<tr>");
				document.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
				document.append("<td align=\"left\" valign=\"top\">");
				document.append(checkPrintingString(documentLevel));
				document.append("</td>");
				document.append("</tr>");
				document.append("</table>");
		
		
				try {
					// The dd/MM/yyyy pattern gives a two-digit day and month and a four-digit
					// year; the rule and the date row are written only when the formatted text is
					// non-empty.
					String stringDate = sdf.format(this.getPackageDate());
					if (stringDate != null && !stringDate.isEmpty())
					{
						document.append("<hr>");
						document.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
						document.append("<tr>");
						document.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
						document.append("<td align=\"left\" valign=\"top\">");
						document.append(checkPrintingString(stringDate));
						document.append("</td>");
						document.append("</tr>");
						document.append("</table>");
					}
				} catch (Exception e) {
					// the package date is optional; skip the row when it cannot be formatted
				}
				
				document.append("<hr>");
				document.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
				document.append("<tr>");
				document.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
				document.append("<td align=\"left\" valign=\"top\">");
				document.append(checkPrintingString(comment));
				document.append("</td>");
				document.append("</tr>");
				document.append("</table>");
				
				document.append("<hr>");
				document.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
				document.append("<tr>");
				document.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>");
				document.append("<td align=\"left\" valign=\"top\">");
				document.append(checkPrintingString(userComment));
				document.append("</td>");
				document.append("</tr>");
				document.append("</table>");

		document.append("</td>");
		document.append("</tr>");
		document.append("</table>");
		document.append("<br/>");
		document.append("&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika"+ "</a>");
		document.append("</body></html>");
		
		// Closed only after all three lookups, because they share this single handle.
		database.close();
		
		return document.toString();
	} catch(Exception e){
		e.printStackTrace();
		return new String();
	}

	}

}
