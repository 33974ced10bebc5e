/*
 * Manages document files stored under a configured repository directory and keeps the full-text
 * index in step with them. insertDocument streams bytes to disk and, for a DocumentBean, appends
 * the file to the full-text index through addToIndex. modifyDocument removes a companion subtitle
 * file and then reuses insertDocument, while removeDocument clears index entries before deleting
 * the file. The mutating methods are static synchronized, so they run one at a time across the
 * class; smaller helpers copy, remove, read and write files.
 */
package com.synevio.paragraph.common.repository;

import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.data.DocumentBean;
import com.synevio.paragraph.common.data.FileBean;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.log4j.Logger;

public abstract class RepositoryManager
{

	private static final Logger logger = Logger.getLogger(RepositoryManager.class);

	/**
	 * Resolved once, when the class loads, from the RepositoryPath setting; a relative value
	 * resolves against the process working directory.
	 */
	public static final File REPOSITORY_PATH = new File(ConfigurationManager.getInstance().getProperty("RepositoryPath"));

	public static String getRepositoryPath()
	{
		return REPOSITORY_PATH.getAbsolutePath();
	}

	/**
	 * Falls back to the absolute path when the canonical form cannot be resolved, so callers still
	 * get a path string.
	 */
	public static String getCanonicalRepositoryPath()
	{
		try {
			return REPOSITORY_PATH.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
			return getRepositoryPath();
		}
	}

	/**
	 * Returns false without indexing when the bean or its path is null or the file is missing;
	 * otherwise returns true, even for types the check below leaves out of the index.
	 */
	private static boolean addToIndex(DocumentBean document) throws IOException
	{
		if (document == null || document.getPath() == null)
			return false;
		File file = new File(document.getPath());
		if (file == null || !file.exists()) {
			return false;
		}
		logger.debug("Appending file into lucene... :: " + file.getPath());
		// Only types below TYPE_LIMIT, plus the single TYPE_EXTENSION type, are appended to the
		// full-text index.
		if (document.getTypeID() < DocumentBean.TYPE_LIMIT || document.getTypeID() == DocumentBean.TYPE_EXTENSION)
		{
			FullTextSearchManager.appendFile(document);
		}
		return true;
	}

	/**
	 * One label per filesystem root, in File.listRoots order; on a Unix-like system this is
	 * usually just "/".
	 */
	public static synchronized String[] getDiskLabels() {
		File[] roots = File.listRoots();
		String[] rootLabels = new String[roots.length];
		for (int i = 0; i < roots.length; i++)
			rootLabels[i] = roots[i].getPath();
		return rootLabels;
	}

