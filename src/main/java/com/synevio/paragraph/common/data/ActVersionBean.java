/*
 * Holds one version of a legal act as a DocumentBean subclass: scalar fields (parent act id, sort,
 * start type, start, end and four in-use dates, three texts) plus three lists of relation beans
 * for ended acts, negotiation chapters and Celex entries. The bean loads itself from JDBC result
 * sets through DBHandlerBase, writes itself back with hand-built UPDATE, INSERT and DELETE
 * statements, and passes each write on to its relation beans according to their command codes.
 * createDistinction compares a newer bean with an older one and yields a bean that holds only the
 * differing values, in the form updateDB expects: unset markers and nulls are skipped, and
 * relations are dispatched by command. Several methods render the version, or the whole act with
 * all its versions, as HTML, querying the database for publishers, holders, parent acts and
 * related titles. Transient fields cache the parent act and the related beans, which the load
 * methods fill on demand.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.repository.RepositoryManager;
import com.synevio.paragraph.common.util.DateUtility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a single version of an Act.
 */
public class ActVersionBean extends DocumentBean
{
    /**
     * Fixed serialization id. The transient act and the three transient bean lists are not
     * serialized and come back null after deserialization. getAct, getEndedActs,
     * getNegotiationChapters and getCelexes then rebuild or reload them when first asked, instead
     * of returning null.
     */
    public static final long serialVersionUID = 2015L;

    /** Parent act id */
    private int actID = 0;
    /** Sort order */
    private int sort = -1;
    /**
     * Starting type. 1 = In force, 2 = Published
     */
    private int versionStartType = -1;
    /** Date when act version starts */
    private Date versionStartDate = DEFAULT_DATE;
    /** Date when act version ends */
    private Date versionEndDate = DEFAULT_DATE;
    /** Date when act version needs to be in use */
    private Date versionInUseDate = DEFAULT_DATE;
    /** Date when act version needs to be in use 1*/
    private Date versionInUseDate1 = DEFAULT_DATE;
    /** Date when act version needs to be in use 2*/
    private Date versionInUseDate2 = DEFAULT_DATE;
    /** Date when act version needs to be in use 3*/
    private Date versionInUseDate3 = DEFAULT_DATE;
    /** Description of used forms */
    private String patternDesc = null;
    /** Termination comment */
    private String actTerminationComment = null;
    /** Termination acts comment */
    private String actEndComment = null;
    /** Ended act relations **/
    private ArrayList<RelationEndedActBean> endedActRelations = new ArrayList<RelationEndedActBean>();
    /** Negotiation chapter relations **/
    private ArrayList<RelationNegotiationChapterBean> negotiationChapterRelations = new ArrayList<RelationNegotiationChapterBean>();
    /** Celex relations **/
    private ArrayList<RelationCelexBean> celexRelations = new ArrayList<RelationCelexBean>();

    /** Parent act **/
    private transient ActBean act;
    /** Ended acts **/
    private transient ArrayList<ActBean> endedActs;
    /** Negotiation chapter **/
    private transient ArrayList<NegotiationChapterBean> negotiationChapters;
    /** Celexes **/
    private transient ArrayList<CelexBean> celexes;

    /**
     * Constructor.
     */
    public ActVersionBean()
    {
        // Leaves every field at its initializer: actID 0, sort and versionStartType -1, all six
        // dates DEFAULT_DATE, the three texts null, the three relation lists empty, and the
        // transient caches null.
        super();
    }

    /**
     * Constructor.
     *
     * @param id
     *            The id of the object to load
     */
    public ActVersionBean(int id)
    {
        super();
        // Opens a handler used only for this load. getActVersionFull supplies a joined row, and
        // loadLiteDBFull turns it into both the version fields and the cached parent ActBean. The
        // relation lists are not loaded here and stay empty until loadDB or one of the load
        // methods runs.
        DBHandlerBase db = new DBHandlerBase();
        try
        {
            // loadLiteDBFull copies the version fields only when rs.isFirst() is true at the
            // moment it checks, so the position of the cursor handed over decides whether anything
            // beyond the superclass part is filled.
            ResultSet result = db.getActVersionFull(id);
            loadLiteDBFull(result);
        }
        catch (SQLException ex)
        {
            // A query failure is only printed. The constructor still returns a bean holding its
            // defaults, or whatever had been read before the exception, and callers get no signal
            // that the load failed.
            ex.printStackTrace();
        }
        finally
        {
            // Closed in finally, so the handler is released on both the success path and the
            // failure path.
            db.close();
        }
    }

    /**
     * Constructor.
     *
     * This creates an ActVersionBean class based on a DocumentBean object.
     *
     * @param bean
     *            The bean to copy
     */
    public ActVersionBean(DocumentBean bean)
    {
        // Copies only the DocumentBean part, and the version fields stay at their defaults.
        // createDistinction relies on this: an integer it does not set keeps 0 or -1, which
        // updateDB treats as unchanged, while it sets every date and text explicitly.
        super(bean);
    }

    /**
     * Copy constructor.
     *
     * @param bean
     *            The ActVersionBean object to copy
     */
    public ActVersionBean(ActVersionBean bean)
    {
        super(bean);

        // Scalars and strings are copied through the setters. The copy's Date fields refer to the
        // same Date objects as the source, because each setter stores the reference it is given.
        setActID(bean.getActID());
        setSort(bean.getSort());
        setVersionStartType(bean.getVersionStartType());
        setVersionStartDate(bean.getVersionStartDate());
        setVersionEndDate(bean.getVersionEndDate());
        setVersionInUseDate(bean.getVersionInUseDate());
        setVersionInUseDate1(bean.getVersionInUseDate1());
        setVersionInUseDate2(bean.getVersionInUseDate2());
        setVersionInUseDate3(bean.getVersionInUseDate3());
        setActEndComment(bean.getActEndComment());
        setPatternDesc(bean.getPatternDesc());
        setActTerminationComment(bean.getActTerminationComment());

        // Each relation is rebuilt through its copy constructor into a new list. Adding, removing
        // or re-commanding relations on the copy therefore leaves the source bean's lists
        // untouched. The source lists must be non-null, because iterator() is called on them
        // directly.
        Iterator<RelationEndedActBean> endedActIt = bean.endedActRelations.iterator();
        endedActRelations = new ArrayList<RelationEndedActBean>();
        while(endedActIt.hasNext())
        {
            endedActRelations.add(new RelationEndedActBean(endedActIt.next()));
        }

        // Same per-element copy for negotiation chapter relations, replacing the empty list from
        // the field initializer.
        Iterator<RelationNegotiationChapterBean> negotiationChapterIt = bean.negotiationChapterRelations.iterator();
        negotiationChapterRelations = new ArrayList<RelationNegotiationChapterBean>();
        while(negotiationChapterIt.hasNext())
        {
            negotiationChapterRelations.add(new RelationNegotiationChapterBean(negotiationChapterIt.next()));
        }

        // Same per-element copy for Celex relations.
        Iterator<RelationCelexBean> celexIt = bean.celexRelations.iterator();
        celexRelations = new ArrayList<RelationCelexBean>();
        while(celexIt.hasNext())
        {
            celexRelations.add(new RelationCelexBean(celexIt.next()));
        }

    }

    /** {@inheritDoc} */
    @Override
    public DocumentBean clone() throws CloneNotSupportedException
    {
        // Delegates to the copy constructor instead of Object.clone, so the result gets its own
        // relation lists. Nothing on this path throws CloneNotSupportedException, although the
        // signature declares it.
        return new ActVersionBean(this);
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object object)
    {
        ActVersionBean bean;

        // instanceof is false for null as well as for other types, so equals(null) returns false
        // before anything is dereferenced.
        if (!(object instanceof ActVersionBean))
            return false;

        bean = (ActVersionBean) object;

        // The integer fields are compared first, so most mismatches return before any string
        // building or list walking.
        if (actID != bean.getActID())
            return false;
        if (sort != bean.getSort())
            return false;
        if (versionStartType != bean.getVersionStartType())
            return false;
        // Dates are compared through their toString text. For java.util.Date that text has
        // whole-second resolution, so two dates a few milliseconds apart compare equal. Both beans
        // must hold non-null dates here, because toString is called on each. The loaders convert
        // SQL dates into plain java.util.Date, so both sides produce text in the same format.
        if (!versionStartDate.toString().equals(bean.getVersionStartDate().toString()))
            return false;
        if (!versionEndDate.toString().equals(bean.getVersionEndDate().toString()))
            return false;
        if (!versionInUseDate.toString().equals(bean.getVersionInUseDate().toString()))
            return false;
        if (!versionInUseDate1.toString().equals(bean.getVersionInUseDate1().toString()))
            return false;
        if (!versionInUseDate2.toString().equals(bean.getVersionInUseDate2().toString()))
            return false;
        if (!versionInUseDate3.toString().equals(bean.getVersionInUseDate3().toString()))
            return false;
        // Null-safe text comparison: two nulls match, null against a non-null value does not, and
        // otherwise String.equals decides. The same pattern is repeated for the other two texts.
        if (actEndComment == null)
        {
            if (bean.getActEndComment() != null)
                return false;
        }
        else
        {
            if (!actEndComment.equals(bean.getActEndComment()))
                return false;
        }
        if (actTerminationComment == null)
        {
            if (bean.getActTerminationComment() != null)
                return false;
        }
        else
        {
            if (!actTerminationComment.equals(bean.getActTerminationComment()))
                return false;
        }
        if (patternDesc == null)
        {
            if (bean.getPatternDesc() != null)
                return false;
        }
        else
        {
            if (!patternDesc.equals(bean.getPatternDesc()))
                return false;
        }
        // Relation lists are compared index by index, so the same relations in a different order
        // make the beans unequal. Sizes are checked first, which keeps get(i) in range on the
        // other bean's list.
        int size = endedActRelations.size();
        if (size != bean.getEndedActRelations().size())
            return false;

        for (int i = 0; i < size; i++)
        {
            if (!endedActRelations.get(i).equals(bean.getEndedActRelations().get(i)))
                return false;
        }
        
        // Negotiation chapter relations use the same size-then-position comparison.
        int size1 = negotiationChapterRelations.size();
        if (size1 != bean.getNegotiationChapterRelations().size())
            return false;

        for (int i = 0; i < size1; i++)
        {
            if (!negotiationChapterRelations.get(i).equals(bean.getNegotiationChapterRelations().get(i)))
                return false;
        }
        
        // Celex relations use the same size-then-position comparison.
        int size2 = celexRelations.size();
        if (size2 != bean.getCelexRelations().size())
            return false;

        for (int i = 0; i < size2; i++)
        {
            if (!celexRelations.get(i).equals(bean.getCelexRelations().get(i)))
                return false;
        }
        
        // The fields of this class are checked first, and DocumentBean.equals decides the shared
        // document fields last.
        return super.equals(bean);
    }

