/*
 * Turns touches on a page view into zoom, pan, text selection, link and tap actions. Every method
 * works on the page view and the read fragment it returns, which holds the user zoom factor and
 * pan offsets. Zoom and pan changes are applied both to the page view's current matrix and to
 * those stored values, so the two stay in step. Zoom is held between 1 and 5, and pan is held so
 * the scaled page leaves no gap at the display edges, with edge visibility reported to the event
 * listener. The scale callbacks run as begin, scale, end; while zooming is set, scrolling is
 * ignored.
 */
package com.peldevo.rmsdk.pdfviewer;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.core.view.ViewCompat;

import com.peldevo.rmsdk.pdfviewer.jni.RMLog;

import crashreport.z;

/**
 * This class is the gesture listener for PageView.
 */

public class PageViewGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener, LongTouchDetector.OnLongTouchListener {

    private static final String TAG = null;

    /**
     * Every callback reads and writes state through this view and its read fragment; the listener
     * keeps no pan or zoom values of its own.
     */
    private final PageView pageView;

    /**
     * The pinch focus is captured once in onScaleBegin and reused by each onScale call, so a whole
     * pinch zooms about where it started even if the fingers drift.
     */
    private float mScaleFocusX = 0;

    private float mScaleFocusY = 0;

    /**
     * Starts true, so the first onScaleEnd after construction reports the zoom and sets hasZoomed
     * even if that pinch did not change it. After that, only onScale sets it, and only when the
     * zoom actually changed.
     */
    private boolean mUserZoomFactorChanged = true;

    static {
        z.a(PageViewGestureListener.class, 119);
    }

    /**
     * Constructor
     * 
     * @param pageView a {@link PageView} object
     * 
     *
     */
    PageViewGestureListener(PageView pageView) {
        super();
        this.pageView = pageView;
    }

    /**
     * @param scale the intended scale factor
     * @return returns a "scale" value, which is to be multiplied by the current zoom factor,
     *         that doesn't cause the zoom factor to be out of bounds
     * 
     */
    private float constrainScaling(float scale) {

        // Clamps the resulting zoom to the range 1 to 5. For example, zoom 2 with scale 0.4 gives
        // 0.8, so scale becomes 0.5 and the zoom lands on 1. Zoom 4 with scale 1.5 gives 6, so
        // scale becomes 1.25 and the zoom lands on 5.
        if (pageView.getReadFragment().getUserZoomFactor() * scale <= 1) {
            scale = 1 / pageView.getReadFragment().getUserZoomFactor();
        } else {
            if (pageView.getReadFragment().getUserZoomFactor() * scale >= 5) {
                scale = 5 / pageView.getReadFragment().getUserZoomFactor();
            }
        }
        return scale;
    }

