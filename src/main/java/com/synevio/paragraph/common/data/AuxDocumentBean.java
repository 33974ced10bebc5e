/*
 * Stores auxiliary documents in the AuxDocument table using fields inherited from DocumentBean,
 * and keeps four kinds of relation beans (publisher, holder, join document, act part) in step with
 * the main row. insertDB writes the row and then inserts every relation. updateDB writes the set
 * columns and then hands each relation to insertDB, updateDB or deleteDB according to its command.
 * deleteDB removes the row, its relations and the join rows that point at this document. Paths
 * inside the repository are stored relative to the repository root.
 */
package com.synevio.paragraph.common.data;

import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.repository.RepositoryManager;
import com.synevio.paragraph.common.util.DateUtility;

import java.sql.SQLException;
import java.util.Iterator;

public class AuxDocumentBean extends DocumentBean
{
	public final static long serialVersionUID = 4000;

	public AuxDocumentBean() { super(); }
	/**
	 * Loads the document with this ID through loadLiteDBFull. IDs of zero or less leave a default
	 * bean. An SQLException is printed and leaves the fields partly set, and the handler is closed
	 * either way.
	 */
	public AuxDocumentBean(int IDnum)
	{
		if (IDnum <= 0) return;
		DBHandlerBase database = new DBHandlerBase();
		try
		{ loadLiteDBFull(database.getAuxDocumentFull(IDnum)); }
		catch (SQLException ex)
		{ ex.printStackTrace(); return;	}
		finally { database.close(); }
	}
	public AuxDocumentBean(DocumentBean copyBean)
	{ super(copyBean); }

	@Override
	public int insertDB(DBHandlerBase database) throws SQLException
	{
		StringBuffer query = new StringBuffer("INSERT INTO AuxDocument ( ID, DocumentTypeID, Title, SubTitle, ColumnID, DocumentScopeID, Path, Comment, Version, PackagePublishingDate, ListStyle ) VALUES ( ");
		query.append("'"+this.getID()+"', ");
		query.append("'"+this.getTypeID()+"', ");
		query.append("'"+this.getTitle()+"', ");
		query.append("'"+this.getSubtitle()+"', ");
		query.append("'"+this.getColumnID()+"', ");
		query.append("'"+this.getScopeID()+"', ");
		// Strips the repository root so the stored path is relative, e.g. root "/repo/" and path
		// "/repo/a/b.pdf" store "a/b.pdf". Paths outside the root are stored whole.
		if (this.path.startsWith(RepositoryManager.getRepositoryPath()))
		{
			query.append("'" + escapeSQL(this.path.substring(RepositoryManager.getRepositoryPath().length())) + "', ");
		}
		else { query.append("'" + escapeSQL(this.path) + "', "); }

		query.append("'"+this.getComment()+"', ");
		query.append("'"+this.getVersion()+"', ");

		// The default date stands for "no package date" and is stored as NULL.
		if (this.getPackageDate().equals(DEFAULT_DATE))
		{ query.append("NULL, "); }
		else
		{ query.append("'" + DateUtility.format(this.getPackageDate()) + "', "); }

		// -1 means unset. It is replaced with 0 on the bean itself before insertion, so the bean
		// still holds 0 afterwards.
		if (this.getDisplayStyle()==-1)
		{ this.setDisplayStyle(0); }
		query.append("'"+this.getDisplayStyle()+"' ) ;");

		// The returned count adds the rows written by each relation bean to the main row's count.
		// Null relation lists are skipped.
		int result = database.executeSQLUpdate(query.toString());

		if (this.getPublisherRelations()!=null)
		{
			for (RelationPublisherDocumentBean relationBean : this.getPublisherRelations())
			{ result += relationBean.insertDB(database); }
		}
		if (this.getHolderRelations()!=null)
		{
			for (RelationHolderDocumentBean relationBean : this.getHolderRelations())
			{ result += relationBean.insertDB(database); }
		}
		if (this.getJoinDocumentRelations()!=null)
		{
			for (RelationJoinDocumentBean relationBean : this.getJoinDocumentRelations())
			{ result += relationBean.insertDB(database); }
		}
		if (this.getActPartRelations()!=null)
		{
			for (RelationActPartBean relationBean : this.getActPartRelations())
			{ result += relationBean.insertDB(database); }
		}
		return result;
	}