    /**
     * Creates a bean holding only the values that differ from the given bean.
     * Relations missing in the given bean get command 1 (create), relations
     * missing in this bean get command 3 (delete).
     *
     * @param bean
     * @return distinction
     */
    public ActVersionBean createDistinction(ActVersionBean bean)
    {
        // Treats this bean as the newer state and bean as the older one. The result starts from
        // the DocumentBean difference wrapped in a fresh ActVersionBean, so its own fields begin
        // at their defaults and only differing values are written into them.
        ActVersionBean distinction = new ActVersionBean(super.createDistinction(bean));

        // Unchanged integers keep the distinction's defaults (actID 0, sort and start type -1),
        // which updateDB leaves out. Example: sort 3 here and 3 in bean leaves -1, so no Sort
        // assignment is written; sort 4 here against 3 gives Sort=4 in the later UPDATE.
        if (actID != bean.getActID())
            distinction.setActID(actID);
        if (sort != bean.getSort())
            distinction.setSort(sort);
        if (versionStartType != bean.getVersionStartType())
            distinction.setVersionStartType(versionStartType);

        // Unchanged dates are set to null rather than left at DEFAULT_DATE, because updateDB
        // writes DEFAULT_DATE as SQL NULL but skips null entirely. Example: a real date in bean
        // and DEFAULT_DATE here puts DEFAULT_DATE into the distinction, which clears that column
        // on update.
        if (!versionStartDate.toString().equals(bean.getVersionStartDate().toString()))
            distinction.setVersionStartDate(versionStartDate);
        else
            distinction.setVersionStartDate(null);
        
        if (!versionEndDate.toString().equals(bean.getVersionEndDate().toString()))
            distinction.setVersionEndDate(versionEndDate);
        else
            distinction.setVersionEndDate(null);
        
        if (!versionInUseDate.toString().equals(bean.getVersionInUseDate().toString()))
            distinction.setVersionInUseDate(versionInUseDate);
        else
            distinction.setVersionInUseDate(null);
        
        if (!versionInUseDate1.toString().equals(bean.getVersionInUseDate1().toString()))
            distinction.setVersionInUseDate1(versionInUseDate1);
        else
            distinction.setVersionInUseDate1(null);
        
        if (!versionInUseDate2.toString().equals(bean.getVersionInUseDate2().toString()))
            distinction.setVersionInUseDate2(versionInUseDate2);
        else
            distinction.setVersionInUseDate2(null);
        
        if (!versionInUseDate3.toString().equals(bean.getVersionInUseDate3().toString()))
            distinction.setVersionInUseDate3(versionInUseDate3);
        else
            distinction.setVersionInUseDate3(null);

        // Doubled single quotes in this bean's text are collapsed before the comparison, so it''s
        // here and it's in bean count as unchanged and give null. When the texts differ, the
        // uncollapsed value is stored. All three texts of this bean must be non-null here; loadDB,
        // loadLiteDB and loadLiteDBFull provide that by turning SQL NULL into an empty string.
        if (!actEndComment.replaceAll("''", "'").equals(bean.getActEndComment()))
            distinction.setActEndComment(actEndComment);
        else
            distinction.setActEndComment(null);
        
        if (!actTerminationComment.replaceAll("''", "'").equals(bean.getActTerminationComment()))
            distinction.setActTerminationComment(actTerminationComment);
        else
            distinction.setActTerminationComment(null);
        
        if (!patternDesc.replaceAll("''", "'").equals(bean.getPatternDesc()))
            distinction.setPatternDesc(patternDesc);
        else
            distinction.setPatternDesc(null);
       
        // Relations are matched on their (actVersionID, endedActID) pair through
        // getRelationEndedAct. Those found only in this bean are copied with COMMAND_ADD.
        // Relations present in both are left out, so COMMAND_MODIFY never appears here. Example:
        // this bean holds (7,10) and (7,11), bean holds (7,11) and (7,12); the result gets (7,10)
        // as add and (7,12) as remove.
        RelationEndedActBean endedActRelation;
        Iterator<RelationEndedActBean> i = endedActRelations.iterator();
        while (i.hasNext())
        {
            endedActRelation = i.next();
            if (bean.getRelationEndedAct(endedActRelation.getActVersionID(), endedActRelation.getEndedActID()) == null)
            {
                RelationEndedActBean distinctRelation = new RelationEndedActBean(endedActRelation);
                distinctRelation.setCommand(COMMAND_ADD);
                distinction.getEndedActRelations().add(distinctRelation);
            }
        }

        // Second pass in the other direction: relations that exist only in bean are copied with
        // COMMAND_REMOVE, so that updateDB deletes them.
        i = bean.getEndedActRelations().iterator();

        while (i.hasNext())
        {
            endedActRelation = i.next();
            if (getRelationEndedAct(endedActRelation.getActVersionID(), endedActRelation.getEndedActID()) == null)
            {
                RelationEndedActBean distinctRelation = new RelationEndedActBean(endedActRelation);
                distinctRelation.setCommand(COMMAND_REMOVE);
                distinction.getEndedActRelations().add(distinctRelation);
            }
        }
        
        // Same two-pass add and remove matching for negotiation chapter relations, keyed on
        // (actVersionID, negotiationChapterID).
        RelationNegotiationChapterBean negotiationChapterRelation;
        Iterator<RelationNegotiationChapterBean> negotiationChapterIt = negotiationChapterRelations.iterator();
        while (negotiationChapterIt.hasNext())
        {
            negotiationChapterRelation = negotiationChapterIt.next();
            if (bean.getRelationNegotiationChapter(negotiationChapterRelation.getActVersionID(), negotiationChapterRelation.getNegotiationChapterID()) == null)
            {
                RelationNegotiationChapterBean distinctRelation = new RelationNegotiationChapterBean(negotiationChapterRelation);
                distinctRelation.setCommand(COMMAND_ADD);
                distinction.getNegotiationChapterRelations().add(distinctRelation);
            }
        }

        negotiationChapterIt = bean.getNegotiationChapterRelations().iterator();

        while (negotiationChapterIt.hasNext())
        {
            negotiationChapterRelation = negotiationChapterIt.next();
            if (getRelationNegotiationChapter(negotiationChapterRelation.getActVersionID(), negotiationChapterRelation.getNegotiationChapterID()) == null)
            {
                RelationNegotiationChapterBean distinctRelation = new RelationNegotiationChapterBean(negotiationChapterRelation);
                distinctRelation.setCommand(COMMAND_REMOVE);
                distinction.getNegotiationChapterRelations().add(distinctRelation);
            }
        }
        
        // Same two-pass matching for Celex relations, keyed on (actVersionID, celexID). Each
        // lookup is a linear scan, so the cost grows with the product of the two list sizes.
        RelationCelexBean celexRelation;
        Iterator<RelationCelexBean> celexIt = celexRelations.iterator();
        while (celexIt.hasNext())
        {
            celexRelation = celexIt.next();
            if (bean.getRelationCelex(celexRelation.getActVersionID(), celexRelation.getCelexID()) == null)
            {
                RelationCelexBean distinctRelation = new RelationCelexBean(celexRelation);
                distinctRelation.setCommand(COMMAND_ADD);
                distinction.getCelexRelations().add(distinctRelation);
            }
        }

        celexIt = bean.getCelexRelations().iterator();

        while (celexIt.hasNext())
        {
            celexRelation = celexIt.next();
            if (getRelationCelex(celexRelation.getActVersionID(), celexRelation.getCelexID()) == null)
            {
                RelationCelexBean distinctRelation = new RelationCelexBean(celexRelation);
                distinctRelation.setCommand(COMMAND_REMOVE);
                distinction.getCelexRelations().add(distinctRelation);
            }
        }

        // Adds come before removes within each list, and updateDB walks the lists in that order.
        return distinction;
    }

    /**
     * Returns an relation that corresponds to the act and ended act id pair. This method iterates over endedActRelation. Null is returned if no match is found.
     *
     * @param actVersionID
     * @param endedActID
     * @return
     */
    public RelationEndedActBean getRelationEndedAct(int actVersionID, int endedActID)
    {
        // Linear scan that returns the first relation matching both ids. Later duplicates are
        // never returned, and an empty list gives null. createDistinction uses a null result to
        // choose between add and remove.
        Iterator<RelationEndedActBean> it = endedActRelations.iterator();
        RelationEndedActBean bean;

        while (it.hasNext())
        {
            bean = (RelationEndedActBean) it.next();
            if ((actVersionID == bean.getActVersionID()) && (endedActID == bean.getEndedActID()))
                return bean;
        }

        return null;
    }
    
    /**
     * Returns an relation that corresponds to the negotiationChapter id and actVersion pair.
     *
     * @param actVersionID
     * @param negotiationChapterID
     * @return
     */
    public RelationNegotiationChapterBean getRelationNegotiationChapter(int actVersionID, int negotiationChapterID)
    {
        // Same first-match scan over negotiation chapter relations; returns null when no pair
        // matches.
        Iterator<RelationNegotiationChapterBean> it = negotiationChapterRelations.iterator();
        RelationNegotiationChapterBean bean;

        while (it.hasNext())
        {
            bean = (RelationNegotiationChapterBean) it.next();
            if ((actVersionID == bean.getActVersionID()) && (negotiationChapterID == bean.getNegotiationChapterID()))
                return bean;
        }

        return null;
    }

