/*
 * The host's part for the tests and the start: Android delivering the intents the app sends to
 * AlarmService (and destroying it once it stopped itself), a ringtone the media stand-in can play,
 * and the system's calls into the alarm's media session.
 */
package com.renlavex.velox_business;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

final class AlarmHost {
    static final String TOKEN = "tok-0123456789abcdef0123456789abcdef";

    final Application app = RuntimeEnvironment.getApplication();
    ServiceController<AlarmService> controller;
    AlarmService service;

    AlarmHost() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    static Intent startIntent(String title, String body, String relatedId, String token) {
        return new Intent(RuntimeEnvironment.getApplication(), AlarmService.class).setAction("START")
                .putExtra("velox_alarm_title", title).putExtra("velox_alarm_body", body)
                .putExtra("velox_alarm_related_id", relatedId).putExtra("velox_alarm_action_token", token);
    }

    /** Starts the service with the intent, as a caller of startService would. */
    AlarmService send(Intent intent) {
        app.startService(intent);
        return deliver();
    }

    /** Delivers every service intent the app has started, then lets the main thread run. */
    AlarmService deliver() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (controller == null) {
                controller = Robolectric.buildService(AlarmService.class, intent).create();
                service = controller.get();
            }
            controller.withIntent(intent).startCommand(0, 1);
        }
        idle(0);
        return service;
    }

    /** Runs the main thread for the given time and destroys the service once it stopped itself. */
    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        if (controller != null && shadowOf(service).isStoppedBySelf()) {
            controller.destroy();
            controller = null;
        }
    }

    /** Waits until the booking answer has finished the receiver's pending broadcast. */
    boolean awaitAnswer() throws InterruptedException {
        idle(0);
        for (int i = 0; i < 500 && !answerFinished(); i++) {
            Thread.sleep(10);
        }
        return answerFinished();
    }

    private boolean answerFinished() {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver.PendingResult pending = shadowOf(w.getBroadcastReceiver()).getOriginalPendingResult();
            if (w.getBroadcastReceiver() instanceof BookingActionReceiver && pending != null) {
                return Shadow.<ShadowBroadcastPendingResult>extract(pending).getFuture().isDone();
            }
        }
        return false;
    }

    /** The notification on the alarm's id: the alarm's own, or the update that replaced it. */
    Notification posted() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(null, 9998);
    }

    Notification notification() {
        return shadowOf(service).getLastForegroundNotification();
    }

    /** A call the system makes on the alarm's media session, such as onAdjustVolume or onStop. */
    void sessionCall(String method, ClassParameter<?>... more) {
        ClassParameter<?>[] args = new ClassParameter<?>[3 + more.length];
        args[0] = ClassParameter.from(String.class, "android");
        args[1] = ClassParameter.from(int.class, 1);
        args[2] = ClassParameter.from(int.class, 1000);
        System.arraycopy(more, 0, args, 3, more.length);
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(service.mediaSession, "mCbStub"), method, args);
        idle(0);
    }
}
