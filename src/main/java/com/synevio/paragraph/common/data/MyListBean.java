/*
 * Holds one user list (ID, user, title) together with its document-list relations, and writes it
 * to the MyLists table through a DBHandlerBase that the caller supplies. The bean is filled either
 * by the ID constructor, which reads only the list columns through loadLiteDB, or by loadDB, which
 * also opens its own handler to fill the relation list. createDistinction compares two beans and
 * returns one whose relations carry command 1 (ADD) or 3 (REMOVE). updateDB then writes the list
 * columns and runs each relation according to its command. insertDB and deleteDB cascade to the
 * relations, and toString and toHTML render the bean with its relations.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * <p>
 * Java Bean klase MyList moze sadrzati neku od komandi za manipulaciju podacima iz baze
 * (dodavanje, brisanje ili izmjena). Komanda se postavlja metodom <code>setCommand</code>.
 * </p>
 * 
 * <p>
 * <b>Hijerarhija klase:</b>
 * 
 * <pre>
 * <b>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;java.lang.Object</b> 
 *     \__<b>com.synevio.paragraph.common.data.CommandBean</b>
 *         \__<b>com.synevio.paragraph.common.data.MyListBean</b>
 * </pre>
 * 
 * </p>
 * 
 * @see CommandBean
 * @see RelationDocumentListBean
 */
public class MyListBean extends CommandBean {

	public static final long serialVersionUID = 2052L;

	/**
	 * Identifikator liste
	 * 
	 * @see MyListBean#getID()
	 * @see MyListBean#setID(int)
	 */
	private int ID;
	/**
	 * Korisnik liste
	 * 
	 * @see MyListBean#getUser()
	 * @see MyListBean#setUser(String)
	 */
	private String user = new String();
	/**
	 * Naslov liste
	 * 
	 * @see MyListBean#getTitle()
	 * @see MyListBean#setTitle(String)
	 */
	private String title = new String();
	/**
	 * Relacije dokument lista
	 * 
	 * @see MyListBean#getDocumentListRelations()
	 * @see MyListBean#setDocumentListRelations(ArrayList)
	 */
	private ArrayList<RelationDocumentListBean> documentListRelations = new ArrayList<RelationDocumentListBean>();
	
	/**
	 * Used only by equals, for a debug marker.
	 */
	private static final Logger logger = Logger.getLogger(MyListBean.class);
	
	/**
	 * Leaves ID at 0, user and title as empty strings and an empty relation list;
	 * createDistinction starts from this state.
	 */
	public MyListBean() {
		
	}

	/**
	 * Konstruktor sa parametrom tipa int. Argument <code>ID</code> je identifikator liste ciji se podaci
	 * povlace iz baze podataka i smjestaju u individualne parametre klase.
	 * 
	 * @param ID	identifikator liste
	 */
	public MyListBean(int ID) {
		
		/**
		 * Provjera da li je statment sa argumentom >0 ili nula.
		 */
		if (ID <= 0) {
			// An ID of zero or below never touches the database, so the bean keeps the same
			// defaults as the no-argument constructor.
			return;
		}
		
		/**
		 * Zahtjev nad bazom za dobavljanjem tačno definisanog redova iz tabele korisničkih lista.
		 */
		DBHandlerBase dbHandler = new DBHandlerBase();
		// Only the list columns are loaded here, so documentListRelations stays empty. An
		// SQLException is printed and swallowed, leaving whatever fields were set before it, and
		// the handler is closed in every case.
		try {
			/**
			 * Poziv funkcije za učitavanje Beana korisnikove liste iz baze.
			 */
			loadLiteDB(dbHandler.getMyList(ID));
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dbHandler.close();
		}
	}

	/**
	 * Dupli konstruktor. Ima parametar tipa MyListBean @{link MyListBean}
	 * 
	 * @param bean
	 */
	public MyListBean(MyListBean bean) {
		
		// CommandBean state is copied first, then the scalar fields.
		super(bean);
		
		setID(bean.getID());
		setUser(bean.getUser());
		setTitle(bean.getTitle());
		
		// Each relation goes through RelationDocumentListBean's copy constructor into a newly
		// created list, so adding to or removing from the copy's list does not affect the source
		// bean's list.
		Iterator<RelationDocumentListBean> iterator = bean.documentListRelations.iterator();
	
		/**
		 * Kopiraju se i relacije dokument lista.
		 */
		
		documentListRelations = new ArrayList<RelationDocumentListBean>();
		
		while (iterator.hasNext()) {
			documentListRelations.add(new RelationDocumentListBean(iterator.next()));
		}
		
	}