    /**
     * Returns an relation that corresponds to the celex id and actVersion pair.
     *
     * @param actVersionID
     * @param celexID
     * @return
     */
    public RelationCelexBean getRelationCelex(int actVersionID, int celexID)
    {
        // Same first-match scan over Celex relations; returns null when no pair matches.
        Iterator<RelationCelexBean> it = celexRelations.iterator();
        RelationCelexBean bean;

        while (it.hasNext())
        {
            bean = (RelationCelexBean) it.next();
            if ((actVersionID == bean.getActVersionID()) && (celexID == bean.getCelexID()))
                return bean;
        }

        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void loadDB(ResultSet rs) throws SQLException
    {
        // The superclass loads the shared document columns first. The DocumentID column then sets
        // this bean's id explicitly, so the ActVersion key wins over anything the superclass set.
        super.loadDB(rs);

        setID(rs.getInt("DocumentID"));
        setActID(rs.getInt("ActID"));
        setSort(rs.getInt("Sort"));
        setVersionStartType(rs.getInt("VersionStartType"));
        // Each date is read only when its column is non-null; otherwise the field keeps its
        // current value, which is DEFAULT_DATE on a new bean. The java.sql.Date is rewrapped as a
        // plain java.util.Date, so the toString comparisons in equals and createDistinction see a
        // single format.
        if (rs.getDate("VersionStartDate") != null)
            setVersionStartDate(new Date((rs.getDate("VersionStartDate")).getTime()));
        if (rs.getDate("VersionEndDate") != null)
            setVersionEndDate(new Date((rs.getDate("VersionEndDate")).getTime()));
        if (rs.getDate("VersionInUseDate") != null)
            setVersionInUseDate(new Date((rs.getDate("VersionInUseDate")).getTime()));
        if (rs.getDate("VersionInUseDate1") != null)
            setVersionInUseDate1(new Date((rs.getDate("VersionInUseDate1")).getTime()));
        if (rs.getDate("VersionInUseDate2") != null)
            setVersionInUseDate2(new Date((rs.getDate("VersionInUseDate2")).getTime()));
        if (rs.getDate("VersionInUseDate3") != null)
            setVersionInUseDate3(new Date((rs.getDate("VersionInUseDate3")).getTime()));
        // SQL NULL text becomes an empty string. This keeps createDistinction from dereferencing
        // null. It also means that a loaded bean writes '' in updateDB instead of skipping the
        // column.
        if (rs.getString("ActEndComment") == null)
            setActEndComment("");
        else
            setActEndComment(rs.getString("ActEndComment"));
        if (rs.getString("ActTerminationComment") == null)
            setActTerminationComment("");
        else
            setActTerminationComment(rs.getString("ActTerminationComment"));
        if (rs.getString("PatternDesc") == null)
            setPatternDesc("");
        else
            setPatternDesc(rs.getString("PatternDesc"));

        // load ended acts relations
        DBHandlerBase db = new DBHandlerBase();
        try
        {
        // Relations come from separate queries, keyed on the id the superclass holds, run on a
        // handler opened here and closed in finally. A list is replaced only when its query
        // returns a non-null result set; otherwise the previous list stays. SQL errors propagate
        // to the caller after the handler is closed.
        ResultSet result = db.getEndedActRelations(super.getID());
        if (result != null)
        {
            endedActRelations = new ArrayList<RelationEndedActBean>();
            RelationEndedActBean relation;

            // Each row becomes one relation bean through that bean's own loadDB, in result-set
            // order, which is the order equals compares in.
            while (result.next())
            {
                relation = new RelationEndedActBean();
                relation.loadDB(result);

                endedActRelations.add(relation);
            }
        }

        // load negotiation chapter relations
        result = db.getNegotiationChapterRelations(super.getID());
        // Negotiation chapter relations follow the same rule: the list is replaced only for a
        // non-null result set.
        if (result != null)
        {
            negotiationChapterRelations = new ArrayList<RelationNegotiationChapterBean>();
            RelationNegotiationChapterBean relation;

            while (result.next())
            {
                relation = new RelationNegotiationChapterBean();
                relation.loadDB(result);

                negotiationChapterRelations.add(relation);
            }
        }
        
        // load celex relations
        result = db.getCelexRelations(super.getID());
        // Celex relations follow the same replace-if-non-null rule.
        if (result != null)
        {
            celexRelations = new ArrayList<RelationCelexBean>();
            RelationCelexBean relation;

            while (result.next())
            {
                relation = new RelationCelexBean();
                relation.loadDB(result);

                celexRelations.add(relation);
            }
        }

        }
        finally
        {
            // Runs even when a relation query throws, so the extra handler is released before this
            // call ends.
            db.close();
        }

    }

    /** {@inheritDoc} */
    @Override
    public void loadLiteDB(ResultSet rs) throws SQLException
    {
        // Reads the same version columns as loadDB but loads no relations, so the relation lists
        // keep whatever they already held.
        super.loadLiteDB(rs);

        // When the cursor is not on the first row, only the superclass load runs and the version
        // fields keep their previous values.
        if (!rs.isFirst())
            return;

        setID(rs.getInt("DocumentID"));
        setActID(rs.getInt("ActID"));
        setSort(rs.getInt("Sort"));
        setVersionStartType(rs.getInt("VersionStartType"));
        if (rs.getDate("VersionStartDate") != null)
            setVersionStartDate(new Date((rs.getDate("VersionStartDate")).getTime()));
        if (rs.getDate("VersionEndDate") != null)
            setVersionEndDate(new Date((rs.getDate("VersionEndDate")).getTime()));
        if (rs.getDate("VersionInUseDate") != null)
            setVersionInUseDate(new Date((rs.getDate("VersionInUseDate")).getTime()));
        if (rs.getDate("VersionInUseDate1") != null)
            setVersionInUseDate1(new Date((rs.getDate("VersionInUseDate1")).getTime()));
        if (rs.getDate("VersionInUseDate2") != null)
            setVersionInUseDate2(new Date((rs.getDate("VersionInUseDate2")).getTime()));
        if (rs.getDate("VersionInUseDate3") != null)
            setVersionInUseDate3(new Date((rs.getDate("VersionInUseDate3")).getTime()));
        if (rs.getString("ActEndComment") == null)
            setActEndComment("");
        else
            setActEndComment(rs.getString("ActEndComment"));
        if (rs.getString("ActTerminationComment") == null)
            setActTerminationComment("");
        else
            setActTerminationComment(rs.getString("ActTerminationComment"));
        if (rs.getString("PatternDesc") == null)
            setPatternDesc("");
        else
            setPatternDesc(rs.getString("PatternDesc"));
    }

    /** {@inheritDoc} */
    @Override
    public void loadLiteDBFull(ResultSet rs) throws SQLException
    {
        super.loadLiteDBFull(rs);

        // As in loadLiteDB, the version fields and the parent act are filled only from the first
        // row.
        if (!rs.isFirst())
            return;

        setID(rs.getInt("DocumentID"));
        setActID(rs.getInt("ActID"));
        // Sort comes from the ActVersionSort column instead of Sort, so this method expects the
        // result set of the full query rather than the plain ActVersion row that loadDB and
        // loadLiteDB read.
        setSort(rs.getInt("ActVersionSort"));
        setVersionStartType(rs.getInt("VersionStartType"));
        if (rs.getDate("VersionStartDate") != null)
            setVersionStartDate(new Date((rs.getDate("VersionStartDate")).getTime()));
        if (rs.getDate("VersionEndDate") != null)
            setVersionEndDate(new Date((rs.getDate("VersionEndDate")).getTime()));
        if (rs.getDate("VersionInUseDate") != null)
            setVersionInUseDate(new Date((rs.getDate("VersionInUseDate")).getTime()));
        if (rs.getDate("VersionInUseDate1") != null)
            setVersionInUseDate1(new Date((rs.getDate("VersionInUseDate1")).getTime()));
        if (rs.getDate("VersionInUseDate2") != null)
            setVersionInUseDate2(new Date((rs.getDate("VersionInUseDate2")).getTime()));
        if (rs.getDate("VersionInUseDate3") != null)
            setVersionInUseDate3(new Date((rs.getDate("VersionInUseDate3")).getTime()));
        if (rs.getString("ActEndComment") == null)
            setActEndComment("");
        else
            setActEndComment(rs.getString("ActEndComment"));
        if (rs.getString("ActTerminationComment") == null)
            setActTerminationComment("");
        else
            setActTerminationComment(rs.getString("ActTerminationComment"));
        if (rs.getString("PatternDesc") == null)
            setPatternDesc("");
        else
            setPatternDesc(rs.getString("PatternDesc"));

        // Builds the parent ActBean from the same row, so the row must also carry the act columns
        // that ActBean.loadLiteDBFull reads. getAct then returns this cached instance.
        act = new ActBean();
        act.loadLiteDBFull(rs);
    }

    /**
     * Loads ended act relations and endedActs data.
     */
    public void loadEndedActs()
    {
        // Fills the transient endedActs together with the relations from one joined query, so
        // endedActRelations.get(i) and endedActs.get(i) describe the same row. getEndedActs calls
        // this on first access.
        DBHandlerBase db = new DBHandlerBase();

        try
        {
            ResultSet result = db.getEndedActRelationsFull(getID());
            RelationEndedActBean relation;
            ActBean endedAct;

            // Both lists are replaced before any row is read, which discards relations not yet
            // saved. If a read fails midway, they hold only the rows read so far.
            endedActRelations = new ArrayList<RelationEndedActBean>();
            endedActs = new ArrayList<ActBean>();

            while (result.next())
            {
                relation = new RelationEndedActBean();
                endedAct = new ActBean();

                // The same row feeds both beans: the relation takes its columns, and the ended act
                // takes its own.
                relation.loadDBFull(result);
                endedAct.loadLiteDBFull(result);

                endedActRelations.add(relation);
                endedActs.add(endedAct);
            }
        }
        catch (SQLException ex)
        {
            // SQL failures are printed and swallowed, so callers cannot tell a failed load from an
            // act version that has no ended acts.
            ex.printStackTrace();
        }
        finally
        {
            // The handler is closed whether or not the load succeeded.
            db.close();
        }

    }
    
    /**
     * Loads negotiation chapter relations and negotiationChapters data.
     */
    public void loadNegotiationChapters()
    {
        // Same pairing scheme for negotiation chapters: one joined query fills relations and
        // NegotiationChapterBean objects index by index, after both lists are replaced.
        DBHandlerBase db = new DBHandlerBase();

        try
        {
            ResultSet result = db.getNegotiationChapterRelationsFull(getID());
            RelationNegotiationChapterBean relation;
            NegotiationChapterBean negotiationChapter;

            negotiationChapterRelations = new ArrayList<RelationNegotiationChapterBean>();
            negotiationChapters = new ArrayList<NegotiationChapterBean>();

            while (result.next())
            {
                relation = new RelationNegotiationChapterBean();
                negotiationChapter = new NegotiationChapterBean();

                relation.loadDBFull(result);
                negotiationChapter.loadLiteDBFull(result);

                negotiationChapterRelations.add(relation);
                negotiationChapters.add(negotiationChapter);
            }
        }
        catch (SQLException ex)
        {
            // Failures are printed and swallowed, as in loadEndedActs.
            ex.printStackTrace();
        }
        finally
        {
            db.close();
        }

    }
    
    /**
     * Loads celex relations and celexes data.
     */
    public void loadCelexes()
    {
        // Same pairing scheme for Celex entries; both lists are replaced before the rows are read.
        DBHandlerBase db = new DBHandlerBase();

        try
        {
            ResultSet result = db.getCelexRelationsFull(getID());
            RelationCelexBean relation;
            CelexBean celex;

            celexRelations = new ArrayList<RelationCelexBean>();
            celexes = new ArrayList<CelexBean>();

            while (result.next())
            {
                relation = new RelationCelexBean();
                celex = new CelexBean();

                relation.loadDBFull(result);
                celex.loadLiteDBFull(result);

                celexRelations.add(relation);
                celexes.add(celex);
            }
        }
        catch (SQLException ex)
        {
            // Failures are printed and swallowed; the lists keep the rows read before the error.
            ex.printStackTrace();
        }
        finally
        {
            db.close();
        }

    }

    /** {@inheritDoc} */
    @Override
    public int updateDB(DBHandlerBase db) throws SQLException
    {
        // The DocumentBean part is updated first. Its affected count is not added to the value
        // this method returns.
        super.updateDB(db);

        // Builds the SET list only from fields that hold a value. actID 0, sort -1, start type -1
        // and null dates or texts are skipped, which is how a createDistinction result updates
        // only what changed. Example: actID 12, start type 1, start date DEFAULT_DATE and
        // everything else unset give SET ActID=12, VersionStartType=1, VersionStartDate=NULL.
        StringBuffer query = new StringBuffer("UPDATE ActVersion SET ");

        if (actID != 0)
            query.append("ActID=" + actID + ", ");
        if (sort != -1)
            query.append("Sort=" + sort + ", ");
        if (versionStartType != -1)
            query.append("VersionStartType=" + versionStartType + ", ");
        if (versionStartDate != null)
        {
        	// DEFAULT_DATE marks "no date" and is written as SQL NULL, clearing the column. Any
        	// other date is formatted by DateUtility and placed inside quotes. The same rule is
        	// repeated for the other five dates.
        	if (versionStartDate.equals(DEFAULT_DATE))
        		query.append("VersionStartDate=" + "NULL" + ", ");
        	else
        		query.append("VersionStartDate='" + DateUtility.format(versionStartDate) + "', ");
        }
        if (versionEndDate != null)
        {
        	if (versionEndDate.equals(DEFAULT_DATE))
        		query.append("VersionEndDate=" + "NULL" + ", ");
        	else
        		query.append("VersionEndDate='" + DateUtility.format(versionEndDate) + "', ");
        }
        if (versionInUseDate != null) 
        {
        	if (versionInUseDate.equals(DEFAULT_DATE))
        		query.append("VersionInUseDate=" + "NULL" + ", ");
        	else
        		query.append("VersionInUseDate='" + DateUtility.format(versionInUseDate) + "', ");
        }
        if (versionInUseDate1 != null) 
        {
        	if (versionInUseDate1.equals(DEFAULT_DATE))
        		query.append("VersionInUseDate1=" + "NULL" + ", ");
        	else
        		query.append("VersionInUseDate1='" + DateUtility.format(versionInUseDate1) + "', ");
        }
        if (versionInUseDate2 != null) 
        {
        	if (versionInUseDate2.equals(DEFAULT_DATE))
        		query.append("VersionInUseDate2=" + "NULL" + ", ");
        	else
        		query.append("VersionInUseDate2='" + DateUtility.format(versionInUseDate2) + "', ");
        }
        if (versionInUseDate3 != null) 
        {
        	if (versionInUseDate3.equals(DEFAULT_DATE))
        		query.append("VersionInUseDate3=" + "NULL" + ", ");
        	else
        		query.append("VersionInUseDate3='" + DateUtility.format(versionInUseDate3) + "', ");
        }
        // Text is written only when non-null. An empty string writes '' and so empties the column.
        if (actEndComment != null)
            query.append("ActEndComment='" + actEndComment + "', ");
        if (actTerminationComment != null)
            query.append("ActTerminationComment='" + actTerminationComment + "', ");
        if (patternDesc != null)
            query.append("PatternDesc='" + patternDesc + "', ");
        // A version of 0 counts as unset and is left out.
        if (getVersion() != 0)
            query.append("Version=" + getVersion() + ", ");

        int affected = 0;

        // If nothing was appended, the statement is still just the prefix, so no UPDATE runs and
        // affected stays 0. The relation commands below are processed either way.
        if (query.toString().length() > "UPDATE ActVersion SET ".length())
        {
            // Every appended part ends with ', ', so the last comma is that separator. Removing it
            // leaves the trailing space, which then separates the last assignment from WHERE.
            query.deleteCharAt(query.lastIndexOf(","));
            query.append("WHERE DocumentID=" + getID() + " ;");

            // Only this statement's row count starts the running total.
            affected = db.executeSQLUpdate(query.toString());
        }
        
        // relation commands: 1 = insert, 2 = update, 3 = delete
        RelationEndedActBean relation;
        // Relations are applied by command code: add inserts, modify updates, remove deletes, and
        // any other code is skipped. Their counts are added to the total. This list is walked
        // without a null check, so it must be non-null.
        Iterator<RelationEndedActBean> it = endedActRelations.iterator();
        while (it.hasNext())
        {
            relation = (RelationEndedActBean) it.next();

            switch (relation.getCommand())
            {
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
        
        // The negotiation chapter list is skipped when null; otherwise it gets the same command
        // dispatch.
        if(negotiationChapterRelations != null)
        {
	        RelationNegotiationChapterBean relations;
	        Iterator<RelationNegotiationChapterBean> negotiationChapterIt = negotiationChapterRelations.iterator();
	        while (negotiationChapterIt.hasNext())
	        {
	        	relations = negotiationChapterIt.next();
	            switch (relations.getCommand())
	            {
	                case COMMAND_ADD:
	                    affected += relations.insertDB(db);
	                    break;
	                case COMMAND_MODIFY:
	                    affected += relations.updateDB(db);
	                    break;
	                case COMMAND_REMOVE:
	                    affected += relations.deleteDB(db);
	                    break;
	            }
	        }
        }
        
        // Celex relations get the same null guard and command dispatch.
        if(celexRelations != null)
        {
	        RelationCelexBean relations;
	        Iterator<RelationCelexBean> celexIt = celexRelations.iterator();
	        while (celexIt.hasNext())
	        {
	        	relations = celexIt.next();
	            switch (relations.getCommand())
	            {
	                case COMMAND_ADD:
	                    affected += relations.insertDB(db);
	                    break;
	                case COMMAND_MODIFY:
	                    affected += relations.updateDB(db);
	                    break;
	                case COMMAND_REMOVE:
	                    affected += relations.deleteDB(db);
	                    break;
	            }
	        }
        }

        // The total covers this UPDATE and all relation writes, but not the superclass update.
        return affected;

    }

    /** {@inheritDoc} */
    @Override
    public int insertDB(DBHandlerBase db) throws SQLException
    {
        // The document type id is set before the superclass insert, so the document row is written
        // with it. The ActVersion row below uses the id read after super.insertDB returns.
        setTypeID(5000);
        int affected = super.insertDB(db);

        // The ten fixed columns are always listed, and the three text columns are added only when
        // non-null. The VALUES part adds them under the same conditions and in the same order, so
        // columns and values stay aligned. Version is always the last column.
        StringBuffer query = new StringBuffer(
                "INSERT INTO ActVersion ( DocumentID, ActID, Sort, VersionStartType, VersionStartDate, VersionEndDate, VersionInUseDate, VersionInUseDate1, VersionInUseDate2, VersionInUseDate3,");

        if (actEndComment != null)
            query.append(" ActEndComment,");
        if (actTerminationComment != null)
            query.append(" ActTerminationComment,");
        if (patternDesc != null)
            query.append(" PatternDesc,");
        query.append("  Version ) VALUES ( ");

        // Integers are written as quoted literals. Unlike updateDB, every date must be non-null
        // here, because equals is called on it; DEFAULT_DATE becomes NULL.
        query.append("'" + super.getID() + "', ");
        query.append("'" + actID + "', ");
        query.append("'" + sort + "', ");
        query.append("'" + versionStartType + "', ");
        if (versionStartDate.equals(DEFAULT_DATE)) query.append("NULL" + ", ");
        else query.append("'" + DateUtility.format(versionStartDate) + "', ");
        if (versionEndDate.equals(DEFAULT_DATE)) query.append("NULL" + ", ");
        else query.append("'" + DateUtility.format(versionEndDate) + "', ");
        if (versionInUseDate.equals(DEFAULT_DATE)) query.append("NULL" + ", ");
        else query.append("'" + DateUtility.format(versionInUseDate) + "', ");
        if (versionInUseDate1.equals(DEFAULT_DATE)) query.append("NULL" + ", ");
        else query.append("'" + DateUtility.format(versionInUseDate1) + "', ");
        if (versionInUseDate2.equals(DEFAULT_DATE)) query.append("NULL" + ", ");
        else query.append("'" + DateUtility.format(versionInUseDate2) + "', ");
        if (versionInUseDate3.equals(DEFAULT_DATE)) query.append("NULL" + ", ");
        else query.append("'" + DateUtility.format(versionInUseDate3) + "', ");
        if (actEndComment != null)
            query.append("'" + actEndComment + "', ");
        if (actTerminationComment != null)
            query.append("'" + actTerminationComment + "', ");
        if (patternDesc != null)
            query.append("'" + patternDesc + "', ");
        query.append("'" + getVersion() + "') ;");

        // Every relation in each non-null list is then inserted whatever its command code, and the
        // counts are summed.
        affected += db.executeSQLUpdate(query.toString());
        Iterator<RelationEndedActBean> it;

        if (endedActRelations != null)
        {
            it = endedActRelations.iterator();

            while (it.hasNext())
            {
                affected += it.next().insertDB(db);
            }
        }
        
        Iterator<RelationNegotiationChapterBean> negotiationChapterIt;

        if (negotiationChapterRelations != null)
        {
        	negotiationChapterIt = negotiationChapterRelations.iterator();

            while (negotiationChapterIt.hasNext())
            {
                affected += negotiationChapterIt.next().insertDB(db);
            }
        }
        
        Iterator<RelationCelexBean> celexIt;

        if (celexRelations != null)
        {
        	celexIt = celexRelations.iterator();

            while (celexIt.hasNext())
            {
            	// Writes a trace line to standard output for each Celex relation inserted.
            	System.out.println("tu smo unos relacije celex");
                affected += celexIt.next().insertDB(db);
            }
        }

        return affected;
    }

    /** {@inheritDoc} */
    @Override
    public int deleteDB(DBHandlerBase db) throws SQLException
    {
        // The superclass delete runs first and its count is discarded. The value returned is only
        // the number of ActVersion rows deleted here; the relation deletes are not counted. A
        // trace is printed to standard output.
        super.deleteDB(db);
        System.out.print("brisanje :: verzije ");
        
        int affected = db.executeSQLUpdate("DELETE FROM ActVersion WHERE DocumentID=" + getID() + ";");
        // Ended act relations are deleted without a null check, so that list must be non-null. The
        // other two lists are skipped when null.
        Iterator<RelationEndedActBean> it = endedActRelations.iterator();

        while (it.hasNext())
        {
            it.next().deleteDB(db);
        }
        
        Iterator<RelationNegotiationChapterBean> negotiationChapterIt;
        if(negotiationChapterRelations != null)
        {
        	negotiationChapterIt = negotiationChapterRelations.iterator();

        	while (negotiationChapterIt.hasNext())
        	{
        		negotiationChapterIt.next().deleteDB(db);
        	}
        }
        
        Iterator<RelationCelexBean> celexIt;
        if(celexRelations != null)
        {
        	celexIt = celexRelations.iterator();

        	while (celexIt.hasNext())
        	{
        		celexIt.next().deleteDB(db);
        	}
        }

        return affected;
    }

    /** {@inheritDoc} */
    @Override
    public String toString()
    {
        // Plain-text dump: the superclass text, each field, then each relation list with its size
        // and each relation's own toString. All three lists must be non-null.
        String string = super.toString();

        string += "----------------------------------------------\n";
        string += "Act ID: " + actID + "\n";
        string += "Sort: " + sort + "\n";
        string += "Version start type: " + versionStartType + "\n";
        string += "Version start date: " + versionStartDate + "\n";
        string += "Version end date: " + versionEndDate + "\n";
        string += "Version in use date: " + versionInUseDate + "\n";
        string += "Version in use date 1: " + versionInUseDate1 + "\n";
        string += "Version in use date 2: " + versionInUseDate2 + "\n";
        string += "Version in use date 3: " + versionInUseDate3 + "\n";
        string += "ActEndComment: " + actEndComment + "\n";
        string += "ActTerminationComment: " + actTerminationComment + "\n";
        string += "PatternDesc: " + patternDesc + "\n";
        string += "version: " + getVersion() + "\n";
        
        string += "------------ relations ended act ------------\n";
        string += "size: " + endedActRelations.size() + "\n";
        Iterator<RelationEndedActBean> it;
        if (endedActRelations.size() > 0)
        {
            it = endedActRelations.iterator();

            while (it.hasNext())
            {
                string += it.next();
            }
        }
        
        string += "------------ relations negotiation chapter ------------\n";
        string += "size: " + negotiationChapterRelations.size() + "\n";
        Iterator<RelationNegotiationChapterBean> negotiationChapterIt;
        if (negotiationChapterRelations.size() > 0)
        {
        	negotiationChapterIt = negotiationChapterRelations.iterator();

            while (negotiationChapterIt.hasNext())
            {
                string += negotiationChapterIt.next();
            }
        }
        
        string += "------------ relations celex ------------\n";
        string += "size: " + celexRelations.size() + "\n";
        Iterator<RelationCelexBean> celexIt;
        if (celexRelations.size() > 0)
        {
        	celexIt = celexRelations.iterator();

            while (celexIt.hasNext())
            {
                string += celexIt.next();
            }
        }
        
        string += "--------------------------------------------------";

        return string;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isEmpty()
    {
        // Empty means the superclass is empty and every field holds its unset marker: actID 0,
        // sort and start type -1, dates and texts null, relation lists empty. Dates must be null
        // rather than DEFAULT_DATE, so a newly constructed bean is not empty. A createDistinction
        // result with no differing field or relation, and an empty superclass part, is empty.
        if (!super.isEmpty())
            return false;
        if ((actID != 0) || (sort != -1) || (versionStartType != -1) || (versionStartDate != null) || (versionEndDate != null)
                || (versionInUseDate != null) || (versionInUseDate1 != null) || (versionInUseDate2 != null) || (versionInUseDate3 != null)
                || (actEndComment != null) || (actTerminationComment != null)
                || (patternDesc != null) || !endedActRelations.isEmpty() || !negotiationChapterRelations.isEmpty()
                || !celexRelations.isEmpty())
            return false;
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public String toHTML()
    {
        // Appends a table of the version fields to the superclass HTML. Dates print through
        // Date.toString, and null texts print as the word null.
        String text = super.toHTML();
        text += "<table class=\"table\">";
        text += "<caption class=\"tableHeader\"> Podaci o verziji propisa </caption>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> ID Propisa </td> <td class=\"rowTD\">" + actID + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Sort </td> <td class=\"rowTD\">" + sort + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Način stupanja na snagu verzije </td>";
        // Start types 1 and 2 get text labels, 0 prints as 0, and anything else, including the
        // default -1, prints as null.
        if (versionStartType == 1)
            text += "<td class=\"rowTD\"> Stupa na snagu </td>";
        else if (versionStartType == 2)
            text += "<td class=\"rowTD\"> Objavljena </td>";
        else if (versionStartType == 0)
            text += "<td class=\"rowTD\"> 0 </td>";
        else
            text += "<td class=\"rowTD\"> null </td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum stupanja na snagu verzije </td> <td class=\"rowTD\">" + versionStartDate + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum prestanka va&#382enja verzije </td> <td class=\"rowTD\">" + versionEndDate + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum po&#269etka kori&#353&#263enja verzije </td> <td class=\"rowTD\">" + versionInUseDate + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum po&#269etka kori&#353&#263enja verzije 1 </td> <td class=\"rowTD\">" + versionInUseDate1 + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum po&#269etka kori&#353&#263enja verzije 2 </td> <td class=\"rowTD\">" + versionInUseDate2 + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Datum po&#269etka kori&#353&#263enja verzije 3 </td> <td class=\"rowTD\">" + versionInUseDate3 + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Obrasci </td> <td class=\"rowTD\">" + patternDesc + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Komentar uz uga&#353ene propise </td> <td class=\"rowTD\">" + actEndComment + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Komentar uz osnov za prestanak </td> <td class=\"rowTD\">" + actTerminationComment + "</td>";
        text += "<tr class=\"tableRow\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + getVersion() + "</td>";
        text += "</table>";
        // Each relation table is emitted only for a non-empty list; its header shows the list
        // size.
        if (endedActRelations.size() > 0)
        {
            text += "<table class=\"table\">";
            text += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija uga&#353eni propisi ( " + endedActRelations.size()
                    + " ) </td>";
            text += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Verzije </td> <td class=\"rowTD\"> ID Uga&#353enog propisa </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
            Iterator<RelationEndedActBean> it = endedActRelations.iterator();
            RelationEndedActBean endedAct;
            while (it.hasNext())
            {
                endedAct = (RelationEndedActBean) it.next();
                // When this bean carries COMMAND_REMOVE, each relation's command is changed to
                // COMMAND_REMOVE before rendering. Calling toHTML therefore changes the relations,
                // and a later updateDB on this bean would delete them.
                if (getCommand() == COMMAND_REMOVE)
                    endedAct.setCommand(COMMAND_REMOVE);
                text += endedAct.toHTML();
            }
            text += "</table>";
        }
        
        // Same rendering and command override for negotiation chapter relations.
        if (negotiationChapterRelations.size() > 0)
        {
            text += "<table class=\"table\">";
            text += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija pregovaračko poglavlje ( " + negotiationChapterRelations.size()
                    + " ) </td>";
            text += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Verzije </td> <td class=\"rowTD\"> ID pregovaračkog poglavlja </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
            Iterator<RelationNegotiationChapterBean> it = negotiationChapterRelations.iterator();
            RelationNegotiationChapterBean negotiationChapter;
            while (it.hasNext())
            {
            	negotiationChapter = (RelationNegotiationChapterBean) it.next();
                if (getCommand() == COMMAND_REMOVE)
                    negotiationChapter.setCommand(COMMAND_REMOVE);
                text += negotiationChapter.toHTML();
            }
            text += "</table>";
        }
        
        // Same rendering and command override for Celex relations.
        if (celexRelations.size() > 0)
        {
            text += "<table class=\"table\">";
            text += "<tr class=\"tableRow\"> <td class=\"tableRelation\" colspan=\"4\"> Relacija Celex ( " + celexRelations.size()
                    + " ) </td>";
            text += "<tr class=\"tableRowRelation\"> <td class=\"rowTD\"> ID Verzije </td> <td class=\"rowTD\"> ID Celex-a </td> <td class=\"rowTD\"> Tip komande </td> <td class=\"rowTD\"> Verzija </td>";
            Iterator<RelationCelexBean> it = celexRelations.iterator();
            RelationCelexBean celex;
            while (it.hasNext())
            {
            	celex = (RelationCelexBean) it.next();
                if (getCommand() == COMMAND_REMOVE)
                    celex.setCommand(COMMAND_REMOVE);
                text += celex.toHTML();
            }
            text += "</table>";
        }

        return text;
    }

    /**
     * Prints Act Version Attributes in HTML
     * 
     * @return
     */
    private String _printActVersionAttribute(DBHandlerBase db, ActVersionBean actversion)
    {
        // Renders one version's block for printActAttributes, using the caller's handler, which it
        // does not close. Each lookup sits in its own try, so a failing query drops only that
        // section; any other failure returns an empty string.
        try
        {
            StringBuffer text = new StringBuffer("");
            // The title gets the subtitle appended in parentheses when the subtitle is not empty
            // after checkString.
            String title = checkString(actversion.getTitle());
            if (checkString(actversion.getSubtitle()).length() != 0)
                title += " (" + checkString(actversion.getSubtitle()) + ")";
            String editorComment = checkString(actversion.getComment());

            String userComment = "";
            List<String> publisher = new ArrayList<String>();
            String actVersionDate = "";
            String actVersionSufix = "";
            List<String> stopBase = new ArrayList<String>();
            List<String> endedActs = new ArrayList<String>();
            List<String> negotiationChapters = new ArrayList<String>();
            List<String> celexes = new ArrayList<String>();
            List<String> base = new ArrayList<String>();
            List<String> actHolder = new ArrayList<String>();
            List<String> upperAct = new ArrayList<String>();
            String holderBase = "Osnov za donošenje";
            String upperActPrefix = "Natpropis";
            // The dd/MM/yyyy pattern puts the four-digit year at characters 6 to 9, which
            // substring(6, 10) cuts out. Example: number 14 and date 05/03/2012 give ', broj
            // 14/2012 od 05/03/2012' after the publisher type name.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            ResultSet rs = null;

            try
            {
                // Builds one string per publisher row: the type name, then the number and the year
                // and date when those columns are non-null.
                rs = db.getPublisherByDocument(actversion.getID());

                while (rs.next())
                {
                    String thePublisher = checkString(rs.getString("PublisherTypeName"));
                    if (rs.getString("PublisherNumber") != null)
                        thePublisher += ", broj " + rs.getString("PublisherNumber");
                    if (rs.getDate("PublisherDate") != null)
                    {
                        String tempDate = sdf.format(new Date((rs.getDate("PublisherDate")).getTime()));
                        thePublisher += "/" + tempDate.substring(6, 10);
                        thePublisher += " od " + sdf.format(new Date((rs.getDate("PublisherDate")).getTime()));
                    }
                    publisher.add(thePublisher);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // The act lookup only decides whether the hierarchy is queried; none of the act
                // row's columns are used here.
                rs = db.getAct(actversion.getActID());
                if ((rs != null) && rs.next())
                {
                    // For parent acts, a row whose ActID equals the previous row's is skipped, so
                    // only adjacent duplicates collapse. Example: ActIDs 4, 4, 9 give two entries
                    // and counter 2, and the label "Natpropis" gets an i appended.
                    rs = db.getHierarchySuper(actversion.getID());
                    int counter = 0;
                    int lastAct = 0;
                    while (rs.next())
                    {
                        boolean exists = false;
                        if (lastAct == rs.getInt("ActID")) exists = true;
                        else lastAct = rs.getInt("ActID");
                        if (!exists)
                        {
                            counter++;
                            String superAct = rs.getString("Title");
	                        if ((rs.getString("SubTitle") != null) && !rs.getString("SubTitle").isEmpty())
	                        	superAct += " (" + rs.getString("Subtitle") + ")";
	                        upperAct.add(superAct);
                        }
                    }
                    if(counter > 1) upperActPrefix += "i";
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // A version date range exists only when a start date is set. Start type 2 shows the
            // start date alone or 'start - važi do end'; other types show an open 'start - ' or
            // 'start - end'. Example: start 01/02/2010, no end, type 1 gives '01/02/2010 - '.
            if (!actversion.versionStartDate.equals(DEFAULT_DATE))
            {
                if (actversion.versionEndDate.equals(DEFAULT_DATE))
                {
                    if (actversion.versionStartType == 2)
                        actVersionDate = sdf.format(actversion.versionStartDate);
                    else
                        actVersionDate = sdf.format(actversion.versionStartDate) + " - ";
                } else
                {
                    if (actversion.versionStartType == 2)
                        actVersionDate = sdf.format(actversion.versionStartDate) + " - važi do " + sdf.format(actversion.versionEndDate);
                    else
                        actVersionDate = sdf.format(actversion.versionStartDate) + " - " + sdf.format(actversion.versionEndDate);
                }
            }

            // Only start types 1 and 2 get a suffix. Otherwise the suffix stays empty, and the
            // version-date row is left out of the output even if a date range was built.
            switch (actversion.versionStartType)
            {
                case 1:
                {
                    actVersionSufix = "na snazi";
                    break;
                }
                case 2:
                {
                    actVersionSufix = "objavljena";
                    break;
                }
            }

            try
            {
                // Holder names, one per row. Their count later chooses between two labels: one for
                // more than one holder, the other for one or none.
                rs = db.getHolderByDocument(actversion.getID());

                while (rs.next())
                {
                    String holder = checkString(rs.getString("HolderName"));
                    actHolder.add(holder);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                // Joined documents of type 100000 or 103000 contribute their parsed HTML text to
                // base. The heading comes from the type of the last matching document, and other
                // types are ignored.
                Iterator<DocumentBean> it = actversion.getJoinDocuments().iterator();
                while (it.hasNext())
                {
                    DocumentBean doc = (DocumentBean) it.next();
                    if (doc.getTypeID() == 100000)
                    {
                        holderBase = "Osnov za donošenje";
                        String comment = parseHTMLDocument(doc.getPath());
                        base.add(comment);
                    } else if (doc.getTypeID() == 103000)
                    {
                        holderBase = "Ukaz";
                        String comment = parseHTMLDocument(doc.getPath());
                        base.add(comment);
                    }

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // The user comment comes from a separate query keyed on the version id and is
                // normalized by checkPrintingString.
                userComment = checkPrintingString(db.getUserComment(actversion.getID()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // Acts ending this act are looked up by the parent act id, not the version id.
                // Each row gives its title plus a non-empty subtitle in parentheses; a row with a
                // null title adds an empty string.
                rs = db.getEndingActVersions(actversion.getActID());

                while (rs.next())
                {
                    String endingBase = "";

                    if (rs.getString("Title") != null)
                    {
                        endingBase = checkString(rs.getString("Title"));
                        if ((rs.getString("Subtitle") != null) && !rs.getString("Subtitle").isEmpty())
                        {
                            endingBase += " (";
                            endingBase += checkString(rs.getString("Subtitle"));
                            endingBase += ")";
                        }
                    }

                    stopBase.add(endingBase);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                String endingBase = "";
                // For each ended act id, the title of that act's last version is added, but only
                // when a last version exists. The local actID shadows the field.
                rs = db.getEndedActRelations(actversion.getID());
                while (rs.next())
                {
                    int actID = rs.getInt("EndedActID");

                    ResultSet lastActVersions = db.getLastActVersionByAct(actID);

                    if (lastActVersions.next())
                    {
                        endingBase = "";
                        if (lastActVersions.getString("Title") != null)
                        {
                            endingBase = checkString(lastActVersions.getString("Title"));
                            if ((lastActVersions.getString("Subtitle") != null) && !lastActVersions.getString("Subtitle").isEmpty())
                            {
                                endingBase += " (";
                                endingBase += checkString(lastActVersions.getString("Subtitle"));
                                endingBase += ")";
                            }
                        }
                        endedActs.add(endingBase);
                    }

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // One entry per chapter row, left empty when the name is null.
                rs = db.getNegotiationChapterRelationsFull(actversion.getID());
                while (rs.next())
                {
                	rs.getInt("ChapterID");
                	String negotiationChapterBase = "";
                    if (rs.getString("ChapterName") != null)
                    {
                        negotiationChapterBase = checkString(rs.getString("ChapterName"));
                    }

                    negotiationChapters.add(negotiationChapterBase);
                }                
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // The Celex name is wrapped in a link that opens in a new window when a link is
                // stored. A link with a null name gives an anchor with empty text.
                rs = db.getCelexRelationsFull(actversion.getID());
                while (rs.next())
                {
                	rs.getInt("CelexID");
                	String celexBase = "";
                    if (rs.getString("CelexName") != null)
                    {
                        celexBase = checkString(rs.getString("CelexName"));
                    } 
                    if (rs.getString("CelexLink") != null) 
                    {
                    	celexBase = "<a target='_blank' href='" + checkString(rs.getString("CelexLink")) + "'>" + celexBase + "</a>";
                    }
                    celexes.add(celexBase);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The in-use text is built only when the primary in-use date is set. Dates 1 to 3 that
            // are set come first, and the primary date comes last. Example: date1 01/01/2015,
            // date2 unset, date3 01/06/2015 and primary 01/03/2015 give '01/01/2015, 01/06/2015,
            // 01/03/2015'.
            String inUseDate = "";
            if ((actversion.getVersionInUseDate() != null) && !actversion.getVersionInUseDate().equals(DocumentBean.DEFAULT_DATE))
            {
            	if ((actversion.getVersionInUseDate1() != null) && !actversion.getVersionInUseDate1().equals(DocumentBean.DEFAULT_DATE))
            		inUseDate += sdf.format(actversion.getVersionInUseDate1());
            	if ((actversion.getVersionInUseDate2() != null) && !actversion.getVersionInUseDate2().equals(DocumentBean.DEFAULT_DATE))
            		inUseDate += ", "+sdf.format(actversion.getVersionInUseDate2());
            	if ((actversion.getVersionInUseDate3() != null) && !actversion.getVersionInUseDate3().equals(DocumentBean.DEFAULT_DATE))
            		inUseDate += ", "+sdf.format(actversion.getVersionInUseDate3());
            	if (!inUseDate.isEmpty()) inUseDate += ", ";
            	inUseDate += sdf.format(actversion.getVersionInUseDate());
            }
            
            // Bit 0x200 of the display style puts ' Odrediv' in front of the in-use text, or uses
            // it alone when no dates were listed.
            if ((actversion.getDisplayStyle() & 0x200) > 0)
            {
            	if (inUseDate.isEmpty())
            		inUseDate = " Odrediv";
            	else
            		inUseDate = " Odrediv, " + inUseDate;
            }

            // An anchor named after the subtitle; it is the target of the numbered links that
            // printActAttributes builds.
            text.append("<a name='"+ actversion.getSubtitle() +"'></a>");
            text.append("<table width=\"100%\" border=\"2\" bgcolor=\"#FFFFD0\" style=\"font-size: 90%; \"><tr><td>");
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Verzija propisa:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\"><b>");
            text.append(checkPrintingString(title));
            text.append("</b></td>");
            text.append("</tr>");
            text.append("</table>");
            text.append("<hr>");
            // The publisher row appears only when at least one publisher row was read.
            if (publisher.size() > 0)
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Glasilo:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\"><b>");
                text.append(checkPrintingString(addStringSet(publisher)));
                text.append("</b></td>");
                text.append("</tr>");
                text.append("</table>");
            }
            // The version-date row uses the suffix in its label, so it is skipped when the start
            // type gave none.
            if (!actVersionSufix.trim().isEmpty())
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Verzija " + actVersionSufix + ":</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(actVersionDate));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }
            // The row is shown when the text has anything besides spaces; the leading space of '
            // Odrediv' does not hide it.
            if (!inUseDate.trim().isEmpty())
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Početak primene:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(inUseDate));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }

            text.append("<hr>");

            // The basis row appears only when some joined document contributed text. The parsed
            // HTML is inserted without passing through checkPrintingString.
            if (addStringSet(base).length() != 0)
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>");
                text.append(holderBase + ":" + "</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(addStringSet(base));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }
            // A checkPrintingString result of '-' for the joined list is taken to mean no holders,
            // which hides the row.
            if (!checkPrintingString(addStringSet(actHolder)).trim().equals("-"))
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                if (actHolder.size() > 1)
                    text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Donosioci:</i></b></td>");
                else
                    text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Donosilac:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(addStringSet(actHolder)));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }

            // The parent act row appears when the hierarchy gave at least one entry.
            if (upperAct.size() > 0)
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + upperActPrefix + ":</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(addStringSet(upperAct)));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }

            text.append("<hr>");

            // The termination row appears when there are ending acts or a termination comment.
            // With a comment alone it still appears, holding whatever checkPrintingString returns
            // for the empty list.
            if (!checkPrintingString(addStringSet(stopBase)).trim().equals("-")
                    || ((actversion.getActTerminationComment() != null) && (!actversion.getActTerminationComment().isEmpty())))
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Osnov za prestanak:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(addStringSet(stopBase)));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");

                text.append("<hr>");
            }

            // The termination comment row appears only for non-empty text.
            if ((actversion.getActTerminationComment() != null) && (!actversion.getActTerminationComment().isEmpty()))
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar uz osnov za prestanak:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(actversion.getActTerminationComment()));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }

            // The ended acts row appears for ended acts or an end comment, following the same rule
            // as the termination row.
            if (!checkPrintingString(addStringSet(endedActs)).trim().equals("-")
                    || ((actversion.getActEndComment() != null) && (!actversion.getActEndComment().isEmpty())))
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Ugašeni propisi:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(addStringSet(endedActs)));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }
            
            // The negotiation chapter row is hidden when the joined names come back as '-'.
            if (!checkPrintingString(addStringSet(negotiationChapters)).trim().equals("-"))
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Pregovaračko poglavlje:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(addStringSet(negotiationChapters)));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }
            
            // The 'Pravo EU' row lists the Celex entries and is hidden in the same way.
            if (!checkPrintingString(addStringSet(celexes)).trim().equals("-"))
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Pravo EU:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(addStringSet(celexes)));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }

            // The end comment row appears only for non-empty text and is followed by its own rule.
            if ((actversion.getActEndComment() != null) && (!actversion.getActEndComment().isEmpty()))
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar uz ugašene propise:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(actversion.getActEndComment()));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");