    /**
     * Checks if ACTION_UP has been performed by the screen touch, and runs operations accordingly
     * 
     * @param event Motion event
     */
    public void checkMotionEnded(MotionEvent event) {

        // Only the finger lift matters here. It reports the final pan to the listener and turns an
        // active pan into a finished one, so hasPanned marks a pan that has ended.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (pageView.getEventListener() != null) {
                pageView.getEventListener()
                        .onPanChanged(pageView.getReadFragment().getUserPanX(),
                                pageView.getReadFragment().getUserPanY());
            }
            if (pageView.isPanning()) {
                pageView.setIsPanning(false);
                pageView.setHasPanned(true);
            }
        }
    }

    /**
     * @param distanceX the distance in the x-direction that we want to move the page view with the
     *        pan
     * @param distanceY the distance in the y-direction that we want to move the page view with the
     *        pan
     * 
     * @return returns the actual amount of x and y translation, respectively, that will be applied
     *         to the current pan
     */
    protected PointF constrainPanning(final float distanceX, final float distanceY) {

        // This is the on-screen page size: natural size times user zoom times default zoom. For
        // the page to cover the display, the pan (the page's left or top offset) must lie between
        // display minus size and 0.
        float currentWidth =
                (float) pageView.getNaturalSize().width() *
                        pageView.getReadFragment().getUserZoomFactor() *
                        pageView.getDefaultZoomFactor();
        float currentHeight =
                (float) pageView.getNaturalSize().height() *
                        pageView.getReadFragment().getUserZoomFactor() *
                        pageView.getDefaultZoomFactor();
        // Scroll distances point against the content movement, so the candidate pan is the current
        // pan minus the distance.
        float nextPanX = pageView.getReadFragment().getUserPanX() - distanceX;
        float nextPanY = pageView.getReadFragment().getUserPanY() - distanceY;
        float xTranslate = distanceX;
        float yTranslate = distanceY;
        // A page no wider than the display is pinned at pan 0. The returned amount equals the
        // current pan, so the caller's subtraction leaves exactly 0, and both edges are visible.
        if (currentWidth <= pageView.getDisplaySize().x) {
            xTranslate = pageView.getReadFragment().getUserPanX();
            if (pageView.getEventListener() != null) {
                pageView.getEventListener().onPageLeftEdgeVisible(true);
                pageView.getEventListener().onPageRightEdgeVisible(true);
            }
        } else {
            // A positive pan would open a gap on the left. The translation is cut back so the pan
            // ends at 0.
            if (nextPanX > 0) {
                xTranslate = pageView.getReadFragment().getUserPanX();
                if (pageView.getEventListener() != null) {
                    pageView.getEventListener().onPageLeftEdgeVisible(true);
                    pageView.getEventListener().onPageRightEdgeVisible(false);
                }
            } else {
                // Example: display 1000, width 1500, pan -450, distance 100 gives next -550, below
                // the limit of -500. The translation becomes -450 - (-500) = 50, and the pan ends
                // at -500.
                if (nextPanX < pageView.getDisplaySize().x - currentWidth) {
                    xTranslate =
                            pageView.getReadFragment().getUserPanX() -
                                    (pageView.getDisplaySize().x - currentWidth);
                    if (pageView.getEventListener() != null) {
                        pageView.getEventListener().onPageLeftEdgeVisible(false);
                        pageView.getEventListener().onPageRightEdgeVisible(true);
                    }
                } else {
                    // The candidate pan is in range, so the full distance is kept and neither edge
                    // is showing.
                    if (pageView.getEventListener() != null) {
                        pageView.getEventListener().onPageLeftEdgeVisible(false);
                        pageView.getEventListener().onPageRightEdgeVisible(false);
                    }
                }
            }
        }

        // The vertical axis follows the same rules as the horizontal one, using height, display
        // height and the top and bottom edges.
        if (currentHeight <= pageView.getDisplaySize().y) {
            yTranslate = pageView.getReadFragment().getUserPanY();
            if (pageView.getEventListener() != null) {
                pageView.getEventListener().onPageTopEdgeVisible(true);
                pageView.getEventListener().onPageBottomEdgeVisible(true);
            }
        } else {
            if (nextPanY > 0) {
                yTranslate = pageView.getReadFragment().getUserPanY();
                if (pageView.getEventListener() != null) {
                    pageView.getEventListener().onPageTopEdgeVisible(true);
                    pageView.getEventListener().onPageBottomEdgeVisible(false);
                }
            } else {
                if (nextPanY < pageView.getDisplaySize().y - currentHeight) {
                    yTranslate =
                            pageView.getReadFragment().getUserPanY() -
                                    (pageView.getDisplaySize().y - currentHeight);
                    if (pageView.getEventListener() != null) {
                        pageView.getEventListener().onPageTopEdgeVisible(false);
                        pageView.getEventListener().onPageBottomEdgeVisible(true);
                    }
                } else {
                    if (pageView.getEventListener() != null) {
                        pageView.getEventListener().onPageTopEdgeVisible(false);
                        pageView.getEventListener().onPageBottomEdgeVisible(false);
                    }
                }
            }
        }
        // The values have the same sign as the distance arguments: the caller subtracts them from
        // the pan and applies their negation to the matrix.
        return new PointF(xTranslate, yTranslate);
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        // Asks the link controller to look for a link at the press point, which onScroll and
        // onSingleTapConfirmed later check with verifyLinkHit, then writes a debug log line
        // containing the coordinates.
        float touchX = e.getX();
        float touchY = e.getY();
        pageView.getReadFragment().getLinkController().findLinkHit(touchX, touchY, pageView);
        String msg = z.a(5294) + touchX + z.a(5295) + touchY;
        RMLog.d(z.a(5296), msg);
        return true;
    }

    @Override
    public boolean onLongDragCompleted(final MotionEvent e) {

        // get handle to the read fragment
        final ReadFragment rf = pageView.getReadFragment();
        // Returns true only when a selection was in progress. Page turning is re-enabled in either
        // case, undoing the disable done in onLongTouchStarted.
        boolean result = false;

        if (rf.getInitialSelectedText() != null) {
            rf.completeTextSelection();
            result = true;
        }

        // enable page turning
        rf.getPageTurner().enablePageTurning();

        return result;
    }

    @Override
    public boolean onLongDragMoved(final MotionEvent e) {

        // get handle to the read fragment and underlying book adapter
        final ReadFragment rf = pageView.getReadFragment();
        final RMBookAdapter adapter = rf.getRMBookAdapter();

        // The anchor is the initial selection made in onLongTouchStarted. Every move rebuilds the
        // selection from that anchor, not from the previous move's result.
        final TextRange oldSelectionRange = rf.getInitialSelectedText();
        boolean result = false;
        if (oldSelectionRange != null) {
            result = true;
            final TextRange newSelectionRange =
                    pageView.getSingleWord(e.getX(), e.getY());
            // With no word under the finger, the selection is left as it was, but the event still
            // counts as handled.
            if (newSelectionRange != null) {

                // Locations are ordered with the adapter's compareLocations, not with string
                // comparison. A word lying inside the anchor matches none of the branches, and the
                // selected text is then left unchanged.
                final String oldStart = oldSelectionRange.getStartLocation();
                final String oldEnd = oldSelectionRange.getEndLocation();
                final String newSelectionStart = newSelectionRange.getStartLocation();
                final String newSelectionEnd = newSelectionRange.getEndLocation();

                // selection is same as previous selection
                if (newSelectionStart.equals(oldStart) && newSelectionEnd.equals(oldEnd)) {
                    rf.setSelectedText(oldSelectionRange);
                } else if (adapter.compareLocations(newSelectionStart, oldStart) < 0) {
                    // selection starts before previous selection start, so use new start and old
                    // end
                    rf.setSelectedText(new TextRange(newSelectionStart, oldEnd));
                } else if (adapter.compareLocations(oldEnd, newSelectionEnd) < 0) {
                    // selection ends after previous selection end, so use old start and new end
                    rf.setSelectedText(new TextRange(oldStart, newSelectionEnd));
                }

                // A redraw is requested whenever a word was found, even if no branch changed the
                // selection.
                ViewCompat.postInvalidateOnAnimation(pageView);
            }
        }

        return result;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
        // Hands the long press to the page view's long-touch detector. This class's long-touch and
        // long-drag callbacks belong to that detector's listener interface.
        pageView.getLongTouchDetector().onLongPressTriggered(e);
    }

    @Override
    public boolean onLongTouchCompleted(final MotionEvent e) {

        // get handle to the read fragment
        final ReadFragment rf = pageView.getReadFragment();
        // Same completion steps as onLongDragCompleted: finish any selection in progress and
        // re-enable page turning.
        boolean result = false;

        if (rf.getInitialSelectedText() != null) {
            rf.completeTextSelection();
            result = true;
        }

        // enable page turning
        rf.getPageTurner().enablePageTurning();

        return result;
    }

    @Override
    public boolean onLongTouchStarted(final MotionEvent e) {

        // initialize return value
        boolean result = false;

        // get the word under the touch point
        final TextRange selectedRange =
                pageView.getSingleWord(e.getX(), e.getY());

        // see if a word was found
        if (selectedRange != null) {

            // set the result
            result = true;

            // get handle to the read fragment and set the selected text
            final ReadFragment rf = pageView.getReadFragment();
            // Stores the anchor range that onLongDragMoved extends. Page turning stays disabled
            // until one of the completion callbacks re-enables it. When no word is under the
            // touch, nothing changes and false is returned.
            rf.setInitialSelectedText(selectedRange);

            // refresh the view
            ViewCompat.postInvalidateOnAnimation(pageView);

            // disable page turning
            rf.getPageTurner().disablePageTurning();
        }

        return result;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector) {

        // Because onScale returns true, the detector's factor is relative to the previous scale
        // event, so each call multiplies the zoom by a small step.
        float scaleFactor = detector.getScaleFactor();
        scaleFactor = constrainScaling(scaleFactor);

        // The matrix is scaled at once about the stored focus, so the drawn page follows the
        // pinch. The stored zoom and pan are updated below to match.
        pageView.getCurrentMatrix().postScale(scaleFactor, scaleFactor, mScaleFocusX, mScaleFocusY);

        float oldPanX = pageView.getReadFragment().getUserPanX();
        float oldPanY = pageView.getReadFragment().getUserPanY();
        float oldZoom = pageView.getReadFragment().getUserZoomFactor();
        pageView.getReadFragment().setUserZoomFactor(
                pageView.getReadFragment().getUserZoomFactor() * scaleFactor);
        // The flag is only raised here and is cleared in onScaleEnd, so any change during the
        // pinch leads to one report.
        if (pageView.getReadFragment().getUserZoomFactor() != oldZoom) {
            mUserZoomFactorChanged = true;
        }

        // Scaling the pan about the focus keeps the page point under the focus fixed. Example: pan
        // -100, focus 300, factor 2 gives 2*(-400)+300 = -500, and the point once at 300 is still
        // at 300.
        pageView.getReadFragment().setUserPanX(
                scaleFactor * (pageView.getReadFragment().getUserPanX() - mScaleFocusX) +
                        mScaleFocusX);
        pageView.getReadFragment().setUserPanY(
                scaleFactor * (pageView.getReadFragment().getUserPanY() - mScaleFocusY) +
                        mScaleFocusY);

        float currentWidth =
                (float) pageView.getNaturalSize().width() *
                        pageView.getReadFragment().getUserZoomFactor() *
                        pageView.getDefaultZoomFactor();
        float currentHeight =
                (float) pageView.getNaturalSize().height() *
                        pageView.getReadFragment().getUserZoomFactor() *
                        pageView.getDefaultZoomFactor();

        // A positive pan means a gap on the left. The matrix and the stored pan are both shifted
        // back by that amount, so they stay in step.
        if (pageView.getReadFragment().getUserPanX() > 0) {
            pageView.getCurrentMatrix().postTranslate(-pageView.getReadFragment().getUserPanX(), 0);
            pageView.getReadFragment().setUserPanX(0);
        } else {
            // When the right edge falls inside the display, zooming in snaps the pan to 0 and
            // zooming out aligns the right edge with the display. A factor of exactly 1 leaves the
            // pan as it is. If the page is narrower than the display, the zoom-out case gives a
            // positive pan, for example display 1000 and width 800 give 200.
            if (pageView.getReadFragment().getUserPanX() + currentWidth < pageView.getDisplaySize().x) {
                if (scaleFactor > 1) {
                    pageView.getCurrentMatrix()
                            .postTranslate(-pageView.getReadFragment().getUserPanX(), 0);
                    pageView.getReadFragment().setUserPanX(0);
                } else if (scaleFactor < 1) {
                    pageView.getCurrentMatrix().postTranslate(
                            pageView.getDisplaySize().x - currentWidth -
                                    pageView.getReadFragment().getUserPanX(), 0);
                    pageView.getReadFragment().setUserPanX(pageView.getDisplaySize().x - currentWidth);
                }
            }
        }

        // Vertical clamping follows the same rules as the horizontal block, using height and the
        // display height.
        if (pageView.getReadFragment().getUserPanY() > 0) {
            pageView.getCurrentMatrix().postTranslate(0, -pageView.getReadFragment().getUserPanY());
            pageView.getReadFragment().setUserPanY(0);
        } else {
            if (pageView.getReadFragment().getUserPanY() + currentHeight < pageView.getDisplaySize().y) {
                if (scaleFactor > 1) {
                    pageView.getCurrentMatrix()
                            .postTranslate(0, -pageView.getReadFragment().getUserPanY());
                    pageView.getReadFragment().setUserPanY(0);
                } else if (scaleFactor < 1) {
                    pageView
                            .getCurrentMatrix()
                            .postTranslate(
                                    0,
                                    pageView.getDisplaySize().y - currentHeight -
                                            pageView.getReadFragment().getUserPanY());
                    pageView.getReadFragment().setUserPanY(pageView.getDisplaySize().y - currentHeight);
                }
            }
        }

        // A redraw is requested only when the stored pan or zoom changed.
        if (oldPanX != pageView.getReadFragment().getUserPanX() || 
            oldPanY != pageView.getReadFragment().getUserPanY() ||
            oldZoom != pageView.getReadFragment().getUserZoomFactor()) {
            pageView.setNeedsRedraw(true);
            ViewCompat.postInvalidateOnAnimation(pageView);
        }
        // Returning true lets the detector take this event as the base for the next scale factor.
        return true;
    }

    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        // The focus is captured once per pinch and stays fixed until the next onScaleBegin.
        mScaleFocusX = detector.getFocusX();
        mScaleFocusY = detector.getFocusY();

        // While this flag is set, onScroll returns at once, so a pinch does not also pan.
        // Returning true lets the detector go on with the gesture.
        pageView.setIsZooming(true);

        return true;
    }

    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {
        // The listener gets at most one zoom report per pinch, and only when the flag is set; the
        // flag is then cleared for the next pinch.
        if (mUserZoomFactorChanged) {
            mUserZoomFactorChanged = false;
            if (pageView.getEventListener() != null) {
                pageView.getEventListener().onScaleChanged(pageView.getReadFragment().getUserZoomFactor());
            }
            pageView.setHasZoomed(true);
        }
        // Clearing zooming lets onScroll move the page again.
        pageView.setIsZooming(false);
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, float distanceX, float distanceY) {

        // disable scrolling if zooming
        if (pageView.isZooming()) {
            return false;
        }
        // Checks the link found in onDown against the current finger position.
        pageView.getReadFragment().getLinkController().verifyLinkHit(e2.getX(), e2.getY(), pageView);

        // The constrained translation is negated on the matrix and added, negated, to the stored
        // pan, so the drawing and the state move together.
        PointF translation = constrainPanning(distanceX, distanceY);

        pageView.getCurrentMatrix().postTranslate(-translation.x, -translation.y);
        float oldPanX = pageView.getReadFragment().getUserPanX();
        float oldPanY = pageView.getReadFragment().getUserPanY();
        pageView.getReadFragment().setUserPanX(pageView.getReadFragment().getUserPanX() + -translation.x);
        pageView.getReadFragment().setUserPanY(pageView.getReadFragment().getUserPanY() + -translation.y);
        // Pushing against an edge yields a zero translation and an unchanged pan. In that case
        // panning is not marked and no redraw is requested.
        if (oldPanX != pageView.getReadFragment().getUserPanX() || 
            oldPanY != pageView.getReadFragment().getUserPanY()) {
            pageView.setIsPanning(true);
            pageView.setNeedsRedraw(true);
            ViewCompat.postInvalidateOnAnimation(pageView);
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Any text selection is cleared before the tap is handled. Then either the link under the
        // tap is processed, or the tap goes to the listener as unhandled.
        pageView.getReadFragment().setSelectedText(null);
        ViewCompat.postInvalidateOnAnimation(pageView);
        if (pageView.getReadFragment().getLinkController()
                .verifyLinkHit(e.getX(), e.getY(), pageView)) {
            pageView.getReadFragment().getLinkController().processCurrentLink();
        } else {
            final PageViewEventListener eventListener = pageView.getEventListener();
            if (eventListener != null) {
                eventListener.onUnhandledSingleTap(e);
            }
        }
        return true;
    }

}
