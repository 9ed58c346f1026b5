package com.peldevo.rmsdk.pdfviewer;

/**
 * Told by a {@link ReadFragment} whether its document could be opened.
 */
public interface ReadFragmentListener {

    /**
     * Called on the UI thread, after the first page is set.
     */
    void onDocumentLoaded();

    /**
     * Also called when the load succeeded but no renderer could be created.
     */
    void onDocumentLoadFailed();
}
