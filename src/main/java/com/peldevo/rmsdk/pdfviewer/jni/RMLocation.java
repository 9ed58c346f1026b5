/*
 * Wraps a native location handle and caches two values, the bookmark and the page position. Each
 * is fetched from native code on first request while the handle is non-zero. compareTo orders two
 * locations through a native comparison and accepts only -1, 0 or 1. release frees the native
 * handle and zeroes it; after that the getters return whatever was cached, or the initial null and
 * -1.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

import crashreport.NativeBridge;

public class RMLocation implements Comparable< RMLocation >
{
    private static final String TAG = null;
    private long mHandle = 0;
    /**
     * -1 marks the value as not yet fetched, so a native result of exactly -1 makes every later
     * call ask native code again.
     */
    private double mPagePosition = -1f;
    /**
     * A null native result leaves the cache empty, so the next call fetches again.
     */
    private String mBookmark = null;

    static
    {
        NativeBridge.initClass(RMLocation.class, 52);
    }

    public RMLocation(long handle) throws Exception
    {
        RMLog.d( NativeBridge.getString( 5661), NativeBridge.getString( 5662) );

        if (handle == 0)
        {
            throw new Exception( NativeBridge.getString( 5663) );
        }

        mHandle = handle;
    }

    public String getBookmark()
    {
        RMLog.d( NativeBridge.getString( 5667), NativeBridge.getString( 5668) );
        if (mHandle != 0 && mBookmark == null)
        {
            RMSDK_JNI.checkThread();
            mBookmark = getBookmarkNative( mHandle );
        }

        return mBookmark;
    }

    public long getHandle()
    {
        RMLog.d( NativeBridge.getString( 5669), NativeBridge.getString( 5670) );
        return mHandle;
    }

    public double getPagePosition()
    {
        RMLog.d( NativeBridge.getString( 5671), NativeBridge.getString( 5672) );
        if (mHandle != 0 && mPagePosition == -1f)
        {
            RMSDK_JNI.checkThread();
            mPagePosition = getPagePositionNative( mHandle );
        }

        return mPagePosition;
    }

    /**
     * This should be called before this object is disposed.
     */
    public void release() {
        RMLog.d( NativeBridge.getString( 5673), NativeBridge.getString( 5674) );
        RMSDK_JNI.checkThread();

        if (mHandle != 0)
        {
            releaseNative( mHandle );
        }

        // Zeroed even when already 0, so release can be repeated without calling native code
        // twice.
        mHandle = 0;
    }

    @Override
    public int compareTo( RMLocation other ) throws RuntimeException
    {
        String TAG = NativeBridge.getString( 5664);
        RMLog.d( TAG, NativeBridge.getString( 5665) );
        // -2 survives when either handle is 0, so comparing a released location throws
        // RuntimeException. A native result outside -1 to 1, such as 2, throws the same way.
        int result = -2;

        if (mHandle != 0 && other.getHandle() != 0)
        {
            RMSDK_JNI.checkThread();
            result = compareNative( mHandle, other.getHandle() );
        }

        if(result < -1 || result > 1)
        {
            String msg = NativeBridge.getString( 5666);
            RMLog.d(TAG, msg);
            throw new RuntimeException( msg );
        }

        return result;
    }

    private native int compareNative( long rcpointer, long otherPointer );

    private native String getBookmarkNative( long rcpointer );

    private native double getPagePositionNative( long rcpointer );

    private native void releaseNative( long rcpointer );
}
