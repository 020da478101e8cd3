/*
 * The start: runs the app in Robolectric, its host, as Android would. It launches MainActivity,
 * makes the UI's startAlarm call with the texts given as -Dtitle, -Dbody, -DrelatedId and -Dtoken,
 * delivers the START that the app sent, prints the alarm notification and whether the ringtone
 * plays, presses accept (when the token gave the booking buttons) with the booking server stand-in
 * on loopback, prints the update that came back, and stops the alarm.
 */
package com.renlavex.velox_business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import engine.ChannelReply;

import io.flutter.plugin.common.MethodCall;

import server.BookingServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static void print(String what, Notification n) {
        StringBuilder actions = new StringBuilder();
        for (Notification.Action action : n.actions == null ? new Notification.Action[0] : n.actions) {
            actions.append(" [").append(action.title).append(']');
        }
        System.out.println(what + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " |" + actions);
    }

    @Test
    public void run() throws Exception {
        BookingServer server = new BookingServer(0);
        System.setProperty("velox.api", server.address());
        AlarmHost host = new AlarmHost();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(host.app, MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        ChannelReply reply = new ChannelReply();
        activity.channels.get("velox/alarm").onMethodCall(new MethodCall("startAlarm", Map.of(
                "title", System.getProperty("title", "📅 حجز جديد!"), "body", System.getProperty("body", ""),
                "relatedId", System.getProperty("relatedId", ""), "actionToken", System.getProperty("token", ""))), reply);
        System.out.println("velox/alarm startAlarm answered: " + reply.answered);
        AlarmService service = host.deliver();
        print("alarm notification", host.notification());
        System.out.println("ringtone playing: " + (service.mediaPlayer != null && service.mediaPlayer.isPlaying()));

        Notification.Action[] actions = host.notification().actions;
        if (actions.length > 1) {
            actions[1].actionIntent.send();
            host.awaitAnswer();
            print("update notification", host.posted());
        } else {
            activity.channels.get("velox/alarm").onMethodCall(new MethodCall("stopAlarm", null), new ChannelReply());
        }
        host.deliver();
        System.out.println("alarm stopped: " + shadowOf(service).isStoppedBySelf() + ", ringtone released: " + (service.mediaPlayer == null));
        server.stop();
    }
}
