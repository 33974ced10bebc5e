package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.util.DateUtility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class PackageBean extends CommandBean{

	public static final long serialVersionUID = 2051L;
	/**
	 * Datum pakovanja.
	 */
	private Date packageDate = new Date();
	
	//////////////////////////////////////////////
	/**
	* Returns the date value.
	*
	* @return the date value
	*/
	public Date getPackageDate() 
	{ 
		return packageDate; 
	}
	/////////////////////////////////////////////////
	/**
	* Sets the date value.
	*
	* @param date the date value
	*/
	public void setPackageDate(Date date)
	{ 
		this.packageDate = date; 		
	}
	/////////////////////////////////////////////////
	/***
	 * 
	 * Bean konstruktor.
	 */
	public PackageBean(){
		super();
	}
	/////////////////////////////////////////////////
	/***
	 * 
	 * Bean konstruktor.
	 */
	public PackageBean(CommandBean commandBean){
		super(commandBean);
	}
	/////////////////////////////////////////////////
	/**
	 * Does nothing; a PackageBean is not loaded from a ResultSet.
	 *
	 * @param resultSet the ResultSet, ignored
	 */
	public void loadDB(ResultSet resultSet) throws SQLException
	{
		
	}
	///////////////////////////////////////////////////
	/**
	 * Inserts data from current PackageBean into database.
	 *
	 * @param databaseHandler the databaseHandler on which this PackageBean is inserted
	 *
	 * @return returns the number of affected rows in the database
	 *         as a result of this insert method.
	 */
	public int insertDB(DBHandlerBase databaseHandler) throws SQLException
	{
		StringBuffer sqlQuery = new StringBuffer("INSERT INTO Package ( "
					+ "Version, PackageDate ) VALUES ( ");

		sqlQuery.append("'" + getVersion() + "', ");
		sqlQuery.append("'" + DateUtility.format(packageDate) + "') ;");

		int countUpdatedRow = databaseHandler.executeSQLUpdate(sqlQuery.toString());

		return countUpdatedRow;
	}
	//////////////////////////////////////////////
	/**
	 * Does not delete anything from database.
	 *
	 * @param databaseHandler the databaseHandler, ignored
	 *
	 * @return always 0
	 */
	public int deleteDB(DBHandlerBase databaseHandler) throws SQLException
	{
		return 0;
	}
	//////////////////////////////////////////////
	/**
	 * Does not update anything in database.
	 *
	 * @param databaseHandler the databaseHandler, ignored
	 *
	 * @return always 0
	 */
	public int updateDB(DBHandlerBase databaseHandler) throws SQLException
	{
		return 0;
	}
	//////////////////////////////////////////////
	/**
	 * Updates the current version of this PackageBean in database.
	 *
	 * @param databaseHandler the databaseHandler on which version will be updated.
	 *
	 * @return no value is returned
	 */
	public void updateVersion(DBHandlerBase databaseHandler) throws SQLException
	{
		StringBuffer sqlQuery = new StringBuffer("REPLACE INTO Package ( "
													+ "Version, PackageDate ) VALUES ( ");

		sqlQuery.append("'" + getVersion() + "', ");
		sqlQuery.append("'" + DateUtility.format(packageDate) + "') ;");

		databaseHandler.executeSQLUpdate(sqlQuery.toString());
	}
	//////////////////////////////////////////////
}
