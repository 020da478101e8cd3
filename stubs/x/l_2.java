/* Stand-in for CameraX's camera config; the first value of a holds the camera id. */
package x;

import kotlin.Pair;

public final class l_2 {
    public final Pair<String, ?> a;

    public l_2(Pair<String, ?> a) {
        this.a = a;
    }
}
