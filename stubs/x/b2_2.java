/* Stand-in for CameraX's capture settings; d holds the options applied to the camera. */
package x;

public final class b2_2 {
    public final Object d;

    public b2_2(Object d) {
        this.d = d;
    }
}
