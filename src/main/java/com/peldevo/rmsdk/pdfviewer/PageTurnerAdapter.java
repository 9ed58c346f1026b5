/*
 * Defines the contract a page turner uses to create and destroy page items, match views to them,
 * and save and restore state. Subclasses supply everything except getItemPosition.
 */
package com.peldevo.rmsdk.pdfviewer;

import android.os.Parcelable;
import android.view.View;

import crashreport.NativeBridge;

public abstract class PageTurnerAdapter {
    public static final int POSITION_UNCHANGED = 0;

    public static final int POSITION_NONE = 0;

    static {
        NativeBridge.a(PageTurnerAdapter.class, 120);
    }

    public abstract Object instantiateCurrentItem(View container);

    public abstract void destroyItem(View container, String oldPosition,  Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract Parcelable saveState();

    public abstract  void restoreState(Parcelable state, ClassLoader loader);

    /**
     * Returns the position of the given item.
     *
     * @param object Object returned by {@link #instantiateCurrentItem}.
     *
     * @return -1 by default
     */
    public int getItemPosition(Object object) {
        // Subclasses override this to report an item's position; the base version always returns
        // -1.
        return -1;
    }
}
