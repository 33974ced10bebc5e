/*
 * Holds one document row together with five relation lists: publishers, holders, joined documents,
 * act parts and extensions. It fills them from JDBC result sets and writes them back as SQL
 * through a DBHandlerBase. createDistinction compares two beans and returns a delta in the form
 * updateDB consumes: unchanged fields sit at skip values and relation entries carry ADD or REMOVE
 * commands. The type, column and scope beans and the publisher, holder, join, act-part and
 * extension bean lists are transient display data; getters fill them lazily, and each load opens
 * its own handler. The bean can also be rendered as a diagnostic string, an HTML change table or a
 * printable attribute page, and its act-part relations can be sorted by the title of the document
 * each one targets.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.repository.RepositoryManager;
import com.synevio.paragraph.common.util.DateUtility;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Path, version, command, DEFAULT_DATE, escapeSQL and the base equals, isEmpty, toString and
 * toHTML come from FileBean. Cloneable is declared, but clone goes through the copy constructor
 * instead of Object.clone.
 */
public class DocumentBean extends FileBean implements Cloneable {

    public final static long serialVersionUID = 2003L;

    /** Logger */
    private final static Logger logger = Logger.getLogger(DocumentBean.class);

    /*** DOCUMENT TYPE CONSTANTS             ***/
    public static final int TYPE_HEADER_PAGES = 2000;
    /**
     * Every type code in this block is below TYPE_LIMIT except TYPE_SPECIAL_PACKETS. getTypeID
     * multiplies stored codes under 1000 by 1000, so a stored 5 is read back as 5000, which is
     * TYPE_ACT_VERSION.
     */
    public static final int TYPE_ACT_VERSION = 5000;
    public static final int TYPE_OFFICIAL_ADVICE = 10000;
    public static final int TYPE_CUSTOMS_OFFICIAL_ADVICE = 12000;
    public static final int TYPE_LAW_PRACTICE = 15000;
    public static final int TYPE_INTERNATIONAL_LAW_PRACTICE = 20000;
    public static final int TYPE_MODEL = 25000;
    public static final int TYPE_EUROPE_LAW = 30000;
    public static final int TYPE_TARIFF = 35000;
    public static final int TYPE_PARAGRAF_INFO_NEWS = 37000;
    public static final int TYPE_LEGAL_INSTRUCTOR_PROF_COMMENT = 38000;
    public static final int TYPE_LEGAL_INSTRUCTOR_QUESTION_ANSWER = 39000;
    public static final int TYPE_NEWS = 40000;
    public static final int TYPE_PROF_COMMENT = 45000;
    public static final int TYPE_QUESTION_ANSWER = 50000;
    public static final int TYPE_CONSTITUTION_COURT_INFORMER_PROF_COMMENT = 51000;
    public static final int TYPE_CONSTITUTION_COURT_INFORMER_QUESTION_ANSWER = 52000;
    public static final int TYPE_BUDGET_INSPECTOR_NEWS = 55000;
    public static final int TYPE_BUDGET_INSPECTOR_PROF_COMMENT = 60000;
    public static final int TYPE_BUDGET_INSPECTOR_QUESTION_ANSWER = 65000;
    public static final int TYPE_TAX_INSPECTOR_NEWS = 70000;
    public static final int TYPE_TAX_INSPECTOR_PROF_COMMENT = 75000;
    public static final int TYPE_TAX_INSPECTOR_QUESTION_ANSWER = 80000;
    public static final int TYPE_CUSTOMS_INSTRUCTOR_PROF_COMMENT = 85000;
    public static final int TYPE_CUSTOMS_INSTRUCTOR_QUESTION_ANSWER = 86000;
    public static final int TYPE_FINANCIAL_INSTRUCTOR_PROF_COMMENT = 90000;
    public static final int TYPE_FINANCIAL_INSTRUCTOR_QUESTION_ANSWER = 91000;
    public static final int TYPE_BANKRUPTCY_INSTRUCTOR_PROF_COMMENT = 91500;
    public static final int TYPE_BANKRUPTCY_INSTRUCTOR_QUESTION_ANSWER = 92000;
    public static final int TYPE_INSPECTOR_PROF_COMMENT = 92500;
    public static final int TYPE_INSPECTOR_QUESTION_ANSWER = 93000;
    public static final int TYPE_PATTERN = 95000;
    public static final int TYPE_SPECIAL_PACKETS = 999999900;

    /**
     * TYPE_LIMIT has the same value as TYPE_PREMBLE, so each code in the following block is at or
     * above the limit. toHTML uses the same 100000 boundary as a literal to decide whether to show
     * the change-kind row.
     */
    public static final int TYPE_LIMIT = 100000;

    /**
     * These codes run from 100000 to 109000 in steps of 1000.
     */
    public static final int TYPE_PREMBLE = 100000;
    public static final int TYPE_REMARK = 101000;
    public static final int TYPE_IMAGE = 102000;
    public static final int TYPE_EDICT = 103000;
    public static final int TYPE_EXTENSION = 104000;
    public static final int TYPE_MARKED = 105000;
    public static final int TYPE_CORRECTION = 106000;
    public static final int TYPE_MODIFICATION_AND_UPDATE = 107000;
    public static final int TYPE_RTF_L = 108000;
    public static final int TYPE_RTF_C = 109000;

    /**
     * TYPE_REGISTER equals 1001 times 1000. 1001 is the one stored value above 999 that getTypeID
     * still scales up.
     */
    public static final int TYPE_REGISTER = 1001000;
    public static final int TYPE_ACT_AND_REGISTER = 2000000;


    /** INSTANCE CONSTANTS */
    public static final int STYLE_GRAY = 1 << 0;
    /**
     * Each style constant is a single-bit mask, using bits 0 to 3 and 9 to 13. Any combination can
     * therefore be packed into one int with bitwise OR and tested with AND.
     */
    public static final int STYLE_BOLD = 1 << 1;
    public static final int STYLE_STRIKETHROUGH = 1 << 2;

    public static final int STYLE_NOT_IN_DB = 1 << 3;
    public static final int STYLE_ACT_INUSE = 1 << 9;
    public static final int STYLE_OTHER_DOCUMENT = 1 << 10;
    public static final int STYLE_HIDDEN_DOCUMENT = 1 << 11;
    public static final int STYLE_EPRESS_ARCHIVE = 1 << 12;
    public static final int STYLE_DISABLED = 1 << 13;

    /**
     * Scope codes run consecutively from 1 to 31, and SCOPE_MUNICIPALITY stands apart at 44.
     */
    public static final int SCOPE_FEDERAL = 1;
    public static final int SCOPE_SERBIA = 2;
    public static final int SCOPE_APV = 3;
    public static final int SCOPE_BELGRADE = 4;
    public static final int SCOPE_NOVI_SAD = 5;
    public static final int SCOPE_EUROPE_UNION = 6;
    public static final int SCOPE_WITHOUT_CLAUSE = 7;
    public static final int SCOPE_NIS = 8;
    public static final int SCOPE_KRAGUJEVAC = 9;
    public static final int SCOPE_EUROPE_COUNCIL = 10;
    public static final int SCOPE_POZAREVAC = 11;
    public static final int SCOPE_SR_MITROVICA = 12;
    public static final int SCOPE_ZRENJANIN = 13;
    public static final int SCOPE_ZAJECAR = 14;
    public static final int SCOPE_JAGODINA = 15;
    public static final int SCOPE_LESKOVAC = 16;
    public static final int SCOPE_VRANJE = 17;
    public static final int SCOPE_CACAK = 18;
    public static final int SCOPE_KRUSEVAC = 19;
    public static final int SCOPE_SABAC = 20;
    public static final int SCOPE_SUBOTICA = 21;
    public static final int SCOPE_SMEDEREVO = 22;
    public static final int SCOPE_KRALJEVO = 23;
    public static final int SCOPE_SOMBOR = 24;
    public static final int SCOPE_PANCEVO = 25;
    public static final int SCOPE_UZICE = 26;
    public static final int SCOPE_LOZNICA = 27;
    public static final int SCOPE_WORLD_TARIFF_ORG = 28;
    public static final int SCOPE_WTO = 29;
    public static final int SCOPE_NOVI_PAZAR = 30;
    public static final int SCOPE_VALJEVO = 31;
    public static final int SCOPE_MUNICIPALITY = 44;
    /** INSTANCE VARIABLES */

    /** database fields */
    private int ID = 0;

    /**
     * The raw type code as read or set. It can stay on the small scale until the first getTypeID
     * call rewrites it in place.
     */
    private int typeID = 0;
    /**
     * Title, subtitle and comment start as empty strings, not null. Null appears in them after
     * createDistinction marks a field as unchanged, or after loadLiteDB reads a null column, and
     * updateDB leaves out any string that is null.
     */
    private String title = new String();
    private String subtitle = new String();
    private int columnID = 0;
    private int scopeID = 0;
    private String comment = new String();
    /**
     * insertDB writes SQL NULL while the date still equals DEFAULT_DATE. The loaders assign it
     * only when the column is non-null, so a bean loaded twice keeps the earlier date when the
     * second row has none.
     */
    private Date packageDate = DEFAULT_DATE;
    /**
     * -1 marks the style as unset. updateDB skips it, insertDB turns it into 0, and isEmpty counts
     * it as unset.
     */
    private int displayStyle = -1;

    /**
     * Each relation list is copied element by element by the copy constructor and compared by
     * position in equals. The command held by each entry decides what updateDB does with it.
     */
    private ArrayList<RelationPublisherDocumentBean> publisherRelations = new ArrayList<RelationPublisherDocumentBean>();

