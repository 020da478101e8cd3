/*
 * Splits a character sequence into lines lazily, one line per call to next, and accepts \n, \r and
 * \r\n as separators. hasNext finds where the upcoming line ends and stores the result in state,
 * lineEnd and delimiterLength. next uses that stored result, moves index past the separator and
 * resets state. The scan for a line therefore runs once, however often hasNext is called.
 */
package text;

import errors.NoSuchElementHelper;

import java.util.Iterator;

import markers.TextIterable;

public final class LineIterator implements Iterator, TextIterable {
    public final CharSequence input;
    /**
     * Offset where the next line begins. next advances it to just after the separator of the line
     * it returned.
     */
    public int index;
    // 0: next line not computed yet, 1: next line ready, 2: no more lines
    public int state;
    /**
     * Exclusive end of the stored line, valid while state is 1.
     */
    public int lineEnd;
    // -1 after the last line, which has no separator
    public int delimiterLength;

    /**
     * Iterates over the lines of {@code input}.
     *
     * Lines are split on \r, \n or \r\n. Line separators are not included into line values.
     */
    public LineIterator(CharSequence input) {
        super();
        this.input = input;
    }

    @Override
    public boolean hasNext() {
        var state = this.state;
        // A stored answer is reused: state 1 means a line is ready and state 2 means iteration has
        // ended.
        if (state != 0) {
            return state == 1;
        }

        var delimiterLength = this.delimiterLength;

        // A negative length means the line just returned ran to the end of input, so no line
        // follows it. For "a\r\nb" the line "b" is found with length -1, and the third call to
        // hasNext stops here.
        if (delimiterLength < 0) {
            this.state = 2;
            return false;
        }

        // Without a separator the line runs to the end of input. This is also why empty input
        // yields one empty line, and why input ending in a separator yields a final empty line:
        // "a\n" gives "a" and then "".
        var lineEnd = input.length();
        var lineDelimiterLength = -1;

        var i = index;

        for (var len = input.length() ; i < len ; i++) {
            var c = input.charAt(i);
            if (c == '\n' || c == '\r') {
                lineDelimiterLength = 2;
                // A \r followed by \n counts as one two-character separator. A lone \r, a \n, or a
                // \r at the very end counts as one character.
                if (c != '\r' || i + 1 >= input.length() || input.charAt(i + 1) != '\n') {
                    lineDelimiterLength = 1;
                }
                lineEnd = i;
                break;
            }
        }

        this.state = 1;
        this.delimiterLength = lineDelimiterLength;
        this.lineEnd = lineEnd;
        return true;
    }

    /**
     * Returns the next line without its line separator.
     */
    @Override
    public Object next() {
        if (this.hasNext()) {
            var startIndex = index;
            // With delimiterLength -1 this puts index one before the end. Nothing reads it
            // afterwards, because the next hasNext returns false before looking at index.
            index = lineEnd + delimiterLength;

            state = 0;

            return input.subSequence(startIndex, lineEnd).toString();
        }
        // Reached when no line remains, after hasNext has set state to 2.
        NoSuchElementHelper.throwNoSuchElement();
        return null;
    }

    @Override
    public void remove() {
        // remove always throws, because this iterator only reads its input.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
