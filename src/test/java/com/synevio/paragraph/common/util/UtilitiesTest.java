/*
 * Checks static helpers one class at a time. CharConvertor transliterates between Serbian Cyrillic
 * and Latin, including the two-letter digraphs. DateUtility is checked for its patterns and null
 * handling, StringUtility for tag stripping and strike-through decoration, and ArrayUtitlity for
 * byte concatenation and printing. The date test changes the shared Configuration.systemTimeZone
 * and resets it to null in finally, so later tests format in the default zone.
 */
package com.synevio.paragraph.common.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.Test;

import com.synevio.paragraph.common.configuration.Configuration;

public class UtilitiesTest {

	@Test
	public void charConvertorTransliteratesBothWays() {
		// Lj, Nj and Dž each become one Cyrillic letter (Љ, Њ, Џ), and these letters split back
		// into two.
		assertEquals("Љубав и Његош, џеп Џ", CharConvertor.latinToCyrilic("Ljubav i Njegoš, džep Dž"));
		assertEquals("Ljubav i Njegoš, džep Dž", CharConvertor.cyrilicToLatin("Љубав и Његош, џеп Џ"));
	}

	@Test
	public void transliterationTables() {
		String cyr = "АБВГДЂЕЖЗИЈКЛЉМНЊОПРСТЋУФХЦЧЏШабвгдђежзијклљмнњопрстћуфхцчџш";
		// The Latin alphabet is longer because Љ, Њ and Џ each give two letters; the reverse
		// conversion must join them again.
		String lat = "ABVGDĐEŽZIJKLLjMNNjOPRSTĆUFHCČDžŠabvgdđežzijklljmnnjoprstćufhcčdžš";
		assertEquals(lat, CharConvertor.cyrilicToLatin(cyr));
		assertEquals(cyr, CharConvertor.latinToCyrilic(lat));
		// capitals in all-caps text, and characters with no letter pass through
		assertEquals("ЉУБАВ ЊИВА ЏАК", CharConvertor.latinToCyrilic("LJUBAV NJIVA DŽAK"));
		// All-caps Cyrillic gives the title-case digraph "Lj", so all-caps text does not
		// round-trip exactly.
		assertEquals("LjUBAV", CharConvertor.cyrilicToLatin("ЉУБАВ"));
		assertEquals("12 (x)? ü", CharConvertor.cyrilicToLatin("12 (x)? ü"));
		assertEquals("12 (ѕ)? ü", CharConvertor.latinToCyrilic("12 (ѕ)? ü"));
		// The result is a char array because one Cyrillic letter can give two Latin ones.
		assertArrayEquals(new char[] {'D', 'ž'}, CharConvertor.cyr2Lat('Џ'));
		assertEquals('Л', CharConvertor.lat2Cyr('L'));
	}

	@Test
	public void dateUtilityFormatsAndParses() throws ParseException {
		Date date = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 7, 9).getTime();
		assertEquals("2024-03-05", DateUtility.format(date));
		assertEquals("05/03/2024", DateUtility.format(date, DateUtility.LIST_DATE_PATTERN));
		// The one-argument parse expects day-month-year with a time, which is why "2024-03-05"
		// below throws ParseException.
		assertEquals(date, DateUtility.parse("05-03-2024 14:07:09"));
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5).getTime(), DateUtility.parse("2024-03-05", DateUtility.DB_DATE_PATTERN));
		// Null formats to zero placeholders in the default and timestamp patterns, but to an empty
		// string in the list pattern; parse(null) gives null.
		assertEquals("0000-00-00", DateUtility.format(null));
		assertEquals("", DateUtility.format(null, DateUtility.LIST_DATE_PATTERN));
		assertEquals("0000-00-00 00:00:00", DateUtility.formatToTimestamp(null));
		assertNull(DateUtility.parse(null));
		assertNull(DateUtility.parse(null, DateUtility.DB_DATE_PATTERN));
		try {
			DateUtility.parse("2024-03-05");
			fail("wrong pattern parsed");
		} catch (ParseException e) {
		}
		Configuration.systemTimeZone = "UTC";
		try {
			// The date is shifted by the default zone's offset and then printed in UTC. With an
			// offset of +1 h, for example, 14:07:09 local is 13:07:09 UTC, and adding one hour
			// gives 14:07:09 again.
			assertEquals("2024-03-05 14:07:09", DateUtility.formatToTimestamp(new Date(date.getTime() + TimeZone.getDefault().getOffset(date.getTime()))));
			// the next call is back in the default zone
			assertEquals("2024-03-05", DateUtility.format(date));
		} finally {
			Configuration.systemTimeZone = null;
		}
	}

	@Test
	public void stringUtilityStripsTagsAndDecorates() {
		assertEquals("x", StringUtility.stripHTMLTag("<b>x</b>", "b"));
		// Here only the trailing closing tag is removed; the opening tag stays because it is not
		// at the start.
		assertEquals("a<b>x", StringUtility.stripHTMLTag("a<b>x</b>", "b"));
		assertEquals("<i>x</i>", StringUtility.stripHTMLTag("<i>x</i>", "b"));
		// Level 2 leaves the text plain, while levels 4 and 5 wrap it in <html><s>.
		assertEquals("tekst", StringUtility.decorateString("tekst", 2));
		assertEquals("<html><s>tekst</s></html>", StringUtility.decorateString("tekst", 5));
		Vector<Object> in = new Vector<Object>(Arrays.asList("a", 1, "b"));
		// Only String elements are wrapped and the Integer passes through. The input vector stays
		// unchanged, so the result is a separate vector.
		assertEquals(Arrays.asList("<html><s>a</s></html>", 1, "<html><s>b</s></html>"), StringUtility.decorateStringinVector(in, 4));
		assertEquals(Arrays.asList("a", 1, "b"), in);
	}

	@Test
	public void arrayUtilityConcatenatesAndPrints() {
		byte[] a = {1, 2};
		// A new array is returned, leaving a as it was; an empty first array gives just the
		// second.
		assertArrayEquals(new byte[] {1, 2, 3, -1}, ArrayUtitlity.concatinate(a, new byte[] {3, -1}));
		assertArrayEquals(new byte[] {3}, ArrayUtitlity.concatinate(new byte[0], new byte[] {3}));
		assertArrayEquals(new byte[] {1, 2}, a);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ArrayUtitlity.print(new byte[] {7, (byte) 0xFF}, new PrintStream(out, true));
		// Each byte prints as a signed decimal followed by a space, so 0xFF prints -1.
		assertEquals("7 -1 ", out.toString());
	}
}
