package com.peldevo.rmsdk.pdfviewer.jni;

import android.graphics.Bitmap;

/**
 * The bitmap a page is drawn onto.
 */
public class RMSurface {

    private final Bitmap bitmap;

    public RMSurface(Bitmap bitmap) {
        // The caller's bitmap is kept, not copied, so drawing fills that bitmap.
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
