/*
 * Turns command beans into raw SQL before they are run. transform walks a list and swaps each
 * MyListBean for an SQLBean that carries over the list's command, application type and version.
 * The SQLBean holds the statement for the list row, followed by one statement per document link.
 * Other beans pass through unchanged.
 */
package com.synevio.paragraph.common.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BeanToSQLTransformer
{
	private final static Logger logger = Logger.getLogger(BeanToSQLTransformer.class);

	public BeanToSQLTransformer()
	{}

	/**
	 * Replaces elements in place through the list iterator, so the caller's list itself is changed
	 * and then returned.
	 */
	public static List<CommandBean> transform(List<CommandBean> obj)
	{
		ListIterator<CommandBean> iterator = obj.listIterator();
		while (iterator.hasNext())
		{
			CommandBean bean = iterator.next();
			if (bean instanceof MyListBean)
			{
				iterator.set( MyListToSQL((MyListBean)bean) );
				logger.debug("added MY_LIST BEAN to the list");
			}
		}
		return obj;
	}

	private static SQLBean MyListToSQL(MyListBean myList)
	{
		SQLBean sqlBean = new SQLBean();
		sqlBean.setCommand(myList.getCommand());
		sqlBean.setApplicationType(myList.getApplicationType());
		sqlBean.setVersion(myList.getVersion());

		ArrayList<String> queries = new ArrayList<String>();


		StringBuffer localQuery  = null;

		// ADD writes a NULL user when the user is null or empty. MODIFY sets the user to NULL when
		// it is empty and leaves it out when it is null. MODIFY yields no statement at all if
		// neither user nor title is set.
		switch (sqlBean.getCommand())
		{
			case(CommandBean.COMMAND_ADD):
				logger.debug("my list - ADD");

				localQuery = new StringBuffer("INSERT INTO MyLists (ID, User, Title) VALUES (");
				localQuery.append("'"+myList.getID()+"', ");

				if (myList.getUser()!=null && !myList.getUser().equals(""))
				{ localQuery.append("'"+escapeSQL(myList.getUser())+"', "); }
				else { localQuery.append(null+", "); }

				localQuery.append("'"+escapeSQL(myList.getTitle())+"');");
				break;
			case(CommandBean.COMMAND_MODIFY):
				logger.debug("my list - MODIFY");

				localQuery = new StringBuffer("UPDATE MyLists SET ");

				if (myList.getUser()!=null && !myList.getUser().equals(""))
				{ localQuery.append("User='"+escapeSQL(myList.getUser())+"', "); }
				else if (myList.getUser()!=null) { localQuery.append("User="+null+", "); }

				if (myList.getTitle()!=null)
					localQuery.append("Title='"+escapeSQL(myList.getTitle())+"', ");

				if (localQuery.toString().length()>"UPDATE MyLists SET ".length())
				{
					localQuery.deleteCharAt(localQuery.lastIndexOf(","));
					localQuery.append("WHERE ID="+myList.getID()+";");
				}
				else { localQuery = null; }
				break;
			case(CommandBean.COMMAND_REMOVE):
				logger.debug("my list - REMOVE");
				localQuery = new StringBuffer("DELETE FROM MyLists WHERE ID="+myList.getID()+";");
				break;
		}
		if (localQuery != null) { queries.add( localQuery.toString() ); }

		localQuery = null;


		System.out.println("VAZNO, relacije count: "+myList.getDocumentListRelations().size());

		Vector<RelationDocumentListBean> relations = new Vector<RelationDocumentListBean>();
		for (int i = 0; i < myList.getDocumentListRelations().size(); i++)
		{ relations.add(new RelationDocumentListBean()); }
		// Collections.copy needs a destination at least as long as the source, hence the
		// placeholder beans. It copies references, so the command changes below also reach the
		// beans inside myList.
		Collections.copy(relations, myList.getDocumentListRelations());

		for (Iterator iterator = relations.iterator();iterator.hasNext();)
		{
			RelationDocumentListBean bean = (RelationDocumentListBean)iterator.next();
			localQuery = null;


			// Removing a list forces every link to REMOVE, so its link rows are deleted after the
			// list row's delete.
			if (myList.getCommand()==CommandBean.COMMAND_REMOVE)
			{bean.setCommand(CommandBean.COMMAND_REMOVE);}

			logger.debug("relation command: "+bean.getCommand());

			// Links with MODIFY or any other command produce no statement.
			switch (bean.getCommand())
			{
				case 0:
					logger.debug("document list relation - ADD");
					// falls through: handled like ADD

				case(CommandBean.COMMAND_ADD):
					logger.debug("document list relation - ADD");

					localQuery = new StringBuffer("INSERT INTO RelationDocumentList VALUES (");
					localQuery.append("'"+bean.getListID()+"', ");
					localQuery.append("'"+bean.getDocumentID()+"');");
					break;
				case(CommandBean.COMMAND_REMOVE):
					logger.debug("document list relation - REMOVE");
					localQuery = new StringBuffer("DELETE FROM RelationDocumentList WHERE "+
							"ListID="+bean.getListID()+" AND DocumentID="+bean.getDocumentID()+";");
					break;
			}
			if  (localQuery != null) { queries.add( localQuery.toString() ); }
		}

		sqlBean.setQuery(queries);
		return sqlBean;
	}

	/**
	 * Doubles single quotes for use inside quoted literals, e.g. it's becomes it''s; null stays
	 * null.
	 */
	private static String escapeSQL(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	private static SQLBean ActBeanToSQL(ActBean act)
	{
		SQLBean sqlBean = new SQLBean();
		sqlBean.setCommand(act.getCommand());
		sqlBean.setApplicationType(act.getApplicationType());
		sqlBean.setVersion(act.getVersion());


		return sqlBean;
	}
}
