/* Stand-in for CameraX's pending-request completer: e0 fails the request and keeps the failure. */
package e9;

public class o_2 {
    public Throwable failure;

    public void e0(Throwable failure) {
        this.failure = failure;
    }
}
