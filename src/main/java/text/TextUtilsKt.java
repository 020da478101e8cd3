/*
 * Static string helpers for substring search, right padding, case-insensitive prefix and equality
 * checks, and blank checks. indexOf is the core search. contains and substringAfter are
 * case-sensitive searches from index 0 built on it. indexOf uses String.indexOf when it can and
 * otherwise falls back to trying each start position in turn. The methods keep no state between
 * calls.
 */
package text;

import strings.StringFormat;

import checks.Preconditions;

import ranges.IntProgression;

public abstract class TextUtilsKt extends AbstractTextHelper  {

/**
 * True when other occurs anywhere in text, compared case-sensitively. An empty other is found at
 * index 0.
 */
public static boolean contains(String text, String other) {
        return indexOf(text, other, 0, false) >= 0;
    }

/**
 * A null text gives false rather than a call on null; a null other is passed to
 * String.equalsIgnoreCase.
 */
public static boolean equalsIgnoreCase(String text, String other) {
        if (text == null) {
            return false;
        }
        return text.equalsIgnoreCase(other);
    }

/**
 * Returns the first index at or after startIndex where string occurs in text, or -1. A
 * case-sensitive search on a String goes straight to String.indexOf. Otherwise each candidate
 * start is tried in turn until startIndex reaches indices.last.
 */
public static final int indexOf(CharSequence text, String string, int startIndex, boolean ignoreCase) {
        if (!ignoreCase && (text instanceof String)) {
            return ((String) text).indexOf(string, startIndex);
        }
        int length = text.length();
        // A negative start is treated as 0, so a search from -5 scans from the beginning.
        startIndex = startIndex < 0 ? 0 : startIndex;
        int textLength = text.length();
        IntProgression indices = new IntProgression(startIndex, length > textLength ? textLength : length, 1);
        int i = indices.last;
        // For String text each candidate start is checked with regionMatches, which returns false
        // when string would run past the end of text.
        if ((text instanceof String) && string != null) {
            String str = (String) text;
            if (startIndex <= i) {
                while (true) {
                    int stringLength = string.length();
                    boolean regionMatches;
                    if (!ignoreCase) {
                        regionMatches = string.regionMatches(0, str, startIndex, stringLength);
                    } else {
                        regionMatches = string.regionMatches(ignoreCase, 0, str, startIndex, stringLength);
                    }
                    if (regionMatches) {
                        return startIndex;
                    }
                    if (startIndex == i) {
                        break;
                    }
                    startIndex++;
                }
            }
            return -1;
        }
        if (startIndex <= i) {
            while (true) {
                int stringLength = string.length();
                // Skips candidate starts where string would not fit. For text of length 5 and
                // string of length 3, the last start that can match is 2.
                if (startIndex >= 0 && string.length() - stringLength >= 0 && startIndex <= text.length() - stringLength) {
                    int offset = 0;
                    while (true) {
                        if (offset >= stringLength) {
                            return startIndex;
                        }
                        char expected = string.charAt(offset);
                        char actual = text.charAt(startIndex + offset);
                        boolean same;
                        // When ignoring case, two chars match if their upper-case forms are equal
                        // or, failing that, the lower-case forms of those upper-case forms are.
                        // For 'a' against 'A', both upper-case to 'A'.
                        if (expected != actual) {
                            if (ignoreCase) {
                                char upperExpected = Character.toUpperCase(expected);
                                char upperActual = Character.toUpperCase(actual);
                                same = upperExpected == upperActual
                                        || Character.toLowerCase(upperExpected) == Character.toLowerCase(upperActual);
                            } else {
                                same = false;
                            }
                        } else {
                            same = true;
                        }
                        // On the first mismatch the inner loop ends and the outer loop moves to
                        // the next start.
                        if (!same) {
                            break;
                        }
                        offset++;
                    }
                }
                if (startIndex == i) {
                    break;
                }
                startIndex++;
            }
        }
        return -1;
    }

/**
 * Returns the part after the first occurrence of delimiter, or the whole text if delimiter is
 * absent. "key=value" with "=" gives "value".
 */
public static String substringAfter(String text, String delimiter) {
        int index = indexOf(text, delimiter, 0, false);
        if (index == -1) {
            return text;
        }
        return text.substring(index + delimiter.length(), text.length());
    }

/**
 * Pads text on the right with spaces up to length characters. Text that is already that long or
 * longer comes back unchanged, not cut. padEnd(5, "ab") gives "ab" followed by three spaces.
 */
public static String padEnd(int length, String text) {
        if (length >= 0) {
            CharSequence padded;
            if (length <= text.length()) {
                padded = text.subSequence(0, text.length());
            } else {
                StringBuilder builder = new StringBuilder(length);
                builder.append(text);
                int count = length - text.length();
                int n = 1;
                // count is the number of spaces needed; n runs from 1 to count, so exactly count
                // spaces are appended.
                if (1 <= count) {
                    while (true) {
                        builder.append(' ');
                        if (n == count) {
                            break;
                        }
                        n++;
                    }
                }
                padded = builder;
            }
            return padded.toString();
        }
        // A negative length is rejected through Preconditions.fail, with a message that includes
        // the value.
        Preconditions.fail(StringFormat.wrap("Desired length ", " is less than zero.", length));
        return null;
    }

/**
 * Case-sensitive checks use String.startsWith. Otherwise regionMatches compares the first
 * prefix.length() characters ignoring case, and returns false when text is shorter than prefix.
 */
public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.startsWith(prefix);
        }
        int length = prefix.length();
        if (!ignoreCase) {
            return text.regionMatches(0, prefix, 0, length);
        }
        return text.regionMatches(ignoreCase, 0, prefix, 0, length);
    }

/**
 * True when every char is whitespace or a Unicode space character, so empty text counts as blank.
 * The scan stops at the first char that is neither.
 */
public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                return false;
            }
        }
        return true;
    }
}