	@Override
	public int updateDB(DBHandlerBase database) throws SQLException
	{
		StringBuffer query = new StringBuffer("UPDATE AuxDocument SET ");
		int result = 0;
		// Null strings, zero IDs, a zero version and a style of -1 are left out of the SET list,
		// so only the set fields change.
		if (this.getTitle()!=null) query.append("Title='"+this.getTitle()+"', ");
		if (this.getSubtitle()!=null) query.append("SubTitle='"+this.getSubtitle()+"', ");
		if (this.getColumnID()!=0) query.append("ColumnID="+this.getColumnID()+", ");
		if (this.getScopeID()!=0) query.append("DocumentScopeID="+this.getScopeID()+", ");
		if (this.path!=null)
		{
			if (this.path.startsWith(RepositoryManager.getRepositoryPath()))
			{ query.append("Path='" + escapeSQL(this.path.substring(RepositoryManager.getRepositoryPath().length())) + "', "); }
			else
			{ query.append("Path='" + escapeSQL(this.path) + "', "); }
		}
		if (this.getComment()!=null) query.append("Comment='"+this.getComment()+"', ");
		if (this.getVersion()!=0) query.append("Version="+this.getVersion()+", ");
		if (this.getDisplayStyle()!=-1) query.append("ListStyle="+this.getDisplayStyle()+", ");


		// The main row is updated only if some column was appended; the relation loops below run
		// either way.
		if (query.toString().length()>"UPDATE AuxDocument SET ".length())
		{
			query.deleteCharAt(query.lastIndexOf(","));
			query.append("WHERE ID="+this.getID()+";");
			result = database.executeSQLUpdate(query.toString());
		}
		// Each relation list must be non-null here. Relations whose command is none of ADD, MODIFY
		// or REMOVE are left alone, and every count is added to the result.
		Iterator iterator = this.getPublisherRelations().iterator();
		while(iterator.hasNext())
		{
			RelationPublisherDocumentBean relationBean = (RelationPublisherDocumentBean)iterator.next();

			switch(relationBean.getCommand())
			{
				case(CommandBean.COMMAND_ADD):
					result += relationBean.insertDB(database);
					break;
				case(CommandBean.COMMAND_MODIFY):
					result += relationBean.updateDB(database);
					break;
				case(CommandBean.COMMAND_REMOVE):
					result += relationBean.deleteDB(database);
					break;
			}
		}
		iterator = this.getHolderRelations().iterator();
		while(iterator.hasNext())
		{
			RelationHolderDocumentBean relationBean = (RelationHolderDocumentBean)iterator.next();

			switch(relationBean.getCommand())
			{
				case(CommandBean.COMMAND_ADD):
					result += relationBean.insertDB(database);
					break;
				case(CommandBean.COMMAND_MODIFY):
					result += relationBean.updateDB(database);
					break;
				case(CommandBean.COMMAND_REMOVE):
					result += relationBean.deleteDB(database);
					break;
			}
		}
		iterator = this.getJoinDocumentRelations().iterator();
		while(iterator.hasNext())
		{
			RelationJoinDocumentBean relationBean = (RelationJoinDocumentBean)iterator.next();

			switch(relationBean.getCommand())
			{
				case(CommandBean.COMMAND_ADD):
					result += relationBean.insertDB(database);
					break;
				case(CommandBean.COMMAND_MODIFY):
					result += relationBean.updateDB(database);
					break;
				case(CommandBean.COMMAND_REMOVE):
					result += relationBean.deleteDB(database);
					break;
			}
		}
		iterator = this.getActPartRelations().iterator();
		while(iterator.hasNext())
		{
			RelationActPartBean relationBean = (RelationActPartBean)iterator.next();

			switch(relationBean.getCommand())
			{
				case(CommandBean.COMMAND_ADD):
					result += relationBean.insertDB(database);
					break;
				case(CommandBean.COMMAND_MODIFY):
					result += relationBean.updateDB(database);
					break;
				case(CommandBean.COMMAND_REMOVE):
					result += relationBean.deleteDB(database);
					break;
			}
		}
		return result;
	}

	@Override
	public int deleteDB(DBHandlerBase database) throws SQLException
	{
		System.out.println("brisanje :: aux dokumenta");
		// Only this delete and the JoinDocument delete add to the returned count; the relation
		// deletes below run, but their counts are discarded.
		int result = database.executeSQLUpdate("DELETE FROM AuxDocument WHERE ID="+this.getID()+" ;");
		for(RelationPublisherDocumentBean relationBean : this.getPublisherRelations())
		{ relationBean.deleteDB(database); }

		for(RelationHolderDocumentBean relationBean : this.getHolderRelations())
		{ relationBean.deleteDB(database); }

		for(RelationJoinDocumentBean relationBean : this.getJoinDocumentRelations())
		{ relationBean.deleteDB(database); }

		// Removes join rows in which this document is the joined one, beyond the relations this
		// bean holds itself.
		result += database.executeSQLUpdate("DELETE FROM JoinDocument WHERE JoinDocumentID=" + this.getID() + " ;");
		// Clears act-part links to this document through the handler before the bean's own
		// act-part relations are deleted.
		database.deleteRelationActPartDocument(this.getID());

		for(RelationActPartBean relationBean : this.getActPartRelations())
		{ relationBean.deleteDB(database); }

		return result;
	}
}
