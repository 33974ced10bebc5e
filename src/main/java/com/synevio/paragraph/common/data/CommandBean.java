/*
 * Serves as the base for the data beans: each record carries a pending command (add, modify or
 * remove), a version number and an application type beside its own fields. Subclass copy
 * constructors, equals and toHTML call up to this class, so command and version take part in
 * copying, comparing and display, while applicationType only affects display. It also gathers the
 * sentinel constants the subclasses use to mark fields as unset, and escapeSQL, which they apply
 * to text before placing it in statements.
 */
package com.synevio.paragraph.common.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Class <code>CommandBean</code> is used for <i>CommandBean</i> management.
 * 
 */
public abstract class CommandBean implements DatabaseItem, Serializable{
	/**
	 * @see java.io.Serializable#serialVersionUID
	 */
	public static final long serialVersionUID = 2000L;
	
	
	/**
	 * Command codes for the command field; it starts at 0, which matches none of them until
	 * setCommand is called.
	 */
	public static final int COMMAND_ADD = 1;
	public static final int COMMAND_MODIFY = 2;
	public static final int COMMAND_REMOVE = 3;
	
	/**
	 * Default data.
	 */	
	public static final int DEFAULT_ID = 0;
	public static final int DEFAULT_ACT_START_TYPE = -1;
	public static final int DEFAULT_VERSION_START_TYPE = -1;
	/**
	 * ColumnBean starts sort here and treats this value as unchanged in createDistinction,
	 * updateDB and isEmpty.
	 */
	public static final int DEFAULT_SORT = -1;
	/**
	 * ColumnBean's "not set" marker for bindToDocumentType, read the same way by updateDB and
	 * isEmpty.
	 */
	public static final int DEFAULT_BIND_TO_DOCUMENT_TYPE = -2;
	public static final int DEFAULT_BIND_TO_DOCUMENT_TYPE_EPRESS = 224;
	public static final int DEFAULT_BIND_TO_DOCUMENT_TYPE_BUDGET = 12288;
	public static final int DEFAULT_BIND_TO_DOCUMENT_TYPE_TAXES = 98304;
	public static final int DEFAULT_BIND_TO_DOCUMENT_TYPE_LEGAL_INSTRUCTOR = 1572864;
	public static final int DEFAULT_BIND_TO_DOCUMENT_TYPE_CUSTOMS_INSTRUCTOR = 6291456;
	public static final int DEFAULT_BIND_TO_DOCUMENT_TYPE_FINANCIAL_INSTRUCTOR = 25165824;
	public static final int DEFAULT_BIND_TO_DOCUMENT_TYPE_CONSTITUTION_COURT_INFORMER = 201326592;
	public static final int DEFAULT_BIND_TO_DOCUMENT_TYPE_INSPECTOR = 18432;	
	public static final int DEFAULT_LIST_STYLE = -1;
	public static final int DEFAULT_PONDER = -1;
	public static final int DEFAULT_ARCHIVE = -1;		
	public static final int DEFAULT_PUBLISHER_YEAR = -1;
	public static final int DEFAULT_PUBLISHER_NUMBER = -1;
	public static final int DEFAULT_PUBLISHER_GROUP = -1;	
	public static final Date DEFAULT_DATE = new Date(-62135773199359L);
	
	/**
	 * Version attribute type relation definitions.
	 */
	public static final int ACT_RELATION_VERSION_VERSION = 0;
	public static final int ACT_RELATION_ACT_VERSION = 1;
	public static final int ACT_RELATION_ACT_VERSION_VERSION = 2;
	
	public static final int ACT_RELATION_VERSION_ACT = 3;
	public static final int ACT_RELATION_VERSION_ACT_VERSION = 6;
	
	public static final int ACT_RELATION_ACT_VERSION_ACT_VERSION = 8;
	
	/**
	 * Application types.
	 */
	public static final int APPLICATION_TYPE_ALL = -1;
	/**
	 * Values for applicationType. toHTML labels 1 and 2 by name and shows every other value,
	 * including APPLICATION_TYPE_ALL, as all applications.
	 */
	public static final int APPLICATION_TYPE_MYSQL = 1;
	public static final int APPLICATION_TYPE_HSQL = 2;
	
	private int command;
	private int version;
	/**
	 * Starts at APPLICATION_TYPE_ALL; the copy constructor does not copy it and equals ignores it.
	 */
	private int applicationType = APPLICATION_TYPE_ALL;
	
	/**
	 * Constructor of <code>CommandBean</code>.
	 */
	public CommandBean() {
	}
	
