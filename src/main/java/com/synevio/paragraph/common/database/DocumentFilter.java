/*
 * Holds one process-wide filter that decides which documents pass, by scope ID and by document
 * type, and turns that decision into SQL fragments. getInstance builds the single instance on
 * first call. The constructor reads flags and values from ConfigurationManager, loads allowed
 * scope IDs from the DocumentScope table through DBHandlerBase and, when the type filter is off,
 * fills the type mask from DocumentTypeCache. The shared state is the allowedScopes list and the
 * bindToDocumentType bit mask, in which each document type owns the bits of its ponder. The check
 * methods test values in memory, while the toSQL methods build WHERE fragments that start with a
 * caller-given modifier.
 */
package com.synevio.paragraph.common.database;

import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.data.DocumentBean;
import com.synevio.paragraph.common.data.DocumentTypeBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This filter is used to mask documents based on the scope or the type.
 * Scope - allowed document scope IDs, read from the database or the configuration.
 *
 * Type - a bit mask built from the ponder of each document type.
 *
 */
public class DocumentFilter {
    /**
     * Sentinel for the type mask: when bindToDocumentType equals it, toSQLBindToDocType and both
     * toSQLDocumentType methods return an empty string, so no type condition is added to the
     * query.
     */
    public static final int ALL_DOC_TYPES = 1073741823 / 4;
    private static DocumentFilter instance = null;
    /**
     * Off unless the property FilterDocumentScopeOn parses to true; while off, isScopeSupported
     * accepts every scope and the scope SQL methods return an empty string.
     */
    private boolean scopeEnabled = false;
    /**
     * While off, areDocTypesSupported accepts every mask and the type SQL methods add no
     * condition; isDocTypeSupported does not read this flag.
     */
    private boolean documentTypeEnabled = false;
    /**
     * Bit mask of accepted document types: a type passes when its ponder shares at least one bit
     * with this value, and 0 means no type passes.
     */
    private int bindToDocumentType = ALL_DOC_TYPES;
    // allowed scope(s) for this application
    private List<Integer> allowedScopes = new ArrayList<Integer>();

    // number of scopes loaded from the database
    public int maxSizeOfScopeList;

	/**
	 * Set from the SuperMask property at construction, or through changeSuperMask, which also
	 * writes it back to the configuration, or through setSuperMask, which does not.
	 */
	public int superMask=0;

    /**
     * Order matters here: scopes load from the database before the configured FilterDocumentScope
     * list replaces them, and setDocumentTypesOnStart runs last, so when the type filter is off it
     * overwrites any FilterDocumentType value read just above.
     */
    private DocumentFilter() {
    	// A missing property leaves the flag false; any text other than "true" (case ignored) also
    	// yields false.
    	if(ConfigurationManager.getInstance().getProperty("FilterDocumentScopeOn") != null) {
    		this.scopeEnabled = Boolean.parseBoolean(ConfigurationManager.getInstance().getProperty("FilterDocumentScopeOn"));
    	}
    	
        if(scopeEnabled) {
        	initAllowedScopes();
        	// The configured list replaces the database list entirely, but maxSizeOfScopeList
        	// keeps the count read from the database.
        	if(ConfigurationManager.getInstance().getProperty("FilterDocumentScope") != null) {
        		initAllowedScopesFromConfigurationManager();
        	}
        }
        
        if(ConfigurationManager.getInstance().getProperty("FilterDocumentTypeOn") != null) {
        	this.documentTypeEnabled = Boolean.parseBoolean(ConfigurationManager.getInstance().getProperty("FilterDocumentTypeOn"));
        }
        
        if(ConfigurationManager.getInstance().getProperty("FilterDocumentType") != null) {
        	// Integer.parseInt throws NumberFormatException on a non-numeric value, and nothing
        	// here catches it, so getInstance would fail.
        	this.bindToDocumentType = Integer.parseInt(ConfigurationManager.getInstance().getProperty("FilterDocumentType"));
        }
        
        if(ConfigurationManager.getInstance().getProperty("SuperMask") != null) {
        	this.superMask = (int)ConfigurationManager.getInstance().getSuperMask();
        }

        if(! documentTypeEnabled) { 		// take all document types at start
       	 setDocumentTypesOnStart();
        }
    }

