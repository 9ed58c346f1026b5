/*
 * Forwards each call unchanged to the matching android.util.Log method and returns its result, the
 * number of bytes written. The static block runs NativeBridge.initClass when the class is first
 * used, so it completes before the first log call goes through.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

import android.util.Log;

import crashreport.NativeBridge;

/**
 * Thin wrapper around the android.util.Log functions.
 */
public class RMLog {
    public static final boolean DEBUGGING_BUILD = false;
    public static final boolean VERBOSE_DEBUGGING = false;
    public static final String DL_READER_TAG = null;

    static {
        NativeBridge.initClass(RMLog.class, 113);
    }

    public static int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int v(String tag, String msg) {
        return Log.v(tag, msg);
    }

    public static int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    /**
     * The overloads that take a Throwable pass it on, and Log appends its stack trace to the
     * message.
     */
    public static int d(String tag, String msg, Throwable throwable) {
        return Log.d(tag, msg, throwable);
    }

    public static int e(String tag, String msg, Throwable throwable) {
        return Log.e(tag, msg, throwable);
    }

    public static int i(String tag, String msg, Throwable throwable) {
        return Log.i(tag, msg, throwable);
    }

    public static int v(String tag, String msg, Throwable throwable) {
        return Log.v(tag, msg, throwable);
    }

    public static int w(String tag, String msg, Throwable throwable) {
        return Log.w(tag, msg, throwable);
    }

    /**
     * Logs only the throwable at warning level, with no message text.
     */
    public static int w(String tag, Throwable throwable) {
        return Log.w(tag, throwable);
    }
}
