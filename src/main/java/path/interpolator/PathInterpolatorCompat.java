/*
 * Builds an animation interpolator from a curve that must run from (0, 0) to (1, 1). The curve
 * comes from XML attributes, either as path data or as one or two control points giving a
 * quadratic or cubic curve. samplePath turns the curve into parallel x and y tables at equal
 * arc-length steps, checking the endpoints, that x never decreases and that there is one contour.
 * getInterpolation binary-searches the x table and interpolates linearly in y.
 */
package path.interpolator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.animation.Interpolator;

import androidx.core.content.res.TypedArrayUtils;
import androidx.core.graphics.PathParser;

import crashreport.NativeBridge;
import de.belbenia.smartphone.android.securego.vr.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * Interpolator that follows a path from (0, 0) to (1, 1), sampled into line segments.
 */
public class PathInterpolatorCompat implements Interpolator {

    /**
     * Kept non-decreasing by samplePath, which the binary search in getInterpolation relies on;
     * yValues[j] pairs with xValues[j].
     */
    private float[] xValues;
    private float[] yValues;

    /**
     * Uses a quadratic curve from (0, 0) to (1, 1) with one control point.
     *
     * @param controlX1 The x coordinate of the control point.
     * @param controlY1 The y coordinate of the control point.
     */
    private void setQuadraticPath(float controlX1, float controlY1) {
        Path path = new Path();
        path.moveTo(0,0);
        path.quadTo(controlX1, controlY1, 1f, 1f);
        samplePath(path);
    }

    /**
     * Uses a cubic curve from (0, 0) to (1, 1) with two control points.
     *
     * @param controlX1 The x coordinate of the first control point.
     * @param controlY1 The y coordinate of the first control point.
     * @param controlX2 The x coordinate of the second control point.
     * @param controlY2 The y coordinate of the second control point.
     */
    private void setCubicPath(float controlX1, float controlY1, float controlX2, float controlY2) {
        Path path = new Path();
        path.moveTo(0,0);
        path.cubicTo(controlX1, controlY1, controlX2, controlY2, 1f, 1f);
        samplePath(path);
    }

    /**
     * Samples the path into the x and y lookup tables.
     *
     * @param path The Path to use for interpolation.
     */
    private void samplePath(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float pathLength = pathMeasure.getLength();
        float error = 0.002f;
        // Samples roughly every 0.002 of length: a straight diagonal of length about 1.414 gives
        // 707 + 1 = 708 points, and long paths are capped at 3000.
        int numPoints = (int) (pathLength / error) + 1;
        if (numPoints > 3000) {
            numPoints = 3000;
        }
        if (numPoints <= 0) {
            throw new IllegalArgumentException(NativeBridge.a(2071) + pathLength);
        }
        xValues = new float[numPoints];
        yValues = new float[numPoints];

        int i = 0;
        float prevDistance = 0;
        float[] pos = new float[2];
        for (int j = 0; j < numPoints; j++) {
            // Equal arc-length spacing: j = 0 gives distance 0 and the last j gives the full
            // length, so both endpoints are sampled exactly.
            float distance = (j * pathLength) / (numPoints - 1);
            pathMeasure.getPosTan(distance, pos, null);
            xValues[j] = pos[0];
            yValues[j] = pos[1];
        }

        // Both ends must lie within 1e-5 of (0, 0) and (1, 1), otherwise the curve cannot map 0 to
        // 0 and 1 to 1.
        if ((Math.abs(xValues[0]) > 1E-5)
                || (Math.abs(yValues[0]) > 1E-5)
                || (Math.abs(xValues[numPoints - 1] - 1) > 1E-5)
                || (Math.abs(yValues[numPoints - 1] - 1) > 1E-5)) {
            throw new IllegalArgumentException(NativeBridge.a(2068)
                    + xValues[0] + NativeBridge.a(2069) + yValues[0] + NativeBridge.a(2070)
                    + xValues[numPoints - 1] + NativeBridge.a(2069) + yValues[numPoints - 1]);
        }

        // The x values must not decrease along the path.
        i = 0;
        // Each x is compared with the one before it, the first with 0; equal values pass, and
        // getInterpolation handles the resulting zero-width step.
        for (int j = 0; j < numPoints; j++) {
            float x = xValues[i++];
            if (x < prevDistance) {
                throw new IllegalArgumentException(NativeBridge.a(2066) + x);
            } else {
                xValues[j] = x;
                prevDistance = x;
            }
        }

        // Only a single contour is supported.
        if (pathMeasure.nextContour()) {
            throw new IllegalArgumentException(NativeBridge.a(2067));
        }
    }

