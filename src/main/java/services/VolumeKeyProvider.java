/*
 * Turns any volume key press into silencing the alarm; the direction is ignored, and the relative
 * control with maximum 100 and current 50 never changes.
 */
package services;

import android.media.VolumeProvider;

import com.renlavex.velox_business.AlarmService;

public final class VolumeKeyProvider extends VolumeProvider {
        public final AlarmService service;

        public VolumeKeyProvider(AlarmService service) {
            super(VolumeProvider.VOLUME_CONTROL_RELATIVE, 100, 50);
            this.service = service;
        }

        @Override
        public void onAdjustVolume(int direction) {
            AlarmService.silenceByUser(service, "volume key");
        }
    }
