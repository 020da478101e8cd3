/*
 * The app's screen, host of its method channels: "velox/launch" hands the UI the data of the
 * notification that opened it, "velox/alarm" starts and stops the booking alarm.
 */
package com.renlavex.velox_business;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import services.MethodChannelHandler;

public final class MainActivity extends Activity {

    /**
     * Launch data for the UI, a map of velox_type and velox_related_id; takeLaunchData clears it.
     */
    public Object pendingPayload;

    /**
     * The method channels by name; the engine calls the handler of the channel a call comes on.
     */
    public final Map<String, MethodCallHandler> channels = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takeLaunchIntent(getIntent());
        channels.put("velox/launch", new MethodChannelHandler(this, 0));
        channels.put("velox/alarm", new MethodChannelHandler(this, 1));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        takeLaunchIntent(intent);
    }

    private void takeLaunchIntent(Intent intent) {
        String type = intent == null ? null : intent.getStringExtra("velox_type");
        if (type != null) {
            Map<String, Object> payload = new HashMap<>();
            payload.put("velox_type", type);
            payload.put("velox_related_id", intent.getStringExtra("velox_related_id"));
            pendingPayload = payload;
        }
    }

    /**
     * startAlarm starts AlarmService with the call's title, body, relatedId and actionToken;
     * stopAlarm stops it. Any other method is not implemented.
     */
    public static void handleAlarmMethodCall(MainActivity activity, MethodCall call, Result result) {
        switch (call.method) {
            case "startAlarm": {
                Map<?, ?> args = call.arguments instanceof Map ? (Map<?, ?>) call.arguments : new HashMap<>();
                Intent start = new Intent(activity, AlarmService.class).setAction("START");
                start.putExtra("velox_alarm_title", (String) args.get("title"));
                start.putExtra("velox_alarm_body", (String) args.get("body"));
                start.putExtra("velox_alarm_related_id", (String) args.get("relatedId"));
                start.putExtra("velox_alarm_action_token", (String) args.get("actionToken"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(start);
                } else {
                    activity.startService(start);
                }
                result.success(true);
                break;
            }
            case "stopAlarm": {
                activity.startService(new Intent(activity, AlarmService.class).setAction("STOP"));
                result.success(true);
                break;
            }
            default: {
                result.notImplemented();
            }
        }
    }
}
