/* Stand-in for CameraX's camera-control interface: attach a session, reset. */
package x;

public interface z0_2 {
    void a(g1_2 session);

    void reset();
}
