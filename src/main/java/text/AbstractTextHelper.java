/*
 * Abstract class that adds no members to AbstractTextBase; it only gives text helpers a common
 * supertype.
 */
package text;

import shared.AbstractTextBase;

public abstract class AbstractTextHelper extends AbstractTextBase {
}