	/**
	 * Returns false for a null path or stream, or on any exception while copying or indexing; a
	 * plain FileBean returns true once copied, a DocumentBean returns addToIndex's result.
	 */
	public static synchronized boolean insertDocument(FileBean doc, InputStream is) {
		String filePath = doc.getPath();
		logger.debug("Coping files to the repository... :: " + filePath);
		if (filePath == null || is == null) return false;
		// When the target path is the search library's own jar, the full-text writer is closed and
		// re-initialised before the copy; a failure there is only printed and the copy still goes
		// ahead.
		if (filePath.contains("lucene-core.jar"))
		{
			try {
				logger.debug("load new lucene writer");
				FullTextSearchManager.closeWriter();
				FullTextSearchManager.init(false);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			File file = new File(filePath);
			// Missing parent directories are created so the output stream can open a file in a new
			// folder.
			if (!file.getParentFile().exists())
			{
				file.getParentFile().mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				// Copies in 4096-byte chunks, writing only the count actually read each time; an
				// existing target is truncated and overwritten.
				int status = is.read(buffer);
				while (status != -1) {
					fos.write(buffer, 0, status);
					status = is.read(buffer);
				}
			} finally {
				fos.close();
			}
			try {
				is.reset();
			} catch (IOException e) {
				// Only a re-readable stream, such as a ByteArrayInputStream, is rewound for reuse.
			}
			if (!(doc instanceof DocumentBean)) return true;
			return addToIndex((DocumentBean) doc);
		} catch (Exception e) {
			logger.warn("Exception during file insertion");
			e.printStackTrace();
			return false;
		}
	}

	public static synchronized void modifyDocument(FileBean document, InputStream is)
	{
		logger.debug("Modify Document files in repository..." + document.getPath());
		if (document.getPath() == null || is == null)
			return;

		// The subtitle name drops the last four characters of the short path, so "/docs/a.pdf"
		// becomes "/docs/a_subtitles.htm", which fileRemove resolves under the repository root.
		if (RepositoryManager.fileRemove(document.getShortPath().substring(0, document.getShortPath().length() - 4) + "_subtitles.htm"))
			System.out.println("Subtitle file removed");
		// Replaces the content and re-indexes it; a failure is only logged.
		if (!insertDocument(document, is))
		{
			logger.debug("Error mod doc..." + document.getPath());
		}
	}

	public static synchronized boolean removeDocument(FileBean document)
	{
		logger.debug("Removing files from repository...");
		if (document.getPath() == null)
		{
			return false;
		}
		logger.debug("Document path: " + document.getPath());
		File file = new File(document.getPath());
		// Index entries go first, by numeric ID for a DocumentBean and by short path otherwise, so
		// if the file delete below fails they are already gone.
		if (document instanceof DocumentBean)
			logger.debug("Deleted " + FullTextSearchManager.deleteByID(String.valueOf(((DocumentBean) document).getID())) + " files from index file");
		else
			logger.debug("Deleted " + FullTextSearchManager.delete(document.getShortPath()) + " files from index file");
		if (!file.delete())
		{
			logger.debug("File delete: FALSE");
			return false;
		}
		return true;
	}

	/**
	 * Copies one character at a time through the platform default charset, overwriting outputFile.
	 */
	public static void fileCopy(File inputFile, File outputFile) throws IOException
	{
		//Instantiating the FileReader and FileWriter classes
		FileReader in = new FileReader(inputFile);
		try {
			FileWriter out = new FileWriter(outputFile);
			try {
				int c;

				while ((c = in.read()) != -1)
					out.write(c);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public static boolean fileRemove(String fileName)
	{
		logger.debug("Repository manager, file remove path: " + fileName);
		// The name is appended with no separator, so it must start with one: "/data/repo" plus
		// "/a.txt" gives "/data/repo/a.txt".
		File file = new File(getRepositoryPath() + fileName);
		logger.debug("File path: " + file.getAbsolutePath());
		// Missing paths and directories both return false; otherwise the result is whatever
		// File.delete reports.
		if (!file.exists() || file.isDirectory())
		{
			logger.debug("File not exist");
			return false;
		}
		return file.delete();
	}

	/**
	 * Requires an existing, writable regular file and replaces its whole content with aContents
	 * encoded as UTF-8.
	 */
	public static void setContents(File aFile, String aContents) throws FileNotFoundException, IOException
	{
		if (aFile == null) {
			throw new IllegalArgumentException("File should not be null.");
		}
		if (!aFile.exists()) {
			throw new FileNotFoundException("File does not exist: " + aFile);
		}
		if (!aFile.isFile()) {
			throw new IllegalArgumentException("Should not be a directory: " + aFile);
		}
		if (!aFile.canWrite()) {
			throw new IllegalArgumentException("File cannot be written: " + aFile);
		}
		Writer output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(aFile), "UTF-8"));

		try {
			output.write(aContents);
		} finally {
			output.close();
		}
	}

	/**
	 * Decodes as UTF-8 and rebuilds the text with the platform line separator after every line,
	 * including the last; on an IOException it returns what was read so far, which is empty if the
	 * file cannot be opened.
	 */
	public static String getContents(File aFile) {
	
		StringBuilder contents = new StringBuilder();
		
		try {
			BufferedReader input =  new BufferedReader(new InputStreamReader(new FileInputStream(aFile), "UTF-8"));
			try {
				String line = null;                      
				while (( line = input.readLine()) != null){
					contents.append(line);
					contents.append(System.getProperty("line.separator"));
				}
			}
			finally {
				input.close();
			}
		} catch (IOException ex){
			ex.printStackTrace();
		}
		
		return contents.toString();
	}

}
