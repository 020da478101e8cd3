/* Stand-in for the Flutter engine's reply to a channel call: a answers success, b not-implemented;
 * it keeps what was answered for the host. */
package r7;

public final class o_2 implements s7.o_2 {
    public boolean answered;
    public Object value;
    public boolean notImplemented;

    public void a(Object value) {
        this.answered = true;
        this.value = value;
    }

    public void b() {
        this.notImplemented = true;
    }
}
