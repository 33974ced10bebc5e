/*
 * Fetches updated files from a remote server through NetClient and writes them into a local
 * folder. getFile connects, compares the local file's modification time with the remote one,
 * downloads only when the remote copy is newer, and returns the bytes written, or an empty buffer
 * when nothing was fetched. Names containing the "verbose" marker are fetched only after the user
 * agrees in a dialog, and the answer is kept in verboseFlag so later calls on the same instance
 * reuse it. getFiles walks the configured name list, trying the silent prefix before the verbose
 * one, and sums the downloads into a weighted count.
 */
package com.synevio.paragraph.common.service;

import com.synevio.paragraph.common.configuration.Configuration;
import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.netclient.NetClient;
import com.synevio.paragraph.common.netclient.ServerInfo;
import com.synevio.paragraph.common.netclient.exceptions.ConnectException;
import com.synevio.paragraph.common.netclient.exceptions.DisconnectException;
import com.synevio.paragraph.common.netclient.exceptions.DownloadException;
import com.synevio.paragraph.common.netclient.exceptions.GetDateException;
import com.synevio.paragraph.common.netclient.exceptions.WrongProxyHostException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

public class UpdateManager {
	private String server = null;
	private String username = null;
	private String password = null;
	/**
	 * Local download folder; stays as the working directory when the no-argument constructor is
	 * used.
	 */
	private String filePath = ".";
	private Integer port = 0;
	
	/**
	 * File names containing this marker are downloaded only after user confirmation
	 */
	private static final String callQuestionDialog = new String("verbose");

	private static final Logger logger = Logger.getLogger(UpdateManager.class);
	
	/**
	 * first means the user has not been asked yet, yes means marked files download without asking,
	 * no means marked files are skipped; verboseFlag holds this across getFile calls and both
	 * constructors start it at first.
	 */
	public enum flag {
		first, no, yes
	}
	
	public flag verboseFlag;

	/**
	 * Reads server, credentials and port from configuration; Integer.parseInt throws
	 * NumberFormatException if FTPPort is missing or not numeric.
	 */
	public UpdateManager() {
		server = ConfigurationManager.getInstance().getProperty("FTPServer");
		username = ConfigurationManager.getInstance().getProperty("Username");
		password = ConfigurationManager.getInstance().getProperty("Password");
		String portStr = ConfigurationManager.getInstance().getProperty("FTPPort");
		port = Integer.parseInt(portStr);
		verboseFlag = flag.first;
	}

