/*
 * Tracks the clickable links on the current page and which one a touch has selected.
 * updatePageLinks reloads the link array from the book adapter when the page changes. findLinkHit
 * maps a view touch into page space through the page view's inverse annotation matrix and selects
 * the first enabled link under it. verifyLinkHit rechecks a later point against that same link,
 * and processCurrentLink acts on the selection. The enable flags and click callback are static, so
 * they are shared by every instance.
 */
package com.peldevo.rmsdk.pdfviewer;

import android.graphics.RectF;

import com.peldevo.rmsdk.pdfviewer.jni.RMLinkInfo;

import crashreport.NativeBridge;

public class LinkController {

    /**
     * Both flags default to false, so link handling stays off until a setter enables at least one
     * link type.
     */
    private static boolean internalEnabled;
    private static boolean externalEnabled;
    private static OnLinkClickCallback onLinkClickCallback;
    private RMBookAdapter mBookAdapter;
    private PageTurner mPageTurner;
    /**
     * Index into mLinks of the selected link, or -1 when none; several paths reset it to -1 so a
     * stale index is never used.
     */
    private int mLinkNum = -1;
    /**
     * Starts at -1, which no real page number matches, so the first updatePageLinks call always
     * loads links.
     */
    private int mPageNumber = -1;
    /**
     * Starts empty so hit tests made before the first load simply find nothing.
     */
    RMLinkInfo[] mLinks = new RMLinkInfo[0];

    static {
        NativeBridge.a(LinkController.class, 92);
    }

    public interface OnLinkClickCallback {
        void onExternalLinkClick(String url);
    }

    public static void setInternalLinksEnabled(boolean enabled) {
        internalEnabled = enabled;
    }

    public static void setExternalLinksEnabled(boolean enabled) {
        externalEnabled = enabled;
    }

    public static void setOnLinkClickCallback(OnLinkClickCallback callback) {
        onLinkClickCallback = callback;
    }

    private static boolean getLinksEnabled() {
        return internalEnabled || externalEnabled;
    }

    // Link type 1 is internal, type 2 is external.
    private static boolean isLinkEnabled(RMLinkInfo link) {
        // Any type other than 1 or 2 is never enabled, so such links can't be selected or
        // processed.
        return (link.getType() == 1 && internalEnabled) ||
                link.getType() == 2 && externalEnabled;
    }

    public LinkController(RMBookAdapter bookAdapter, PageTurner pageTurner) {
        // Both collaborators are required; a null for either throws IllegalArgumentException.
        if (bookAdapter == null || pageTurner == null) {
            throw new IllegalArgumentException(NativeBridge.a(442));
        }
        mBookAdapter = bookAdapter;
        mPageTurner = pageTurner;
    }

    public boolean findLinkHit(float x, float y, PageView view) {
        if (!getLinksEnabled()) {
            return false;
        }
        // Cleared before the scan so a miss leaves no selection; when all links are disabled the
        // early return leaves mLinkNum untouched.
        mLinkNum = -1;
        float[] inverted = new float[]{x, y};

        // Converts the screen point in place into page coordinates, the space that hitTest
        // compares against.
        view.getInverseAnnotationMatrix().mapPoints(inverted);

        float pdfX = inverted[0];
        float pdfY = inverted[1];
        // When link areas overlap, the first match in array order wins.
        for (int n = 0; n < mLinks.length; n++) {
            RMLinkInfo link = mLinks[n];
            if (isLinkEnabled(link) && link.hitTest(pdfX, pdfY)) {
                mLinkNum = n;
                // Redraws the view so the new selection is reflected.
                view.invalidate();
                return true;
            }
        }

        return false;
    }

    public boolean verifyLinkHit(float x, float y, PageView view) {
        if (!getLinksEnabled() || mLinkNum == -1) {
            return false;
        }

        float[] inverted = new float[]{x, y};

        view.getInverseAnnotationMatrix().mapPoints(inverted);

        float pdfX = inverted[0];
        float pdfY = inverted[1];
        // updatePageLinks clears mLinkNum whenever it replaces mLinks, so this index always refers
        // to the current array.
        RMLinkInfo link = mLinks[mLinkNum];
        if (isLinkEnabled(link) && link.hitTest(pdfX, pdfY)) {
            return true;
        }
        // A move off the selected link cancels the selection and redraws.
        mLinkNum = -1;
        view.invalidate();
        return false;
    }


    public RectF[] getSelectedLinkRects() {
        if (mLinkNum == -1) {
            return null;
        }
        return mLinks[mLinkNum].getRects();
    }

    public void processCurrentLink() {
        // The enabled check runs again because the static flags may have changed since the link
        // was selected.
        if (mLinkNum == -1 || !isLinkEnabled(mLinks[mLinkNum])) {         // no enabled link selected.
            return;
        }


        RMLinkInfo link = mLinks[mLinkNum];
        String linkData = link.getData();
        if (link.getType() == 1) {
            // The page number is captured before the jump so scroll positions are refreshed only
            // when the page actually changed.
            int startPage = mBookAdapter.getCurrentPageNumber();
            mPageTurner.setCurrentPage(linkData);
            if (startPage != mBookAdapter.getCurrentPageNumber()) {
                mPageTurner.updatePageScrolls();
            }
        } else if (link.getType() == 2) {
            // An external link with no registered callback is dropped silently.
            if (onLinkClickCallback != null) {
                onLinkClickCallback.onExternalLinkClick(linkData);
            }
        }
        // Clearing the selection makes a repeated call a no-op until a new hit is found.
        mLinkNum = -1;
    }


    public void updatePageLinks() {
        int currentPage = mBookAdapter.getCurrentPageNumber();
        if (currentPage != mPageNumber) {
            mPageNumber = currentPage;
            mLinks = mBookAdapter.getPageLinks();
        }
        mLinkNum = -1;
    }
}
