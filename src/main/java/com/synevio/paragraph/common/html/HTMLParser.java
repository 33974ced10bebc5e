/*
 * Gives the visible text of an HTML page, for the full-text index; the parsing is handed on to
 * jsoup, which leaves script and style out.
 */
package com.synevio.paragraph.common.html;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import org.jsoup.Jsoup;

public class HTMLParser {

	private final String text;

	public HTMLParser(Reader reader) throws IOException {
		StringWriter html = new StringWriter();
		reader.transferTo(html);
		text = Jsoup.parse(html.toString()).text();
	}

	public Reader getReader() throws IOException {
		return new StringReader(text);
	}
}
