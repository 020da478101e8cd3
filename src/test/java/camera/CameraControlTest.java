/* Attaching and resetting camera control, reading the camera id. */
package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;

import e9.o_2;

import kotlin.Pair;

import org.junit.Test;

import t.b_2;

import x.b2_2;
import x.g1_2;
import x.l_2;
import x.v_2;

public class CameraControlTest {
    /**
     * The test reads and writes the camera's public fields directly to set up state and check
     * results.
     */
    private final b_2 camera = new b_2();
    private final b2_2 settings = new b2_2("zoom=2");
    private final CameraControl control = new CameraControl(camera, settings, new v_2());

    /** A pending request that counts how often it is failed. */
    private static final class Request extends o_2 {
        /**
         * Counts the calls to e0 on this request, so a test can see whether a request was failed
         * more than once.
         */
        int failures;

        @Override
        public void e0(Throwable failure) {
            // The base call runs first; the tests then read the failure it leaves on the request.
            super.e0(failure);
            failures++;
        }
    }

    @Test
    public void attachAppliesSettingsThenSession() {
        g1_2 session = new g1_2();
        camera.options = "stale";
        control.a(session);
        assertSame(session, control.session);
        assertEquals("zoom=2", camera.options);
        assertSame(session, camera.session);
        assertFalse(camera.repeating);

        // Attaching null is expected to clear only the control's session, leaving the camera's
        // session and options as the earlier attach left them.
        control.a(null);
        assertNull(control.session);
        assertSame(session, camera.session);
        assertEquals("zoom=2", camera.options);
    }

    @Test
    public void resetFailsPendingRequestsOnce() {
        Request first = new Request();
        Request second = new Request();
        camera.Y = first;
        camera.Z = second;
        camera.options = "zoom=2";
        // Reset is called twice on purpose, so that failures equal to 1 shows the second call
        // finds no requests left to fail.
        control.reset();
        control.reset();
        assertEquals("The camera control has became inactive.", first.failure.getMessage());
        assertEquals("The camera control has became inactive.", second.failure.getMessage());
        assertEquals(1, first.failures);
        assertEquals(1, second.failures);
        assertNull(camera.Y);
        assertNull(camera.Z);
        assertNull(camera.options);
    }

    @Test
    public void idHolderReadsConfigId() {
        // The id is expected to be the first element of the pair that l_2 is built from.
        assertEquals("0", new CameraIdHolder(new l_2(new Pair<>("0", null))).cameraId);
    }
}
