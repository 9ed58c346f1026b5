package com.peldevo.rmsdk.pdfviewer;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.peldevo.rmsdk.pdfviewer.jni.RMLog;

import crashreport.NativeBridge;

public class LongTouchDetector {
    private static final String TAG = null;
    public static final int MOVEMENT_TOLERANCE = 0;
    private OnLongTouchListener listener;
    private LongTouchType type;
    private PointF downLocation;

    static {
        NativeBridge.a(LongTouchDetector.class, 70);
    }

    public interface OnLongTouchListener {
        /**
         * Called when a long press is triggered.
         * @param event the triggering event
         * @return whether the event was consumed
         */
        boolean onLongTouchStarted(MotionEvent event);

        /**
         * Called on each move once the touch has moved more than 10 pixels from where the long
         * press started.
         * @param event the move event
         * @return whether the event was consumed
         */
        boolean onLongDragMoved(MotionEvent event);

        /**
         * Called when the touch is lifted after a long touch without dragging.
         * @param event the up event
         * @return whether the event was consumed
         */
        boolean onLongTouchCompleted(MotionEvent event);

        /**
         * Called when the touch is lifted after a long drag.
         * @param event the up event
         * @return whether the event was consumed
         */
        boolean onLongDragCompleted(MotionEvent event);
    }

    private enum LongTouchType {
        NONE,
        LONG_TOUCH,
        LONG_DRAG
    }

    public LongTouchDetector(Context context, OnLongTouchListener longTouchListener) {
        listener = longTouchListener;
        type = LongTouchType.NONE;
    }

    /**
     * Tracks a gesture that begins in onLongPressTriggered. ACTION_DOWN does nothing, so a new
     * gesture starts in state NONE only after an earlier UP or CANCEL. CANCEL ends the gesture
     * without calling the listener.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        String tag = NativeBridge.a(232);
        boolean eventConsumed = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                switch (type) {
                    case NONE:
                        break;
                    case LONG_TOUCH:
                        PointF move = new PointF(event.getX(), event.getY());
                        PointF diff = new PointF(move.x-downLocation.x, move.y-downLocation.y);
                        float distance = diff.length();
                        // Moving more than 10 pixels from the press point turns the long touch
                        // into a drag for the rest of the gesture. Smaller moves are ignored and
                        // the event is not consumed.
                        if (distance > 10) {
                            type = LongTouchType.LONG_DRAG;
                            RMLog.d(tag, NativeBridge.a(233));
                            if (listener != null) {
                                eventConsumed = listener.onLongDragMoved(event);
                            }
                        }
                        break;
                    case LONG_DRAG:
                        RMLog.d(tag, NativeBridge.a(233));
                        if (listener != null) {
                            eventConsumed = listener.onLongDragMoved(event);
                        }
                        break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                type = LongTouchType.NONE;
                break;
            case MotionEvent.ACTION_UP:
                switch (type) {
                    case NONE:
                        break;
                    case LONG_TOUCH:
                        RMLog.d(tag, NativeBridge.a(235));
                        type = LongTouchType.NONE;
                        if (listener != null) {
                            eventConsumed = listener.onLongTouchCompleted(event);
                        }
                        break;
                    case LONG_DRAG:
                        RMLog.d(tag, NativeBridge.a(234));
                        type = LongTouchType.NONE;
                        if (listener != null) {
                            eventConsumed = listener.onLongDragCompleted(event);
                        }
                        break;
                }
                break;
        }
        return eventConsumed;
    }

    /**
     * Must come before the move and up events of the gesture, since the move handling reads
     * downLocation. Unlike the other paths, this calls the listener without a null check.
     */
    public boolean onLongPressTriggered(MotionEvent event) {
        type = LongTouchType.LONG_TOUCH;
        downLocation = new PointF(event.getX(),event.getY());
        return listener.onLongTouchStarted(event);
    }
}
