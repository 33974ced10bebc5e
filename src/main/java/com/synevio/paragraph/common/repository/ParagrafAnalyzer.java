package com.synevio.paragraph.common.repository;

import java.io.Reader;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.core.LowerCaseFilter;
import org.apache.lucene.util.Version;

/**
 * Paragraf Analyzer which splits text into letter-or-digit tokens and
 * lower-cases them.
 * 
 */
public class ParagrafAnalyzer extends Analyzer {

	/* (non-Javadoc)
	 * @see org.apache.lucene.analysis.Analyzer#createComponents(java.lang.String, java.io.Reader)
	 */
	@Override
	protected TokenStreamComponents createComponents(String fieldName,
			Reader reader) {
		/* Create a reference to the ParagrafTokenizer */
		final Tokenizer source = new ParagrafTokenizer(reader);
		
		/* Pass the stream to a LowerCaseFilter */
		TokenStream filter = new LowerCaseFilter(Version.LUCENE_46, source);
		/* Return the token stream and the filter as TokenStreamComponents */
		return new TokenStreamComponents(source, filter);	
	}
}
