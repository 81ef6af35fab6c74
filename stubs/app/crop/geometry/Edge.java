package app.crop.geometry;

import android.graphics.Rect;

import d.m.b.d.g0.h_2;

/* The four edges of the crop rectangle; each constant holds its current coordinate. */
public enum Edge {

    LEFT,
    TOP,
    RIGHT,
    BOTTOM;

    /**
     * Each constant exists once, so these four values are shared process-wide and describe a
     * single crop rectangle.
     */
    public float value;

    // Moves the edge to the touch point, snapping it to the rect side when within minSize
    // and otherwise keeping at least 40 between it and the opposite edge.
    public void clampEdge(
            final float lbound,
            final float rbound,
                  final Rect rect,
            final float minSize,
            final float distToTouch) {

        // Case numbers follow declaration order LEFT, TOP, RIGHT, BOTTOM; reordering the constants
        // breaks every switch in this file.
        switch (ordinal()) {
            case 0: { // left
                float left = rect.left;
                if (!(lbound - left < minSize)) {
                    float limit = RIGHT.value - 40.0F;
                    // The 40 gap applies only once the touch reaches it, e.g. RIGHT=300 and
                    // lbound=280 give limit 260, so left becomes 260.
                    float sizeLimit = !(lbound >= limit) ? Float.POSITIVE_INFINITY : limit;
                    float right = RIGHT.value;
                    left = Math.min(lbound, Math.min(sizeLimit,
                            (right - lbound) / distToTouch <= 40.0F ? right - distToTouch * 40.0F : Float.POSITIVE_INFINITY));
                }
                value = left;
                return;
            }
            case 1: { // top
                float top = rect.top;
                if (!(rbound - top < minSize)) {
                    float limit = BOTTOM.value - 40.0F;
                    float sizeLimit = !(rbound >= limit) ? Float.POSITIVE_INFINITY : limit;
                    float bottom = BOTTOM.value;
                    top = Math.min(rbound, Math.min(sizeLimit,
                            (bottom - rbound) * distToTouch <= 40.0F ? bottom - 40.0F / distToTouch : Float.POSITIVE_INFINITY));
                }
                value = top;
                return;
            }
            case 2: { // right
                float right = rect.right;
                if (!(right - lbound < minSize)) {
                    float limit = LEFT.value + 40.0F;
                    // Right and bottom mirror left and top, using max and NEGATIVE_INFINITY where
                    // those use min and POSITIVE_INFINITY.
                    float sizeLimit = !(lbound <= limit) ? Float.NEGATIVE_INFINITY : limit;
                    float left = LEFT.value;
                    right = Math.max(lbound, Math.max(sizeLimit,
                            (lbound - left) / distToTouch <= 40.0F ? distToTouch * 40.0F + left : Float.NEGATIVE_INFINITY));
                }
                value = right;
                return;
            }
            case 3: { // bottom
                float bottom = rect.bottom;
                if (!(bottom - rbound < minSize)) {
                    float limit = TOP.value + 40.0F;
                    float sizeLimit = !(rbound <= limit) ? Float.NEGATIVE_INFINITY : limit;
                    float top = TOP.value;
                    bottom = Math.max(rbound, Math.max(
                            (rbound - top) * distToTouch <= 40.0F ? 40.0F / distToTouch + top : Float.NEGATIVE_INFINITY,
                            sizeLimit));
                }
                value = bottom;
                return;
            }
            default:
        }
    }

    /**
     * No bounds check; the result can cross the container or the opposite edge.
     */
    public void shift(final float offset) {
        value += offset;
    }

    /**
     * The new value depends only on the other three edges and t. This edge's old value is not an
     * input.
     */
    public void interpolate(final float t) {
        float left = LEFT.value;
        float top = TOP.value;
        float right = RIGHT.value;
        float bottom = BOTTOM.value;
        switch (ordinal()) {
            case 0: // left
                value = h_2.b(top, right, bottom, t);
                return;
            case 1: // top
                value = h_2.d(left, right, bottom, t);
                return;
            case 2: // right
                value = h_2.c(left, top, bottom, t);
                return;
            case 3: // bottom
                value = h_2.a(left, top, right, t);
                return;
            default:
        }
    }

