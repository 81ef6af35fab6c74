// Stand-in for the cropper's aspect-ratio helpers, which R8 merged into this class and which the crop-window geometry (app.crop.geometry.Edge) calls under these names.
package d.m.b.d.g0;

public class h_2 {

    /**
     * Bottom edge of a rectangle with the given left, top and right whose height is its width
     * divided by ratio.
     */
    public static float a(float left, float top, float right, float ratio) {
        return top + (right - left) / ratio;
    }

    /**
     * Left edge of a rectangle with the given top, right and bottom whose width is ratio times its
     * height.
     */
    public static float b(float top, float right, float bottom, float ratio) {
        return right - ratio * (bottom - top);
    }

    /**
     * Right edge of a rectangle with the given left, top and bottom whose width is ratio times its
     * height.
     */
    public static float c(float left, float top, float bottom, float ratio) {
        return left + ratio * (bottom - top);
    }

    /**
     * Top edge of a rectangle with the given left, right and bottom whose height is its width
     * divided by ratio.
     */
    public static float d(float left, float right, float bottom, float ratio) {
        return bottom - (right - left) / ratio;
    }
}
