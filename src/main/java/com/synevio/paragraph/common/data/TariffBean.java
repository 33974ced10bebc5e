package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.repository.RepositoryManager;
import com.synevio.paragraph.common.util.DateUtility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class TariffBean represents tariff document.
 * 
 */
public class TariffBean extends DocumentBean
{
  public static final long serialVersionUID = 2033;
  // labels which are not inherited from DocumentBean

  private String number = new String();
  private Date creationDate = DEFAULT_DATE;

  /**
   * Constructor creates empty tariff document.
   * 
   */

  public TariffBean()
  {
  }

  /**
   * Constructor created Document from database.
   *
   * @param id - tariff document id
   */

  public TariffBean(int id)
  {
    DBHandlerBase dbHandler = new DBHandlerBase();
    try
    {
      ResultSet result = dbHandler.getTariffFull(id);
      this.loadLiteDBFull(result);
    }  catch (SQLException ex)
    {
      ex.printStackTrace();
    } finally
    {
      dbHandler.close();
    }
  }

  /**
   * Constructor creates TariffBean from DocumentBean.
   * 
   * @param docBean - document bean
   */

  public TariffBean(DocumentBean docBean)
  {
    super(docBean);
  }

  /**
   *  Copy constructor.
   *
   *  @param tariffBean to copy
   */
  public TariffBean(TariffBean tariffBean)
  {
    super(tariffBean);
    this.setNumber(tariffBean.getNumber());
    this.setCreationDate(tariffBean.getCreationDate());
  }

    /**
   * Clone method
   *
   * @return cloned document
   */

  public DocumentBean clone() throws CloneNotSupportedException
  {
    return new TariffBean(this);
  }

  /**
   * Compares TariffBean objects.
   *
   * @param obj to compare
   */

  public boolean equals(Object obj)
  {
    if (!(obj instanceof TariffBean))
      return false;

    TariffBean bean = (TariffBean) obj;

    if (number == null ? bean.getNumber() != null : !number.equals(bean.getNumber())) return false;
    if (creationDate == null ? bean.getCreationDate() != null : (bean.getCreationDate() == null || !creationDate.toString().equals(bean.getCreationDate().toString()))) return false;

    return super.equals(bean);
  }

  /**
   * Creates new updated TariffBean which holds the values differing from the given bean.
   *
   * @param bean - to compare to
   *
   * @return TariffBean - new updated Bean
   */

  public TariffBean createDistinction(TariffBean bean)
  {
    // define empty updated tariff bean
    TariffBean newBean = new TariffBean(super.createDistinction(bean));
    // set id parameter
    newBean.setID(this.getID());
    // compare number
    if (number != null && !number.equals(bean.getNumber()))
      newBean.setNumber(this.getNumber());
    else
      newBean.setNumber(null);
    // compare creation date
    if (!creationDate.toString().equals(bean.getCreationDate().toString()))
      newBean.setCreationDate(this.getCreationDate());
    else
      newBean.setCreationDate(null);

    return newBean;
  }

  // Database methods

  /**
   * Loads document from database.
   * 
   * @param rs - result set to load from
   * @exception SQLException - when error occurred
   */

  public void loadDB(ResultSet rs) throws SQLException
  {
    super.loadDB(rs);
    setID(rs.getInt("DocumentID"));
    if (rs.getString("Number") != null) setNumber(rs.getString("Number"));
    if (rs.getDate("CreationDate") != null) setCreationDate(new Date(rs.getDate("CreationDate").getTime()));
  }

  /**
   * Loads lite document from database.
   *
   * @param rs - result set to load from
   * @exception SQLException - when error occurred
   */

  public void loadLiteDB(ResultSet rs) throws SQLException
  {
    super.loadLiteDB(rs);
    setID(rs.getInt("DocumentID"));
    if (rs.getString("Number") != null) setNumber(rs.getString("Number"));
    if (rs.getDate("CreationDate") != null) setCreationDate(new Date(rs.getDate("CreationDate").getTime()));
  }

  /**
   * Loads full lite document from database.
   *
   * @param rs - result set to load from
   * @exception SQLException - when error occurred
   */

