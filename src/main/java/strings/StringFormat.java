/*
 * Builds a message that puts an int value between a prefix and a suffix.
 */
package strings;

public final class StringFormat {

    public static String wrap(String prefix, String suffix, int value) {
        return prefix + value + suffix;
    }
}
