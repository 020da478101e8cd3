/*
 * The vibration beside the ringtone: a waveform that repeats until it is stopped.
 */
package notifications;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class AlarmRinger {
    // Off 0 ms, on 800 ms, off 600 ms, repeated from the start.
    private static final long[] PATTERN = {0L, 800L, 600L};

    public static void start(Context context) {
        Vibrator vibrator = context.getSystemService(Vibrator.class);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createWaveform(PATTERN, 0));
        }
    }

    public static void stop(Context context) {
        Vibrator vibrator = context.getSystemService(Vibrator.class);
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
