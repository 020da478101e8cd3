/*
 * Rejects an argument with an IllegalArgumentException carrying the given message.
 */
package checks;

public final class Preconditions {

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
