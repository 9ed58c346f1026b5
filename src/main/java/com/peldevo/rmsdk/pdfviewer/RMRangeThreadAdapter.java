/*
 * Static helpers that run RMRange queries and release through RMSDKUtil.submitRMSDKOperation and
 * wait for the result. The bookmark getters first ask the range whether a bookmark is cached. If
 * it is, they read it on the caller's thread with no submission, so only an uncached bookmark
 * costs a submitted call. Failures are printed and give null.
 */
package com.peldevo.rmsdk.pdfviewer;

import com.peldevo.rmsdk.pdfviewer.jni.RMLocation;
import com.peldevo.rmsdk.pdfviewer.jni.RMRange;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class RMRangeThreadAdapter {

    /**
     * Blocks until release has run or failed before returning.
     */
    public static void release(final RMRange range) {
        Future<?> future = RMSDKUtil.submitRMSDKOperation(new Runnable() {
            public void run() { range.release(); }
        });
        try {
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getStartBookmark(final RMRange range) {
        String retval = null;
        // The cache check and the cached read both run on the caller's thread and return at once,
        // skipping the submission.
        if (range.hasCachedStartBookmark()) {
            return range.getStartBookmark();
        }
        Future<String> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<String>() {
            public String call() { return range.getStartBookmark(); }
        });
        try {
            retval = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retval;
    }

    public static String getEndBookmark(final RMRange range) {
        // Same shortcut as getStartBookmark: a cached end bookmark is read directly on the
        // caller's thread.
        if (range.hasCachedEndBookmark()) {
            return range.getEndBookmark();
        }
        String retval = null;
        Future<String> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<String>() {
            public String call() { return range.getEndBookmark(); }
        });
        try {
            retval = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retval;
    }

    public static RMLocation getStartLocation(final RMRange range) {
        RMLocation retVal = null;
        Future<RMLocation> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<RMLocation>() {
            public RMLocation call() {
                // Exceptions from getStartLocation are swallowed inside the task and become null,
                // without the stack trace that the outer catch prints.
                try {
                    return range.getStartLocation();
                } catch (Exception e) {
                    return null;
                }
            }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public static RMLocation getEndLocation(final RMRange range) {
        RMLocation retVal = null;
        Future<RMLocation> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<RMLocation>() {
            public RMLocation call() {
                // Same handling as getStartLocation, applied to the end of the range.
                try {
                    return range.getEndLocation();
                } catch (Exception e) {
                    return null;
                }
            }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }
}
