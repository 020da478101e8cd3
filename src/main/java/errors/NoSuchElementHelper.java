/*
 * Throws the exception that iterators raise when no element remains.
 */
package errors;

import java.util.NoSuchElementException;

public final class NoSuchElementHelper {

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }
}
