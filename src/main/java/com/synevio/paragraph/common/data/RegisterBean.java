/*
 * Models a register document that, besides the base auxiliary-document fields, holds an optional
 * relation to a refined document, an optional relation to an original document, a list of register
 * relations keyed by document and publisher, and a list of extension relations. loadDB and the
 * loadRelation methods fill these holders from DBHandlerBase queries, and insertDB, updateDB,
 * updateVersion and deleteDB write them back through the same handler. Each relation carries a
 * command code (1 insert, 2 update, 3 delete). createDistinction compares two beans and returns a
 * bean whose relations carry the commands that turn one into the other, which updateDB then
 * carries out one by one. printAttributes and toHTML render the bean as HTML, and toString gives a
 * plain-text dump.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.repository.RepositoryManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Every constructor fixes the type code to 1001000 after the super constructor runs, and insertDB
 * sets it again. A RegisterBean built from any DocumentBean therefore always reports this type,
 * whatever type the source bean had.
 */
public class RegisterBean extends AuxDocumentBean{
	public static final long serialVersionUID = 4005L;
	
	/**
	 * Holds a relation bean, not a number, and is null when no refined-document relation exists.
	 * Every method that uses it checks for null first.
	 */
	private RelationRefinedDocumentBean refinedDocumentID;
	private RelationOriginalDocumentBean originalDocumentID;
	/**
	 * Each entry is identified by the pair of document ID and publisher ID, as getRelationRegister
	 * matches them. The list starts empty, so loops meet null only if setRegisterRelations is
	 * given null.
	 */
	private java.util.List<RelationRegisterDocumentBean> registerRelations = new java.util.ArrayList<RelationRegisterDocumentBean>();
	/**
	 * Entries are identified by extension document ID, parent document ID and extension order
	 * together, as getExtensionAuxDocument matches them.
	 */
	private java.util.ArrayList<ExtensionAuxDocumentBean> extensionAuxDocumentRelations = new java.util.ArrayList<ExtensionAuxDocumentBean>();
	
