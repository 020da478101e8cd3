/* Stand-in for the Flutter engine's reply to a channel call: it keeps what the handler answered for
 * the host. */
package engine;

import io.flutter.plugin.common.MethodChannel;

public final class ChannelReply implements MethodChannel.Result {
    public boolean answered;
    public Object value;
    public boolean notImplemented;

    @Override
    public void success(Object value) {
        this.answered = true;
        this.value = value;
    }

    @Override
    public void notImplemented() {
        this.notImplemented = true;
    }
}
