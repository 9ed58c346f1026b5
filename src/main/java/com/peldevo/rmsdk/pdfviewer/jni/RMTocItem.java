package com.peldevo.rmsdk.pdfviewer.jni;

/**
 * An entry of a document's table of contents, as the native library hands it out.
 */
public class RMTocItem {

    /**
     * A native handle; 0 once released.
     */
    private long handle;

    RMTocItem(long handle) {
        this.handle = handle;
    }

    /**
     * Frees the entry; the native library owns the memory behind the handle.
     */
    public void release() {
        handle = 0;
    }
}