  public void loadLiteDBFull(ResultSet rs) throws SQLException
  {
    super.loadLiteDBFull(rs);
    setID(rs.getInt("DocumentID"));
    if (rs.getString("TariffNumber") != null) setNumber(rs.getString("TariffNumber"));
    if (rs.getDate("TariffCreationDate") != null) setCreationDate(new Date(rs.getDate("TariffCreationDate").getTime()));
  }

  /**
   * Escapes single quotes for use inside an SQL string literal.
   *
   * @param value - value to escape
   * @return escaped value, or null when value is null
   */

  private static String escapeSql(String value)
  {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Updates existing document in database.
   * 
   * @param dbh - DBHandler
   * @exception - SQLException - when error occurred
   */

  public int updateDB(DBHandlerBase dbh) throws SQLException
  {
    super.updateDB(dbh);
    int numOfUpdated = 0;
    StringBuffer sqlString = new StringBuffer("UPDATE Tariff SET ");
    if (number != null)
      sqlString.append("Number='" + escapeSql(number) + "', ");
    if (creationDate != null)
      if (creationDate.equals(DEFAULT_DATE))
        sqlString.append("CreationDate=NULL, ");
      else
        sqlString.append("CreationDate='" + DateUtility.format(creationDate) + "', ");
    if (this.getVersion() != 0)
      sqlString.append("Version=" + this.getVersion() + ", ");

    if (sqlString.toString().length() == "UPDATE Tariff SET ".length())
      return numOfUpdated;
    sqlString.deleteCharAt(sqlString.lastIndexOf(","));
    sqlString.append("WHERE DocumentID=" + this.getID() + " ;");
    numOfUpdated = dbh.executeSQLUpdate(sqlString.toString());

    return numOfUpdated;
  }

  /**
   * Inserts new document to database. Document ID value will be stored in ID
   * parameter.
   * 
   * @param dbh - DBHandler
   * @exception SQLException - when error occurred
   */

  public int insertDB(DBHandlerBase dbh) throws SQLException
  {
    // set tariff document type
    this.setTypeID(35000);
    int numOfInserted = super.insertDB(dbh);
    StringBuffer sqlString = new StringBuffer("INSERT INTO Tariff ( DocumentID, Number, CreationDate, Version ) VALUES ( ");
    // add DocumentID value
    sqlString.append("'" + super.getID() + "', ");
    // add Number parameter
    sqlString.append("'" + escapeSql(number) + "', ");
    // add creation date parameter
    if (creationDate.equals(DEFAULT_DATE))
      sqlString.append("NULL, ");
    else
      sqlString.append("'" +  DateUtility.format(creationDate) + "', ");
    // add version parameter
    sqlString.append("'" + this.getVersion() + "' ) ;");
    numOfInserted += dbh.executeSQLUpdate(sqlString.toString());

    return numOfInserted;
  }
  /**
   * Deletes existing document from database.
   * 
   * @param dbh - DBHandler
   * @exception SQLException - when error occurred
   */

  public int deleteDB(DBHandlerBase dbh) throws SQLException
  {
    super.deleteDB(dbh);
    int numOfDeleted = dbh.executeSQLUpdate("DELETE FROM Tariff WHERE DocumentID=" + this.getID() + ";");

    return numOfDeleted;
  }

  /**
   * Returns string representation of TariffBean.
   * 
   * @return String
   */

  public String toString()
  {
    String string = super.toString();
    string += "----------------------------------------------" + "\n";
    string += "Number: " + number + "\n";
    string += "Creation date: " + creationDate + "\n";
    string += "version: " + this.getVersion() + "\n";
    string += "--------------------------------------------------";

    return string;
  }

    /**
   * Tests if bean is empty.
   * 
   * @return boolean
   */

  public boolean isEmpty()
  {
    if (super.isEmpty())
    {
      if ((number != null) ||
          (creationDate != null))
        return false;
      return true;
    }
    return false;
  }
  /**
   * HTML version of document.
   * 
   * @return String
   */

  public String toHTML()
  {
    String string = super.toHTML();
    string += "<table class=\"table\">";
    string += "<caption class=\"tableHeader\"" + "> Podaci o tarifi </caption>";
    string += "<tr class=\"tableRow\"" + "> <td class=\"rowTD\">" + " Broj tarife </td>" + " <td class=\"rowTD\">" + number + "</td>";
    string += "<tr class=\"tableRow\"" + "> <td class=\"rowTD\">" + " Datum kreiranja </td>" + " <td class=\"rowTD\">" + creationDate + "</td>";
    string += "<tr class=\"tableRow\"" + "> <td class=\"rowTD\">" + " Verzija </td>" + " <td class=\"rowTD\">" + this.getVersion() + "</td>";
    string += "</table>";
    string += "</table>";
    return string;
  }

  /**
   * Returns HTML string content for printing
   *
   * @return String
   */
  @Override
  public String printAttributes()
  {
    DBHandlerBase db = null;
    try
    {
      StringBuffer sb = new StringBuffer("");
      
      // Document type
      String documentType = "Carinska tarifa";

      // Document parameters
      String title = checkString(this.getTitle());
      String editorComment = checkString(this.getComment());
      String userComment = "";
      String documentLevel = "";
      String tariffDate = "";

      db = new DBHandlerBase();
      SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
      // get column / scope:
      ResultSet docScope = db.getColumn(this.getColumnID());
      try
      {
        docScope = db.getScope(this.getScopeID());
        if (docScope.next())
        {
          documentLevel = checkString(docScope.getString("Title"));
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      // get user comment
      try
      {
        userComment = checkPrintingString(db.getUserComment(this.getID()));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      
      // get dates
      if (!(this.getCreationDate().equals(new Date(-62135773199359L))))
      {
        tariffDate = df.format(this.getCreationDate());
      }

      sb.append("<html>");
      sb.append("<head>");
      sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
      sb.append("<link rel=\"stylesheet\" href=\"./paragraf.css\">");
      sb.append("<script language=JavaScript src='" + RepositoryManager.getRepositoryPath() + "/Old/paragraf.js'></script>");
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
      sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Objavljen:</i></b></td>");
      sb.append("<td align=\"left\" valign=\"top\">");
      sb.append(checkPrintingString(tariffDate));
      sb.append("</td>");
      sb.append("</tr>");
      sb.append("</table>");
      // Print date of entry into database...
      try
      {
        String dokumentDate = df.format(this.getPackageDate());
        if ((dokumentDate != null) && (!dokumentDate.isEmpty()))
        {
          sb.append("<hr>");
          sb.append("<table class=\"tbezokvira\" width=\"100%\" frame=\"below\" border=\"0\">");
          sb.append("<tr>");
          sb.append("<td align=\"left\" valign=\"top\" width=\"25%\"><b><i>Uneto u bazu:</i></b></td>");
          sb.append("<td align=\"left\" valign=\"top\">");
          sb.append(checkPrintingString(dokumentDate));
          sb.append("</td>");
          sb.append("</tr>");
          sb.append("</table>");
        }
      }
      catch (Exception ex)
      {
      }

      // Editor and user comment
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
      sb.append("&nbsp;");
      sb.append("<a href=\"command://userCommentEdit\" style=\"font-size: 90%; \">Menjanje komentara korisnika</a>");
      sb.append("</body></html>");
      return sb.toString();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      if (db != null)
        db.close();
    }
    return new String();
  }

  /**
   * Updates current version of document in database.
   *
   * @param dbh DBHandler
   * @exception - SQLException
   */

  public void updateVersion(DBHandlerBase dbh) throws SQLException
  {
    dbh.executeSQLUpdate("UPDATE Tariff SET Version=" + this.getVersion() + " WHERE DocumentID=" + this.getID() + ";");
    super.updateVersion(dbh);
  }
  
  /**
   * Method returns tariff number.
   * 
   * @return String
   */
  
  public String getNumber()
  {
    return number;
  }

  /**
   * Method sets tariff number.
   * 
   * @param string - tariff number
   */

  public void setNumber(String string)
  {
    number = string;
  }

  /**
   * Method returns creation date.
   * 
   * @return Date
   */

  public Date getCreationDate()
  {
    return creationDate;
  }

  /**
   * Method sets creation date.
   * 
   * @param date - creation date
   */

  public void setCreationDate(Date date)
  {
    creationDate = date;
  }
}
