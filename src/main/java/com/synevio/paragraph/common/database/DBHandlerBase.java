/*
 * Wraps one JDBC connection to an HSQLDB database and exposes the application's queries over it as
 * methods that return ResultSets, counts or single values. The constructor opens the connection:
 * first to a server at localhost:9001, unless ConfigurationManager.CLIENT_MODE is already false,
 * and otherwise in file mode under ./data. When the file database will not open, repairDatabase
 * restores it from backup archives or a dataCopy folder, and the program exits if neither works.
 * Every query method uses the shared connection field, so it must be connected and not yet closed.
 * The outcome is published through static ConfigurationManager fields, and most queries splice
 * table-name constants, int arguments and DocumentFilter clauses into SQL text.
 */
package com.synevio.paragraph.common.database;

import com.synevio.paragraph.common.configuration.Configuration;
import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.data.RelationEPressAuthorBean;
import com.synevio.paragraph.common.util.DateUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Subclasses reach the connection through the protected field. Each query method opens a new
 * Statement and leaves it open, because closing a JDBC Statement also closes the ResultSet it
 * produced, and callers still have to read that ResultSet.
 */
public class DBHandlerBase {

    /**
     * One static logger for all instances. Query text and connection progress go out at debug
     * level, and connection failures go out at fatal level, so the logging configuration decides
     * how much SQL appears in the log.
     */
    protected final static Logger logger = Logger.getLogger(DBHandlerBase.class);
    
    /**
     * The field is null until one of the connect methods succeeds, and it is null again after
     * close. No query method checks it first, so a handler whose constructor never connected
     * throws NullPointerException on its first query.
     */
    protected Connection connection = null;
    /**
     * These constants are table names that are spliced straight into SQL text. Renaming one
     * changes every query that concatenates it. Queries that spell a table name literally, such as
     * getEPressPanelInit, getHierarchySuper and the Full queries, are not affected by such a
     * change.
     */
    public static final String DOCUMENT = "Document";
    public static final String AUXDOCUMENT = "AuxDocument";
    /**
     * Holder rows form a tree through HOLDER_TREE. getMainHolders, getParentHolder and
     * getSubHolders walk that tree one level per call.
     */
    public static final String HOLDER = "Holder";
    public static final String HOLDER_TREE = "HolderTree";    
    public static final String RELATION_HISTORY = "RelationHistory";
    public static final String RELATION_HIERARCHY = "RelationHierarchy";
    public static final String RELATION_ENDED_ACT = "RelationActEnding";
    public static final String RELATION_NEGOTIATION_CHAPTER = "RelationNegotiationChapter";
    public static final String RELATION_CELEX = "RelationCelex";
    public static final String RELATION_ACT_SEQUENCE = "RelationActSequence";
    public static final String RELATION_PUBLISHER_DOCUMENT = "RelationPublisherDocument";
    public static final String RELATION_REGISTER_DOCUMENT = "RelationPublisherDocument";
    public static final String RELATION_HOLDER_DOCUMENT = "RelationHolderDocument";
    public static final String RELATION_JOIN_DOCUMENT = "JoinDocument";
    public static final String RELATION_DOCUMENT = "RelationDocument";
    /**
     * This link table joins ePress articles to authors. getAuthor and getAllAuthors read its
     * AuthorType column and apply bit masks to it.
     */
    public static final String RELATION_EPRESS_AUTHOR = "RelationEPressAuthor";
    public static final String RELATION_ACT_PART = "RelationActPart";
    public static final String RELATION_EXTENSION_DOCUMENT = "RelationExtensionDocument";
    public static final String RELATION_EXTENSION_AUXDOCUMENT = "RelationExtensionAuxDocument";
    public static final String RELATION_REFINED_DOCUMENT = "RelationRefinedDocument";
    public static final String RELATION_ORIGINAL_DOCUMENT = "RelationOriginalDocument";
    public static final String ACT = "Act";
    public static final String ACT_VERSION = "ActVersion";
    public static final String COLUMN = "Column";
    public static final String NEGOTIATION_CHAPTER = "NegotiationChapter";
    public static final String CELEX = "Celex";
    /**
     * The constant names the DocumentScope table even though it is called SCOPE. getScope and
     * getDocumentRelationsFull use it to join scope rows.
     */
    public static final String SCOPE = "DocumentScope";
    public static final String COLUMN_TREE = "ColumnTree";
    public static final String NEGOTIATION_CHAPTER_TREE = "NegotiationChapterTree";
    public static final String PUBLISHER = "Publisher";
    public static final String PUBLISHER_TYPE = "PublisherType";
    public static final String DOCUMENT_TYPE = "DocumentType";
    public static final String ACT_TYPE = "ActType";
    /**
     * This holds the same table name as RELATION_JOIN_DOCUMENT. getJoinDocuments uses this
     * constant, while getJoinDocumentRelations and getJoinDocumentRelationsBeans use the other
     * one.
     */
    public static final String JOIN_DOCUMENT = "JoinDocument";
    public static final String EPRESSPUBLISHER = "ePressPublisher";
    public static final String EPRESS = "ePress";
    public static final String TARIFF = "Tariff";
    public static final String AUTHOR = "Author";
    public static final String OFFICIAL_ADVICE = "OfficialAdvice";
    public static final String LAW_PRACTICE = "LawPractice";
    public static final String INTERNATIONAL_LAW_PRACTICE = "InternationalLawPractice";
    public static final String PACKAGE = "Package";
    public static final String CORRECTION = "Correction";
    /**
     * UserComment rows are keyed by the operating-system user name and the document ID. See
     * getUserComment and setUserComment.
     */
    public static final String USER_COMMENT = "UserComment";    
    /**
     * insertUpdatedDocument writes this table, clearLastUpdatedDocuments empties it, and
     * clearUserData empties it together with the list and history tables.
     */
    public static final String REALTION_UPDATE_LIST = "RelationUpdateList";    
    public static final String RELATION_DOCUMENT_LIST = "RelationDocumentList";
    /**
     * MyLists rows carry a quoted "USER" column. getActPartRelationsForFavorites compares that
     * column with the user.name system property.
     */
    public static final String MY_LISTS = "MyLists";
    public static final String GUI_HISTORY = "GUIHistory";
    
    /**
     * Opens a network connection to an HSQLDB server on localhost, port 9001, naming the database
     * by the trimmed DatabaseName property. The user and password properties are upper-cased and
     * trimmed before they are sent, so a stored value "sa " goes out as "SA". A missing or
     * unreachable server makes getConnection throw, and the constructor relies on that to fall
     * back to file mode.
     */
    private void connectAsClient() throws SQLException {
        connection = DriverManager.getConnection("jdbc:hsqldb:hsql://localhost:9001/"+ConfigurationManager.getInstance().getProperty("DatabaseName").trim(), 
                ConfigurationManager.getInstance().getProperty("DatabaseUser").toUpperCase().trim(), ConfigurationManager.getInstance().getProperty("DatabaseUserPassword").toUpperCase().trim());  
        }

    /**
     * Opens the database in file mode at ./data/<DatabaseName>, relative to the working directory,
     * with the same credential handling as connectAsClient. Both connectStandaloneProcedure and
     * repairDatabase reuse this single connect step. Each of them sets connectionType and
     * databaseLoadedProperly itself, and only after this method returns without throwing.
     */
    private void connectStandalone() throws SQLException {        
        connection = DriverManager.getConnection("jdbc:hsqldb:file:./data/"+ConfigurationManager.getInstance().getProperty("DatabaseName").trim(), 
                ConfigurationManager.getInstance().getProperty("DatabaseUser").toUpperCase().trim(), ConfigurationManager.getInstance().getProperty("DatabaseUserPassword").toUpperCase().trim());        
    }
    
    /**
     * Chooses the connection mode from the Boolean ConfigurationManager.CLIENT_MODE. An explicit
     * false goes straight to file mode, while null or true first tries the server. A server
     * connection records the CLIENT connection type and sets CLIENT_MODE to true. A failed server
     * attempt sets CLIENT_MODE to false before falling back, so handlers built later in the same
     * run skip the server and open the file database directly.
     */
    public DBHandlerBase(){        
        if (ConfigurationManager.CLIENT_MODE!=null&&ConfigurationManager.CLIENT_MODE == false) {
            // This repeats the outer test, so with CLIENT_MODE non-null and false it always holds
            // here.
            if (ConfigurationManager.CLIENT_MODE==false) {
                connectStandaloneProcedure();
            }
        } else {
            try {                                
                logger.debug("TRY CONNECT AS CLIENT START");
                connectAsClient();
                // connectionType and the two flags are assigned only after connectAsClient has
                // returned. A failed attempt therefore leaves them for the standalone path to set.
                ConfigurationManager.connectionType = ConfigurationManager.CONNECTION_TYPE.CLIENT;
                logger.debug("CONNECTED AS CLIENT :: " + connection.getCatalog());
                ConfigurationManager.CLIENT_MODE = true;
                ConfigurationManager.databaseLoadedProperly = true;
            } catch (Throwable excConnectAsClient) {
                logger.fatal("connect as client exception :: " + excConnectAsClient.getMessage());
                ConfigurationManager.CLIENT_MODE = false;
                connectStandaloneProcedure();
            }
        }
    }

    /**
     * Opens the file database. An existing data directory that is empty is treated as a lost
     * database and restored by repairDatabase. When connecting throws, the exception message
     * decides the next step. The old-version shutdown message triggers one retry after the
     * properties flag is reset. A lock-acquisition failure is left alone. Any other message marks
     * the database as not loaded and runs repairDatabase.
     */
    public void connectStandaloneProcedure(){
        try {
            File databaseDir = new File("data");
            // listFiles is reached only when isDirectory is true, so an array is returned here. A
            // data path that does not exist fails isDirectory and goes to a normal connect attempt
            // instead of to repair.
            if (databaseDir.isDirectory()&&databaseDir.listFiles().length==0){
                repairDatabase();
            } else {
                logger.debug("TRY CONNECT STANDALONE START");
                connectStandalone();            
                // The STANDALONE type and databaseLoadedProperly are recorded only after
                // connectStandalone has returned, matching the ordering used in the constructor
                // for client mode.
                ConfigurationManager.connectionType=ConfigurationManager.CONNECTION_TYPE.STANDALONE;
                logger.debug("CONNECTED STANDALONE :: " + connection.getCatalog());
                ConfigurationManager.databaseLoadedProperly = true;
            }
        } catch (Throwable excConnectStandalone) {
            logger.fatal("standalone connect exception :: " + excConnectStandalone.getMessage());
            // The branch is chosen by a substring of the exception message. A message that
            // contains neither phrase goes to the final repair branch.
            if (excConnectStandalone.getMessage().contains("old version database must be shutdown")) {
                logger.debug("Old version database must be shutdown!");
                // databaseLoadedProperly is cleared before the retry. It becomes true again only
                // if the reconnect below succeeds.
                ConfigurationManager.databaseLoadedProperly = false;
                Properties properties = new Properties();
                    try {
                        FileInputStream in = new FileInputStream("data/ParagrafLex.properties");
                        try {
                            properties.load(in);
                        } finally {
                            in.close();
                        }
                        // The retry happens only when data/ParagrafLex.properties has modified set
                        // to yes, in any letter case. The flag is rewritten to no before
                        // reconnecting, so the same failure in a later run does not retry again
                        // unless something sets the flag back to yes.
                        if (properties.getProperty("modified").equalsIgnoreCase("yes")){
                            properties.setProperty("modified", "no");
                            try {
                                // A failed store is only printed. The reconnect below is still
                                // attempted whether or not the flag was saved.
                                FileOutputStream out = new FileOutputStream("data/ParagrafLex.properties");
                                try {
                                    properties.store(out, (String)null);
                                } finally {
                                    out.close();
                                }
                            } catch (IOException ex){
                                ex.printStackTrace();
                            }
                            try {
                                connectStandalone();
                                ConfigurationManager.connectionType=ConfigurationManager.CONNECTION_TYPE.STANDALONE;
                                logger.debug("CONNECTED STANDALONE :: " + connection.getCatalog());
                                ConfigurationManager.databaseLoadedProperly = true;
                            } catch (SQLException lExc){
                                lExc.printStackTrace();
                                if (lExc.getMessage() == null || !lExc.getMessage().contains("Database lock acquisition failure"))
                                    repairDatabase();
                            }
                        }
                    } catch (IOException exc){
                        exc.printStackTrace();
                        repairDatabase();
                    }
            }
            else if(!excConnectStandalone.getMessage().contains("Database lock acquisition failure")){
                logger.debug("Database not valid!");
                logger.fatal("Exception :: "+excConnectStandalone.getMessage());                
                ConfigurationManager.databaseLoadedProperly = false;
                // Repair runs for every other message, and it may replace the contents of the data
                // directory.
                repairDatabase();
            }
        }                            
    }

    /**
     * Restores the file database from the archives that
     * Configuration.getFilesByModificationDateDescending lists for the backupDB folder, trying
     * them in the returned order until one opens. An archive that restores but still fails to
     * connect is deleted, so a later repair does not try it again. If no archive works, the data
     * folder is cleared and refilled from dataCopy. If that is impossible too, a dialog is shown
     * and the JVM exits. On every path that connects, the package number and date are then
     * refreshed in the configuration.
     */
    public void repairDatabase(){
            boolean repaired=false;
            File[] archiveFiles = Configuration.getFilesByModificationDateDescending("backupDB");           
            int archiveNumber=0;
            // archiveNumber counts the archives that have failed. The loop stops at the first
            // success or after the last archive. Example with three archives where only the second
            // works: the first is restored and deleted, the second is restored and connects, and
            // the third is left untouched.
            while (!repaired && archiveNumber < archiveFiles.length) {
                // The restore writes over the data directory before each connect attempt, so each
                // try starts from that archive's contents.
                Configuration.restoreDatabase(archiveFiles[archiveNumber].getName());                
                try {
                    connectStandalone();
                    repaired = true;
                    ConfigurationManager.connectionType=ConfigurationManager.CONNECTION_TYPE.STANDALONE;
                    logger.debug("CONNECTED STANDALONE :: " + connection.getCatalog());
                    ConfigurationManager.databaseLoadedProperly = true;
                } catch (SQLException e1) {
                    repaired = false;
                    // delete() is called inside the log argument, so the archive is removed
                    // whatever the logging level. The logged value is the boolean returned by
                    // delete.
                    logger.debug("Deleting "+archiveFiles[archiveNumber].getAbsolutePath()+" :"+archiveFiles[archiveNumber].delete());
                    archiveNumber++;
                }
            }
            // This point is reached when the list of archives was empty or every archive failed.
            if (!repaired){
                // The data directory is emptied before copying, so no files from failed restores
                // stay mixed with the copied files.
                Configuration.deleteDirectoryContent(new File("data"), false);
                try {
                    File dataCopy = new File("dataCopy");
                    // dataCopy is used only as a last resort. Without it the program cannot
                    // continue.
                    if (dataCopy.exists()){
                        Configuration.copyDirectory(dataCopy, new File("data"));
                        connectStandalone();
                        ConfigurationManager.connectionType=ConfigurationManager.CONNECTION_TYPE.STANDALONE;
                        logger.debug("CONNECTED STANDALONE :: " + connection.getCatalog());
                        ConfigurationManager.databaseLoadedProperly = true;
                    } else{
                        logger.debug("Baza je ostecena i ne moze da se popravi");
                        JOptionPane.showOptionDialog(null, "Baza je oštećena i ne može da se popravi", "Informacija", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
                        // showOptionDialog is modal, so the message stays up until the user
                        // dismisses it. System.exit(0) then ends the whole application, and
                        // nothing after this line runs on this path.
                        System.exit(0);
                    }

                } catch (IOException ex) {
                    // An IOException from copying and an SQLException from connecting end the same
                    // way as a missing dataCopy: a printed trace, a dialog and exit.
                    ex.printStackTrace();
                    logger.debug("Baza je ostecena i ne moze da se popravi");
                    JOptionPane.showOptionDialog(null, "Baza je oštećena i ne može da se popravi", "Informacija", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
                    System.exit(0);
                } catch (SQLException e) {
                    e.printStackTrace();
                    logger.debug("Baza je ostecena i ne moze da se popravi");
                    JOptionPane.showOptionDialog(null, "Baza je oštećena i ne može da se popravi", "Informacija", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, null);
                    System.exit(0);
                }
            }
            // This line is reached after any successful connect above. getLatesPackageNumber and
            // getPackageDate return 0 and the current time instead of throwing, so the refresh
            // runs even when the Package table is empty.
            Configuration.latestPackageNumber.setVersion( getLatesPackageNumber());
            Configuration.latestPackageNumber.setPackageDate(getPackageDate(Configuration.latestPackageNumber.getVersion()));
            ConfigurationManager.getInstance().setProperty("PacketNumber" ,String.valueOf(Configuration.latestPackageNumber.getVersion()));
            // The date is stored in dd/MM/yyyy form: a zero-padded day, a zero-padded month, then
            // the four-digit year.
            ConfigurationManager.getInstance().setProperty("Date",DateUtility.format(Configuration.latestPackageNumber.getPackageDate(),"dd/MM/yyyy"));
            ConfigurationManager.getInstance().save();
    }

    /**
     * Returns at once when there is no connection, and sets the field to null after closing, so a
     * second call does nothing. Failures are logged rather than thrown. After close, every query
     * method fails on the null field until a new handler is built.
     */
    public void close() {
        try {
            if (connection==null)
                return;
            connection.close();
            connection=null;
        } catch (Throwable t) {
            logger.fatal("Exception during connector shutdown :: " + t);
        }
    }

    /**
     * Izvrsava SQL komande iz zadatog dokumenta.
     *
     * @param path - putanja do SQL dokumenta sa komandama
     */
    public void loadTextDocument(String path)  {
        try {        
            // The path is wrapped in double quotes inside a source command run through a plain
            // Statement. An SQLException is printed and swallowed, so the caller gets no sign that
            // the script failed.
            connection.createStatement().execute("source \""+path+"\" ;");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }    
//    * *******************************************************************************
//    *                                                                               *
//    *                       UNIVERSAL DATABASE QUERY                                *
//    *                                                                               *
//    ********************************************************************************* 
    
    /**
     * Izvrsava SELECT SQL upit.
     *
     * @param querySQL SQL upit.
     */
    public ResultSet executeSQLQuery(String querySQL) throws SQLException {        
        // The caller's text runs as given and must produce a result set; an update statement makes
        // executeQuery throw SQLException. The caller owns the returned ResultSet.
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery(querySQL);
        return rs;
    }
    /**
     * Izvrsava UPDATE SQL upit.
     *
     * @param updateSQL SQL upit
     */
    public int executeSQLUpdate(String updateSQL) throws SQLException {
        // Returns the driver's affected-row count, for example 0 for an UPDATE whose WHERE matches
        // nothing. Statements that return nothing, such as DDL, also give 0.
        Statement statement = connection.createStatement();
        int rs = statement.executeUpdate(updateSQL);        
        return rs;
    }
    
    /**
     * Sends every string as one JDBC batch on a new Statement. The return value is the number of
     * statements run, not the rows changed: three UPDATEs that touch 10, 0 and 2 rows return 3.
     * clearBatch on a fresh Statement has nothing to clear. A failing entry raises
     * BatchUpdateException, which is an SQLException.
     */
    public int executeArraySQLUpdate(ArrayList<String> updateSQL) throws SQLException {
        Statement statement = connection.createStatement();
        Iterator it = updateSQL.iterator();
        statement.clearBatch();
        while (it.hasNext()){
            statement.addBatch((String)it.next());
        }
        int[] rs = statement.executeBatch();        
        return rs.length;
    }
    
    /**
     * Returns true when the first result is a ResultSet, and false for an update count or no
     * result, as Statement.execute defines it. A ResultSet produced this way stays on a Statement
     * the caller cannot reach.
     */
    public boolean executeSQL(String sql) throws SQLException {
        Statement statement = connection.createStatement();
        boolean rs = statement.execute(sql);        
        return rs;
    }
    
    /**
     * Same batch behaviour as executeArraySQLUpdate, minus the clearBatch call, which makes no
     * difference on a new Statement. An empty list executes an empty batch.
     */
    public int executeArraySQL(ArrayList<String> updateSQL) throws SQLException {
        Statement statement = connection.createStatement();
        Iterator it = updateSQL.iterator();        
        while (it.hasNext()){
            statement.addBatch((String)it.next());
        }
        int[] rs = statement.executeBatch();        
        return rs.length;
    }

//    * *******************************************************************************
//    *                                                                               *
//    *                             DATABASE REQUESTS                                 *
//    *                                                                               *
//    ********************************************************************************* 
    /**
     * Vraca sve redove zadate tabele.
     *
     * @param tableName
     */
    public ResultSet getTable(String tableName) throws SQLException {
        Statement statement = connection.createStatement();
        // tableName goes into the SQL unquoted, so it must be a plain identifier such as one of
        // the constants above.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + tableName + ";");
        return rs;
    }

    /**
     * Vraca Act preko zadatog id-ja.
     *
     * @param id id
     */
    public ResultSet getAct(int id) throws SQLException {
        // When DocumentFilter does not support document type 5000, the method returns null rather
        // than an empty result, so callers must check for null before calling next().
        if (!DocumentFilter.getInstance().isDocTypeSupported(5000))
            return null;
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + ACT + " WHERE ID=" + id + ";");
        return rs;
    }

    public ResultSet getActVersion(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // id is the version's DocumentID. The inner join drops a version that has no Document row.
        // getActPartRelations_ reads the ActID column of this result.
        ResultSet rs = statement.executeQuery("SELECT * FROM "+ACT_VERSION+" JOIN "+DOCUMENT+" ON (DocumentID=ID) WHERE DocumentID=" + id + ";");
        return rs;
    }
    
    public ResultSet getActVersionByAct(int actID) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns every version of the act, oldest first by VersionStartDate. Versions without a
        // Document row are left out by the inner join.
        ResultSet rs = statement.executeQuery("SELECT * FROM "+ACT_VERSION+" JOIN "+DOCUMENT+" ON (ActVersion.DocumentID=Document.ID) WHERE ActID=" + actID + " ORDER BY VersionStartDate ;");
        return rs;
    }
    
        /**
         * Sorts the act's versions newest first and keeps one row, so the result is the version
         * with the latest VersionStartDate. The LEFT JOIN keeps that version even when it has no
         * Document row, with the document columns null. An act without versions gives an empty
         * result.
         */
        public ResultSet getLastActVersionByAct(int actID) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM "+ACT_VERSION+" LEFT JOIN "+DOCUMENT+" ON (ActVersion.DocumentID=Document.ID) WHERE ActID=" + actID + " ORDER BY VersionStartDate DESC LIMIT 1;");
        return rs;
    }

