/* AlarmService rings, stops, is silenced and times out as Android drives it. */
package com.renlavex.velox_business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.VolumeProvider;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import receivers.VolumeChangeReceiver;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own AlarmHost
     * and no running service carries over between tests.
     */
    private final AlarmHost host = new AlarmHost();

    private AlarmService start(String token) {
        // The body has two lines, which lets the tests tell the collapsed text (first line) apart
        // from the big text (whole body).
        return host.send(AlarmHost.startIntent("New booking", "Room 4\nTonight", "b-17", token));
    }

    private boolean vibrating() {
        // Reads the shadow vibrator that AlarmRinger.start turns on and AlarmRinger.stop cancels.
        return shadowOf(host.app.getSystemService(Vibrator.class)).isVibrating();
    }

    /**
     * Collects the button titles in notification order; a notification with no actions array would
     * throw a NullPointerException here.
     */
    private static List<String> actionTitles(Notification n) {
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : n.actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    @Test
    public void startPostsNotificationAndRings() {
        AlarmService service = start(AlarmHost.TOKEN);
        Notification n = host.notification();
        assertEquals("New booking", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The collapsed text is expected to hold only the body's first line, while the big text
        // below keeps both lines.
        assertEquals("Room 4", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Room 4\nTonight", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The expected order is the stop button first, then the accept and reject buttons that
        // BookingActions builds.
        assertEquals(List.of("إيقاف الرنين", "قبول", "رفض"), actionTitles(n));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(R.drawable.ic_notification, n.getSmallIcon().getResId());
        assertTrue(service.mediaPlayer.isPlaying());
        assertTrue(vibrating());
    }

    @Test
    public void stopEndsServiceAndReleasesEverything() {
        AlarmService service = start(AlarmHost.TOKEN);
        // The second start is delivered to the same controller, so the service receives STOP as a
        // further onStartCommand.
        host.send(new Intent(host.app, AlarmService.class).setAction("STOP"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.mediaPlayer);
        assertNull(service.mediaSession);
        assertNull(service.volumeReceiver);
        // Checks that the volume receiver was unregistered, not just that the field was cleared.
        assertFalse(shadowOf(host.app).hasReceiverForIntent(new Intent("android.media.VOLUME_CHANGED_ACTION")));
        assertFalse(vibrating());
    }

    @Test
    public void volumeKeyAfterGuardSilences() {
        AlarmService service = start("");
        // 1300 ms moves the clock past the guard that follows the start;
        // volumeChangeSilencesOnlyAfterGuard shows that a change at 0 ms is still ignored.
        host.idle(1300);
        host.sessionCall("onAdjustVolume", ClassParameter.from(int.class, 1));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(vibrating());
    }

    @Test
    public void mediaButtonSilences() {
        AlarmService service = start("");
        // sessionCall puts the package, pid and uid first; these three arguments follow: the
        // button intent, an int and a null ResultReceiver.
        host.sessionCall("onMediaButton", ClassParameter.from(Intent.class, new Intent(Intent.ACTION_MEDIA_BUTTON)),
                ClassParameter.from(int.class, 1), ClassParameter.from(android.os.ResultReceiver.class, null));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void volumeChangeSilencesOnlyAfterGuard() {
        AlarmService service = start("");
        Intent volumeChanged = new Intent("android.media.VOLUME_CHANGED_ACTION");
        host.app.sendBroadcast(volumeChanged);
        host.idle(0);
        assertFalse(shadowOf(service).isStoppedBySelf());
        host.idle(1300);
        host.app.sendBroadcast(volumeChanged);
        host.idle(0);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void keyAfterTeardownIsIgnored() {
        AlarmService service = start("");
        // The provider is read before teardown because stopEndsServiceAndReleasesEverything shows
        // mediaSession is null afterwards.
        VolumeProvider keys = ReflectionHelpers.getField(service.mediaSession, "mVolumeProvider");
        // The controller is destroyed without stopSelf, so the assertions below catch any late
        // call that still reaches silenceByUser.
        host.controller.destroy();
        keys.onAdjustVolume(1);
        new VolumeChangeReceiver(service).onReceive(host.app, new Intent());
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertTrue(vibrating());
    }

    @Test
    public void timeoutStopsAfterThirtySeconds() {
        AlarmService service = start("");
        // At 29 s the service still runs; one more second reaches the 30 s timeout, and
        // TimeoutRunnable stops both the ringing and the service.
        host.idle(29_000);
        assertFalse(shadowOf(service).isStoppedBySelf());
        host.idle(1_000);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.mediaPlayer);
        assertFalse(vibrating());
    }

    @Test
    public void blankExtrasKeepEarlierValuesAndShortTokenGivesNoButtons() {
        start(AlarmHost.TOKEN);
        // A blank title, a tab body, an empty related id and a newline token are each expected to
        // keep the value from the first start.
        AlarmService service = host.send(AlarmHost.startIntent(" ", "\t", "", "\n"));
        assertEquals("New booking", service.alarmTitle);
        assertEquals("Room 4\nTonight", service.alarmBody);
        assertEquals("b-17", service.relatedId);
        assertEquals(AlarmHost.TOKEN, service.actionToken);
        // With null extras the earlier values stay, but the five-character token "short" is
        // expected to leave only the stop button, whereas the 36-character TOKEN gave three.
        host.send(AlarmHost.startIntent(null, null, null, "short"));
        assertEquals(List.of("إيقاف الرنين"), actionTitles(host.notification()));
    }
}
