/*
 * Static helpers that run single RMLocation operations through RMSDKUtil.submitRMSDKOperation and
 * block for the result, printing any failure and returning a fixed default. No state is kept
 * between calls.
 */
package com.peldevo.rmsdk.pdfviewer;

import com.peldevo.rmsdk.pdfviewer.jni.RMLocation;

import crashreport.NativeBridge;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class RMLocationThreadAdapter {

    /**
     * A failed wait leaves retVal at 0, so a failure reads as equal. Any result outside -1..1 is
     * rejected: 2 throws the RuntimeException, while -1, 0 and 1 pass through.
     */
    public static int compareTo(final RMLocation location, final RMLocation another) throws RuntimeException {
        Integer retVal = 0;
        Future<Integer> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<Integer>() {
            public Integer call() { return location.compareTo(another); }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (retVal < -1 || retVal > 1) {
            throw new RuntimeException(NativeBridge.getString(5857));
        }
        return retVal;
    }

    /**
     * Falls back to 0.0 when the submitted call fails.
     */
    public static double getPagePosition(final RMLocation location) {
        Double retval = 0.;
        Future<Double> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<Double>() {
            public Double call() { return location.getPagePosition(); }
        });
        try {
            retval = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retval;
    }

    public static String getBookmark(final RMLocation location) {
        String retval = null;
        Future<String> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<String>() {
            public String call() { return location.getBookmark(); }
        });
        try {
            retval = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retval;
    }

    /**
     * Blocks until release has run or failed, so the caller continues only after that.
     */
    public static void release(final RMLocation location) {
        Future<?> future = RMSDKUtil.submitRMSDKOperation(new Runnable() {
            public void run() { location.release(); }
        });
        try {
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