	/**
	 * @return Da li je Bean jednak poslanom objektu
	 */
	@Override
	public boolean equals(Object object) {
		// Null or any other type returns false, because instanceof is false for both.
		if (!(object instanceof MyListBean)) {
			return false;
		}
		MyListBean bean = (MyListBean) object;
		
		logger.debug("###### VAZNO #####");
		
		System.out.println("getUser: " + getUser());
		System.out.println("bean.getUser: " + bean.getUser());
		
		// equals is called on this bean's user and title, so both must be non-null here.
		if (getID() == bean.getID() && getUser().equals(bean.getUser())
				&& getTitle().equals(bean.getTitle())) {
			// Relations are compared position by position, so the same relations in a different
			// order make the beans unequal. Only when every field and relation matches does
			// CommandBean.equals decide the result.
			int length = getDocumentListRelations().size();
			if (length != bean.getDocumentListRelations().size()) {
				return false;
			}
			for (int i = 0; i < length; i++) {
				if (!getDocumentListRelations().get(i).equals( bean.getDocumentListRelations().get(i) )) {
					return false;
				}
			}
			return super.equals(bean);
		}
		return false;
	}

    /**
     * @return  broj insertovanih redova u bazi.
     */
    @Override
    public int insertDB(DBHandlerBase dbHandler) throws SQLException {
        // The INSERT is built as literal SQL text, and user and title pass through escapeSQL
        // first.
        StringBuffer query = new StringBuffer("INSERT INTO MyLists ( ID, User, Title ) VALUES ( ");
        int nOfRowsInserted = 0;
        
        /**
         * Koristimo ID iz Bean-a.
         */
        query.append("'" + this.ID + "', ");
		
        /**
         * Ako korisnik nije poslan parametru dodijljuje se polje null.
         */
		if (getUser() != null && !getUser().equals("") ) {
			// A null or empty user is written as SQL NULL ("null, " comes from null + ", ").
			// loadDB later reads that NULL back as an empty string.
			query.append("'" + escapeSQL(getUser()) + "', ");
		}
		else{
			query.append(null + ", ");
		}
		
		/**
		 * Naslov se uvijek dodaje u upit.
		 */
		query.append("'" + escapeSQL(getTitle()) + "') ;");
        
		/**
		 * Izvrsavanje upita nad bazom podataka.
		 */
		nOfRowsInserted += dbHandler.executeSQLUpdate(query.toString());

		// insertovanje documentlistrelacija
		
		if (documentListRelations != null) {
		
			// Each relation's own insertDB runs on the same handler and its count is added. For
			// example, a list with two relations that each report one row returns 3.
			Iterator<RelationDocumentListBean> iterator = documentListRelations.iterator();

			/* ponavlja se dok god postoje relacije u listi */
			while (iterator.hasNext()) {
				nOfRowsInserted += iterator.next().insertDB(dbHandler);
			}
		}

		return nOfRowsInserted;
    }
    
