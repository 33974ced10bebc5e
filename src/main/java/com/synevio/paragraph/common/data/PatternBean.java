/*
 * Pattern documents built on DocumentBean: the constructors, clone and createDistinction wrap
 * DocumentBean copies in PatternBean, and insertDB fixes the type ID before the inherited insert.
 * printAttributes opens one DBHandlerBase and reads the column, linked acts, scope title and user
 * comment. Each read has its own try block, so a failed read leaves only that field empty. It then
 * writes these values into an HTML attribute sheet.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PatternBean extends DocumentBean {
	public static final long serialVersionUID = 2070L;

	public PatternBean() {
	}

	public PatternBean(int ID) {
		super(ID);
	}

	public PatternBean(DocumentBean document) {
		super(document);
	}

	public PatternBean(PatternBean pattern) {
		super(pattern);
	}

	/**
	 * Clones through the copy constructor instead of Object.clone, so the copy is always a
	 * PatternBean.
	 */
	public DocumentBean clone() throws CloneNotSupportedException {
		return new PatternBean(this);
	}

	public PatternBean createDistinction(PatternBean pattern) {
		// The difference is computed by DocumentBean, and its result is then wrapped so callers
		// get a PatternBean back.
		return new PatternBean(super.createDistinction(pattern));
	}

	public boolean isEmpty() {
		return super.isEmpty();
	}

	/**
	 * Builds the attribute page in a fixed order: type, title, column, level, acts, entry date,
	 * editor comment, user comment. Any exception outside the inner try blocks logs, closes the
	 * handler and returns an empty string.
	 */
	public String printAttributes() {

		DBHandlerBase db = null;

		try {

			StringBuffer text = new StringBuffer("");

			String documentType = "Obrasci";
			String title = checkString(this.getTitle());
			String editorComment = checkString(this.getComment());
			String userComment = "";

			String column = "";
			String documentLevel = "";

			List<String> actRelation = new ArrayList<String>();

			// One handler serves every lookup below; it is closed before the normal return or in
			// the outer catch.
			db = new DBHandlerBase();

			// Only the first row is read; the column text becomes "Mnemonic - Name", and the
			// separator is added only when both are non-null.
			ResultSet rs = db.getColumn(this.getColumnID());

			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

			try {
				if (rs.next()) {
					if (rs.getString("Mnemonic") != null)
						column += checkString(rs.getString("Mnemonic"));
					if (rs.getString("Mnemonic") != null && rs.getString("Name") != null)
						column += " - ";

					if (rs.getString("Name") != null)
						column += checkString(rs.getString("Name"));
				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}

			// Collects the name of every act linked to this pattern's ID, skipping rows whose
			// ActName is null.
			rs = db.getPatternAct(this.getID());

			try {

				while (rs.next()) {
					if (rs.getString("ActName") != null)
						actRelation.add(checkString(rs.getString("ActName")));
				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}

			String actPrefix = "Propis";
			// The label is plural when two or more acts are linked; with zero or one act it stays
			// singular.
			if (actRelation.size() > 1)
				actPrefix = "Propisi";

			try {
				// The document level is the Title of the first scope row, or stays empty if there
				// is none.
				rs = db.getScope(this.getScopeID());
				if (rs.next()) {
					documentLevel = checkString(rs.getString("Title"));
				}
			}

			catch (Exception e) {
				e.printStackTrace();
			}

			try {
				userComment = checkPrintingString(db.getUserComment(this.getID()));
			}

			catch (Exception e) {
				e.printStackTrace();
			}

			text.append("<html>");

			text.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
			text.append("<script language=JavaScript src='" + com.synevio.paragraph.common.repository.RepositoryManager.getRepositoryPath() + "/Old/paragraf.js'></script>");
			text.append("</head>");

			text.append("<body style=\"font-family : arial, helvetica\">");

			text.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");

			text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			text.append("<tr>");
			text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
			text.append("<td align=\"left\" valign=\"top\">");
			text.append(checkPrintingString(documentType));
			text.append("</td>");
			text.append("</tr>");
			text.append("</table>");

			text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			text.append("<tr>");
			text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
			text.append("<td align=\"left\" valign=\"top\"><b>");
			text.append(checkPrintingString(title));
			text.append("</b></td>");
			text.append("</tr>");
			text.append("</table>");

			// Skips the column row when the text trims to a bare dash, meaning the separator was
			// added but both parts came out empty.
			if (!column.trim().equals("-")) {

				text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
				text.append("<tr>");
				text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>");
				text.append("<td align=\"left\" valign=\"top\">");
				text.append(checkPrintingString(column));
				text.append("</td>");
				text.append("</tr>");
				text.append("</table>");
			}

			text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			text.append("<tr>");
			text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
			text.append("<td align=\"left\" valign=\"top\">");
			text.append(checkPrintingString(documentLevel));
			text.append("</td>");
			text.append("</tr>");
			text.append("</table>");

			text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			text.append("<tr>");
			text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + actPrefix + ":</i></b></td>");
			text.append("<td align=\"left\" valign=\"top\">");
			// The collected act names are merged by addStringSet into the single value shown in
			// this cell.
			text.append(checkPrintingString(addStringSet(actRelation)));
			text.append("</td>");
			text.append("</tr>");
			text.append("</table>");

			try {
				// Any exception while formatting the package date, such as a missing date, drops
				// the entry-date row silently. The rest of the page is still built.
				String inDatabase = sdf.format(getPackageDate());

				if (inDatabase != null && !inDatabase.isEmpty()) {

					text.append("<hr>");
					text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
					text.append("<tr>");
					text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
					text.append("<td align=\"left\" valign=\"top\">");
					text.append(checkPrintingString(inDatabase));
					text.append("</td>");
					text.append("</tr>");
					text.append("</table>");
				}
			}

			catch (Exception e) {
			}

			text.append("<hr>");

			text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			text.append("<tr>");
			text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
			text.append("<td align=\"left\" valign=\"top\">");
			text.append(checkPrintingString(editorComment));
			text.append("</td>");
			text.append("</tr>");
			text.append("</table>");

			text.append("<hr>");

			text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			text.append("<tr>");
			text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>");
			text.append("<td align=\"left\" valign=\"top\">");
			text.append(checkPrintingString(userComment));
			text.append("</td>");
			text.append("</tr>");
			text.append("</table>");

			text.append("</td>");
			text.append("</tr>");
			text.append("</table>");

			text.append("<br/>");

			text.append("&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");

			text.append("</body></html>");

			// The handler is closed here on success, because the outer catch closes it only when
			// an exception occurs.
			db.close();

			return text.toString();

		}

		catch (Exception e) {

			e.printStackTrace();
			if (db != null) {
				try {
					db.close();
				}
				catch (Exception ex) {
				}
			}
			// On failure the caller gets an empty string instead of null.
			return new String();
		}

	}

	/**
	 * Insertuje obrazac u bazu.
	 */

	public int insertDB(DBHandlerBase db) throws SQLException {

		// The type ID is set to this constant before delegating, so every pattern is inserted with
		// it regardless of any earlier setTypeID call.
		setTypeID(95000);
		return super.insertDB(db);
	}

}
