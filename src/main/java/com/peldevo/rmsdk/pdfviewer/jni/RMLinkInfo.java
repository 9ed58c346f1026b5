/*
 * Describes one link as a type code, a data string and a set of rectangles. hitTest reports
 * whether a point falls inside any of those rectangles. When the class initializes, its static
 * block calls NativeBridge.initClass.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

import android.graphics.RectF;

import crashreport.NativeBridge;

public class RMLinkInfo
{
	private static final String TAG = null;
    private int type; // The type of link
    private String data;
    private RectF[] rects;

    static {
        NativeBridge.initClass(RMLinkInfo.class, 128);
    }

    public RMLinkInfo(int type, String data, RectF rect[]) {
        this.type = type;
        this.data = data;
        this.rects = rect;
    }
    
    public interface RMLinkInfoTypes {
        int INTERNAL = 0, URI = 0;
        /**
         * This initializer runs initialize, and with it NativeBridge.initClass for the interface,
         * when the interface itself is initialized.
         */
        boolean INITIALIZED = initialize();

        static boolean initialize() {
            NativeBridge.initClass(RMLinkInfoTypes.class, 93);
            return true;
        }
    }
    
    public String getData() {
        return data;
    }

    public RectF[] getRects() {
        return rects;
    }
    
    public int getType() {
        return type;
    }

    /**
     * Returns false for a null or empty array. Otherwise it stops at the first rectangle whose
     * RectF.contains accepts the point. contains counts the left and top edges as inside, the
     * right and bottom edges as outside, and an empty rectangle contains no point.
     */
    public boolean hitTest(float x, float y) {
        if(rects == null) {
            return false;
        }

        for(int i = 0; i < rects.length; i++) {
            if(rects[i].contains(x, y)) {
                return true;
            }
        }

        return false;
    }

}
