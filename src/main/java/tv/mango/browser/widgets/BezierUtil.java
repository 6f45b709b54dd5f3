/*
 * Blends two points by a fraction t: 0 returns p0, 1 returns p1 and 0.5 the midpoint, as a new
 * PointF.
 */
package tv.mango.browser.widgets;

import android.graphics.PointF;

public class BezierUtil {

    // Linear interpolation between p0 and p1
    public static PointF interpolate(float t, PointF p0, PointF p1) {
        float z = 1 - t;
        PointF point = new PointF();
        point.x = p0.x * z + p1.x * t;
        point.y = p0.y * z + p1.y * t;
        return point;
    }

}
