/*
 * Writes the rows of five user-data tables to a UTF-8 text file as one SQL INSERT statement per
 * row, and reads such a file back by running its statements. tableDump turns a result set into
 * statements, and exportUserData feeds it each table in turn. sqlDataImport first calls
 * clearUserData and then executes the statements in file order. Quotes in values are doubled on
 * export, so import can use quote parity to find where a multi-line value ends.
 */
package com.synevio.paragraph.common.database;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Class DBTableDump dumps and imports contents of user data tables.
 *
 */
public class DBTableDump
{
  /**
   * Method reads the SQL data from the file and initializes collection
   */
  public static void sqlDataImport(File archiveFile)
  {
    FileInputStream fileInputStream = null;
    BufferedReader bufferedFileReader;
    String strFromFile;
    DBHandlerBase dbHandler = new DBHandlerBase();

    try
    {
      fileInputStream = new FileInputStream(archiveFile );
      // UTF8 matches the encoding exportUserData writes with.
      bufferedFileReader = new BufferedReader(new InputStreamReader(fileInputStream, "UTF8"));
     // clear existing collection before importing
      dbHandler.clearUserData();

      while (bufferedFileReader.ready())
      {
        // Each pass assembles and runs one statement; a failing statement is only printed, so the
        // rest of the file still imports.
        try
        {
          // read data base file line by line
          strFromFile = bufferedFileReader.readLine();
          // a value with line breaks spans several lines: read on while a quote is still open
          while (strFromFile != null && (strFromFile.length() - strFromFile.replace("'", "").length()) % 2 == 1 && bufferedFileReader.ready())
            strFromFile += "\n" + bufferedFileReader.readLine();
          // Quotes are balanced here: 'it''s' has four quotes, an even count, while a line ending
          // inside a value, such as VALUES( 'a, has one, so the next line b'); is joined to reach
          // two.
          System.out.println(strFromFile);
          if (strFromFile != null)
            dbHandler.executeSQLUpdate(strFromFile);
        }   catch (SQLException ex1)
        {
          ex1.printStackTrace();
        }
      }
    }   catch (FileNotFoundException ex2)
    {
      ex2.printStackTrace();
    }   catch (IOException ex3)
    {
      ex3.printStackTrace();
    } finally
    {
      // The handler is closed even when the file cannot be opened or read.
      dbHandler.close();
      if (fileInputStream != null)
      {
        try
        {
          fileInputStream.close();
        }   catch (IOException ex4)
        {
          ex4.printStackTrace();
        }
      }
    }
  }

  /**
   * Method dumps table to print stream.
   *
   * @param rs - ResultSet
   * @param ps - PrintStream
   */

  public static void tableDump(ResultSet rs, PrintStream ps)
  {
    try
    {
      // A result set already read past its last row writes nothing.
      if (rs.isAfterLast())
        return ;

      // The table name comes from the first column's metadata, and this header is built once and
      // prefixed to every row.
      StringBuffer sqlString = new StringBuffer("INSERT INTO " + rs.getMetaData().getTableName(1) + " (");
      for (int i=1; i<=rs.getMetaData().getColumnCount(); i++)
          sqlString.append(rs.getMetaData().getColumnName(i) + ", ");
      sqlString.deleteCharAt(sqlString.lastIndexOf(", "));
      sqlString.append(") ");
      while (rs.next())
        try
        {
          StringBuffer sqlValues = new StringBuffer("VALUES( ");
          for (int i=1; i<=rs.getMetaData().getColumnCount(); i++)
          {
            // Nulls become the bare NULL keyword, and other values are quoted with their quotes
            // doubled, which keeps the parity check in sqlDataImport valid.
            if (rs.getString(i) == null)
              sqlValues.append("NULL, ");
            else
              sqlValues.append("'" + rs.getString(i).replace("'", "''") + "', ");
          }
          sqlValues.deleteCharAt(sqlValues.lastIndexOf(", "));
          sqlValues.append(");\n");
          ps.append(sqlString.toString() + sqlValues);
        }   catch (Exception ex)
        {
          ex.printStackTrace();
        }
    } catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

    /**
   * Method dumps user data tables to filename.plk
   * @param file - target file
   */

    public static void exportUserData(File file)
    {
      String filename = file.getAbsolutePath();
      // The extension is added only when the path lacks it.
      if (!file.getAbsolutePath().endsWith(".plk"))
        filename += ".plk";

      PrintStream ps = null;
      DBHandlerBase db = new DBHandlerBase();
      try
      {
        try
        {
          // Autoflush is on; if UTF8 is unsupported, the fallback stream uses the platform default
          // encoding.
          ps = new PrintStream(new FileOutputStream(filename), true, "UTF8");
        } catch (UnsupportedEncodingException ex1)
        {
          ps = new PrintStream(new FileOutputStream(filename));
          ex1.printStackTrace();
        }

        // Tables are dumped in this order, and import replays them in the same order.
        tableDump(db.getTable("UserComment"), ps);
        tableDump(db.getTable("RelationDocumentList"), ps);
        tableDump(db.getTable("RelationUpdateList"), ps);
        tableDump(db.getTable("MyLists"), ps);
        tableDump(db.getTable("GUIHistory"), ps);

     } catch (FileNotFoundException ex2)
     {
       ex2.printStackTrace();
     } catch (SQLException ex3)
     {
       ex3.printStackTrace();
     } finally
     {
       db.close();
       if (ps != null)
         ps.close();
     }
    
    }
}
