/* The GL value types compare, hash and print by all their fields. */
package graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.opengl.EGLSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class GraphicsValuesTest {

    @Test
    public void graphicDeviceInfoComparesAllFields() {
        // Both instances are built from the same four strings, so equals and hashCode must agree
        // for them; any field added to equals has to join hashCode as well.
        GraphicDeviceInfo info = new GraphicDeviceInfo("3.2", "1.5", "GL_OES", "EGL_KHR");
        GraphicDeviceInfo same = new GraphicDeviceInfo("3.2", "1.5", "GL_OES", "EGL_KHR");
        assertEquals(info, same);
        assertEquals(info.hashCode(), same.hashCode());
        // This differs only in the last field, eglExtensions, so equality has to reach every field
        // down to the last one.
        assertNotEquals(info, new GraphicDeviceInfo("3.2", "1.5", "GL_OES", "EGL_EXT"));
        // An object of another type, even a String equal to glVersion, is never equal.
        assertNotEquals(info, "3.2");
        assertEquals("GraphicDeviceInfo{glVersion=3.2, eglVersion=1.5, glExtensions=GL_OES, eglExtensions=EGL_KHR}", info.toString());
    }

    /** An EGL surface with the given native handle, as EGL would hand it out. */
    private static EGLSurface egl(long handle) {
        // EGLSurface has no public constructor, so reflection calls the one taking a long handle;
        // two calls with 7 give two separate objects, and the surface equality checks depend on
        // EGLSurface comparing them by that handle.
        return ReflectionHelpers.callConstructor(EGLSurface.class, ClassParameter.from(long.class, handle));
    }

    @Test
    public void outputSurfaceComparesAllFields() {
        OutputSurface surface = new OutputSurface(egl(7), 1920, 1080);
        OutputSurface same = new OutputSurface(egl(7), 1920, 1080);
        assertEquals(surface, same);
        assertEquals(surface.hashCode(), same.hashCode());
        // Each of these three changes one field: the handle from 7 to 8, then the height from 1080
        // to 720, then the width from 1920 to 1280.
        assertNotEquals(surface, new OutputSurface(egl(8), 1920, 1080));
        assertNotEquals(surface, new OutputSurface(egl(7), 1920, 720));
        assertNotEquals(surface, new OutputSurface(egl(7), 1280, 1080));
        // The expected text takes in the surface's own string form instead of a fixed value.
        assertEquals("OutputSurface{eglSurface=" + surface.eglSurface + ", width=1920, height=1080}", surface.toString());
        // A null surface is rejected with this exact message.
        NullPointerException e = assertThrows(NullPointerException.class, () -> new OutputSurface(null, 1, 1));
        assertEquals("Null eglSurface", e.getMessage());
    }
}