	/**
	 * These transient fields are not serialized, so they are null after deserialization. They are
	 * assigned only through their setters and the copy constructor.
	 */
	private transient DocumentBean refinedDocument = null;
	private transient DocumentBean originalDocument = null;
	/**
	 * Filled only by loadRelationExtensionsAux, in step with extensionAuxDocumentRelations, so
	 * index i of each list comes from the same result row.
	 */
	private transient java.util.ArrayList<AuxDocumentBean> extensionsAux = null;
	/**
	 * Reads the publisher rows before building any HTML. A failure while reading them is only
	 * printed, so the page is still produced, just without the Glasilo table. Any exception in the
	 * outer block makes the method return an empty string instead.
	 */
	public String printAttributes(){
		try{
		    StringBuffer text = new StringBuffer("");
			java.util.List <String> verzijaGlasila = new ArrayList<String>();
			String type = "Izvorni tekst";
			String naslov = checkString (this.getTitle());
			java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd/MM/yyyy");
			DBHandlerBase db = new DBHandlerBase();
			try
			{
				ResultSet rs = db.getPublisherByAuxDocumentFull(getID());
				while(rs.next())
				{
					String vrGlasila = checkString (rs.getString("PublisherTypeName"));
					// The number and the date parts are each appended only when that column is
					// non-null, so a row with neither yields just the type name.
					if (rs.getString("PublisherNumber")!=null)
						vrGlasila = vrGlasila + ", broj "+rs.getString("PublisherNumber") ;
					if (rs.getDate ("PublisherDate")!=null)
					{
						String tempDate3 = format.format(new java.util.Date (rs.getDate("PublisherDate").getTime()));
						vrGlasila = vrGlasila + "/"+tempDate3.substring(6, 10);
						vrGlasila = vrGlasila + " od "+format.format(new java.util.Date (rs.getDate ("PublisherDate").getTime()));
					}
					verzijaGlasila.add (vrGlasila);
				}
			}
			catch (Exception e2)
			{
				e2.printStackTrace();
			}
			text.append("<html>");
		    text.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
		    // The script path is built from RepositoryManager.getRepositoryPath() each time, so
		    // the page points at whatever repository is configured when it is rendered.
		    text.append("<script language=JavaScript src=\'" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js'></script>");
		    text.append("</head>");
		    
		    text.append("<body style=\"font-family : arial, helvetica\">");
		    
		    text.append("<table width=\"100%\" border=\"2\" style=\"font-size: 90%; \"><tr><td>");
		    text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
		    text.append("<tr>");
		    text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Tip dokumenta:</i></b></td>");
			text.append("<td align=\"left\" valign=\"top\">" + checkPrintingString(type) + "</td>");
		    text.append("</tr>");
			text.append("</table>");
			text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
			text.append("<tr>");
		    text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Naslov:</i></b></td>");
			text.append("<td align=\"left\" valign=\"top\"><b>" + checkPrintingString(naslov) + "</b></td>");
		    text.append("</tr>");
			
			text.append("</table>");

			// The Glasilo table appears only when at least one publisher row was read. An empty
			// result, or a failed query, leaves it out.
			if (verzijaGlasila.size()>0)
			{
				
				text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
				text.append("<tr>");
			    text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Glasilo:</i></b></td>");
				// All publisher entries are combined by addStringSet into one cell, then passed
				// through checkPrintingString like the other values.
				text.append("<td align=\"left\" valign=\"top\"><b>" + checkPrintingString (addStringSet(verzijaGlasila)) + "</b></td>");
			    text.append("</tr>");
				text.append ("</table>");
			}
			    
			text.append("</td></tr>");
			text.append("</table>");
		    text.append("</body></html>");
		    db.close();
		    
			
			return text.toString();
			}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Reached only when an exception escaped the outer try, so callers get an empty string,
		// never null.
		return new String();
	}
	
    public RegisterBean(){
        setTypeID(1001000);
    }

    public RegisterBean(int id){
    	super(id);
        setTypeID(1001000);
    }
    
    /**
     * createDistinction relies on this constructor to turn the base class's distinction into a
     * RegisterBean. All relation fields start null or empty.
     */
    public RegisterBean(DocumentBean bean){
    	super(bean);
        setTypeID(1001000);
    }
    
    /**
     * List elements are copied through their own copy constructors, so changing a command on the
     * copy's relations leaves this bean's lists untouched. The refined and original relation beans
     * and the two document beans are assigned directly, so both beans share those objects.
     */
    public RegisterBean(RegisterBean bean){
        super(bean);
        refinedDocumentID = bean.getRefinedDocumentID();
		originalDocumentID = bean.getOriginalDocumentID();
		refinedDocument = bean.refinedDocument;
		originalDocument = bean.originalDocument;
		java.util.Iterator<RelationRegisterDocumentBean> itPub = bean.registerRelations.iterator();
		registerRelations = new java.util.ArrayList<RelationRegisterDocumentBean>();
		while (itPub.hasNext())
		    registerRelations.add(new RelationRegisterDocumentBean(itPub.next()));
		
		java.util.Iterator<ExtensionAuxDocumentBean> itEx = bean.extensionAuxDocumentRelations.iterator();
		extensionAuxDocumentRelations = new java.util.ArrayList<ExtensionAuxDocumentBean>();
		while (itEx.hasNext())
		    extensionAuxDocumentRelations.add(new ExtensionAuxDocumentBean(itEx.next()));        
    }
    
    /**
     * Delegates to the copy constructor and never actually throws the declared exception.
     */
    public DocumentBean clone() throws CloneNotSupportedException
    {
        return new RegisterBean(this);
    }

    /**
     * The two relation lists are compared position by position, so the same relations in a
     * different order make the beans unequal. The transient document fields and extensionsAux take
     * no part in the comparison.
     */
    public boolean equals(Object object){
        if(!(object instanceof RegisterBean)){
            return false;
        }

        RegisterBean bean = (RegisterBean)object;
        // Null-safe comparison: the beans are unequal when exactly one side is null, or when both
        // are non-null and equals reports a difference.
        if( (refinedDocumentID != null && !refinedDocumentID.equals(bean.getRefinedDocumentID()))||
        	(refinedDocumentID == null && bean.getRefinedDocumentID() != null)
        ) {return false;}
        
		if((originalDocumentID != null && !originalDocumentID.equals(bean.getOriginalDocumentID()))||
			(originalDocumentID == null && bean.getOriginalDocumentID() != null)
		) {return false;}

		int size = registerRelations.size();
		if(size != bean.getRegisterRelations().size()) {return false;}
		for(int i = 0; i < size; i++){
		    if(!registerRelations.get(i).equals(bean.getRegisterRelations().get(i))) {return false;}
		}
		
		size = extensionAuxDocumentRelations.size();
		if(size != bean.getExtensionAuxDocumentRelations().size()) {return false;}
		for(int i = 0; i < size; i++){
	    	if(!extensionAuxDocumentRelations.get(i).equals(bean.getExtensionAuxDocumentRelations().get(i))) {return false;}
		}
		return super.equals(bean);
    }

    /**
     * The implementation of creating distinction between objects. New version
     * of object can contain regular, insert, delete and update command.
     * <BR>
     * Returns new RegisterBean object with distinction between given bean
     * and this RegisterBean object. The new RegisterBean contains commands which
     * represent distinction between itself and given bean.
     */
    public RegisterBean createDistinction(RegisterBean bean){
        // super.createDistinction diffs the base fields, and the result is wrapped so the relation
        // fields start empty. Each block below adds only what differs between this bean and the
        // given bean.
        RegisterBean distinction = new RegisterBean(super.createDistinction(bean));
       
		// The scope is copied only when it differs, so an unchanged scope keeps the wrapped bean's
		// value.
		if (getScopeID() != bean.getScopeID()){
		    distinction.setScopeID(getScopeID());
	
		}
		
		// Three cases. If this bean has a relation and bean has none, the relation is copied as it
		// is, keeping its own command. If both have relations that differ, a copy is marked 2
		// (update). If they are equal, or this bean has none, nothing is added here.
		if  ((refinedDocumentID != null 
				&& !refinedDocumentID.equals(bean.refinedDocumentID)) ){

			if(bean.refinedDocumentID == null){
			    distinction.setRefinedDocumentID(refinedDocumentID);
			    }
			else {
			    RelationRefinedDocumentBean newBean = new RelationRefinedDocumentBean(refinedDocumentID);
			    newBean.setCommand(COMMAND_MODIFY);
			    distinction.setRefinedDocumentID(newBean);
			}
		}
		
		// If only bean has the relation, a copy of bean's relation is added with its command
		// toggled, so the distinction describes undoing it.
		if (refinedDocumentID == null 
				&& bean.refinedDocumentID != null ) {
		    RelationRefinedDocumentBean inverserelationCommand 
		    	= new RelationRefinedDocumentBean(bean.refinedDocumentID);
		    inverserelationCommand.toggleCommand();
		    distinction.setRefinedDocumentID(inverserelationCommand);
		}

		
		// Same three cases as the refined relation above, applied to the original-document
		// relation.
		if ((originalDocumentID != null && !originalDocumentID.equals(bean.originalDocumentID)) ) {
			if(bean.originalDocumentID == null){
			    distinction.setOriginalDocumentID(originalDocumentID);
			    }
			else {
			    RelationOriginalDocumentBean newBean = new RelationOriginalDocumentBean(originalDocumentID);
			    newBean.setCommand(COMMAND_MODIFY);
			    distinction.setOriginalDocumentID(newBean);
			}
		}

		
		if (originalDocumentID == null && bean.originalDocumentID != null ) {
		    RelationOriginalDocumentBean inverserelationCommand 
		    	= new RelationOriginalDocumentBean(bean.originalDocumentID);
		    inverserelationCommand.toggleCommand();
		    distinction.setOriginalDocumentID(inverserelationCommand);
		}

		
		
		// Relations are matched only on the pair of document ID and publisher ID, so a pair
		// present on both sides adds nothing even if its other fields differ. For example, with
		// (10,5) and (11,5) here and (11,5) and (12,7) in bean, the distinction gets (10,5) with
		// command 1 and (12,7) with command 3.
		Iterator<RelationRegisterDocumentBean> i = registerRelations.iterator();

		while(i.hasNext()){
		    RelationRegisterDocumentBean relation = i.next();
		    // relacija se trazi i po dokumentu i po izdavacu
		    if(bean.getRelationRegister(relation.getDocumentID(), relation.getPublisherID()) == null){
				RelationRegisterDocumentBean d = new RelationRegisterDocumentBean(relation);
				d.setCommand(COMMAND_ADD);
				distinction.getRegisterRelations().add(d);
		    }
		}// end while
		
		// Pairs found only in bean are marked 3 (delete), the reverse of the loop above.
		i = bean.getRegisterRelations().iterator();
		
		while(i.hasNext()){
		    RelationRegisterDocumentBean relation = i.next();
		    if(getRelationRegister(relation.getDocumentID(), relation.getPublisherID()) == null){
				RelationRegisterDocumentBean d = new RelationRegisterDocumentBean(relation);
				d.setCommand(COMMAND_REMOVE);
				distinction.getRegisterRelations().add(d);
		    }
		}//end while
		
		// Extension relations are compared one way only: entries present here but absent from
		// bean, matched on all three keys, are added with command 1.
		java.util.Iterator<ExtensionAuxDocumentBean> itEx = extensionAuxDocumentRelations.iterator();

		while(itEx.hasNext()){
		    ExtensionAuxDocumentBean relation = itEx.next();
		    if(bean.getExtensionAuxDocument(relation.getExtensionDocumentID(),relation.getParentDocumentID(),relation.getExtensionOrder()) == null){
				ExtensionAuxDocumentBean d = new ExtensionAuxDocumentBean(relation);
				d.setCommand(COMMAND_ADD);
				distinction.getExtensionAuxDocumentRelations().add(d);
			}
		}
		

        return distinction;
    }

    /**
     * Linear search that returns the first match or null. extensionOrder must be non-null, because
     * equals is called on it.
     */
    public ExtensionAuxDocumentBean getExtensionAuxDocument(int extensionDocumentID, int parentDocumentID, String extensionOrder){
		java.util.Iterator<ExtensionAuxDocumentBean> it = extensionAuxDocumentRelations.iterator();
		ExtensionAuxDocumentBean bean;
	
			while(it.hasNext()){
	    		bean = (ExtensionAuxDocumentBean)it.next();
		    	if(extensionDocumentID == bean.getExtensionDocumentID() &&
					parentDocumentID == bean.getParentDocumentID() && extensionOrder.equals(bean.getExtensionOrder())){ 
		    		return bean;
			    }
			}
	    	return null;
    }

    /**
     * Linear search on the pair of document ID and publisher ID. If duplicate pairs exist, only
     * the first is ever returned.
     */
    public RelationRegisterDocumentBean getRelationRegister(int documentID, int publisherID){
		Iterator<RelationRegisterDocumentBean> it = registerRelations.iterator();
		RelationRegisterDocumentBean bean;
	
			while(it.hasNext()){
	    		bean = (RelationRegisterDocumentBean)it.next();
		    	if(documentID == bean.getDocumentID() &&
					publisherID == bean.getPublisherID()){
		    		return bean;
			    }
			}
	    	return null;
    }

    // <editor-fold defaultstate="collapsed" desc=" accessors/mutators ">

    public DocumentBean getOriginalDocument() {
	// Without a stored document, the relation is loaded and its document read by ID; with no
	// relation the result stays null.
	if(originalDocument == null){
	    loadRelationOriginalDocument();
	    if(originalDocumentID != null)
		originalDocument = DocumentBeanFactory.createDocumentBean(originalDocumentID.getDocumentID());
	}
	return originalDocument;
    }

	public void setOriginalDocument(DocumentBean originalDocument) {
	    this.originalDocument = originalDocument;
	}
	
	public RelationOriginalDocumentBean getOriginalDocumentID() {
	    return originalDocumentID;
	}
	
	public void setOriginalDocumentID(RelationOriginalDocumentBean originalDocumentID) {
	    this.originalDocumentID = originalDocumentID;
	}
	    
    public DocumentBean getRefinedDocument() {
			// As in getOriginalDocument, the document is read through the refreshed relation.
			if(refinedDocument == null){
	    		loadRelationRefinedDocument();
	    		if(refinedDocumentID != null)
	    			refinedDocument = DocumentBeanFactory.createDocumentBean(refinedDocumentID.getDocumentID());
			}
			return refinedDocument;
    }

	public void setRefinedDocument(DocumentBean refinedDocument) {
	    this.refinedDocument = refinedDocument;
	}
	
	public RelationRefinedDocumentBean getRefinedDocumentID() {
	    return refinedDocumentID;
	}
	
	public void setRefinedDocumentID(RelationRefinedDocumentBean refinedDocumentID) {
	    this.refinedDocumentID = refinedDocumentID;
	}
	
	public java.util.List<RelationRegisterDocumentBean> getRegisterRelations() {
	    // Returns the live list, not a copy. createDistinction adds entries to the distinction
	    // through this getter.
	    return registerRelations;
	}
	
	public void setRegisterRelations(java.util.List<RelationRegisterDocumentBean> relationRegisterList) {
	    // Replaces the list reference. A null list makes updateVersion, deleteDB, toString and
	    // setVersion throw, because they iterate it without a null check.
	    this.registerRelations = relationRegisterList;
	}
	
	public void setExtensionAuxDocumentRelations(java.util.ArrayList<ExtensionAuxDocumentBean> extensionAuxDocumentRelations) {
		this.extensionAuxDocumentRelations = extensionAuxDocumentRelations;
	}
	
	public java.util.ArrayList<ExtensionAuxDocumentBean> getExtensionAuxDocumentRelations() {
		return extensionAuxDocumentRelations;
	}

    // </editor-fold>

	public void loadRelationPublishers() {
		// Reads rows from getPublisherByAuxDocumentFull, the same query printAttributes uses, and
		// builds one register relation per row.
		DBHandlerBase db = new DBHandlerBase();
    	try{
			ResultSet result = db.getPublisherByAuxDocumentFull(getID());
			// The list is reset only after the query returns, so an exception from the query keeps
			// the previous list. An exception while reading rows leaves only the rows read so far.
			registerRelations = new java.util.ArrayList<RelationRegisterDocumentBean>();

	    	while(result.next())
	    	{
	    		RelationRegisterDocumentBean relation = new RelationRegisterDocumentBean();
			    PublisherBean documentPublisher = new PublisherBean();
	    		relation.loadDB(result);
			documentPublisher.loadDBFull(result);
	    		registerRelations.add(relation);
	    	}
    	} catch(SQLException e){
	    	e.printStackTrace();
    	}
		finally
		{
				// The connection is closed in finally, whether the rows were read or not.
				db.close();
		}
    }
	

	
	/**
	 * Rebuilds the relation list and extensionsAux from the same result set, one entry of each per
	 * row, so their indexes stay aligned.
	 */
	public void loadRelationExtensionsAux(){
		DBHandlerBase db = new DBHandlerBase();
    	try{
			ResultSet result = db.getExtensionAuxDocumentsFull(getID());
			extensionAuxDocumentRelations = new java.util.ArrayList<ExtensionAuxDocumentBean>();
			extensionsAux = new java.util.ArrayList<AuxDocumentBean>();

	    	while(result.next())
	    	{
	    		ExtensionAuxDocumentBean relation = new ExtensionAuxDocumentBean();
	    		AuxDocumentBean extension = new AuxDocumentBean();
	    		relation.loadDB(result);
	    		extension.loadLiteDBFull(result);
	    		extensionAuxDocumentRelations.add(relation);
	    		extensionsAux.add(extension);
			
	    	}
    	} catch(SQLException e){
	    	e.printStackTrace();
    	}
    	finally
		{
    		db.close();
		}
    }

    /**
     * Only the first row is used. The new relation is marked with command 1, so a later updateDB
     * would insert it.
     */
    public void loadRelationRefinedDocument(){
	    DBHandlerBase db = new DBHandlerBase();
	    try{
			ResultSet result = db.getRefinedRelations(getID());
			// With no row, refinedDocumentID keeps its previous value rather than being cleared.
			if(!result.next()) {
				db.close();
				return;  
			}
			
			refinedDocumentID = new RelationRefinedDocumentBean();
			refinedDocumentID.setCommand(COMMAND_ADD);
			refinedDocumentID.setAuxDocumentID(getID());
			refinedDocumentID.setDocumentID(result.getInt("DocumentID"));
			refinedDocumentID.setVersion(result.getInt("Version"));
	    	} catch(SQLException e){
	    	
	    	e.printStackTrace();
	    	}
	    	finally
	    	{
	    		db.close();
	    	}
		}
	    
	/**
	 * Mirrors loadRelationRefinedDocument for the original-document relation, including keeping
	 * the old value when no row comes back.
	 */
	public void loadRelationOriginalDocument(){
	    DBHandlerBase db = new DBHandlerBase();
			try{
		    	ResultSet result = db.getOriginalRelations(getID());
				if(!result.next()) {
					db.close();
					return;  
				}
				
				originalDocumentID = new RelationOriginalDocumentBean();
				originalDocumentID.setCommand(COMMAND_ADD);
				originalDocumentID.setAuxDocumentID(getID());
				originalDocumentID.setDocumentID(result.getInt("DocumentID"));
				originalDocumentID.setVersion(result.getInt("Version"));
		    }
			catch(SQLException e){
		    	
		    	e.printStackTrace();
		    }
		    finally
		    {
		    		db.close();
		    }
	}    

	/**
	 * The base fields are loaded first so that getID() returns this row's ID for the relation
	 * queries below. extensionsAux is not filled here and stays as it was.
	 */
	public void loadDB(ResultSet rs) throws SQLException
	{
	    	super.loadDB(rs);
	    	
	    	ResultSet resultRegisterRelations;
	    	ResultSet resultExtension;
	    	ResultSet resultRefined = null;
	    	ResultSet resultOriginal = null;
			DBHandlerBase db = new DBHandlerBase();
			
            try {
            resultRefined  = db.getRefinedRelations(super.getID());
            // The result set is checked for null as well as for a first row. Only the first row is
            // used, and with no row the field keeps its previous value.
            if (resultRefined!=null && resultRefined.next()) 
            {
            	refinedDocumentID = new RelationRefinedDocumentBean();
            	refinedDocumentID.setCommand(COMMAND_ADD);
            	refinedDocumentID.setAuxDocumentID(super.getID());
            	refinedDocumentID.setDocumentID(resultRefined.getInt("DocumentID"));
            	refinedDocumentID.setVersion(resultRefined.getInt("Version"));
            }
            resultOriginal = db.getOriginalRelations(super.getID());
            if (resultOriginal!=null && resultOriginal.next()) 
            { 
            	originalDocumentID = new RelationOriginalDocumentBean();
            	originalDocumentID.setCommand(COMMAND_ADD);
            	originalDocumentID.setAuxDocumentID(super.getID());
            	originalDocumentID.setDocumentID(resultOriginal.getInt("DocumentID"));
            	originalDocumentID.setVersion(resultOriginal.getInt("Version"));
            }
            // Register relations come from getRegisterRelations here, whereas
            // loadRelationPublishers uses getPublisherByAuxDocumentFull.
            resultRegisterRelations = db.getRegisterRelations(getID());
            registerRelations = new java.util.ArrayList<RelationRegisterDocumentBean>();
            while(resultRegisterRelations.next())
            {
	    		RelationRegisterDocumentBean relation = new RelationRegisterDocumentBean();
	    		relation.loadDB(resultRegisterRelations);
			    	registerRelations.add(relation);
            }
            
            resultExtension = db.getExtensionAuxDocumentRelations(getID());
            extensionAuxDocumentRelations = new java.util.ArrayList<ExtensionAuxDocumentBean>();
            while(resultExtension.next())
            {
	    		ExtensionAuxDocumentBean relation = new ExtensionAuxDocumentBean();
	    		relation.loadDB(resultExtension);
			    extensionAuxDocumentRelations.add(relation);
            }
            } finally {
            db.close();
            }
	}

    /**
     * Writes the base fields first, then the refined and original relations and each register
     * relation, and returns the sum of their affected-row counts. The type code is reset
     * beforehand so the stored row always has type 1001000.
     */
    public int insertDB (DBHandlerBase db) throws SQLException
    {
    	int affected = 0;
        setTypeID(1001000);
        affected = super.insertDB (db);
        if (refinedDocumentID!=null)
        	affected += refinedDocumentID.insertDB(db);
        if (originalDocumentID!=null)
        	affected += originalDocumentID.insertDB (db);
        
        if (registerRelations!=null)
        {
	        Iterator<RelationRegisterDocumentBean> it = registerRelations.iterator(); 
	       
	        while (it.hasNext())
				affected += it.next().insertDB (db);
        }
        	
        return affected;
    }
    
    // command codes: 1 insert, 2 update, 3 delete
    public int updateDB (DBHandlerBase db) throws SQLException{
	// The base fields are updated before the relations. Each relation is then dispatched by its
	// command, and any command outside 1 to 3, such as 0, writes nothing.
	super.updateDB(db);
	int affected = 0;
	
	if (refinedDocumentID!=null)
	switch(refinedDocumentID.getCommand())
	{
	    case COMMAND_ADD:
			affected += refinedDocumentID.insertDB(db);
			break;
	    case COMMAND_MODIFY:
			affected += refinedDocumentID.updateDB(db);
			break;
	    case COMMAND_REMOVE:
			affected += refinedDocumentID.deleteDB(db);
			break;
	}
	
	if (originalDocumentID!=null)
		switch (originalDocumentID.getCommand())
		{
		case COMMAND_ADD:
			affected +=originalDocumentID.insertDB(db);
			break;
		case COMMAND_MODIFY:
			affected +=originalDocumentID.updateDB(db);
			break;
		case COMMAND_REMOVE:
			affected +=originalDocumentID.deleteDB(db);
			 break;
		}
	
	
	// Register relations are dispatched the same way, one at a time in list order. A null list is
	// skipped.
	if (registerRelations!=null)
	{
	    Iterator<RelationRegisterDocumentBean> it = registerRelations.iterator();
	    RelationRegisterDocumentBean relation;

	    while(it.hasNext()){
			relation = (RelationRegisterDocumentBean)it.next();
			switch(relation.getCommand()){
			    case COMMAND_ADD:
					affected += relation.insertDB(db);
					break;
			    case COMMAND_MODIFY:
					affected += relation.updateDB(db);
					break;
			    case COMMAND_REMOVE:
					affected += relation.deleteDB(db);
					break;
			}
	    }
	}
	return affected;
    }
    public void updateVersion(DBHandlerBase db) throws SQLException
    {
    	// Writes the version straight to the AuxDocument row with this ID, then lets the base bean
    	// and every relation update their own versions. Both lists must be non-null here.
    	db.executeSQLUpdate("UPDATE AuxDocument SET Version="+this.getVersion()+" WHERE ID="+this.getID()+";");
		super.updateVersion(db);
		if (refinedDocumentID!=null)
			refinedDocumentID.updateVersion(db);
		if (originalDocumentID!=null)
			originalDocumentID.updateVersion(db);
		Iterator<RelationRegisterDocumentBean> itReg = registerRelations.iterator();
		RelationRegisterDocumentBean relationRg;
		while(itReg.hasNext()){
			relationRg = itReg.next();
			relationRg.updateVersion(db);
		}
		Iterator<ExtensionAuxDocumentBean> itEx = extensionAuxDocumentRelations.iterator();
		ExtensionAuxDocumentBean relation;
		while(itEx.hasNext()){
		    relation =  itEx.next();
			relation.updateVersion(db);
		}
    }
    
    /**
     * Deletes the base record first, then the refined and original relations, then every register
     * and extension relation in the lists.
     */
    public int deleteDB (DBHandlerBase db) throws SQLException
    {
    	int affected = 0;
    	affected += super.deleteDB(db);
    	if (refinedDocumentID!=null)
    		affected += refinedDocumentID.deleteDB(db);
    	if (originalDocumentID!=null)
    		affected += originalDocumentID.deleteDB(db);
		Iterator<RelationRegisterDocumentBean> itReg = registerRelations.iterator();
		RelationRegisterDocumentBean relationRg;
		while(itReg.hasNext()){
			relationRg = itReg.next();
			relationRg.deleteDB(db);
		}
		Iterator<ExtensionAuxDocumentBean> itEx = extensionAuxDocumentRelations.iterator();
		ExtensionAuxDocumentBean relation;
		while(itEx.hasNext()){
		    relation =  itEx.next();
			relation.deleteDB(db);
		}
		// This final statement removes RelationExtensionAuxDocument rows in which this document is
		// either the parent or the child, including rows not held in
		// extensionAuxDocumentRelations.
		affected += db.executeSQLUpdate("DELETE FROM RelationExtensionAuxDocument WHERE ParentDocumentID="+this.getID()+" OR DocumentID="+this.getID()+" ;");
		return affected;
    }

    /**
     * Plain-text dump for logs. The relation beans are appended through their own toString.
     */
    public String toString(){
        StringBuffer buffer 
        	= new StringBuffer(super.toString()+" ------------\n");
        buffer.append("Refined Document Relation: " + refinedDocumentID+"\n");
        buffer.append("Original Document Relation : " + originalDocumentID+"\n");
        buffer.append("------------ relations register Document ------------\n");
        buffer.append("size: " + registerRelations.size()+"\n");
		Iterator<RelationRegisterDocumentBean> it = registerRelations.iterator();
		while(it.hasNext()){
		    buffer.append(it.next());
		}
        buffer.append("------------ relations Extension ------------\n");
        buffer.append("size: " + extensionAuxDocumentRelations.size()+"\n");
		java.util.Iterator<ExtensionAuxDocumentBean> itEx = extensionAuxDocumentRelations.iterator();

		while(itEx.hasNext()){
		    buffer.append(itEx.next());
		}
		return buffer.toString();
    }

    /**
     * Appends relation tables to the base HTML. The refined and original relation tables appear
     * only when the relation is non-null.
     */
    public String toHTML(){
		String value  = super.toHTML();
		value += "<table class=\"table\">";
		value += "<caption class=\"tableHeader\"> Podaci o dokumentu iz registra </caption>";
		value += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
		value += "</table>";
	
		    if(refinedDocumentID != null){
			value += "<table class=\"table\">";
			value += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija prečišćen tekst ( 1 ) </td>";
			value += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Dokumenta iz registra </td> <td class=\"rowTD\"> ID prečišćenog dokumenta </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
			value += refinedDocumentID.toHTML();
			value += "</table>";
		    }
	
		    if(originalDocumentID != null){
		    	value += "<table class=\"table\">";
		    	value += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija originalni tekst ( 1 ) </td>";
				value += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Dokumenta iz registra </td> <td class=\"rowTD\"> ID originalnog dokumenta </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
				value += originalDocumentID.toHTML();
				value += "</table>";
		    }
		value += "</table>";
	
		System.out.println(registerRelations);
		if(registerRelations != null && registerRelations.size()>0){
		
		RelationRegisterDocumentBean relation;
		java.util.Iterator<RelationRegisterDocumentBean> it = registerRelations.iterator();
	    	while(it.hasNext()){
	    		relation =  it.next();
	    		// When this bean's command is 3, each relation's command is set to 3 before
	    		// rendering. The change stays on the relation objects, so a later updateDB would
	    		// delete them.
	    		if(getCommand() == COMMAND_REMOVE)
	    			relation.setCommand(COMMAND_REMOVE);
	    		value +=  relation.toHTML();
	    	}
	    }
	    
	    if(extensionAuxDocumentRelations.size() > 0){
	    	value = value + "<table class=\"table\">";
		    value = value + "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"5\"> Relacija Ekstenzije </td>";
		    value = value + "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Dokumenta </td> <td class=\"rowTD\"> ID Ekstenzije </td> <td class=\"rowTD\"> Red Ekstenzije </td>  <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
		
	    	Iterator<ExtensionAuxDocumentBean> it = extensionAuxDocumentRelations.iterator();
	    	ExtensionAuxDocumentBean relation;
	    	while(it.hasNext()){
	    		relation = it.next();
	    		// Same command override for extension relations, applied only when at least one
	    		// extension relation exists.
	    		if(getCommand() == COMMAND_REMOVE)
	    			relation.setCommand(COMMAND_REMOVE);
	    		value +=  relation.toHTML();
	    	}
			value = value + "</table>";
	    }
	
	    return value;
    }
	
	/**
	 * Passes the version to the base bean, to the cached documents if they are present, and to
	 * every extension and register relation. Both lists must be non-null.
	 */
	public void setVersion(int version){
		super.setVersion(version);
		if (refinedDocument!=null)
			refinedDocument.setVersion(version);
		if (originalDocument!=null)
			originalDocument.setVersion(version);
		ExtensionAuxDocumentBean relationEx;
		java.util.Iterator<ExtensionAuxDocumentBean> itEx = extensionAuxDocumentRelations.iterator();
		while(itEx.hasNext()){
		    relationEx = itEx.next();
		    relationEx.setVersion(version);
		}
		RelationRegisterDocumentBean relationReg;
		java.util.Iterator<RelationRegisterDocumentBean> itReg = registerRelations.iterator();
		while(itReg.hasNext()){
		    relationReg = itReg.next();
		    relationReg.setVersion(version);
		}
	}

	/**
	 * @return the extensionsAux
	 */
	public java.util.ArrayList<AuxDocumentBean> getExtensionsAux()
	{
		// Null until loadRelationExtensionsAux runs, because loadDB does not fill it.
		return extensionsAux;
	}

	/**
	 * @param extensionsAux the extensionsAux to set
	 */
	public void setExtensionsAux(java.util.ArrayList<AuxDocumentBean> extensionsAux)
	{
		this.extensionsAux = extensionsAux;
	}

	
}
