/*
 * Common root of the text helpers; it has no members.
 */
package shared;

public abstract class AbstractTextBase {
}
