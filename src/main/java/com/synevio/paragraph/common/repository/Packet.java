/*
 * Applies one received batch of commands to the database and the file repository. process runs the
 * commands in list order through executeCommand, which dispatches on the command code (1 insert, 2
 * update, 3 delete). For each command it removes stale subtitle files, writes the bean through its
 * own insertDB, updateDB or deleteDB, and stores uploaded files taken from the files table by
 * path. A PackageBean in the list is not written at once but held in pb and inserted after all
 * other commands; later public document changes read its package date. Duplicate-key and
 * data-too-long SQL errors are tolerated, and any other failure stops the batch.
 */
package com.synevio.paragraph.common.repository;

import com.synevio.paragraph.common.configuration.Configuration;
import com.synevio.paragraph.common.data.CommandBean;
import com.synevio.paragraph.common.data.DocumentBean;
import com.synevio.paragraph.common.data.ExtensionDocumentBean;
import com.synevio.paragraph.common.data.FileBean;
import com.synevio.paragraph.common.data.PackageBean;
import com.synevio.paragraph.common.database.DBHandlerBase;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Packet represents a set of commands that as a whole change database state.
 * 
 */
public class Packet {

	private static final Logger logger = Logger.getLogger(Packet.class);

	/**
	* @element-type CommandBean
	*/
	private List<CommandBean>		commands	= null;

	/**
	 * Uploaded file streams, keyed by the path that the FileBean or DocumentBean carries.
	 */
	private Hashtable<String, InputStream>	files		= null;
	private int			number		= 0;
	/**
	 * Holds the batch's PackageBean from the moment it is met in the list until process inserts it
	 * at the end.
	 */
	private PackageBean			pb			= null;

	/**
	 * Time of the previous update, against which an updated document's package publishing date is
	 * compared.
	 */
	private Date lastUpdate;

