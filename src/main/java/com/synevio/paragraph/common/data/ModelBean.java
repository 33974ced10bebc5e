/*
 * Holds a model document together with its list of ePress–author relation beans, and keeps both in
 * step with the database. Loading fills the relation list from a result set, or fills relations
 * and authors together. Saving first lets the parent document save itself, then walks the relation
 * list and runs each relation's own insert, update or delete. createDistinction marks each
 * relation with a command code, and updateDB later acts on those codes. The HTML methods render
 * the model for display; printAttributes runs its own lookups for column, scope, author and
 * comment data.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.repository.RepositoryManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ModelBean extends DocumentBean
{
	public static final long serialVersionUID = 2026;
	
	/**
	 * Starts as an empty list, so size() and iteration work on a freshly built bean; only
	 * setEPressAuthorRelations can put null here, and the save methods check for that.
	 */
	private ArrayList<RelationEPressAuthorBean> 	authorRelations = new ArrayList<RelationEPressAuthorBean>();
	/**
	 * Transient and lazily filled: it is null after construction, copying or deserialization, and
	 * getAuthors loads it on first use.
	 */
	private transient ArrayList<AuthorBean> 		authors = null;
	
	public ModelBean() 
	{
		super();
	}

	public ModelBean(int ID)
	{
		super(ID);
	}

	/**
	 * Wraps a plain document, as createDistinction does with its parent's result; the relation
	 * list starts empty.
	 */
	public ModelBean(DocumentBean doc) 
	{
		super(doc);
	}
	
	/**
	 * Makes a deep copy of the relations, so changing a copy's command codes leaves the source
	 * alone. The authors cache is not copied and stays null until getAuthors reloads it.
	 */
	public ModelBean(ModelBean model)
	{
		super(model);

		Iterator<RelationEPressAuthorBean> itAuthorRelation	= model.authorRelations.iterator();

		this.authorRelations = new ArrayList<RelationEPressAuthorBean>();

        while (itAuthorRelation.hasNext())
        {
            this.authorRelations.add(new RelationEPressAuthorBean(itAuthorRelation.next()));
        }
	}

    /**
     * Goes through the copy constructor, so a clone gets its own relation beans.
     */
    @Override
    public DocumentBean clone() throws CloneNotSupportedException
    {
        return new ModelBean(this);
    }
	
	/**
	 * Relations must match in count and in order, pairwise by their own equals, before the parent
	 * document fields are compared; the same relations in a different order make the models
	 * unequal.
	 */
	public boolean equals(Object modelObject)
	{
		if (!(modelObject instanceof ModelBean))
			return false;

		ModelBean model = (ModelBean)modelObject;
		int modelSize = this.authorRelations.size();

		if (modelSize != model.getAuthorRelations().size())
			return false;
				
		for (int i = 0; i < modelSize; i++)
			if (!this.authorRelations.get(i).equals(model.getAuthorRelations().get(i)))
				return false;

		return super.equals(model);
	}
	
	/**
	 * Starts from the parent's distinction and adds only relations present on one side. A relation
	 * is matched by ePress ID, author ID and author type, so a relation that differs only in other
	 * fields is not added.
	 */
	public ModelBean createDistinction(ModelBean newModel)
	{
		ModelBean distinction = new ModelBean(super.createDistinction(newModel));
		
		Iterator itAuthorRelation = newModel.getAuthorRelations().iterator();
		
		while (itAuthorRelation.hasNext())
		{
			RelationEPressAuthorBean rbt = (RelationEPressAuthorBean)itAuthorRelation.next();
		
			// A relation found only in newModel gets command 3, which updateDB turns into a
			// deleteDB call.
			if (this.getRelationAuthor(rbt.getEPressID(), rbt.getAuthorID(), rbt.getAuthorType()) == null)
			{
				RelationEPressAuthorBean newRbt = new RelationEPressAuthorBean(rbt);
				// The copy is marked, not rbt itself, so newModel's relation beans keep their own
				// command codes.
				newRbt.setCommand(COMMAND_REMOVE);
				// getAuthorRelations returns the live list, so this add lands inside distinction.
				distinction.getAuthorRelations().add(newRbt);
			}
		}
		
		itAuthorRelation = authorRelations.iterator();
		
		while (itAuthorRelation.hasNext())
		{
			RelationEPressAuthorBean rbt = (RelationEPressAuthorBean)itAuthorRelation.next();
		
			// A relation found only in this model gets command 1, which updateDB turns into an
			// insertDB call. For example, if this holds (5,7,1) and newModel holds (5,8,1), the
			// distinction carries (5,8,1) with command 3 and (5,7,1) with command 1.
			if (newModel.getRelationAuthor(rbt.getEPressID(), rbt.getAuthorID(), rbt.getAuthorType()) == null)
			{
				RelationEPressAuthorBean newRbt = new RelationEPressAuthorBean(rbt);
				newRbt.setCommand(COMMAND_ADD);
				distinction.getAuthorRelations().add(newRbt);
			}
		}
		
		return distinction;
	}

	/**
	 * Linear search that stops at the first relation whose three keys all match; it returns null
	 * when none matches or when the list is empty.
	 */
	public RelationEPressAuthorBean getRelationAuthor(int epressID, int authorID, int authorType)
	{
		Iterator itRelationAuthor	= this.authorRelations.iterator();

		RelationEPressAuthorBean candidate	= null;
		RelationEPressAuthorBean match	= null;

		while (itRelationAuthor.hasNext() && match == null)
		{
			candidate = (RelationEPressAuthorBean)itRelationAuthor.next();

			if (((epressID == candidate.getEPressID()) && (authorID == candidate.getAuthorID()) && (authorType == candidate.getAuthorType())))
				match = candidate;
		}

		return match;
	}	
	/*
	 *  Database section
	 */

	public void loadDB(ResultSet resultSet) throws SQLException
	{
		// The parent must load first, because the relation query below is keyed by the ID it
		// reads.
		super.loadDB(resultSet);
		
		DBHandlerBase dbHandlerBase	= new DBHandlerBase();
		try
		{
		ResultSet result			= dbHandlerBase.getEPressAuthorRelations(super.getID());

		// When the handler returns no result set, the existing relation list is kept unchanged.
		if (result != null)
		{
			this.authorRelations = new ArrayList<RelationEPressAuthorBean>();
			while(result.next())
			{
				RelationEPressAuthorBean relationADS	= new RelationEPressAuthorBean();

				relationADS.loadDB(result);
				this.authorRelations.add(relationADS);
			}
		}
		}
		finally
		{
			dbHandlerBase.close();
		}
	}
	
	/**
	 * Reads joined rows and builds one relation and one author from each row, so authors.get(i)
	 * belongs to authorRelations.get(i). Both lists are replaced, so any command codes set on the
	 * earlier relations are lost.
	 */
	public void loadRelationAuthor()
	{
		DBHandlerBase	dbHandlerBase = new DBHandlerBase();
		
		try
		{
			ResultSet							result = dbHandlerBase.getEPressAuthorFull(super.getID());
			RelationEPressAuthorBean	relationADS;
			AuthorBean					aBean;
			
			authorRelations	= new ArrayList<RelationEPressAuthorBean>();
			authors			= new ArrayList<AuthorBean>();
			
			while(result.next()) 
			{
				relationADS	= new RelationEPressAuthorBean();
				aBean		= new AuthorBean();

				relationADS.loadDB(result);
				aBean.loadDBFull(result);
				
				authorRelations.add(relationADS);
				authors.add(aBean);
			}
		} 
		catch (SQLException e) 
		{
			// On an SQLException the lists keep the rows read so far, and the handler is still
			// closed in the finally block.
			e.printStackTrace();
		}
		finally
		{
			dbHandlerBase.close();
		}
	}
	
	/**
	 * Applies the command codes set by createDistinction or toHTML. The returned count sums only
	 * the relation operations; the parent's update result is not added to it.
	 */
	public int updateDB(DBHandlerBase dbHandlerBase) throws SQLException
	{
		super.updateDB(dbHandlerBase);

		int reply = 0;

		if (authorRelations != null)
		{
			Iterator it = authorRelations.iterator();

			while (it.hasNext())
			{
				RelationEPressAuthorBean relationEPressAuthorBean = (RelationEPressAuthorBean)it.next();

				// 1 = insert, 2 = update, 3 = delete
				switch (relationEPressAuthorBean.getCommand())
				{
					// Relations with any command other than 1, 2 or 3 match no case and are not
					// written.
					case COMMAND_ADD:
					{
						reply += relationEPressAuthorBean.insertDB(dbHandlerBase);
					} break;                                                                                                

					case COMMAND_MODIFY:
					{
						reply += relationEPressAuthorBean.updateDB(dbHandlerBase);
					} break;

					case COMMAND_REMOVE:
					{
						reply += relationEPressAuthorBean.deleteDB(dbHandlerBase);
					} break;
				}
			}
		}

		return reply;
	}

	public int insertDB(DBHandlerBase dbHandlerBase) throws SQLException
	{
		// The type ID is set before the parent insert, so the parent row is written with it.
		setTypeID(25000);
		
		int reply = super.insertDB(dbHandlerBase);

		if (authorRelations != null)
		{
			Iterator it = authorRelations.iterator();

			while (it.hasNext())
			{
				RelationEPressAuthorBean relationEPressAuthorBean = (RelationEPressAuthorBean)it.next();

				// Every relation is inserted whatever its command code, and each row count is
				// added to the parent's.
				reply += relationEPressAuthorBean.insertDB(dbHandlerBase);
			}
		}

		return reply;
	}

	public int deleteDB(DBHandlerBase dbHandlerBase) throws SQLException
	{
		// The parent row is deleted before its relations. The per-relation results are not added,
		// so this method returns 0 whenever it completes.
		super.deleteDB(dbHandlerBase);

		int reply = 0;

		if (authorRelations != null)
		{
			Iterator it = authorRelations.iterator();

			while (it.hasNext())
			{
				RelationEPressAuthorBean relationEPressAuthorBean = (RelationEPressAuthorBean)it.next();

				relationEPressAuthorBean.deleteDB(dbHandlerBase);
			}
		}

		return reply;
	}
	
	/*
	 *  Debug section
	 */
	public String toString()
	{
		// Adds a block listing the relation count and each relation's own string form after the
		// parent's text.
		String reply = super.toString();

		reply += "------------ relations ePress author ------------\n";
		reply += "size: " + authorRelations.size() + "\n";

		if (authorRelations.size() > 0)
		{
			Iterator itAuthorRelation = authorRelations.iterator();

			while(itAuthorRelation.hasNext())
			reply += itAuthorRelation.next();

		}

		reply += "--------------------------------------------------";
		
		return reply;
	}
	
	/**
	 * True only when the parent reports empty and no relations are held.
	 */
	public boolean isEmpty()
	{
		if (super.isEmpty())
		{
			if (authorRelations.isEmpty())
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Appends a version table, and a relation table when relations exist, to the parent's HTML.
	 */
	public String toHTML()
	{
		String table		= super.toHTML();
		String tableRow		= "";

		table += "<table class=\"table\">";

		table += "<caption class=\"tableHeader\"> Podaci o modelu </caption>";
		table += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" +	getVersion() + "</td>";
		table += "</table>";
		
		if (authorRelations.size() > 0)
		{
			table += "<table class=\"table\">";

			tableRow += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"5\"> Relacija autor ( "  + authorRelations.size() + " ) </td>";
			tableRow += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Modela </td> <td class=\"rowTD\"> ID Autora </td> <td class=\"rowTD\"> Tip autora </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";

			table += tableRow;

			Iterator itAuthorEPressRelation = authorRelations.iterator();

			while (itAuthorEPressRelation.hasNext())
			{
				RelationEPressAuthorBean relationAuthor = (RelationEPressAuthorBean)itAuthorEPressRelation.next();
				// When this model carries command 3, each relation's command is set to 3 before
				// rendering. This changes the stored beans, so a later updateDB deletes those
				// relations.
				if (this.getCommand() == COMMAND_REMOVE)
					relationAuthor.setCommand(COMMAND_REMOVE);
				table += relationAuthor.toHTML();
			}
		}

		table += "</table>";

		return table;
	}
	
	/**
	 * Builds a full HTML page from fresh database lookups. Each lookup has its own try block, so
	 * one failing query leaves only its own field empty. Any other exception returns an empty
	 * string.
	 */
	public String printAttributes()
	{
		String returnStr	= "";
		String documentType	= ""; 
		String title		= "";
		String editorComment	= "";
		String userComment 	= "";
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		String superColumn		= "";
		String subColumn		= "";
		String documentLevel	= "";
		List<String> authors	= new ArrayList<String>();
		String authorPrefix	= "Autor modela";
		String inDatabase	= "";
		DBHandlerBase db = null;
	
		try 
		{
			StringBuffer sb = new StringBuffer("");  
			
			documentType = "Model";
			title = checkString(getTitle());
			editorComment = checkString(getComment());
			db = new DBHandlerBase();
			// The first lookup gives the parent column's ID and its "Mnemonic - Name" text as the
			// start of subColumn. The separator is added only when the mnemonic is non-empty and
			// the name is non-null.
			ResultSet rs = db.getParentColumn(this.getColumnID());
			int parentColumnID = 0;
			try {
				if (rs.next()) {
					parentColumnID = rs.getInt("ID");
					if (rs.getString("Mnemonic") != null)
						subColumn += checkString(rs.getString("Mnemonic"));
	
					if ((rs.getString("Mnemonic") != null) && (!rs.getString("Mnemonic").isEmpty()) && (rs.getString("Name") != null))
						subColumn += " - ";
	
					if (rs.getString("Name")!=null)
						subColumn += checkString(rs.getString("Name"));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				// Appends "/" and the column's own text, so a parent A/B and a column C/D give "A
				// - B/C - D".
				rs = db.getColumn(this.getColumnID());
				if (rs.next()) {
					subColumn += "/";
					if ((rs.getString("Mnemonic") != null) && (!rs.getString("Mnemonic").isEmpty()))
							subColumn += checkString(rs.getString("Mnemonic")) + " - ";
					subColumn += checkString(rs.getString("Name"));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				// superColumn comes from the parent of the parent column and is skipped when the
				// first lookup found no row and parentColumnID stayed 0.
				if (parentColumnID != 0) {
					rs = db.getParentColumn(parentColumnID);
					if (rs.next()) {
						if ((rs.getString("Mnemonic") != null) && (!rs.getString("Mnemonic").isEmpty()))
						superColumn += checkString(rs.getString("Mnemonic")) + " - ";
					superColumn += checkString(rs.getString("Name"));
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				rs = db.getScope(this.getScopeID());
				if (rs.next())
					documentLevel = checkString(rs.getString("Title"));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				// Only regular-type authors are listed. With two or more rows the label's "Autor"
				// becomes "Autori", giving "Autori modela"; with zero or one it stays unchanged.
				rs = db.getAuthor(this.getID(), this.getTypeID(), RelationEPressAuthorBean.AUTHOR_TYPE_REGULLAR);
				int cnt = 0;
				while ((rs != null) && (rs.next())) {
					authors.add(checkString(rs.getString("Name")));
					cnt++;
				}
				if (cnt > 1)
					authorPrefix = authorPrefix.replaceAll("Autor", "Autori");
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				userComment = db.getUserComment(this.getID());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			sb.append("<html>");
			sb.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
			// The script path is built from the repository path at call time.
			sb.append("<script language=JavaScript src='"+RepositoryManager.getRepositoryPath()+"/Old/paragraf.js"+"'></script>");
			sb.append("</head>");
			sb.append("<body style=\"font-family : arial, helvetica\">");
			sb.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");
			sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");
			sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");                                                                                                                                                                                                                                            
			sb.append(checkPrintingString(documentType));
			sb.append("</td>");                                                        
			sb.append("</tr>");
			sb.append("</table>");
			sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");                  
			sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\"><b>");                                                                 
			sb.append(checkPrintingString(title));
			sb.append("</b></td>");                                                        
			sb.append("</tr>");
			sb.append("</table>");
			sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");                  
			sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");                                                                                                                                                                                                                               
			sb.append(checkPrintingString(documentLevel));
			sb.append("</td>");                                                        
			sb.append("</tr>");
			sb.append("</table>");
			sb.append("<hr>");
			sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");                  
			sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Namena:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");
			sb.append(checkPrintingString(superColumn));
			sb.append("</td>");
			sb.append("</tr>");
			sb.append("</table>");
			sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");                  
			sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Vrsta:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");                                                                                                                                                                                                                               
			sb.append(checkPrintingString(subColumn));
			sb.append("</td>");                                                        
			sb.append("</tr>");
			sb.append("</table>");
			sb.append("<hr>");
			sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");                  
			sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + authorPrefix + ":</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");                                                                                                                                                          
			sb.append(checkPrintingString(addStringSet(authors)));
			sb.append("</td>");                                                        
			sb.append("</tr>");
			sb.append("</table>");			
			try {
			// If formatting the package date throws, the date row is skipped silently and the rest
			// of the page is still built.
			inDatabase = sdf.format(this.getPackageDate());
			if ((inDatabase != null) && (!inDatabase.isEmpty())) {
				sb.append("<hr>");
				sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
				sb.append("<tr>");                  
				sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
				sb.append("<td align=\"left\" valign=\"top\">");                                                                                                                                                          
				sb.append(checkPrintingString(inDatabase));
				sb.append("</td>");                                                        
				sb.append("</tr>");
				sb.append("</table>");			
			}} catch (Exception e) {/*ignore*/}
			sb.append("<hr>");
			sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");                  
			sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");                                                                                                                                                                                                                               
				sb.append(checkPrintingString(editorComment));
			sb.append("</td>");                                                        
			sb.append("</tr>");
			sb.append("</table>");			
			sb.append("<hr>");
			sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			sb.append("<tr>");                  
			sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar korisnika:</i></b></td>");
			sb.append("<td align=\"left\" valign=\"top\">");                                                                                                                                                                                                                               
			sb.append(checkPrintingString(userComment));
			sb.append("</td>");                                                        
			sb.append("</tr>");
			sb.append("</table>");
			sb.append("</td>");                                              
			sb.append("</tr>");
			sb.append("</table>");
			sb.append("<br/>");
			sb.append("&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");
			sb.append("</body></html>");
			
			db.close();
			
			returnStr = sb.toString();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			if (db != null)
				db.close();
			return new String();
		}
		
		return returnStr;
	}
	
	/*
	 * Getters & setters
	 */
	
	public void setEPressAuthorRelations(ArrayList<RelationEPressAuthorBean> authorRelations)
	{
		// Stores the given list itself, not a copy, so later changes to that list show up in this
		// bean.
		this.authorRelations = authorRelations;
	}
	
	public ArrayList<RelationEPressAuthorBean> getAuthorRelations()
	{
		// Returns the live list, and createDistinction relies on this when it adds to a
		// distinction's relations.
		return authorRelations;
	}
	
	public ArrayList<AuthorBean> getAuthors()
	{
		// A null cache triggers loadRelationAuthor, which also replaces authorRelations. A first
		// call to this getter therefore discards unsaved relation commands.
		if(authors == null)
			loadRelationAuthor();
		
		return authors;
	}
	
	public void setAuthors(ArrayList<AuthorBean> authors)
	{
		this.authors = authors;
	}
}
