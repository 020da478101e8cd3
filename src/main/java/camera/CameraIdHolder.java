/*
 * Reads the camera id from the first value of the config's a pair and keeps it.
 */
package camera;

import x.l_2;

public final class CameraIdHolder {

    public final String cameraId;

    public CameraIdHolder(l_2 config) {
        cameraId = config.a.getFirst();
    }
}