                text.append("<hr>");
            }

            // The forms description row appears only for non-empty text.
            if ((actversion.getPatternDesc() != null) && (!actversion.getPatternDesc().isEmpty()))
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Sadrži obrasce:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(actversion.getPatternDesc()));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
                text.append("<hr>");
            }
            // Package date row. Any exception, such as SimpleDateFormat.format receiving a null
            // date, leaves the row out without printing anything.
            try
            {
                String inDatabase = sdf.format(actversion.getPackageDate());
                if ((inDatabase != null) && !inDatabase.isEmpty())
                {
                    text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                    text.append("<tr>");
                    text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
                    text.append("<td align=\"left\" valign=\"top\">");
                    text.append(checkPrintingString(inDatabase));
                    text.append("</td>");
                    text.append("</tr>");
                    text.append("</table>");
                    text.append("<hr>");
                }
            }
            catch (Exception e)
            {
            }

            // The editor comment and user comment rows are always emitted, even when empty.
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar urednika:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">");
            text.append(checkPrintingString(editorComment));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");
            text.append("<hr>");

            text.append("<table class=\"tbezokvira\" width=\"100%\"  border=\"0\">");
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
            // A centered link to '#' closes each version block.
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"center\" valign=\"top\" width=\"100%\"><a href='#'>Povratak na vrh</a></td>");
            text.append("</tr>");
            text.append("</table>");
            return text.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return new String();
        }

    }
    
    /** {@inheritDoc} */
    @Override
    public String printActAttributes()
    {
        // Builds the whole act page: act-level rows, a numbered list of version links, then one
        // block per version from _printActVersionAttribute. One handler serves every query and is
        // closed in finally; any uncaught failure returns an empty string.
        DBHandlerBase db = new DBHandlerBase();
        try
        {
            StringBuffer text = new StringBuffer("");
            // tip dokumenta
            String documentType = "Propis";
            // naslov
            String title = checkString(getTitle());

            // rubrika
            String parentColumn = "";
            String column = "";
            String mnemonic = "";
            // nivo
            String documentLevel = "";
            // glasilo
            List<String> publisher = new ArrayList<String>();
            // vrsta propisa
            String actType = "";
            // propis
            String actDate = "";

            String actSufix = "";

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            ResultSet rs = null;
            // rubrika
            try
            {
                // Assembles the column label. Example: mnemonic A, name N, and parent P2 whose own
                // parent is P1 give 'A - ' + 'P1/P2' + '/N', printed as A - P1/P2/N.
                rs = db.getColumn(getColumnID());
                if (rs.next())
                {

                    if (rs.getString("Mnemonic") != null)
                        mnemonic += checkString(rs.getString("Mnemonic"));

                    if ((rs.getString("Mnemonic") != null) && (rs.getString("Name") != null))
                        mnemonic += " - ";

                    if (rs.getString("Name") != null)
                        column += "/" + checkString(rs.getString("Name"));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // parentColumnID stays null unless the first parent has a name, which stops the walk;
            // the walk goes up at most two levels.
            Integer parentColumnID = null;
            try
            {
                rs = db.getParentColumn(getColumnID());
                if (rs.next())
                {

                    if (rs.getString("Name") != null)
                    {
                        parentColumn = rs.getString("Name");
                        parentColumnID = rs.getInt("ID");
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (parentColumnID != null)
            {
                try
                {
                    rs = db.getParentColumn(parentColumnID);
                    if (rs.next())
                    {

                        if (rs.getString("Name") != null)
                            parentColumn = rs.getString("Name") + "/" + parentColumn;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // nivo dokumenta
            try
            {
                // The document level is the title of the scope row for this bean's scope id.
                rs = db.getScope(getScopeID());
                if (rs.next())
                {
                    documentLevel = checkString(rs.getString("Title"));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // glasilo
            try
            {
                // Publisher strings are built as in _printActVersionAttribute, here for this
                // bean's id.
                rs = db.getPublisherByDocument(getID());

                while (rs.next())
                {
                    String thePublisher = checkString(rs.getString("PublisherTypeName"));
                    if (rs.getString("PublisherNumber") != null)
                        thePublisher += ", broj " + rs.getString("PublisherNumber");
                    if (rs.getDate("PublisherDate") != null)
                    {
                        String tempDate = sdf.format(new Date((rs.getDate("PublisherDate")).getTime()));
                        thePublisher += "/" + tempDate.substring(6, 10);
                        thePublisher += " od " + sdf.format(new Date((rs.getDate("PublisherDate")).getTime()));
                    }
                    publisher.add(thePublisher);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // vrsta propisa
            try
            {
                // The act type title is looked up by the parent act id.
                rs = db.getActTypeByAct(actID);
                if (rs.next())
                {
                    actType = checkString(rs.getString("ActTypeTitle"));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // propis
            try
            {
                rs = db.getAct(actID);
                if ((rs != null) && rs.next())
                {
                    // Placeholder dates, replaced from the row before they are formatted.
                    Date actStartDate = new Date(62135773199359L);
                    Date actEndDate = new Date(62135773199359L);

                    // Act start type 1 or 2 picks the label suffix. The act date range follows the
                    // same rules as the version range, using the act's StartDate and EndDate, and
                    // stays empty when StartDate is null.
                    if (rs.getInt("ActStartType") == 1)
                        actSufix = "na snazi";
                    else if (rs.getInt("ActStartType") == 2)
                        actSufix = "objavljen";

                    if ((rs.getDate("StartDate") != null))
                    {
                        actStartDate = new Date((rs.getDate("StartDate")).getTime());
                        if (rs.getDate("EndDate") != null)
                        {
                            actEndDate = new Date((rs.getDate("EndDate")).getTime());
                            if (rs.getInt("ActStartType") == 2)
                                actDate = sdf.format(actStartDate) + " - važi do " + sdf.format(actEndDate);
                            else
                                actDate = sdf.format(actStartDate) + " - " + sdf.format(actEndDate);
                        }
                        else
                        {
                            if (rs.getInt("ActStartType") == 2)
                                actDate = sdf.format(actStartDate);
                            else
                                actDate = sdf.format(actStartDate) + " - ";
                        }

                    }
                    else
                    {
                        actDate = "";
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The page head links the stylesheet and loads a script from the repository path.
            text.append("<html>");
            text.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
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
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Vrsta propisa:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">");
            text.append(checkPrintingString(actType));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Rubrika:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">");
            text.append(checkPrintingString(mnemonic + parentColumn + column));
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
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Propis " + actSufix + ":</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">");
            text.append(checkPrintingString(actDate));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");

            // Every version of the parent act is loaded in full by id, and each load opens one
            // more handler. Versions without publishers are neither listed nor rendered, and the
            // counter advances only for listed versions.
            ResultSet actVersions = db.getActVersionByAct(getActID());
            StringBuffer versions = new StringBuffer();
            StringBuffer links = new StringBuffer();

            int counter = 1;
            while (actVersions.next())
            {
                ActVersionBean actversion = new ActVersionBean(actVersions.getInt("DocumentID"));

                Iterator<PublisherBean> publishers = actversion.getPublishers().iterator();
                String link = "";
                while (publishers.hasNext())
                {
                    PublisherBean pub = publishers.next();
                    // Each publisher adds ', Type, broj N', plus '/year od date' when dated.
                    // substring(1) then drops the first comma, leaving a leading space.
                    link += ", " + pub.getPublisherType().getName() + ", broj " + pub.getNumber();
                    if (pub.getDate() != null)
                    {
                        String tempDate = sdf.format(new Date((pub.getDate()).getTime()));
                        link += "/" + tempDate.substring(6, 10);
                        link += " od " + sdf.format(new Date((pub.getDate()).getTime()));
                    }
                }
                if (!link.isEmpty())
                {
                    link = link.substring(1, link.length());
                    versions.append(_printActVersionAttribute(db, actversion));

                    // The link targets the subtitle anchor written at the top of that version's
                    // block.
                    links.append(counter + ". <a href='#" + actversion.getSubtitle() + "' style='text-decoration:underline;font-color:blue'>" + link
                            + "</a> <br/>");
                    counter++;
                    versions.append("<br/>");
                }
            }

            text.append("<hr/>");
            text.append("<table class=\"tbezokvira\" width=\"100%\"  border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Verzije propisa:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">");
            // The numbered links go into the versions row; the version blocks follow after the
            // outer table closes.
            text.append(checkPrintingString(links.toString()));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");

            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");

            text.append("<br/>");
            text.append(versions);

            text.append("</body></html>");
            return text.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return new String();
        }
        finally
        {
            db.close();
        }
    }

    /** {@inheritDoc} */
    @Override
    public String printAttributes()
    {
        // Builds the HTML page for this single version: document, act and version rows, related
        // acts, chapters and Celex entries, comments and an edit link. Data gathering follows
        // _printActVersionAttribute, but reads this bean's own fields and uses its own handler,
        // closed in finally; any uncaught failure returns an empty string.
        DBHandlerBase db = new DBHandlerBase();
        try
        {
            StringBuffer text = new StringBuffer("");
            // tip dokumenta
            String documentType = "Propis";
            // naslov
            String title = checkString(getTitle());
            // The title gets the subtitle in parentheses when the subtitle is not empty.
            if (checkString(getSubtitle()).length() != 0)
                title += " (" + checkString(getSubtitle()) + ")";

            String editorComment = checkString(getComment());
            String userComment = "";
            // rubrika
            String parentColumn = "";
            String column = "";
            String mnemonic = "";
            // nivo
            String documentLevel = "";
            // glasilo
            List<String> publisher = new ArrayList<String>();
            // vrsta propisa
            String actType = "";
            // propis
            String actDate = "";
            // verzija propisa
            String actVersionDate = "";

            String actSufix = "";
            String actVersionSufix = "";
            List<String> stopBase = new ArrayList<String>();
            List<String> endedActs = new ArrayList<String>();
            List<String> negotiationChapters = new ArrayList<String>();
            List<String> celexes = new ArrayList<String>();
            List<String> base = new ArrayList<String>();
            List<String> actHolder = new ArrayList<String>();
            List<String> upperAct = new ArrayList<String>();
            String holderBase = "Osnov za donošenje";
            String upperActPrefix = "Natpropis";

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            ResultSet rs = null;
            // rubrika
            try
            {
                // The column label is assembled as in printActAttributes, going up at most two
                // parent levels.
                rs = db.getColumn(getColumnID());
                if (rs.next())
                {

                    if (rs.getString("Mnemonic") != null)
                        mnemonic += checkString(rs.getString("Mnemonic"));

                    if ((rs.getString("Mnemonic") != null) && (rs.getString("Name") != null))
                        mnemonic += " - ";

                    if (rs.getString("Name") != null)
                        column += "/" + checkString(rs.getString("Name"));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            Integer parentColumnID = null;
            try
            {
                rs = db.getParentColumn(getColumnID());
                if (rs.next())
                {

                    if (rs.getString("Name") != null)
                    {
                        parentColumn = rs.getString("Name");
                        parentColumnID = rs.getInt("ID");
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (parentColumnID != null)
            {
                try
                {
                    rs = db.getParentColumn(parentColumnID);
                    if (rs.next())
                    {

                        if (rs.getString("Name") != null)
                            parentColumn = rs.getString("Name") + "/" + parentColumn;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // nivo dokumenta
            try
            {
                rs = db.getScope(getScopeID());
                if (rs.next())
                {
                    documentLevel = checkString(rs.getString("Title"));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // glasilo
            try
            {
                rs = db.getPublisherByDocument(getID());

                while (rs.next())
                {
                    String thePublisher = checkString(rs.getString("PublisherTypeName"));
                    if (rs.getString("PublisherNumber") != null)
                        thePublisher += ", broj " + rs.getString("PublisherNumber");
                    if (rs.getDate("PublisherDate") != null)
                    {
                        String tempDate = sdf.format(new Date((rs.getDate("PublisherDate")).getTime()));
                        thePublisher += "/" + tempDate.substring(6, 10);
                        thePublisher += " od " + sdf.format(new Date((rs.getDate("PublisherDate")).getTime()));
                    }
                    publisher.add(thePublisher);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // vrsta propisa
            try
            {
                // The act type and the act row are both read by the parent act id.
                rs = db.getActTypeByAct(this.actID);
                if (rs.next())
                {
                    actType = checkString(rs.getString("ActTypeTitle"));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // propis
            try
            {
                rs = db.getAct(this.actID);
                if ((rs != null) && rs.next())
                {
                    Date actStartDate = new Date(62135773199359L);
                    Date actEndDate = new Date(62135773199359L);

                    if (rs.getInt("ActStartType") == 1)
                        actSufix = "na snazi";
                    else if (rs.getInt("ActStartType") == 2)
                        actSufix = "objavljen";

                    if ((rs.getDate("StartDate") != null))
                    {
                        actStartDate = new Date((rs.getDate("StartDate")).getTime());
                        if (rs.getDate("EndDate") != null)
                        {
                            actEndDate = new Date((rs.getDate("EndDate")).getTime());
                            if (rs.getInt("ActStartType") == 2)
                                actDate = sdf.format(actStartDate) + " - važi do " + sdf.format(actEndDate);
                            else
                                actDate = sdf.format(actStartDate) + " - " + sdf.format(actEndDate);
                        }
                        else
                        {
                            if (rs.getInt("ActStartType") == 2)
                                actDate = sdf.format(actStartDate);
                            else
                                actDate = sdf.format(actStartDate) + " - ";
                        }

                    }
                    else
                    {
                        actDate = "";
                    }

                    // The parent act hierarchy is read only when the act row exists. Adjacent
                    // duplicate ActIDs collapse, and more than one entry appends i to the label.
                    rs = db.getHierarchySuper(getID());
                    int counter = 0;
                    int lastAct = 0;
                    while (rs.next())
                    {
                        boolean exists = false;
                        if (lastAct == rs.getInt("ActID")) exists = true;
                        else lastAct = rs.getInt("ActID");
                        if (!exists)
                        {
                            counter++;
                            String superAct = rs.getString("Title");
	                        if ((rs.getString("SubTitle") != null) && !rs.getString("SubTitle").isEmpty())
	                        	superAct += " (" + rs.getString("Subtitle") + ")";
	                        upperAct.add(superAct);
                        }
                    }
                    if(counter > 1) upperActPrefix += "i";
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // verzija propisa - stupanje na snagu
            if (!versionStartDate.equals(DEFAULT_DATE))
            {
                // The version range comes from this bean's dates, with the same rules for type 2
                // versus other types as the act range.
                if (versionEndDate.equals(DEFAULT_DATE))
                {
                    if (versionStartType == 2)
                        actVersionDate = sdf.format(versionStartDate);
                    else
                        actVersionDate = sdf.format(versionStartDate) + " - ";
                } else
                {
                    if (versionStartType == 2)
                        actVersionDate = sdf.format(versionStartDate) + " - važi do " + sdf.format(versionEndDate);
                    else
                        actVersionDate = sdf.format(versionStartDate) + " - " + sdf.format(versionEndDate);
                }
            }

            // As elsewhere, only start types 1 and 2 produce a version suffix and so a
            // version-date row.
            switch (versionStartType)
            {
                case 1:
                {
                    actVersionSufix = "na snazi";
                    break;
                }
                case 2:
                {
                    actVersionSufix = "objavljena";
                    break;
                }
            }

            try
            {
                rs = db.getHolderByDocument(getID());

                while (rs.next())
                {
                    String holder = checkString(rs.getString("HolderName"));
                    actHolder.add(holder);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                // Joined documents of type 100000 or 103000 feed the basis row, and the last
                // matching one sets its heading.
                Iterator<DocumentBean> it = getJoinDocuments().iterator();
                while (it.hasNext())
                {
                    DocumentBean doc = (DocumentBean) it.next();
                    if (doc.getTypeID() == 100000)
                    {
                        holderBase = "Osnov za donošenje";
                        String comment = parseHTMLDocument(doc.getPath());
                        base.add(comment);
                    } else if (doc.getTypeID() == 103000)
                    {
                        holderBase = "Ukaz";
                        String comment = parseHTMLDocument(doc.getPath());
                        base.add(comment);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                userComment = checkPrintingString(db.getUserComment(getID()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // Ending acts are looked up by the parent act id.
                rs = db.getEndingActVersions(getActID());

                while (rs.next())
                {
                    String endingBase = "";

                    if (rs.getString("Title") != null)
                    {
                        endingBase = checkString(rs.getString("Title"));
                        if ((rs.getString("Subtitle") != null) && !rs.getString("Subtitle").isEmpty())
                        {
                            endingBase += " (";
                            endingBase += checkString(rs.getString("Subtitle"));
                            endingBase += ")";
                        }
                    }

                    stopBase.add(endingBase);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                String endingBase = "";
                // Ended acts are looked up by this version's id. endingBase is reset for every
                // row, so one row's title never carries into the next.
                rs = db.getEndedActRelations(getID());
                while (rs.next())
                {
                    int actID = rs.getInt("EndedActID");

                    ResultSet lastActVersions = db.getLastActVersionByAct(actID);

                    endingBase = "";
                    if (lastActVersions.next())
                    {
                        if (lastActVersions.getString("Title") != null)
                        {
                            endingBase = checkString(lastActVersions.getString("Title"));
                            if ((lastActVersions.getString("Subtitle") != null) && !lastActVersions.getString("Subtitle").isEmpty())
                            {
                                endingBase += " (";
                                endingBase += checkString(lastActVersions.getString("Subtitle"));
                                endingBase += ")";
                            }
                        }
                        endedActs.add(endingBase);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                String negotiationChapterBase = "";
                // Chapters with a null name are skipped here instead of adding an empty entry.
                rs = db.getNegotiationChapterRelationsFull(getID());
                while (rs.next())
                {
                    if (rs.getString("ChapterName") != null)
                    {
                        negotiationChapterBase = checkString(rs.getString("ChapterName"));
                        negotiationChapters.add(negotiationChapterBase);
                    }  
                }                
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // Celex entries are built as in _printActVersionAttribute, but empty results are
                // not added.
                rs = db.getCelexRelationsFull(getID());
                while (rs.next())
                {
                    String celexBase = "";
                    if (rs.getString("CelexName") != null)
                    {
                        celexBase = checkString(rs.getString("CelexName"));
                    } 
                    if (rs.getString("CelexLink") != null) 
                    {
                    	celexBase = "<a target='_blank' href='" + checkString(rs.getString("CelexLink")) + "'>" + celexBase + "</a>";
                    }
                    if (!celexBase.isEmpty()) celexes.add(celexBase);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            // The in-use text is built as in _printActVersionAttribute: dates 1 to 3 first, the
            // primary date last.
            String inUseDate = "";
            if ((getVersionInUseDate() != null) && !getVersionInUseDate().equals(DocumentBean.DEFAULT_DATE))
            {
            	if ((getVersionInUseDate1() != null) && !getVersionInUseDate1().equals(DocumentBean.DEFAULT_DATE))
            		inUseDate += sdf.format(getVersionInUseDate1());
            	if ((getVersionInUseDate2() != null) && !getVersionInUseDate2().equals(DocumentBean.DEFAULT_DATE))
            		inUseDate += ", "+sdf.format(getVersionInUseDate2());
            	if ((getVersionInUseDate3() != null) && !getVersionInUseDate3().equals(DocumentBean.DEFAULT_DATE))
            		inUseDate += ", "+sdf.format(getVersionInUseDate3());
            	if (!inUseDate.isEmpty()) inUseDate += ", ";
            	inUseDate += sdf.format(getVersionInUseDate());	
            }
            // Bit 0x200 of the display style adds ' Odrediv' in front, or uses it alone when no
            // dates were listed.
            if ((getDisplayStyle() & 0x200) > 0)
            {
            	if (inUseDate.isEmpty())
            		inUseDate = " Odrediv";
            	else
            		inUseDate = " Odrediv, " + inUseDate;
            }

            // The page head links the stylesheet and loads a script from the repository path.
            text.append("<html>");
            text.append("<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" href=\"./paragraf.css\">");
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
            text.append(checkPrintingString(mnemonic + parentColumn + column));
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

            text.append("<hr>");
            if (publisher.size() > 0)
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Glasilo:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\"><b>");
                text.append(checkPrintingString(addStringSet(publisher)));
                text.append("</b></td>");
                text.append("</tr>");
                text.append("</table>");
            }
            text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
            text.append("<tr>");
            text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Vrsta propisa:</i></b></td>");
            text.append("<td align=\"left\" valign=\"top\">");
            text.append(checkPrintingString(actType));
            text.append("</td>");
            text.append("</tr>");
            text.append("</table>");

            // The act row is shown only when the act's start type gave a suffix.
            if (!actSufix.trim().isEmpty())
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Propis " + actSufix + ":</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(actDate));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }
            if (!actVersionSufix.trim().isEmpty())
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Verzija " + actVersionSufix + ":</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(actVersionDate));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }
            if (!inUseDate.trim().isEmpty())
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Početak primene:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(inUseDate));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }
            
            // The basis row, preceded by its own rule, appears when joined documents supplied
            // text.
            if (addStringSet(base).length() != 0)
            {
                text.append("<hr>");
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>");
                text.append(holderBase + ":" + "</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(addStringSet(base));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }
            if (!checkPrintingString(addStringSet(actHolder)).trim().equals("-"))
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                if (actHolder.size() > 1)
                    text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Donosioci:</i></b></td>");
                else
                    text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Donosilac:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(addStringSet(actHolder)));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }

            // The termination row appears for ending acts or a termination comment.
            if (!checkPrintingString(addStringSet(stopBase)).trim().equals("-") || ((actTerminationComment != null) && (!actTerminationComment.isEmpty())))
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Osnov za prestanak:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(addStringSet(stopBase)));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }
            
            if ((actTerminationComment != null) && (!actTerminationComment.isEmpty()))
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar uz osnov za prestanak:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(actTerminationComment));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }
            
            if (!checkPrintingString(addStringSet(negotiationChapters)).trim().equals("-"))
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Pregovaračko poglavlje:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(addStringSet(negotiationChapters)));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }
            
            if (!checkPrintingString(addStringSet(celexes)).trim().equals("-"))
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Pravo EU:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(addStringSet(celexes)));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }

            if ((actEndComment != null) && (!actEndComment.isEmpty()))
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Komentar uz ugašene propise:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(actEndComment));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }

            // The parent act row appears when the hierarchy produced entries; here it comes after
            // the end comment.
            if (upperAct.size() > 0)
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>" + upperActPrefix + ":</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(addStringSet(upperAct)));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }
            
            // The ended acts row appears for ended acts or an end comment.
            if (!checkPrintingString(addStringSet(endedActs)).trim().equals("-") || ((actEndComment != null) && (!actEndComment.isEmpty())))
            {
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Ugašeni propisi:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(addStringSet(endedActs)));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }
            
            // The forms row, preceded by a rule, appears only for non-empty text.
            if ((patternDesc != null) && (!patternDesc.isEmpty()))
            {
                text.append("<hr>");
                text.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
                text.append("<tr>");
                text.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Sadrži obrasce:</i></b></td>");
                text.append("<td align=\"left\" valign=\"top\">");
                text.append(checkPrintingString(patternDesc));
                text.append("</td>");
                text.append("</tr>");
                text.append("</table>");
            }

            // Package date row; any exception leaves it out without printing anything.
            try
            {
                String inDatabase = sdf.format(getPackageDate());
                if ((inDatabase != null) && !inDatabase.isEmpty())
                {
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
            catch (Exception e)
            {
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

            text.append("<table class=\"tbezokvira\" width=\"100%\"  border=\"0\">");
            text.append("<tr>");
            // A notice linking to a tooltip page under the canonical repository path.
            text.append("<td colspan=2 align=\"left\" valign=\"top\" width=\"25%\"><font style='color=red;'>Radi dobijanja "
            		+ "potpunijih informacija o svim <a target='_blank' href='"+RepositoryManager.getCanonicalRepositoryPath()+
            		"/editorial/tooltip/verzija.html'>verzijama</a> " +
                    " ovog propisa, aktivirajte tab \"li&#x010d;na karta propisa\".</font></td>");
            text.append("</tr>");
            text.append("</table>");
            text.append("<hr>");
            
            text.append("<table class=\"tbezokvira\" width=\"100%\"  border=\"0\">");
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
            text
                    .append("&nbsp;<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");
            text.append("</body></html>");
            // The full page is also written to standard output before it is returned.
            System.out.println(" O DOKUMENTU :: \n" + text.toString());
            return text.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return new String();
        }
        finally
        {
            db.close();
        }
    }

    /**
     * Sets the parent act id
     * 
     * @param actID
     */
    public void setActID(int actID)
    {
        // Only the id changes; a cached act from setAct or loadLiteDBFull keeps pointing at the
        // earlier act, and getAct returns it.
        this.actID = actID;
    }

    /**
     * Returns parent act id
     * 
     * @return actID
     */
    public int getActID()
    {
        return actID;
    }

    /**
     * Sets parent act
     * 
     * @param act
     */
    public void setAct(ActBean act)
    {
        // act must be non-null; its id replaces actID so the cached act and the id agree.
        this.act = act;
        this.actID = act.getID();
    }

    /**
     * Returns parent act
     * 
     * @return act
     */
    public ActBean getAct()
    {
        // Without a cached act, this builds a new ActBean from actID on each call and does not
        // store it, so repeated calls return different objects.
        if (act == null)
            return new ActBean(actID);

        return act;
    }

    /**
     * Sets the sort
     * 
     * @param sort
     */
    public void setSort(int sort)
    {
        // -1 means unset: updateDB leaves Sort out, and isEmpty counts it as empty.
        this.sort = sort;
    }

    /**
     * Gets the sort
     * 
     * @return sort
     */
    public int getSort()
    {
        return sort;
    }

    /**
     * Sets the version start type
     * 
     * @param versionStartType
     */
    public void setVersionStartType(int versionStartType)
    {
        // The renderers label 1 and 2 and treat other values as having no suffix; -1 means unset
        // for updateDB and isEmpty.
        this.versionStartType = versionStartType;
    }

    /**
     * Returns the version start type
     * 
     * @return
     */
    public int getVersionStartType()
    {
        return versionStartType;
    }

    /**
     * Sets the version start date
     * 
     * @param versionStartDate
     */
    public void setVersionStartDate(Date versionStartDate)
    {
        // null marks the date as unchanged for updateDB and as empty for isEmpty, while insertDB,
        // equals and createDistinction call methods on it and need a non-null value. DEFAULT_DATE
        // means no date and is written as SQL NULL.
        this.versionStartDate = versionStartDate;
    }

    /**
     * Returns the version start date
     * 
     * @return
     */
    public Date getVersionStartDate()
    {
        return versionStartDate;
    }

    /**
     * Sets the version end date
     * 
     * @param versionEndDate
     */
    public void setVersionEndDate(Date versionEndDate)
    {
        // The null and DEFAULT_DATE meanings are the same as for the start date.
        this.versionEndDate = versionEndDate;
    }

    /**
     * Returns the version end date
     * 
     * @return
     */
    public Date getVersionEndDate()
    {
        return versionEndDate;
    }

    /**
     * Sets the version in use date
     * 
     * @param versionInUseDate
     */
    public void setVersionInUseDate(Date versionInUseDate)
    {
        // The renderers show in-use dates 1 to 3 only when this primary in-use date is set to
        // something other than DEFAULT_DATE.
        this.versionInUseDate = versionInUseDate;
    }

    /**
     * Returns the version in use date
     * 
     * @return
     */
    public Date getVersionInUseDate()
    {
        return versionInUseDate;
    }
    
    /**
     * Sets the version in use date 1
     * 
     * @param versionInUseDate1
     */
    public void setVersionInUseDate1(Date versionInUseDate1)
    {
        this.versionInUseDate1 = versionInUseDate1;
    }

    /**
     * Returns the version in use date 1
     * 
     * @return
     */
    public Date getVersionInUseDate1()
    {
        return versionInUseDate1;
    }
    
    /**
     * Sets the version in use date 2
     * 
     * @param versionInUseDate2
     */
    public void setVersionInUseDate2(Date versionInUseDate2)
    {
        this.versionInUseDate2 = versionInUseDate2;
    }

    /**
     * Returns the version in use date 2
     * 
     * @return
     */
    public Date getVersionInUseDate2()
    {
        return versionInUseDate2;
    }

    /**
     * Sets the version in use date 3
     * 
     * @param versionInUseDate3
     */
    public void setVersionInUseDate3(Date versionInUseDate3)
    {
        this.versionInUseDate3 = versionInUseDate3;
    }

    /**
     * Returns the version in use date 3
     * 
     * @return
     */
    public Date getVersionInUseDate3()
    {
        return versionInUseDate3;
    }
    
    /**
     * Returns description of used forms
     * 
     * @return
     */
    public String getPatternDesc()
    {
        return patternDesc;
    }

    /**
     * Sets description of used forms
     * 
     * @param patternDesc
     */
    public void setPatternDesc(String patternDesc)
    {
        // null leaves the column untouched in updateDB and out of insertDB, but createDistinction
        // needs a non-null value.
        this.patternDesc = patternDesc;
    }

    /**
     * Returns termination comment
     * 
     * @return
     */
    public String getActTerminationComment()
    {
        return actTerminationComment;
    }

    /**
     * Sets termination comment
     * 
     * @param actTerminationComment
     */
    public void setActTerminationComment(String actTerminationComment)
    {
        // null leaves the column untouched in updateDB and out of insertDB, but createDistinction
        // needs a non-null value.
        this.actTerminationComment = actTerminationComment;
    }

    /**
     * Returns termination acts comment
     * 
     * @return
     */
    public String getActEndComment()
    {
        return actEndComment;
    }

    /**
     * Sets termination acts comment
     * 
     * @param actEndComment
     */
    public void setActEndComment(String actEndComment)
    {
        // null leaves the column untouched in updateDB and out of insertDB, but createDistinction
        // needs a non-null value.
        this.actEndComment = actEndComment;
    }

    /**
     * Sets ended act relations
     * 
     * @param endedActRelations
     */
    public void setEndedActRelations(ArrayList<RelationEndedActBean> endedActRelations)
    {
        // The list is stored as given. equals, toString, isEmpty, deleteDB, updateDB, setVersion
        // and updateVersion use it without a null check.
        this.endedActRelations = endedActRelations;
    }

    /**
     * Gets ended act relations
     * 
     * @return endedActRelations
     */
    public ArrayList<RelationEndedActBean> getEndedActRelations()
    {
        return endedActRelations;
    }

    /**
     * Sets endedActs data
     * 
     * @param endedActs
     */
    public void setEndedActs(ArrayList<ActBean> endedActs)
    {
        this.endedActs = endedActs;
    }

    /**
     * Gets endedActs data
     * 
     * @return
     */
    public ArrayList<ActBean> getEndedActs()
    {
        // Loads on first access. loadEndedActs also replaces endedActRelations from the database,
        // which drops unsaved relation changes.
        if (endedActs == null)
            loadEndedActs();
        return endedActs;
    }
    
    /**
     * Sets negotiation chapter relations
     * 
     * @param negotiationChapterRelations
     */
    public void setNegotiationChapterRelations(ArrayList<RelationNegotiationChapterBean> negotiationChapterRelations)
    {
        // Stored as given. updateDB, insertDB and deleteDB skip a null list, but equals, toString,
        // isEmpty, setVersion and updateVersion do not.
        this.negotiationChapterRelations = negotiationChapterRelations;
    }

    /**
     * Gets negotiation chapter relations
     * 
     * @return negotiationChapterRelations
     */
    public ArrayList<RelationNegotiationChapterBean> getNegotiationChapterRelations()
    {
        return negotiationChapterRelations;
    }
    
    /**
     * Sets celex relations
     * 
     * @param celexRelations
     */
    public void setCelexRelations(ArrayList<RelationCelexBean> celexRelations)
    {
        // Stored as given. updateDB, insertDB and deleteDB skip a null list, but equals, toString,
        // isEmpty, setVersion and updateVersion do not.
        this.celexRelations = celexRelations;
    }

    /**
     * Gets celex relations
     * 
     * @return celexRelations
     */
    public ArrayList<RelationCelexBean> getCelexRelations()
    {
        return celexRelations;
    }

    /**
     * Sets negotiationChapters data
     * 
     * @param negotiationChapters
     */
    public void setNegotiationChapters(ArrayList<NegotiationChapterBean> negotiationChapters)
    {
        this.negotiationChapters = negotiationChapters;
    }

    /**
     * Gets negotiationChapters data
     * 
     * @return
     */
    public ArrayList<NegotiationChapterBean> getNegotiationChapters()
    {
        // Loads on first access, which also replaces negotiationChapterRelations from the
        // database.
        if (negotiationChapters == null)
            loadNegotiationChapters();
        return negotiationChapters;
    }
    
    /**
     * Sets celexes data
     * 
     * @param celexes
     */
    public void setCelexes(ArrayList<CelexBean> celexes)
    {
        this.celexes = celexes;
    }

    /**
     * Gets celexes data
     * 
     * @return
     */
    public ArrayList<CelexBean> getCelexes()
    {
        // Loads on first access, which also replaces celexRelations from the database.
        if (celexes == null)
            loadCelexes();
        return celexes;
    }

    /** {@inheritDoc} */
    @Override
    public void updateVersion(DBHandlerBase db) throws SQLException
    {
        // Writes only the Version column of this row, then the superclass version, then each
        // relation's version. All three relation lists must be non-null.
        db.executeSQLUpdate("UPDATE ActVersion SET Version=" + getVersion() + " WHERE DocumentID=" + getID() + ";");
        super.updateVersion(db);

        Iterator<RelationEndedActBean> it = endedActRelations.iterator();

        while (it.hasNext())
        {
            it.next().updateVersion(db);
        }
        
        Iterator<RelationNegotiationChapterBean> negotiationChapterIt = negotiationChapterRelations.iterator();

        while (negotiationChapterIt.hasNext())
        {
            negotiationChapterIt.next().updateVersion(db);
        }
        
        Iterator<RelationCelexBean> celexIt = celexRelations.iterator();

        while (celexIt.hasNext())
        {
            celexIt.next().updateVersion(db);
        }

    }

    /** {@inheritDoc} */
    @Override
    public void setVersion(int version)
    {
        // Passes the version number on to every relation, so later inserts and updates of the
        // relations carry the same version as the document. All three lists must be non-null.
        super.setVersion(version);

        Iterator<RelationEndedActBean> it = endedActRelations.iterator();

        while (it.hasNext())
        {
            ((RelationEndedActBean) it.next()).setVersion(version);
        }
        
        Iterator<RelationNegotiationChapterBean> negotiationChapterIt = negotiationChapterRelations.iterator();

        while (negotiationChapterIt.hasNext())
        {
            (negotiationChapterIt.next()).setVersion(version);
        }
        
        Iterator<RelationCelexBean> celexIt = celexRelations.iterator();

        while (celexIt.hasNext())
        {
            (celexIt.next()).setVersion(version);
        }
    }
}
