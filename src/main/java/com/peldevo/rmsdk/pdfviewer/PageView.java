/*
 * Draws one page of the document into a cached bitmap and sends touches through three detectors
 * that share one gesture listener. To render, it moves the shared RMBookAdapter to this view's
 * location and applies a matrix built from the width-fit scale and the ReadFragment's zoom and
 * pan. It then waits for the RMSDK thread to draw and moves the adapter back. The bitmap is reused
 * until needsRedraw is set again, so changes to zoom or pan show only after invalidateWithRedraw
 * or setNeedsRedraw. The inverted matrix maps touch points back to page coordinates for word
 * lookup.
 */
package com.peldevo.rmsdk.pdfviewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.peldevo.rmsdk.pdfviewer.jni.RMLocation;
import com.peldevo.rmsdk.pdfviewer.jni.RMSurface;

import java.util.concurrent.ExecutionException;

/**
 * One page of the document in the PageTurner: it draws the page at its location through the
 * RMSDK thread, scaled to the display width and by the reader's zoom and pan, and hands touches to
 * its gesture listener.
 */
public class PageView extends FrameLayout {

    private final ReadFragment readFragment;
    private final String location;
    private final PageViewGestureListener gestureListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final LongTouchDetector longTouchDetector;
    private PageViewEventListener eventListener;
    /**
     * Gesture flags: finishPanZoom clears panning and zooming but leaves hasPanned and hasZoomed
     * as they are.
     */
    private boolean panning;
    private boolean hasPanned;
    private boolean zooming;
    private boolean hasZoomed;
    /**
     * A null bitmap forces a render anyway; this flag forces one over a bitmap that is already
     * cached.
     */
    private boolean needsRedraw = true;
    private Bitmap page;

    PageView(ReadFragment readFragment, String location) {
        super(readFragment.getActivity());
        this.readFragment = readFragment;
        this.location = location;
        setWillNotDraw(false);
        // One listener backs all three detectors, so it sees the scale, long-touch and tap or
        // scroll events of the same gesture.
        gestureListener = new PageViewGestureListener(this);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        scaleDetector = new ScaleGestureDetector(getContext(), gestureListener);
        longTouchDetector = new LongTouchDetector(getContext(), gestureListener);
    }

    public ReadFragment getReadFragment() {
        return readFragment;
    }

    public PageViewEventListener getEventListener() {
        return eventListener;
    }

    public void setPageViewEventListener(PageViewEventListener listener) {
        eventListener = listener;
    }

    public LongTouchDetector getLongTouchDetector() {
        return longTouchDetector;
    }

    public boolean isPanning() {
        return panning;
    }

    public void setIsPanning(boolean panning) {
        this.panning = panning;
    }

    public void setHasPanned(boolean hasPanned) {
        this.hasPanned = hasPanned;
    }

    public boolean isZooming() {
        return zooming;
    }

    public void setIsZooming(boolean zooming) {
        this.zooming = zooming;
    }

    public void setHasZoomed(boolean hasZoomed) {
        this.hasZoomed = hasZoomed;
    }

    public void setNeedsRedraw(boolean needsRedraw) {
        this.needsRedraw = needsRedraw;
    }

    public void finishPanZoom() {
        panning = false;
        zooming = false;
    }

    public void invalidateWithRedraw() {
        needsRedraw = true;
        invalidate();
    }

    /**
     * The page came into view: its links are looked up again and it is drawn anew.
     */
    public void notifyScrollIn() {
        readFragment.getLinkController().updatePageLinks();
        invalidateWithRedraw();
    }

    public RectF getNaturalSize() {
        return readFragment.getRMBookAdapter().getNaturalSize();
    }

    public Point getDisplaySize() {
        return readFragment.getPageTurner().getDisplaySize();
    }

    /**
     * The factor that fits the page's width to the display.
     */
    public float getDefaultZoomFactor() {
        float width = getNaturalSize().width();
        // A zero or negative width falls back to 1. Example: a page 600 units wide on a 1080-pixel
        // display gives a factor of 1.8.
        return width > 0 ? getDisplaySize().x / width : 1;
    }

    /**
     * Page coordinates to view coordinates.
     */
    public Matrix getCurrentMatrix() {
        Matrix matrix = new Matrix();
        // Scale comes first and translation second, so the pan is in view pixels. With a fit of
        // 1.8 and a user zoom of 2, page point (100, 50) maps to (360, 180) plus (panX, panY).
        float scale = getDefaultZoomFactor() * readFragment.getUserZoomFactor();
        matrix.setScale(scale, scale);
        matrix.postTranslate(readFragment.getUserPanX(), readFragment.getUserPanY());
        return matrix;
    }

    /**
     * View coordinates to page coordinates, in which the page's links lie.
     */
    public Matrix getInverseAnnotationMatrix() {
        Matrix inverse = new Matrix();
        // A zero scale can't be inverted: invert returns false and leaves the new matrix as
        // identity, so points pass through unchanged.
        getCurrentMatrix().invert(inverse);
        return inverse;
    }

    /**
     * The word at the view point, or null where there is none.
     */
    public TextRange getSingleWord(float x, float y) {
        // The boundary call fills locations, and only the first two entries, the word's start and
        // end, are read.
        long[] locations = new long[4];
        float[] point = { x, y };
        getInverseAnnotationMatrix().mapPoints(point);
        if (!readFragment.getRMBookAdapter().getWordBoundary(point[0], point[1], 0, locations,
                new double[4], new double[4], 0, false)) {
            return null;
        }
        try {
            // The locations become bookmark strings, the form TextRange keeps and getTextBoxes
            // resolves again. Any failure here counts as no word.
            return new TextRange(new RMLocation(locations[0]).getBookmark(), new RMLocation(locations[1]).getBookmark());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All three detectors see every event, because |= still evaluates its right side when
        // handled is already true. checkMotionEnded runs last, after the detectors have taken the
        // event.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= longTouchDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        gestureListener.checkMotionEnded(event);
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout the size is 0, and Bitmap.createBitmap throws IllegalArgumentException for
        // a zero width or height.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Rendering blocks this thread until the RMSDK thread has drawn, so it runs only when
        // asked or when no bitmap exists yet. A size change alone does not render again.
        if (needsRedraw || page == null) {
            page = render(getWidth(), getHeight());
            needsRedraw = false;
        }
        canvas.drawBitmap(page, 0, 0, null);
    }

    /**
     * Draws the page at this view's location, leaving the book at its current location.
     */
    private Bitmap render(int width, int height) {
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final RMBookAdapter adapter = readFragment.getRMBookAdapter();
        // All PageViews share the adapter, so its location is saved here and restored in the
        // finally block, even when the draw fails or the wait is interrupted.
        final String current = adapter.getCurrentLocation();
        adapter.jumpToLocation(location);
        adapter.setNavigationMatrix(getCurrentMatrix());
        try {
            // get() waits for the draw submitted to the RMSDK thread; if it fails, the bitmap is
            // returned as far as it was drawn.
            RMSDKUtil.submitRMSDKOperation(() -> adapter.getBook().draw(new RMSurface(bitmap))).get();
        } catch (InterruptedException | ExecutionException e) {
            return bitmap;
        } finally {
            adapter.jumpToLocation(current);
        }
        return bitmap;
    }
}