	/**
	 * Poziv metode za učitavanje Bean-a <code>MyList</code> i svih relacija iz baze podataka.  
	 */
    @Override
    public void loadDB(ResultSet result) throws SQLException {

    	/**
    	 * Ako kursor stoji prije prvog reda, pomjera se na prvi red.
    	 */
    	if (result.isBeforeFirst()) {
    		// Moves a fresh cursor onto its first row; a cursor already on a row is read in place.
    		// There is no empty-result check here, unlike in loadLiteDB.
    		result.next();
    	}
    	
    	setID(result.getInt("ID"));
    	
    	/**
    	 * U slučaju da user nije definisan postavlja se prazan string.
    	 */
    	if (result.getString("User") == null) {
    		// Turning a NULL User column into an empty string keeps getUser() non-null for equals
    		// and createDistinction.
    		setUser("");
    	}
    	else{
    		setUser(result.getString("User"));
    	}
    	
    	setTitle(result.getString("Title"));
    	
    	/**
    	 * Dobavljanje redova iz tabele relacija dokument lista.
    	 */
    	DBHandlerBase dbHandler = new DBHandlerBase();
    	// A separate handler is opened for the relation rows, independent of the ResultSet passed
    	// in. The relation list is replaced only when this query returns a set; otherwise the
    	// previous list is kept.
    	try {
    	ResultSet resultDB = dbHandler.getDocumentListRelations(getID());
    	
    	if (resultDB != null) {
    		
    		documentListRelations = new ArrayList<RelationDocumentListBean>();
    		/* ponavlja se dok god postoje redovi u rezultujućem setu */
    		while (resultDB.next()) {
    			RelationDocumentListBean dlrb = new RelationDocumentListBean();
    			// The loop's next() has already made the row current, and the relation's loadDB
    			// reads it in place.
    			dlrb.loadDB(resultDB);
    			/* u ArrayListi relacija. */
    			documentListRelations.add(dlrb);
    		}
    		
    	}
    	} finally {
		// Closes only the handler opened here; the caller's ResultSet stays the caller's to close.
		dbHandler.close();
    	}
    }
    
    /**
     * Procedura za učitavanje samo parametara liste iz baze podataka.
     * 
     * @param result	dobavljeni rezultat nad zahtjevom iz baze podataka
     * @throws SQLException
     */
    public void loadLiteDB(ResultSet result) throws SQLException {

    	/**
    	 * Ako kursor stoji prije prvog reda, pomjera se na prvi red.
    	 */
    	if (result.isBeforeFirst()) {
    		result.next();
    	}
    	
    	/**
    	 * Prekida se ako rezultat nema redova.
    	 */
		if (result.isAfterLast()) {
			// If the cursor is past the last row, the method leaves every field untouched, so the
			// bean keeps its previous values.
			return;
		}
    	
    	// Only the list columns are read; documentListRelations is left exactly as it was.
    	setID(result.getInt("ID"));
    	
    	/**
    	 * U slučaju da user nije definisan postavlja se prazan string.
    	 */
    	if (result.getString("User") == null) {
    		setUser("");
    	} else {
    		setUser(result.getString("User"));
    	}
    	
    	setTitle(result.getString("Title"));
    }
	
	/**
	 * Poređenje objekata bean <code>MyListBean</code>.
	 * 
	 * @param bean	bean sa kojim se poredi
	 * @return bean sa razlikama
	 */
	public MyListBean createDistinction(MyListBean bean) {
		// The distinction always carries this bean's ID. User and title are copied only when they
		// differ from the argument and set to null otherwise; a null title makes updateDB leave
		// Title out of the UPDATE.
		MyListBean distinction = new MyListBean();
		
		// setID
		distinction.setID(getID());
		
		// setUser
		if (!getUser().equals(bean.getUser()) ) {
			distinction.setUser(getUser());
		}
		else{
			distinction.setUser(null);
		}
		
		// setTitle

		if (!getTitle().equals(bean.getTitle()) ) {
			distinction.setTitle(getTitle());
		}
		else{
			distinction.setTitle(null);
		}
		
		/**
		 * Relacije kojih nema u poslanom beanu dobijaju komandu ADD.
		 */
		Iterator iterator = this.documentListRelations.iterator();
		
		// Relations here whose (listID, documentID) pair is not found in the argument are copied
		// with command 1 (ADD).
		while (iterator.hasNext()) {
			RelationDocumentListBean relation = (RelationDocumentListBean) iterator.next();
			if (bean.getRelationDocumentList(relation.getListID(), relation.getDocumentID()) == null) {
				RelationDocumentListBean d = new RelationDocumentListBean(relation);
				d.setCommand(COMMAND_ADD);
				distinction.getDocumentListRelations().add(d);
			}
		}

		/* Relacije kojih nema u ovom beanu dobijaju komandu REMOVE. */
		iterator = bean.getDocumentListRelations().iterator();

		// Relations found only in the argument are copied with command 3 (REMOVE), and relations
		// present in both are not included. For example, documents 5 and 6 here against 6 and 7 in
		// the argument give 5 as ADD and 7 as REMOVE.
		while (iterator.hasNext()) {
			RelationDocumentListBean relation = (RelationDocumentListBean) iterator.next();
			if (this.getRelationDocumentList(relation.getListID(), relation.getDocumentID()) == null) {
				RelationDocumentListBean d = new RelationDocumentListBean(relation);
				d.setCommand(COMMAND_REMOVE);
				distinction.getDocumentListRelations().add(d);
			}
		}
		
		return distinction;
	}

