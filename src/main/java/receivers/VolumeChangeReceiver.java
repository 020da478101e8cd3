/*
 * Silences the alarm when the volume changes. Changes before the service's guardUntilMillis come
 * from the service raising the alarm volume itself and are ignored.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.renlavex.velox_business.AlarmService;

public final class VolumeChangeReceiver extends BroadcastReceiver {
    public final AlarmService service;

    public VolumeChangeReceiver(AlarmService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SystemClock.elapsedRealtime() < service.guardUntilMillis) {
            return;
        }
        AlarmService.silenceByUser(service, "volume change");
    }
}
