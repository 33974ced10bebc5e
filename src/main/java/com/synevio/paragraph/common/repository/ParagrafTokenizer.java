/*
 * Splits text into tokens of consecutive letters and digits, with every other character as a
 * separator; ParagrafAnalyzer lower-cases them for both indexing and queries.
 */
package com.synevio.paragraph.common.repository;

import java.io.Reader;

import org.apache.lucene.analysis.util.CharTokenizer;
import org.apache.lucene.util.Version;

/**
 * Paragraf Tokenizer Class, which is responsible for tokenizing the HTML
 * document.
 * 
 */
class ParagrafTokenizer extends CharTokenizer {

	/**
	 * Creates a Paragraf Tokenizer instance.
	 * 
	 * @param reader the document to be tokenized.
	 */
	public ParagrafTokenizer(Reader reader) {
		super(Version.LUCENE_46, reader);
	}

	/**
	 * Letters and digits belong to tokens; every other character separates them.
	 */
	@Override
	protected boolean isTokenChar(int c) {	
		// Follows Unicode categories, so accented letters stay inside tokens, e.g. "a-b2" yields
		// "a" and "b2".
		return Character.isLetterOrDigit(c);
	}
}
