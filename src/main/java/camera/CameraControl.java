/*
 * Links a camera object to a session: attaching runs a fixed setup sequence on the helper and
 * camera, and resetting fails up to two pending callbacks under a lock before running helper.c
 * again.
 */
package camera;

import a3.n_2;

import e9.o_2;

import t.b_2;

import x.b2_2;
import x.g1_2;
import x.v_2;
import x.z0_2;

public final class CameraControl implements z0_2 {

    public final b_2 camera;
    public final b2_2 settings;
    public final v_2 helper;

    public g1_2 session;

    public CameraControl(b_2 camera, b2_2 settings, v_2 helper) {
        this.camera = camera;
        this.settings = settings;
        this.helper = helper;
    }

    @Override
    public final void a(g1_2 session) {
        // The field is stored even when null, so passing null only clears it and runs none of the
        // setup calls.
        this.session = session;
        if (session != null) {
            helper.c(camera);
            helper.b(camera, settings.d);
            camera.b(session, false);
        }
    }

    @Override
    public final void reset() {
        // Fail any pending requests before detaching.
        synchronized (camera.W) {
            o_2 callback = camera.Y;
            if (callback != null) {
                // The field is cleared before e0 is called, inside the lock, so a second reset or
                // any other holder of camera.W finds null and never fails the same callback twice.
                camera.Y = null;
                callback.e0(new n_2("The camera control has became inactive."));
            }
            o_2 callback1 = camera.Z;
            if (callback1 != null) {
                camera.Z = null;
                callback1.e0(new n_2("The camera control has became inactive."));
            }
        }
        helper.c(camera);
    }
}
