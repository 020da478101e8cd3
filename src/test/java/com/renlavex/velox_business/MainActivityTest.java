/* MainActivity hands launch data to the UI and starts and stops the alarm. */
package com.renlavex.velox_business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import engine.ChannelReply;

import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The host also stands in for Android's delivery of the alarm intents that MainActivity sends.
     */
    private final AlarmHost host = new AlarmHost();

    /** MainActivity as the alarm notification's content intent opens it. */
    private ActivityController<MainActivity> openFromNotification(String relatedId) {
        // The alarm notification's content intent carries the launch extras that onCreate copies
        // into pendingPayload.
        host.send(AlarmHost.startIntent("New booking", "Room 4", relatedId, ""));
        Intent open = shadowOf(host.notification().contentIntent).getSavedIntent();
        // setup drives the activity through onCreate, which reads the intent and registers both
        // channels.
        return Robolectric.buildActivity(MainActivity.class, open).setup();
    }

    /**
     * Calls the handler registered under the channel name directly, the way the engine would;
     * ChannelReply records how the call was answered.
     */
    private static ChannelReply call(MainActivity activity, String channel, String method, Object args) {
        ChannelReply reply = new ChannelReply();
        // An unregistered channel name returns null from the map, so the call throws a
        // NullPointerException.
        activity.channels.get(channel).onMethodCall(new MethodCall(method, args), reply);
        return reply;
    }

    @Test
    public void takeLaunchDataAnswersOnceThenNull() {
        MainActivity activity = openFromNotification("b-17").get();
        // The service's content intent is expected to carry velox_type "new_booking" along with
        // the related id it was started with.
        assertEquals(Map.of("velox_type", "new_booking", "velox_related_id", "b-17"), call(activity, "velox/launch", "takeLaunchData", null).value);
        // Taking the data clears it, so the second call is still answered, but with null.
        ChannelReply second = call(activity, "velox/launch", "takeLaunchData", null);
        assertTrue(second.answered);
        assertNull(second.value);
        assertTrue(call(activity, "velox/launch", "other", null).notImplemented);
    }

    @Test
    public void newIntentReplacesPayload() {
        ActivityController<MainActivity> controller = openFromNotification("b-17");
        // onNewIntent runs takeLaunchIntent again, so the new related id replaces the earlier
        // payload.
        controller.newIntent(new Intent(host.app, MainActivity.class).putExtra("velox_type", "new_booking").putExtra("velox_related_id", "b-18"));
        assertEquals("b-18", ((Map<?, ?>) controller.get().pendingPayload).get("velox_related_id"));
    }

    @Test
    public void startAndStopAlarmFromChannel() {
        // The default launch intent has no velox_type, so takeLaunchIntent leaves pendingPayload
        // null.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(activity.pendingPayload);
        // The map keys are the ones handleAlarmMethodCall reads into the START intent's extras.
        ChannelReply started = call(activity, "velox/alarm", "startAlarm",
                Map.of("title", "Taxi", "body", "Airport", "relatedId", "taxi-3", "actionToken", AlarmHost.TOKEN));
        assertTrue(started.answered);
        // The START is only queued at this point; deliver then creates the service and passes it
        // the intent.
        Intent start = shadowOf(host.app).peekNextStartedService();
        assertEquals("START", start.getAction());
        AlarmService service = host.deliver();
        assertEquals("Taxi", service.alarmTitle);
        assertEquals("Airport", service.alarmBody);
        assertEquals("taxi-3", service.relatedId);
        assertEquals(AlarmHost.TOKEN, service.actionToken);
        assertTrue(service.mediaPlayer.isPlaying());

        // stopAlarm queues a STOP, and the next deliver passes it to the running service.
        assertTrue(call(activity, "velox/alarm", "stopAlarm", null).answered);
        host.deliver();
        assertTrue(shadowOf(service).isStoppedBySelf());
        ChannelReply unknown = call(activity, "velox/alarm", "snooze", null);
        assertTrue(unknown.notImplemented);
        // ChannelReply keeps notImplemented apart from answered, so an unknown method counts only
        // as not implemented.
        assertFalse(unknown.answered);
    }
}
