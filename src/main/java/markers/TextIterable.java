/*
 * Marks the iterators over text.
 */
package markers;

public interface TextIterable {
}
