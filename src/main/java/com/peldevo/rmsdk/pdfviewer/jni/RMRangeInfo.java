package com.peldevo.rmsdk.pdfviewer.jni;

import android.graphics.RectF;

import crashreport.NativeBridge;

/**
 * Wraps native box geometry for a range; a zero handle is refused at construction.
 */
public class RMRangeInfo
{
    private long mHandle = 0;

    public RMRangeInfo(long handle) throws IllegalArgumentException
    {
        if (handle == 0)
        {
            throw new IllegalArgumentException( NativeBridge.getString( 5814) );
        }

        mHandle = handle;
    }

    /**
     * Returns null, and getBoxCount returns 0, only when the handle is zero; index bounds are left
     * to native code.
     */
    public RectF getBox( int index, boolean startAtMidpoint )
    {
        if (mHandle != 0)
        {
            return (RectF)getBoxNative( mHandle, index, startAtMidpoint );
        }

        return null;
    }

    public int getBoxCount()
    {
        if (mHandle != 0)
        {
            return getBoxCountNative( mHandle );
        }

        return 0;
    }

    /**
     * This should be called before this object is disposed.
     *
     */
    public void release()
    {
        // The handle is cleared, so calling release again does not pass it to native
        // code.
        if (mHandle != 0)
        {
            releaseNative( mHandle );
            mHandle = 0;
        }
    }

    private native int getBoxCountNative( long rcpointer );

    private native Object getBoxNative( long rcpointer, int index, boolean startAtMidpoint );

    private native void releaseNative( long rcpointer );
}
