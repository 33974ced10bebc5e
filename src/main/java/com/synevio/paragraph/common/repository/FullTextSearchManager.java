/*
 * Maintains one shared Lucene index of the repository's HTML documents and answers full-text
 * queries against it. A single static IndexWriter is shared by all callers: init opens it in
 * create or append mode, appendFile and the two delete methods change it, and closeWriter merges,
 * commits and releases it. Changes therefore reach searches only after closeWriter has run.
 * reindex runs that whole cycle over a database query. search opens its own reader on the same
 * folder, parses the query with the same analyzer used for indexing, and gathers each hit's stored
 * id into a set.
 */
package com.synevio.paragraph.common.repository;

import com.synevio.paragraph.common.configuration.ConfigurationManager;
import com.synevio.paragraph.common.data.DocumentBean;
import com.synevio.paragraph.common.database.DBHandlerBase;
import com.synevio.paragraph.common.html.HTMLParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.AtomicReaderContext;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.Collector;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Scorer;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.SimpleFSDirectory;
import org.apache.lucene.util.Version;

/**
 * The Abstract Full Text Search Manager Class which wraps utility methods used
 * for Lucene integration, providing full text search capabilities.
 * 
 */
public abstract class FullTextSearchManager {
	private static final Logger logger = Logger.getLogger(FullTextSearchManager.class);

	/**
	 * Full path to the folder where used Lucene indexes will be placed.
	 */
	private final static File INDEX_PATH = new File(ConfigurationManager.getInstance().getProperty("IndexPath"));

	/**
	 * The Index Writer instance. IndexWriter creates and maintains an index.
	 */
	private static IndexWriter writer = null;

	/** HTML Document ID Field */
	public static final String FIELD_ID = "id";
	/** HTML Document Path Field. */
	public static final String FIELD_PATH = "path";
	/** HTML Document Contents Field. */
	public static final String FIELD_CONTENTS = "contents";

	/** The Lucene Version used. */
	public static final Version VERSION = Version.LUCENE_46;

	/**
	 * The system specific directory separator.
	 */
	static final char dirSep = System.getProperty("file.separator").charAt(0);

	/**
	 * Initialize the index writer instance.
	 * 
	 * Creates a {@link org.apache.lucene.index.IndexWriterConfig} instance with
	 * the Lucene version and a {@link ParagrafAnalyzer}, sets its open mode and
	 * opens an {@link org.apache.lucene.index.IndexWriter} on the index folder.
	 * Does nothing if a writer is already open. I/O errors while opening are
	 * logged and not rethrown.
	 * 
	 * @param create <code>true</code> to overwrite an existing index file,
	 *        <code>false</code> otherwise.
	 * @throws IOException Thrown in case of an I/O error
	 */
	public static synchronized void init(boolean create) throws IOException {
		// Returning early keeps a second call from opening another writer on the same folder. The
		// create flag of a later call is then ignored, so reindex closes any open writer before
		// calling init.
		if (writer != null) return;
		try {
			/* Create a paragraf analyzer for the index writer */
			ParagrafAnalyzer analyzer = new ParagrafAnalyzer();

			/* Create an index writer configuration with version and analyzer */
			IndexWriterConfig luceneConfig = new IndexWriterConfig(VERSION, analyzer);

			// CREATE empties the index when the writer opens. CREATE_OR_APPEND keeps an existing
			// index and starts one where none is there yet.
			if (create) {
				/* Create a new index in the directory, removing any previously indexed documents */
				luceneConfig.setOpenMode(IndexWriterConfig.OpenMode.CREATE);
			} else {
				/* Add new documents to an existing index */
				luceneConfig.setOpenMode(IndexWriterConfig.OpenMode.CREATE_OR_APPEND);
			}

			/* Create the index writer */
			writer = new IndexWriter(new SimpleFSDirectory(INDEX_PATH), luceneConfig);
		} catch (IOException e) {
			// On failure writer stays null, so the next appendFile or delete tries init again.
			e.printStackTrace();
			logger.debug("No dynamic 6");
		}
	}

	/**
	 * Method to close the index writer.
	 * 
	 * Merges the index down to at most two segments, commits the pending
	 * changes and closes the writer.
	 * 
	 * @throws IOException thrown if something's wrong with the index
	 */
	public static synchronized void closeWriter() throws IOException {
		if (writer == null) return;
		// Merging to two segments before the commit keeps the index compact for the readers that
		// search opens. The commit then makes all buffered additions and deletions visible to
		// them.
		writer.forceMerge(2);
		writer.commit();
		writer.close();
		// Clearing the field lets the next init or appendFile open a fresh writer.
		writer = null;
	}

