/*
 * Sends a booking answer, updates the notification with the outcome, and then finishes the held
 * broadcast. The server reply supplies the update's two text arguments, and any exception replaces
 * them with fixed fallback texts.
 */
package services;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import com.renlavex.velox_business.BookingActionReceiver;

import kotlin.Pair;

public final class AnswerTask implements Runnable {
        public final String payload;
        public final boolean isTaxi;
        public final Context ctx;
        public final NotificationManager nm;
        public final int notifId;
        public final String tag;
        public final BroadcastReceiver.PendingResult pending;

        public AnswerTask(String payload, boolean isTaxi, Context ctx, NotificationManager nm, int notifId, String tag, BroadcastReceiver.PendingResult pending) {
            this.payload = payload; this.isTaxi = isTaxi; this.ctx = ctx; this.nm = nm; this.notifId = notifId; this.tag = tag; this.pending = pending;
        }
        @Override public void run() {
            try {
                Pair<String, String> reply = BookingActionReceiver.respondToBooking(payload, isTaxi);
                BookingActionReceiver.showBookingUpdate(ctx, nm, notifId, tag, reply.getFirst(), reply.getSecond(), false);
            } catch (Exception e) {
                Log.e("VeloxAction", "answer failed", e);
                // The last argument is false on both paths, so success and failure update the
                // notification the same way apart from the text.
                BookingActionReceiver.showBookingUpdate(ctx, nm, notifId, tag,
                    "⚠️ ما وصل الرد",
                    "ما قدرنا نوصل للسيرفر. افتح التطبيق وردّ من هناك.", false);
            } finally {
                // finish runs on every path, success or failure, so the pending broadcast is
                // always released.
                pending.finish();
            }
        }
    }
