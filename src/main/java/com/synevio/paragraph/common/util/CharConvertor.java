/*
 * Transliterates between the Serbian Cyrillic and Latin alphabets. It works one character at a
 * time through two lookup switches, and string helpers wrap each switch. The alphabets do not
 * match one to one: three Cyrillic letters become two Latin letters. Cyrillic-to-Latin therefore
 * returns a char array per input character, while Latin-to-Cyrillic maps single characters and
 * then rejoins digraphs in a final pass over the whole string. Any character that has no case in a
 * switch, such as digits, spaces or punctuation, passes through unchanged.
 */
package com.synevio.paragraph.common.util;

public abstract class CharConvertor {

    /**
     * Returns an array rather than a char because a few letters expand to two Latin characters;
     * every other letter yields a one-element array.
     */
    public static char[] cyr2Lat(char in) {

        switch (in) {

            case '\u0410':
                return new char[]{'A'};
            case '\u0430':
                return new char[]{'a'};
            case '\u0411':
                return new char[]{'B'};
            case '\u0431':
                return new char[]{'b'};
            case '\u0412':
                return new char[]{'V'};
            case '\u0432':
                return new char[]{'v'};
            case '\u0413':
                return new char[]{'G'};
            case '\u0433':
                return new char[]{'g'};
            case '\u0402':
                return new char[]{'\u0110'}; // djcyr-dj;
            case '\u0452':
                return new char[]{'\u0111'};
            case '\u0414':
                return new char[]{'D'};
            case '\u0434':
                return new char[]{'d'};
            case '\u0415':
                return new char[]{'E'};
            case '\u0435':
                return new char[]{'e'};
            case '\u0416':
                return new char[]{'\u017d'};
            case '\u0436':
                return new char[]{'\u017e'};
            case '\u0417':
                return new char[]{'Z'};
            case '\u0437':
                return new char[]{'z'};
            case '\u0418':
                return new char[]{'I'};
            case '\u0438':
                return new char[]{'i'};
            case '\u0408':
                return new char[]{'J'};
            case '\u0458':
                return new char[]{'j'};
            case '\u041a':
                return new char[]{'K'};
            case '\u043a':
                return new char[]{'k'};
            case '\u041b':
                return new char[]{'L'};
            case '\u043b':
                return new char[]{'l'};
            // Cyrillic letters that map to Latin digraphs return two characters, with the capital
            // keeping only its first letter upper-case: Љ gives "Lj", and Њ and Џ follow the same
            // pattern.
            case '\u0409':
                return new char[]{'L', 'j'};
            case '\u0459':
                return new char[]{'l', 'j'};
            case '\u041c':
                return new char[]{'M'};
            case '\u043c':
                return new char[]{'m'};
            case '\u041d':
                return new char[]{'N'};
            case '\u043d':
                return new char[]{'n'};
            case '\u040a':
                return new char[]{'N', 'j'};
            case '\u045a':
                return new char[]{'n', 'j'};
            case '\u041e':
                return new char[]{'O'};
            case '\u043e':
                return new char[]{'o'};
            case '\u041f':
                return new char[]{'P'};
            case '\u043f':
                return new char[]{'p'};
            case '\u0420':
                return new char[]{'R'};
            case '\u0440':
                return new char[]{'r'};
            case '\u0421':
                return new char[]{'S'};
            case '\u0441':
                return new char[]{'s'};
            case '\u0428':
                return new char[]{'\u0160'};
            case '\u0448':
                return new char[]{'\u0161'};
            case '\u0422':
                return new char[]{'T'};
            case '\u0442':
                return new char[]{'t'};
            case '\u0423':
                return new char[]{'U'};
            case '\u0443':
                return new char[]{'u'};
            case '\u0424':
                return new char[]{'F'};
            case '\u0444':
                return new char[]{'f'};
            case '\u0425':
                return new char[]{'H'};
            case '\u0445':
                return new char[]{'h'};
            case '\u0426':
                return new char[]{'C'};
            case '\u0446':
                return new char[]{'c'};
            case '\u0427':
                return new char[]{'\u010c'};
            case '\u0447':
                return new char[]{'\u010d'};
            case '\u040b':
                return new char[]{'\u0106'};
            case '\u045b':
                return new char[]{'\u0107'};
            case '\u040f':
                return new char[]{'D', '\u017e'};
            case '\u045f':
                return new char[]{'d', '\u017e'};

        }
        // The default case returns a single-element array holding the input, so non-Cyrillic text
        // is copied as is.
        return new char[]{in};
    }