    /**
     * Builds the mask from every type in DocumentTypeCache by adding their ponders. Adding matches
     * OR-ing only while each ponder is a distinct bit: ponders 1, 2 and 4 give 7. On SQLException
     * whatever sum was reached so far, often 0, becomes the mask, and 0 makes the SQL methods emit
     * FALSE once the type filter is enabled.
     */
    public void setDocumentTypesOnStart() {
            int documentTypeAtStart = 0x0;
            DocumentTypeCache documentTypeCache;

            try {
                documentTypeCache = DocumentTypeCache.getInstance();
                Iterator it = documentTypeCache.getData().entrySet().iterator();
             while (it.hasNext()) {
             	Map.Entry pairs = (Map.Entry)it.next();
                 documentTypeAtStart += ((DocumentTypeBean)pairs.getValue()).getPonder();
             }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            this.bindToDocumentType = documentTypeAtStart;

            System.out.println("bind to document at start: "+this.bindToDocumentType);
    }
    /**
     * Lazy singleton: synchronized on the class, so concurrent first calls still build only one
     * instance, and the constructor's database and configuration reads happen on that first call.
     */
    public static synchronized DocumentFilter getInstance() {
        if(instance == null) {
            instance = new DocumentFilter();
        }
        return instance;
    }
    /**
     * Returns false and changes nothing when both values are equal; otherwise it stores the new
     * value as the SuperMask property and saves the configuration before updating the field, and
     * returns true. The old value is only compared, never checked against the current field.
     */
    public boolean changeSuperMask(int superMaskOld,int superMaskNew)
	{
		if(superMaskNew == superMaskOld)
			return false;
		System.out.println("Bind to document type: "+this.bindToDocumentType);
		ConfigurationManager.getInstance().setProperty("SuperMask", ""+superMaskNew);
		ConfigurationManager.getInstance().save();
		superMask = superMaskNew;
		return true;
	}
    /**
     * initialize the allowed scopes from database
     */
    private synchronized void initAllowedScopes () {
        DBHandlerBase dbHandlerBase = new DBHandlerBase();
        ResultSet resultSet = null;
        try {
            resultSet = dbHandlerBase.getTable("DocumentScope");
            while (resultSet.next()) {
                this.allowedScopes.add(new Integer(resultSet.getInt("ID")));
            }
            this.maxSizeOfScopeList = this.allowedScopes.size();
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            return;
        } finally {
            dbHandlerBase.close();
        }

    }

    /**
     * overrides all scopes from database depending on the configuration manager
     */
    private synchronized void initAllowedScopesFromConfigurationManager() {
    	String optionList = ConfigurationManager.getInstance().getProperty("FilterDocumentScope");
    	String [] optListArray = optionList.split(",");
    	// A new list is created rather than clearing the old one, so a list handed out earlier by
    	// getAllowedScopes keeps the database IDs.
    	this.allowedScopes =  new ArrayList<Integer>();
    	
    	for(int i =0 ; i < optListArray.length; i++)
    	{
    		try{
    			this.allowedScopes.add(Integer.decode(optListArray[i].trim()));
    		}catch (NumberFormatException numEx)
    		{
    			numEx.printStackTrace();
    		}
    	}
    }
    
    /**
     * tells whether the filter must be used or not
     *
     * @return true if the scope or the document type filter is enabled
     */
    public synchronized boolean isActive() {
        return scopeEnabled || documentTypeEnabled;
    }

    public synchronized boolean isDocumentTypeEnabled() {
        return documentTypeEnabled;
    }

    public synchronized void enableDocumentTypeFilter() {
        this.documentTypeEnabled = true;
    }

    public synchronized void disableDocumentTypeFilter() {
        this.documentTypeEnabled = false;
    }

    public synchronized boolean isScopeEnabled() {
        return scopeEnabled;
    }

    /**
     * Loads scope IDs from the database only when the list is empty, so a list set earlier by
     * configuration or setAllowedScopes stays in force.
     */
    public synchronized void enableScopeFilter() {
        this.scopeEnabled = true;
        if (this.allowedScopes.isEmpty()) {
            initAllowedScopes();
        }
    }

    public synchronized void disableScopeFilter() {
        this.scopeEnabled = false;
    }

    /**
     * Returns the list itself, not a copy, so changes the caller makes alter the filter directly
     * and happen outside this object's lock.
     */
    public synchronized List<Integer> getAllowedScopes() {
        return allowedScopes;
    }

    /**
     * override all allowed scopes with the new list
     * @param allowedScopes
     */
    public synchronized void setAllowedScopes(List<Integer> allowedScopes) {
        // Stores the caller's list by reference; a null list makes later scope checks and SQL
        // methods throw NullPointerException once the scope filter is on.
        this.allowedScopes = allowedScopes;
    }

    /**
     * Add a new allowed scope.
     * @param scopeID
     * @return true if the scope was successfully added false otherwise eg. scope already exists
     */
    public synchronized boolean setAllowedScope(int scopeID) {
        // isScopeSupported returns true when the scope filter is off or the ID is -1, so in those
        // cases nothing is added and false is returned.
        if (isScopeSupported(scopeID)) {
            return false;
        }
        return allowedScopes.add(new Integer(scopeID));
    }

    public synchronized boolean removeAllowedScope(int scopeID) {
        // With the scope filter off isScopeSupported is always true, so removal still goes ahead
        // and removes the first matching entry from the list.
        if (!isScopeSupported(scopeID)) {
            return false;
        }

        // Boxing the ID makes this call remove(Object), matching by value, rather than
        // remove(int), which would remove by position.
        return allowedScopes.remove(new Integer(scopeID));
    }

    public synchronized int getBindToDocumentType() {
        return bindToDocumentType;
    }

    public synchronized void setBindToDocumentType(int bindToDocumentType) {
        this.bindToDocumentType = bindToDocumentType;
    }

    public synchronized boolean setDocumentType(int documentType) {
        try{
        	// OR-ing in the type's ponder turns its bits on without touching the others, so
        	// repeating the call has no further effect.
        	this.bindToDocumentType = this.bindToDocumentType | DocumentTypeCache.getInstance().getDocumentTypeBean(documentType).getPonder();

            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public synchronized boolean removeDocumentType(int documentType) {
        try {
        	// Clears exactly the type's ponder bits: with mask 7 and ponder 2 the result is 5.
        	this.bindToDocumentType = this.bindToDocumentType & ~DocumentTypeCache.getInstance().getDocumentTypeBean(documentType).getPonder();
            return true;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * IDs of 100000 and above, except 1001000, are accepted at once without looking at the mask or
     * the enabled flag. Every other ID passes when its ponder shares a bit with the mask, and a
     * SQLException from the cache makes the answer false.
     */
    public synchronized boolean isDocTypeSupported(int docType) {
    	if(docType >= DocumentBean.TYPE_LIMIT) {
    		if(docType != DocumentBean.TYPE_REGISTER)
    			return true;
    	}
    		
    	try{
    	return ((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(docType).getPonder()) != 0);

        } catch (SQLException ex) {
            return false;
        }
    }

    public synchronized boolean isScopeSupported(int scopeID) {
        // -1 passes even while the filter is on.
        if ((!this.isScopeEnabled()) || (scopeID == -1))  {
            return true;
        }
        return this.allowedScopes.contains(new Integer(scopeID));
    }

    /**
     * Every bit of the given mask must be set in bindToDocumentType: with a mask of 6, asking for
     * 2 gives true and asking for 3 gives false; a mask of 0 always passes.
     */
    public synchronized boolean areDocTypesSupported (int docTypesMask) {
        if(! this.isDocumentTypeEnabled()) {
            return true;
        }
        if ((this.bindToDocumentType & docTypesMask) ==  docTypesMask) {
            return true;
        }
        return false;
    }

    /**
     * Lets the database test the bits: with modifier "AND", table "D" and mask 6 the result is
     * "AND (BITAND(D.BindToDocumentType,6)>0) ", so a row passes when its stored mask shares any
     * bit with the filter's.
     */
    public synchronized String toSQLBindToDocType (String modifier, String tableName) {
        if ((this.bindToDocumentType == ALL_DOC_TYPES)  || (!this.isDocumentTypeEnabled())) {
            return new String();
        }
        modifier = modifier == null ? new String() : modifier;
        return modifier + " (" + "BITAND(" + tableName + "." + "BindToDocumentType" + "," + this.bindToDocumentType + ")>0) ";
    }

    /**
     * Writes one equality clause for each listed type whose ponder bits are set, then adds a
     * catch-all for IDs above 100000. A SQLException from the cache ends it with an empty string,
     * so the query gets no type condition.
     */
    public synchronized String toSQLDocumentType(String modifier) {
        if ((this.bindToDocumentType == ALL_DOC_TYPES)  || (!this.isDocumentTypeEnabled())) {
            return new String();
        }

        // filter according to Document Type
        modifier = modifier == null ? new String() : modifier;
        // A mask of 0 accepts no type, so the fragment makes the whole condition false instead of
        // producing an empty OR list.
        if(this.bindToDocumentType  == 0) { // if all the document type are set to false
            return modifier + " FALSE ";
        }
        StringBuffer modDocType = new StringBuffer(modifier + "(");
        try{
            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(5000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=5000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(10000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=10000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(12000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=12000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(15000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=15000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(20000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=20000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(25000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=25000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(35000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=35000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(37000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=37000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(30000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=30000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(95000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=95000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(40000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=40000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(45000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=45000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(50000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=50000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(51000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=51000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(52000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=52000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(55000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=55000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(60000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=60000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(65000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=65000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(70000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=70000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(75000).getPonder())!=0)
               modDocType.append(" DocumentTypeID=75000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(80000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=80000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(38000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=38000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(39000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=39000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(85000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=85000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(86000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=86000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(90000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=90000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(91000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=91000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(92500).getPonder())!=0)
                modDocType.append(" DocumentTypeID=92500 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(93000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=93000 OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(1001000).getPonder())!=0)
                modDocType.append(" DocumentTypeID=1001000 OR");

            // Each clause is longer than 15 characters, so with a modifier under 14 characters a
            // shorter buffer holds only the modifier and "(" and no condition is produced.
            if(modDocType.toString().length() < 15) {
                return new String();
            }
            // Drops the trailing "OR" and closes with the catch-all: for modifier "AND" and types
            // 5000 and 10000 set, the result is "AND( DocumentTypeID=5000 OR DocumentTypeID=10000
            // OR (DocumentTypeID>100000 AND DocumentTypeID<1001000 ) )", as in the two-argument form.
            return modDocType.toString().substring(0, modDocType.toString().length() - 2) + " OR (" + "DocumentTypeID" + ">" + DocumentBean.TYPE_LIMIT + " AND DocumentTypeID<" + DocumentBean.TYPE_REGISTER + " ) )";

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return new String();
    }

    /**
     * Same as the one-argument form, but the caller names the column to compare, and the catch-all
     * is limited to IDs strictly between 100000 and 1001000, so 1001000 passes only through its
     * own ponder bit, as in isDocTypeSupported.
     */
    public synchronized String toSQLDocumentType(String modifier, String documentTypeColumn) {
        if ((this.bindToDocumentType == ALL_DOC_TYPES)  || (!this.isDocumentTypeEnabled())) {
            return new String();
        }

        // filter according to Document Type
        modifier = modifier == null ? new String() : modifier;
        if(this.bindToDocumentType  == 0) { // if all the document type are set to false
            return modifier + " FALSE ";
        }
        StringBuffer modDocType = new StringBuffer(modifier + "(");
        try{
            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(5000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+5000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(10000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+10000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(12000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+12000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(15000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+15000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(20000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+20000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(25000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+25000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(35000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+35000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(37000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+37000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(30000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+30000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(95000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+95000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(45000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+45000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(40000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+40000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(50000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+50000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(51000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+51000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(52000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+52000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(60000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+60000+" OR");
            
            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(55000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+55000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(65000).getPonder())!=0)
               modDocType.append(" "+documentTypeColumn+"="+65000+" OR" );
                        
            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(75000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+75000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(70000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+70000+" OR");
            
            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(80000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+80000+" OR" );

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(38000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+38000+" OR" );

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(39000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+39000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(85000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+85000+" OR" );

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(86000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+86000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(90000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+90000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(91000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+91000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(92500).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+92500+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(93000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+93000+" OR");

            if((this.bindToDocumentType & DocumentTypeCache.getInstance().getDocumentTypeBean(1001000).getPonder())!=0)
                modDocType.append(" "+documentTypeColumn+"="+1001000+" OR");

            if(modDocType.toString().length() < 15) {
                return new String();
            }
            // For column "t.ID" with only type 5000 set the result is "( t.ID=5000  OR
            // (t.ID>100000 AND t.ID<1001000 ) )", with the modifier in front of the first bracket.
            return modDocType.toString().substring(0, modDocType.toString().length() - 2) + " OR ("+ documentTypeColumn + ">" + DocumentBean.TYPE_LIMIT + " AND " + documentTypeColumn + "<"+DocumentBean.TYPE_REGISTER + " ) )";

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return new String();
    }
    
    /**
     * Builds an OR list of DocumentScopeID equalities from allowedScopes, skipping null entries.
     */
    public synchronized String toSQLDocumentScope(String modifier) {
        if(!isScopeEnabled()) {
            return new String();
        }
        modifier = modifier == null ? new String() : modifier;
        StringBuffer scopeString = new StringBuffer(modifier + "(");
        Iterator it = allowedScopes.iterator();
        Integer scopeId;
        while (it.hasNext()) {
            scopeId = (Integer)it.next();
            if(scopeId != null) {
                scopeString.append(" DocumentScopeID=" + scopeId.intValue() + " OR ");
            }
        }
        // The buffer is longer than the modifier plus "(" only if some clause was written; an
        // empty list yields "modifier FALSE ", so no scope matches.
        if(scopeString.length() > (modifier.length() + 1)) {
           // Cutting three characters removes the final "OR " but keeps its leading space: IDs 1
           // and 3 with modifier "AND" give "AND( DocumentScopeID=1 OR  DocumentScopeID=3 )".
           return scopeString.toString().substring(0, scopeString.toString().length() - 3)+")";
        }
        return modifier + " FALSE ";
    }

    /**
     * The second argument is used as the complete column expression on the left of each equality,
     * not as a table prefix. Unlike the one-argument form, a null entry in the list makes unboxing
     * throw NullPointerException.
     */
    public synchronized String toSQLDocumentScope(String modifier, String tableName) {
        if (!isScopeEnabled()) {
            return new String();
        }

        modifier = modifier == null ? new String() : modifier;

        StringBuffer scopeString = new StringBuffer(modifier + "(");
        Iterator it = allowedScopes.iterator();
        while (it.hasNext()) {
            scopeString.append(" " + tableName + "=" + ((Integer) it.next()).intValue() + " OR ");
        }

        // no allowed scope: nothing may match
        if(scopeString.length() <= (modifier.length() + 1)) {
            return modifier + " FALSE ";
        }
        // IDs 2 and 4 with column "s.ScopeID" and an empty modifier give "( s.ScopeID=2 OR
        // s.ScopeID=4 )".
        return scopeString.toString().substring(0, scopeString.toString().length() - 3)+")";

    }
    /**
     * Turns both filters off and sets the mask to ALL_DOC_TYPES, then reloads scope IDs from the
     * database only; the configured FilterDocumentScope list is not applied again, and superMask
     * is left unchanged.
     */
    public synchronized void resetFilter() {
        this.allowedScopes = new ArrayList<Integer>();
        this.bindToDocumentType = ALL_DOC_TYPES;
        this.documentTypeEnabled = false;
        this.scopeEnabled = false;
        initAllowedScopes();
    }

    /**
     * Computes the current number of allowed scopes
     * @return the number of allowed scopes
     */
    public synchronized int getSizeOfScopeList()  {
        // Counts the current list, which can differ from maxSizeOfScopeList after configuration
        // overrides or changes made with setAllowedScope and removeAllowedScope.
        return this.allowedScopes.size();
    }

    /**
     * Changes only the field: unlike changeSuperMask it neither compares with the old value nor
     * saves the configuration, and it is not synchronized.
     */
    public void setSuperMask(int superMask) {
    	this.superMask = superMask;
    }
}
