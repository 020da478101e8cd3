/* Stand-in for CameraX's capture-options helper: c clears the camera's options, b applies new ones. */
package x;

import t.b_2;

public class v_2 {
    public void c(b_2 camera) {
        camera.options = null;
    }

    public void b(b_2 camera, Object options) {
        camera.options = options;
    }
}