    /**
     * Parameters run top, left, bottom, right, unlike Rect order. A side exactly on the rect
     * counts as inside.
     */
    public final boolean isOutside(float top, float left, float bottom, float right, Rect rect) {
        return top < rect.top ||
                left < rect.left ||
                bottom > rect.bottom ||
                right > rect.right;
    }

    /**
     * Returns the signed move, e.g. value 12 snapped to rect.left 0 returns -12.
     */
    public float snapToEdge(Rect rect) {
        final float delta = value;
        switch (ordinal()) {
            case 0: // left
                value = rect.left;
                break;
            case 1: // top
                value = rect.top;
                break;
            case 2: // right
                value = rect.right;
                break;
            case 3: // bottom
                value = rect.bottom;
                break;
            default:
        }
        return value - delta;
    }

    /**
     * Moves that to its container side; yo is that shift. Applies yo to the edge opposite that,
     * rebuilds this edge with t, and returns whether the result leaves container.
     */
    public boolean canSwapWith(final Edge that, final Rect container, final float t) {
        float a = that.value;
        switch (that.ordinal()) {
            case 0: // left
                a = container.left;
                break;
            case 1: // top
                a = container.top;
                break;
            case 2: // right
                a = container.right;
                break;
            case 3: // bottom
                a = container.bottom;
                break;
            default:
        }
        final float yo = a - that.value;
        switch (ordinal()) {
            case 0: // left
                if (that.equals(TOP)) {
                    final float top = container.top;
                    a = BOTTOM.value - yo;
                    final float r = RIGHT.value;
                    return isOutside(
                            top,
                            h_2.b(top, r, a, t),
                            a,
                            r,
                            container);
                } else if (that.equals(BOTTOM)) {
                    a = container.bottom;
                    final float top = TOP.value - yo;
                    final float r = RIGHT.value;
                    return isOutside(
                            top,
                            h_2.b(top, r, a, t),
                            a,
                            r,
                            container);
                }
                break;
            case 1: // top
                if (that.equals(LEFT)) {
                    a = container.left;
                    final float left = RIGHT.value - yo;
                    final float b = BOTTOM.value;
                    return isOutside(
                            h_2.d(a, left, b, t),
                            a,
                            b,
                            left,
                            container);
                } else if (that.equals(RIGHT)) {
                    a = container.right;
                    final float left = LEFT.value - yo;
                    final float b = BOTTOM.value;
                    return isOutside(
                            h_2.d(left, a, b, t),
                            left,
                            b,
                            a,
                            container);
                }
                break;
            case 2: // right
                if (that.equals(TOP)) {
                    a = container.top;
                    final float bottom = BOTTOM.value - yo;
                    final float l = LEFT.value;
                    return isOutside(
                            a,
                            l,
                            bottom,
                            h_2.c(l, a, bottom, t),
                            container);
                } else if (that.equals(BOTTOM)) {
                    a = container.bottom;
                    final float bottom = TOP.value - yo;
                    final float l = LEFT.value;
                    return isOutside(
                            bottom,
                            l,
                            a,
                            h_2.c(l, bottom, a, t),
                            container);
                }
                break;
            case 3: // bottom
                if (that.equals(LEFT)) {
                    a = container.left;
                    final float r = RIGHT.value - yo;
                    final float t1 = TOP.value;
                    return isOutside(
                            t1,
                            a,
                            h_2.a(a, t1, r, t),
                            r,
                            container);
                } else if (that.equals(RIGHT)) {
                    a = container.right;
                    final float r = LEFT.value - yo;
                    final float t1 = TOP.value;
                    return isOutside(
                            t1,
                            r,
                            h_2.a(r, t1, a, t),
                            a,
                            container);
                }
                break;
            default:
        }
        // Pairs not handled above return true: same-axis pairs and an edge paired with itself.
        return true;
    }

    /**
     * Strict less-than, so an edge exactly distance away is not near. An edge beyond the container
     * gives a negative gap and counts as near.
     */
    public boolean isNearEdge(final Rect container, float distance) {
        switch (ordinal()) {
            case 0: // left
                return value - container.left < distance;
            case 1: // top
                return value - container.top < distance;
            case 2: // right
                return container.right - value < distance;
            case 3: // bottom
                return container.bottom - value < distance;
            default:
                return false;
        }
    }
}