	/**
	 * @param listID
	 * @param documentID
	 * @return metoda vraća relaciju dokumnet lista
	 */
	public RelationDocumentListBean getRelationDocumentList(int listID, int documentID) {
		// Linear search on the pair (listID, documentID), returning the first match or null when
		// there is none.
		Iterator iterator = this.documentListRelations.iterator();

		while (iterator.hasNext()) {
			RelationDocumentListBean relation = (RelationDocumentListBean) iterator.next();
			if (listID == relation.getListID() && documentID == relation.getDocumentID()) {
				return relation;
			}
		}
		return null;
	}

    /**
     * Updatuje podatke liste, a zatim izvrsava komande relacija dokument lista.
     *  
     * @param dbHandler
     * @return broj modifiovanih redova.
     */
    @Override
    public int updateDB(DBHandlerBase dbHandler) throws SQLException {
        // User is appended unless it is null (unchanged); an empty user is written as NULL.
        StringBuffer query = new StringBuffer("UPDATE MyLists SET ");
        int nOfRowsUpdated = 0;
        
        if (user != null && !user.equals("")) {
        	query.append("User='" + escapeSQL(user) + "', ");
		}
		else if (user != null) {
			query.append("User=" + null + ", ");
		}
        
        if (title != null) {
        	query.append("Title='" + escapeSQL(title) + "', ");
		}

        if(query.toString().length() > "UPDATE MyLists SET ".length()){
            // Removes only the last comma; its trailing space then separates the SET list from
            // WHERE, giving for example "...Title='x' WHERE ID=4;".
            query.deleteCharAt(query.lastIndexOf(","));
            query.append("WHERE ID=" + ID + ";");
        
            nOfRowsUpdated += dbHandler.executeSQLUpdate(query.toString());
        }
        
		// Each relation is run according to its command: 1 inserts, 2 updates, 3 deletes, and any
		// other value is skipped. Counts from every executed statement are summed.
		Iterator iterator = documentListRelations.iterator();
		while (iterator.hasNext()) {
			RelationDocumentListBean dlrb = (RelationDocumentListBean) iterator.next();
			switch (dlrb.getCommand()) {
				case COMMAND_ADD:
					nOfRowsUpdated += dlrb.insertDB(dbHandler);
					break;
				case COMMAND_MODIFY:
					nOfRowsUpdated += dlrb.updateDB(dbHandler);
					break;
				case COMMAND_REMOVE:
					nOfRowsUpdated += dlrb.deleteDB(dbHandler);
					break;
				default:
					break;
			}

		}

        return nOfRowsUpdated;
    }

    /**
     * Lista nema verziju, pa metoda ne radi nista.
     * 
     * @param dbHandler
     */
    @Override
    public void updateVersion(DBHandlerBase dbHandler) throws SQLException {
    	
    }

    /**
     * Brise listu, a zatim i sve njene relacije dokument lista.
     *  
     * @param dbHandler
     * @return broj obrisanih redova iz tabele lista.
     */
    @Override
    public int deleteDB(DBHandlerBase dbHandler) throws SQLException {
        // prvo ide lista definicija
        int nOfRowsDeleted = dbHandler.executeSQLUpdate("DELETE FROM MyLists WHERE ID=" + ID + " ;");

        // zatim ide lista stavki
        ResultSet dbResult = dbHandler.getDocumentListRelations(ID);
		// The MyLists row is deleted first. Each relation row fetched for this ID is then loaded
		// and deleted through its own bean, guarded by the listID match. Only the MyLists row
		// count is returned; relation deletions are not added.
		while (dbResult.next()) {
			RelationDocumentListBean dlrb = new RelationDocumentListBean();
			dlrb.loadDB(dbResult);
			if (dlrb.getListID() == ID) {
				dlrb.deleteDB(dbHandler);
			}
		}

        return nOfRowsDeleted;
    }

