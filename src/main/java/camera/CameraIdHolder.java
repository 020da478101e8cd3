/*
 * Reads the camera id from the config's a.V field and keeps it.
 */
package camera;

import x.l_2;

public final class CameraIdHolder {

    public final String cameraId;

    public CameraIdHolder(l_2 config) {
        cameraId = (String) config.a.V;
    }
}