    /**
     * Maps one Latin character to one Cyrillic character. Digraphs such as lj, nj and dž cannot be
     * recognised one character at a time, so here they come out as two separate Cyrillic letters.
     * latinToCyrilic merges those pairs afterwards.
     */
    public static char lat2Cyr(char in) {

        switch (in) {

            case 'A':
                return '\u0410';
            case 'a':
                return '\u0430';
            case 'B':
                return '\u0411';
            case 'b':
                return '\u0431';
            case 'V':
                return '\u0412';
            case 'v':
                return '\u0432';
            case 'G':
                return '\u0413';
            case 'g':
                return '\u0433';
            // Latin Đ and đ map directly to their single Cyrillic letters. The code has no dj
            // digraph handling, so "dj" stays as two letters.
            case '\u0110':
                return '\u0402';
            case '\u0111':
                return '\u0452';
            case 'D':
                return '\u0414';
            case 'd':
                return '\u0434';
            case 'E':
                return '\u0415';
            case 'e':
                return '\u0435';
            case '\u017d':
                return '\u0416';
            case '\u017e':
                return '\u0436';
            case 'Z':
                return '\u0417';
            case 'z':
                return '\u0437';
            case 'I':
                return '\u0418';
            case 'i':
                return '\u0438';
            case 'J':
                return '\u0408';
            case 'j':
                return '\u0458';
            case 'K':
                return '\u041a';
            case 'k':
                return '\u043a';
            case 'L':
                return '\u041b';
            case 'l':
                return '\u043b';
            case 'M':
                return '\u041c';
            case 'm':
                return '\u043c';
            case 'N':
                return '\u041d';
            case 'n':
                return '\u043d';
            case 'O':
                return '\u041e';
            case 'o':
                return '\u043e';
            case 'P':
                return '\u041f';
            case 'p':
                return '\u043f';
            case 'R':
                return '\u0420';
            case 'r':
                return '\u0440';
            case 'S':
                return '\u0421';
            case 's':
                return '\u0441';
            case '\u0160':
                return '\u0428';
            case '\u0161':
                return '\u0448';
            case 'T':
                return '\u0422';
            case 't':
                return '\u0442';
            case 'U':
                return '\u0423';
            case 'u':
                return '\u0443';
            case 'F':
                return '\u0424';
            case 'f':
                return '\u0444';
            case 'H':
                return '\u0425';
            case 'h':
                return '\u0445';
            case 'C':
                return '\u0426';
            case 'c':
                return '\u0446';
            case '\u010c':
                return '\u0427';
            case '\u010d':
                return '\u0447';
            case '\u0106':
                return '\u040b';
            case '\u0107':
                return '\u045b';

        }
        // Characters with no Latin-letter case are returned unchanged, which includes letters that
        // are already Cyrillic.
        return in;

    }

    /**
     * Builds the result by appending each character's expansion, so the output can be longer than
     * the input: "Љубав" becomes "Ljubav", six characters from five.
     */
    public static String cyrilicToLatin(String in) {

        StringBuffer out = new StringBuffer();

        for (int i = 0; i < in.length(); i++) {
            // StringBuffer.append(char[]) appends every character of the returned array, which
            // covers both one- and two-letter results.
            out.append(cyr2Lat(in.charAt(i)));
        }
        return out.toString();
    }

    /**
     * Runs in two steps. First every character is mapped on its own, then the whole string is
     * searched for the two-letter sequences that one Cyrillic letter stands for.
     */
    public static String latinToCyrilic(String in) {

        StringBuffer out = new StringBuffer();

        for (int i = 0; i < in.length(); i++) {
            out.append(lat2Cyr(in.charAt(i)));
        }

        // The replacements rejoin the pairs. For example, "ljubav" first maps to л,ј,у,б,а,в, and
        // then "лј" is replaced with љ to give "љубав"; "Lj" and "LJ" give Љ the same way. Any
        // Latin d followed by ž is merged into џ.
        return out.toString().replaceAll("лј", "\u0459").replaceAll("нј", "\u045a").replaceAll("дж", "\u045f")
                .replaceAll("Л[јЈ]", "\u0409").replaceAll("Н[јЈ]", "\u040a").replaceAll("Д[жЖ]", "\u040f");

    }

}
