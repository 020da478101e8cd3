/*
 * Routes media session events to AlarmService.silenceByUser, with a different reason label for a
 * media button, a stop and a pause.
 */
package services;

import android.content.Intent;
import android.media.session.MediaSession;

import com.renlavex.velox_business.AlarmService;

public final class MediaButtonCallback extends MediaSession.Callback {
        public final AlarmService service;

        public MediaButtonCallback(AlarmService service) {
            super();
            this.service = service;
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
            AlarmService.silenceByUser(service, "media button");
            // Returning true reports every media button event as handled.
            return true;
        }

        @Override
        public void onStop() {
            AlarmService.silenceByUser(service, "media stop");
        }

        @Override
        public void onPause() {
            AlarmService.silenceByUser(service, "media pause");
        }
    }
