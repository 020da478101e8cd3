/*
 * Collects the parts of a notification in public fields and builds the android.app.Notification
 * from them. Callers set the icon, delete intent and flags on the notification field directly.
 */
package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and written directly by callers. The notification field holds only the icon,
 * delete intent and flags that build reads back.
 */
public final class NotificationBuilder {
    /**
     * limitLength keeps the first 5120 characters of a longer text, so a 6000-character body is
     * cut to 5120 and a 5120-character one is left whole.
     */
    private static final int MAX_LENGTH = 5120;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    /**
     * Each entry becomes one action button, in the order it was added; an empty list gives a
     * notification with no buttons.
     */
    public final List<NotificationAction> actions = new ArrayList<>();
    public CharSequence contentTitle;
    public CharSequence contentText;
    /**
     * Left at 0 unless set, which is Notification.PRIORITY_DEFAULT.
     */
    public int priority;
    public PendingIntent contentIntent;
    public BigTextStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Cuts a text to the length a notification shows. */
    public static CharSequence limitLength(CharSequence text) {
        // Null and short texts come back as the same object; only a longer text is replaced by its
        // leading subSequence.
        return text != null && text.length() > MAX_LENGTH ? text.subSequence(0, MAX_LENGTH) : text;
    }

    public void setStyle(BigTextStyle style) {
        this.style = style;
    }

    public void setFlag(int mask, boolean value) {
        if (value) {
            // OR sets the mask's bits and leaves the other bits as they were, so
            // FLAG_ONGOING_EVENT and FLAG_AUTO_CANCEL can be set independently.
            notification.flags |= mask;
        } else {
            // AND with the complement clears only the mask's bits; clearing a flag that was never
            // set changes nothing.
            notification.flags &= ~mask;
        }
    }

    /**
     * Notification.Builder.setPriority is deprecated from API 26, where channels take over
     * importance.
     */
    @SuppressWarnings("deprecation")
    public Notification build() {
        // The constructor that takes a channel id needs API 26 or later.
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setPriority(priority)
                .setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent);
        // Without a style the notification has no expanded big-text form.
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText).setBigContentTitle(style.bigContentTitle));
        }
        for (NotificationAction action : actions) {
            builder.addAction(new Notification.Action.Builder(action.icon, action.title, action.intent).build());
        }
        // Notification.Builder computes its own flags, so they are overwritten with the ones
        // gathered through setFlag; a flag set by setFlag therefore reaches the posted
        // notification.
        Notification built = builder.build();
        built.flags = notification.flags;
        return built;
    }
}
