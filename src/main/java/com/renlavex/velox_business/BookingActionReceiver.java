/*
 * Takes the accept and reject buttons of a booking alarm: stops the alarm, then sends the answer to
 * the booking server off the main thread (AnswerTask) and shows the server's reply in place of the
 * alarm's notification.
 */
package com.renlavex.velox_business;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import notifications.BigTextStyle;
import notifications.NotificationBuilder;

import services.AnswerTask;

public final class BookingActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!"ACCEPT".equals(action) && !"REJECT".equals(action)) {
            return;
        }
        String token = intent.getStringExtra("velox_alarm_action_token");
        String relatedId = intent.getStringExtra("velox_alarm_related_id");
        if (relatedId == null) {
            relatedId = "";
        }
        int notifId = intent.getIntExtra("velox_notif_id", 9998);
        context.startService(new Intent(context, AlarmService.class).setAction("STOP"));
        String payload;
        try {
            payload = new JSONObject()
                    .put("token", token)
                    .put("bookingId", relatedId)
                    .put("decision", "ACCEPT".equals(action) ? "accept" : "reject")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        boolean isTaxi = relatedId.startsWith("taxi");
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // The alarm's notification was posted by startForeground, which uses no tag.
        new Thread(new AnswerTask(payload, isTaxi, context, nm, notifId, null, goAsync())).start();
    }

    /**
     * POSTs the answer to the booking server at the velox.api setting and returns the reply's title
     * and body. A reply other than 2xx, or no connection, throws.
     */
    public static Pair<String, String> respondToBooking(String payload, boolean isTaxi) throws IOException, JSONException {
        String base = System.getProperty("velox.api", "http://127.0.0.1:8080");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + (isTaxi ? "/taxi/respond" : "/bookings/respond")).openConnection();
        try {
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("booking server answered " + status);
            }
            JSONObject reply = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            return new Pair<>(reply.getString("title"), reply.getString("body"));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Posts the outcome of an answer on the alarm's notification id and tag.
     */
    public static void showBookingUpdate(Context context, NotificationManager nm, int notifId, String tag, String title, String body, boolean ongoing) {
        NotificationBuilder nb = new NotificationBuilder(context, "velox_alarm_service");
        nb.contentTitle = NotificationBuilder.limitLength(title);
        nb.contentText = NotificationBuilder.limitLength(body);
        BigTextStyle bigTextStyle = new BigTextStyle();
        bigTextStyle.bigText = NotificationBuilder.limitLength(body);
        bigTextStyle.bigContentTitle = NotificationBuilder.limitLength(title);
        nb.setStyle(bigTextStyle);
        nb.notification.icon = R.drawable.ic_notification;
        nb.setFlag(Notification.FLAG_ONGOING_EVENT, ongoing);
        nb.setFlag(Notification.FLAG_AUTO_CANCEL, !ongoing);
        nm.notify(tag, notifId, nb.build());
    }
}
