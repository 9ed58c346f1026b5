package com.peldevo.rmsdk.pdfviewer;

import android.view.MotionEvent;

/**
 * Told by a {@link PageView} how the user pans and zooms its page.
 */
public interface PageViewEventListener {

    /**
     * Each edge reports whether it is in view.
     */
    void onPageBottomEdgeVisible(boolean visible);

    void onPageLeftEdgeVisible(boolean visible);

    void onPageRightEdgeVisible(boolean visible);

    void onPageTopEdgeVisible(boolean visible);

    void onPanChanged(float x, float y);

    void onScaleChanged(float scale);

    /**
     * The return value tells whether the listener consumed the tap.
     */
    boolean onUnhandledSingleTap(MotionEvent event);
}