    /**
     * Printanje komande, identifikatora, usera, tittle-a, zatim listi relacija dokument lista
     * Korisno za ispis i debagovanje aplikacije.
     */
    @Override
    public String toString() {
        String superStr = super.toString();

        // Keeps the text after the last '.' up to '@', then ": " and the text after '@'. For
        // example, "a.b.MyListBean@1f2" becomes "MyListBean: 1f2".
        superStr = superStr.substring(superStr.lastIndexOf('.') + 1,
                superStr.indexOf('@')) + ": " + superStr.substring(superStr.indexOf('@') + 1);

        superStr = "\n------------ " + superStr + " ------------\n";

        // Commands other than 1, 2 and 3 add no Command line.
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
        superStr += "User: " + user + "\n";
        superStr += "Title: " + title + "\n";
        superStr += "------------ relations document list ------------\n";
        superStr += "size: " + documentListRelations.size() + "\n";

        if (documentListRelations.size() > 0) {
            Iterator iterator = documentListRelations.iterator();
            while (iterator.hasNext()) {
                // Each relation contributes its own toString text.
                superStr += iterator.next();
            }
        }

        superStr += "--------------------------------------------------";

        return superStr;
    }

    /**
     * @return
     */
    @Override
    public boolean isEmpty() {
        // ID is ignored, so a distinction with null user, null title and no relations counts as
        // empty.
        if (user == null && title == null &&
                documentListRelations.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Metoda za kreiranje HTML koda.
     * @return
     */
    @Override
    public String toHTML() {
        // Appends this list's table to CommandBean's HTML, with user and title passed through
        // escapeHTML.
        String superStr = super.toHTML();

        superStr += "<table class=\"table\">";
        superStr += "<caption class=\"tableHeader\"> Podaci o redakcijskoj listi </caption>";
        superStr += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID liste </td> <td class=\"rowTD\">" + ID + "</td>";
        superStr += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Korisnik </td> <td class=\"rowTD\">" + escapeHTML(user) + "</td>";
        superStr += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Naslov </td> <td class=\"rowTD\">" + escapeHTML(title) + "</td>";
        superStr += "</table>";

        if (documentListRelations.size() > 0) {
            superStr += "<table class=\"table\">";
            superStr += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija dokument lista </td>";
            superStr += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Liste </td> <td class=\"rowTD\"> ID Dokumenta </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";

            Iterator iterator = documentListRelations.iterator();
            while (iterator.hasNext()) {
				RelationDocumentListBean relation = (RelationDocumentListBean) iterator.next();
				// When the list itself carries command 3, each relation is set to command 3 before
				// rendering. This changes the relation objects themselves, not only their HTML.
				if (this.getCommand() == COMMAND_REMOVE) {
					relation.setCommand(COMMAND_REMOVE);
				}
                superStr += relation.toHTML();
            }
        }

        superStr += "</table>";

        return superStr;
    }

    /**
     * @param ID
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * @return
     */
    public int getID() {
        return this.ID;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

	public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the given list itself, not a copy, so the caller's later changes to it show up in
     * this bean.
     */
    public void setDocumentListRelations(ArrayList<RelationDocumentListBean> documentListRelations) {
        this.documentListRelations = documentListRelations;
    }

    /**
     * Returns the live list; createDistinction adds to it directly through this getter.
     */
    public ArrayList<RelationDocumentListBean> getDocumentListRelations() {
        return documentListRelations;
    }

    /**
     * Metoda setVersion ne postavlja verziju.
     * 
     */
    @Override
	public void setVersion(int version) {
    	
	}

    /**
     * Udvostrucava apostrofe kako vrijednost ne bi mogla izmijeniti SQL upit.
     */
    protected static String escapeSQL(String value) {
        // Doubles every apostrophe, so "it's" becomes "it''s"; null returns null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Pretvara specijalne HTML znakove u entitete za ispis kao tekst.
     */
    private static String escapeHTML(String value) {
        // Null returns null, which later concatenation prints as the text null. For example, a<b &
        // "c" becomes a&lt;b &amp; &quot;c&quot;.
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