	/**
	 * Constructor of <code>CommandBean</code>.
	 * 
	 * @param commandBean - instance of <code>CommandBean</code>
	 */
	public CommandBean(CommandBean commandBean) {
		// Only command and version are copied; the subclass copy constructors copy their own
		// fields after this.
		command = commandBean.getCommand();
		version = commandBean.getVersion();
	}
	
	/**
	 * Doubles single quotes so that a value can be placed inside an SQL string literal.
	 * 
	 * @param value - value to escape, may be null
	 * @return escaped value, or null for null
	 */
	protected static String escapeSQL(String value) {
		// Null passes straight through; otherwise each single quote is doubled, so "it's" becomes
		// "it''s" and stays inside the surrounding quotes of the statement.
		if (value == null)
			return null;
		return value.replace("'", "''");
	}
	
	/**
	 * @return Returns the command.
	 */
	public int getCommand() {
		return command;
	}
	
	/**
	 * @param command The command to set.
	 */
	public void setCommand(int command) {
		this.command = command;
	}
	
	/**
	 * @return Returns the version.
	 */
	public int getVersion() {
		return version;
	}
	
	/**
	 * @param version The version to set.
	 */
	public void setVersion(int version) {
		this.version = version;
	}
	
	public int getApplicationType() {
		// A stored 0 is replaced by APPLICATION_TYPE_ALL and written back, so this getter never
		// returns 0.
		if (applicationType == 0)
			applicationType = APPLICATION_TYPE_ALL;
		return applicationType;
	}
	
	public void setApplicationType(int appType){
		applicationType = appType;
	}
	
	/**
	 * Makes a HTML interpretation of <code>CommandBean</code>.
	 * 
	 * @return String HTML interpretation of <code>CommandBean</code>
	 */
	public String toHTML(){
		String returnValue = "";
		returnValue = returnValue + "<table class=\"table\">";
		returnValue = returnValue + "<caption class=\"tableHeader\"> Podaci o komandi </caption>";
		returnValue = returnValue + "<tr class=\"tableRowCommand\"> <td class=\"rowTD\"> Tip komande </td>";
		// Any value other than ADD or MODIFY, including the unset 0, is shown with the removal
		// label.
		if(this.command == COMMAND_ADD)
			returnValue = returnValue + "<td class=\"rowTD\"> Dodavanje </td>";
		else if(this.command == COMMAND_MODIFY)
			returnValue = returnValue + "<td class=\"rowTD\"> Izmena </td>";
		else 
			returnValue = returnValue + "<td class=\"rowTD\"> Brisanje </td>";
		returnValue = returnValue + "<tr class=\"tableRowCommand\"> <td class=\"rowTD\"> Verzija </td> <td class=\"rowTD\">" + version + "</td>";
		returnValue = returnValue + "<tr class=\"tableRowCommand\"> <td class=\"rowTD\"> Vrsta aplikacije </td> ";
		// Reads the field directly rather than through getApplicationType, so a stored 0 reaches
		// the default branch and is shown as all applications.
		switch(applicationType){
		case APPLICATION_TYPE_MYSQL: 
			returnValue = returnValue + "<td class=\"rowTD\"> MySQL Aplikacije</td>";
			break;
		case APPLICATION_TYPE_HSQL: 
			returnValue = returnValue + "<td class=\"rowTD\"> HSQL Aplikacije</td>";
			break;
		default: 
			returnValue = returnValue + "<td class=\"rowTD\"> Sve Aplikacije</td>";
			break;
		}
		returnValue = returnValue + "</table>";
		return returnValue;
	}
	
	/**
	 * Compares another <code>CommandBean</code> if it is equal with this <code>CommandBean</code>.
	 * 
	 * @param obj - instance of <code>CommandBean</code>
	 * 
	 * @return true - if <code>CommandBean</code>'s are equal, otherwise return false
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof CommandBean))
			return false;
		CommandBean commandBean = (CommandBean)obj;
		// Only command and version are compared; subclasses call this after checking their own
		// fields.
		if (command == commandBean.getCommand()) {
			if (version == commandBean.getVersion())
					return true;
		}
		return false;
	}
	
	
	/**
	 * Checks whether <code>CommandBean</code> is marked as empty.
	 * 
	 * @return <code>boolean</code> value
	 */
	public boolean isEmpty(){
		// Always false at this level; CelexBean and ColumnBean override it to report that a
		// distinction holds no changes.
		return false;
	}
	
	/**
	 * Toggles command state.
	 */
	public void toggleCommand(){
		// Swaps ADD and REMOVE, so calling it twice restores the original command; MODIFY and the
		// unset 0 are left unchanged.
		if (command == COMMAND_ADD)
			command = COMMAND_REMOVE;
		else if (command == COMMAND_REMOVE)
			command = COMMAND_ADD;
	}
}
