/*
 * Maps one RelationActSequence row onto a CommandBean. The row is an ordered pair of act ids,
 * ActPrecede followed by ActInherit. The pair is the row's whole key: equals compares it before
 * deferring to CommandBean.equals, and deleteDB and updateVersion find the row by it. insertDB
 * writes both ids and the version positionally. loadDB and loadDBFull read the same two columns,
 * and createDistinction always gives null, so callers get no diff object for sequences.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * RelationActSequence class reflects the table RelationActSequence in the
 * database.
 * 
 * Columns: ActPrecede, ActInherit, Version
 * 
 * */
public class RelationActSequence extends CommandBean {
    public final static long serialVersionUID = 2060L;

    /**
     * ID of the first act document.
     */
    private int actPrecede;

    /**
     * ID of the second act document.
     */
    private int actInherit;

    /**
     * Default constructor.
     */
    public RelationActSequence() {
        super();
    }

    /**
     * Copy constructor. Creates a copy of a RelationActSequence object.
     * 
     * @param relatedAct original object for copying
     */
    public RelationActSequence(RelationActSequence relatedAct) {
        // The CommandBean state is copied by the super constructor, and the two ids are copied
        // through the setters.
        super((CommandBean) relatedAct);

        this.setActPrecede(relatedAct.getActPrecede());
        this.setActInherit(relatedAct.getActInherit());
    }

    @Override
    /** Insert into database */
    public int insertDB(DBHandlerBase db) throws SQLException {
        StringBuffer sb = new StringBuffer("INSERT INTO RelationActSequence VALUES ( ");

        // The order must follow the table's columns: ActPrecede, ActInherit, Version.
        sb.append("'" + this.getActPrecede() + "', ");
        sb.append("'" + this.getActInherit() + "', ");
        sb.append("'" + this.getVersion() + "' ) ;");

        int result = db.executeSQLUpdate(sb.toString());
        return result;
    }

    /**
     * Compare with other object. Two instances of
     * {@link RelationActSequence} are considered equal if contain the same data.
     * 
     * @param object wanted object to compare with current object
     * @return true if is correct and false otherwise
     */
    @Override
    public boolean equals(Object object) {
        // check wanted data
        if (!(object instanceof RelationActSequence))
            return false;

        // safe cast
        RelationActSequence actRelation = (RelationActSequence) object;

        // Both ids must match, in the same roles. A pair with the ids swapped is not equal.
        if ((this.actPrecede == actRelation.getActPrecede())
                && this.actInherit == actRelation.getActInherit()
                ) {
            // When the ids match, the result comes from CommandBean.equals.
            return super.equals(actRelation);
        }
        else
            return false;
    }

    @Override
    public void loadDB(ResultSet rs) throws SQLException {
        // A fresh result set is moved onto its first row first. Version is not read.
        if (rs.isBeforeFirst())
            rs.next();

        this.setActPrecede(rs.getInt("ActPrecede"));
        this.setActInherit(rs.getInt("ActInherit"));
    }

    // Loads the ActPrecede and ActInherit columns directly into the fields.
    public void loadDBFull(ResultSet set) throws SQLException {
        if (set.isBeforeFirst())
            set.next();

        // Reads the same columns as loadDB but writes the fields directly. With the current
        // setters the effect is the same.
        this.actPrecede = set.getInt("ActPrecede");
        this.actInherit = set.getInt("ActInherit");
    }

    /**
     * No distinction is created for this relation; always returns null.
     */
    public RelationActSequence createDistinction(RelationActSequence actRelation) {
        // Callers must handle a null result.
        return null;
    }

    @Override
    public int updateDB(DBHandlerBase db) throws SQLException {
        int result = 0;
        return result;
    }

    @Override
    public int deleteDB(DBHandlerBase db) throws SQLException {
        // Deletes the single row keyed by the pair and returns the count reported by
        // executeSQLUpdate.
        int result = db.executeSQLUpdate("DELETE FROM RelationActSequence WHERE ActPrecede=" + this.actPrecede
                + " AND " +
                "ActInherit=" + this.actInherit + ";");
        return result;
    }

    /**
     * Get a readable description of this bean.
     * 
     * @return description of this bean
     */
    @Override
    public String toString() {
        String result = super.toString();
        String cmd = result.substring(result.lastIndexOf('.') + 1,
                result.indexOf('@'));
        String hash = result.substring(result.indexOf('@') + 1);
        result = cmd + ": " + hash;

        // The header is built from the class name and hash cut out of the superclass string, which
        // must contain an '@'.
        result = "------------ " + result + " ------------\n";

        // Command values other than 1 to 3 add no command line.
        switch (getCommand()) {
        case COMMAND_ADD:
            result += "Command: ADD\n";
            break;
        case COMMAND_MODIFY:
            result += "Command: MODIFY\n";
            break;
        case COMMAND_REMOVE:
            result += "Command: REMOVE\n";
            break;
        }

        result += "ActPrecede: " + actPrecede + "\n";
        result += "ActInheret: " + actInherit + "\n";

        result += "Version: " + this.getVersion() + "\n";

        return result;
    }

    @Override
    public String toHTML() {
        String htmlString = "";

        // Produces an open table row with the precede id, the inherit id, a label chosen by
        // whether the command is 3, and the version.
        htmlString += "<tr class=\"tableRowRelation\" > <td class=\"rowTD\">"
                + actPrecede
                + "</td> <td class=\"rowTD\">"
                + actInherit
                + "</td>";

        // command 3 is removal
        if (this.getCommand() == COMMAND_REMOVE)
            htmlString += "<td class=\"rowTD\"> Brisanje </td>";
        else
            htmlString += "<td class=\"rowTD\"> Dodavanje </td>";

        htmlString += "<td class=\"rowTD\">" + this.getVersion() + "</td>";

        return htmlString;
    }

    public void setActPrecede(int actVersionID) {
        this.actPrecede = actVersionID;
    }

    public int getActPrecede() {
        return actPrecede;
    }

    public void setActInherit(int endingActID) {
        this.actInherit = endingActID;
    }

    public int getActInherit() {
        return actInherit;
    }

    @Override
    public void updateVersion(DBHandlerBase db) throws SQLException {

        // Updates only Version for the row keyed by ActPrecede and ActInherit.
        db.executeSQLUpdate("UPDATE RelationActSequence SET Version="
                + this.getVersion() + " WHERE ActPrecede=" + this.actPrecede +
                " AND "+"ActInherit=" + this.actInherit + " ;");
    }

}
