/* The suggestions filter, run as a widget runs it, on a search view in a window. */
package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import m.i3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsFilterTest {
    /**
     * Only create() runs here; the instance initializer sets the content view before start and
     * resume, so the search view is already attached when the window becomes visible.
     */
    private final ActivityController<Activity> window = Robolectric.buildActivity(Activity.class).create();
    private final EditText searchView = new EditText(window.get());

    {
        window.get().setContentView(searchView);
        window.start().resume().visible();
        // The window manager tells the window that the app is visible.
        ReflectionHelpers.callInstanceMethod(searchView.getViewRootImpl(), "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
        // Idling runs the main-looper work queued by the visibility change, so every test starts
        // with the view settled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the filter for the query and waits until its results are published. */
    private static void type(i3 adapter, String query) throws InterruptedException {
        // The latch counts down in the filter listener, which runs on the main looper once the
        // results are published.
        CountDownLatch done = new CountDownLatch(1);
        adapter.getFilter().filter(query, count -> done.countDown());
        // Filtering runs off the main thread and posts its results to the main looper, which only
        // runs when idled here; up to 500 rounds of 5 ms bound the wait at about 2.5 seconds.
        for (int i = 0; i < 500 && done.getCount() > 0; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A zero count means the results were published within that bound.
        assertEquals(0, done.getCount());
    }

    @Test
    public void queryFillsCursorWithMatches() throws Exception {
        // f lowercases both sides, so "AIR" matches "Airport" and "air base" but not "Harbour";
        // rows keep source order, so position 1 is "air base".
        i3 adapter = new i3(searchView, List.of("Airport", "Harbour", "air base"));
        type(adapter, "AIR");
        Cursor first = adapter.X;
        assertEquals(2, first.getCount());
        first.moveToPosition(1);
        assertEquals("air base", adapter.getFilter().convertResultToString(first));
        type(adapter, "harb");
        assertEquals(1, adapter.X.getCount());
        // The second query's cursor is swapped in through b, which closes the one it replaces.
        assertTrue(first.isClosed());
    }

    @Test
    public void hiddenViewOrFailingQueryKeepsCursor() throws Exception {
        Cursor current = new MatrixCursor(new String[] {"_id"});
        // A null suggestion list makes f fail on its loop; the filter must then leave the current
        // cursor in place.
        i3 failing = new i3(searchView, null);
        failing.X = current;
        type(failing, "air");
        assertSame(current, failing.X);

        i3 hidden = new i3(searchView, List.of("Airport"));
        hidden.X = current;
        // With the search view gone, the filter must keep the current cursor and leave it open.
        searchView.setVisibility(View.GONE);
        type(hidden, "air");
        assertSame(current, hidden.X);
        assertFalse(current.isClosed());
    }
}
