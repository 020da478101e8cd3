/*
 * Answers method channel calls for MainActivity and picks its behaviour by handlerKind: kind 0
 * serves only takeLaunchData, and any other kind passes the call to
 * MainActivity.handleAlarmMethodCall.
 */
package services;

import com.renlavex.velox_business.MainActivity;

import s7.m_2;
import s7.n_2;
import s7.o_2;

public final class MethodChannelHandler implements n_2 {
        public final int handlerKind;
        public final MainActivity activity;

        public MethodChannelHandler(MainActivity mainActivity, int n) {
            this.handlerKind = n;
            this.activity = mainActivity;
        }
        @Override public void onMethodCall(m_2 call, o_2 result) {
            switch (this.handlerKind) {
                case 0: {
            // Hands the pending launch data over once, then clears it.
            if (call.a.equals("takeLaunchData")) {
                Object payload = activity.pendingPayload;
                ((r7.o_2) result).a(payload);
                // Clearing the payload after replying means the first call returns the stored
                // payload and a second call returns null.
                activity.pendingPayload = null;
            } else ((r7.o_2) result).b();
            break;
        }
        default: {
            MainActivity.handleAlarmMethodCall(activity, call, (r7.o_2) result);
        }
    }
        }
    }
