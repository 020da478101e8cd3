/*
 * Answers method channel calls for MainActivity and picks its behaviour by handlerKind: kind 0
 * serves only takeLaunchData, and any other kind passes the call to
 * MainActivity.handleAlarmMethodCall.
 */
package services;

import com.renlavex.velox_business.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

public final class MethodChannelHandler implements MethodCallHandler {
        public final int handlerKind;
        public final MainActivity activity;

        public MethodChannelHandler(MainActivity mainActivity, int handlerKind) {
            this.handlerKind = handlerKind;
            this.activity = mainActivity;
        }
        @Override public void onMethodCall(MethodCall call, Result result) {
            switch (this.handlerKind) {
                case 0: {
            // Hands the pending launch data over once, then clears it.
            if (call.method.equals("takeLaunchData")) {
                Object payload = activity.pendingPayload;
                result.success(payload);
                // Clearing the payload after replying means the first call returns the stored
                // payload and a second call returns null.
                activity.pendingPayload = null;
            } else result.notImplemented();
            break;
        }
        default: {
            MainActivity.handleAlarmMethodCall(activity, call, result);
        }
    }
        }
    }
