/*
 * Small string helpers for Swing-style HTML text. They remove one wrapping tag from a string and
 * wrap strings in html and strike-through tags according to a font-style bit mask, either singly
 * or for each String in a Vector.
 */
package com.synevio.paragraph.common.util;

import java.util.Iterator;
import java.util.Vector;

public class StringUtility {
    /**
     * Each tag is removed only where it sits at the very start or end of the string. For example,
     * "<b>x</b>" with tag "b" gives "x", while "a<b>x</b>" loses only the closing tag.
     */
    public static String stripHTMLTag(String strippedString, String tag) {
        String result = strippedString;
        String begintag = "<" + tag + ">";
        String endtag = "</" + tag + ">";
        if (result.startsWith(begintag)) {
            result = result.substring(begintag.length());
        }
        if (result.endsWith(endtag)) {
            // Cutting at lastIndexOf removes exactly the trailing occurrence, because endsWith has
            // already confirmed that it sits at the end.
            result = result.substring(0, result.lastIndexOf(endtag));
        }
        return result;
    }

    public static String decorateString(String string, int fontstyle) {
        String prefix = "<html>";
        String sufix = "</html>";
        // bit 4 marks struck-through text
        if ((fontstyle & 4) > 0) {
            prefix += "<s>";
            sufix = "</s>" + sufix;
        }
        // If no decoration was added the string is returned unwrapped: style 2 leaves the text
        // unchanged, while style 5 gives "<html><s>text</s></html>".
        if (prefix.equalsIgnoreCase("<html>")) {
            return string;
        }
        return prefix + string + sufix;
    }

    /**
     * Returns a new Vector in the same order. Non-String elements are copied unchanged, and the
     * input list is not modified.
     */
    public static Vector decorateStringinVector(Vector list, int fontstyle) {
        Iterator i = list.iterator();
        Vector decorated = new Vector();
        while (i.hasNext()) {
            Object next = i.next();
            if (next instanceof String) {
                next = decorateString((String) next, fontstyle);
            }
            decorated.add(next);
        }
        return decorated;
    }

    /** Replaces &, <, >, " and ' with their entities, so the text shows as typed; null stays null. */
    public static String escapeHTML(String value) {
        if (value == null)
            return null;
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