    /**
     * Vraca Holder preko zadatog id-ja.
     *
     * @param id id
     */
    public ResultSet getHolder(int id) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + HOLDER + " WHERE ID=" + id + ";");
        return rs;
    }

    /**
     * Vraca listu publikacija u kojima je izlazio jedan dokument.
     *
     * @param documentID id dokumenta
     * @throws SQLException sql exception
     */
    public ResultSet getPublisherRelations(int documentID) throws SQLException {
        // Gated on type 5000 like getAct, so the result may be null. When supported, there is one
        // row per publisher issue that carried the document.
        if (!DocumentFilter.getInstance().isDocTypeSupported(5000))
            return null;
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_PUBLISHER_DOCUMENT + " WHERE DocumentID=" + documentID + ";");
        return rs;
    }
    
    public ResultSet getRegisterRelations(int auxDocumentID) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_REGISTER_DOCUMENT + " WHERE DocumentID=" + auxDocumentID + ";");
        return rs;
    }
    
    /**
     * Returns one link row per holder of the document. Names come from getHolderByDocument or
     * getHolderByDocumentFull.
     */
    public ResultSet getHolderRelations(int documentID) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_HOLDER_DOCUMENT + " WHERE DocumentID=" + documentID + ";");
        return rs;
    }

    /**
     * Vraca hijerarhijske veze u kojima je zadati akt podakt.
     *
     * @param subID id podakta
     * @throws SQLException sql exception
     */
    public ResultSet getHierarchyRelations(int subID) throws SQLException {
        if (!DocumentFilter.getInstance().isDocTypeSupported(5000))
            return null;
        Statement statement = connection.createStatement();
        // Rows are those where the act is the subordinate side. getHierarchyRelationsFull returns
        // the same rows joined with the superior act's Act and ActType data.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_HIERARCHY + " WHERE SubActID=" + subID + ";");
        return rs;
    }
    
    public ResultSet getDocumentListRelations(int listID) throws SQLException {
        Statement statement = connection.createStatement();
        // The inner join keeps only list entries whose document still exists. ListID is aliased so
        // it can be read by label next to the Document columns.
        ResultSet rs = statement.executeQuery("SELECT RelationDocumentList.ListID ListID, Document.* FROM RelationDocumentList JOIN Document ON ( DocumentID = ID ) WHERE ListID=" + listID + ";");
        return rs;
    }   

    /**
     * Collects relations that point at a given act version, including relations aimed at the
     * version's whole act. The version's ActID is read first through getActVersion. If the version
     * is unknown, actDestinationID stays 0 and only exact version matches come back. Example:
     * destinationID 120 belonging to act 7 returns rows with DestinationActVersion 120, plus rows
     * with DestinationActVersion 0 and DestinationAct 7.
     */
    public ResultSet getActPartRelations_(int destinationID) throws SQLException {
        int actDestinationID = 0;
        ResultSet rs = getActVersion(destinationID);
        // Only the first row is read. A version has one ActID, so further rows would not change
        // the result.
        if (rs.next())
            actDestinationID = rs.getInt("ActID");
        Statement statement = connection.createStatement();
        if (actDestinationID == 0) {
            rs = statement.executeQuery("SELECT * FROM " + RELATION_ACT_PART + " WHERE DestinationActVersion=" + destinationID + ";");
        } else {
            // The act-level branch matches only rows whose DestinationActVersion is 0, so a
            // relation recorded against a different version of the same act is not included.
            rs = statement.executeQuery("SELECT * FROM " + RELATION_ACT_PART + " WHERE DestinationActVersion=" + destinationID + " OR ( DestinationActVersion = 0 AND DestinationAct=" + actDestinationID + " ) ;");

        }
        
        return rs;
    }

    public ResultSet getActPartSourceRelations(int sourceID) throws SQLException {
        // Matches only SourceActVersion. Unlike getActPartRelations_, nothing is widened to the
        // act level.
        Statement statement = connection.createStatement();
        return statement.executeQuery("SELECT * FROM " + RELATION_ACT_PART + " WHERE SourceActVersion=" + sourceID + ";");
    }

    /**
     * Vraca veze o ukidanju akata za zadatu verziju akta.
     *
     * @param actVersionID id verzije akta
     * @throws SQLException sql exeption
     */
    public ResultSet getEndedActRelations(int actVersionID) throws SQLException {
        Statement statement = connection.createStatement();
        // Each row names an act ended by this version. getEndedActRelationsFull adds each ended
        // act's Act and ActType columns.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_ENDED_ACT + " WHERE ActVersionID=" + actVersionID + ";");
        return rs;
    }

    /**
     * Vraca listu chapter-a takvih da su vezani za verziju zadatog akta.
     *
     * @param actVersionID id verzije zadatog akta
     * @throws SQLException sql exeption
     */
    public ResultSet getNegotiationChapterRelations(int actVersionID) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns link rows only. getNegotiationChapterRelationsFull adds the chapter name and is
        // gated on type 5000.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_NEGOTIATION_CHAPTER + " WHERE ActVersionID=" + actVersionID + ";");
        return rs;
    }

    /**
     * Vraca listu celex-a takvih da su vezani za verziju zadatog akta.
     *
     * @param actVersionID id verzije zadatog akta
     * @throws SQLException sql exeption
     */
    public ResultSet getCelexRelations(int actVersionID) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns link rows only. getCelexRelationsFull adds the Celex name and link.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_CELEX + " WHERE ActVersionID=" + actVersionID + ";");
        return rs;
    }

    /**
     * Vraca veze iz RelationActSequence sa zadatim ActInherit, zajedno sa dokumentom ActPrecede.
     *
     * @param actInherit
     */
    public ResultSet getActPrecedeRelation(int actInherit) throws SQLException {
        Statement statement = connection.createStatement();
        // The LEFT JOIN keeps a sequence row whose preceding document is missing, with the
        // Document columns null.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_ACT_SEQUENCE + " LEFT JOIN Document ON (ActPrecede=Document.ID) " + " WHERE ActInherit=" + actInherit + ";");
        return rs;
    }

    /**
     * Vraca veze iz RelationActSequence sa zadatim ActPrecede, zajedno sa dokumentom ActInherit.
     *
     * @param actPrecede
     */
    public ResultSet getActInheritRelation(int actPrecede) throws SQLException {
        Statement statement = connection.createStatement();
        // The mirror of getActPrecedeRelation. The Document columns describe the inheriting side
        // and are null when that document is missing.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_ACT_SEQUENCE + " LEFT JOIN Document ON (ActInherit=Document.ID) " + " WHERE ActPrecede=" + actPrecede + ";");
        return rs;
    }

    /**
     * Vraca veze iz tabele RelationEPressAuthor.
     *
     * @param ePressID - id clanka u tabeli EPress
     */
    public ResultSet getEPressAuthorRelations(int ePressID) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns raw link rows with AuthorID. Author names come from getAuthor or
        // getEPressAuthorFull.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_EPRESS_AUTHOR + " WHERE ePressID=" + ePressID + " ;");
        return rs;
    } 

    /**
     * Vraca veze iz tabele RelationRefinedDocument.
     *
     * @param auxDocID
     */
    public ResultSet getRefinedRelations(int auxDocID) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns link rows keyed by AuxDocumentID. The refined documents themselves are read
        // separately by ID.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_REFINED_DOCUMENT + " WHERE AuxDocumentID=" + auxDocID + ";");
        return rs;
    }
    
    /**
     * Vraca veze iz tabele RelationOriginalDocument.
     *
     * @param auxDocID
     */
    public ResultSet getOriginalRelations(int auxDocID) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_ORIGINAL_DOCUMENT + " WHERE AuxDocumentID=" + auxDocID + ";");
        return rs;
    }

    /**
     * Vraca kolonu za zadati id.
     *
     * @param id
     */
    public ResultSet getColumn(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // The DocumentFilter clause is appended after the id test with AND. A column not bound to
        // an allowed document type therefore gives an empty result, not null.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + COLUMN + " WHERE ID=" + id + " " + DocumentFilter.getInstance().toSQLBindToDocType("AND", COLUMN) + ";");
        return rs;
    }

    /**
     * Vraca poglavlje za zadati id.
     *
     * @param id id poglavlja
     */
    public ResultSet getNegotiationChapter(int id) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + NEGOTIATION_CHAPTER + " WHERE ID=" + id + ";");
        return rs;
    }

    /**
     * Vraca celex za zadati id.
     *
     * @param id id celex-a
     */
    public ResultSet getCelex(int id) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + CELEX + " WHERE ID=" + id + ";");
        return rs;
    }

    /**
     * Vraca sve dosege sortirane po Sort.
     */
    public ResultSet getScope() throws SQLException {
        Statement statement = connection.createStatement();
        // This overload is unfiltered: it lists every scope regardless of DocumentFilter, unlike
        // getScope(int).
        ResultSet rs = statement.executeQuery("SELECT * FROM " + SCOPE + " ORDER BY Sort ;");
        return rs;
    }

    public ResultSet getScope(int id) throws SQLException {
        // Returns null for a scope that DocumentFilter does not support, and an empty result for
        // an unknown but supported id.
        if (!DocumentFilter.getInstance().isScopeSupported(id)) 
            return null;
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + SCOPE + " WHERE ID=" + id + ";");
        return rs;
    }

    /**
     * Vraca ePressPublisher za zadati id.
     *
     * @param id id ePressPublisher-a
     */
    public ResultSet getEPressPublisher(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // The query is identical to getePressPublisher(int); the two names differ only in letter
        // case.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + EPRESSPUBLISHER + " WHERE ID=" + id + ";");
        return rs;
    }

    /**
     * Vraca sve autore sortirane po imenu.
     */
    public ResultSet getAuthor() throws SQLException {
        Statement statement = connection.createStatement();
        // Lists every author by name with no document-type filter, unlike getAllAuthors.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + AUTHOR + " ORDER BY Name ;");
        return rs;
    }

    /**
     * Vraca autora za zadati id.
     *
     * @param id
     */
    public ResultSet getAuthor(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // Matches on the author's own ID. Links to articles are read with
        // getEPressAuthorRelations.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + AUTHOR + " WHERE ID=" + id + ";");
        return rs;
    }

    /**
     * Vraca tipove izlaznih dokumenata za zadatu grupu.
     *
     * @param publisherGroup
     */
    public ResultSet getPublisherTypes(int publisherGroup) throws SQLException {
        Statement statement = connection.createStatement();
        // Two filters combine: the group number, and the bind-to-type clause from DocumentFilter.
        // Rows are ordered by Sort.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + PUBLISHER_TYPE + " WHERE PublisherGroup=" + publisherGroup + " " + DocumentFilter.getInstance().toSQLBindToDocType(" AND ", PUBLISHER_TYPE) + " ORDER BY Sort;");
        return rs;
    }
    
    /**
     * Vraca tipove izlaznih dokumenata za zadatu grupu koji nisu vezani za registar.
     *
     * @param publisherGroup
     */
    public ResultSet getPublisherTypesNonRegister(int publisherGroup) throws SQLException {
        Statement statement = connection.createStatement();
        // Excludes only the types whose bindToDocumentType equals the ponder of document type
        // 1001000 exactly, as read from DocumentTypeCache. With a ponder of 8, a type bound to 8
        // is excluded, while types bound to 12 or 4 are kept.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + PUBLISHER_TYPE + " WHERE PublisherGroup=" + publisherGroup + " "+
                " AND bindToDocumentType!="+DocumentTypeCache.getInstance().getDocumentTypeBean(1001000).getPonder()+" " +
                DocumentFilter.getInstance().toSQLBindToDocType(" AND ", PUBLISHER_TYPE) + " ORDER BY Sort;");
        return rs;
    }
    
    /**
     * Vraca tipove izlaznih dokumenata za zadatu grupu koji su vezani za registar.
     *
     * @param publisherGroup
     */
    public ResultSet getPublisherTypesForRegister(int publisherGroup) throws SQLException {
        Statement statement = connection.createStatement();
        // Uses a bit test here, so any shared bit qualifies. With a ponder of 8, types bound to 8
        // or 12 match and a type bound to 4 does not. A type bound to 12 therefore also appears in
        // getPublisherTypesNonRegister.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + PUBLISHER_TYPE + " WHERE PublisherGroup=" + publisherGroup + 
                " AND (BITAND(bindToDocumentType,"+ DocumentTypeCache.getInstance().getDocumentTypeBean(1001000).getPonder()+")>0) " +
                DocumentFilter.getInstance().toSQLBindToDocType(" AND ", PUBLISHER_TYPE) + " ORDER BY Sort;");
        return rs;
    }
    
    /**
     * Returns the PublisherType ID of the given publisher. It returns 0 when the publisher does
     * not exist or when DocumentFilter filters its type out. Only the first row ordered by Sort is
     * read, so if the join yields several rows, the one with the lowest Sort wins.
     */
    public int getPublisherTypeByPublisher(int publisherID) throws SQLException {        
        Statement statement = connection.createStatement();
        try {
            ResultSet rs = statement.executeQuery("SELECT PublisherType.ID, Sort FROM "+PUBLISHER_TYPE+" Join "+PUBLISHER+" ON (PublisherType.ID=Publisher.PublisherTypeID ) WHERE Publisher.ID="+publisherID+" "+DocumentFilter.getInstance().toSQLBindToDocType("AND",PUBLISHER_TYPE) +" ORDER BY Sort;");
            if (!rs.next())
                return 0;
            return rs.getInt("ID");
        } finally {
            statement.close();
        }
        
    }

    /**
     * Vraca publisher za zadati id.
     *
     * @param id id publisher-a
     */
    public ResultSet getPublisher(int id) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + PUBLISHER + " WHERE ID=" + id + ";");
        return rs;
    }
    
    /**
     * Returns each distinct publisher Date once. The query has no ORDER BY, so the order of dates
     * is not fixed.
     */
    public ResultSet getPublisherGroupByDate() throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT DISTINCT Date FROM " + PUBLISHER + " ;");
        return rs;
    }

    /**
     * Vraca ePressPublisher za zadati id.
     *
     * @param id id ePressPublisher-a
     */
    public ResultSet getePressPublisher(int id) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + EPRESSPUBLISHER + " WHERE ID=" + id + ";");
        return rs;
    }

    /**
     * Za id tipa vraca publisher-e tog tipa.
     *
     * @param type id tipa
     */
    public ResultSet getPublisherByType(int type) throws SQLException {
        Statement statement = connection.createStatement();
        // Newest first: rows are sorted by Date descending, and within the same date by Number
        // descending.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + PUBLISHER + " WHERE PublisherTypeID=" + type + " ORDER BY Date DESC,Number DESC;");
        return rs;
    }

    /**
     * Vraca ePressPublisher-e vezane za zadati tip, uz informaciju da li imaju dokument zadatog tipa.
     *
     * @param bindtoDocType
     * @param doctypeID
     */
    public ResultSet getEPressPublisher(int bindtoDocType, int doctypeID) throws SQLException {
        Statement statement = connection.createStatement();
        // Groups each publisher's ePress articles and uses SOME(DocumentTypeID=doctypeID) as
        // hasType, which is true when at least one article's document has that type. The inner
        // JOIN with EPress drops publishers that have no articles. Only publishers whose
        // BindToDocumentType equals bindtoDocType exactly are returned, ordered by Year and
        // Number.
        ResultSet rs = statement.executeQuery("SELECT ePressPublisher.ID, Year, Number, Title, SOME( DocumentTypeID=" + doctypeID + ") hasType FROM " + EPRESSPUBLISHER + " " + "JOIN EPress ON ( ePress.EPressPublisherID=ePressPublisher.ID ) LEFT JOIN Document ON ( Epress.DocumentID=Document.ID ) " + " WHERE EPressPublisher.BindToDocumentType=" + bindtoDocType + " GROUP BY ePressPublisher.ID ORDER BY Year , Number ;");
        return rs;
    }
    /**
     * Vraca podatke za inicijalizaciju ePress panela.
     */
    public ResultSet getEPressPanelInit() throws SQLException {
        Statement statement = connection.createStatement();
        // Puts each ePress article into a Magazine number by its document type, from 1 for 37000
        // up to 9 for 92500 and 93000. A type outside every branch gets NULL. Example: 45000 lies
        // in the 40000–50000 range and gets 3, and 60000 lies in 55000–65000 and gets 5. The text
        // logged here is the same as the query executed below.
        logger.debug("SELECT DISTINCT CAST(CASE WHEN Document.DocumentTypeID=37000 THEN 1 WHEN (Document.DocumentTypeID=38000 OR Document.DocumentTypeID=39000) THEN 2 " +
                                    "WHEN (Document.DocumentTypeID>=40000 AND Document.DocumentTypeID<=50000) THEN 3 " +
                                    "WHEN (Document.DocumentTypeID=51000 OR Document.DocumentTypeID=52000) THEN 4 " +
                                    "WHEN (Document.DocumentTypeID>=55000 AND Document.DocumentTypeID<=65000) THEN 5 " +                                    
                                    "WHEN (Document.DocumentTypeID>=70000 AND Document.DocumentTypeID<=80000) THEN 6 " +                                    
                                    "WHEN (Document.DocumentTypeID=85000 OR Document.DocumentTypeID=86000) THEN 7 " +
                                    "WHEN (Document.DocumentTypeID=90000 OR Document.DocumentTypeID=91000) THEN 8 " +
                                    "WHEN (Document.DocumentTypeID=92500 OR Document.DocumentTypeID=93000) THEN 9 " +
                                    "END AS INTEGER ) as Magazine, Document.DocumentTypeID Type, ePressPublisher.ID ID, ePressPublisher.Year PublisherYear, ePressPublisher.Number Number, ePressPublisher.Title Title, IFNULL(ParentColumn.Name,ChildColumn.Name) ColumnName, IFNULL(ParentColumn.Sort,ChildColumn.Sort) ColumnSort, IFNULL(ParentColumn.ID,ChildColumn.ID) ColumnID FROM ePress "+
                                    "LEFT JOIN Document ON (ePress.DocumentID=Document.ID) "+
                                    "LEFT JOIN ePressPublisher ON (ePress.ePressPublisherID=ePressPublisher.ID) "+
                                    "LEFT JOIN Column as ChildColumn ON ( Document.ColumnID= ChildColumn.ID ) "+
                                    "LEFT JOIN ColumnTree ON (ColumnTree.ChildColumnID=ChildColumn.ID) "+
                                    "LEFT JOIN Column as ParentColumn ON ( ColumnTree.ParentColumnID= ParentColumn.ID ) "+
                                    "LEFT JOIN DocumentScope ON (Document.DocumentScopeID=DocumentScope.ID) ORDER BY Magazine, PublisherYear DESC, Number DESC, Type, ColumnSort;");
        // Each row names the article's column after its parent column when ColumnTree has one, and
        // after its own column otherwise (IFNULL), so sub-columns are grouped under their parent.
        // DISTINCT collapses articles that share magazine, type, issue and column into one row.
        // The order puts the newest issue first within each magazine, then type, then column Sort.
        ResultSet rs = statement.executeQuery("SELECT DISTINCT CAST(CASE WHEN Document.DocumentTypeID=37000 THEN 1 WHEN (Document.DocumentTypeID=38000 OR Document.DocumentTypeID=39000) THEN 2 " +
                                    "WHEN (Document.DocumentTypeID>=40000 AND Document.DocumentTypeID<=50000) THEN 3 " +
                                    "WHEN (Document.DocumentTypeID=51000 OR Document.DocumentTypeID=52000) THEN 4 " +
                                    "WHEN (Document.DocumentTypeID>=55000 AND Document.DocumentTypeID<=65000) THEN 5 " +                                    
                                    "WHEN (Document.DocumentTypeID>=70000 AND Document.DocumentTypeID<=80000) THEN 6 " +                                    
                                    "WHEN (Document.DocumentTypeID=85000 OR Document.DocumentTypeID=86000) THEN 7 " +
                                    "WHEN (Document.DocumentTypeID=90000 OR Document.DocumentTypeID=91000) THEN 8 " +
                                    "WHEN (Document.DocumentTypeID=92500 OR Document.DocumentTypeID=93000) THEN 9 " +
                                    "END AS INTEGER ) as Magazine, Document.DocumentTypeID Type, ePressPublisher.ID ID, ePressPublisher.Year PublisherYear, ePressPublisher.Number Number, ePressPublisher.Title Title, IFNULL(ParentColumn.Name,ChildColumn.Name) ColumnName, IFNULL(ParentColumn.Sort,ChildColumn.Sort) ColumnSort, IFNULL(ParentColumn.ID,ChildColumn.ID) ColumnID FROM ePress "+
                                    "LEFT JOIN Document ON (ePress.DocumentID=Document.ID) "+
                                    "LEFT JOIN ePressPublisher ON (ePress.ePressPublisherID=ePressPublisher.ID) "+
                                    "LEFT JOIN Column as ChildColumn ON ( Document.ColumnID= ChildColumn.ID ) "+
                                    "LEFT JOIN ColumnTree ON (ColumnTree.ChildColumnID=ChildColumn.ID) "+
                                    "LEFT JOIN Column as ParentColumn ON ( ColumnTree.ParentColumnID= ParentColumn.ID ) "+
                                    "LEFT JOIN DocumentScope ON (Document.DocumentScopeID=DocumentScope.ID) ORDER BY Magazine, PublisherYear DESC, Number DESC, Type, ColumnSort;");
        // This is logged after executeQuery returns, so the timestamps of the two debug lines
        // bracket the query's run time.
        logger.debug("#");
        return rs;
    }

    /**
     * Vraca sve ePressPublisher-e sortirane po godini i broju.
     */
    public ResultSet getEPressPublisher() throws SQLException {
        Statement statement = connection.createStatement();
        // Unfiltered, with every ePress issue ordered by Year and then Number ascending.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + EPRESSPUBLISHER + " ORDER BY Year , Number ;");
        return rs;
    }

    /**
     * Vraca tip izlaznog dokumenta za zadati id.
     *
     * @param id id tipa
     */
    public ResultSet getPublisherType(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns an empty result, not null, when the type lies outside DocumentFilter's allowed
        // set.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + PUBLISHER_TYPE + " WHERE ID=" + id + "" + DocumentFilter.getInstance().toSQLBindToDocType("AND", PUBLISHER_TYPE) + ";");
        return rs;
    }
    
    /**
     * Vraca sve tipove biltena
     */
    public ResultSet getPublisherType() throws SQLException {
        Statement statement = connection.createStatement();
        // No filter and no ORDER BY: every type is returned in whatever order the table yields.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + PUBLISHER_TYPE);
        return rs;
    }
    
    /**
     * Vraca za zadatu kolonu njene dokumente
     * @param columnID id kolone
     */
    public ResultSet getDocumentsByColumn(int columnID) throws SQLException {
        Statement statement = connection.createStatement();
        // DocumentFilter's document-type clause is appended, so documents of unsupported types
        // under the column are left out.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + DOCUMENT + " WHERE ColumnID=" + columnID + " " + DocumentFilter.getInstance().toSQLDocumentType("AND") + ";");
        return rs;
    }

    /**
     * Vraca veze dokumenata za zadato poglavlje.
     *
     * @param negotiationChapterID id poglavlja
     */
    public ResultSet getDocumentsByNegotiationChapter(int negotiationChapterID) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns link rows, not documents, with DocumentFilter's document-type clause appended to
        // the chapter test; the clause reads the act version's Document row.
        ResultSet rs = statement.executeQuery("SELECT " + RELATION_NEGOTIATION_CHAPTER + ".* FROM " + RELATION_NEGOTIATION_CHAPTER + " LEFT JOIN " + DOCUMENT + " ON (ActVersionID=Document.ID) WHERE NegotiationChapterID=" + negotiationChapterID + " " + DocumentFilter.getInstance().toSQLDocumentType("AND") + ";");
        return rs;
    }

    /**
     * Vraca veze dokumenata za zadati celex.
     *
     * @param celexID id celex-a
     */
    public ResultSet getDocumentsByCelex(int celexID) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns link rows for the Celex entry, filtered the same way as
        // getDocumentsByNegotiationChapter.
        ResultSet rs = statement.executeQuery("SELECT " + RELATION_CELEX + ".* FROM " + RELATION_CELEX + " LEFT JOIN " + DOCUMENT + " ON (ActVersionID=Document.ID) WHERE CelexID=" + celexID + " " + DocumentFilter.getInstance().toSQLDocumentType("AND") + ";");
        return rs;
    }
    
    /**
     * Vraca dokumente zadatog holder-a.
     *
     * @param holderID id holder-a
     */
    public ResultSet getDocumentsByHolder(int holderID) throws SQLException {
        Statement statement = connection.createStatement();
        // Selects only Document columns. Both the scope clause and the holder bind-to-type clause
        // from DocumentFilter are appended, so a document appears only if its scope and the
        // holder's binding are both allowed.
        ResultSet rs = statement.executeQuery("SELECT Document.* FROM " + RELATION_HOLDER_DOCUMENT + " LEFT JOIN "+DOCUMENT+" ON (DocumentID=Document.ID) "+ " LEFT JOIN "+HOLDER+" ON (HolderID=Holder.ID) "+ " WHERE HolderID=" + holderID + " " + DocumentFilter.getInstance().toSQLDocumentScope("AND") + " "+DocumentFilter.getInstance().toSQLBindToDocType("AND", HOLDER) + ";");
        return rs;        
    }
    
    /**
     * Vraca dokumente zadatog publisher-a.
     *
     * @param publisherID id publisher-a
     */
    public ResultSet getDocumentByPublisher(int publisherID) throws SQLException {
        Statement statement = connection.createStatement();
        // The PublisherID test in WHERE makes the LEFT JOIN act as an inner join, so only
        // documents linked to this publisher come back, further limited by DocumentFilter's scope
        // clause.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + DOCUMENT + " LEFT JOIN "+RELATION_PUBLISHER_DOCUMENT+" ON (Document.ID=RelationPublisherDocument.DocumentID) WHERE PublisherID=" + publisherID + " " + DocumentFilter.getInstance().toSQLDocumentScope("AND") +  ";");
        return rs;        
    }

    /**
     * Vraca dokumente zadatog tipa, ili null ako tip nije podrzan.
     *
     * @param documentType
     */
    public ResultSet getDocuments(int documentType) throws SQLException {
        if (!DocumentFilter.getInstance().isDocTypeSupported(documentType))
            return null;
        Statement statement = connection.createStatement();
        // Reached only for a type DocumentFilter supports. It then returns every document of that
        // type within the allowed scopes.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + DOCUMENT + " WHERE DocumentTypeID=" + documentType + " " + DocumentFilter.getInstance().toSQLDocumentScope("AND") + " ;");
        return rs;
    }

    /**
     * Vraca JoinDocument relaciju.
     *
     * @param documentID id dokumenta
     */
    public ResultSet getJoinDocumentRelations(int documentID) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns raw link rows only. getJoinDocumentRelationsBeans adds the joined documents'
        // columns.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_JOIN_DOCUMENT + " WHERE OriginalDocumentID=" + documentID + ";");
        return rs;
    }

    public ResultSet getJoinDocumentRelationsBeans(int documentID) throws SQLException {
        Statement statement = connection.createStatement();
        // The LEFT JOIN keeps a link whose joined document is missing, with the Document columns
        // null. Unlike getJoinDocuments, no DocumentFilter clause is applied.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_JOIN_DOCUMENT + " LEFT JOIN " + DOCUMENT + " ON (JoinDocumentID=Document.ID) WHERE OriginalDocumentID=" + documentID + ";");
        return rs;
    }

    /**
     * Vraca veze zadate verzije akta u oba smera; za obrnuti smer DestinationActPart je '0'.
     */
    public ResultSet getDocumentRelationsForAct(int actVersionID) throws SQLException {
        // Builds a two-way relation list for an act version, matching both at version and at act
        // level. The first SELECT finds relations whose source is this version or this version's
        // act. The second finds relations whose destination is this version or act, and swaps the
        // column pairs. In every row, the first two columns are therefore the queried side and the
        // next two the related side. Every incoming row carries '0' in place of
        // DestinationActPart.
        Statement statement = connection.createStatement();
        logger.debug(
                "SELECT " +
                    RELATION_ACT_PART + ".SourceAct, " +
                    RELATION_ACT_PART + ".SourceActVersion, " + 
                    RELATION_ACT_PART + ".DestinationAct, " + 
                    RELATION_ACT_PART + ".DestinationActVersion, " +
                    RELATION_ACT_PART + ".DestinationActPart " +
                "FROM " + ACT_VERSION + " " + 
                    "LEFT JOIN " + RELATION_ACT_PART + " " + 
                        "ON (" + ACT_VERSION + ".DocumentID=" + RELATION_ACT_PART + ".SourceActVersion " +
                            "OR " + RELATION_ACT_PART + ".SourceAct=" + ACT_VERSION + ".ActID) " +
                "WHERE " + ACT_VERSION + ".DocumentID=" + actVersionID + " " +
                    "UNION " +
                "SELECT " + 
                    RELATION_ACT_PART + ".DestinationAct, " +
                    RELATION_ACT_PART + ".DestinationActVersion, " +
                    RELATION_ACT_PART + ".SourceAct, " + 
                    RELATION_ACT_PART + ".SourceActVersion, " +
                    "'0' " +
                "FROM " + ACT_VERSION + " " + 
                    "LEFT JOIN " + RELATION_ACT_PART + " " + 
                        "ON (" + ACT_VERSION + ".DocumentID=" + RELATION_ACT_PART + ".DestinationActVersion " +
                            "OR " + RELATION_ACT_PART + ".DestinationAct=" + ACT_VERSION+ ".ActID) " +
                "WHERE " + ACT_VERSION + ".DocumentID=" + actVersionID + ";");
        // UNION removes duplicate rows, so a relation matched both through the version and through
        // the act appears once. Because of the LEFT JOIN, a version with no relations yields one
        // row of nulls, and an unknown actVersionID yields no rows.
        return statement.executeQuery (
                "SELECT " + 
                    RELATION_ACT_PART + ".SourceAct, " + 
                    RELATION_ACT_PART + ".SourceActVersion, " + 
                    RELATION_ACT_PART + ".DestinationAct, " + 
                    RELATION_ACT_PART + ".DestinationActVersion, " +
                    RELATION_ACT_PART + ".DestinationActPart " +
                "FROM " + ACT_VERSION + " " +
                    "LEFT JOIN " + RELATION_ACT_PART + " " +
                        "ON (" + ACT_VERSION + ".DocumentID=" + RELATION_ACT_PART + ".SourceActVersion " +
                            "OR " + RELATION_ACT_PART + ".SourceAct=" + ACT_VERSION + ".ActID) " +
                "WHERE " + ACT_VERSION + ".DocumentID=" + actVersionID + " " +
                    "UNION " +
                "SELECT " +
                    RELATION_ACT_PART + ".DestinationAct, " +
                    RELATION_ACT_PART + ".DestinationActVersion, " +
                    RELATION_ACT_PART + ".SourceAct, " + 
                    RELATION_ACT_PART + ".SourceActVersion, " +
                    "'0' " +
                "FROM " + ACT_VERSION + " " +
                    "LEFT JOIN " + RELATION_ACT_PART + " " + 
                        "ON (" + ACT_VERSION + ".DocumentID=" + RELATION_ACT_PART + ".DestinationActVersion " +
                            "OR " + RELATION_ACT_PART + ".DestinationAct=" + ACT_VERSION + ".ActID) " +
                "WHERE " + ACT_VERSION + ".DocumentID=" + actVersionID + ";");
    }

    /**
     * Vraca veze zadatog dokumenta u oba smera; za obrnuti smer DestinationActPart je '0'.
     */
    public ResultSet getDocumentRelationsForOthers(int sourceID) throws SQLException {
        // Same two-way shape as getDocumentRelationsForAct, but matching only on version IDs and
        // reading RelationActPart directly. Relations recorded at act level are not seen, and a
        // document with no relations gives no rows at all.
        Statement statement = connection.createStatement();
        logger.debug(
                "SELECT " + 
                    RELATION_ACT_PART + ".SourceAct, " + 
                    RELATION_ACT_PART + ".SourceActVersion, " + 
                    RELATION_ACT_PART + ".DestinationAct, " + 
                    RELATION_ACT_PART + ".DestinationActVersion, " +
                    RELATION_ACT_PART + ".DestinationActPart " +
                "FROM " + RELATION_ACT_PART + " " +
                    "WHERE " + RELATION_ACT_PART + ".SourceActVersion=" + sourceID + " " +
                    "UNION " +
                "SELECT " + 
                    RELATION_ACT_PART + ".DestinationAct, " +
                    RELATION_ACT_PART + ".DestinationActVersion, " +
                    RELATION_ACT_PART + ".SourceAct, " + 
                    RELATION_ACT_PART + ".SourceActVersion, " +
                    "'0' " +
                "FROM " + RELATION_ACT_PART + " " +
                    "WHERE " + RELATION_ACT_PART +".DestinationActVersion=" + sourceID + ";");
        return statement.executeQuery (
                "SELECT " + 
                    RELATION_ACT_PART + ".SourceAct, " + 
                    RELATION_ACT_PART + ".SourceActVersion, " + 
                    RELATION_ACT_PART + ".DestinationAct, " + 
                    RELATION_ACT_PART + ".DestinationActVersion, " +
                    RELATION_ACT_PART + ".DestinationActPart " +
                "FROM " + RELATION_ACT_PART + " " +
                    "WHERE " + RELATION_ACT_PART + ".SourceActVersion=" + sourceID + " " +
                    "UNION " +
                "SELECT " + 
                    RELATION_ACT_PART + ".DestinationAct, " +
                    RELATION_ACT_PART + ".DestinationActVersion, " +
                    RELATION_ACT_PART + ".SourceAct, " + 
                    RELATION_ACT_PART + ".SourceActVersion, " +
                    "'0' " +
                "FROM " + RELATION_ACT_PART + " " +
                    "WHERE " + RELATION_ACT_PART +".DestinationActVersion=" + sourceID + ";");
    }
    
    /**
     * Vraca veze zadatog dokumenta (i njegovog akta) u oba smera; za obrnuti smer DestinationActPart je '0'.
     */
    public ResultSet getDocumentRelations(int sourceID) throws SQLException {
        // Starts from Document rather than ActVersion, so any document can be queried. The LEFT
        // JOIN to ActVersion supplies an ActID only for act versions, which lets act-level
        // relations match for those. Other documents match at version level only, because
        // ActVersion.ActID is null for them.
        Statement statement = connection.createStatement();
        logger.debug(
                "SELECT " + 
                    RELATION_ACT_PART + ".SourceAct, " + 
                    RELATION_ACT_PART + ".SourceActVersion, " + 
                    RELATION_ACT_PART + ".DestinationAct, " + 
                    RELATION_ACT_PART + ".DestinationActVersion, " +
                    RELATION_ACT_PART + ".DestinationActPart " +
                "FROM " + DOCUMENT + " " + 
                    "LEFT JOIN " + ACT_VERSION + " " +
                        "ON (" + DOCUMENT + ".ID=" + ACT_VERSION + ".DocumentID) " +
                    "LEFT JOIN " + RELATION_ACT_PART + " " + 
                        "ON (" + DOCUMENT + ".ID=" + RELATION_ACT_PART + ".SourceActVersion " +
                            "OR " + RELATION_ACT_PART + ".SourceAct=" + ACT_VERSION + ".ActID) " +
                "WHERE " + DOCUMENT + ".ID=" + sourceID + " " + 
                    "UNION " + 
                "SELECT " + 
                    RELATION_ACT_PART + ".DestinationAct, " +
                    RELATION_ACT_PART + ".DestinationActVersion, " +
                    RELATION_ACT_PART + ".SourceAct, " + 
                    RELATION_ACT_PART + ".SourceActVersion, " +
                    "'0' " +
                "FROM " + DOCUMENT + " " + 
                    "LEFT JOIN " + ACT_VERSION + " " + 
                        "ON (" + DOCUMENT + ".ID=" + ACT_VERSION + ".DocumentID) " +
                    "LEFT JOIN " + RELATION_ACT_PART + " " + 
                        "ON (" + DOCUMENT + ".ID=" + RELATION_ACT_PART + ".DestinationActVersion " +
                            "OR " + RELATION_ACT_PART + ".DestinationAct=" + ACT_VERSION + ".ActID) " +
                "WHERE " + DOCUMENT + ".ID=" + sourceID + ";");
        return statement.executeQuery (
                "SELECT " + 
                    RELATION_ACT_PART + ".SourceAct, " + 
                    RELATION_ACT_PART + ".SourceActVersion, " + 
                    RELATION_ACT_PART + ".DestinationAct, " + 
                    RELATION_ACT_PART + ".DestinationActVersion, " +
                    RELATION_ACT_PART + ".DestinationActPart " +
                "FROM " + DOCUMENT + " " + 
                    "LEFT JOIN " + ACT_VERSION + " " +
                        "ON (" + DOCUMENT + ".ID=" + ACT_VERSION + ".DocumentID) " +
                    "LEFT JOIN " + RELATION_ACT_PART + " " + 
                        "ON (" + DOCUMENT + ".ID=" + RELATION_ACT_PART + ".SourceActVersion " +
                            "OR " + RELATION_ACT_PART + ".SourceAct=" + ACT_VERSION + ".ActID) " +
                "WHERE " + DOCUMENT + ".ID=" + sourceID + " " + 
                    "UNION " + 
                "SELECT " + 
                    RELATION_ACT_PART + ".DestinationAct, " +
                    RELATION_ACT_PART + ".DestinationActVersion, " +
                    RELATION_ACT_PART + ".SourceAct, " + 
                    RELATION_ACT_PART + ".SourceActVersion, " +
                    "'0' " +
                "FROM " + DOCUMENT + " " + 
                    "LEFT JOIN " + ACT_VERSION + " " + 
                        "ON (" + DOCUMENT + ".ID=" + ACT_VERSION + ".DocumentID) " +
                    "LEFT JOIN " + RELATION_ACT_PART + " " + 
                        "ON (" + DOCUMENT + ".ID=" + RELATION_ACT_PART + ".DestinationActVersion " +
                            "OR " + RELATION_ACT_PART + ".DestinationAct=" + ACT_VERSION + ".ActID) " +
                "WHERE " + DOCUMENT + ".ID=" + sourceID + ";");
    }

    /**
     * Vraca informaciju o dokumentima koji se vezuju za zadati original.
     *
     * @param documentID
     */
    public ResultSet getExtensionDocumentRelations(int documentID) throws SQLException {
        Statement statement = connection.createStatement();
        // Ordered by ExtensionOrder, so extension parts come back in their stored sequence.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_EXTENSION_DOCUMENT + " WHERE ParentDocumentID=" + documentID + " ORDER BY ExtensionOrder;");
        return rs;
    }

    /**
     * Same as getExtensionDocumentRelations, but reads RelationExtensionAuxDocument and matches
     * auxDocumentID against its ParentDocumentID.
     */
    public ResultSet getExtensionAuxDocumentRelations(int auxDocumentID) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_EXTENSION_AUXDOCUMENT + " WHERE ParentDocumentID=" + auxDocumentID + " ORDER BY ExtensionOrder;");
        return rs;
    }

    /**
     * Act-level lookup that returns relations whose SourceAct is actID, whichever version recorded
     * them.
     */
    public ResultSet getDocumentRelationsByAct(int actID) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + RELATION_ACT_PART + " WHERE SourceAct=" + actID + ";");
        return rs;
    }

    /**
     * Vraca sve redove iz tabele DocumentType sortirane po ID-ju.
     */
    public ResultSet getDocumentType() throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + DOCUMENT_TYPE + " ORDER BY ID;");
        return rs;
    }

    /**
     * Vraca documentType po zadatom ID-ju.
     *
     * @param id id tabele
     */
    public ResultSet getDocumentType(int id) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + DOCUMENT_TYPE + " WHERE ID=" + id + ";");
        return rs;
    }

    /**
     * Vraca ponder documentType po zadatom ID-ju.
     *
     * @param documentType
     */
    public int getDocumentTypePonder(int documentType) throws SQLException {
        // Returns 0 both for a type that DocumentFilter rejects and for an unknown type, so
        // callers cannot tell the two apart. A ponder of 0 also matches nothing in the BITAND
        // tests used elsewhere, because BITAND(x,0) is 0.
        if (!DocumentFilter.getInstance().isDocTypeSupported(documentType))
            return 0;
        Statement statement = connection.createStatement();
        try {
            ResultSet rs = statement.executeQuery("SELECT * FROM " + DOCUMENT_TYPE + " WHERE ID=" + documentType + " ;");
            if (!rs.next())
                return 0;
            return rs.getInt("Ponder");
        } finally {
            statement.close();
        }
    }

    /**
     * Vraca dokument po zadatom id-ju.
     *
     * @param id id dokumenta
     */
    public ResultSet getDocument(int id) throws SQLException {
        // Looks the id up in Document and AuxDocument together, which needs both SELECTs to give
        // compatible column lists for the UNION. If that query throws for any reason, the stack
        // trace is printed and only Document is queried. An exception from the second attempt
        // reaches the caller.
        Statement statement = connection.createStatement();
        ResultSet rs = null;
        try {
            logger.debug("SELECT * FROM " + DOCUMENT + " WHERE ID=" + id + "" +
                         "UNION SELECT * FROM " + AUXDOCUMENT + " WHERE ID=" + id + ";");
            rs = statement.executeQuery("SELECT * FROM " + DOCUMENT + " WHERE ID=" + id + "" +
                                        "UNION SELECT * FROM " + AUXDOCUMENT + " WHERE ID=" + id + ";");
        } catch (Exception e) {
            e.printStackTrace();
            logger.debug("Exception " + e.getMessage() + "Trying ... SELECT * FROM " + DOCUMENT + " WHERE ID=" + id + ";");
            rs = statement.executeQuery("SELECT * FROM " + DOCUMENT + " WHERE ID=" + id + ";");
        }
        return rs;
    }

    /**
     * Vraca listu holdera koji nemaju roditelje (nalaze se u korenu stabla).
     *
     * @throws SQLException sql exception
     */
    public ResultSet getMainHolders() throws SQLException {
        Statement statement = connection.createStatement();
        // A root holder is one that never appears as ChildHolderID in HolderTree. DocumentFilter's
        // bind-to-type clause then narrows the roots to allowed types, and they are ordered by
        // Sort.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + HOLDER + " WHERE " + HOLDER + ".ID NOT IN (SELECT ChildHolderID FROM " + HOLDER_TREE + ") " + DocumentFilter.getInstance().toSQLBindToDocType("AND", HOLDER) + "ORDER BY Sort;");
        return rs;
    }

    /**
     * Vraca parent-a ukoliko postoji za zadati id child-a.
     *
     * @param childID id child-a
     */
    public ResultSet getParentHolder(int childID) throws SQLException {
        Statement statement = connection.createStatement();
        // The WHERE test on HolderTree.ChildHolderID discards holders without a tree row, so the
        // LEFT JOIN works as an inner join. A root holder yields no rows.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + HOLDER + " LEFT JOIN " + HOLDER_TREE + " ON (Holder.ID=HolderTree.ParentHolderID) WHERE " + HOLDER_TREE + ".ChildHolderID=" + childID + " " + DocumentFilter.getInstance().toSQLBindToDocType("AND", HOLDER) + " ORDER BY Sort;");
        return rs;
    }

    /**
     * Vraca child-ove za zadati id parenta.
     *
     * @param id id parenta
     */
    public ResultSet getSubHolders(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns direct children only. Deeper levels need repeated calls with each child's ID.
        ResultSet rs = statement.executeQuery("SELECT Holder.* " + "FROM " + HOLDER_TREE + " JOIN " + HOLDER + " " + "ON ( " + HOLDER + ".ID=" + HOLDER_TREE + ".ChildHolderID ) " + "WHERE " + HOLDER_TREE + ".ParentHolderID=" + id + " " + DocumentFilter.getInstance().toSQLBindToDocType("AND", HOLDER) + " ORDER BY Sort;");
        return rs;
    }

    /**
     * Vraca parent-a ukoliko postoji za zadati id child-a.
     *
     * @param childID id child-a
     */
    public ResultSet getParentColumn(int childID) throws SQLException {
        Statement statement = connection.createStatement();
        // The same parent lookup as getParentHolder, applied to Column and ColumnTree with the
        // column bind-to-type filter.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + COLUMN + " LEFT JOIN " + COLUMN_TREE + " ON (Column.ID=ColumnTree.ParentColumnID) WHERE " + COLUMN_TREE + ".ChildColumnID=" + childID + " " + DocumentFilter.getInstance().toSQLBindToDocType("AND", COLUMN) + " ORDER BY Sort;");
        return rs;
    }

    /**
     * Vraca parent-a ukoliko postoji za zadati id child-a.
     *
     * @param childID id child-a
     */
    public ResultSet getParentNegotiationChapter(int childID) throws SQLException {
        Statement statement = connection.createStatement();
        // No DocumentFilter clause is applied to chapters, unlike the holder and column lookups.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + NEGOTIATION_CHAPTER + " LEFT JOIN " + NEGOTIATION_CHAPTER_TREE + " ON (NegotiationChapter.ID=NegotiationChapterTree.ParentChapterID) WHERE " + NEGOTIATION_CHAPTER_TREE + ".ChildChapterID=" + childID + " ORDER BY Sort;");
        return rs;
    }

    /**
     * Vraca child-ove za zadati id parenta.
     *
     * @param id id parenta
     */
    public ResultSet getSubColumns(int id) throws SQLException {        
        Statement statement = connection.createStatement();
        // Returns direct child columns ordered by Sort, filtered by the column bind-to-type
        // clause.
        ResultSet rs = statement.executeQuery("SELECT " + COLUMN + ".* " +
                "FROM " + COLUMN_TREE + " JOIN " + COLUMN + " " + 
                "ON ( " + COLUMN + ".ID=" + COLUMN_TREE + ".ChildColumnID ) " + 
                "WHERE " + COLUMN_TREE + ".ParentColumnID=" + id + " " + 
                DocumentFilter.getInstance().toSQLBindToDocType("AND", COLUMN) + " ORDER BY Sort;");
        return rs;
    }

    /**
     * Vraca child-ove za zadati id parenta.
     *
     * @param id id parenta
     */
    public ResultSet getSubNegotiationChapters(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns direct child chapters ordered by Sort, with no DocumentFilter clause.
        ResultSet rs = statement.executeQuery("SELECT " + NEGOTIATION_CHAPTER + ".* " + "FROM " + NEGOTIATION_CHAPTER_TREE + " JOIN " + NEGOTIATION_CHAPTER + " " + "ON (" + NEGOTIATION_CHAPTER + ".ID=" + NEGOTIATION_CHAPTER_TREE + ".ChildChapterID) " + "WHERE " + NEGOTIATION_CHAPTER_TREE + ".ParentChapterID=" + id + " ORDER BY Sort;");
        return rs;
    }

    /**
     * Vraca listu join document-a koji zavise od ownerID.
     *
     * @param ownerID id
     */
    public ResultSet getJoinDocuments(int ownerID) throws SQLException {
        Statement statement = connection.createStatement();
        logger.debug("SELECT * " + "FROM " + JOIN_DOCUMENT + " " + "JOIN " + DOCUMENT + " ON (" + DOCUMENT + ".ID=" + JOIN_DOCUMENT + ".JoinDocumentID) " + "WHERE " + JOIN_DOCUMENT + ".OriginalDocumentID='" + ownerID + "' " + DocumentFilter.getInstance().toSQLDocumentType("AND") + ";");
        // The inner JOIN with Document drops join links whose document is missing.
        // DocumentFilter's type clause removes joined documents of unsupported types.
        ResultSet rs = statement.executeQuery("SELECT * " + "FROM " + JOIN_DOCUMENT + " " + "JOIN " + DOCUMENT + " ON (" + DOCUMENT + ".ID=" + JOIN_DOCUMENT + ".JoinDocumentID) " + "WHERE " + JOIN_DOCUMENT + ".OriginalDocumentID=" + ownerID + " " + DocumentFilter.getInstance().toSQLDocumentType("AND") + ";");
        return rs;
    }

    /**
     * Vraca sve dokumente tipa OfficialAdvice
     */
    public ResultSet getOfficialAdvice() throws SQLException {
        Statement statement = connection.createStatement();
        // Takes only OfficialAdvice rows whose document has DocumentTypeID 10000.
        // getCustomsOfficialAdvice reads the same table for 12000.
        ResultSet rs = statement.executeQuery("SELECT OfficialAdvice.DocumentID, OfficialAdvice.Number, Document.Title, Document.ListStyle FROM " + OFFICIAL_ADVICE + " JOIN " + DOCUMENT + " ON ( DocumentID = ID ) " + "WHERE (DocumentTypeID=10000) " + "ORDER BY Title ;");
        return rs;
    }

    /**
     * Vraca OfficialAdvice preko zadatog id-ja.
     *
     * @param id id
     */
    public ResultSet getOfficialAdvice(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // Matches on DocumentID without a type test, so the customs variant with type 12000 is
        // also found by ID here.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + OFFICIAL_ADVICE + " JOIN " + DOCUMENT + " ON (DocumentID=ID) WHERE DocumentID=" + id + ";");
        return rs;
    }
    
        /**
     * Vraca sve dokumente tipa CustomsOfficialAdvice
     */
    public ResultSet getCustomsOfficialAdvice() throws SQLException {
        Statement statement = connection.createStatement();
        // Returns the same four columns as getOfficialAdvice(), differing only in the type value
        // in WHERE.
        ResultSet rs = statement.executeQuery("SELECT OfficialAdvice.DocumentID, OfficialAdvice.Number, Document.Title, Document.ListStyle FROM " + OFFICIAL_ADVICE + " JOIN " + DOCUMENT + " ON ( DocumentID = ID ) " + "WHERE (DocumentTypeID=12000) " + "ORDER BY Title ;");
        return rs;
    }

    /**
     * Vraca sve dokumente tipa LawPractice
     */
    public ResultSet getLawPractice() throws SQLException {
        Statement statement = connection.createStatement();
        // No type filter: every LawPractice row joined with its Document, ordered by Title.
        ResultSet rs = statement.executeQuery("SELECT LawPractice.DocumentID, LawPractice.Number, Document.Title, Document.ListStyle FROM " + LAW_PRACTICE + " JOIN " + DOCUMENT + " ON ( DocumentID = ID ) ORDER BY Title;");
        return rs;
    }
    
    
        /**
     * Vraca sve dokumente tipa InternationalLawPractice
     */
    public ResultSet getInternationalLawPractice() throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT InternationalLawPractice.DocumentID, InternationalLawPractice.Number, Document.Title, Document.ListStyle FROM " + INTERNATIONAL_LAW_PRACTICE + " JOIN " + DOCUMENT + " ON ( DocumentID = ID ) ORDER BY Title;");
        return rs;
    }

    /**
     * Vraca LawPractice preko zadatog id-ja.
     *
     * @param id id
     */
    public ResultSet getLawPractice(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // The WHERE on DocumentID drops documents that have no LawPractice row, so an ID outside
        // LawPractice gives an empty result.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + DOCUMENT + " LEFT JOIN " + LAW_PRACTICE + " ON (DocumentID=ID) WHERE DocumentID=" + id + ";");
        return rs;
    }
    
    
        /**
     * Vraca InternationalLawPractice preko zadatog id-ja.
     *
     * @param id id
     */
    public ResultSet getInternationalLawPractice(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // Same pattern as getLawPractice(int), over the InternationalLawPractice table.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + DOCUMENT + " LEFT JOIN " + INTERNATIONAL_LAW_PRACTICE + " ON (DocumentID=ID) WHERE DocumentID=" + id + ";");
        return rs;
    }

    /**
     * Vraca sve Model-e
     */
    public ResultSet getModel() throws SQLException {
        Statement statement = connection.createStatement();
        // Matches DocumentTypeID 25000 only, with no DocumentFilter check and no ordering.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + DOCUMENT + " WHERE DocumentTypeID=25000");
        return rs;
    }

    /**
     * Vraca Model preko zadatog id-ja.
     *
     * @param id id
     */
    public ResultSet getModel(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // Reads Document by ID without checking the type, so any document ID returns its row.
        // getSpecialPacket, getEuropeLaw and getPattern by ID behave the same way.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + DOCUMENT + " WHERE ID=" + id + ";");
        return rs;
    }

    /**
     * Vraca AuxDocument preko zadatog id-ja.
     *
     * @param id
     */
    public ResultSet getAuxDocument(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // Reads AuxDocument only. getDocument searches Document and AuxDocument together.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + AUXDOCUMENT + " WHERE ID=" + id + ";");
        return rs;
    }
    /**
     * Vraca sve SpecialPacket dokumente.
     */
    public ResultSet getSpecialPacket() throws SQLException {
        Statement statement = connection.createStatement();
        // Returns every Document row with DocumentTypeID 999999900, unordered.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + DOCUMENT + " WHERE DocumentTypeID=999999900");
        return rs;
    }

    /**
     * Vraca SpecialPacket preko zadatog id-ja.
     *
     * @param id
     */
    public ResultSet getSpecialPacket(int id) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + DOCUMENT + " WHERE ID=" + id + ";");
        return rs;
    }

    /**
     * Vraca sve EUROPELAW dokumente
     */
    public ResultSet getEuropeLaw() throws SQLException {
        Statement statement = connection.createStatement();
        // Returns every Document row with DocumentTypeID 30000, unordered.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + DOCUMENT + " WHERE DocumentTypeID=30000");
        return rs;
    }

    /**
     * Vraca EUROPELAW preko zadatog id-ja.
     *
     * @param id
     */
    public ResultSet getEuropeLaw(int id) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + DOCUMENT + " WHERE ID=" + id + ";");
        return rs;
    }
    
    /**
     * Vraca sve Pattern dokumente
     */
    public ResultSet getPattern() throws SQLException {
        Statement statement = connection.createStatement();
        // Returns every Document row with DocumentTypeID 95000, unordered.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + DOCUMENT + " WHERE DocumentTypeID=95000");
        return rs;
    }

    /**
     * Vraca Pattern preko zadatog id-ja.
     *
     * @param id
     */
    public ResultSet getPattern(int id) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + DOCUMENT + " WHERE ID=" + id + ";");
        return rs;
    }

    /**
     * Vraca sve tarife.
     */
    public ResultSet getTariff() throws SQLException {
        Statement statement = connection.createStatement();
        // Ordered oldest first by CreationDate. Unlike getTariff(int), it does not join Document.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + TARIFF + " ORDER BY CreationDate;");
        return rs;
    }

    /**
     * Vraca tarifu preko id-ja
     *
     * @param id id
     */
    public ResultSet getTariff(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // The inner join returns nothing when the tariff's document is missing.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + TARIFF + " JOIN " + DOCUMENT + " ON (DocumentID=ID) WHERE DocumentID=" + id + ";");
        return rs;
    }

    /**
     * Vraca ePress objekte tipova 40000, 45000 i 50000
     */
    public ResultSet getEPress() throws SQLException {
        Statement statement = connection.createStatement();
        // Limited to the three listed types and sorted by type, then PublishingDate ascending.
        // getEPressPanelInit puts these types in Magazine 3, and the sibling methods below differ
        // only in their type lists.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + EPRESS + " JOIN " + DOCUMENT + " ON ( DocumentID=ID ) " + "WHERE (DocumentTypeID=40000 " + "OR DocumentTypeID=45000 "+ "OR DocumentTypeID=50000) "+ "ORDER BY DocumentTypeID, PublishingDate ;");
        return rs;
    }
        /**
     * Vraca ePress objekte tipova 55000, 60000 i 65000
     */
    public ResultSet getBudgetInstructor() throws SQLException {
        Statement statement = connection.createStatement();
        // Types 55000, 60000 and 65000, which getEPressPanelInit puts in Magazine 5.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + EPRESS + " JOIN " + DOCUMENT + " ON ( DocumentID=ID ) " + "WHERE (DocumentTypeID=55000 " + "OR DocumentTypeID=60000 "+ "OR DocumentTypeID=65000) "+ "ORDER BY DocumentTypeID, PublishingDate ;");
        return rs;
    }      
        
    /**
     * Vraca ePress objekte tipova 70000, 75000 i 80000
     */
    public ResultSet getTaxInstructor() throws SQLException {
        Statement statement = connection.createStatement();
        // Types 70000, 75000 and 80000, which getEPressPanelInit puts in Magazine 6.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + EPRESS + " JOIN " + DOCUMENT + " ON ( DocumentID=ID ) " + "WHERE (DocumentTypeID=70000 " + "OR DocumentTypeID=75000 "+ "OR DocumentTypeID=80000) "+ "ORDER BY DocumentTypeID, PublishingDate ;");
        return rs;
    }      
    /**
     * Vraca ePress objekte tipova 38000 i 39000
     */
    public ResultSet getLegalInstructor() throws SQLException {
        Statement statement = connection.createStatement();
        // Types 38000 and 39000, which getEPressPanelInit puts in Magazine 2.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + EPRESS + " JOIN " + DOCUMENT + " ON ( DocumentID=ID ) " + "WHERE (DocumentTypeID=38000 " + "OR DocumentTypeID=39000) "+ "ORDER BY DocumentTypeID, PublishingDate ;");
        return rs;
    }  
            /**
     * Vraca ePress objekte tipova 85000 i 86000
     */
    public ResultSet getCustomsInstructor() throws SQLException {
        Statement statement = connection.createStatement();
        // Types 85000 and 86000, which getEPressPanelInit puts in Magazine 7.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + EPRESS + " JOIN " + DOCUMENT + " ON ( DocumentID=ID ) " + "WHERE (DocumentTypeID=85000 " + "OR DocumentTypeID=86000) "+ "ORDER BY DocumentTypeID, PublishingDate ;");
        return rs;
    }      
        /**
     * Vraca ePress objekte tipova 90000 i 91000
     */
    public ResultSet getFinancialInstructor() throws SQLException {
        Statement statement = connection.createStatement();
        // Types 90000 and 91000, which getEPressPanelInit puts in Magazine 8.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + EPRESS + " JOIN " + DOCUMENT + " ON ( DocumentID=ID ) " + "WHERE (DocumentTypeID=90000 " + "OR DocumentTypeID=91000) "+ "ORDER BY DocumentTypeID, PublishingDate ;");
        return rs;
    }

    
    /**
     * Same shape as getEPress() for types 51000 and 52000, which getEPressPanelInit puts in
     * Magazine 4.
     */
    public ResultSet getConstitutionCourtInformer() throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + EPRESS + " JOIN " + DOCUMENT + " ON ( DocumentID=ID ) " + "WHERE (DocumentTypeID=51000 " + "OR DocumentTypeID=52000) "+ "ORDER BY DocumentTypeID, PublishingDate ;");
        return rs;
    }  
    
    /**
     * Type 37000 only, which getEPressPanelInit puts in Magazine 1.
     */
    public ResultSet getParagrafInfo() throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + EPRESS + " JOIN " + DOCUMENT + " ON ( DocumentID=ID ) " + "WHERE (DocumentTypeID=37000) "+ "ORDER BY DocumentTypeID, PublishingDate ;");
        return rs;
    }  

    /**
     * Vraca ePress objekat preko zadatog id-ja.
     *
     * @param id
     */
    public ResultSet getEPress(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // The inner join means an article whose Document row is missing gives an empty result.
        ResultSet rs = statement.executeQuery("SELECT * FROM " + EPRESS + " JOIN " + DOCUMENT + " ON (DocumentID=ID) WHERE DocumentID=" + id + ";");
        return rs;
    }

    /**
     * Vraca podatke o izlaznom dokumentu (datum, broj, tip) za dati dokument.
     *
     * @param documentID id dokumenta
     */
    public ResultSet getPublisherByDocument(int documentID) throws SQLException {
        Statement statement = connection.createStatement();
        // The inner joins mean that a document with no publisher link, or a link to a missing
        // publisher or type, gives no rows. A document that appeared in several issues gives one
        // row per issue.
        ResultSet rs = statement.executeQuery("SELECT Publisher.Date PublisherDate, Publisher.Number PublisherNumber, PublisherType.Name PublisherTypeName, PublisherType.PublisherGroup PublisherTypePublisherGroup FROM " + DOCUMENT + " JOIN " + RELATION_PUBLISHER_DOCUMENT + " ON ( Document.ID = RelationPublisherDocument.DocumentID ) JOIN " + PUBLISHER + " ON ( RelationPublisherDocument.PublisherID = Publisher.ID ) JOIN " + PUBLISHER_TYPE + " ON ( Publisher.PublisherTypeID = PublisherType.ID ) WHERE Document.ID=" + documentID + ";");
        return rs;
    }

    /**
     * Vraca holder-e za dati dokument.
     *
     * @param documentID id dokumenta
     */
    public ResultSet getHolderByDocument(int documentID) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns one row per linked holder, ordered by the holder's Sort.
        ResultSet rs = statement.executeQuery("SELECT Holder.Name HolderName, Holder.ID HolderID FROM " + DOCUMENT + " JOIN " + RELATION_HOLDER_DOCUMENT + " ON ( Document.ID = " + RELATION_HOLDER_DOCUMENT + ".DocumentID ) JOIN " + HOLDER + " ON ( " + RELATION_HOLDER_DOCUMENT + ".HolderID = Holder.ID ) WHERE Document.ID=" + documentID + " ORDER BY Holder.Sort;");
        return rs;
    }
 
    /**
     * Returns the Date of each type-5 publisher that carries the document, but only when the
     * document is also linked to holder 300058 or 200002; otherwise the result is empty. The join
     * on DocumentID pairs every publisher link with every matching holder link, so a document
     * linked to both holders returns each date twice.
     */
    public ResultSet getHolderForPublisherRSByDocument(int documentID) throws SQLException{
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery(
                 "SELECT Publisher.Date FROM "+
                    RELATION_PUBLISHER_DOCUMENT+" JOIN "+
                    RELATION_HOLDER_DOCUMENT+" ON ( "+
                    RELATION_HOLDER_DOCUMENT+".DocumentID = "+
                    RELATION_PUBLISHER_DOCUMENT+".DocumentID ) JOIN "+
                    PUBLISHER+" ON ( "+
                    RELATION_PUBLISHER_DOCUMENT+".PublisherID = Publisher.ID ) "+
                 " WHERE "+
                    RELATION_PUBLISHER_DOCUMENT+".DocumentID="+documentID+" AND "+
                    "("+RELATION_HOLDER_DOCUMENT+".HolderID="+300058+" OR "+
                    RELATION_HOLDER_DOCUMENT+".HolderID="+200002+") AND "+
                    PUBLISHER+".PublisherTypeID="+5+";");
        return rs;
    }

    /**
     * Vraca naziv tipa akta za dati akt.
     *
     * @param actID id akta
     */
    public ResultSet getActTypeByAct(int actID) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns only the act type's title. The inner join gives no row when the act or its type
        // is missing.
        ResultSet rs = statement.executeQuery("SELECT ActType.Title ActTypeTitle FROM " + ACT + " JOIN " + ACT_TYPE + " ON ( Act.ActTypeID = ActType.ID ) WHERE Act.ID = " + actID + " ;");
        return rs;
    }

    /**
     * Vraca autore zadatog ePress clanka za dati tip dokumenta i tip autora.
     * Ako upit ne uspe, za redovne autore pokusava upit bez tipa autora.
     *
     * @param ePressID
     * @param documentType
     * @param type
     */
    public ResultSet getAuthor(int ePressID, int documentType, int type) throws SQLException {
        // Both masks are applied with BITAND: the author's BindToDocumentType against the ponder
        // of documentType from DocumentTypeCache, and the link's AuthorType against type. Example:
        // a ponder of 4 with BindToDocumentType 6 gives 4, which passes, while AuthorType 1 with
        // type 2 gives 0, which fails.
        Statement statement = connection.createStatement();
        ResultSet rs = null;
        try {
            rs =  statement.executeQuery(
                 "SELECT "+
                    AUTHOR+".* "+
                 "FROM "+
                    RELATION_EPRESS_AUTHOR+" "+
                 "LEFT JOIN "+
                    AUTHOR+" ON ("+
                    RELATION_EPRESS_AUTHOR+".AuthorID="+AUTHOR+".ID) "+
                 "WHERE "+
                    "EPressID="+ePressID+" AND "+
                    "(BITAND(BindToDocumentType,"+DocumentTypeCache.getInstance().getDocumentTypeBean(documentType).getPonder()+") >0) AND "+
                    "(BITAND("+RELATION_EPRESS_AUTHOR+".AuthorType,"+type+") >0) ;");
        } catch (Exception e) {
            // Any exception from the first query leads here. The fallback drops the AuthorType
            // test and runs only for the two regular type constants. For any other type, rs stays
            // null and the method returns null.
            logger.debug("Get Author exception :: "+e.getMessage()+" trying with old query ...");
            if (type==RelationEPressAuthorBean.AUTHOR_TYPE_REGULLAR || type==RelationEPressAuthorBean.AUTHOR_TYPE_REGULLAR_OR_CORRECTURE)
            {
                rs =  statement.executeQuery(
                     "SELECT "+
                        AUTHOR+".* "+
                     "FROM "+
                        RELATION_EPRESS_AUTHOR+" "+
                     "LEFT JOIN "+
                        AUTHOR+" ON ("+
                        RELATION_EPRESS_AUTHOR+".AuthorID="+AUTHOR+".ID) "+
                     "WHERE "+
                        "EPressID="+ePressID+" AND "+
                        "(BITAND(BindToDocumentType,"+DocumentTypeCache.getInstance().getDocumentTypeBean(documentType).getPonder()+") >0) ;");
            }
        }
    return rs;
    }

    /**
     * Vraca sve autore vezane za zadati tip dokumenta.
     * Ako upit ne uspe, koristi upit bez tipa autora (AuthorType = 1).
     *
     * @param bindToDocumentType
     */
    public ResultSet getAllAuthors(int bindToDocumentType) throws SQLException {
        // The LEFT JOIN with RelationEPressAuthor supplies AuthorType. An author therefore appears
        // once per link row, or once with a null AuthorType if it has no links.
        Statement statement = connection.createStatement();
        ResultSet rs ;
        try {
            rs = statement.executeQuery("SELECT "+
                        "Name,"+
                        "ID,"+
                        "AuthorType "+
                     "FROM "+
                        AUTHOR+" "+
                    "LEFT JOIN "+
                        RELATION_EPRESS_AUTHOR+" ON ("+
                        AUTHOR+".ID="+RELATION_EPRESS_AUTHOR+".AuthorID)"+
                    "WHERE "+
                        "BITAND( BindtoDocumentType,  "+bindToDocumentType+") > 0  "+
                    "ORDER BY Name ;");
            } catch (Exception e){
                // The fallback reads Author alone and reports every matching author with
                // AuthorType 1, keeping the same three column labels as the first query.
                rs = statement.executeQuery(
                     "SELECT "+
                        "Name,"+
                        "ID,1 as AuthorType "+                        
                     "FROM "+                        
                        AUTHOR+" "+                    
                    "WHERE "+
                        "BITAND( BindtoDocumentType,  "+bindToDocumentType+") > 0  "+
                    "ORDER BY Name ;");
            }
            return rs;
    }

    /**
     * Vraca verzije nadredjenih akata cije se vazenje preklapa sa zadatom verzijom akta.
     *
     * @param documentID
     */
    public ResultSet getHierarchySuper(int documentID) throws SQLException {
        // Finds versions of superior acts whose validity overlaps the given version T. An end date
        // that is NULL or 0001-01-01 counts as open-ended. The six OR clauses cover these cases:
        // both versions open; the superior open and starting before T ends; T open and starting by
        // the superior's end; T starting inside the superior; T ending inside the superior; the
        // superior starting inside T.
        Statement statement = connection.createStatement();
        logger.debug("SELECT Document.ID, Document.Title, Document.ListStyle,  Document.SubTitle, Document.DocumentScopeID, ActVersion.ActID ActID, ActVersion.VersionStartDate, ActVersion.VersionEndDate, ActType.Sort, PublisherType.Mnemonic, Publisher.Number, Publisher.Date " +
                "FROM ActVersion AS T JOIN RelationHierarchy ON ( RelationHierarchy.SubActID = T.ActID ) " +
                "LEFT JOIN ActVersion ON ( ActVersion.ActID = RelationHierarchy.SuperActID ) " +
                "LEFT JOIN Document ON ( Document.ID = ActVersion.DocumentID )  " +
                "LEFT JOIN Act ON ( ActVersion.ActID = Act.ID )  " +
                "LEFT JOIN ActType ON ( Act.ActTypeID = ActType.ID )  " +
                "LEFT JOIN RelationPublisherDocument ON ( ActVersion.DocumentID = RelationPublisherDocument.DocumentID )  " +
                "LEFT JOIN Publisher ON ( RelationPublisherDocument.PublisherID = Publisher.ID )  " +
                "LEFT JOIN PublisherType ON ( Publisher.PublisherTypeID = PublisherType.ID ) " +
                "WHERE T.DocumentID = " + documentID + " AND " +
                " ( ( ( ActVersion.VersionEndDate IS NULL OR ActVersion.VersionEndDate = '0001-01-01' ) AND ( T.VersionEndDate IS NULL OR T.VersionEndDate = '0001-01-01' ) ) OR" +
                " ( ( ActVersion.VersionEndDate IS NULL OR ActVersion.VersionEndDate = '0001-01-01' ) AND ActVersion.VersionStartDate < T.VersionEndDate ) OR" +
                " ( ( T.VersionEndDate IS NULL OR T.VersionEndDate = '0001-01-01' )  AND T.VersionStartDate <= ActVersion.VersionEndDate ) OR" +
                " ( ActVersion.VersionStartDate <= T.VersionStartDate AND T.VersionStartDate < ActVersion.VersionEndDate ) OR" +
                " ( ActVersion.VersionStartDate < T.VersionEndDate AND T.VersionEndDate <= ActVersion.VersionEndDate ) OR" +
                " ( T.VersionStartDate <= ActVersion.VersionStartDate AND ActVersion.VersionStartDate < T.VersionEndDate ))" +
                " ORDER BY ActVersion.ActID, ActVersion.VersionStartDate ;");
        // Example: T runs from day 10 to day 50 and a superior version runs from day 30 with no
        // end. The second clause matches because 30 is before 50. A superior version running from
        // day 0 to day 10 matches no clause, so versions that only touch at a boundary are
        // excluded.
        return statement.executeQuery("SELECT Document.ID, Document.Title, Document.ListStyle,  Document.SubTitle, Document.DocumentScopeID, ActVersion.ActID ActID, ActVersion.VersionStartDate, ActVersion.VersionEndDate, ActType.Sort, PublisherType.Mnemonic, Publisher.Number, Publisher.Date " +
                "FROM ActVersion AS T JOIN RelationHierarchy ON ( RelationHierarchy.SubActID = T.ActID ) " +
                "LEFT JOIN ActVersion ON ( ActVersion.ActID = RelationHierarchy.SuperActID ) " +
                "LEFT JOIN Document ON ( Document.ID = ActVersion.DocumentID )  " +
                "LEFT JOIN Act ON ( ActVersion.ActID = Act.ID )  " +
                "LEFT JOIN ActType ON ( Act.ActTypeID = ActType.ID )  " +
                "LEFT JOIN RelationPublisherDocument ON ( ActVersion.DocumentID = RelationPublisherDocument.DocumentID )  " +
                "LEFT JOIN Publisher ON ( RelationPublisherDocument.PublisherID = Publisher.ID )  " +
                "LEFT JOIN PublisherType ON ( Publisher.PublisherTypeID = PublisherType.ID ) " +
                "WHERE T.DocumentID = " + documentID + " AND " +
                " ( ( ( ActVersion.VersionEndDate IS NULL OR ActVersion.VersionEndDate = '0001-01-01' ) AND ( T.VersionEndDate IS NULL OR T.VersionEndDate = '0001-01-01' ) ) OR" +
                " ( ( ActVersion.VersionEndDate IS NULL OR ActVersion.VersionEndDate = '0001-01-01' ) AND ActVersion.VersionStartDate < T.VersionEndDate ) OR" +
                " ( ( T.VersionEndDate IS NULL OR T.VersionEndDate = '0001-01-01' )  AND T.VersionStartDate <= ActVersion.VersionEndDate ) OR" +
                " ( ActVersion.VersionStartDate <= T.VersionStartDate AND T.VersionStartDate < ActVersion.VersionEndDate ) OR" +
                " ( ActVersion.VersionStartDate < T.VersionEndDate AND T.VersionEndDate <= ActVersion.VersionEndDate ) OR" +
                " ( T.VersionStartDate <= ActVersion.VersionStartDate AND ActVersion.VersionStartDate < T.VersionEndDate ))" +
                " ORDER BY ActVersion.ActID, ActVersion.VersionStartDate ;");
    }

    /**
     * Vraca String komentar datog dokumenta.
     *
     * @param docID id dokumenta
     */
    public String getUserComment(int docID) throws SQLException {
        // Comments are kept per operating-system account: the user.name system property is
        // compared with the quoted "USER" column. The method returns null when this user has no
        // comment on the document.
        Statement statement = connection.createStatement();
        try {
            ResultSet rs = statement.executeQuery("SELECT CommentText FROM " + USER_COMMENT + " WHERE \"USER\"='" + sqlUserName() + "' AND DocumentID=" + docID + ";");
            if (!rs.next())
                return null;
            return rs.getString("CommentText");
        } finally {
            statement.close();
        }
    }

    /**
     * Returns the user.name system property with each single quote doubled, for use inside a
     * quoted SQL literal.
     */
    private static String sqlUserName() {
        return System.getProperty("user.name").replace("'", "''");
    }

    /**
     * Add/Update komentar za dati dokument.
     *
     * @param text tekst komentara
     * @param docID id dokumenta
     */
    public int setUserComment(String text, int docID) throws SQLException {
        // Reads first, then inserts or updates, and returns the row count (1 when a row was
        // written). The text is bound as a parameter, so quotes inside a comment are stored as
        // typed.
        Statement statement = connection.createStatement();
        boolean found;
        try {
            ResultSet rs = statement.executeQuery("SELECT CommentText FROM " + USER_COMMENT + " WHERE \"USER\"='" + sqlUserName() + "' AND DocumentID=" + docID + ";");
            found = rs.next();
        } finally {
            statement.close();
        }
        if (!found) {
            PreparedStatement insert = connection.prepareStatement("INSERT INTO " + USER_COMMENT + " (User,DocumentID,CommentText) VALUES (?, ?, ?) ;");
            try {
                insert.setString(1, System.getProperty("user.name"));
                insert.setInt(2, docID);
                insert.setString(3, text);
                return insert.executeUpdate();
            } finally {
                insert.close();
            }
        } else {
            PreparedStatement update = connection.prepareStatement("UPDATE " + USER_COMMENT + " SET CommentText=? WHERE \"USER\"=? AND DocumentID=? ;");
            try {
                update.setString(1, text);
                update.setString(2, System.getProperty("user.name"));
                update.setInt(3, docID);
                return update.executeUpdate();
            } finally {
                update.close();
            }
        }
    }

    /**
     * Vraca verzije akata kojima je ukinut zadati akt.
     *
     * @param actID id akta
     */
    public ResultSet getEndingActVersions(int actID) throws SQLException {
        Statement statement = connection.createStatement();
        // The LEFT JOIN keeps an ending link whose version document is missing, giving null Title
        // and SubTitle.
        ResultSet rs = statement.executeQuery("SELECT "+DOCUMENT+".Title, "+DOCUMENT+".SubTitle FROM "+RELATION_ENDED_ACT+" LEFT JOIN "+DOCUMENT+" ON ("+RELATION_ENDED_ACT+".ActVersionID="+DOCUMENT+".ID) WHERE EndedActID="+actID+";");
        return rs;
    }
    
    /**
     * Lists the documents related to a version in either direction, for display as tree nodes,
     * keeping only related documents of type 5000 or documents without a Document row. Outgoing
     * rows describe the destination version. Incoming rows describe the source version and are
     * taken only when DestinationActPart is '0'. NodeYear and Date come from the publisher's date
     * when there is one, and from PackagePublishingDate otherwise.
     */
    public ResultSet getDocumentsRelationsForActNodeOthers(int documentID,boolean sortByTime) throws SQLException {
        Statement statement = connection.createStatement();
        String sort="";
        // With sortByTime the order becomes NodeYear DESC, Date DESC, Title, ActPart DESC,
        // VersionStartDate DESC. Without it, titles are sorted directly within each year.
        if (sortByTime) sort=" Date DESC, ";
        logger.debug("SELECT COALESCE(YEAR(Publisher.Date),YEAR("+DOCUMENT+".PackagePublishingDate)) NodeYear, COALESCE(Publisher.Date,"+DOCUMENT+".PackagePublishingDate) Date,"+RELATION_ACT_PART+".DestinationActVersion ID, "+DOCUMENT+".ListStyle, "+DOCUMENT+".DocumentTypeID, "+DOCUMENT+".Title, "+DOCUMENT+".SubTitle, "+DOCUMENT+".DocumentScopeID, VersionEndDate, CASEWHEN("+RELATION_ACT_PART+".DestinationAct=0,"+ACT_VERSION+".ActID,"+RELATION_ACT_PART+".DestinationAct ) ActID, VersionStartDate, "+ACT_VERSION+".VersionInUseDate inUseDate, "+ACT_VERSION+".VersionInUseDate1 inUseDate1, "+ACT_VERSION+".VersionInUseDate2 inUseDate2, "+ACT_VERSION+".VersionInUseDate3 inUseDate3,  "+
                       RELATION_ACT_PART+".DestinationActPart ActPart  "+
                         "FROM "+RELATION_ACT_PART+" " +
                         " LEFT JOIN "+DOCUMENT+" ON ("+RELATION_ACT_PART+".DestinationActVersion="+DOCUMENT+".ID)"+
                         " LEFT JOIN "+ACT_VERSION+" ON ("+ACT_VERSION+".DocumentID="+RELATION_ACT_PART+".DestinationActVersion)"+
                         " LEFT JOIN "+RELATION_PUBLISHER_DOCUMENT+" ON ("+DOCUMENT+".ID="+RELATION_PUBLISHER_DOCUMENT+".DocumentID)"+
                         " LEFT JOIN "+PUBLISHER+" ON ("+RELATION_PUBLISHER_DOCUMENT+".PublisherID="+PUBLISHER+".ID)"+
                     "WHERE "+RELATION_ACT_PART+".SourceActVersion = " + documentID + "  AND ("+DOCUMENT+".DocumentTypeID IS NULL OR "+DOCUMENT+".DocumentTypeID="+5000+")"+
                    "UNION "+
                    "SELECT COALESCE(YEAR(Publisher.Date),YEAR("+DOCUMENT+".PackagePublishingDate)) NodeYear, COALESCE(Publisher.Date,"+DOCUMENT+".PackagePublishingDate) Date,"+
                           RELATION_ACT_PART+".SourceActVersion ID, "+DOCUMENT+".ListStyle, "+DOCUMENT+".DocumentTypeID, "+DOCUMENT+".Title,"+
                           " "+DOCUMENT+".SubTitle, "+DOCUMENT+".DocumentScopeID, VersionEndDate, CASEWHEN( "+RELATION_ACT_PART+".SourceAct=0,"+ACT_VERSION+".ActID,"+RELATION_ACT_PART+".SourceAct) ActID, VersionStartDate,"+
                           " "+ACT_VERSION+".VersionInUseDate inUseDate, "+ACT_VERSION+".VersionInUseDate1 inUseDate1, "+ACT_VERSION+".VersionInUseDate2 inUseDate2, "+ACT_VERSION+".VersionInUseDate3 inUseDate3,  "+
                           RELATION_ACT_PART+".DestinationActPart ActPart "+
                    "FROM "+RELATION_ACT_PART+" "+                         
                    "LEFT JOIN "+DOCUMENT+" ON ("+RELATION_ACT_PART+".SourceActVersion="+DOCUMENT+".ID) "+
                    "LEFT JOIN "+ACT_VERSION+" ON ("+ACT_VERSION+".DocumentID="+RELATION_ACT_PART+".SourceActVersion) "+
                    "LEFT JOIN "+RELATION_PUBLISHER_DOCUMENT+" ON ("+DOCUMENT+".ID="+RELATION_PUBLISHER_DOCUMENT+".DocumentID) "+
                    "LEFT JOIN "+PUBLISHER+" ON ("+RELATION_PUBLISHER_DOCUMENT+".PublisherID="+PUBLISHER+".ID)"+
                    "WHERE "+RELATION_ACT_PART+".DestinationActVersion = " + documentID + " AND "+RELATION_ACT_PART+".DestinationActPart='0' AND ("+DOCUMENT+".DocumentTypeID IS NULL OR "+DOCUMENT+".DocumentTypeID="+5000+") "+
                    "ORDER BY NodeYear DESC, "+sort+" "+DOCUMENT+".Title, ActPart DESC, VersionStartDate DESC;"); 
        // CASEWHEN takes ActID from the version's own ActID when the relation stored 0 for the
        // act; for example, DestinationAct 0 on version 120 of act 7 gives ActID 7. The WHERE test
        // accepts a NULL DocumentTypeID, so relations to versions without a Document row still
        // appear.
        return statement.executeQuery("SELECT COALESCE(YEAR(Publisher.Date),YEAR("+DOCUMENT+".PackagePublishingDate)) NodeYear, COALESCE(Publisher.Date,"+DOCUMENT+".PackagePublishingDate) Date,"+RELATION_ACT_PART+".DestinationActVersion ID, "+DOCUMENT+".ListStyle, "+DOCUMENT+".DocumentTypeID, "+DOCUMENT+".Title, "+DOCUMENT+".SubTitle, "+DOCUMENT+".DocumentScopeID, VersionEndDate, CASEWHEN("+RELATION_ACT_PART+".DestinationAct=0,"+ACT_VERSION+".ActID,"+RELATION_ACT_PART+".DestinationAct ) ActID, VersionStartDate, "+ACT_VERSION+".VersionInUseDate inUseDate, "+ACT_VERSION+".VersionInUseDate1 inUseDate1, "+ACT_VERSION+".VersionInUseDate2 inUseDate2, "+ACT_VERSION+".VersionInUseDate3 inUseDate3,  "+
                       RELATION_ACT_PART+".DestinationActPart ActPart  "+
                         "FROM "+RELATION_ACT_PART+" " +
                         " LEFT JOIN "+DOCUMENT+" ON ("+RELATION_ACT_PART+".DestinationActVersion="+DOCUMENT+".ID)"+
                         " LEFT JOIN "+ACT_VERSION+" ON ("+ACT_VERSION+".DocumentID="+RELATION_ACT_PART+".DestinationActVersion)"+
                         " LEFT JOIN "+RELATION_PUBLISHER_DOCUMENT+" ON ("+DOCUMENT+".ID="+RELATION_PUBLISHER_DOCUMENT+".DocumentID)"+
                         " LEFT JOIN "+PUBLISHER+" ON ("+RELATION_PUBLISHER_DOCUMENT+".PublisherID="+PUBLISHER+".ID)"+
                     "WHERE "+RELATION_ACT_PART+".SourceActVersion = " + documentID + "  AND ("+DOCUMENT+".DocumentTypeID IS NULL OR "+DOCUMENT+".DocumentTypeID="+5000+") "+
                    "UNION "+
                    "SELECT COALESCE(YEAR(Publisher.Date),YEAR("+DOCUMENT+".PackagePublishingDate)) NodeYear, COALESCE(Publisher.Date,"+DOCUMENT+".PackagePublishingDate) Date,"+
                           RELATION_ACT_PART+".SourceActVersion ID, "+DOCUMENT+".ListStyle, "+DOCUMENT+".DocumentTypeID, "+DOCUMENT+".Title,"+
                           " "+DOCUMENT+".SubTitle, "+DOCUMENT+".DocumentScopeID, VersionEndDate, CASEWHEN( "+RELATION_ACT_PART+".SourceAct=0,"+ACT_VERSION+".ActID,"+RELATION_ACT_PART+".SourceAct) ActID, VersionStartDate,"+
                           " "+ACT_VERSION+".VersionInUseDate inUseDate, "+ACT_VERSION+".VersionInUseDate1 inUseDate1, "+ACT_VERSION+".VersionInUseDate2 inUseDate2, "+ACT_VERSION+".VersionInUseDate3 inUseDate3,  "+
                           RELATION_ACT_PART+".DestinationActPart ActPart "+
                    "FROM "+RELATION_ACT_PART+" "+                         
                    "LEFT JOIN "+DOCUMENT+" ON ("+RELATION_ACT_PART+".SourceActVersion="+DOCUMENT+".ID) "+
                    "LEFT JOIN "+ACT_VERSION+" ON ("+ACT_VERSION+".DocumentID="+RELATION_ACT_PART+".SourceActVersion) "+
                    "LEFT JOIN "+RELATION_PUBLISHER_DOCUMENT+" ON ("+DOCUMENT+".ID="+RELATION_PUBLISHER_DOCUMENT+".DocumentID) "+
                    "LEFT JOIN "+PUBLISHER+" ON ("+RELATION_PUBLISHER_DOCUMENT+".PublisherID="+PUBLISHER+".ID)"+
                    "WHERE "+RELATION_ACT_PART+".DestinationActVersion = " + documentID + " AND "+RELATION_ACT_PART+".DestinationActPart='0' AND ("+DOCUMENT+".DocumentTypeID IS NULL OR "+DOCUMENT+".DocumentTypeID="+5000+") "+
                    "ORDER BY NodeYear DESC, "+sort+" "+DOCUMENT+".Title, ActPart DESC, VersionStartDate DESC;"); 
    }
    
    /**
     * Works like getDocumentsRelationsForActNodeOthers but also expands act-level links. Parts one
     * and three join ActVersion on the act ID, which returns a row for each version of the related
     * act. Parts two and four match the related version directly. Every part requires the joined
     * Document to have type 5000, so rows from unmatched joins are dropped, and the final order
     * leaves out VersionStartDate.
     */
    public ResultSet getDocumentsRelationsForActNodeModels(int documentID, boolean sortByTime) throws SQLException {
        Statement statement = connection.createStatement();
        String sort="";
        if (sortByTime) sort=" Date DESC, ";
        logger.debug("SELECT COALESCE(YEAR(Publisher.Date),YEAR("+DOCUMENT+".PackagePublishingDate)) NodeYear, COALESCE(Publisher.Date,"+DOCUMENT+".PackagePublishingDate) Date,"+RELATION_ACT_PART+".DestinationActVersion ID, "+DOCUMENT+".ListStyle, "+DOCUMENT+".DocumentTypeID, "+DOCUMENT+".Title, "+DOCUMENT+".SubTitle, "+DOCUMENT+".DocumentScopeID, VersionEndDate,  "+RELATION_ACT_PART+".DestinationAct ActID, VersionStartDate, "+ACT_VERSION+".VersionInUseDate inUseDate, "+ACT_VERSION+".VersionInUseDate1 inUseDate1, "+ACT_VERSION+".VersionInUseDate2 inUseDate2, "+ACT_VERSION+".VersionInUseDate3 inUseDate3,  "+
                       RELATION_ACT_PART+".DestinationActPart ActPart  "+
                         "FROM "+RELATION_ACT_PART+" " +
                         " LEFT JOIN "+ACT_VERSION+" ON ("+ACT_VERSION+".ActID="+RELATION_ACT_PART+".DestinationAct)"+
                         " LEFT JOIN "+DOCUMENT+" ON ("+DOCUMENT+".ID="+ACT_VERSION+".DocumentID)"+
                         " LEFT JOIN "+RELATION_PUBLISHER_DOCUMENT+" ON ("+ACT_VERSION+".DocumentID="+RELATION_PUBLISHER_DOCUMENT+".DocumentID)"+
                         " LEFT JOIN "+PUBLISHER+" ON ("+RELATION_PUBLISHER_DOCUMENT+".PublisherID="+PUBLISHER+".ID)"+
                     " WHERE "+RELATION_ACT_PART+".SourceActVersion = " + documentID + "  AND "+DOCUMENT+".DocumentTypeID="+5000+
                    " UNION SELECT COALESCE(YEAR(Publisher.Date),YEAR("+DOCUMENT+".PackagePublishingDate)) NodeYear, COALESCE(Publisher.Date,"+DOCUMENT+".PackagePublishingDate) Date,"+
                           " "+RELATION_ACT_PART+".DestinationActVersion ID, "+DOCUMENT+".ListStyle, "+DOCUMENT+".DocumentTypeID, "+DOCUMENT+".Title, "+DOCUMENT+".SubTitle, "+DOCUMENT+".DocumentScopeID,"+
                           " VersionEndDate,  "+RELATION_ACT_PART+".DestinationAct ActID, VersionStartDate, "+ACT_VERSION+".VersionInUseDate inUseDate, "+ACT_VERSION+".VersionInUseDate1 inUseDate1,"+
                           " "+ACT_VERSION+".VersionInUseDate2 inUseDate2, "+ACT_VERSION+".VersionInUseDate3 inUseDate3,  "+RELATION_ACT_PART+".DestinationActPart ActPart "+                           
                         " FROM "+RELATION_ACT_PART+"  LEFT JOIN "+DOCUMENT+" ON ("+DOCUMENT+".ID="+RELATION_ACT_PART+".DestinationActVersion) LEFT JOIN "+ACT_VERSION+"  ON ("+DOCUMENT+".ID="+ACT_VERSION+".DocumentID)"+
                         " LEFT JOIN "+RELATION_PUBLISHER_DOCUMENT+" ON ("+ACT_VERSION+".DocumentID="+RELATION_PUBLISHER_DOCUMENT+".DocumentID) LEFT JOIN "+PUBLISHER+" ON ("+RELATION_PUBLISHER_DOCUMENT+".PublisherID="+PUBLISHER+".ID)"+
                    " WHERE "+RELATION_ACT_PART+".SourceActVersion = " + documentID + "  AND "+DOCUMENT+".DocumentTypeID="+5000+
                    " UNION SELECT COALESCE(YEAR(Publisher.Date),YEAR("+DOCUMENT+".PackagePublishingDate)) NodeYear, COALESCE(Publisher.Date,"+DOCUMENT+".PackagePublishingDate) Date,"+
                           " "+RELATION_ACT_PART+".SourceActVersion ID, "+DOCUMENT+".ListStyle, "+DOCUMENT+".DocumentTypeID, "+DOCUMENT+".Title, "+DOCUMENT+".SubTitle, "+DOCUMENT+".DocumentScopeID,"+
                           " VersionEndDate,  "+RELATION_ACT_PART+".SourceAct ActID, VersionStartDate, "+ACT_VERSION+".VersionInUseDate inUseDate, "+ACT_VERSION+".VersionInUseDate1 inUseDate1,"+
                           " "+ACT_VERSION+".VersionInUseDate2 inUseDate2, "+ACT_VERSION+".VersionInUseDate3 inUseDate3,  "+RELATION_ACT_PART+".DestinationActPart ActPart "+                           
                         " FROM "+RELATION_ACT_PART+" LEFT JOIN "+ACT_VERSION+" ON ("+ACT_VERSION+".ActID="+RELATION_ACT_PART+".SourceAct)"+ 
                         " LEFT JOIN "+DOCUMENT+" ON ("+DOCUMENT+".ID="+ACT_VERSION+".DocumentID)"+
                         " LEFT JOIN "+RELATION_PUBLISHER_DOCUMENT+" ON ("+ACT_VERSION+".DocumentID="+RELATION_PUBLISHER_DOCUMENT+".DocumentID) LEFT JOIN "+PUBLISHER+" ON ("+RELATION_PUBLISHER_DOCUMENT+".PublisherID="+PUBLISHER+".ID)"+
                    " WHERE "+RELATION_ACT_PART+".DestinationActVersion = " + documentID + " AND "+RELATION_ACT_PART+".DestinationActPart='0'  AND "+DOCUMENT+".DocumentTypeID="+5000+
                    " UNION SELECT COALESCE(YEAR(Publisher.Date),YEAR("+DOCUMENT+".PackagePublishingDate)) NodeYear, COALESCE(Publisher.Date,"+DOCUMENT+".PackagePublishingDate) Date,"+
                           " "+RELATION_ACT_PART+".SourceActVersion ID, "+DOCUMENT+".ListStyle, "+DOCUMENT+".DocumentTypeID, "+DOCUMENT+".Title, "+DOCUMENT+".SubTitle, "+DOCUMENT+".DocumentScopeID,"+
                           " VersionEndDate,  "+RELATION_ACT_PART+".SourceAct ActID, VersionStartDate, "+ACT_VERSION+".VersionInUseDate inUseDate, "+ACT_VERSION+".VersionInUseDate1 inUseDate1,"+
                           " "+ACT_VERSION+".VersionInUseDate2 inUseDate2, "+ACT_VERSION+".VersionInUseDate3 inUseDate3,  "+RELATION_ACT_PART+".DestinationActPart ActPart "+                           
                         " FROM "+RELATION_ACT_PART+"  LEFT JOIN "+DOCUMENT+" ON ("+DOCUMENT+".ID="+RELATION_ACT_PART+".SourceActVersion) LEFT JOIN "+ACT_VERSION+"  ON ("+DOCUMENT+".ID="+ACT_VERSION+".DocumentID)"+
                         " LEFT JOIN "+RELATION_PUBLISHER_DOCUMENT+" ON ("+ACT_VERSION+".DocumentID="+RELATION_PUBLISHER_DOCUMENT+".DocumentID) LEFT JOIN "+PUBLISHER+" ON ("+RELATION_PUBLISHER_DOCUMENT+".PublisherID="+PUBLISHER+".ID)"+
                    " WHERE "+RELATION_ACT_PART+".DestinationActVersion = " + documentID + " AND "+RELATION_ACT_PART+".DestinationActPart='0'  AND "+DOCUMENT+".DocumentTypeID="+5000+
                    " ORDER BY NodeYear DESC, "+sort+" "+DOCUMENT+".Title, ActPart DESC;");
        // UNION merges identical rows, which occur when the act-level and version-level parts
        // reach the same version of the same relation.
        return statement.executeQuery("SELECT COALESCE(YEAR(Publisher.Date),YEAR("+DOCUMENT+".PackagePublishingDate)) NodeYear, COALESCE(Publisher.Date,"+DOCUMENT+".PackagePublishingDate) Date,"+RELATION_ACT_PART+".DestinationActVersion ID, "+DOCUMENT+".ListStyle, "+DOCUMENT+".DocumentTypeID, "+DOCUMENT+".Title, "+DOCUMENT+".SubTitle, "+DOCUMENT+".DocumentScopeID, VersionEndDate,  "+RELATION_ACT_PART+".DestinationAct ActID, VersionStartDate, "+ACT_VERSION+".VersionInUseDate inUseDate, "+ACT_VERSION+".VersionInUseDate1 inUseDate1, "+ACT_VERSION+".VersionInUseDate2 inUseDate2, "+ACT_VERSION+".VersionInUseDate3 inUseDate3,  "+
                       RELATION_ACT_PART+".DestinationActPart ActPart  "+
                         "FROM "+RELATION_ACT_PART+" " +
                         " LEFT JOIN "+ACT_VERSION+" ON ("+ACT_VERSION+".ActID="+RELATION_ACT_PART+".DestinationAct)"+
                         " LEFT JOIN "+DOCUMENT+" ON ("+DOCUMENT+".ID="+ACT_VERSION+".DocumentID)"+
                         " LEFT JOIN "+RELATION_PUBLISHER_DOCUMENT+" ON ("+ACT_VERSION+".DocumentID="+RELATION_PUBLISHER_DOCUMENT+".DocumentID)"+
                         " LEFT JOIN "+PUBLISHER+" ON ("+RELATION_PUBLISHER_DOCUMENT+".PublisherID="+PUBLISHER+".ID)"+
                     " WHERE "+RELATION_ACT_PART+".SourceActVersion = " + documentID + "  AND "+DOCUMENT+".DocumentTypeID="+5000+
                    " UNION SELECT COALESCE(YEAR(Publisher.Date),YEAR("+DOCUMENT+".PackagePublishingDate)) NodeYear, COALESCE(Publisher.Date,"+DOCUMENT+".PackagePublishingDate) Date,"+
                           " "+RELATION_ACT_PART+".DestinationActVersion ID, "+DOCUMENT+".ListStyle, "+DOCUMENT+".DocumentTypeID, "+DOCUMENT+".Title, "+DOCUMENT+".SubTitle, "+DOCUMENT+".DocumentScopeID,"+
                           " VersionEndDate,  "+RELATION_ACT_PART+".DestinationAct ActID, VersionStartDate, "+ACT_VERSION+".VersionInUseDate inUseDate, "+ACT_VERSION+".VersionInUseDate1 inUseDate1,"+
                           " "+ACT_VERSION+".VersionInUseDate2 inUseDate2, "+ACT_VERSION+".VersionInUseDate3 inUseDate3,  "+RELATION_ACT_PART+".DestinationActPart ActPart "+                           
                         " FROM "+RELATION_ACT_PART+"  LEFT JOIN "+DOCUMENT+" ON ("+DOCUMENT+".ID="+RELATION_ACT_PART+".DestinationActVersion) LEFT JOIN "+ACT_VERSION+"  ON ("+DOCUMENT+".ID="+ACT_VERSION+".DocumentID)"+
                         " LEFT JOIN "+RELATION_PUBLISHER_DOCUMENT+" ON ("+ACT_VERSION+".DocumentID="+RELATION_PUBLISHER_DOCUMENT+".DocumentID) LEFT JOIN "+PUBLISHER+" ON ("+RELATION_PUBLISHER_DOCUMENT+".PublisherID="+PUBLISHER+".ID)"+
                    " WHERE "+RELATION_ACT_PART+".SourceActVersion = " + documentID + "  AND "+DOCUMENT+".DocumentTypeID="+5000+
                    " UNION SELECT COALESCE(YEAR(Publisher.Date),YEAR("+DOCUMENT+".PackagePublishingDate)) NodeYear, COALESCE(Publisher.Date,"+DOCUMENT+".PackagePublishingDate) Date,"+
                           " "+RELATION_ACT_PART+".SourceActVersion ID, "+DOCUMENT+".ListStyle, "+DOCUMENT+".DocumentTypeID, "+DOCUMENT+".Title, "+DOCUMENT+".SubTitle, "+DOCUMENT+".DocumentScopeID,"+
                           " VersionEndDate,  "+RELATION_ACT_PART+".SourceAct ActID, VersionStartDate, "+ACT_VERSION+".VersionInUseDate inUseDate, "+ACT_VERSION+".VersionInUseDate1 inUseDate1,"+
                           " "+ACT_VERSION+".VersionInUseDate2 inUseDate2, "+ACT_VERSION+".VersionInUseDate3 inUseDate3,  "+RELATION_ACT_PART+".DestinationActPart ActPart "+                           
                         " FROM "+RELATION_ACT_PART+" LEFT JOIN "+ACT_VERSION+" ON ("+ACT_VERSION+".ActID="+RELATION_ACT_PART+".SourceAct)"+ 
                         " LEFT JOIN "+DOCUMENT+" ON ("+DOCUMENT+".ID="+ACT_VERSION+".DocumentID)"+
                         " LEFT JOIN "+RELATION_PUBLISHER_DOCUMENT+" ON ("+ACT_VERSION+".DocumentID="+RELATION_PUBLISHER_DOCUMENT+".DocumentID) LEFT JOIN "+PUBLISHER+" ON ("+RELATION_PUBLISHER_DOCUMENT+".PublisherID="+PUBLISHER+".ID)"+
                    " WHERE "+RELATION_ACT_PART+".DestinationActVersion = " + documentID + " AND "+RELATION_ACT_PART+".DestinationActPart='0'  AND "+DOCUMENT+".DocumentTypeID="+5000+
                    " UNION SELECT COALESCE(YEAR(Publisher.Date),YEAR("+DOCUMENT+".PackagePublishingDate)) NodeYear, COALESCE(Publisher.Date,"+DOCUMENT+".PackagePublishingDate) Date,"+
                           " "+RELATION_ACT_PART+".SourceActVersion ID, "+DOCUMENT+".ListStyle, "+DOCUMENT+".DocumentTypeID, "+DOCUMENT+".Title, "+DOCUMENT+".SubTitle, "+DOCUMENT+".DocumentScopeID,"+
                           " VersionEndDate,  "+RELATION_ACT_PART+".SourceAct ActID, VersionStartDate, "+ACT_VERSION+".VersionInUseDate inUseDate, "+ACT_VERSION+".VersionInUseDate1 inUseDate1,"+
                           " "+ACT_VERSION+".VersionInUseDate2 inUseDate2, "+ACT_VERSION+".VersionInUseDate3 inUseDate3,  "+RELATION_ACT_PART+".DestinationActPart ActPart "+                           
                         " FROM "+RELATION_ACT_PART+"  LEFT JOIN "+DOCUMENT+" ON ("+DOCUMENT+".ID="+RELATION_ACT_PART+".SourceActVersion) LEFT JOIN "+ACT_VERSION+"  ON ("+DOCUMENT+".ID="+ACT_VERSION+".DocumentID)"+
                         " LEFT JOIN "+RELATION_PUBLISHER_DOCUMENT+" ON ("+ACT_VERSION+".DocumentID="+RELATION_PUBLISHER_DOCUMENT+".DocumentID) LEFT JOIN "+PUBLISHER+" ON ("+RELATION_PUBLISHER_DOCUMENT+".PublisherID="+PUBLISHER+".ID)"+
                    " WHERE "+RELATION_ACT_PART+".DestinationActVersion = " + documentID + " AND "+RELATION_ACT_PART+".DestinationActPart='0'  AND "+DOCUMENT+".DocumentTypeID="+5000+
                    " ORDER BY NodeYear DESC, "+sort+" "+DOCUMENT+".Title, ActPart DESC;");
    } 
    
    /**
     * Brisanje relationActPart za dati dokument.
     *
     * @param docID id dokumenta
     */
    public int deleteRelationActPartDocument(int docID) throws SQLException {
        Statement statement = connection.createStatement();
        // Removes relations on both sides of the document and returns the number of rows deleted.
        // Rows that name the document only through its act are not touched.
        return statement.executeUpdate("DELETE FROM " + RELATION_ACT_PART + " WHERE SourceActVersion=" + docID + " OR DestinationActVersion=" + docID + ";");
    }

    /**
     * Vraca datum izlaska paketa, ili tekuci datum ako nije poznat.
     *
     * @param version - verzija paketa
     */
    public Date getPackageDate(int version) {
        // Every failure case returns the current time instead of null: no row, a NULL PackageDate,
        // or an SQLException. When a row exists, the value returned is the java.sql.Date produced
        // by getDate.
        try {
            Statement statement = connection.createStatement();
            try {
                ResultSet rs = statement.executeQuery("SELECT PackageDate FROM " + PACKAGE + " WHERE Version=" + version + " LIMIT 1;");
                if (!rs.next() || rs.getDate("PackageDate") == null) {
                    return new java.util.Date();
                } else {
                    return rs.getDate("PackageDate");
                }
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            return new java.util.Date();
        }
    }

    /**
     * Pravi novi zapis za azurirani dokument, artikal ili vest.
     *
     * @param docID - ID dokumenta
     * @param downloadTime -kada je preuzet
     * @param packageDate - datum paketa
     */
    public int insertUpdatedDocument(int docID, java.util.Date downloadTime, java.util.Date packageDate) {
        // Deletes the document's earlier entry before inserting, so through this method
        // RelationUpdateList holds one row per document. Both dates are formatted by
        // DateUtility.format and written as quoted literals, and the user is the OS account name.
        // On SQLException the method logs and returns 0, and the delete may already have been
        // applied.
        try {
            Statement statement = connection.createStatement();
            try {
                statement.executeUpdate("DELETE FROM " + REALTION_UPDATE_LIST + " WHERE DocumentID=" + docID + " ;");
            } finally {
                statement.close();
            }
            statement = connection.createStatement();
            try {
                int affected = statement.executeUpdate("INSERT INTO " + REALTION_UPDATE_LIST + " (DocumentID,DownloadTime,User,PackageDate) VALUES(" + docID + ", '" + DateUtility.format(downloadTime) + "', '" + sqlUserName() + "', '" + DateUtility.format(packageDate) + "' );");
                return affected;
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            logger.warn("Insert Updated Document Exception" + e.getMessage());
            return 0;
        }
    }

    /**
     * Appends to RelationUpdateHistory without deleting anything, so every download of a document
     * leaves its own row. Returns 1 on success and 0 on SQLException, which is both logged and
     * printed.
     */
    public int insertUpdateHistoryDocument(int docID, java.util.Date downloadTime) {
        try {
            Statement statement = connection.createStatement();
            int affected = statement.executeUpdate("INSERT INTO RelationUpdateHistory (DocumentID,DownloadTime, User) VALUES(" + docID + ", '" + DateUtility.format(downloadTime) + "', '" + sqlUserName() + "');");
            return affected;
        } catch (SQLException e) {
            logger.warn("Insert Update History Document Exception DocID=" + docID + " :: " + e.getMessage());
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Postavlja bold bit (2) u ListStyle datog dokumenta.
     *
     * @param docID - ID dokumenta koji je azuriran
     */
    public int setBoldListStyle(int docID) {
        // BITOR sets the value-2 bit and keeps the other bits, so ListStyle 5 becomes 7 and 7
        // stays 7; a repeated call changes nothing. Returns the number of rows updated, or 0 on
        // error.
        try {
            Statement statement = connection.createStatement();
            int affected = statement.executeUpdate("UPDATE " + DOCUMENT + " SET ListStyle=BITOR(ListStyle,2) WHERE ID=" + docID + " ;");
            return affected;
        } catch (SQLException e) {
            return 0;
        }
    }

    /**
     * Vraca ParentDocumentID za zadati dokument, ili sam extensionID ukoliko
     * dokument nema parent-a.
     *
     * @param extensionID - id dokumenta
     */
    public int getExtensionParent(int extensionID) throws SQLException {
        // Follows one level only: if the parent is itself an extension, its own parent is not
        // looked up. When several rows exist, the first row returned wins.
        Statement statement = connection.createStatement();
        try {
            ResultSet rs = statement.executeQuery("SELECT ParentDocumentID FROM " + RELATION_EXTENSION_DOCUMENT + " WHERE DocumentID=" + extensionID + ";");
            if (rs.next()) {
                return rs.getInt("ParentDocumentID");
            } else {
                return extensionID;
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Vraca poslednji broj paketa
     */
    public int getLatesPackageNumber() {
        // MAX over an empty Package table gives one row holding NULL, which getInt reads as 0. A
        // result of 0 therefore means either no packages or a failed query.
        try {
            Statement statement = connection.createStatement();
            try {
                ResultSet rs = statement.executeQuery("SELECT MAX(Version) FROM " + PACKAGE + ";");
                if (!rs.next()) {
                    return 0;
                } else {
                    return rs.getInt(1);
                }
            } finally {
                statement.close();
            }

        } catch (SQLException e) {
            return 0;
        }

    }

    /**
     * Joins each superior act's Act and ActType columns, renamed with Act and ActType prefixes so
     * a reader can use labels such as ActStartDate. Returns null when type 5000 is unsupported.
     */
    public ResultSet getHierarchyRelationsFull(int subID) throws SQLException {
        if (!DocumentFilter.getInstance().isDocTypeSupported(5000))
            return null;
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT SuperActID ActID, SubActID SubActID, RelationHierarchy.Version RelationHierarchyVersion, StartDate ActStartDate, SignatureDate ActSignatureDate, RatificationDate ActRatificationDate, InternationalStartDate ActInternationalStartDate, EndDate ActEndDate, InUseDate ActInUseDate, ActTypeID ActTypeID, ActStartType ActStartType, Act.Version ActVersion, ActType.ID ActTypeID, ActType.Title ActTypeTitle, ActType.Sort ActTypeSort, ActType.Version ActTypeVersion  FROM RelationHierarchy LEFT JOIN Act ON ( RelationHierarchy.SuperActID=Act.ID ) LEFT JOIN ActType on (Act.ActTypeID=ActType.ID) WHERE SubActID="+subID+";");
        return rs;
    }

    /**
     * ActVersionID - ID verzije akta koja ukida ostale<br>
     * EndedActID - ID akta koji je ukinut<br>
     *
     * @param actVersionID
     */
    public ResultSet getEndedActRelationsFull(int actVersionID) throws SQLException {
        // Here ActID is the ended act, aliased from EndedActID, so the same Act-prefixed labels as
        // getHierarchyRelationsFull can be read.
        if (!DocumentFilter.getInstance().isDocTypeSupported(5000))
            return null;
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT ActVersionID ActVersionID, EndedActID ActID, RelationActEnding.Version RelationActEndingVersion, StartDate ActStartDate, SignatureDate ActSignatureDate, RatificationDate ActRatificationDate, InternationalStartDate ActInternationalStartDate, EndDate ActEndDate, InUseDate ActInUseDate, ActTypeID ActTypeID, ActStartType ActStartType, Act.Version ActVersion, ActType.ID ActTypeID, ActType.Title ActTypeTitle, ActType.Sort ActTypeSort, ActType.Version ActTypeVersion  FROM RelationActEnding LEFT JOIN Act ON ( RelationActEnding.EndedActID=Act.ID ) LEFT JOIN ActType on (Act.ActTypeID=ActType.ID) WHERE ActVersionID="+actVersionID+";");
        return rs;
    }

    /**
     * Vraca poglavlja vezana za zadatu verziju akta.
     *
     * @param actVersionID
     */
    public ResultSet getNegotiationChapterRelationsFull(int actVersionID) throws SQLException {
        if (!DocumentFilter.getInstance().isDocTypeSupported(5000))
            return null;
        Statement statement = connection.createStatement();
        // The chapter name comes from a LEFT JOIN, so a link to a missing chapter gives a null
        // ChapterName.
        ResultSet rs = statement.executeQuery("SELECT ActVersionID ActVersionID, NegotiationChapterID ChapterID, NegotiationChapter.Name ChapterName, NegotiationChapterID NegotiationChapterID, NegotiationChapter.ID ID, NegotiationChapter.Name Name, NegotiationChapter.Sort Sort, RelationNegotiationChapter.Version RelationNegotiationChapterVersion  FROM RelationNegotiationChapter LEFT JOIN NegotiationChapter ON (RelationNegotiationChapter.NegotiationChapterID=NegotiationChapter.ID) WHERE ActVersionID="+actVersionID+";");
        return rs;
    }

    /**
     * Vraca celex-e vezane za zadatu verziju akta.
     * 
     * @param actVersionID
     */
    public ResultSet getCelexRelationsFull(int actVersionID) throws SQLException {
        if (!DocumentFilter.getInstance().isDocTypeSupported(5000))
            return null;
        Statement statement = connection.createStatement();
        // Celex name and link come from a LEFT JOIN and are null when the Celex row is missing.
        ResultSet rs = statement.executeQuery("SELECT ActVersionID ActVersionID, CelexID CelexID, Celex.Name CelexName, Celex.Link CelexLink, Celex.ID ID, Celex.Name Name, Celex.Link Link, RelationCelex.Version RelationCelexVersion  FROM RelationCelex LEFT JOIN Celex ON (RelationCelex.CelexID=Celex.ID) WHERE ActVersionID="+actVersionID+";");
        return rs;
    }
    
    /**
     * Vraca veze iz RelationActSequence sa zadatim ActPrecede, sa podacima verzije ActInherit.
     *
     * @param actPrecede
     */
    public ResultSet getActInherentRelationsFull(int actPrecede) throws SQLException {
        if (!DocumentFilter.getInstance().isDocTypeSupported(5000))
            return null;
        Statement statement = connection.createStatement();
        // Each row joins the inheriting version with its ActVersion, Document, DocumentType,
        // Column, DocumentScope, Act and ActType rows, using the same labels as getActVersionFull.
        ResultSet rs = statement.executeQuery("SELECT RelationActSequence.ActPrecede ActPrecede, RelationActSequence.ActInherit ActInherit, DocumentID DocumentID, ActID ActID, VersionStartType VersionStartType, VersionStartDate VersionStartDate, VersionEndDate VersionEndDate, VersionInUseDate VersionInUseDate, VersionInUseDate1 VersionInUseDate1, VersionInUseDate2 VersionInUseDate2, VersionInUseDate3 VersionInUseDate3, ActVersion.Sort ActVersionSort, ActVersion.Version ActVersionVersion, Document.ID DocumentID, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion, Act.ID ActID, Act.StartDate ActStartDate, Act.SignatureDate ActSignatureDate, Act.RatificationDate ActRatificationDate, Act.InternationalStartDate ActInternationalStartDate, Act.EndDate ActEndDate, Act.InUseDate ActInUseDate, ActTypeID ActTypeID, ActStartType ActStartType, Act.Version ActVersion, ActType.ID ActTypeID, ActType.Title ActTypeTitle, ActType.Sort ActTypeSort, ActType.Version ActTypeVersion  FROM RelationActSequence LEFT JOIN ActVersion ON ( RelationActSequence.ActInherit=ActVersion.DocumentID )  LEFT JOIN Document ON ( RelationActSequence.ActInherit=Document.ID ) LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID) LEFT JOIN Column on (Document.ColumnID=Column.ID) LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID) LEFT JOIN Act on (ActVersion.ActID=Act.ID) LEFT JOIN ActType on (Act.ActTypeID=ActType.ID) WHERE ActPrecede="+actPrecede+";");
        return rs;
    }

    /**
     * Vraca veze iz RelationActSequence sa zadatim ActInherit, sa podacima verzije ActInherit.
     *
     * @param actInherit
     */
    public ResultSet getActPrecedeRelationsFull(int actInherit) throws SQLException {
        if (!DocumentFilter.getInstance().isDocTypeSupported(5000))
            return null;
        Statement statement = connection.createStatement();
        // Filters on ActInherit and joins on ActInherit as well. Every row's version columns
        // therefore describe the actInherit version itself, and ActPrecede is the only information
        // about the preceding side.
        ResultSet rs = statement.executeQuery("SELECT RelationActSequence.ActPrecede ActPrecede, RelationActSequence.ActInherit ActInherit, DocumentID DocumentID, ActID ActID, VersionStartType VersionStartType, VersionStartDate VersionStartDate, VersionEndDate VersionEndDate, VersionInUseDate VersionInUseDate, VersionInUseDate1 VersionInUseDate1, VersionInUseDate2 VersionInUseDate2, VersionInUseDate3 VersionInUseDate3, ActVersion.Sort ActVersionSort, ActVersion.Version ActVersionVersion, Document.ID DocumentID, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion, Act.ID ActID, Act.StartDate ActStartDate, Act.SignatureDate ActSignatureDate, Act.RatificationDate ActRatificationDate, Act.InternationalStartDate ActInternationalStartDate, Act.EndDate ActEndDate, Act.InUseDate ActInUseDate, ActTypeID ActTypeID, ActStartType ActStartType, Act.Version ActVersion, ActType.ID ActTypeID, ActType.Title ActTypeTitle, ActType.Sort ActTypeSort, ActType.Version ActTypeVersion  FROM RelationActSequence LEFT JOIN ActVersion ON ( RelationActSequence.ActInherit=ActVersion.DocumentID )  LEFT JOIN Document ON ( RelationActSequence.ActInherit=Document.ID ) LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID) LEFT JOIN Column on (Document.ColumnID=Column.ID) LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID) LEFT JOIN Act on (ActVersion.ActID=Act.ID) LEFT JOIN ActType on (Act.ActTypeID=ActType.ID) WHERE ActInherit="+actInherit+";");
        return rs;
    }

    /**
     * Extends getDocumentRelations with the related side's Document, DocumentType, Column and
     * DocumentScope columns. Unlike the plain version, the incoming half keeps the Source-first
     * column order and the real DestinationActPart, and only DestinationDocument is switched to
     * the source document. Callers tell the direction by comparing SourceActVersion with sourceID.
     */
    public ResultSet getDocumentRelationsFull(int sourceID) throws SQLException {
        Statement statement = connection.createStatement();
        return statement.executeQuery (
                "SELECT " + 
                    RELATION_ACT_PART + ".SourceAct SourceAct, " + 
                    RELATION_ACT_PART + ".SourceActVersion SourceActVersion, " + 
                    RELATION_ACT_PART + ".DestinationAct DestinationAct, " + 
                    RELATION_ACT_PART + ".DestinationActVersion DestinationActVersion, " +
                    RELATION_ACT_PART + ".DestinationActPart DestinationActPart, " +
                    "DestinationDocument.ID DocumentID, " +
                    "DestinationDocument.Path DocumentPath, " +
                    "DestinationDocument.Title DocumentTitle, " +
                    "DestinationDocument.DocumentTypeID DocumentTypeID, " +
                    "DestinationDocument.SubTitle DocumentSubtitle, " +
                    "DestinationDocument.DocumentScopeID DocumentScopeID, " +
                    "DestinationDocument.ColumnID ColumnID, " +
                    "DestinationDocument.PackagePublishingDate PackagePublishingDate, " +
                    "DestinationDocument.Version DocumentVersion, " +
                    "DestinationDocument.Comment Comment, " +
                    "DestinationDocument.ListStyle ListStyle, " +
                    DOCUMENT_TYPE+".ID DocumentTypeID, " +
                    DOCUMENT_TYPE+".Name DocumentTypeName, " +
                    DOCUMENT_TYPE+".Ponder DocumentTypePonder, " +
                    DOCUMENT_TYPE+".Version DocumentTypeVersion, " +
                    SCOPE+".ID DocumentScopeID, " +
                    SCOPE+".Title DocumentScopeTitle, " +
                    SCOPE+".Mnemonic DocumentScopeMnemonic, " +
                    SCOPE+".Sort DocumentScopeSort, " +
                    SCOPE+".Version DocumentScopeVersion, " +
                    COLUMN+".ID ColumnID, " +
                    COLUMN+".Name ColumnName, " +
                    COLUMN+".Mnemonic ColumnMnemonic, " +
                    COLUMN+".Sort ColumnSort, " +
                    COLUMN+".BindToDocumentType ColumnBindToDocumentType, " +
                    COLUMN+".Version ColumnVersion " + 
                "FROM " + DOCUMENT + " " + 
                    "LEFT JOIN " + ACT_VERSION + " on (Document.ID=ActVersion.DocumentID) " +
                    "LEFT JOIN " + RELATION_ACT_PART + " on (Document.ID=RelationActPart.SourceActVersion OR RelationActPart.SourceAct=ActVersion.ActID) " +
                    "LEFT JOIN " + DOCUMENT + " DestinationDocument on (RelationActPart.DestinationActVersion=DestinationDocument.ID) " +
                    "LEFT JOIN " + DOCUMENT_TYPE + " on (DestinationDocument.DocumentTypeID=DocumentType.ID) " +
                    "LEFT JOIN " + COLUMN + " on (DestinationDocument.ColumnID=Column.ID) " +
                    "LEFT JOIN " + SCOPE + " on (DestinationDocument.DocumentScopeID=DocumentScope.ID) " +
                "WHERE Document.ID=" + sourceID + " UNION SELECT " +
                    RELATION_ACT_PART + ".SourceAct SourceAct, " + 
                    RELATION_ACT_PART + ".SourceActVersion SourceActVersion, " + 
                    RELATION_ACT_PART + ".DestinationAct DestinationAct, " + 
                    RELATION_ACT_PART + ".DestinationActVersion DestinationActVersion, " +
                    RELATION_ACT_PART + ".DestinationActPart DestinationActPart, " +
                    "DestinationDocument.ID DocumentID, " +
                    "DestinationDocument.Path DocumentPath, " +
                    "DestinationDocument.Title DocumentTitle, " +
                    "DestinationDocument.DocumentTypeID DocumentTypeID, " +
                    "DestinationDocument.SubTitle DocumentSubtitle, " +
                    "DestinationDocument.DocumentScopeID DocumentScopeID, " +
                    "DestinationDocument.ColumnID ColumnID, " +
                    "DestinationDocument.PackagePublishingDate PackagePublishingDate, " +
                    "DestinationDocument.Version DocumentVersion, " +
                    "DestinationDocument.Comment Comment, " +
                    "DestinationDocument.ListStyle ListStyle, " +
                    DOCUMENT_TYPE + ".ID DocumentTypeID, " +
                    DOCUMENT_TYPE + ".Name DocumentTypeName, " +
                    DOCUMENT_TYPE + ".Ponder DocumentTypePonder, " +
                    DOCUMENT_TYPE + ".Version DocumentTypeVersion, " +
                    SCOPE + ".ID DocumentScopeID, " +
                    SCOPE + ".Title DocumentScopeTitle, " +
                    SCOPE + ".Mnemonic DocumentScopeMnemonic, " +
                    SCOPE + ".Sort DocumentScopeSort, " +
                    SCOPE + ".Version DocumentScopeVersion, " +
                    COLUMN + ".ID ColumnID, " +
                    COLUMN + ".Name ColumnName, " +
                    COLUMN + ".Mnemonic ColumnMnemonic, " +
                    COLUMN + ".Sort ColumnSort, " +
                    COLUMN + ".BindToDocumentType ColumnBindToDocumentType, " +
                    COLUMN + ".Version ColumnVersion " + 
                "FROM " + DOCUMENT + " " + 
                    "LEFT JOIN " + ACT_VERSION + " on (Document.ID=ActVersion.DocumentID) " +
                    "LEFT JOIN " + RELATION_ACT_PART + " on (Document.ID=RelationActPart.DestinationActVersion OR RelationActPart.DestinationAct=ActVersion.ActID) " +
                    "LEFT JOIN " + DOCUMENT + " DestinationDocument on (RelationActPart.SourceActVersion=DestinationDocument.ID) " +
                    "LEFT JOIN " + DOCUMENT_TYPE + " on (DestinationDocument.DocumentTypeID=DocumentType.ID) " +
                    "LEFT JOIN " + COLUMN + " on (DestinationDocument.ColumnID=Column.ID) " +
                    "LEFT JOIN " + SCOPE + " on (DestinationDocument.DocumentScopeID=DocumentScope.ID) " +
                "WHERE Document.ID=" + sourceID + ";");
    }
    /**
     *
     * @param documentID
     */
    public ResultSet getExtensionDocumentsFull(int documentID) throws SQLException {
        Statement statement = connection.createStatement();
        // Each extension row carries its own document, type, column and scope data together with
        // FirstPart and LastPart, ordered by ExtensionOrder.
        ResultSet rs = statement.executeQuery("SELECT RelationExtensionDocument.DocumentID DocumentID, ParentDocumentID ParentDocumentID, ExtensionOrder ExtensionOrder, FirstPart FirstPart, LastPart LastPart, RelationExtensionDocument.Version RelationExtensionDocumentVersion, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion FROM RelationExtensionDocument LEFT JOIN Document on (RelationExtensionDocument.DocumentID=Document.ID) LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID) LEFT JOIN Column on (Document.ColumnID=Column.ID) LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID)  WHERE ParentDocumentID="+documentID+" ORDER BY ExtensionOrder;");
        return rs;
    }
    /**
     *
     * @param documentID
     */
    public ResultSet getExtensionAuxDocumentsFull(int documentID) throws SQLException {
        Statement statement = connection.createStatement();
        // Same as getExtensionDocumentsFull but over AuxDocument and without FirstPart and
        // LastPart.
        ResultSet rs = statement.executeQuery("SELECT RelationExtensionAuxDocument.DocumentID DocumentID, ParentDocumentID ParentDocumentID, ExtensionOrder ExtensionOrder, RelationExtensionAuxDocument.Version RelationExtensionAuxDocumentVersion, Path DocumentPath, AuxDocument.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, AuxDocument.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion FROM RelationExtensionAuxDocument LEFT JOIN AuxDocument on (RelationExtensionAuxDocument.DocumentID=AuxDocument.ID) LEFT JOIN DocumentType on (AuxDocument.DocumentTypeID=DocumentType.ID) LEFT JOIN Column on (AuxDocument.ColumnID=Column.ID) LEFT JOIN DocumentScope on (AuxDocument.DocumentScopeID=DocumentScope.ID)  WHERE ParentDocumentID="+documentID+" ORDER BY ExtensionOrder;");
        return rs;
    }
    /**
     * 
     * @param id
     */
    public ResultSet getDocumentFull(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // Uses the same Document-prefixed labels as the other Full queries, so one reader can map
        // all of them. The query text is logged only after it has run.
        ResultSet rs = statement.executeQuery("SELECT Document.ID DocumentID, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion FROM Document LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID) LEFT JOIN Column on (Document.ColumnID=Column.ID) LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID) WHERE Document.ID="+id+";");
        logger.debug("SELECT Document.ID DocumentID, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion FROM Document LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID) LEFT JOIN Column on (Document.ColumnID=Column.ID) LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID) WHERE Document.ID="+id+";");
        return rs;
    }
    /**
     * 
     * @param id
     */
    public ResultSet getAuxDocumentFull(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // Reads AuxDocument but labels its columns with Document prefixes, so the same reader
        // serves both tables.
        ResultSet rs = statement.executeQuery("SELECT AuxDocument.ID DocumentID, Path DocumentPath, AuxDocument.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, AuxDocument.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion FROM AuxDocument LEFT JOIN DocumentType on (AuxDocument.DocumentTypeID=DocumentType.ID) LEFT JOIN Column on (AuxDocument.ColumnID=Column.ID) LEFT JOIN DocumentScope on (AuxDocument.DocumentScopeID=DocumentScope.ID) WHERE AuxDocument.ID="+id+";");
        return rs;
    }
    /**
     * 
     * @param id id originalnog dokumenta
     */
    public ResultSet getJoinDocumentFull(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns one row per join link, holding the joined document's data together with
        // OriginalDocumentID.
        ResultSet rs = statement.executeQuery("SELECT OriginalDocumentID OriginalDocumentID, JoinDocumentID DocumentID, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion FROM JoinDocument LEFT JOIN Document on (JoinDocument.JoinDocumentID=Document.ID) LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID) LEFT JOIN Column on (Document.ColumnID=Column.ID) LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID) WHERE JoinDocument.OriginalDocumentID="+id+";");
        return rs;
    }
    /**
     * Vraca punu verziju akta; ako upit ne uspe, ponavlja ga bez kolone PatternDesc.
     *
     * @param id
     */
    public ResultSet getActVersionFull(int id) throws SQLException {
        // If the full query throws for any reason, it is run again with NULL in place of
        // PatternDesc. The PatternDesc label is kept, so readers need no special case, and a
        // failure of the retry propagates.
        Statement statement = connection.createStatement();
        ResultSet rs;
        try {
            rs = statement.executeQuery("SELECT DocumentID DocumentID, ActID ActID, VersionStartType VersionStartType, VersionStartDate VersionStartDate, VersionEndDate VersionEndDate, VersionInUseDate VersionInUseDate, VersionInUseDate1 VersionInUseDate1, VersionInUseDate2 VersionInUseDate2, VersionInUseDate3 VersionInUseDate3, ActEndComment ActEndComment, PatternDesc PatternDesc, ActTerminationComment ActTerminationComment, ActVersion.Sort ActVersionSort, ActVersion.Version ActVersionVersion, Document.ID DocumentID, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion, Act.ID ActID, Act.StartDate ActStartDate, Act.SignatureDate ActSignatureDate, Act.RatificationDate ActRatificationDate, Act.InternationalStartDate ActInternationalStartDate, Act.EndDate ActEndDate, Act.InUseDate ActInUseDate, ActTypeID ActTypeID, ActStartType ActStartType, Act.Version ActVersion, ActType.ID ActTypeID, ActType.Title ActTypeTitle, ActType.Sort ActTypeSort, ActType.Version ActTypeVersion FROM ActVersion LEFT JOIN Document on (ActVersion.DocumentID=Document.ID) LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID) LEFT JOIN Column on (Document.ColumnID=Column.ID) LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID) LEFT JOIN Act on (ActVersion.ActID=Act.ID) LEFT JOIN ActType on (Act.ActTypeID=ActType.ID) WHERE ActVersion.DocumentID="+id+";");
        } catch (Exception e) {
            rs = statement.executeQuery("SELECT DocumentID DocumentID, ActID ActID, VersionStartType VersionStartType, VersionStartDate VersionStartDate, VersionEndDate VersionEndDate, VersionInUseDate VersionInUseDate, VersionInUseDate1 VersionInUseDate1, VersionInUseDate2 VersionInUseDate2, VersionInUseDate3 VersionInUseDate3, ActEndComment ActEndComment, NULL PatternDesc, ActTerminationComment ActTerminationComment, ActVersion.Sort ActVersionSort, ActVersion.Version ActVersionVersion, Document.ID DocumentID, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion, Act.ID ActID, Act.StartDate ActStartDate, Act.SignatureDate ActSignatureDate, Act.RatificationDate ActRatificationDate, Act.InternationalStartDate ActInternationalStartDate, Act.EndDate ActEndDate, Act.InUseDate ActInUseDate, ActTypeID ActTypeID, ActStartType ActStartType, Act.Version ActVersion, ActType.ID ActTypeID, ActType.Title ActTypeTitle, ActType.Sort ActTypeSort, ActType.Version ActTypeVersion FROM ActVersion LEFT JOIN Document on (ActVersion.DocumentID=Document.ID) LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID) LEFT JOIN Column on (Document.ColumnID=Column.ID) LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID) LEFT JOIN Act on (ActVersion.ActID=Act.ID) LEFT JOIN ActType on (Act.ActTypeID=ActType.ID) WHERE ActVersion.DocumentID="+id+";");
        }
        return rs;
    }

    /**
     *
     * @param id
     */
    public ResultSet getOfficialAdviceFull(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // OfficialAdvice-specific columns carry OfficialAdvice prefixes next to the shared
        // Document, type, scope and column labels.
        ResultSet rs = statement.executeQuery("SELECT DocumentID DocumentID, OfficialAdvice.Number OfficialAdviceNumber, CorrectedNumber OfficialAdviceCorrectedNumber, OfficialAdvice.CreationDate OfficialAdviceCreationDate, OfficialAdvice.Version OfficialAdviceVersion, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion FROM OfficialAdvice LEFT JOIN Document on (OfficialAdvice.DocumentID=Document.ID) LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID) LEFT JOIN Column on (Document.ColumnID=Column.ID) LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID) WHERE OfficialAdvice.DocumentID="+id+";");
        return rs;
    }
    /**
     *
     * @param id
     */
    public ResultSet getLawPracticeFull(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // Same layout as getOfficialAdviceFull, with LawPractice-prefixed labels.
        ResultSet rs = statement.executeQuery("SELECT DocumentID DocumentID, LawPractice.Number LawPracticeNumber, CorrectedNumber LawPracticeCorrectedNumber, LawPractice.CreationDate LawPracticeCreationDate, LawPractice.Version LawPracticeVersion, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion FROM LawPractice LEFT JOIN Document on (LawPractice.DocumentID=Document.ID) LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID) LEFT JOIN Column on (Document.ColumnID=Column.ID) LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID) WHERE LawPractice.DocumentID="+id+";");
        return rs;
    }
    /**
     *
     * @param id
     */
    public ResultSet getInternationalLawPracticeFull(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // Same layout as getOfficialAdviceFull, with InternationalLawPractice-prefixed labels.
        ResultSet rs = statement.executeQuery("SELECT DocumentID DocumentID, InternationalLawPractice.Number InternationalLawPracticeNumber, CorrectedNumber InternationalLawPracticeCorrectedNumber, InternationalLawPractice.CreationDate InternationalLawPracticeCreationDate, InternationalLawPractice.Version InternationalLawPracticeVersion, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion FROM InternationalLawPractice LEFT JOIN Document on (InternationalLawPractice.DocumentID=Document.ID) LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID) LEFT JOIN Column on (Document.ColumnID=Column.ID) LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID) WHERE InternationalLawPractice.DocumentID="+id+";");
        return rs;
    }
    /**
     *
     * @param id
     */
    public ResultSet getTariffFull(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // Tariff-specific columns are Number, CreationDate and Version, each with a Tariff prefix.
        ResultSet rs = statement.executeQuery("SELECT DocumentID DocumentID, Tariff.Number TariffNumber, Tariff.CreationDate TariffCreationDate, Tariff.Version TariffVersion, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion FROM Tariff LEFT JOIN Document on (Tariff.DocumentID=Document.ID) LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID) LEFT JOIN Column on (Document.ColumnID=Column.ID) LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID) WHERE Tariff.DocumentID="+id+";");
        return rs;
    }
    /**
     *
     * @param id
     */
    public ResultSet getEPressFull(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // ePressPublisher is left-joined, so an article without an issue gets null ePressPublisher
        // columns while its Document data is still returned.
        ResultSet rs = statement.executeQuery("SELECT DocumentID DocumentID, ePressPublisherID ePressPublisherID, ePress.PublishingDate ePressPublishingDate, ePress.Archive ePressArchive, ePress.Version ePressVersion, Document.ID DocumentID, Path DocumentPath, Document.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, Document.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion, Column.ID ColumnID, Column.Name ColumnName, Column.Mnemonic ColumnMnemonic, Column.Sort ColumnSort, Column.BindToDocumentType ColumnBindToDocumentType, Column.Version ColumnVersion, ePressPublisher.ID ePressPublisherID, ePressPublisher.Title ePressPublisherTitle, ePressPublisher.Year ePressPublisherYear, ePressPublisher.Number ePressPublisherNumber, ePressPublisher.Version ePressPublisherVersion, ePressPublisher.BindToDocumentType ePressPublisherBindToDocumentType FROM ePress LEFT JOIN Document on (ePress.DocumentID=Document.ID) LEFT JOIN DocumentType on (Document.DocumentTypeID=DocumentType.ID) LEFT JOIN Column on (Document.ColumnID=Column.ID) LEFT JOIN DocumentScope on (Document.DocumentScopeID=DocumentScope.ID) LEFT JOIN ePressPublisher on (ePress.ePressPublisherID=ePressPublisher.ID) WHERE ePress.DocumentID="+id+";");
        return rs;
    }
    /**
     *
     * @param id
     */
    public ResultSet getActFull(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns Act columns with Act prefixes and its type with ActType prefixes. The LEFT JOIN
        // keeps an act whose type is missing.
        ResultSet rs = statement.executeQuery("SELECT Act.ID ActID, StartDate ActStartDate, SignatureDate ActSignatureDate, RatificationDate ActRatificationDate, InternationalStartDate ActInternationalStartDate, EndDate ActEndDate, InUseDate ActInUseDate, ActTypeID ActTypeID, ActStartType ActStartType, Act.Version ActVersion, ActType.ID ActTypeID, ActType.Title ActTypeTitle, ActType.Sort ActTypeSort, ActType.Version ActTypeVersion FROM Act LEFT JOIN ActType on (Act.ActTypeID=ActType.ID) WHERE Act.ID="+id+";");
        return rs;
    }
    /**
     *
     * @param id
     */
    public ResultSet getPublisherFull(int id) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns publisher and type columns with Publisher and PublisherType prefixes. The LEFT
        // JOIN keeps a publisher whose type is missing.
        ResultSet rs = statement.executeQuery("SELECT Publisher.ID PublisherID, PublisherTypeID PublisherTypeID, Publisher.Date PublisherDate, Publisher.Number PublisherNumber, Publisher.Version PublisherVersion, PublisherType.ID PublisherTypeID, PublisherType.Name PublisherTypeName, PublisherType.Mnemonic PublisherTypeMnemonic, PublisherType.Sort PublisherTypeSort, PublisherGroup PublisherTypePublisherGroup, BindToDocumentType PublisherTypeBindToDocumentType, PublisherType.Version PublisherTypeVersion FROM Publisher LEFT JOIN PublisherType on (Publisher.PublisherTypeID=PublisherType.ID) WHERE Publisher.ID="+id+";");
        return rs;
    }
    /**
     *
     * @param documentID
     */
    public ResultSet getPublisherByDocumentFull(int documentID) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns one row per publisher issue of the document, starting from the link table so
        // that the DocumentID is always filled.
        ResultSet rs = statement.executeQuery("SELECT RelationPublisherDocument.DocumentID DocumentID, Publisher.ID PublisherID, PublisherTypeID PublisherTypeID, Publisher.Date PublisherDate, Publisher.Number PublisherNumber, Publisher.Version PublisherVersion, PublisherType.ID PublisherTypeID, PublisherType.Name PublisherTypeName, PublisherType.Mnemonic PublisherTypeMnemonic, PublisherType.Sort PublisherTypeSort, PublisherType.PublisherGroup PublisherTypePublisherGroup, PublisherType.BindToDocumentType PublisherTypeBindToDocumentType, PublisherType.Version PublisherTypeVersion FROM RelationPublisherDocument LEFT JOIN Publisher ON ( RelationPublisherDocument.PublisherID=Publisher.ID ) LEFT JOIN PublisherType ON ( Publisher.PublisherTypeID = PublisherType.ID ) WHERE RelationPublisherDocument.DocumentID="+documentID+";");
        return rs;
    }
    /**
     * 
     * @param documentID
     */
    public ResultSet getPublisherByAuxDocumentFull(int documentID) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT RelationPublisherDocument.DocumentID DocumentID, Publisher.ID PublisherID, PublisherTypeID PublisherTypeID, Publisher.Date PublisherDate, Publisher.Number PublisherNumber, Publisher.Version PublisherVersion, PublisherType.ID PublisherTypeID, PublisherType.Name PublisherTypeName, PublisherType.Mnemonic PublisherTypeMnemonic, PublisherType.Sort PublisherTypeSort, PublisherType.PublisherGroup PublisherTypePublisherGroup, PublisherType.BindToDocumentType PublisherTypeBindToDocumentType, PublisherType.Version PublisherTypeVersion FROM RelationPublisherDocument LEFT JOIN Publisher ON ( RelationPublisherDocument.PublisherID=Publisher.ID ) LEFT JOIN PublisherType ON ( Publisher.PublisherTypeID = PublisherType.ID ) WHERE RelationPublisherDocument.DocumentID="+documentID+";");
        return rs;
    }
    /**
     * 
     * @param publisherID
     */
    public ResultSet getAuxDocumentFullForPublisher(int publisherID) throws SQLException {
        Statement statement = connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT AuxDocument.ID DocumentID, Path DocumentPath, AuxDocument.Title DocumentTitle, DocumentTypeID DocumentTypeID, SubTitle DocumentSubtitle, DocumentScopeID DocumentScopeID, ColumnID ColumnID, PackagePublishingDate PackagePublishingDate, AuxDocument.Version DocumentVersion, Comment Comment, ListStyle ListStyle, DocumentType.ID DocumentTypeID, DocumentType.Name DocumentTypeName, DocumentType.Ponder DocumentTypePonder, DocumentType.Version DocumentTypeVersion, DocumentScope.ID DocumentScopeID, DocumentScope.Title DocumentScopeTitle, DocumentScope.Mnemonic DocumentScopeMnemonic, DocumentScope.Sort DocumentScopeSort, DocumentScope.Version DocumentScopeVersion FROM RelationPublisherDocument JOIN AuxDocument ON ( RelationPublisherDocument.DocumentID=AuxDocument.ID ) LEFT JOIN DocumentType ON ( AuxDocument.DocumentTypeID=DocumentType.ID ) LEFT JOIN DocumentScope ON ( AuxDocument.DocumentScopeID=DocumentScope.ID ) LEFT JOIN Publisher ON ( RelationPublisherDocument.PublisherID=Publisher.ID ) LEFT JOIN PublisherType ON ( Publisher.PublisherTypeID = PublisherType.ID ) WHERE RelationPublisherDocument.PublisherID="+publisherID+";");
        return rs;
    }
    /**
     *
     * @param documentID
     */
    public ResultSet getHolderByDocumentFull(int documentID) throws SQLException {
        Statement statement = connection.createStatement();
        // Holder data is left-joined, so a link to a deleted holder gives null holder columns
        // while DocumentID still appears.
        ResultSet rs = statement.executeQuery("SELECT "+ RELATION_HOLDER_DOCUMENT + ".DocumentID DocumentID, "+HOLDER+".ID HolderID, "+HOLDER+".Name HolderName, "+HOLDER+".Mnemonic HolderMnemonic, "+HOLDER+".Sort HolderSort, "+HOLDER+".BindToDocumentType HolderBindToDocumentType, "+HOLDER+".Version HolderVersion FROM "+RELATION_HOLDER_DOCUMENT+" LEFT JOIN "+HOLDER+" ON ( "+RELATION_HOLDER_DOCUMENT+".HolderID="+HOLDER+".ID ) WHERE "+RELATION_HOLDER_DOCUMENT+".DocumentID="+documentID+";");
        return rs;
    }
    /**
     * 
     * @param documentID id ePress clanka
     */
    public ResultSet getEPressAuthorFull(int documentID) throws SQLException {
        Statement statement = connection.createStatement();
        // documentID is matched against EPressID in the link table, and author data is
        // left-joined.
        ResultSet rs = statement.executeQuery("SELECT "+ RELATION_EPRESS_AUTHOR + ".EPressID EPressID, "+AUTHOR+".ID AuthorID, "+AUTHOR+".Name AuthorName, "+AUTHOR+".BindToDocumentType AuthorBindToDocumentType, "+AUTHOR+".Version AuthorVersion, "+RELATION_EPRESS_AUTHOR+".AuthorType AuthorType FROM "+RELATION_EPRESS_AUTHOR+" LEFT JOIN "+AUTHOR+" ON ( "+RELATION_EPRESS_AUTHOR+".AuthorID="+AUTHOR+".ID ) WHERE "+RELATION_EPRESS_AUTHOR+".EPressID="+documentID+";");
        return rs;
    }
    /**
     * 
     * @param listID
     */
    public ResultSet getMyList(int listID) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns the list row itself. Its entries come from getDocumentListRelations.
        ResultSet rs = statement.executeQuery("SELECT * FROM "+MY_LISTS+" WHERE "+MY_LISTS+".ID="+listID+";");
        return rs;
    }
    
    /**
     * 
     * @param ID
     */
    public ResultSet getActType(int ID) throws SQLException {
        Statement statement = connection.createStatement();
        // Returns all columns of the act type with that ID. An unknown ID gives an empty result.
        ResultSet rs = statement.executeQuery("SELECT * FROM "+ACT_TYPE+" "+
                                                "WHERE "+ACT_TYPE+".ID = "+ID+" ;");
        return rs;
    }
    
    /**
     * Brise sve azurirane dokumente.
     */
    public int clearLastUpdatedDocuments() {
        try {
            Statement statement = connection.createStatement();
            // Empties RelationUpdateList for every user, not only the current one. Returns the
            // number of rows removed, or 0 on error.
            int affected = statement.executeUpdate("DELETE FROM " + REALTION_UPDATE_LIST + ";");
            return affected;
        } catch (SQLException e) {
            logger.warn("Clear Updated Document Exception" + e.getMessage());
            return 0;
        }
    }
    
    /**
     * Brise korisnicke podatke (liste, istoriju, azurirane dokumente i komentare).
     */
    public int clearUserData() {
        try {
            Statement statement = connection.createStatement();
            // The five deletes run one after another on the same Statement and their counts are
            // added up: 2 lists, 5 list entries, 10 history rows, 3 updates and 1 comment return
            // 21. If one delete fails, the method returns 0 even though earlier tables may already
            // be empty.
            // Rows of every user are cleared.
            int affected = statement.executeUpdate("DELETE FROM " + MY_LISTS + ";");
            affected += statement.executeUpdate("DELETE FROM " + RELATION_DOCUMENT_LIST + ";");
            affected += statement.executeUpdate("DELETE FROM " + GUI_HISTORY + ";");
            affected += statement.executeUpdate("DELETE FROM " + REALTION_UPDATE_LIST + ";");
            affected += statement.executeUpdate("DELETE FROM " + USER_COMMENT + ";");
            return affected;
        } catch (SQLException e) {
            logger.warn("Clear User Data Exception" + e.getMessage());
            return 0;
        }
    }

    /**
     * Uklanja bold bit (2) iz ListStyle svih dokumenata.
     */
    public int cleanBoldListStyle() {
        try {
            Statement statement = connection.createStatement();
            // -3 is ...11111101 in two's complement, so BITAND clears only the value-2 bit: 7
            // becomes 5. The WHERE limits the update to rows that have the bit, so the count
            // returned is the number of documents that were bold.
            int affected = statement.executeUpdate("UPDATE " + DOCUMENT + " SET ListStyle=BITAND(ListStyle,(-3)) WHERE BITAND(ListStyle,2)=2;");
            return affected;
        } catch (SQLException e) {
            return 0;
        }
    }

    /**
     * Vraca AvailableID iz tabele ParagrafTables za zadati kljuc, ili 0.
     */
    public final int getAvailableID (final String key) {
        // Both a missing key and any SQLException give 0, so 0 does not tell the two apart. The
        // key is placed in the SQL between single quotes as given.
        int id = 0;
        try {
            final Statement statement = connection.createStatement();
            try {
                final ResultSet rs = statement.executeQuery ("SELECT AvailableID FROM ParagrafTables WHERE Name='" + key + "';");
                if (!rs.next()) return 0;
                id = rs.getInt (1);
            } finally {
                statement.close();
            }
        } catch (SQLException e) {}
        return id;
    }

    /**
     * Vraca dokument sa zadatom putanjom.
     *
     * @param path
     */
    public ResultSet getDocumentByPath(String path) throws SQLException {
        // The path is bound as a parameter. The debug line shows the same query with the path
        // written inline.
        PreparedStatement statement = connection.prepareStatement("SELECT * FROM "+DOCUMENT+" WHERE Path=? ;");
        logger.debug("SELECT * FROM "+DOCUMENT+" WHERE Path='"+path+"' ;");
        statement.setString(1, path);
        ResultSet rs = statement.executeQuery();
        return rs;
    }
    /**
     * Vraca dokumente cija putanja sadrzi zadati deo.
     * @param path
     */
    public ResultSet getDocumentByPathPart(String path) throws SQLException {
        // Backslashes become forward slashes first, so acts\tax is searched as acts/tax. The four
        // parameters test prefix, substring, suffix and exact match. Documents with a
        // DocumentTypeID of 100000 or more are excluded, and results are ordered by Title.
        path = path.replace('\\', '/');
        PreparedStatement statement = connection.prepareStatement("SELECT * FROM "+DOCUMENT+
                " WHERE (Path LIKE (?) OR Path LIKE (?) OR Path LIKE (?)  OR Path=?) AND DocumentTypeID<"+100000+" "+
                " ORDER BY Title ;");
        logger.debug("SELECT * FROM "+DOCUMENT+
                " WHERE (Path LIKE ('"+path+
                "%') OR Path LIKE ('%"+path+
                "%') OR Path LIKE ('%"+path+
                "')  OR Path='"+path+
                "') AND DocumentTypeID<"+100000+" "+
                " ORDER BY Title ;");
        statement.setString(1, path + "%");
        statement.setString(2, "%" + path + "%");
        statement.setString(3, "%" + path);
        statement.setString(4, path);
        ResultSet rs = statement.executeQuery();
        return rs;
    }
        /**
     * Vraca dokumente ciji naslov (sa podnaslovom) sadrzi zadati deo.
     * @param title
     */
    public ResultSet getDocumentByTitlePart(String title) throws SQLException {
        // Matches against Title and SubTitle joined as "Title (SubTitle)", so a document titled
        // "Tax act" with subtitle "consolidated" is found by "act (cons". Backslashes are turned
        // into slashes as in getDocumentByPathPart. GROUP BY Document.ID keeps one row per
        // document even when the holder and publisher joins produce several, taking the least
        // value of each joined column. ColumnName is the
        // parent column found through ColumnTree.
        title = title.replace('\\', '/');
        PreparedStatement statement = connection.prepareStatement("SELECT Document.ID, Document.Title, Document.SubTitle, Document.ListStyle, " +
                "MIN("+COLUMN+".Name) AS ColumnName, MIN("+HOLDER+".Name) AS HolderName, MIN("+DOCUMENT_TYPE+".Name) AS Name, Document.DocumentTypeID, MIN("+PUBLISHER_TYPE+".Mnemonic) AS Mnemonic, MIN(Publisher.Number) AS Number, MIN(Publisher.Date) AS Date FROM "+DOCUMENT+" LEFT JOIN "+DOCUMENT_TYPE+" ON ( "+DOCUMENT+".DocumentTypeID = "+DOCUMENT_TYPE+".ID )  LEFT JOIN "+RELATION_PUBLISHER_DOCUMENT+" ON ( "+RELATION_PUBLISHER_DOCUMENT+".DocumentID=Document.ID)  LEFT JOIN "+PUBLISHER+" ON ("+RELATION_PUBLISHER_DOCUMENT+".PublisherID=Publisher.ID)  LEFT JOIN "+PUBLISHER_TYPE+" ON (Publisher.PublisherTypeID=PublisherType.ID)  LEFT JOIN "+RELATION_HOLDER_DOCUMENT+" ON ( "+RELATION_HOLDER_DOCUMENT+".DocumentID=Document.ID )  LEFT JOIN "+HOLDER+" ON ( "+RELATION_HOLDER_DOCUMENT+".HolderID=Holder.ID)  LEFT JOIN "+COLUMN_TREE+" ON ("+COLUMN_TREE+".ChildColumnID=Document.ColumnID)  LEFT JOIN "+COLUMN+" ON ("+COLUMN+".ID="+COLUMN_TREE+".ParentColumnID)  "+
                "WHERE (CONCAT(Document.Title, ' (' , Document.SubTitle,')') LIKE (?) "+
                "OR CONCAT(Document.Title, ' (' , Document.SubTitle,')') LIKE (?) "+
                "OR CONCAT(Document.Title, ' (' , Document.SubTitle,')') LIKE (?)  "+
                "OR CONCAT(Document.Title, ' (' , Document.SubTitle,')')=?) AND DocumentTypeID<"+100000+
                "  GROUP BY "+DOCUMENT+".ID, Document.Title, Document.SubTitle, Document.ListStyle, Document.DocumentTypeID "+
                "ORDER BY DocumentTypeID, CONCAT(Document.Title, ' (' , Document.SubTitle,')') ;");
        logger.debug("SELECT Document.ID, Document.Title, Document.SubTitle, Document.ListStyle, " +
                "MIN("+COLUMN+".Name) AS ColumnName, MIN("+HOLDER+".Name) AS HolderName, MIN("+DOCUMENT_TYPE+".Name) AS Name, Document.DocumentTypeID, MIN("+PUBLISHER_TYPE+".Mnemonic) AS Mnemonic, MIN(Publisher.Number) AS Number, MIN(Publisher.Date) AS Date FROM "+DOCUMENT+" LEFT JOIN "+DOCUMENT_TYPE+" ON ( "+DOCUMENT+".DocumentTypeID = "+DOCUMENT_TYPE+".ID )  LEFT JOIN "+RELATION_PUBLISHER_DOCUMENT+" ON ( "+RELATION_PUBLISHER_DOCUMENT+".DocumentID=Document.ID)  LEFT JOIN "+PUBLISHER+" ON ("+RELATION_PUBLISHER_DOCUMENT+".PublisherID=Publisher.ID)  LEFT JOIN "+PUBLISHER_TYPE+" ON (Publisher.PublisherTypeID=PublisherType.ID)  LEFT JOIN "+RELATION_HOLDER_DOCUMENT+" ON ( "+RELATION_HOLDER_DOCUMENT+".DocumentID=Document.ID )  LEFT JOIN "+HOLDER+" ON ( "+RELATION_HOLDER_DOCUMENT+".HolderID=Holder.ID)  LEFT JOIN "+COLUMN_TREE+" ON ("+COLUMN_TREE+".ChildColumnID=Document.ColumnID)  LEFT JOIN "+COLUMN+" ON ("+COLUMN+".ID="+COLUMN_TREE+".ParentColumnID)  "+
                "WHERE (CONCAT(Document.Title, ' (' , Document.SubTitle,')') LIKE ('"+title+
                "%') "+
                "OR CONCAT(Document.Title, ' (' , Document.SubTitle,')') LIKE ('%"+title+
                "%') "+
                "OR CONCAT(Document.Title, ' (' , Document.SubTitle,')') LIKE ('%"+title+
                "')  "+
                "OR CONCAT(Document.Title, ' (' , Document.SubTitle,')')='"+title+
                "') AND DocumentTypeID<"+100000+
                " GROUP BY "+DOCUMENT+".ID, Document.Title, Document.SubTitle, Document.ListStyle, Document.DocumentTypeID  "+
                "ORDER BY DocumentTypeID, CONCAT(Document.Title, ' (' , Document.SubTitle,')') ;");
        // The parameter order must follow the four placeholders: prefix, substring, suffix, then
        // exact match.
        statement.setString(1, title + "%");
        statement.setString(2, "%" + title + "%");
        statement.setString(3, "%" + title);
        statement.setString(4, title);
        ResultSet rs = statement.executeQuery();
        return rs;
    }    
    /**
     * For every document in the current OS user's lists, returns the related acts and versions in
     * four UNIONed parts: outgoing at act level, outgoing at version level, incoming at version
     * level and incoming at act level. Each row is the listed DocumentID with the related act and
     * version. Because of the LEFT JOINs, a list or entry with no relations still contributes a
     * row of nulls, and UNION removes duplicates.
     */
    public ResultSet getActPartRelationsForFavorites() throws SQLException {
        Statement statement = connection.createStatement();
        logger.debug("SELECT "+ RELATION_DOCUMENT_LIST+".DocumentID, "+
                    RELATION_ACT_PART+".DestinationAct, "+
                    RELATION_ACT_PART+".DestinationActVersion "+
                        "FROM "+MY_LISTS+" "+
                        "LEFT JOIN "+RELATION_DOCUMENT_LIST+" ON ("+MY_LISTS+".ID="+RELATION_DOCUMENT_LIST+".ListID) "+
                        "LEFT JOIN "+ACT_VERSION+" ON ("+RELATION_DOCUMENT_LIST+".DocumentID="+ACT_VERSION+".DocumentID) "+
                        "LEFT JOIN "+RELATION_ACT_PART+" ON ( "+RELATION_ACT_PART+".SourceAct="+ACT_VERSION+".ActID) "+
                        "WHERE "+MY_LISTS+".\"USER\"='"+System.getProperty("user.name")+"' "+
                "UNION "+
                "SELECT "+RELATION_DOCUMENT_LIST+".DocumentID, "+
                        RELATION_ACT_PART+".DestinationAct, "+
                        RELATION_ACT_PART+".DestinationActVersion "+
                    "FROM "+MY_LISTS+" "+
                    "LEFT JOIN "+RELATION_DOCUMENT_LIST+" ON ("+MY_LISTS+".ID="+RELATION_DOCUMENT_LIST+".ListID) "+
                    "LEFT JOIN "+RELATION_ACT_PART+" ON ("+RELATION_DOCUMENT_LIST+".DocumentID="+RELATION_ACT_PART+".SourceActVersion ) "+                    
                    "WHERE "+MY_LISTS+".\"USER\"='"+System.getProperty("user.name")+"' "+
                "UNION "+
                "SELECT "+RELATION_DOCUMENT_LIST+".DocumentID, "+
                        RELATION_ACT_PART+".SourceAct, "+
                        RELATION_ACT_PART+".SourceActVersion "+
                    "FROM "+MY_LISTS+" "+
                    "LEFT JOIN "+RELATION_DOCUMENT_LIST+" ON ("+MY_LISTS+".ID="+RELATION_DOCUMENT_LIST+".ListID) "+
                    "LEFT JOIN "+RELATION_ACT_PART+" ON ("+RELATION_DOCUMENT_LIST+".DocumentID="+RELATION_ACT_PART+
                                                                    ".DestinationActVersion ) "+                    
                    "WHERE "+MY_LISTS+".\"USER\"='"+System.getProperty("user.name")+"' "+
                "UNION "+
                "SELECT "+RELATION_DOCUMENT_LIST+".DocumentID, "+
                        RELATION_ACT_PART+".SourceAct, "+
                        RELATION_ACT_PART+".SourceActVersion "+
                    "FROM "+MY_LISTS+" "+
                    "LEFT JOIN "+RELATION_DOCUMENT_LIST+" ON ("+MY_LISTS+".ID="+RELATION_DOCUMENT_LIST+".ListID) "+
                    "LEFT JOIN "+ACT_VERSION+" ON ("+RELATION_DOCUMENT_LIST+".DocumentID="+ACT_VERSION+
                                                                ".DocumentID) "+
                    "LEFT JOIN "+RELATION_ACT_PART+" ON ( "+RELATION_ACT_PART+".DestinationAct="+ACT_VERSION+
                                                                                ".ActID) "+
                    "WHERE "+MY_LISTS+".\"USER\"='"+System.getProperty("user.name")+"';");
        ResultSet rs = statement.executeQuery (
                "SELECT "+ RELATION_DOCUMENT_LIST+".DocumentID, "+
                    RELATION_ACT_PART+".DestinationAct, "+
                    RELATION_ACT_PART+".DestinationActVersion "+
                        "FROM "+MY_LISTS+" "+
                        "LEFT JOIN "+RELATION_DOCUMENT_LIST+" ON ("+MY_LISTS+".ID="+RELATION_DOCUMENT_LIST+".ListID) "+
                        "LEFT JOIN "+ACT_VERSION+" ON ("+RELATION_DOCUMENT_LIST+".DocumentID="+ACT_VERSION+".DocumentID) "+
                        "LEFT JOIN "+RELATION_ACT_PART+" ON ( "+RELATION_ACT_PART+".SourceAct="+ACT_VERSION+".ActID) "+
                        "WHERE "+MY_LISTS+".\"USER\"='"+sqlUserName()+"' "+
                "UNION "+
                "SELECT "+RELATION_DOCUMENT_LIST+".DocumentID, "+
                        RELATION_ACT_PART+".DestinationAct, "+
                        RELATION_ACT_PART+".DestinationActVersion "+
                    "FROM "+MY_LISTS+" "+
                    "LEFT JOIN "+RELATION_DOCUMENT_LIST+" ON ("+MY_LISTS+".ID="+RELATION_DOCUMENT_LIST+
                                                                                        ".ListID) "+
                    "LEFT JOIN "+RELATION_ACT_PART+" ON ("+RELATION_DOCUMENT_LIST+".DocumentID="+
                                                                            RELATION_ACT_PART+
                                                                            ".SourceActVersion ) "+                    
                    "WHERE "+MY_LISTS+".\"USER\"='"+sqlUserName()+"' "+
                "UNION "+
                "SELECT "+RELATION_DOCUMENT_LIST+".DocumentID, "+
                        RELATION_ACT_PART+".SourceAct, "+
                        RELATION_ACT_PART+".SourceActVersion "+
                    "FROM "+MY_LISTS+" "+
                    "LEFT JOIN "+RELATION_DOCUMENT_LIST+" ON ("+MY_LISTS+".ID="+RELATION_DOCUMENT_LIST+
                                                                                                ".ListID) "+
                    "LEFT JOIN "+RELATION_ACT_PART+" ON ("+RELATION_DOCUMENT_LIST+".DocumentID="+
                                                                    RELATION_ACT_PART+
                                                                    ".DestinationActVersion ) "+                    
                    "WHERE "+MY_LISTS+".\"USER\"='"+sqlUserName()+"' "+
                "UNION "+
                "SELECT "+RELATION_DOCUMENT_LIST+".DocumentID, "+
                        RELATION_ACT_PART+".SourceAct, "+
                        RELATION_ACT_PART+".SourceActVersion "+
                    "FROM "+MY_LISTS+" "+
                    "LEFT JOIN "+RELATION_DOCUMENT_LIST+" ON ("+MY_LISTS+".ID="+RELATION_DOCUMENT_LIST+
                                                                                            ".ListID) "+
                    "LEFT JOIN "+ACT_VERSION+" ON ("+RELATION_DOCUMENT_LIST+".DocumentID="+ACT_VERSION+
                                                                                        ".DocumentID) "+
                    "LEFT JOIN "+RELATION_ACT_PART+" ON ( "+RELATION_ACT_PART+".DestinationAct="+ACT_VERSION+
                                                                                                ".ActID) "+
                    "WHERE "+MY_LISTS+".\"USER\"='"+sqlUserName()+"';");
        return rs;
    }
    
    /**
     * Returns a "Title (Subtitle)" name for each act related to document id in either direction,
     * using that act's latest version. T1 gathers the start dates of related versions with their
     * ActID, T2 keeps the maximum date per act, and the join back to ActVersion on ActID and that
     * date picks the version whose Document supplies the name. If two versions of one act share
     * the maximum start date, both names are returned.
     */
    public ResultSet getPatternAct (int id) throws SQLException {
        Statement statement = connection.createStatement();
        logger.debug("SELECT CONCAT(Document.Title,' (', Document.Subtitle ,')') as ActName FROM "+
                     "     (SELECT MAX(VersionStartDate) as maxStartDate,ActID FROM "+
                     "         (SELECT  VersionStartDate,"+ACT_VERSION+".ActID FROM "+RELATION_ACT_PART+
                     "  INNER JOIN "+ACT_VERSION+" ON (DestinationActVersion="+ACT_VERSION+".DocumentID) "+
                     " WHERE SourceActVersion="+id+
                     "          UNION  "+
                     "          SELECT VersionStartDate,"+ACT_VERSION+".ActID FROM "+RELATION_ACT_PART+
                     "  INNER JOIN "+ACT_VERSION+" ON (SourceActVersion="+ACT_VERSION+".DocumentID) "+
                     " WHERE DestinationActVersion="+id+" ) as T1"+
                     "         GROUP BY ActID ) as T2"+
                     " INNER JOIN "+ACT_VERSION+" ON ("+ACT_VERSION+".ActID=T2.ActID AND "+ACT_VERSION+".VersionStartDate=maxStartDate)"+
                     " LEFT JOIN "+DOCUMENT+" ON ("+DOCUMENT+".ID="+ACT_VERSION+".DocumentID) "+
                     " ORDER BY ActName;");
         // INNER JOINs inside T1 drop relations whose version is not in ActVersion. The final LEFT
         // JOIN to Document keeps a latest version without a Document row, and its ActName is then
         // null.
         ResultSet rs = statement.executeQuery (
                         "SELECT CONCAT(Document.Title,' (', Document.Subtitle ,')') as ActName FROM "+
                         "     (SELECT MAX(VersionStartDate) as maxStartDate,ActID FROM "+
                         "         (SELECT  VersionStartDate,"+ACT_VERSION+".ActID FROM "+RELATION_ACT_PART+
                         "  INNER JOIN "+ACT_VERSION+" ON (DestinationActVersion="+ACT_VERSION+".DocumentID) "+
                         " WHERE SourceActVersion="+id+
                         "          UNION  "+
                         "          SELECT VersionStartDate,"+ACT_VERSION+".ActID FROM "+RELATION_ACT_PART+
                         "  INNER JOIN "+ACT_VERSION+" ON (SourceActVersion="+ACT_VERSION+".DocumentID) "+
                         " WHERE DestinationActVersion="+id+" ) as T1"+
                         "         GROUP BY ActID ) as T2"+
                         " INNER JOIN "+ACT_VERSION+" ON ("+ACT_VERSION+".ActID=T2.ActID AND "+ACT_VERSION+".VersionStartDate=maxStartDate)"+
                         " LEFT JOIN "+DOCUMENT+" ON ("+DOCUMENT+".ID="+ACT_VERSION+".DocumentID) "+
                         " ORDER BY ActName;");    
         return rs;
    }
}