	/**
	 * Same as the default constructor, but downloads go into the given folder instead of the
	 * working directory.
	 */
	public UpdateManager(String filePath) {
		this.filePath = filePath;
		server = ConfigurationManager.getInstance().getProperty("FTPServer");
		username = ConfigurationManager.getInstance().getProperty("Username");
		password = ConfigurationManager.getInstance().getProperty("Password");
		String portStr = ConfigurationManager.getInstance().getProperty("FTPPort");
		port = Integer.parseInt(portStr);
		verboseFlag = flag.first;
	}
	/**
	 * This metod is used for get connection and download fie from server
	 * @param fileName - String remote file path
	 * @param JARName - String local file name
	 * @param parent - JDialog parent of the confirmation dialog
	 * @throws DisconnectException - Disconecting exception
	 * @return - ByteArrayOutputStream with the downloaded bytes, empty if nothing was downloaded
	 * @throws ConnectException - Connecting exception
	 * @throws DownloadException - Downloding exception
	 * @throws WrongProxyHostException - proxy exceptions
	 */
	public ByteArrayOutputStream getFile(String fileName, String JARName, JDialog parent) throws ConnectException, DisconnectException, DownloadException, WrongProxyHostException {
		// Stays empty on every path that skips or fails a download, so callers treat size() > 0 as
		// success.
		ByteArrayOutputStream result = new ByteArrayOutputStream();

		if (filePath == null || fileName == null || JARName == null) {
			logger.debug("Uncompleted parameters for JAR download!!! ");
			return result;
		}
		// These fields are only checked for presence here, since the client is built from
		// ServerInfo; a port of 0 also blocks the download.
		if (server == null || username == null || password == null || port == 0) {
			logger.debug("Uncompleted parameters for JAR download!!! ");
			return result;
		}
		NetClient nClient = null;
		try {
			String userFolder = ConfigurationManager.getInstance().getProperty("UserFolder");
			// The proxy route needs FTPProxyUse equal to "yes", all four proxy settings present,
			// and a non-blank host and port; otherwise the client connects directly.
			if (ConfigurationManager.getInstance().getProperty("FTPProxyUse").equals("yes") && ConfigurationManager.getInstance().getProperty("FTPProxyHost") != null && ConfigurationManager.getInstance().getProperty("FTPProxyPort") != null && ConfigurationManager.getInstance().getProperty("FTPProxyUsername") != null && ConfigurationManager.getInstance().getProperty("FTPProxyPassword") != null && !ConfigurationManager.getInstance().getProperty("FTPProxyHost").trim().equals("") && !ConfigurationManager.getInstance().getProperty("FTPProxyPort").trim().equals(""))
			{
				nClient = new NetClient(ServerInfo.getProxySeverInfo(), ServerInfo.getOriginSeverInfo(), userFolder);
			}
			else
				nClient = new NetClient(ServerInfo.getOriginSeverInfo(), userFolder);

			// A ConnectException here, or a DownloadException from download, goes straight to the
			// caller; only IOException and GetDateException are handled below.
			nClient.connect();

			// Only an existing local file is compared by date; when none exists, the file is
			// downloaded without a date check.
			if (new File(filePath + "/" + JARName).exists()) {

				SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z");

				Date localFileDate = new Date(new File(filePath + "/" + JARName).lastModified());
				Date remoteFileDate = nClient.getDate(fileName);
				logger.debug("Local file date: " + sdf.format(localFileDate) + "time: " + localFileDate.getTime());
				if (remoteFileDate != null)
					logger.debug("Remote file date: " + sdf.format(remoteFileDate) + "time: " + remoteFileDate.getTime());
				// An unknown remote date counts as nothing to update.
				if (remoteFileDate == null) {
					nClient.disconnect();
					return result;
				}

				// Equal times also skip: with local and remote both at 1000 ms, local is not
				// before remote.
				if (!localFileDate.before(remoteFileDate)) {
					logger.debug("File newer than the file on server!!!");
					nClient.disconnect();
					return result;
				}

			}
			
			// Names without the marker download with no prompt.
			if(!fileName.contains(callQuestionDialog)) {
				InputStream input = nClient.download(fileName);

				if (input != null) {
					int lastIndex = fileName.lastIndexOf("/");

					fileName = fileName.substring(lastIndex, fileName.length());
					logger.debug("File write path: " + JARName);
					// canWrite is also false for a file that does not exist yet, so this log line
					// alone does not mean the write fails; a real failure to open the file throws
					// an IOException handled below.
					if (!new File(filePath + "/" + JARName).canWrite())
						logger.debug("File couldn't be written!!!");
					byte[] b = new byte[8192];
					int n = 0;
					// The whole remote stream is buffered in memory first and then written to the
					// local file in one call.
					while (-1 != (n = input.read(b))) {
						result.write(b, 0, n);
					}
					result.close();

					int status = 226;

					// The check accepts codes 100–199 and 201–299; when it passes, the buffered
					// bytes replace the local file.
					if (status >= 100 && status < 200 || status > 200 && status < 300) {
						FileOutputStream output = new FileOutputStream(new File(filePath + "/" + JARName));
						try {
							output.write(result.toByteArray());
						} finally {
							output.close();
						}
					}
					logger.debug("Downloading... Size: " + result.size());
				} else {
					logger.debug("File not found on server!!!!");
				}
				nClient.disconnect();
			}
			else {
				Object[] options = {"Da", "Ne"};
				// Once the user has agreed, later marked files on this instance download with no
				// further prompt.
				if(verboseFlag == flag.yes) {
					InputStream input = nClient.download(fileName);

					if (input != null) {
						int lastIndex = fileName.lastIndexOf("/");

						fileName = fileName.substring(lastIndex, fileName.length());
						logger.debug("File write path: " + JARName);
						if (!new File(filePath + "/" + JARName).canWrite())
							logger.debug("File couldn't be written!!!");
						byte[] b = new byte[8192];
						int n = 0;
						while (-1 != (n = input.read(b))) {
							result.write(b, 0, n);
						}
						result.close();

						int status = 226;

						if (status >= 100 && status < 200 || status > 200 && status < 300) {
							FileOutputStream output = new FileOutputStream(new File(filePath + "/" + JARName));
							try {
								output.write(result.toByteArray());
							} finally {
								output.close();
							}
						}
						verboseFlag = flag.yes;
						logger.debug("Downloading... Size: " + result.size());
					}
					nClient.disconnect();
					return result;
				}
				else {
					if(verboseFlag == flag.first) {
						// Choosing the first option (index 0) downloads and sets the flag to yes;
						// any other choice, including closing the dialog, which returns -1, sets
						// it to no.
						if(0 == JOptionPane.showOptionDialog(parent, "Da li želite da ažurirate vašu aplikaciju sa\n novijom verzijom sa servera ?", "Upozorenje", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0])) {
							InputStream input = nClient.download(fileName);

							if (input != null) {
								int lastIndex = fileName.lastIndexOf("/");

								fileName = fileName.substring(lastIndex, fileName.length());
								logger.debug("File write path: " + JARName);
								if (!new File(filePath + "/" + JARName).canWrite())
									logger.debug("File couldn't be written!!!");
								byte[] b = new byte[8192];
								int n = 0;
								while (-1 != (n = input.read(b))) {
									result.write(b, 0, n);
								}
								result.close();

								int status = 226;

								if (status >= 100 && status < 200 || status > 200 && status < 300) {
									FileOutputStream output = new FileOutputStream(new File(filePath + "/" + JARName));
									try {
										output.write(result.toByteArray());
									} finally {
										output.close();
									}
								}
								verboseFlag = flag.yes;
								logger.debug("Downloading... Size: " + result.size());
							}
							nClient.disconnect();
							return result;
						}
						else {
							nClient.disconnect();
							verboseFlag = flag.no;
							return result;
						}
					}
					else if(verboseFlag == flag.no) {
						// With the flag at no, every marked file is skipped until verboseFlag is
						// reassigned.
						nClient.disconnect();
						logger.debug("No download !!! ");
						return result;
					}
				}
				
				
			}
		} catch (IOException e) {
			// A read or write failure discards any partial bytes so the caller sees an empty
			// result, then the client is disconnected.
			logger.debug("Updater Manager ----- IOException");
			e.printStackTrace();
			result.reset();
			if (nClient != null)
				try {
					nClient.disconnect();
				} catch (DisconnectException de) {
					logger.debug(de.getMessage());
				}
		} catch (GetDateException e) {
			// Raised by the date lookup before any bytes are read, so the result is still empty
			// here.
			logger.debug("GetFile :: IOException");
			e.printStackTrace();
			if (nClient != null)
				try {
					nClient.disconnect();
				} catch (DisconnectException de) {
					logger.debug(de.getMessage());
				}
		}
		return result;
	}

	/**
	 * This method is used for checking date when was file created or updated
	 * @return Date object (modification time)
	 * @throws ConnectException
	 * @throws DisconnectException
	 */
	public Date getDate(String fileName) throws ConnectException, DisconnectException {
		// Returns null when a parameter or setting is missing or the lookup fails; the client is
		// opened and closed within this call.
		Date result = null;
		if (filePath == null || fileName == null)
			return result;

		if (server == null || username == null || password == null || port == 0)
			return result;
		NetClient nClient = null;
		try {
			String userFolder = ConfigurationManager.getInstance().getProperty("UserFolder");
			if (ConfigurationManager.getInstance().getProperty("FTPProxyUse").equals("yes") && ConfigurationManager.getInstance().getProperty("FTPProxyHost") != null && ConfigurationManager.getInstance().getProperty("FTPProxyPort") != null && ConfigurationManager.getInstance().getProperty("FTPProxyUsername") != null && ConfigurationManager.getInstance().getProperty("FTPProxyPassword") != null && !ConfigurationManager.getInstance().getProperty("FTPProxyHost").trim().equals("") && !ConfigurationManager.getInstance().getProperty("FTPProxyPort").trim().equals(""))
			{
				nClient = new NetClient(ServerInfo.getProxySeverInfo(), ServerInfo.getOriginSeverInfo(), userFolder);
			}
			else
				nClient = new NetClient(ServerInfo.getOriginSeverInfo(), userFolder);

			nClient.connect();

			result = nClient.getDate(fileName);

			nClient.disconnect();

		} catch (GetDateException e) {
			// Only GetDateException is handled; a DisconnectException from this cleanup goes to
			// the caller.
			logger.debug("Get Date GetDateException");
			e.printStackTrace();
			if (nClient != null)
				nClient.disconnect();
		}
		return result;
	}
	

	/**
	 * Returns a weighted count: 1 per downloaded file, plus 100 more for names containing
	 * ParagrafLex.jar, config.properties or resource_classic.properties, so fetching
	 * ParagrafLex.jar and one other jar gives 102.
	 */
	public int getFiles(JDialog parent, JTextArea textArea) throws DisconnectException, DownloadException, ConnectException {
		int result = 0;
		// The list is a comma-separated string, and each entry is trimmed before use.
		String strFiles = Configuration.UPDATERJARNAMES;
		if (strFiles.length() > 0) {
			StringTokenizer st = new StringTokenizer(strFiles, ",");
			int JARCount = st.countTokens();
			String JARs[] = new String[JARCount];
			for (int i = 0; i < JARCount; i++)
				JARs[i] = st.nextToken().trim();
			for (int i = 0; i < JARCount; i++) {
				if(i==JARCount-1)
					logger.debug("get last file: "+JARs[i] + "\n\n\n");
				// The silent prefix is tried first; only when it yields nothing does the verbose
				// prefix get a turn, and that may prompt the user.
				String realPath = ConfigurationManager.getInstance().getProperty("SilentPrefix") + JARs[i];
				logger.debug("get file: " + JARs[i] + ", file real path: " +realPath);
				if (getFile(realPath, JARs[i], parent).size() > 0) {
					if (JARs[i].contains("ParagrafLex.jar") || JARs[i].contains("config.properties") || JARs[i].contains("resource_classic.properties"))
						result += 100;
					result++;
					logger.debug("Downloaded silent JAR");
					// A freshly downloaded updater.properties reloads the name list and runs the
					// whole pass again, adding its count, while this loop carries on over the old
					// array.
					if (JARs[i].contains("updater.properties"))
						try {
							Configuration.initUpdaterJARNames();
							result += getFiles(parent, textArea);
						} catch (IOException e) {
							e.printStackTrace();
						}
				} else {
					logger.debug("Empty silent folder or old file");

					realPath = ConfigurationManager.getInstance().getProperty("VerbosePrefix") + JARs[i];
					logger.debug("get file: " + JARs[i] + ", file real path: " +realPath);
					if (getFile(realPath, JARs[i], parent).size() > 0) {
						if (JARs[i].contains("ParagrafLex.jar") || JARs[i].contains("config.properties") || JARs[i].contains("resource_classic.properties"))
							result += 100;
						result++;
						logger.debug("Downloaded verbose JAR");
						// Only downloads through the verbose prefix are reported in the text area.
						textArea.append("\nDownloaded: "+JARs[i]);
						if (JARs[i].contains("updater.properties"))
							try {
								Configuration.initUpdaterJARNames();
								result += getFiles(parent, textArea);
							} catch (IOException e) {
								e.printStackTrace();
							}
					} else {
						logger.debug("Empty verbose folder or old file");
					}
				}
			}
		}
		return result;
	}
}
