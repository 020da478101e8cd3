/*
 * Holds four strings about a GL and EGL setup as an immutable value, with equality, hashing and
 * text form all built from the same four fields in the same order.
 */
package graphics;

import androidx.annotation.NonNull;

public final class GraphicDeviceInfo {

    @NonNull
    public final String glVersion;

    @NonNull
    public final String eglVersion;

    @NonNull
    public final String glExtensions;

    @NonNull
    public final String eglExtensions;

    public GraphicDeviceInfo(
            @NonNull String glVersion,
            @NonNull String eglVersion,
            @NonNull String glExtensions,
            @NonNull String eglExtensions) {
        this.glVersion = glVersion;
        this.eglVersion = eglVersion;
        this.glExtensions = glExtensions;
        this.eglExtensions = eglExtensions;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof GraphicDeviceInfo) {
            GraphicDeviceInfo that = (GraphicDeviceInfo) o;
            // Two instances are equal only when all four strings match exactly; a null or
            // differently typed argument fails the instanceof test and yields false.
            return (this.glVersion.equals(that.glVersion))
                    && (this.eglVersion.equals(that.eglVersion))
                    && (this.glExtensions.equals(that.glExtensions))
                    && (this.eglExtensions.equals(that.eglExtensions));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Each field is mixed as h = (h * 1000003) ^ field.hashCode(), and int overflow wraps
        // silently; the first step turns 1 into 1000003 before glVersion is XORed in, and equal
        // objects have equal strings, so they always hash alike.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.glVersion.hashCode();
        h$ *= 1000003;
        h$ ^= this.eglVersion.hashCode();
        h$ *= 1000003;
        h$ ^= this.glExtensions.hashCode();
        h$ *= 1000003;
        h$ ^= this.eglExtensions.hashCode();
        return h$;
    }

    @NonNull
    @Override
    public String toString() {
        return "GraphicDeviceInfo{"
                + "glVersion="
                + glVersion
                + ", eglVersion="
                + eglVersion
                + ", glExtensions="
                + glExtensions
                + ", eglExtensions="
                + eglExtensions
                + "}";
    }
}