    private ArrayList<RelationHolderDocumentBean> holderRelations = new ArrayList<RelationHolderDocumentBean>();

    private ArrayList<RelationJoinDocumentBean> joinDocumentRelations = new ArrayList<RelationJoinDocumentBean>();

    /**
     * loadDB keeps only rows with a non-null SourceActVersion, while loadRelationActParts keeps
     * every row, so the two loads can give lists of different lengths.
     */
    private ArrayList<RelationActPartBean> actPartRelations = new ArrayList<RelationActPartBean>(); // relacija sa clanovima

    private ArrayList<ExtensionDocumentBean> extensionDocumentRelations = new ArrayList<ExtensionDocumentBean>();

    /**
     * updateVersion writes the Document version only when this flag is true and the command is
     * ADD, and toHTML shows it. The copy constructor does not copy it, so a copy starts as true.
     */
    private boolean publicChange = true; // true by default
    /**
     * When true, createDistinction carries the path even if it is unchanged, so updateDB rewrites
     * Path. equals also compares it, and a copy starts as false.
     */
    private boolean htmlChange = false; // false by default

    /** data fields */
    private transient DocumentTypeBean type;
    /**
     * Filled by loadLiteDBFull or the setters. While null, the getters build a fresh bean from the
     * stored ID on every call and do not keep it.
     */
    private transient ColumnBean column;
    private transient ScopeBean scope;

    // used for loading from database
    private transient ArrayList<PublisherBean> publishers = null;
    /**
     * Null means the list is not loaded yet. Each getter runs its load method on first use, and
     * that load also replaces the matching relation list with database contents.
     */
    private transient ArrayList<HolderBean> holders = null;
    private transient ArrayList<DocumentBean> joinDocuments = null;
    private transient ArrayList<DocumentBean> actParts = null;
    private transient ArrayList<DocumentBean> extensions = null;

    /** CONSTRUCTOR */
    public DocumentBean() {

    }

    /** CONSTRUCTOR */
    public DocumentBean(int id) {
        // A zero or negative id returns a default bean without opening a database handler.
        if (id <= 0)
            return;
        DBHandlerBase db = new DBHandlerBase();
        try {
            // loadLiteDBFull reads the joined column names from this result. Relation lists are
            // not loaded here, so they stay empty until a load method or a setter fills them.
            ResultSet result = db.getDocumentFull(id);
            loadLiteDBFull(result);
        } catch (SQLException e) {
            // A SQL error is printed and swallowed, and the bean keeps whatever fields had been
            // set before the failure.
            e.printStackTrace();
        } finally {
            // The handler belongs to this constructor alone and is closed on both the success path
            // and the error path.
            db.close();
        }
    }

    /** USED FOR BEAN CLONING */
    public DocumentBean(DocumentBean bean) {
        // super(bean) copies the inherited state, and the local scalar fields follow through the
        // setters. The relation lists are new lists of new element objects, so adding or removing
        // relations, or setting a command on a copy's relation, leaves the source's lists
        // untouched.
        super(bean);
        setID(bean.getID());
        setTypeID(bean.getTypeID());
        setTitle(bean.getTitle());
        setSubtitle(bean.getSubtitle());
        setColumnID(bean.getColumnID());
        setScopeID(bean.getScopeID());
        setPath(bean.getPath());
        setComment(bean.getComment());
        setPackageDate(bean.getPackageDate());
        setDisplayStyle(bean.getDisplayStyle());

        // Transient beans, lazy lists, publicChange and htmlChange are not copied. A copy starts
        // with their field defaults and reloads display data on demand.
        Iterator it = bean.publisherRelations.iterator();
        publisherRelations = new ArrayList<RelationPublisherDocumentBean>();
        while (it.hasNext()) {
            publisherRelations.add(new RelationPublisherDocumentBean((RelationPublisherDocumentBean) it.next()));
        }

        it = bean.holderRelations.iterator();
        holderRelations = new ArrayList<RelationHolderDocumentBean>();
        while (it.hasNext()) {
            holderRelations.add(new RelationHolderDocumentBean((RelationHolderDocumentBean) it.next()));
        }

        it = bean.joinDocumentRelations.iterator();
        joinDocumentRelations = new ArrayList<RelationJoinDocumentBean>();
        while (it.hasNext()) {
            joinDocumentRelations.add(new RelationJoinDocumentBean((RelationJoinDocumentBean) it.next()));
        }

        it = bean.actPartRelations.iterator();
        actPartRelations = new ArrayList<RelationActPartBean>();
        while (it.hasNext()) {
            actPartRelations.add(new RelationActPartBean((RelationActPartBean) it.next()));
        }

        it = bean.extensionDocumentRelations.iterator();
        extensionDocumentRelations = new ArrayList<ExtensionDocumentBean>();
        while (it.hasNext()) {
            extensionDocumentRelations.add(new ExtensionDocumentBean((ExtensionDocumentBean) it.next()));
        }
    }

    /**
     * Returns a copy built by the copy constructor, so the relation lists are fresh.
     * CloneNotSupportedException is declared but never thrown.
     */
    public DocumentBean clone() throws CloneNotSupportedException {
        return new DocumentBean(this);
    }

    /**
     * Checks the scalar fields first, then all five relation lists element by element and by
     * position, then calls FileBean.equals. The same relations held in a different order compare
     * as unequal.
     */
    public boolean equals(Object object) {
        // check if the object is instance of document
        if (!(object instanceof DocumentBean))
            return false;

        // cast the object to document bean
        DocumentBean bean = (DocumentBean) object;

        // check path
        if (path == null) {
            // This bean's raw path field is compared with the other bean's getShortPath(), not
            // with its path field.
            if (bean.getShortPath() != null) {
                return false;
            }
        } else {
            if (!path.equals(bean.getShortPath())) {
                return false;
            }
        }

        // check html change
        if (htmlChange != bean.isHTMLChanged()) {
            return false;
        }

        // check comment
        if (comment == null) {
            if (bean.getComment() != null) {
                return false;
            }
        } else {
            if (!comment.equals(bean.getComment())) {
                return false;
            }
        }

        // check date
        if (packageDate == null) {
            if (bean.getPackageDate() != null) {
                return false;
            }
        } else {
            // Dates compare through toString, which resolves only to the second. Two dates that
            // differ only in milliseconds therefore count as equal.
            if (!packageDate.toString().equals(bean.getPackageDate().toString())) {
                return false;
            }
        }

        // On the other bean getTypeID may scale its stored code by 1000 before the comparison,
        // while this bean's typeID field is used as stored.
        if (ID != bean.getID() || typeID != bean.getTypeID()
                || columnID != bean.getColumnID() || scopeID != bean.getScopeID()
                || displayStyle != bean.getDisplayStyle()) {
            return false;
        }

        // check title
        if (title != null && bean.getTitle() == null
                || (title == null && bean.getTitle() != null)) {
            return false;
        } else if (title != null && bean.getTitle() != null) {
            // Doubled apostrophes in this bean's title are collapsed before the comparison, while
            // the other bean's title is used unchanged. A title it''s here therefore equals it's
            // there.
            String tt = title.replaceAll("''", "'");
            if (!tt.equals(bean.getTitle())) {
                return false;
            }
        }

        // check subtitle
        if (subtitle != null && bean.getSubtitle() == null
                || (subtitle == null && bean.getSubtitle() != null)) {
            return false;
        } else if (subtitle != null && bean.getSubtitle() != null) {
            // Uses the same apostrophe collapsing as the title check above.
            String tt = subtitle.replaceAll("''", "'");
            if (!tt.equals(bean.getSubtitle())) {
                return false;
            }
        }

        // check publisher relations size
        int size = publisherRelations.size();
        // Lists of different sizes are unequal at once. Otherwise elements are matched by index
        // using each relation class's own equals.
        if (size != bean.getPublisherRelations().size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (!publisherRelations.get(i).equals(bean.getPublisherRelations().get(i)))
                return false;
        }

        // check holder relations size
        size = holderRelations.size();
        if (size != bean.getHolderRelations().size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (!holderRelations.get(i).equals(bean.getHolderRelations().get(i)))
                return false;
        }

        // check join document relations size
        size = joinDocumentRelations.size();
        if (size != bean.getJoinDocumentRelations().size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (!joinDocumentRelations.get(i).equals(bean.getJoinDocumentRelations().get(i)))
                return false;
        }

        // check act part relations size
        size = actPartRelations.size();
        if (size != bean.getActPartRelations().size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (!actPartRelations.get(i).equals(bean.getActPartRelations().get(i)))
                return false;
        }

        // check extension document relations size
        size = extensionDocumentRelations.size();
        if (size != bean.getExtensionDocumentRelations().size()) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            if (!extensionDocumentRelations.get(i).equals(bean.getExtensionDocumentRelations().get(i)))
                return false;
        }


