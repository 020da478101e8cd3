/*
 * The expanded form of a notification: a long text under its own title.
 */
package notifications;

public final class BigTextStyle {
    public CharSequence bigText;
    public CharSequence bigContentTitle;
}
