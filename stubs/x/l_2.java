/* Stand-in for CameraX's camera config; a.V holds the camera id. */
package x;

import f8.h_2;

public final class l_2 {
    public final h_2 a;

    public l_2(h_2 a) {
        this.a = a;
    }
}
