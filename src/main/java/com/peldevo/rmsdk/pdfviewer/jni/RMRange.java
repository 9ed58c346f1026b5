/*
 * Wraps a non-zero native range handle and gives its start and end as RMLocation objects, each
 * built from a handle that native code returns. The bookmark getters fetch a location's bookmark
 * once and cache it. A failure is logged and leaves the cache null, so the next call tries again.
 * release frees the native range and zeroes the handle.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

import crashreport.NativeBridge;

public class RMRange
{
    private static final String TAG = null;
    private long mHandle = 0;
    private String startBookmark = null;
    private String endBookmark = null;

    public RMRange(long handle) throws IllegalArgumentException
    {
        if (handle == 0)
        {
            throw new IllegalArgumentException( NativeBridge.getString( 928) );
        }

        mHandle = handle;
    }

    public String getEndBookmark()
    {
        if(endBookmark != null) {
            return endBookmark;
        }

        try {
            // A zero end handle from native code makes the RMLocation constructor throw; the catch
            // logs it and endBookmark stays null.
            endBookmark = getEndLocation().getBookmark();
        } catch (Exception e) {
            RMLog.d(NativeBridge.getString( 929), NativeBridge.getString( 930));
        }

        return endBookmark;
    }

    public RMLocation getEndLocation() throws Exception
    {
        // Builds a new RMLocation on every call rather than reusing one.
        return new RMLocation( getEndLocationHandle( mHandle ) );
    }

    public String getStartBookmark()
    {
        if (startBookmark != null)
        {
            return startBookmark;
        }

        try {
            startBookmark = getStartLocation().getBookmark();
        } catch (Exception e) {
            RMLog.d(NativeBridge.getString( 931), NativeBridge.getString( 932));
        }

        return startBookmark;
    }

    public RMLocation getStartLocation() throws Exception
    {
        return new RMLocation( getStartLocationHandle( mHandle ) );
    }

    /**
     * True only after getEndBookmark has obtained a non-null bookmark.
     */
    public boolean hasCachedEndBookmark()
    {
        return endBookmark != null;
    }

    public boolean hasCachedStartBookmark()
    {
        return startBookmark != null;
    }
    /**
     * This should be called before this object is disposed.
     */
    public void release() {
        RMLog.d(NativeBridge.getString( 933), NativeBridge.getString( 934));
        if(mHandle != 0) {
            releaseNative( mHandle );
        }
        // Cleared unconditionally, so a second release skips the native call.
        mHandle = 0;
    }

    private native long getEndLocationHandle( long rcpointer );

    private native long getStartLocationHandle( long rcpointer );

    private native void releaseNative( long rcpointer );

    static {
        NativeBridge.initClass(RMRange.class, 139);
    }
}
