/*
 * Wraps a non-zero native iterator handle and steps through content one item at a time: next moves
 * forward and previous moves back, each passing the stored handle to a native method. The two
 * N-chars methods build text from those items. They collapse runs of consecutive items that match
 * a pattern from NativeBridge, stop at a null or empty item, and finish with replaceAll using
 * further NativeBridge strings. Every item they read moves the native iterator, so its position
 * afterwards depends on how many items were consumed.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

import android.text.TextUtils;

import crashreport.NativeBridge;

public class RMContentIterator
{
    /**
     * Non-zero from construction until release sets it back to 0.
     */
    private long mHandle = 0;

    public RMContentIterator(long handle) throws IllegalArgumentException
    {
        if (handle == 0)
        {
            throw new IllegalArgumentException( NativeBridge.getString( 6002) );
        }

        mHandle = handle;
    }

    public RMLocation getCurrentLocation()
    {
        RMSDK_JNI.checkThread();
        return getCurrentLocationNative( mHandle );
    }

    /**
     * numOutputChars counts loop passes, and each pass appends one whole item, not one character.
     * With M standing for an item that matches the pattern, items a, M, M, b and a limit of 3 give
     * a, M, b. The iterator has already read one item past the last one appended.
     */
    public String getNextNCharsAndCollapseWhitespace( int numOutputChars )
    {
        String TAG = NativeBridge.getString( 6003);
        RMLog.d( TAG, NativeBridge.getString( 6004) );

        StringBuilder builder = new StringBuilder();
        String lastItem = next( RMContentIteratorFlags.NONE );
        String nextItem = lastItem;

        for (int i = 0; i < numOutputChars; ++i)
        {
            String pattern = NativeBridge.getString( 6005);
            // On the first pass lastItem and nextItem hold the same item, so a leading run of
            // matching items is skipped entirely. On later passes the item just appended stays,
            // and only the matching run that follows it is dropped.
            if ((lastItem != null) && lastItem.matches( pattern ))
            {
                // keep the item already taken, skip all consecutive matching items
                while ((nextItem != null) && (nextItem.matches( pattern )))
                {
                    nextItem = next( RMContentIteratorFlags.NONE );
                }
            }

            lastItem = nextItem;

            // if we still have an item after collapsing, append it
            if (TextUtils.isEmpty( lastItem ))
            {
                break;
            }
            builder.append( lastItem );
            nextItem = next( RMContentIteratorFlags.NONE );
        }

        RMLog.d( TAG, NativeBridge.getString( 6006) );

        // normalize the collected text
        return builder.toString().replaceAll( NativeBridge.getString( 6007), NativeBridge.getString( 6008) );
    }

    /**
     * Walks backwards and inserts each kept item at the front, so the result still reads in
     * document order. previousReturnedItem is null on the first pass, so the first non-empty item
     * is always kept even when it matches.
     */
    public String getPreviousNCharsAndCollapseWhitespace( int numOutputChars )
    {
        String TAG = NativeBridge.getString( 6009);
        RMLog.d( TAG, NativeBridge.getString( 6010) );

        StringBuilder builder = new StringBuilder();
        String previousItem = previous( RMContentIteratorFlags.NONE );
        String previousReturnedItem = null;

        for (int i = 0; (previousItem != null) && (i < numOutputChars); ++i)
        {
            if (previousReturnedItem != null)
            {
                String pattern = NativeBridge.getString( 6011);
                if (previousReturnedItem.matches( pattern ))
                {
                    // keep the item already inserted, skip all consecutive matching items
                    while ((previousItem != null) && (previousItem.matches( pattern )))
                    {
                        previousItem = previous( RMContentIteratorFlags.NONE );
                    }
                }
            }

            // if we still have a previous item after collapsing, insert it at the beginning
            if (!TextUtils.isEmpty( previousItem))
            {
                // we have an item to save
                previousReturnedItem = previousItem;
                builder.insert(0, previousItem);
                previousItem = previous( RMContentIteratorFlags.NONE );
            }
            else
            {
                break;
            }
        }

        RMLog.d( TAG, NativeBridge.getString( 6012) );

        // normalize the collected text
        String output = builder.toString();
        // Two replaceAll passes run in this order; the second sees the output of the first.
        output = output.replaceAll( NativeBridge.getString( 6013), NativeBridge.getString( 6014) );
        return output.replaceAll( NativeBridge.getString( 6015), NativeBridge.getString( 6016) );
    }

    /**
     * A null or empty result is treated by the N-chars methods as the end of content.
     */
    public String next( int contentFlags )
    {
        RMSDK_JNI.checkThread();
        return nextNative( mHandle, contentFlags );
    }

    public String previous( int contentFlags )
    {
        RMSDK_JNI.checkThread();
        return previousNative( mHandle, contentFlags );
    }

    /**
     * This should be called before this object is disposed.
     */
    public void release() {
        RMSDK_JNI.checkThread();
        // Only a non-zero handle is passed to native code, and it is cleared afterwards, so a
        // second release does nothing.
        if (mHandle != 0) {
            releaseNative( mHandle );
            mHandle = 0;
        }
    }

    private native String nextNative( long rcpointer, int contentFlags );

    private native String previousNative( long rcpointer, int contentFlags );

    private native RMLocation getCurrentLocationNative( long rcpointer );

    private native void releaseNative( long rcpointer );


}
