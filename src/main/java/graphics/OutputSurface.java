/*
 * Bundles an EGL surface with its width and height as an immutable value whose equality, hash and
 * text form cover all three fields.
 */
package graphics;

import android.opengl.EGLSurface;

import androidx.annotation.NonNull;

public final class OutputSurface {

    @NonNull
    public final EGLSurface eglSurface;

    public final int width;

    public final int height;

    public OutputSurface(@NonNull EGLSurface eglSurface, int width, int height) {
        // Only the surface is null-checked; width and height are stored as given, so zero or
        // negative sizes pass through unchanged.
        if (eglSurface == null) throw new NullPointerException("Null eglSurface");
        this.eglSurface = eglSurface;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof OutputSurface) {
            OutputSurface that = (OutputSurface) o;
            return (this.eglSurface.equals(that.eglSurface))
                    && (this.width == that.width)
                    && (this.height == that.height);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.eglSurface.hashCode();
        h$ *= 1000003;
        // Sizes are XORed in directly, so after the multiply a width of 1920 flips exactly the
        // bits that are set in 1920.
        h$ ^= this.width;
        h$ *= 1000003;
        h$ ^= this.height;
        return h$;
    }

    @NonNull
    @Override
    public String toString() {
        return "OutputSurface{"
                + "eglSurface="
                + eglSurface
                + ", width="
                + width
                + ", height="
                + height
                + "}";
    }
}
