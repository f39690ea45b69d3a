/*
 * Pins the transliteration-to-Devanagari converter, which returns hexadecimal character references
 * as text. The cases cover vowels alone or after a consonant, clusters joined by a virama, h
 * folding into the letter before it, a tilde changing the letter after it, and digits.
 */
package com.lanbenix.hinducalendar;

import static com.lanbenix.hinducalendar.CalendarAdapter.convertToUnicodeHindi;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConvertToUnicodeHindiTest {

    @Test
    public void aVowelIsFullAloneAndASignAfterAConsonant() {
        assertEquals("&#x0906;", convertToUnicodeHindi("A"));
        assertEquals("&#x0915;&#x093E;", convertToUnicodeHindi("kA"));
        // After a consonant a short a adds nothing, while a leading one is written as a full
        // vowel.
        assertEquals("&#x0905;&#x0915;", convertToUnicodeHindi("aka"));
        // A space ends the consonant, so the vowel after it is written full rather than as a sign.
        assertEquals("&#x0915; &#x0907;", convertToUnicodeHindi("k i"));
    }

    @Test
    public void aViramaJoinsTwoConsonants() {
        assertEquals("&#x0915;&#x094D;&#x0924;", convertToUnicodeHindi("kt"));
        // After a consonant, M gives a single mark with no virama before it.
        assertEquals("&#x0915;&#x0902;", convertToUnicodeHindi("kM"));
    }

    @Test
    public void hMergesIntoTheAspiratedLetter() {
        assertEquals("&#x0916;", convertToUnicodeHindi("kh"));
        assertEquals("&#x0937;&#x094D;&#x0920;", convertToUnicodeHindi("ShTh"));
        // An r followed by h stays two letters joined by a virama, unlike kh.
        assertEquals("&#x0930;&#x094D;&#x0939;", convertToUnicodeHindi("rh"));
        // An h with nothing before it stays a letter of its own.
        assertEquals("&#x0939;", convertToUnicodeHindi("h"));
    }

    @Test
    public void tildeChangesTheNextGNOrM() {
        assertEquals("&#x0918;&#x094D;&#x0923;&#x0902;", convertToUnicodeHindi("GNM"));
        assertEquals("&#x0919;", convertToUnicodeHindi("~G"));
        assertEquals("&#x091E;", convertToUnicodeHindi("~N"));
        assertEquals("&#x0905;&#x0901;", convertToUnicodeHindi("a~M"));
    }

    @Test
    public void digitsBecomeDevanagariDigits() {
        assertEquals("&#x0968;&#x0966;&#x0967;&#x096C; (&#x0969;)",
                convertToUnicodeHindi("2016 (3)"));
    }
}