	/**
	 * Initialize the index writer and re-index all documents (HTMLs) in the database.
	 * 
	 * @throws IOException thrown if something's wrong with the file
	 */
	public static synchronized void reindex() throws IOException {
		// Opening with create=true discards the old index, so the query below rebuilds it from
		// scratch.
		closeWriter();
		init(true);

		DBHandlerBase db = new DBHandlerBase();

		Date start = new Date();
		logger.debug("Indexing to directory: " + INDEX_PATH);
		try {
			// Selects document types below 100000 plus type 104000, which getDocument indexes
			// under its parent's ID.
			ResultSet rs = db.executeSQLQuery("SELECT * FROM Document WHERE  DocumentTypeID<100000 OR DocumentTypeID=104000 ;");
			// One bean is reused for every row. loadLiteDB overwrites its fields before each
			// appendFile, and getDocument turns them into a new Lucene Document.
			DocumentBean doc = new DocumentBean();
			while (rs.next()) {
				doc.loadLiteDB(rs);
				appendFile(doc);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Runs even after an SQL error, so rows indexed before the failure are still merged
			// and committed, and the writer is released for later appendFile calls.
			closeWriter();
			db.close();
			Date end = new Date();
			logger.debug(end.getTime() - start.getTime() + " total milliseconds");
		}
	}

	/**
	 * Append a file document to the index. Reads the given HTML file and add the
	 * combined path and contents files to the newly added index Document, which is in
	 * turn added to the existent Index Writer instance.
	 * 
	 * @param document the HTML document to be indexed.
	 */
	public static synchronized void appendFile(DocumentBean document) {
		try {
			// Opens in append mode on demand, so single documents can be added to an existing
			// index without a prior init. They are not searchable until closeWriter commits.
			if (writer == null) init(false);
			try {
				Document doc = getDocument(document);
				// A null document means the file could not be read, and it is skipped.
				if (doc != null) writer.addDocument(doc);
			} catch (InterruptedException e) {
				// Wrapped so the outer catch treats it like any other failure. Every error here is
				// printed and the document is left out of the index.
				throw new IOException(e.getLocalizedMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a {@link org.apache.lucene.document.Document} to index from the
	 * given file.
	 * 
	 * @param document the Document instance to be indexed
	 * @return The newly created Lucene {@link org.apache.lucene.document.Document}
	 *         instance, fully ready to be indexed.
	 * @throws InterruptedException Thrown in case the operation could not succeed
	 *         due to thread interruption.
	 */
	private static synchronized Document getDocument(DocumentBean document) throws InterruptedException {
		try {
			Document doc = new Document();

			// Defaults to the bean's own ID, e.g. ID 42 is stored as "42". collect later turns
			// this stored text back into an Integer.
			String value = Integer.toString(document.getID());

			/* Type 104000 documents are indexed under the ID of their parent document */
			if (document.getTypeID() == DocumentBean.TYPE_EXTENSION) {
				DBHandlerBase db = new DBHandlerBase();
				try {
					// For type 104000 the parent's ID replaces the own ID, so a hit in this text
					// returns the parent document. If the lookup throws SQLException, no id field
					// is added and collect drops this document's hits.
					value = Integer.toString(db.getExtensionParent(document.getID()));
					if (value != null) {
						doc.add(new TextField(FIELD_ID, value, Field.Store.YES));
					}
				} catch (SQLException e) {
					logger.warn("Extension parent lookup failed ... ID=" + document.getID() + " " + e.getMessage());
				} finally {
					db.close();
				}
			} else if (value != null) {
				doc.add(new TextField(FIELD_ID, value, Field.Store.YES));
			}

			// Kept whole as one term, so delete matches the document's short path exactly.
			doc.add(new StringField(FIELD_PATH, document.getShortPath(), Field.Store.YES));

			try (FileInputStream fis = new FileInputStream(document.getPath())) {
				/* Extract the text of the HTML file */
				HTMLParser parser = new HTMLParser(new InputStreamReader(fis, "UTF-8"));
				// A field built from a Reader is indexed but not stored, so only id and path can be
				// read back from a hit.
				doc.add(new TextField(FIELD_CONTENTS, parser.getReader()));
			}

			return doc;
		} catch (IOException e) {
			// A missing or unreadable file only skips this document; reindex carries on with the
			// next row.
			logger.debug("File Ignored ... ID=" + document.getID() + " " + e.getMessage());
		}

		/* A valid document could not be created. Returns null. */
		return null;
	}

	/**
	 * Remove a file from the index.
	 * 
	 * @param termName removes the matching term
	 * @return always 0; errors are only logged.
	 */
	public static synchronized int delete(String termName) {
		try {
			/* Matching file path */
			Term term = new Term(FIELD_PATH, termName);
			// The deletion is buffered in the shared writer, opened on demand as in appendFile.
			if (writer == null) init(false);
			writer.deleteDocuments(term);
		} catch (Exception e) {
			logger.warn(" caught a " + e.getClass() + "\n with message: " + e.getMessage());
			return 0;
		}
		return 0;
	}

	/**
	 * Remove a file from the index by its document ID.
	 * 
	 * @param termName removes the matching term
	 * @return always 0; errors are only logged.
	 */
	public static synchronized int deleteByID(String termName) {
		try {
			/* Matching document ID */
			Term term = new Term(FIELD_ID, termName);
			// Matches the id token, so giving a parent's ID also removes its type 104000
			// extensions, which were stored under that same ID.
			if (writer == null) init(false);
			writer.deleteDocuments(term);
		} catch (Exception e) {
			logger.warn(" caught a " + e.getClass() + "\n with message: " + e.getMessage());
			return 0;
		}
		return 0;
	}

	/**
	 * Searches the index by a searchString <code>String</code> and returns a
	 * {@link java.util.Set} of the IDs of the matching documents.
	 * 
	 * @param searchString Any string to be matched.
	 * @return A {@link java.util.Set} of the IDs of all matching documents.
	 * @throws IOException Thrown in case of any I/O error(s)
	 * @throws ParseException Thrown in case of an erroneous search string.
	 */
	public static Set<Integer> search(String searchString) throws IOException, ParseException {
		logger.debug("Lucene Index path :: " + INDEX_PATH.getAbsolutePath());
		logger.debug("Lucene Repository path :: " + RepositoryManager.getRepositoryPath());
		logger.debug("Lucene Search string :: " + searchString);
		logger.debug("Lucene pre searcha");

		// A new reader on each call sees only what closeWriter last committed. Changes still
		// buffered in the writer are not seen.
		FSDirectory directory = FSDirectory.open(INDEX_PATH);
		IndexReader reader = null;
		try {
			reader = DirectoryReader.open(directory);
			IndexSearcher searcher = new IndexSearcher(reader);

			Analyzer analyzer = new ParagrafAnalyzer();
			// Terms without a field name search contents. The analyzer used at indexing time makes
			// queries case-insensitive, e.g. "Law" matches text indexed as "law".
			QueryParser parser = new QueryParser(VERSION, FIELD_CONTENTS, analyzer);

			// A malformed query string throws ParseException to the caller.
			Query query = parser.parse(searchString);
			ParagrafHitCollector phc = new ParagrafHitCollector(searcher);

			searcher.search(query, phc);
			logger.debug("Lucene posle searcha");
			logger.debug("Lucene Search MATCHES :: " + phc.getDocuments().size());
			// Each ID appears once however many hits share it. For example, a parent and its type
			// 104000 extensions yield a single entry.
			return phc.getDocuments();
		} finally {
			if (reader != null) reader.close();
			directory.close();
		}
	}

	/**
	 * A Paragraf Full-text Search Hit Collector. Represents a collector able of
	 * handling search results such as file matches.
	 * 
	 */
	static class ParagrafHitCollector extends Collector {

		/** The current Lucene Index Searcher. */
		private IndexSearcher searcher = null;
		/** The set of matching documents. Each element is a <code>Integer</code>. */
		private Set<Integer> documents = new HashSet<Integer>();
		/** Offset of the current segment's document numbers in the whole index. */
		private int docBase = 0;

		/**
		 * Creates a Paragraf Search Hit Collector.
		 * 
		 * @param searcher IndexSearcher to be used.
		 * @param documents a set of <code>Integer</code> representing the matching
		 *        files.
		 */
		public ParagrafHitCollector(IndexSearcher searcher, Set<Integer> documents) {
			this.searcher = searcher;
			this.documents = documents;
		}

		/**
		 * Creates and instantiates a Paragraf Search Hit Collector.
		 * 
		 * @param searcher The searcher to be used.
		 */
		public ParagrafHitCollector(IndexSearcher searcher) {
			// collect needs this searcher to load each hit's stored id.
			this.searcher = searcher;
		}

		/**
		 * Get the set of matching documents.
		 * 
		 * @return The set of matching documents.
		 */
		public Set<Integer> getDocuments() {
			return documents;
		}

		/**
		 * Set the matching documents.
		 * 
		 * @param documents a set of <code>Integer</code> instances representing the
		 *        documents that matched the search criteria.
		 */
		public void setDocuments(Set<Integer> documents) {
			this.documents = documents;
		}

		@Override
		public boolean acceptsDocsOutOfOrder() {
			logger.debug("METODA: acceptsDocsOutOfOrder");
			// Hits go into a set, so the order in which documents arrive does not matter.
			return true;
		}

		@Override
		public void collect(int docId) throws IOException {
			if (searcher == null) return;
			try {
				// docId is relative to the current segment, and adding docBase gives the
				// index-wide number that IndexSearcher.doc expects. For example, hit 5 in a
				// segment starting at 1000 loads document 1005. A hit whose id is missing or not
				// numeric is skipped by the empty catch.
				documents.add(Integer.valueOf(searcher.doc(docBase + docId).get(FIELD_ID)));
			} catch (Exception e) {
			}
		}

		@Override
		public void setNextReader(AtomicReaderContext context) throws IOException {
			logger.debug("METODA: setNextReader");
			// Called before each segment's hits, so collect always uses the base of the segment it
			// is in.
			docBase = context.docBase;
		}

		@Override
		public void setScorer(Scorer scorer) throws IOException {
			// Scores are not needed to build the set of IDs.
			logger.debug("METODA: setScorer");
		}
	}
}