    public PathInterpolatorCompat(Context context, AttributeSet attrs, XmlPullParser parser) {
        this(context.getResources(), context.getTheme(), attrs, parser);
    }

    private void parseAttributes(TypedArray a, XmlPullParser parser) {
        // Path data takes precedence, and the control-point attributes are read only when it is
        // absent.
        if (TypedArrayUtils.hasAttribute(parser, NativeBridge.a(2057))) {
            final String pathData = TypedArrayUtils.getNamedString(a, parser, NativeBridge.a(2057),
                    4);
            final Path path = PathParser.createPathFromPathData(pathData);

            if (path != null) {
                samplePath(path);
            } else {
                throw new InflateException(NativeBridge.a(2058) + pathData);
            }
        } else {
            // Both coordinates of the first control point are required.
            if (!TypedArrayUtils.hasAttribute(parser, NativeBridge.a(2059))) {
                throw new InflateException(NativeBridge.a(2065));
            } else if (!TypedArrayUtils.hasAttribute(parser, NativeBridge.a(2060))) {
                throw new InflateException(NativeBridge.a(2064));
            }

            // The numeric argument is the attribute's index in the obtained TypedArray; 0 is the
            // fallback value.
            float x1 = TypedArrayUtils.getNamedFloat(a, parser, NativeBridge.a(2059),
                    0, 0f);
            float y1 = TypedArrayUtils.getNamedFloat(a, parser, NativeBridge.a(2060),
                    1, 0f);

            boolean hasX2 = TypedArrayUtils.hasAttribute(parser, NativeBridge.a(2061));
            boolean hasY2 = TypedArrayUtils.hasAttribute(parser, NativeBridge.a(2062));

            // The second control point needs both coordinates or neither: neither gives a
            // quadratic curve, both give a cubic one.
            if (hasX2 != hasY2) {
                throw new InflateException(NativeBridge.a(2063));
            } else if (!hasX2) {
                setQuadraticPath(x1, y1);
            } else {
                setCubicPath(x1, y1,
                        TypedArrayUtils.getNamedFloat(a, parser,
                                NativeBridge.a(2061),
                                2, 0f),
                        TypedArrayUtils.getNamedFloat(a, parser,
                                NativeBridge.a(2062),
                                3, 0f));
            }
        }
    }

    @Override
    public float getInterpolation(float t) {
        // Inputs at or beyond the ends return 0 or 1 without a lookup.
        if (t <= 0) {
            return 0;
        }

        if (t >= 1) {
            return 1;
        }

        int startIndex = 0;
        int endIndex = xValues.length - 1;
        // Narrows to adjacent samples bracketing t: with 5 samples and t between x[2] and x[3],
        // mid 2 moves start to 2, then mid 3 moves end to 3, and the loop stops.
        while (endIndex - startIndex > 1) {
            int midIndex = (startIndex + endIndex) / 2;
            if (t < xValues[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }

        float xRange = xValues[endIndex] - xValues[startIndex];
        // Equal x values, a vertical step in the curve, would divide by zero, so the lower
        // sample's y is returned.
        if (xRange == 0) {
            return yValues[startIndex];
        }

        float tInRange = t - xValues[startIndex];
        float fraction = tInRange / xRange;

        float startY = yValues[startIndex];
        float endY = yValues[endIndex];
        // For x from 0.4 to 0.6, y from 0.2 to 0.5 and t 0.5, the fraction is 0.5 and the result
        // is 0.35.
        return startY + (fraction * (endY - startY));
    }

    public PathInterpolatorCompat(Resources res, Resources.Theme theme, AttributeSet attrs,
                                  XmlPullParser parser) {
        // The attributes are obtained and fully parsed before the array is recycled, because
        // parsing reads values from it.
        TypedArray a = TypedArrayUtils.obtainAttributes(res, theme, attrs, R.styleable.PathInterpolator);
        parseAttributes(a, parser);
        a.recycle();
    }
}
