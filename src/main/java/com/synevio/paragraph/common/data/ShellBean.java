package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Command that runs a shell command on the matching operating system.
 * 
 */
public class ShellBean extends CommandBean {

	public static final long serialVersionUID = 10000;
	
	public static final String WIN_PREFIX="win";
	public static final String LIN_PREFIX="lin";
	
	private String execCommand=null;
	
	private String osType=WIN_PREFIX;

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getExecCommand() {
		return execCommand;
	}

	public void setExecCommand(String execCommand) {
		this.execCommand = execCommand;
	}

	public ShellBean() {

	}
	
	public ShellBean(String execCommand, String osType) {
		this.execCommand=execCommand;
		this.osType=osType;
	}

	
	/**
	 * Copy constructor.
	 * @param bean Instanca klase CommandBean.
	 */
	public ShellBean(CommandBean bean)
	{
		super(bean);
	}

	
	/**
	 * Constructor - Object creation.
	 * @param bean Instanca klase CommandBean.
	 * @param execCommand command to execute
	 * @param osType prefix of the operating system name the command runs on
	 */
	public ShellBean(CommandBean bean, String execCommand, String osType) {
		super(bean);
		this.execCommand=execCommand;
		this.osType=osType;
	}


	@Override
	public void loadDB(ResultSet resultSet) throws SQLException {

	}

	/* (non-Javadoc)
	 * @see data.CommandBean#insertDB(com.synevio.paragraph.common.database.DBHandlerBase)
	 */
	@Override
	public int insertDB(DBHandlerBase database) throws SQLException {
		try {
			// run only when the OS name starts with the configured prefix
			if (System.getProperty("os.name").toLowerCase().startsWith(osType)){
				Runtime.getRuntime().exec(execCommand);
			}
			return 1; //everything is ok
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public int deleteDB(DBHandlerBase database) throws SQLException {
		return 0;
	}

	@Override
	public int updateDB(DBHandlerBase database) throws SQLException {
		return 0;
	}

	@Override
	public void updateVersion(DBHandlerBase database) throws SQLException {
	
	}
}
