/* Stand-in for CameraX's capture session, which CameraControl attaches to the camera. */
package x;

public class g1_2 {
}
