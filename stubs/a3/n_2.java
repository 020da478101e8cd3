/* Stand-in for CameraX's operation-cancelled exception, which fails a pending camera request. */
package a3;

public final class n_2 extends Exception {
    public n_2(String message) {
        super(message);
    }
}
