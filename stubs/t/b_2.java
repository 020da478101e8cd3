/* Stand-in for the camera device that CameraControl drives: its lock, its two pending requests,
 * the capture options applied to it and the session attached to it. */
package t;

import e9.o_2;

import x.g1_2;

public class b_2 {
    public final Object W = new Object();
    public o_2 Y;
    public o_2 Z;
    public Object options;
    public g1_2 session;
    public boolean repeating;

    public void b(g1_2 session, boolean repeating) {
        this.session = session;
        this.repeating = repeating;
    }
}