	public Packet(List<CommandBean> commands, Hashtable<String, InputStream> files, int number) throws SQLException {
		this.commands = commands;
		this.files = files;
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public List<CommandBean> getCommands() {
		return commands;
	}

	public void setCommands(List<CommandBean> commands) {
		this.commands = commands;
	}

	public void process(DBHandlerBase db, Date lastUpdate) throws SQLException {
		Iterator<CommandBean> it = commands.iterator();
		this.lastUpdate = lastUpdate;

		while (it.hasNext()) {
			try {
				executeCommand(it.next(), db);
			} catch (SQLException e) {
				System.out.println("SQL Error :: " + e.getErrorCode());
				logger.debug("execute inserting!!! error: " + e.getErrorCode());
				e.printStackTrace();
				// With these two codes the loop goes on with the next command, so one such row
				// does not abort the packet.
				if (e.getErrorCode() != Configuration.SQL_DUPLICATE_KEY_ERROR_CODE
						&& e.getErrorCode() != Configuration.SQL_DATA_TOO_LONG_ERROR_CODE) {
					throw (e);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				// Any other exception becomes an SQLException and stops the remaining commands.
				throw new SQLException(e1.getMessage());
			}
		}
		try {
			// Inserted last, after every command that read its package date.
			if (pb != null) pb.insertDB(db);
			pb = null;
		} catch (SQLException e) {
			System.out.println("SQL Error :: " + e.getErrorCode());
			logger.debug("execute inserting!!! error: " + e.getErrorCode());
			e.printStackTrace();
			if (e.getErrorCode() != Configuration.SQL_DUPLICATE_KEY_ERROR_CODE
					&& e.getErrorCode() != Configuration.SQL_DATA_TOO_LONG_ERROR_CODE) {
				throw (e);
			}
		}
	}

	private synchronized boolean executeCommand(CommandBean command, DBHandlerBase db) throws SQLException {
		/* Skip commands not meant for this application type */
		if ((command.getApplicationType() & 2) == 0) {
			System.out.println("Komanda nije namenjena ovoj vrsti aplikacije. Ignorisem je ... ["
					+ command.toString() + "]");
			return true;
		}

		if (command instanceof PackageBean) {
			// Public document changes later in the list read pb.getPackageDate(), so the
			// PackageBean must come before them.
			pb = (PackageBean)command;
			return true;
		}

		// Codes other than 1, 2 and 3 return false, and process does not look at the result.
		switch (command.getCommand()) {
		case CommandBean.COMMAND_ADD: {
			/* insert */
			if (command instanceof ExtensionDocumentBean) {
				// delete old file
				ExtensionDocumentBean extension = (ExtensionDocumentBean)command;
				if (extension.getPath() != null && !extension.getPath().equals("")) {
					// The subtitle file is the base of the extension's path plus _subtitles.htm.
					// "docs/a_e1.htm" is cut at "_e" to "docs/a", giving "docs/a_subtitles.htm". A
					// path without "_e" that ends in ".htm", such as "docs/a.htm", gives the same
					// name.
					int endIndex = extension.getShortPath().indexOf("_e", Math.max(extension.getShortPath().lastIndexOf('/'), extension.getShortPath().lastIndexOf('\\')) + 1);
					if (endIndex > -1) {
						String path = extension.getShortPath().substring(0, endIndex);
						System.out.println("Temp: " + path);
						if (path != null && !path.trim().equals("")
								&& RepositoryManager.fileRemove(path + "_subtitles.htm")) {
							System.out.println("Subtitles file removed");
						}
					} else if (extension.getShortPath().endsWith(".htm")) {
						String path = extension.getShortPath().substring(0, extension.getShortPath().length() - 4);
						System.out.println("Temp: " + path);
						if (path != null && !path.trim().equals("")
								&& RepositoryManager.fileRemove(path + "_subtitles.htm")) {
							System.out.println("Subtitles file removed");
						}
					}
				} else {
					System.out.println("EXTENSION PATH NULL !!!");
					// Without its own path, the extension's subtitle file is derived from its
					// parent's stored path, with the last four characters dropped.
					int parentDocID = extension.getParentDocumentID();
					ResultSet rs = db.getDocument(parentDocID);
					if (rs.next()) {
						String path = "";
						path = rs.getString("Path");
						if (path != null && !path.trim().equals("")
								&& RepositoryManager.fileRemove(path.substring(0, path.length() - 4) + "_subtitles.htm")) {
							System.out.println("Subtitles file removed");
						}
					}
				}
			}
			// The short path must end in a four-character extension, since those characters are
			// cut before _subtitles.htm is appended, e.g. "b.htm" gives "b_subtitles.htm".
			if (command instanceof DocumentBean) {
				System.out.println("Document bean!!!");
				// delete old file
				if (((DocumentBean)command).getPath() != null && !((DocumentBean)command).getPath().equals("")
						&& RepositoryManager.fileRemove(((DocumentBean)command).getShortPath()
								.substring(0, ((DocumentBean)command).getShortPath().length() - 4) + "_subtitles.htm")) {
					System.out.println("Subtitles file removed");
				}
			}
			command.insertDB(db);
			if (command instanceof DocumentBean) {
				DocumentBean document = (DocumentBean)command;
				// Only types below 100000 and type 1001000 are tracked. A public change also
				// records the package date, which needs pb already set.
				if (document.isPublicChange()
						&& (document.getTypeID() < DocumentBean.TYPE_LIMIT || document.getTypeID() == DocumentBean.TYPE_REGISTER)) {
					db.insertUpdatedDocument(document.getID(), new Date(), pb.getPackageDate());
				}
				// Every insert of a tracked type gets a history entry, public or not.
				if (document.getTypeID() < DocumentBean.TYPE_LIMIT || document.getTypeID() == DocumentBean.TYPE_REGISTER) {
					db.insertUpdateHistoryDocument(document.getID(), new Date());
				}
			}
			if (command instanceof FileBean && files != null) {
				FileBean file = (FileBean)command;
				if (file.getPath() != null) {
					// The stream is looked up by the file's own path; a path absent from files
					// passes null.
					RepositoryManager.insertDocument(file, files.get(file.getPath()));
				}
			}
			return true;
		}
		case CommandBean.COMMAND_MODIFY: {
			/* update */
			// delete the old file
			if (command instanceof DocumentBean && ((DocumentBean)command).getPath() != null) {
				// The stored path is read before updateDB, so the subtitle file of the existing
				// version is the one removed.
				int docID = ((DocumentBean)command).getID();
				ResultSet rs = db.getDocument(docID);
				if (rs.next()) {
					String path = "";
					path = rs.getString("Path");
					if (path != null && !path.trim().equals("")
							&& RepositoryManager.fileRemove(path.substring(0, path.length() - 4) + "_subtitles.htm")) {
						System.out.println("Subtitles file removed");
					}
				}
			}
			command.updateDB(db);
			if (command instanceof DocumentBean) {
				DocumentBean document = (DocumentBean)command;
				if (document.isPublicChange()
						&& (document.getTypeID() < DocumentBean.TYPE_LIMIT || document.getTypeID() == DocumentBean.TYPE_REGISTER)) {
					db.insertUpdatedDocument(document.getID(), new Date(), pb.getPackageDate());
					ResultSet rs = db.getDocument(document.getID());
					// A document whose package publishing date is on or before lastUpdate gets the
					// bold list style. A date equal to lastUpdate qualifies; one second later does
					// not.
					if (rs.next() && rs.getDate("PackagePublishingDate") != null
							&& !rs.getDate("PackagePublishingDate").after(lastUpdate)) {
						db.setBoldListStyle(document.getID());
					}
				}
				if (document.getPath() != null && !document.getPath().trim().equalsIgnoreCase("")) {
					InputStream is = files == null ? null : files.get(document.getPath());
					// Without an uploaded stream for this path, the repository file is left as it
					// is.
					if (is == null) return true;
					DocumentBean oldDoc = new DocumentBean();
					ResultSet rs = db.getDocument(document.getID());
					if (rs.next()) {
						oldDoc.setPath(rs.getString("Path"));
						oldDoc.setID(document.getID());
					}
					// The previous file is removed before the new stream is stored for the
					// document.
					RepositoryManager.removeDocument(oldDoc);
					RepositoryManager.insertDocument(document, is);
				}
				return true;
			}
			if (command instanceof FileBean && files != null) {
				FileBean file = (FileBean)command;
				if (file.getPath() != null) {
					RepositoryManager.modifyDocument(file, files.get(file.getPath()));
				}
			}
			return true;
		}
		case CommandBean.COMMAND_REMOVE: {
			/* delete */

			if (command instanceof ExtensionDocumentBean) {
				// delete old file
				ExtensionDocumentBean extension = (ExtensionDocumentBean)command;
				if (extension.getPath() != null && !extension.getPath().equals("")) {
					int endIndex = extension.getShortPath().indexOf("_e", Math.max(extension.getShortPath().lastIndexOf('/'), extension.getShortPath().lastIndexOf('\\')) + 1);
					if (endIndex > -1) {
						String path = extension.getShortPath().substring(0, endIndex);
						System.out.println("Temp: " + path);
						if (path != null && !path.trim().equals("")
								&& RepositoryManager.fileRemove(path + "_subtitles.htm")) {
							System.out.println("Subtitles file removed");
						}
					} else if (extension.getShortPath().endsWith(".htm")) {
						String path = extension.getShortPath().substring(0, extension.getShortPath().length() - 4);
						System.out.println("Temp: " + path);
						if (path != null && !path.trim().equals("")
								&& RepositoryManager.fileRemove(path + "_subtitles.htm")) {
							System.out.println("Subtitles file removed");
						}
					}
				} else {
					// As in the insert case, an extension without a path falls back to its
					// parent's stored path.
					int parentDocID = extension.getParentDocumentID();
					ResultSet rs = db.getDocument(parentDocID);
					if (rs.next()) {
						String path = "";
						path = rs.getString("Path");
						if (path != null && !path.trim().equals("")
								&& RepositoryManager.fileRemove(path.substring(0, path.length() - 4) + "_subtitles.htm")) {
							System.out.println("Subtitles file removed");
						}
					}
				}
			}

			// delete the old file
			if (command instanceof DocumentBean) {
				// The row is read before deleteDB removes it, since its Path is needed to find the
				// subtitle file.
				int docID = ((DocumentBean)command).getID();
				ResultSet rs = db.getDocument(docID);
				if (rs.next()) {
					String path = "";
					path = rs.getString("Path");
					if (path != null && !path.trim().equals("")
							&& RepositoryManager.fileRemove(path.substring(0, path.length() - 4) + "_subtitles.htm")) {
						System.out.println("Subtitles file removed");
					}
				}
			}

			command.deleteDB(db);
			if (command instanceof FileBean) {
				FileBean file = (FileBean)command;
				// The file itself leaves the repository only after its row has been deleted.
				RepositoryManager.removeDocument(file);
			}
			return true;
		}
		default:
			return false;
		}
	}

}
