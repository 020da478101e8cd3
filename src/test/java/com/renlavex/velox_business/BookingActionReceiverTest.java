/* The accept and reject buttons reach the booking server and show its answer. */
package com.renlavex.velox_business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BookingServer;

@RunWith(RobolectricTestRunner.class)
public class BookingActionReceiverTest {
    private final AlarmHost host = new AlarmHost();
    private BookingServer server;

    @Before
    public void startServer() throws Exception {
        // respondToBooking reads the velox.api property on each call, so setting it to this
        // server's address routes every answer to it.
        server = new BookingServer(0);
        System.setProperty("velox.api", server.address());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property makes later tests fall back to respondToBooking's default base.
        System.clearProperty("velox.api");
    }

    /** Starts the alarm and presses its button at index (1 accept, 2 reject). */
    private Notification press(String relatedId, int index) throws Exception {
        host.send(AlarmHost.startIntent("New booking", "Room 4", relatedId, AlarmHost.TOKEN));
        // Index 0 is the stop button; pressing 1 or 2 fires the broadcast that BookingActions put
        // on that button.
        host.notification().actions[index].actionIntent.send();
        return awaitUpdate();
    }

    /** Waits for the answer and returns the update on the alarm's id. The STOP that the receiver
     * sent stays undelivered, so the service keeps the update up. */
    private Notification awaitUpdate() throws Exception {
        // The answer runs on AnswerTask's own thread, so awaitAnswer polls up to 500 times at 10
        // ms, about 5 s, for goAsync's pending result to finish.
        assertTrue("pending broadcast finished", host.awaitAnswer());
        // peekNextStartedService reads the STOP without taking it from the queue, so deliver never
        // passes it to the service.
        assertEquals("STOP", shadowOf(host.app).peekNextStartedService().getAction());
        // The update is read from the alarm's notification id with no tag, the same slot that
        // startForeground used.
        return host.posted();
    }

    private static String text(Notification n, String key) {
        return n.extras.getCharSequence(key).toString();
    }

    @Test
    public void acceptOnTaxiBookingShowsServerAnswer() throws Exception {
        // "taxi-42" starts with "taxi", so respondToBooking posts to /taxi/respond.
        Notification update = press("taxi-42", 1);
        assertEquals(1, server.answers.size());
        assertEquals(new BookingServer.Answer("/taxi/respond", AlarmHost.TOKEN, "taxi-42", "accept"), server.answers.get(0));
        assertEquals("✅ تم قبول الحجز", text(update, Notification.EXTRA_TITLE));
        assertEquals("قبلت الحجز taxi-42", text(update, Notification.EXTRA_TEXT));
        // An update posted with ongoing false has FLAG_ONGOING_EVENT cleared by setFlag.
        assertEquals(0, update.flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void rejectOnPlainBookingReachesBookingsPath() throws Exception {
        Notification update = press("b-17", 2);
        // "b-17" does not start with "taxi", so the answer goes to /bookings/respond, and button 2
        // sends the decision "reject".
        assertEquals(new BookingServer.Answer("/bookings/respond", AlarmHost.TOKEN, "b-17", "reject"), server.answers.get(0));
        assertEquals("❌ تم رفض الحجز", text(update, Notification.EXTRA_TITLE));
    }

    @Test
    public void refusedAnswerShowsFallback() throws Exception {
        host.send(AlarmHost.startIntent("New booking", "Room 4", "b-17", AlarmHost.TOKEN));
        // The broadcast carries no velox_notif_id, so the receiver uses its default of 9998, the
        // same id that awaitUpdate reads.
        host.app.sendBroadcast(new Intent(host.app, BookingActionReceiver.class).setAction("ACCEPT")
                .putExtra("velox_alarm_action_token", "short").putExtra("velox_alarm_related_id", "b-17"));
        // The test expects the server to record no answer for the token "short" and the fallback
        // title to replace the alarm.
        assertEquals("⚠️ ما وصل الرد", text(awaitUpdate(), Notification.EXTRA_TITLE));
        assertTrue(server.answers.isEmpty());
    }

    @Test
    public void unreachableServerShowsFallback() throws Exception {
        // The server is stopped before the press, so the connection fails, respondToBooking throws
        // and the fallback title is shown.
        server.stop();
        assertEquals("⚠️ ما وصل الرد", text(press("b-17", 1), Notification.EXTRA_TITLE));
    }
}
