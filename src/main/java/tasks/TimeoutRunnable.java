/*
 * Stops the alarm when it has rung for its full time, the same way a STOP intent does.
 */
package tasks;

import android.util.Log;

import com.renlavex.velox_business.AlarmService;

import notifications.AlarmRinger;

public final class TimeoutRunnable implements Runnable {
    public final AlarmService service;

    public TimeoutRunnable(AlarmService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Log.d("AcmeAlarm", "AlarmService timeout");
        AlarmRinger.stop(service.getApplicationContext());
        service.stopSelf();
    }
}
