/* LineIterator and the TextUtilsKt helpers. */
package text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class TextHelpersTest {

    /**
     * Collects every line the iterator yields, in order.
     */
    private static List<Object> lines(CharSequence text) {
        List<Object> lines = new ArrayList<>();
        new LineIterator(text).forEachRemaining(lines::add);
        return lines;
    }

    @Test
    public void lineIteratorSplitsOnEachSeparator() {
        // "\n", "\r" and "\r\n" each end one line; "\r\n" counts as a single separator, not two.
        assertEquals(List.of("a", "b", "c", "d"), lines("a\nb\rc\r\nd"));
        // A trailing separator still yields a final empty line.
        assertEquals(List.of("a", ""), lines("a\r\n"));
        // A lone "\r" splits nothing into two empty lines.
        assertEquals(List.of("", ""), lines("\r"));
        // Empty text still yields one empty line.
        assertEquals(List.of(""), lines(""));
        // Any CharSequence works, not only a String.
        LineIterator it = new LineIterator(new StringBuilder("x"));
        assertTrue(it.hasNext());
        // Calling hasNext again must not advance the iterator.
        assertTrue(it.hasNext());
        assertEquals("x", it.next());
        assertThrows(NoSuchElementException.class, it::next);
        assertThrows(UnsupportedOperationException.class, it::remove);
    }

    @Test
    public void indexOfSearchesStringsAndOtherText() {
        // Starting at 2 skips the "bc" at 1 and finds the one at 4.
        assertEquals(4, TextUtilsKt.indexOf("abcdbc", "bc", 2, false));
        // A negative start is treated as 0, and with case ignored "bC" matches "Bc" at 1.
        assertEquals(1, TextUtilsKt.indexOf("aBcdbc", "bC", -5, true));
        // A needle longer than the text it could match against gives -1.
        assertEquals(-1, TextUtilsKt.indexOf("abc", "bcd", 0, true));
        // A StringBuilder takes the non-String path, which must give the same results.
        StringBuilder text = new StringBuilder("xAbab");
        // From index 2 in "xAbab", the case-sensitive search finds "ab" at 3.
        assertEquals(3, TextUtilsKt.indexOf(text, "ab", 2, false));
        // From -1 with case ignored, "aB" matches the "Ab" at 1.
        assertEquals(1, TextUtilsKt.indexOf(text, "aB", -1, true));
        assertEquals(-1, TextUtilsKt.indexOf(text, "abc", 0, true));
        // An empty needle at a start equal to the text's length, 5, is found there.
        assertEquals(5, TextUtilsKt.indexOf(text, "", 5, true));
        assertTrue(TextUtilsKt.contains("booking", "king"));
        // contains is case-sensitive here.
        assertFalse(TextUtilsKt.contains("booking", "King"));
    }

    @Test
    public void substringAfterAndPadEnd() {
        // The text is split at the first "=" and everything after it is kept, including later "="
        // signs.
        assertEquals("value=1", TextUtilsKt.substringAfter("key=value=1", "="));
        // Without the delimiter, the whole string comes back.
        assertEquals("key", TextUtilsKt.substringAfter("key", "="));
        // The length comes first and the text second; "ab" gets three spaces to reach 5.
        assertEquals("ab   ", TextUtilsKt.padEnd(5, "ab"));
        // A text that is already longer comes back whole, not cut.
        assertEquals("abcdef", TextUtilsKt.padEnd(3, "abcdef"));
        // A negative length throws with this exact message.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> TextUtilsKt.padEnd(-2, "ab"));
        assertEquals("Desired length -2 is less than zero.", e.getMessage());
    }

    @Test
    public void caseAndBlankChecks() {
        assertTrue(TextUtilsKt.startsWith("Booking", "BOOK", true));
        assertFalse(TextUtilsKt.startsWith("Booking", "BOOK", false));
        // A prefix longer than the text gives false instead of throwing.
        assertFalse(TextUtilsKt.startsWith("Bo", "BOOK", true));
        assertTrue(TextUtilsKt.equalsIgnoreCase("Taxi", "TAXI"));
        // A null on either side gives false.
        assertFalse(TextUtilsKt.equalsIgnoreCase(null, "taxi"));
        assertFalse(TextUtilsKt.equalsIgnoreCase("taxi", null));
        // Tab, no-break space and newline all count as blank.
        assertTrue(TextUtilsKt.isBlank(" \t\u00a0\n"));
        assertTrue(TextUtilsKt.isBlank(""));
        assertFalse(TextUtilsKt.isBlank("  x "));
    }
}
