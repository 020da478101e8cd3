/*
 * Builds the accept and reject buttons of a booking alarm. Each button broadcasts to
 * BookingActionReceiver with the action token, the booking's related id and the notification id.
 */
package shared;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.renlavex.velox_business.BookingActionReceiver;

import java.util.ArrayList;
import java.util.List;

import notifications.NotificationAction;

public final class BookingActions {

    public static List<NotificationAction> buildBookingActionButtons(Context context, String token, int notifId, String relatedId) {
        List<NotificationAction> actions = new ArrayList<>();
        // Request codes 2 and 3 keep these apart from the service's own intents (0 and 1).
        actions.add(new NotificationAction(0, "قبول", answerIntent(context, "ACCEPT", 2, token, notifId, relatedId)));
        actions.add(new NotificationAction(0, "رفض", answerIntent(context, "REJECT", 3, token, notifId, relatedId)));
        return actions;
    }

    private static PendingIntent answerIntent(Context context, String action, int requestCode, String token, int notifId, String relatedId) {
        Intent intent = new Intent(context, BookingActionReceiver.class).setAction(action);
        intent.putExtra("velox_alarm_action_token", token);
        intent.putExtra("velox_alarm_related_id", relatedId);
        intent.putExtra("velox_notif_id", notifId);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