        // Runs only after every local check has passed.
        return super.equals(object);
    }

    /** DATABASE METHODS */
    // INSERT
    @Override
    public int insertDB(DBHandlerBase db) throws SQLException {
        // Every value, numeric ones included, is written inside single quotes. Only the path goes
        // through escapeSQL; title, subtitle and comment are inserted as held.
        StringBuffer query = new StringBuffer("INSERT INTO Document (" +
                " ID, DocumentTypeID, Title, SubTitle, ColumnID, DocumentScopeID," +
                " Path, Comment, Version, PackagePublishingDate, ListStyle ) VALUES ( ");

        query.append("'" + ID + "', ");
        query.append("'" + getTypeID() + "', ");
        query.append("'" + title + "', ");
        query.append("'" + subtitle + "', ");
        query.append("'" + columnID + "', ");
        query.append("'" + scopeID + "', ");
        // A path under the repository root is stored relative to it. With root /repo, the path
        // /repo/a/b.html is stored as /a/b.html, and paths outside the root are stored whole.
        if (path.startsWith(RepositoryManager.getRepositoryPath())) {
            query.append("'" + escapeSQL(path.substring(RepositoryManager.getRepositoryPath().length())) + "', ");
        } else {
            query.append("'" + escapeSQL(path) + "', ");
        }
        query.append("'" + comment + "', ");
        query.append("'" + getVersion() + "', ");
        // A date still equal to DEFAULT_DATE is stored as NULL, so a document with no package date
        // leaves the column empty.
        if (packageDate.equals(DEFAULT_DATE)) {
            query.append("NULL, ");
        } else {
            query.append("'" + DateUtility.format(packageDate) + "', ");
        }
        // The unset marker -1 is replaced with 0 in the field itself, so getDisplayStyle returns 0
        // after insertDB.
        if (displayStyle == -1) {
            displayStyle = 0;
        }
        query.append("'" + displayStyle + "' ) ;");

        // affected starts with the Document row count and adds each relation insert's count.
        // Publisher, holder, join and act-part relations follow the Document row in that order.
        int affected = db.executeSQLUpdate(query.toString());

        if (publisherRelations != null) {
            Iterator it = publisherRelations.iterator();
            while (it.hasNext()) {
                affected += ((RelationPublisherDocumentBean) it.next()).insertDB(db);
            }
        }
        if (holderRelations != null) {
            Iterator it = holderRelations.iterator();
            while (it.hasNext()) {
                affected += ((RelationHolderDocumentBean) it.next()).insertDB(db);
            }
        }
        if (joinDocumentRelations != null) {
            Iterator it = joinDocumentRelations.iterator();
            while (it.hasNext()) {
                affected += ((RelationJoinDocumentBean) it.next()).insertDB(db);
            }
        }
        if (actPartRelations != null) {
            Iterator it = actPartRelations.iterator();
            while (it.hasNext()) {
                affected += ((RelationActPartBean) it.next()).insertDB(db);
            }
        }

        return affected;
    }

    /**
     * Method used to create object which represent difference
     * between self and bean passed as parameter. Only updatable field are
     * inserted in new object. ID must be the same as ID of the current object.
     * 
     * @param bean DocumentBean
     */
    public DocumentBean createDistinction(DocumentBean bean) {
        // A new bean starts with empty strings and DEFAULT_DATE, so the else branches below set
        // the unchanged string, path and date fields to null explicitly. Otherwise updateDB would
        // write the empty strings. Integer fields keep their defaults, 0, or -1 for displayStyle,
        // which updateDB skips.
        DocumentBean distinction = new DocumentBean();
        // The delta keeps this bean's ID so that updateDB's WHERE clause targets the same row.
        // bean is expected to describe that same row as stored.
        distinction.setID(ID);

        // A changed type is copied from the raw field; an unchanged one leaves 0 in the delta.
        if (typeID != bean.getTypeID()) {
            distinction.setTypeID(typeID);
        }

        // Title, subtitle, comment, path and packageDate on this bean must be non-null, because
        // they are dereferenced here. Apostrophes are collapsed on this side only, and a changed
        // title is copied with its doubled apostrophes intact.
        if (!title.replaceAll("''", "'").equals(bean.getTitle())) {
            distinction.setTitle(title);
        } else {
            distinction.setTitle(null);
        }
        if (!subtitle.replaceAll("''", "'").equals(bean.getSubtitle())) {
            distinction.setSubtitle(subtitle);
        } else {
            distinction.setSubtitle(null);
        }
        if (columnID != bean.getColumnID()) {
            distinction.setColumnID(columnID);
        }
        if (scopeID != bean.getScopeID()) {
            distinction.setScopeID(scopeID);
        }
        // The path is carried when it differs from bean's short path, or when htmlChange is set. A
        // changed HTML file at the same path therefore still produces a Path update.
        if ((path.equals(bean.getShortPath()) == false) || htmlChange) {
            distinction.setPath(path);
        } else {
            distinction.setPath(null);
        }
        if (!comment.replaceAll("''", "'").equals(bean.getComment())) {
            distinction.setComment(comment);
        } else {
            distinction.setComment(null);
        }
        // Compared through toString, to the second. An unchanged date becomes null in the delta.
        if (!packageDate.toString().equals(bean.getPackageDate().toString())) {
            distinction.setPackageDate(packageDate);
        } else {
            distinction.setPackageDate(null);
        }
        // If this bean's style is -1 while bean's is not, -1 is copied, and updateDB reads that as
        // no change.
        if (displayStyle != bean.getDisplayStyle()) {
            distinction.setDisplayStyle(displayStyle);
        }

        // For each relation kind, this bean's relations that bean lacks become ADD copies, and
        // then bean's relations that this bean lacks become REMOVE copies. Relations present on
        // both sides are left out, so a delta never carries MODIFY entries.
        Iterator i = publisherRelations.iterator();
        while (i.hasNext()) {
            RelationPublisherDocumentBean relation = (RelationPublisherDocumentBean) i.next();
            // Relations are matched by their key IDs, not by equals. A relation whose key still
            // matches but whose other fields changed produces no entry.
            if (bean.getRelationPublisher(relation.getDocumentID(), relation.getPublisherID()) == null) {
                RelationPublisherDocumentBean d = new RelationPublisherDocumentBean(relation);
                d.setCommand(COMMAND_ADD);
                distinction.getPublisherRelations().add(d);
            }
        }

        i = bean.getPublisherRelations().iterator();
        while (i.hasNext()) {
            RelationPublisherDocumentBean relation = (RelationPublisherDocumentBean) i.next();
            if (getRelationPublisher(relation.getDocumentID(), relation.getPublisherID()) == null) {
                RelationPublisherDocumentBean d = new RelationPublisherDocumentBean(relation);
                d.setCommand(COMMAND_REMOVE);
                distinction.getPublisherRelations().add(d);
            }
        }

        i = holderRelations.iterator();
        while (i.hasNext()) {
            RelationHolderDocumentBean relation = (RelationHolderDocumentBean) i.next();
            if (bean.getRelationHolder(relation.getDocumentID(), relation.getHolderID()) == null) {
                RelationHolderDocumentBean d = new RelationHolderDocumentBean(relation);
                d.setCommand(COMMAND_ADD);
                distinction.getHolderRelations().add(d);
            }
        }

        i = bean.getHolderRelations().iterator();
        while (i.hasNext()) {
            RelationHolderDocumentBean relation = (RelationHolderDocumentBean) i.next();
            if (getRelationHolder(relation.getDocumentID(), relation.getHolderID()) == null) {
                RelationHolderDocumentBean d = new RelationHolderDocumentBean(relation);
                d.setCommand(COMMAND_REMOVE);
                distinction.getHolderRelations().add(d);
            }
        }

        i = joinDocumentRelations.iterator();
        while (i.hasNext()) {
            RelationJoinDocumentBean relation = (RelationJoinDocumentBean) i.next();
            if (bean.getRelationJoinDocument(relation.getDocumentID(), relation.getJoinDocumentID()) == null) {
                RelationJoinDocumentBean d = new RelationJoinDocumentBean(relation);
                d.setCommand(COMMAND_ADD);
                distinction.getJoinDocumentRelations().add(d);
            }
        }

        i = bean.getJoinDocumentRelations().iterator();
        while (i.hasNext()) {
            RelationJoinDocumentBean relation = (RelationJoinDocumentBean) i.next();
            if (getRelationJoinDocument(relation.getDocumentID(), relation.getJoinDocumentID()) == null) {
                RelationJoinDocumentBean d = new RelationJoinDocumentBean(relation);
                d.setCommand(COMMAND_REMOVE);
                distinction.getJoinDocumentRelations().add(d);
            }
        }


        // Act-part relations match on all five key values, including the act-part text. That text
        // must be non-null on every relation on both sides, because the lookup calls equals on it.
        i = actPartRelations.iterator();

        while (i.hasNext()) {

            RelationActPartBean relation = (RelationActPartBean) i.next();
            if (bean.getRelationActPart(
                    relation.getSourceID(),
                    relation.getActSourceID(),
                    relation.getDestinationID(),
                    relation.getActDestinationID(),
                    relation.getActPart()) == null) {
                RelationActPartBean d = new RelationActPartBean(relation);
                d.setCommand(COMMAND_ADD);
                distinction.getActPartRelations().add(d);
            }
        }

        i = bean.getActPartRelations().iterator();
        while (i.hasNext()) {
            RelationActPartBean relation = (RelationActPartBean) i.next();
            if (getRelationActPart(
                    relation.getSourceID(),
                    relation.getActSourceID(),
                    relation.getDestinationID(),
                    relation.getActDestinationID(),
                    relation.getActPart()) == null) {
                RelationActPartBean d = new RelationActPartBean(relation);
                d.setCommand(COMMAND_REMOVE);
                distinction.getActPartRelations().add(d);
            }
        }

        // Extension relations match on both IDs and the order, first-part and last-part strings,
        // so those strings must be non-null on both sides.
        i = extensionDocumentRelations.iterator();

        while (i.hasNext()) {
            ExtensionDocumentBean relation = (ExtensionDocumentBean) i.next();
            if (bean.getExtensionDocument(
                    relation.getExtensionDocumentID(),
                    relation.getParentDocumentID(),
                    relation.getExtensionOrder(),
                    relation.getExtensionFirstPart(),
                    relation.getExtensionLastPart()) == null) {
                ExtensionDocumentBean d = new ExtensionDocumentBean(relation);
                d.setCommand(COMMAND_ADD);
                distinction.getExtensionDocumentRelations().add(d);
            }
        }

        i = bean.getExtensionDocumentRelations().iterator();
        while (i.hasNext()) {
            ExtensionDocumentBean relation = (ExtensionDocumentBean) i.next();
            if (getExtensionDocument(
                    relation.getExtensionDocumentID(),
                    relation.getParentDocumentID(),
                    relation.getExtensionOrder(),
                    relation.getExtensionFirstPart(),
                    relation.getExtensionLastPart()) == null) {
                ExtensionDocumentBean d = new ExtensionDocumentBean(relation);
                d.setCommand(COMMAND_REMOVE);
                distinction.getExtensionDocumentRelations().add(d);
            }
        }

        // When nothing differs, the delta holds only the ID and fields at their skip values, so
        // its isEmpty returns whatever FileBean.isEmpty reports.
        return distinction;
    }

    /**
     * Scans the list in order and returns the first relation whose two IDs both match, or null
     * when none does. createDistinction uses it to match relations by key.
     */
    public RelationPublisherDocumentBean getRelationPublisher(int documentID, int publisherID) {
        Iterator it = publisherRelations.iterator();
        while (it.hasNext()) {
            RelationPublisherDocumentBean bean = (RelationPublisherDocumentBean) it.next();
            if (documentID == bean.getDocumentID() && publisherID == bean.getPublisherID()) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Uses the same first-match linear scan, keyed on document ID and holder ID.
     */
    public RelationHolderDocumentBean getRelationHolder(int documentID, int holderID) {
        Iterator it = holderRelations.iterator();
        while (it.hasNext()) {
            RelationHolderDocumentBean bean = (RelationHolderDocumentBean) it.next();
            if (documentID == bean.getDocumentID() && holderID == bean.getHolderID()) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Uses the same first-match linear scan, keyed on document ID and joined document ID.
     */
    public RelationJoinDocumentBean getRelationJoinDocument(int documentID, int joinDocumentID) {
        Iterator it = joinDocumentRelations.iterator();
        while (it.hasNext()) {
            RelationJoinDocumentBean bean = (RelationJoinDocumentBean) it.next();
            if (documentID == bean.getDocumentID() && joinDocumentID == bean.getJoinDocumentID()) {
                return bean;
            }
        }
        return null;
    }

    /**
     * actPart must be non-null, because equals is called on the argument. A stored relation whose
     * act part is null then simply fails to match.
     */
    public RelationActPartBean getRelationActPart(int sourceID, int actSourceID,
            int destinationID, int actDestinationID,
            String actPart) {
        Iterator it = actPartRelations.iterator();
        while (it.hasNext()) {
            RelationActPartBean bean = (RelationActPartBean) it.next();
            if (sourceID == bean.getSourceID() &&
                    actSourceID == bean.getActSourceID() &&
                    destinationID == bean.getDestinationID() &&
                    actDestinationID == bean.getActDestinationID() &&
                    actPart.equals(bean.getActPart())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The three string arguments must be non-null, since equals is called on each of them. The
     * first relation matching all five values is returned.
     */
    public ExtensionDocumentBean getExtensionDocument(int extensionDocumentID, int parentDocumentID,
            String extensionOrder, String extensionFirstPart,
            String extensionLastPart) {
        Iterator it = extensionDocumentRelations.iterator();
        while (it.hasNext()) {
            ExtensionDocumentBean bean = (ExtensionDocumentBean) it.next();
            if (extensionDocumentID == bean.getExtensionDocumentID() &&
                    parentDocumentID == bean.getParentDocumentID() &&
                    extensionOrder.equals(bean.getExtensionOrder()) &&
                    extensionFirstPart.equals(bean.getExtensionFirstPart()) &&
                    extensionLastPart.equals(bean.getExtensionLastPart())) {
                return bean;
            }
        }
        return null;
    }

    // UPDATE
    @Override
    public int updateDB(DBHandlerBase db) throws SQLException {
        // Builds a partial UPDATE from the fields that are not at their skip value: 0 for type,
        // column, scope and version, null for strings and path, and -1 for style. This matches the
        // form createDistinction produces. The package date is not part of this statement.
        int affected = 0;

        StringBuffer query = new StringBuffer("UPDATE Document SET ");

        // getTypeID scales a small stored code by 1000 before it is written, so a stored 5 is
        // written as 5000.
        if (typeID != 0) {
            query.append("DocumentTypeID=" + getTypeID() + ", ");
        }
        if (title != null) {
            query.append("Title='" + title + "', ");
        }
        if (subtitle != null) {
            query.append("SubTitle='" + subtitle + "', ");
        }
        if (columnID != 0) {
            query.append("ColumnID=" + columnID + ", ");
        }
        if (scopeID != 0) {
            query.append("DocumentScopeID=" + scopeID + ", ");
        }
        if (path != null) {
            // Uses the same repository-root stripping as insertDB, so both methods store paths in
            // the same relative form.
            if (path.startsWith(RepositoryManager.getRepositoryPath())) {
                query.append("Path='" + escapeSQL(path.substring(RepositoryManager.getRepositoryPath().length())) + "', ");
            } else {
                query.append("Path='" + escapeSQL(path) + "', ");
            }
        }
        if (comment != null) {
            query.append("Comment='" + comment + "', ");
        }
        if (getVersion() != 0) {
            query.append("Version=" + getVersion() + ", ");
        }
        if (displayStyle != -1) {
            query.append("ListStyle=" + displayStyle + ", ");
        }

        // The statement runs only if at least one column was appended. With only the title set,
        // UPDATE Document SET Title='x', becomes UPDATE Document SET Title='x' WHERE ID=7; for ID
        // 7.
        if (query.toString().length() > "UPDATE Document SET ".length()) {
            // Only the last comma is removed. The space after it stays and separates the WHERE
            // keyword from the last value.
            query.deleteCharAt(query.lastIndexOf(","));
            query.append("WHERE ID=" + ID + ";");
            affected = db.executeSQLUpdate(query.toString());
        }

        // Each relation applies its own command: ADD inserts, MODIFY updates and REMOVE deletes,
        // and any other command value is skipped. These loops run even when no Document column
        // changed.
        Iterator it = publisherRelations.iterator();
        while (it.hasNext()) {
            RelationPublisherDocumentBean relation = (RelationPublisherDocumentBean) it.next();
            switch (relation.getCommand()) {
                case COMMAND_ADD: {
                    affected += relation.insertDB(db);
                    break;
                }
                case COMMAND_MODIFY: {
                    affected += relation.updateDB(db);
                    break;
                }
                case COMMAND_REMOVE: {
                    affected += relation.deleteDB(db);
                    break;
                }
            }
        }
        it = holderRelations.iterator();
        while (it.hasNext()) {
            RelationHolderDocumentBean relation = (RelationHolderDocumentBean) it.next();
            switch (relation.getCommand()) {
                case COMMAND_ADD: {
                    affected += relation.insertDB(db);
                    break;
                }
                case COMMAND_MODIFY: {
                    affected += relation.updateDB(db);
                    break;
                }
                case COMMAND_REMOVE: {
                    affected += relation.deleteDB(db);
                    break;
                }
            }
        }
        // The cases are listed in a different order from the loops above, but the
        // command-to-action mapping is the same.
        it = joinDocumentRelations.iterator();
        while (it.hasNext()) {
            RelationJoinDocumentBean relation = (RelationJoinDocumentBean) it.next();
            switch (relation.getCommand()) {
                case COMMAND_ADD: {
                    affected += relation.insertDB(db);
                    break;
                }
                case COMMAND_REMOVE: {
                    affected += relation.deleteDB(db);
                    break;
                }
                case COMMAND_MODIFY: {
                    affected += relation.updateDB(db);
                    break;
                }
            }
        }
        it = actPartRelations.iterator();
        while (it.hasNext()) {
            RelationActPartBean relation = (RelationActPartBean) it.next();
            switch (relation.getCommand()) {
                case COMMAND_ADD: {
                    affected += relation.insertDB(db);
                    break;
                }
                case COMMAND_REMOVE: {
                    affected += relation.deleteDB(db);
                    break;
                }
                case COMMAND_MODIFY: {
                    affected += relation.updateDB(db);
                    break;
                }
            }
        }

        return affected;
    }

    // LOAD
    @Override
    public void loadDB(ResultSet rs) throws SQLException {
        // Accepts a cursor that is either before the first row or already on a row. Whether next
        // found a row is not checked, so on an empty result the column reads throw SQLException.
        if (rs.isBeforeFirst()) {
            rs.next();
        }
        setID(rs.getInt("ID"));
        setTypeID(rs.getInt("DocumentTypeID"));
        // Null Title, SubTitle and Comment become empty strings, which keeps createDistinction's
        // replaceAll calls off null. Path is taken as read.
        if (rs.getString("Title") == null) {
            setTitle("");
        } else {
            setTitle(rs.getString("Title"));
        }
        if (rs.getString("SubTitle") == null) {
            setSubtitle("");
        } else {
            setSubtitle(rs.getString("SubTitle"));
        }
        setColumnID(rs.getInt("ColumnID"));
        setScopeID(rs.getInt("DocumentScopeID"));
        setPath(rs.getString("Path"));
        if (rs.getString("Comment") == null) {
            setComment("");
        } else {
            setComment(rs.getString("Comment"));
        }
        // A null date leaves packageDate at its current value. A non-null java.sql.Date is
        // converted into a plain java.util.Date with the same millisecond time.
        if (rs.getDate("PackagePublishingDate") != null) {
            setPackageDate(new Date(rs.getDate("PackagePublishingDate").getTime()));
        }
        setDisplayStyle(rs.getInt("ListStyle"));

        // Relation rows come from a separate handler that is opened here and closed in the finally
        // block. It is independent of whatever handler produced rs.
        DBHandlerBase db = new DBHandlerBase();
        try {
        // The ID just read from rs keys every relation query, so the relations belong to the row
        // that was loaded.
        ResultSet result = db.getPublisherRelations(ID);
        // When the publisher query returns null, the existing publisher list is kept instead of
        // being replaced.
        if (result != null) {
            publisherRelations = new ArrayList<RelationPublisherDocumentBean>();
            RelationPublisherDocumentBean relation;
            while (result.next()) {
                relation = new RelationPublisherDocumentBean();
                relation.loadDB(result);
                publisherRelations.add(relation);
            }
        }
        result = db.getHolderRelations(ID);
        holderRelations = new ArrayList<RelationHolderDocumentBean>();
        RelationHolderDocumentBean relation;
        while (result.next()) {
            relation = new RelationHolderDocumentBean();
            relation.loadDB(result);
            holderRelations.add(relation);
        }
        result = db.getJoinDocumentRelations(ID);
        joinDocumentRelations = new ArrayList<RelationJoinDocumentBean>();
        while (result.next()) {
            RelationJoinDocumentBean joinRelation = new RelationJoinDocumentBean();
            joinRelation.loadDB(result);
            joinDocumentRelations.add(joinRelation);
        }
        result = db.getDocumentRelations(ID);
        // A null act-part result likewise keeps the existing act-part list.
        if (result != null) {
            actPartRelations = new ArrayList<RelationActPartBean>();
            while (result.next()) {
                // Rows with a null SourceActVersion are skipped, so the act-part list can be
                // shorter than the result set.
                if (result.getString("SourceActVersion") != null) {
                    RelationActPartBean actPartRelation = new RelationActPartBean();
                    actPartRelation.loadDB(result);
                    actPartRelations.add(actPartRelation);
                }
            }
        }
        result = db.getExtensionDocumentRelations(ID);
        extensionDocumentRelations = new ArrayList<ExtensionDocumentBean>();
        while (result.next()) {
            ExtensionDocumentBean extensionRelation = new ExtensionDocumentBean();
            extensionRelation.loadDB(result);
            extensionDocumentRelations.add(extensionRelation);
        }
        } finally {
            db.close();
        }
    }

    /**
     * getRow() is 0 when the cursor is on no row. In that case the cursor is advanced once, and
     * the method returns with the bean unchanged if there is no row.
     */
    public void loadLiteDBFull(ResultSet rs) throws SQLException {
        if (rs.getRow() == 0 && !rs.next()) {
            return;
        }
        // A cursor already past the last row also leaves the bean unchanged.
        if (rs.isAfterLast()) {
            return;
        }
        // Reads the aliased column names of a joined query, such as DocumentID, DocumentTitle,
        // DocumentSubtitle and DocumentPath. loadDB and loadLiteDB read the plain Document column
        // names instead.
        setID(rs.getInt("DocumentID"));
        setTypeID(rs.getInt("DocumentTypeID"));
        if (rs.getString("DocumentTitle") == null) {
            setTitle("");
        } else {
            setTitle(rs.getString("DocumentTitle"));
        }
        if (rs.getString("DocumentSubtitle") == null) {
            setSubtitle("");
        } else {
            setSubtitle(rs.getString("DocumentSubtitle"));
        }
        setColumnID(rs.getInt("ColumnID"));
        setScopeID(rs.getInt("DocumentScopeID"));
        setPath(rs.getString("DocumentPath"));
        if (rs.getString("Comment") == null) {
            setComment("");
        } else {
            setComment(rs.getString("Comment"));
        }
        if (rs.getDate("PackagePublishingDate") != null) {
            setPackageDate(new Date(rs.getDate("PackagePublishingDate").getTime()));
        }
        setDisplayStyle(rs.getInt("ListStyle"));

        // The type, scope and column beans read their own columns from the same current row. The
        // cursor is not moved here, so a caller looping with next() keeps its position.
        type = new DocumentTypeBean();
        type.loadDBFull(rs);

        scope = new ScopeBean();
        scope.loadDBFull(rs);

        column = new ColumnBean();
        column.loadDBFull(rs);
    }

    /**
     * Replaces both publisherRelations and publishers with fresh lists from one joined query, one
     * relation and one publisher per row. Index i in one list therefore pairs with index i in the
     * other. Any unsaved in-memory publisher relation edits are discarded.
     */
    public void loadRelationPublishers() {
        DBHandlerBase db = new DBHandlerBase();
        try {
            ResultSet result = db.getPublisherByDocumentFull(ID);

            publisherRelations = new ArrayList<RelationPublisherDocumentBean>();
            publishers = new ArrayList<PublisherBean>();

            while (result.next()) {
                RelationPublisherDocumentBean relation = new RelationPublisherDocumentBean();
                PublisherBean documentPublisher = new PublisherBean();
                relation.loadDB(result);
                documentPublisher.loadDBFull(result);
                publisherRelations.add(relation);
                publishers.add(documentPublisher);
            }
        } catch (SQLException e) {
            // On a SQL error the lists keep the rows read so far. If the query itself failed
            // before the lists were created, publishers stays null and the next getPublishers call
            // tries again.
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Follows the loadRelationPublishers pattern for holders: the lists are paired by index, and
     * the in-memory holder relations are replaced.
     */
    public void loadRelationHolders() {
        DBHandlerBase db = new DBHandlerBase();
        try {
            ResultSet result = db.getHolderByDocumentFull(ID);

            holderRelations = new ArrayList<RelationHolderDocumentBean>();
            holders = new ArrayList<HolderBean>();

            while (result.next()) {
                RelationHolderDocumentBean relation = new RelationHolderDocumentBean();
                HolderBean documentHolder = new HolderBean();
                relation.loadDB(result);
                documentHolder.loadDBFull(result);
                holderRelations.add(relation);
                holders.add(documentHolder);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Each row supplies both the join relation and a DocumentBean for the joined document, read by
     * loadLiteDB from the same current row.
     */
    public void loadRelationJoinDocuments() {
        DBHandlerBase db = new DBHandlerBase();
        try {
            ResultSet result = db.getJoinDocuments(ID);

            joinDocumentRelations = new ArrayList<RelationJoinDocumentBean>();
            joinDocuments = new ArrayList<DocumentBean>();

            while (result.next()) {
                RelationJoinDocumentBean relation = new RelationJoinDocumentBean();
                DocumentBean relationDocument = new DocumentBean();
                relation.loadDB(result);
                relationDocument.loadLiteDB(result);
                joinDocumentRelations.add(relation);
                joinDocuments.add(relationDocument);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Reads the plain Document columns without turning nulls into empty strings, so title,
     * subtitle and comment can end up null here, unlike in loadDB.
     */
    public void loadLiteDB(ResultSet rs) throws SQLException {
        // A cursor before the first row is advanced, and an empty result returns without changing
        // the bean.
        if (rs.isBeforeFirst()) {
            if (!rs.next()) {
                return;
            }
        }
        if (rs.isAfterLast()) {
            return;
        }
        // A row number of 0 at this point means there is no current row, so nothing is read.
        if (rs.getRow() == 0) {
            return;
        }
        setID(rs.getInt("ID"));
        setTypeID(rs.getInt("DocumentTypeID"));
        setTitle(rs.getString("Title"));
        setSubtitle(rs.getString("SubTitle"));
        setColumnID(rs.getInt("ColumnID"));
        setScopeID(rs.getInt("DocumentScopeID"));
        setPath(rs.getString("Path"));
        setComment(rs.getString("Comment"));
        if (rs.getDate("PackagePublishingDate") != null) {
            setPackageDate(new Date(rs.getDate("PackagePublishingDate").getTime()));
        }
        setDisplayStyle(rs.getInt("ListStyle"));
    }

    /**
     * Unlike loadDB, this keeps every row whatever its SourceActVersion. Each relation is paired
     * with a document that loadLiteDBFull reads from the same row, and the in-memory act-part
     * relations are replaced.
     */
    public void loadRelationActParts() {
        DBHandlerBase db = new DBHandlerBase();
        try {
            ResultSet result = db.getDocumentRelationsFull(ID);

            actPartRelations = new ArrayList<RelationActPartBean>();
            actParts = new ArrayList<DocumentBean>();


            while (result.next()) {
                RelationActPartBean relation = new RelationActPartBean();
                DocumentBean relationActPart = new DocumentBean();

                relation.loadDB(result);
                relationActPart.loadLiteDBFull(result);
                actPartRelations.add(relation);
                actParts.add(relationActPart);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }

    }

    /**
     * Uses the same pairing for extensions: each row yields the extension relation and a document
     * read by loadLiteDBFull, and the extension relation list is replaced.
     */
    public void loadRelationExtensions() {
        DBHandlerBase db = new DBHandlerBase();
        try {
            ResultSet result = db.getExtensionDocumentsFull(ID);

            extensionDocumentRelations = new ArrayList<ExtensionDocumentBean>();
            extensions = new ArrayList<DocumentBean>();


            while (result.next()) {
                ExtensionDocumentBean relation = new ExtensionDocumentBean();
                DocumentBean extension = new DocumentBean();

                relation.loadDB(result);
                extension.loadLiteDBFull(result);
                extensionDocumentRelations.add(relation);
                extensions.add(extension);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * Removes the Document row, then relation rows in two ways. Each held relation deletes itself.
     * Bulk statements then remove join rows that point at this document, act-part rows through
     * deleteRelationActPartDocument, and extension rows where this document is parent or child.
     */
    @Override
    /** DELETE * */
    public int deleteDB(DBHandlerBase db) throws SQLException {
        int affected = 0;

        logger.debug("brisanje :: dokumenta ");

        // Only this delete and the two bulk DELETE statements add to the returned count. Counts
        // from the per-relation deleteDB calls and from deleteRelationActPartDocument are not
        // added.
        affected = db.executeSQLUpdate("DELETE FROM Document WHERE ID=" + ID + " ;");

        Iterator it = publisherRelations.iterator();
        while (it.hasNext()) {
            ((RelationPublisherDocumentBean) it.next()).deleteDB(db);
        }

        it = holderRelations.iterator();
        while (it.hasNext()) {
            ((RelationHolderDocumentBean) it.next()).deleteDB(db);
        }

        it = joinDocumentRelations.iterator();
        while (it.hasNext()) {
            ((RelationJoinDocumentBean) it.next()).deleteDB(db);
        }

        // Removes join rows whose JoinDocumentID is this document, in addition to those removed
        // through the held join relations.
        affected += db.executeSQLUpdate("DELETE FROM JoinDocument WHERE JoinDocumentID=" + ID + " ;");

        db.deleteRelationActPartDocument(ID);
        it = actPartRelations.iterator();
        while (it.hasNext()) {
            ((RelationActPartBean) it.next()).deleteDB(db);
        }

        it = extensionDocumentRelations.iterator();
        while (it.hasNext()) {
            ((ExtensionDocumentBean) it.next()).deleteDB(db);
        }

        // Removes extension rows in both directions, where this document is parent or child, after
        // the held extension relations have deleted themselves.
        affected += db.executeSQLUpdate("DELETE FROM RelationExtensionDocument WHERE ParentDocumentID=" + ID + " OR DocumentID=" + ID + " ;");
        return affected;
    }

    /** TO STRING */
    @Override
    public String toString() {
        // Builds a multi-line dump that starts with FileBean.toString as the header. The command
        // line appears only for ADD, MODIFY or REMOVE. Scalar fields follow, then each relation
        // list with its size and every element's own toString.
        String id = super.toString();
        StringBuffer string = new StringBuffer("\n------------ " + id + " ------------\n");
        switch (getCommand()) {
            case COMMAND_ADD: {
                string.append("Command: ADD\n");
                break;
            }
            case COMMAND_MODIFY: {
                string.append("Command: MODIFY\n");
                break;
            }
            case COMMAND_REMOVE: {
                string.append("Command: REMOVE\n");
                break;
            }
        }
        string.append("Public change: " + publicChange + "\n");
        string.append("ID: " + ID + "\n");
        string.append("type ID: " + typeID + "\n");
        string.append("title: " + title + "\n");
        string.append("subtitle: " + subtitle + "\n");
        string.append("column ID: " + columnID + "\n");
        string.append("scope ID: " + scopeID + "\n");
        string.append("version: " + getVersion() + "\n");
        string.append("package date: " + packageDate + "\n");
        string.append("HTML changed: " + htmlChange + "\n");
        string.append("comment: " + comment + "\n");
        string.append("------------ relations publisher ------------\n");
        string.append("size: " + publisherRelations.size() + "\n");
        if (publisherRelations.size() > 0) {
            Iterator it = publisherRelations.iterator();
            while (it.hasNext()) {
                string.append(it.next());
            }
        }
        string.append("------------ relations holder ------------\n");
        string.append("size: " + holderRelations.size() + "\n");
        if (holderRelations.size() > 0) {
            Iterator it = holderRelations.iterator();
            while (it.hasNext()) {
                string.append(it.next());
            }
        }
        string.append("------------ relations join document ------------\n");
        string.append("size: " + joinDocumentRelations.size() + "\n");
        if (joinDocumentRelations.size() > 0) {
            Iterator it = joinDocumentRelations.iterator();
            while (it.hasNext()) {
                string.append(it.next());
            }
        }
        string.append("------------ extension document ------------\n");
        string.append("size: " + extensionDocumentRelations.size() + "\n");
        if (extensionDocumentRelations.size() > 0) {
            Iterator it = extensionDocumentRelations.iterator();
            while (it.hasNext()) {
                string.append(it.next());
            }
        }
        string.append("------------ relations act part ------------\n");
        string.append("size: " + actPartRelations.size() + "\n");
        if (actPartRelations.size() > 0) {
            Iterator it = actPartRelations.iterator();
            while (it.hasNext()) {
                string.append(it.next());
            }
        }
        return string.toString();
    }

    @Override
    public boolean isEmpty() {
        // Returns true only when FileBean reports empty and every local field is at its unset
        // value: 0 for type, column and scope, null for title, subtitle and comment, -1 for style,
        // and all five lists empty. A bean from new DocumentBean() is never empty, because its
        // strings start as empty strings; an unchanged delta from createDistinction can be.
        if (super.isEmpty()) {
            if (typeID != 0 ||
                    title != null ||
                    subtitle != null ||
                    columnID != 0 ||
                    scopeID != 0 ||
                    comment != null ||
                    displayStyle != -1 ||
                    !publisherRelations.isEmpty() ||
                    !holderRelations.isEmpty() ||
                    !joinDocumentRelations.isEmpty() ||
                    !actPartRelations.isEmpty() ||
                    !extensionDocumentRelations.isEmpty()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Appends a document table to FileBean.toHTML, followed by one section per non-empty relation
     * list. When this bean's command is REMOVE, each rendered relation's command is also set to
     * REMOVE, so a later updateDB on this bean would delete those relations.
     */
    public String toHTML() {
        String text = super.toHTML();

        text += "<table class=\"table\">";
        text += "<caption class=\"tableHeader\"> Podaci o dokumentu </caption>";
        // The change-kind row is shown only when the bean is not being removed and its normalized
        // type is below 100000. The getTypeID call may rewrite typeID here.
        if (getCommand() != COMMAND_REMOVE && getTypeID() < 100000) {
            text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Tip izmene </td>";
            if (publicChange) {
                text += "<td class=\"rowTD\"> Javna izmena </td>";
            } else {
                text += "<td class=\"rowTD\"> Tajna izmena </td>";
            }
        }
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Dokumenta </td> <td class=\"rowTD\">" + ID + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Tip Dokumenta </td> <td class=\"rowTD\">" + typeID + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Naslov </td> <td class=\"rowTD\">" + title + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Podnaslov </td> <td class=\"rowTD\">" + subtitle + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Rubrike </td> <td class=\"rowTD\">" + columnID + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Nivoa </td> <td class=\"rowTD\">" + scopeID + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Komentar </td> <td class=\"rowTD\">" + comment + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Stil </td> <td class=\"rowTD\">" + displayStyle + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> HTML Izmenjen </td>";
        if (htmlChange) {
            text += "<td class=\"rowTD\"> Da </td>";
        } else {
            text += "<td class=\"rowTD\"> Ne </td>";
        }
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum pakovanja </td> <td class=\"rowTD\">" + packageDate + "</td>";
        text += "</table>";

        if (publisherRelations.size() > 0) {
            text += "<table class=\"table\">";
            text += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija glasnik ( " + publisherRelations.size() + " ) </td>";
            text += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Dokumenta </td> <td class=\"rowTD\"> ID Glasnika </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
            Iterator it = publisherRelations.iterator();
            while (it.hasNext()) {
                RelationPublisherDocumentBean publisher = (RelationPublisherDocumentBean) it.next();
                if (getCommand() == COMMAND_REMOVE) {
                    publisher.setCommand(COMMAND_REMOVE);
                }
                text += publisher.toHTML();
            }
            text += "</table>";
        }

        if (holderRelations.size() > 0) {
            text += "<table class=\"table\">";
            text += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija donosilac ( " + holderRelations.size() + " ) </td>";
            text += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Dokumenta </td> <td class=\"rowTD\"> ID Donosioca </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
            Iterator it = holderRelations.iterator();
            while (it.hasNext()) {
                RelationHolderDocumentBean holder = (RelationHolderDocumentBean) it.next();
                if (getCommand() == COMMAND_REMOVE) {
                    holder.setCommand(COMMAND_REMOVE);
                }
                text += holder.toHTML();
            }
            text += "</table>";
        }

        if (joinDocumentRelations.size() > 0) {
            text += "<table class=\"table\">";
            text += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija prate&#263i dokumenti ( " + joinDocumentRelations.size() + " ) </td>";
            text += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Dokumenta </td> <td class=\"rowTD\"> ID Prate&#263eg dokumenta </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
            Iterator it = joinDocumentRelations.iterator();
            while (it.hasNext()) {
                RelationJoinDocumentBean joinDoc = (RelationJoinDocumentBean) it.next();
                if (getCommand() == COMMAND_REMOVE) {
                    joinDoc.setCommand(COMMAND_REMOVE);
                }
                text += joinDoc.toHTML();
            }
            text += "</table>";
        }

        // Extension relations are rendered by their own toHTML, with no wrapping table or heading
        // row added here.
        if (extensionDocumentRelations.size() > 0) {
            Iterator it = extensionDocumentRelations.iterator();
            while (it.hasNext()) {
                ExtensionDocumentBean extension = (ExtensionDocumentBean) it.next();
                if (getCommand() == COMMAND_REMOVE) {
                    extension.setCommand(COMMAND_REMOVE);
                }
                text += extension.toHTML();
            }
        }

        // The act-part table opened here is closed by the closing tag appended after this block.
        if (actPartRelations.size() > 0) {
            text += "<table class=\"table\">";
            text += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"7\"> Relacija &#268lanovi ( " + actPartRelations.size() + " ) </td>";
            text += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID izvornog akta </td> <td class=\"rowTD\"> ID izvorne verzije </td> <td class=\"rowTD\"> ID odredi&#154nog akta </td> <td class=\"rowTD\"> ID odredi&#154ne verzije </td> <td class=\"rowTD\"> &#268lan </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
            Iterator it = actPartRelations.iterator();
            while (it.hasNext()) {
                RelationActPartBean document = (RelationActPartBean) it.next();
                if (getCommand() == COMMAND_REMOVE) {
                    document.setCommand(COMMAND_REMOVE);
                }
                text += document.toHTML();
            }
        }

        text += "</table>";
        return text;
    }

    // document print
    public String printActAttributes() {
        return null;
    }

    /**
     * Builds a standalone HTML page of labelled rows: the fixed document type label, title,
     * column, scope title, package date, editor comment and user comment, plus a link for editing
     * the user comment. Any exception outside the inner try blocks yields an empty string.
     */
    public String printAttributes() {
        DBHandlerBase db = null;
        try {
            StringBuffer text = new StringBuffer("");

            // The package date is printed as two-digit day, two-digit month and four-digit year,
            // separated by slashes.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            String documentType = "Dokument";
            // The local title and column shadow the fields of the same names for the rest of the
            // method.
            String title = checkString(this.getTitle());
            String editorComment = checkString(this.getComment());
            String userComment = "";
            String column = "";
            String documentLevel = "";

            db = new DBHandlerBase();
            ResultSet rs;

            // DOCUMENT COLUMN
            rs = db.getColumn(this.getColumnID());
            // The column shows Mnemonic and Name joined by " - " only when both are present.
            // Mnemonic M with Name N gives M - N, and a missing part leaves only the other. A
            // failed lookup leaves the column empty, so it prints as " - ".
            try {
                if (rs.next()) {
                    if (rs.getString("Mnemonic") != null) {
                        column += checkString(rs.getString("Mnemonic"));
                    }
                    if (rs.getString("Mnemonic") != null && rs.getString("Name") != null) {
                        column += " - ";
                    }
                    if (rs.getString("Name") != null) {
                        column += checkString(rs.getString("Name"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // DOCUMENT LEVEL
            try {
                // A missing or failing scope lookup leaves documentLevel empty, so it prints as "
                // - ".
                rs = db.getScope(this.getScopeID());
                if (rs.next()) {
                    documentLevel = checkString(rs.getString("Title"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // USER COMMENT

            try {
                // The user comment passes through checkPrintingString here and again when it is
                // appended. The second pass changes nothing, since no newlines remain and " - "
                // stays " - ".
                userComment = checkPrintingString(db.getUserComment(this.getID()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            text.append("<html>");
            text.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
            // The script location is built from the repository root path.
            text.append("<script language=JavaScript src='" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js'></script>");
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
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">");
            text.append(checkPrintingString(column));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Nivo dokumenta:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">");
            text.append(checkPrintingString(documentLevel));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");

            // Any exception here, for example format failing on a null package date, silently
            // drops the whole date row, while the rest of the page is still built.
            try {
                String inDatabase = sdf.format(this.getPackageDate());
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
            } catch (Exception e) {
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
            text.append("&nbsp;" + "<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");
            text.append("</body></html>");

            // The handler is closed on this success path and in the catch below. A failure partway
            // through returns an empty string instead of a partial page.
            db.close();
            return text.toString();
        } catch (Exception e) {
            logger.debug("Exception: " + e.getMessage());
            if (db != null) {
                db.close();
            }
            e.printStackTrace();
            return new String();
        }
    }

    /**
     * Reads the whole file as UTF-8 and returns only the body content, with the tags found
     * case-insensitively. For <html><BODY class=x>hi</body> it returns hi. A missing closing tag,
     * a missing '>' or an unreadable file gives an empty string.
     */
    protected String parseHTMLDocument(String fileName) {
        BufferedReader fr = null;
        try {
            StringBuffer buffer = new StringBuffer();
            String result = "";
            fr = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "utf-8"));

            String line = fr.readLine();
            while (line != null) {
                buffer.append(line + "\n");
                line = fr.readLine();
            }
            result = buffer.toString();
            // get content
            int temp = result.toLowerCase().indexOf("<body");
            // With no <body tag, temp is -1, which indexOf treats as 0. The content then starts
            // after the first '>' in the file.
            int begin = result.indexOf('>', temp);
            int end = result.toLowerCase().indexOf("</body>");

            // If </body> comes before the '>' that was found, substring throws, and the catch
            // below returns an empty string.
            if (begin == -1 || end == -1) {
                return "";
            } else {
                return result.substring(begin + 1, end);
            }
        } catch (Exception e) {
            logger.debug(e.getMessage());
            return new String();
        } finally {
            // The reader is closed in finally, so the normal return, the early return and the
            // error path all release the file.
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e) {
                    logger.debug(e.getMessage());
                }
            }
        }
    }

    /**
     * Joins the items as table rows. For [a, b] it returns <b>1. </b>a, then closing cell and row
     * tags, a new row with an empty label cell and an open value cell, and then <b>2. </b>b.
     */
    protected String addStringSet(List<String> stringSet) {
        String result = "";
        String[] stringArray = new String[stringSet.size()];
        stringSet.toArray(stringArray);
        for (int i = 0; i < stringArray.length; i++) {
            // Numbering appears only when there are two or more items. A single item is returned
            // bare, and an empty list gives an empty string.
            if (stringSet.size() > 1) {
                result += "<b>" + (i + 1) + ". " + "</b>";
            }
            result += stringArray[i];
            // Between items the current cell and row are closed, and a new row with an empty 25%
            // label cell is opened. The caller must therefore already be inside an open value cell
            // and close the last one itself.
            if (i < stringArray.length - 1) {
                result += "</td>";
                result += "</tr>";
                result += "<tr>";
                result += "<td align=\"left\" valign=\"top\" width=\"25%\">" + "</td>";
                result += "<td align=\"left\" valign=\"top\">";
            }
        }

        return result;
    }

    /**
     * Joins the items with " ; " and puts " i " before the last one. [a, b, c] gives a ; b i c,
     * [a, b] gives a i b, [a] gives a, and an empty list gives an empty string.
     */
    public String addStringSetWithCommas(List<String> stringSet) {
        String result = "";
        String[] stringArray = new String[stringSet.size()];
        stringSet.toArray(stringArray);
        String prefix = " ; ";

        if (stringArray.length > 0) {
            result = stringArray[0];
        }
        if (stringArray.length > 1) {
            int i = 1;
            // After the loop, i is the last index; with two items the loop body never runs and i
            // stays 1. Either way the final item is joined with " i " rather than the separator.
            for (i = 1; i < stringArray.length - 1; i++) {
                result += prefix + stringArray[i];
            }
            result += " i " + stringArray[i];
        }

        return result;
    }

    /**
     * Maps null to an empty string and passes every other value through, including an empty one.
     */
    protected String checkString(String theString) {
        if (theString != null) {
            return theString;
        } else {
            return "";
        }
    }

    /**
     * Returns the string ready for printing, or " - " when it is null, empty or the empty date.
     */
    protected String checkPrintingString(String theString) {
        // Line breaks become <br>, so a value holding a newline between a and b prints as a<br>b.
        // Null and empty values print as " - ".
        if (theString == null) {
            return " - ";
        } else {
            theString = theString.replaceAll("\n", "<br>");
            if (theString != null && theString.length() > 0 && !theString.equals("01/01/0001")) {
                return theString;
            } else {
                return " - ";
            }
        }
    }

    /**
     * Reorders act-part relations by the title and subtitle of each relation's target. The target
     * is the destination document when there is one, or else the last version of the destination
     * act. The result is stored as a new list.
     */
    public void sortDocumentRelations() {
        DBHandlerBase db = new DBHandlerBase();
        Vector<Element> vector = new Vector<Element>();

        for (int i = 0; i < getActPartRelations().size(); i++) {
            try {
                RelationActPartBean relationActPartBean = getActPartRelations().get(i);
                DocumentBean source = null;

                // A destination document takes priority; the act destination is used only when no
                // destination document is set.
                if (relationActPartBean.getDestinationID() != 0) {
                    ResultSet rs = db.getDocument(relationActPartBean.getDestinationID());
                    source = new DocumentBean();
                    source.loadLiteDB(rs);
                } else if (relationActPartBean.getActDestinationID() != 0 && relationActPartBean.getDestinationID() == 0) {
                    // For an act destination, the title comes from the act's last version row. The
                    // loop steps forward until isLast is true, or stops when next returns false on
                    // an empty result.
                    ResultSet rs = db.getActVersionByAct(relationActPartBean.getActDestinationID());
                    source = new ActVersionBean();
                    // move to the last act version
                    while (!rs.isLast()) {
                        if (!rs.next()) {
                            break;
                        }
                    }
                    source.loadLiteDB(rs);
                }

                // A relation with neither destination is paired with a null document. A relation
                // whose lookup throws is never added, so it is missing from the list stored at the
                // end.
                vector.add(new Element(getActPartRelations().get(i), source));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Sorting vector
        Collections.sort(vector);

        // Insert relations into array list
        ArrayList<RelationActPartBean> sortedRelations = new ArrayList<RelationActPartBean>();
        Iterator itr = vector.iterator();

        while (itr.hasNext()) {
            sortedRelations.add(((Element) itr.next()).relation);
        }

        // Replaces the list reference rather than reordering the old list in place. A list
        // obtained earlier through getActPartRelations keeps the old order.
        setActPartRelations(sortedRelations);

        db.close();
    }

    /**
     * Pairs a relation with the document whose title decides its sort position. Collections.sort
     * is stable, so relations whose keys compare equal keep their original order.
     */
    private class Element implements Comparable {

        public RelationActPartBean relation;
        public DocumentBean document;

        public Element(RelationActPartBean relation, DocumentBean document) {
            this.relation = relation;
            this.document = document;
        }

        public int compareTo(Object object) {
            // Any object that is not an Element compares as equal instead of causing an exception.
            if (!(object instanceof Element)) {
                return 0;
            }
            // Title and subtitle are concatenated and compared ignoring case, so alpha sorts
            // before Beta. A null title or subtitle is concatenated as the text null.
            String firstTitleAndSubtitle = document.getTitle() + document.getSubtitle();
            String secondTitleAndSubtitle = ((Element) object).document.getTitle() + ((Element) object).document.getSubtitle();
            return firstTitleAndSubtitle.compareToIgnoreCase(secondTitleAndSubtitle);
        }
    }

    /** SETTERS AND GETTERS */
    public void setID(int id) {
        ID = id;
    }

    public int getID() {
        return ID;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    public int getTypeID() {
        // Codes under 1000, and the value 1001, are multiplied by 1000 and written back to the
        // field. Stored 5 becomes 5000 and stored 1001 becomes 1001000, while 0 stays 0 and 2000
        // is returned unchanged.
        if (typeID < 1000 || typeID == 1001) {
            typeID *= 1000;
        }
        return typeID;
    }

    /**
     * Keeps typeID in step with the bean; type must be non-null, since getID is called on it.
     */
    public void setType(DocumentTypeBean type) {
        this.type = type;
        this.typeID = type.getID();
    }

    public DocumentTypeBean getType() {
        // With no loaded type, a new DocumentTypeBean is built from the raw typeID on each call
        // and is not stored.
        if (type == null) {
            return new DocumentTypeBean(typeID);
        }
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setColumnID(int columnID) {
        this.columnID = columnID;
    }

    public int getColumnID() {
        return columnID;
    }

    /**
     * Keeps columnID in step with the bean; column must be non-null.
     */
    public void setColumn(ColumnBean column) {
        this.column = column;
        this.columnID = column.getID();
    }

    public ColumnBean getColumn() {
        // With no loaded column, a new ColumnBean is built from columnID on each call and is not
        // stored.
        if (column == null) {
            logger.debug("make column ");
            return new ColumnBean(columnID);
        }
        return column;
    }

    public void setScopeID(int scopeID) {
        this.scopeID = scopeID;
    }

    public int getScopeID() {
        return scopeID;
    }

    /**
     * Keeps scopeID in step with the bean; scope must be non-null.
     */
    public void setScope(ScopeBean scope) {
        this.scope = scope;
        this.scopeID = scope.getID();
    }

    public ScopeBean getScope() {
        // With no loaded scope, a new ScopeBean is built from scopeID on each call and is not
        // stored.
        if (scope == null) {
            return new ScopeBean(scopeID);
        }
        return scope;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setPackageDate(Date packageDate) {
        this.packageDate = packageDate;
    }

    public Date getPackageDate() {
        return packageDate;
    }

    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
    }

    public int getDisplayStyle() {
        return displayStyle;
    }

    /**
     * Stores the caller's list itself, so changes made through either reference are shared. The
     * same holds for every list setter below.
     */
    public void setPublisherRelations(ArrayList<RelationPublisherDocumentBean> publisherRelations) {
        this.publisherRelations = publisherRelations;
    }

    public ArrayList<RelationPublisherDocumentBean> getPublisherRelations() {
        return publisherRelations;
    }

    /**
     * Loads only on the first call. Loading also replaces publisherRelations, so calling this
     * after editing relations discards those edits. After a failed query publishers stays null,
     * and the next call tries again.
     */
    public ArrayList<PublisherBean> getPublishers() {
        if (publishers == null) {
            loadRelationPublishers();
        }
        return publishers;
    }

    public void setPublishers(ArrayList<PublisherBean> publishers) {
        this.publishers = publishers;
    }

    public void setHolderRelations(ArrayList<RelationHolderDocumentBean> holderRelations) {
        this.holderRelations = holderRelations;
    }

    public ArrayList<RelationHolderDocumentBean> getHolderRelations() {
        return holderRelations;
    }


    /**
     * Uses the same lazy pattern as getPublishers; the first load also replaces holderRelations.
     */
    public ArrayList<HolderBean> getHolders() {
        if (holders == null) {
            loadRelationHolders();
        }
        return holders;
    }

    public void setHolders(ArrayList<HolderBean> holders) {
        this.holders = holders;
    }

    public void setJoinDocumentRelations(ArrayList<RelationJoinDocumentBean> joinRelations) {
        this.joinDocumentRelations = joinRelations;
    }

    public ArrayList<RelationJoinDocumentBean> getJoinDocumentRelations() {
        return joinDocumentRelations;
    }

    /**
     * Uses the same lazy pattern; the first load also replaces joinDocumentRelations.
     */
    public ArrayList<DocumentBean> getJoinDocuments() {
        if (joinDocuments == null) {
            loadRelationJoinDocuments();
        }
        return joinDocuments;
    }

    public void setJoinDocuments(ArrayList<DocumentBean> joinDocuments) {
        this.joinDocuments = joinDocuments;
    }

    public void setActPartRelations(ArrayList<RelationActPartBean> actPartRelations) {
        this.actPartRelations = actPartRelations;
    }

    public ArrayList<RelationActPartBean> getActPartRelations() {
        return actPartRelations;
    }

    /**
     * Uses the same lazy pattern; the first load replaces actPartRelations with an unfiltered
     * list.
     */
    public ArrayList<DocumentBean> getActParts() {
        if (actParts == null) {
            loadRelationActParts();
        }
        return actParts;
    }

    public void setActParts(ArrayList<DocumentBean> actParts) {
        this.actParts = actParts;
    }

    public void setExtensionDocumentRelations(ArrayList<ExtensionDocumentBean> extensionDocumentRelations) {
        this.extensionDocumentRelations = extensionDocumentRelations;
    }

    public ArrayList<ExtensionDocumentBean> getExtensionDocumentRelations() {
        return extensionDocumentRelations;
    }

    /**
     * Uses the same lazy pattern; the first load also replaces extensionDocumentRelations.
     */
    public ArrayList<DocumentBean> getExtensions() {
        if (extensions == null) {
            loadRelationExtensions();
        }
        return extensions;
    }

    public void setExtensions(ArrayList<DocumentBean> extensions) {
        this.extensions = extensions;
    }

    public boolean isPublicChange() {
        return publicChange;
    }

    public void setPublicChange(boolean publicChange) {
        this.publicChange = publicChange;
    }

    public boolean isHTMLChanged() {
        return htmlChange;
    }

    public void setHTMLChange(boolean htmlChange) {
        this.htmlChange = htmlChange;
    }

    // updates document version
    @Override
    public void updateVersion(DBHandlerBase db) throws SQLException {
        // The Document row's version is written only for public additions. Every relation in all
        // five lists then has its own updateVersion called regardless.
        if (getCommand() == COMMAND_ADD && isPublicChange()) {
            db.executeSQLUpdate("UPDATE Document SET Version=" + getVersion() + " WHERE ID=" + getID() + ";");
        }
        Iterator it = publisherRelations.iterator();
        while (it.hasNext()) {
            ((RelationPublisherDocumentBean) it.next()).updateVersion(db);
        }
        it = holderRelations.iterator();
        while (it.hasNext()) {
            ((RelationHolderDocumentBean) it.next()).updateVersion(db);
        }
        it = joinDocumentRelations.iterator();
        while (it.hasNext()) {
            ((RelationJoinDocumentBean) it.next()).updateVersion(db);
        }
        it = actPartRelations.iterator();
        while (it.hasNext()) {
            ((RelationActPartBean) it.next()).updateVersion(db);
        }
        it = extensionDocumentRelations.iterator();
        while (it.hasNext()) {
            ((ExtensionDocumentBean) it.next()).updateVersion(db);
        }
    }

    @Override
    public void setVersion(int version) {
        // Passes the version on to every relation currently in the five lists. Relations added
        // afterwards keep whatever version they already hold.
        super.setVersion(version);
        Iterator it = publisherRelations.iterator();
        while (it.hasNext()) {
            ((RelationPublisherDocumentBean) it.next()).setVersion(version);
        }
        it = holderRelations.iterator();
        while (it.hasNext()) {
            ((RelationHolderDocumentBean) it.next()).setVersion(version);
        }
        it = joinDocumentRelations.iterator();
        while (it.hasNext()) {
            ((RelationJoinDocumentBean) it.next()).setVersion(version);
        }
        it = actPartRelations.iterator();
        while (it.hasNext()) {
            ((RelationActPartBean) it.next()).setVersion(version);
        }
        it = extensionDocumentRelations.iterator();
        while (it.hasNext()) {
            ((ExtensionDocumentBean) it.next()).setVersion(version);
        }
    }

    /**
     * publishers must already be loaded or set, since it is null until then. publisherRelations is
     * not touched.
     */
    public void addPublisherBean(PublisherBean publisher) {
        this.publishers.add(publisher);
    }

    /**
     * Removes by equals from the loaded publishers list; the list must be loaded or set first.
     */
    public void removePublisherBean(PublisherBean publisher) {
        this.publishers.remove(publisher);
    }

    /**
     * holders must already be loaded or set, since it is null until then. holderRelations is not
     * touched.
     */
    public void addHolderBean(HolderBean holder) {
        this.holders.add(holder);
    }

    /**
     * Removes by equals from the loaded holders list; the list must be loaded or set first.
     */
    public void removeHolderBean(HolderBean holder) {
        this.holders.remove(holder);
    }
}
