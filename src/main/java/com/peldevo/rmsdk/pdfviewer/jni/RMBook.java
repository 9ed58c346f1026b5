package com.peldevo.rmsdk.pdfviewer.jni;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.peldevo.rmsdk.pdfviewer.R;

import crashreport.NativeBridge;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Wraps a native book document for loading, navigation and rendering.
 * 
 * Typical use of an RMBook:
 *  - Create and register callbacks
 *  - Call {@link #load()}
 *  - After {@link #isLoaded()} returns true, call {@link #createRenderer()} to create a renderer.
 *  - Call {@link #setRendererViewport(double, double)} to set the rendering area
 */
public class RMBook {

    private static final String TAG = null;

    public static final String USE_STREAM = null;

    static { NativeBridge.registerClass(RMBook.class, 50); }

    public static enum PagingMode {
        /**
         * These ints are passed to native code as the paging mode, so each value must stay matched
         * to its native counterpart.
         */
        HARD_PAGES(0),
        HARD_PAGES_2UP(1), // Show two pages at a time
        FLOW_PAGES(2),
        SCROLL_PAGES(3),
        SCROLL(4);

        private final int value;

        private PagingMode(int value) {
            this.value = value;
        }
    };

    public interface Callbacks {
        /**
         * This callback is invoked when an RMBook has finished loading.
         */
        void onLoadFinished(boolean successful, Vector<String> errorMessages, final Vector<String> javaErrorMessages);

        void onPasswordRequested();
    }

    public static enum RMMimeTypes {

        PDF {
            public String toString() { return "application/pdf"; }
        },

        EPUB {
            public String toString() { return "application/epub+zip"; }
        },

        ACSM {
            public String toString() { return "application/vnd.adobe.adept+xml"; }
        },
       
        ACSMNOXML {
            public String toString() { return "application/vnd.adobe.adept"; }
        },

        NONE {
            public String toString() { return ""; }
        }
    }
    
    public static enum CSSMediaType {
        SCREEN{
            public String toString() { return "screen"; }
        },
        ALL {
            public String toString() { return "all"; }
        },
        BRAILLE {
            public String toString() { return "braille"; }
        },
        EMBOSSED {
            public String toString() { return "embossed"; }
        },
        HANDHELD {
            public String toString() { return "handheld"; }
        },
        PRINT {
            public String toString() { return "print"; }
        },
        PROJECTION {
            public String toString() { return "projection"; }
        },
        SPEECH {
            public String toString() { return "speech"; }
        },
        TTY {
            public String toString() { return "tty"; }
        },
        TV {
            public String toString() { return "tv"; }
        }
    }
    
    public enum PageProgressionDirection {

        /**
         * These ints are compared with the value returned by getPageProgressionDirectionNative.
         */
        LEFT_TO_RIGHT(1),
        RIGHT_TO_LEFT(2);

        private final int value;
        private PageProgressionDirection(int _v) { value = _v; }
        public int getValue() { return value; }
    };
    
    private int mNumPages;
    private boolean mLoaded = false; // Whether or not this RMBook has successfully been loaded
    private boolean mHasRenderer = false; // True if this RMDocument has a Renderer
    private boolean mPasswordProtected = false;
    private boolean mSearchAllowed = false;
    private String mTitle = null;
    private String mCreator = null;
    private String mPublisher = null;
    private String mFormat = null;
    private String mLanguage = null;
    private String mDescription = null;
    private String mIdentifier = null;
    private PageProgressionDirection mPageDirection = PageProgressionDirection.LEFT_TO_RIGHT;
    private Vector<String> mDocumentProcessErrors = null;
    
    private Callbacks mCallbacks = null;
    
    private RMTocItem mTocRoot = null;
    
    private InputStream mPDFInputStream = null; // Set only when this RMBook is a PDF loaded with InputStream

    private long mNativeHandle = 0L; // Handle to the native book

    /**
     * After adding the callbacks implementation, call {@link #load()}
     */
    public RMBook() {}
    
    /**
     * Processing for after the loading of this RMBook has finished.
     * 
     * @param successful true if the RMBook has been loaded successfully, false otherwise
     * @param errorMessages a string containing any error messages, or null if none occurred
     */
    private void loadingFinished(boolean successful, Vector<String> errorMessages) {
        // Errors gathered during this load are handed to the callback, and the field gets a fresh
        // empty list so later errors start over.
        this.mLoaded = successful;
        Vector<String> locJEMs = mDocumentProcessErrors;
        
        mDocumentProcessErrors = new Vector<String>();
        
        if(this.mCallbacks != null) {
            // Success is reported only when native loading succeeded and both error lists are null
            // or empty. One recorded error is enough to report false even when successful is true.
            boolean errorFree = successful && ((errorMessages == null) || (errorMessages.isEmpty())) &&
            		((locJEMs == null) || (locJEMs.isEmpty())) ? true : false;
            this.mCallbacks.onLoadFinished(errorFree, errorMessages, locJEMs);
        }
    }

    private void requestPassword() {
        if(this.mCallbacks != null) {
            this.mCallbacks.onPasswordRequested();
        }
    }
    
    /**
     * Only 1 and 2 are taken at face value; any other value falls back to the language, so the
     * metadata must already be read for that fallback to see it. With no language set, the
     * direction is LEFT_TO_RIGHT.
     */
    private void setPageDirection(int direction) {
        if (direction == PageProgressionDirection.RIGHT_TO_LEFT.getValue()) {
            mPageDirection = PageProgressionDirection.RIGHT_TO_LEFT;
        } else if (direction == PageProgressionDirection.LEFT_TO_RIGHT.getValue()) {
            mPageDirection = PageProgressionDirection.LEFT_TO_RIGHT;
        }else {
            // For any other case, retrieve language and use it to determine the direction
            if (getLanguage() != null && (getLanguage().contentEquals(NativeBridge.getString(1716)) || getLanguage().contentEquals(NativeBridge.getString(1717)))) {
                mPageDirection = PageProgressionDirection.RIGHT_TO_LEFT;
            } else {
                mPageDirection = PageProgressionDirection.LEFT_TO_RIGHT;
            }
        }
    }
    
    /**
     * Closes this RMBook, destroying the underlying native RMD_Renderer and RMD_Book.
     * After {@link #close()} is called, reload the RMBook with {@link #load()} before
     * reusing this RMBook.
     */
    public void close() {
        // This also closes a handle whose load failed. The handle is zeroed afterwards, so a
        // second call does nothing.
        if(this.mLoaded || mNativeHandle != 0) {
            RMSDK_JNI.checkThread();
            this.closeNative(this.mNativeHandle);
            this.mNativeHandle = 0;
            this.mLoaded = false;
            this.mHasRenderer = false;
        }
    }
    
    /**
     * Compares two bookmarks to determine their order in the book.
     * 
     *                Return Value  Attribute
     *       bookmark1  less than bookmark2    bookmark1 is earlier in the book
     *       bookmark1 equal to bookmark2      bookmark1 is equal to bookmark2
     *       bookmark1 greater than bookmark2  bookmark1 is later in the book
     *                                              
     * @param bookmark1 the first bookmark to compare
     * @param bookmark2 the second bookmark to compare
     * @return less than 0 if first bookmark is earlier than second, 0 if they are equal, 
     * greater than 0 if first bookmark is later in the book than second
     */
    public int compareLocations(String bookmark1, String bookmark2) {
        RMSDK_JNI.checkThread();
        return this.compareLocationsNative(this.mNativeHandle, bookmark1, bookmark2);
    }
    
    private native int compareLocationsNative(long nativeHandle, String bookmark1, String bookmark2);

    /**
     * Converts a string to one of the RMMimeTypes enum values
     * 
     * @param s the string to convert
     * @return one of the RMMimeTypes values that matches s
     */
    public RMMimeTypes convertStringToMimeType(String s) {
        // s must not be null. A string that matches nothing gives NONE, and ACSMNOXML is never
        // returned from here.
        RMMimeTypes ret_type = RMMimeTypes.NONE;
        
        if(s.equalsIgnoreCase(NativeBridge.getString(1718))) {
            ret_type = RMMimeTypes.PDF;
        }
        else if(s.equalsIgnoreCase(NativeBridge.getString(1719))) {
            ret_type = RMMimeTypes.EPUB;
        }
        else if(s.equalsIgnoreCase(NativeBridge.getString(1720))) {
            ret_type = RMMimeTypes.ACSM;
        }
        else if(s.equals(NativeBridge.getString(1721))) {
            ret_type = RMMimeTypes.NONE;
        }
        
        return ret_type;
    }
    
    /**
     * Creates the RMDRenderer for this RMBook. This allows the RMBook to draw. 
     * 
     * @return true if this RMBook now has an RMDRenderer (including if it already did), false otherwise
     */
    public boolean createRenderer() {
        // When the book is not loaded this does nothing and returns false. Once a renderer exists,
        // later calls return true without calling native code again.
        if(this.mLoaded && !this.mHasRenderer) {
            RMSDK_JNI.checkThread();
            this.mHasRenderer = this.createRendererNative(this.mNativeHandle);
        }

        return this.mHasRenderer;
    }
    
    private native boolean createRendererNative(long nativeHandle);
    
    /**
     * Destroys the RMDRenderer for this RMBook, freeing any internal memory allocated to it.
     * 
     * @return true if this RMBook still has an RMDRenderer, false otherwise
     */
    public boolean destroyRenderer() {
        if(this.mLoaded && this.mHasRenderer) {
            RMSDK_JNI.checkThread();
            // A true result from native code means the renderer is gone, so the flag is cleared.
            // On false the flag stays set.
            this.mHasRenderer = this.destroyRendererNative(this.mNativeHandle) ? false : true;
        }

        return this.mHasRenderer;
    }
    
    private native boolean destroyRendererNative(long nativeHandle);

    /**
     * Draws this RMBook on an Android Bitmap after clearing it to white.
     * 
     * @param rendering_surface the RMSurface on which to draw.
     * @return the result of the native draw call
     */
    public boolean draw(RMSurface rendering_surface) {

        Bitmap bmp = rendering_surface.getBitmap();
        // The bitmap is cleared first so any area the native draw leaves unpainted shows white and
        // not the previous frame.
        bmp.eraseColor(Color.WHITE);
        RMSDK_JNI.checkThread();
        return this.drawNative(this.mNativeHandle, rendering_surface);

    }
    
    private native boolean drawNative(long nativeHandle, RMSurface surface);

    /**
     * Releases the table of contents root and closes this RMBook by calling {@link #close()}.
     * 
     * @exception Throwable if there is an error in this method
     */
    @Override
    protected void finalize() throws Throwable {
        // The table-of-contents root is released before the native book is closed.
        if (mTocRoot != null) {
            mTocRoot.release();;
        }
        this.close();
    }

    /**
     * Returns the location of the beginning of this RMBook as a bookmark.
     * 
     * @return the bookmark string, or null if an error occurred
     */
    public String getBeginningLocation() {
        RMLocation loc = null;
        try {
            RMSDK_JNI.checkThread();
            loc = new RMLocation(this.getBeginningLocationNative(this.mNativeHandle));
            return loc.getBookmark();
        } catch (Exception e) {
            RMLog.d(NativeBridge.getString(1722), NativeBridge.getString(1723));
        } finally {
           if (loc != null) loc.release(); // Release even if exception was thrown
        }
        return null;
    }
    
    /**
     * Gets the JNI handle to the internal RMD_Location at the beginning of the book
     * 
     * @return the pointer (JNI handle) to the RMD_Location at the beginning of the book
     */
    private native long getBeginningLocationNative(long nativeHandle);
    
    /**
     * Returns an RMContentIterator to iterate content in this RMBook.
     * 
     * @param rmLoc the RMLocation to start iterating from
     * @return an RMContentIterator which can be used to iterate over this RMBook's content
     */
    public RMContentIterator getContentIterator(RMLocation rmLoc) {
        RMSDK_JNI.checkThread();
        return this.getContentIteratorNative(this.mNativeHandle, rmLoc.getHandle());
    }
    
    public native RMContentIterator getContentIteratorNative(long nativeHandle, long rmrangeHandle);
    
    /**
     * Returns the creator's name
     * 
     * @return creator's name
     */
    public String getCreator() {
        return this.mCreator;
    }

    /**
     * Returns the location on the current page as a bookmark string.
     * 
     * @return a bookmark string representing the current location, or null if an error occurred
     */
    public String getCurrentLocation() {
        RMLocation loc = null;
        String s = null;
        RMLog.d(NativeBridge.getString(1724), NativeBridge.getString(1725));
        try {
            RMSDK_JNI.checkThread();
            loc = new RMLocation(this.getCurrentLocationNative(this.mNativeHandle));
            s = loc.getBookmark();
        } catch (Exception e) {
            RMLog.d(NativeBridge.getString(1724), NativeBridge.getString(1726));
        } finally {
            if (loc != null) loc.release(); // Release even if exception was thrown
        }
        RMLog.d(NativeBridge.getString(1724), NativeBridge.getString(1727) + s);
        return s;
    }
    
    private native long getCurrentLocationNative(long nativeHandle);

    /**
     * Gets the number of the current page
     * @return the number of the current page
     */
    public int getCurrentPageNumber() {
        RMSDK_JNI.checkThread();
        // The double from native code is truncated toward zero, so 3.7 becomes page 3.
        return (int) this.getCurrentPageNumberNative(this.mNativeHandle);
    }

    /**
     * Gets the current page number from native code.
     * @return the current page number
     */
    private native double getCurrentPageNumberNative(long nativeHandle);
    
    /**
     * Returns this RMBooks description
     * 
     * @return the description of this RMBook
     */
    public String getDescription() {
        return this.mDescription;
    }
    
    /**
     * Gets the DPI at which this RMBook is being rendered
     * @return the DPI
     */
    public float getDpi() { return this.mDpi; }
    private float mDpi;
    
    /**
     * Returns the location of the last page as a bookmark string.
     * 
     * @return a bookmark string representing the last page, or null if an error occurred
     */
    public String getEndLocation() {
        RMLocation loc = null;
        try {
            RMSDK_JNI.checkThread();
            loc = new RMLocation(this.getEndLocationNative(this.mNativeHandle));
            if (loc != null) {
                return loc.getBookmark();
            }
        } catch (Exception e) {
            RMLog.d(NativeBridge.getString(1728), NativeBridge.getString(1729));
        } finally {
            if (loc != null) loc.release(); // Release even if exception was thrown            
        }
        return null;
    }
    
    /**
     * Gets the JNI handle to the internal RMD_Location at the end of the book
     * 
     * @return the pointer (JNI handle) to the RMD_Location at the end of the book
     */
    private native long getEndLocationNative(long nativeHandle);

    /**
     * Returns the location at the end of the current screen as a bookmark string.
     * Falls back to the end of the book if that location cannot be obtained.
     * 
     * @return a bookmark string representing the end of the current screen
     */
    public String getEndOfCurrentScreen() {
        RMLocation startLoc = null;
        RMLocation endLoc = null;
        String s = null;
        RMLog.d(NativeBridge.getString(1730), NativeBridge.getString(1731));
        try {
            RMSDK_JNI.checkThread();
            startLoc = new RMLocation(this.getEndOfCurrentScreenNative(this.mNativeHandle));
            s = startLoc.getBookmark();
        } catch (Exception e) {
            RMLog.d(NativeBridge.getString(1730), NativeBridge.getString(1732));
            // Fall back to the end of the book
            try {
                RMSDK_JNI.checkThread();
                endLoc = new RMLocation(this.getEndLocationNative(this.mNativeHandle));
                s = endLoc.getBookmark();
            } catch (Exception f) {
                RMLog.w(NativeBridge.getString(1730), NativeBridge.getString(1733));
            }
        } finally {
             // Only the most recently obtained location is released
             if (endLoc != null) endLoc.release();
             else if (startLoc != null) startLoc.release();
        }
        RMLog.d(NativeBridge.getString(1730), NativeBridge.getString(1734) + s);
        return s;
    }
    
    private native long getEndOfCurrentScreenNative(long nativeHandle);

    /**
     * Gets the font size of the document in points
     * @return the font size as a number of points
     */
    public double getFontSize() { 
        RMSDK_JNI.checkThread();
        return this.getFontSizeNative(this.mNativeHandle); 
    }
    /**
     * Gets the current font size from native code.
     *
     * @return the font size, as a double
     */
    private native double getFontSizeNative(long nativeHandle);

    /**
     * Returns the book format
     * 
     * @return the book format of this RMBook
     */
    public String getFormat() { return this.mFormat; }

    /**
     * Returns the ePUB universal ID
     * 
     * @return the universal ID of this RMBook
     */
    public String getIdentifier() { return this.mIdentifier; }

    /**
     * Returns the book's language
     * 
     * @return the language of this RMBook
     */
    public String getLanguage() { return this.mLanguage; }

    /**
     * Converts a bookmark string into an RMLocation object.
     *
     * @param bookStr the bookmark string
     * @return an RMLocation wrapping the native location
     * @throws Exception 
     */
    public RMLocation getLocationFromBookmark(String bookStr) throws Exception {
        RMSDK_JNI.checkThread();
        try {
            return new RMLocation(this.getLocationFromBookmarkNative(this.mNativeHandle, bookStr));
        } catch (Exception e) {
            // The exception is rethrown unchanged, so callers see the native failure as it
            // happened.
            throw(e);
        }
    }
    
    /**
     * Converts a bookmark string to a native location.
     * 
     * @param bookmark the bookmark to get a location for
     * @return a long representing the pointer to the native location for the given bookmark
     */
    private native long getLocationFromBookmarkNative(long nativeHandle, String bookmark);

    /**
     * Reads the RMBook's metadata from native code into this RMBook
     */
    public void getMetadata() {
        // Native code gives title, creator, publisher, format, language, description and
        // identifier in that order. Null or empty results leave the fields as they were.
        String[] metadata = this.getBookInfo(this.mNativeHandle);

        if(metadata != null && metadata.length > 0) {
       	 this.setTitle(metadata[0]);
       	 this.setCreator(metadata[1]);
       	 this.setPublisher(metadata[2]);
       	 this.setFormat(metadata[3]);
       	 this.setLanguage(metadata[4]);
       	 this.setDescription(metadata[5]);
       	 this.setIdentifier(metadata[6]);
        }

    }
    
    /**
     * Gets the book information (title, creator, publisher, format, language, description, identifier)
     * from native code.
     *
     * @return an array of strings containing the book information
     */
    public native String[] getBookInfo(long nativeHandle);
    
    public RMLicenseMetadata[] getMetadataForLicenses() {
    	return this.getMetadataForLicensesNative(this.mNativeHandle);
    }
    
    private native RMLicenseMetadata[] getMetadataForLicensesNative(long nativeHandle);
    
    /**
     * Returns the MIME type of this RMBook
     * 
     * @return the MIME type of this RMBook
     */
    public RMMimeTypes getMimeType() { return this.mMimeType; }
    private RMMimeTypes mMimeType;
    
    /**
     * Returns the size of the pages in the RMBook, without scaling.
     *
     * @return the RectF containing the rectangle
     */
    public RectF getNaturalSize() {
        RMSDK_JNI.checkThread();
        float[] navigationArray = this.getNaturalSizeNative(this.mNativeHandle);
        // The native array is ordered left, right, top, bottom, but RectF takes left, top, right,
        // bottom. For example, {0, 612, 0, 792} becomes RectF(0, 0, 612, 792).
        RectF rect = new RectF(navigationArray[0], navigationArray[2],
                navigationArray[1], navigationArray[3]);
        return rect;
    }
    
    private native float[] getNaturalSizeNative(long nativeHandle);

    /**
     * Retrieves the present matrix used for navigation
     * 
     * @return A matrix object representing the current navigation matrix
     */
    public Matrix getNavigationMatrix() {
        RMSDK_JNI.checkThread();
        Matrix navMatrix = new Matrix();
        float[] navigationArray = this.getNavigationMatrixNative(this.mNativeHandle);
        float[] valueArray = new float[9];
        // Native code gives a 6-value affine transform in the order a, b, c, d, tx, ty. It is
        // spread into Android's 3x3 layout with an identity perspective row.
        if(navigationArray != null && navigationArray.length == 6){
	        valueArray[Matrix.MSCALE_X] = navigationArray[0];
	        valueArray[Matrix.MSKEW_Y] = navigationArray[1];
	        valueArray[Matrix.MSKEW_X] = navigationArray[2];
	        valueArray[Matrix.MSCALE_Y] = navigationArray[3];
	        valueArray[Matrix.MTRANS_X] = navigationArray[4];
	        valueArray[Matrix.MTRANS_Y] = navigationArray[5];
	        valueArray[Matrix.MPERSP_0] = 0;
	        valueArray[Matrix.MPERSP_1] = 0;
	        valueArray[Matrix.MPERSP_2] = 1;

	        navMatrix.setValues(valueArray);
        }else{
        	// With a missing or wrongly sized array, an identity matrix is returned.
        	Log.w(NativeBridge.getString(1736), NativeBridge.getString(1737));
        }
        
        return navMatrix;
    }
    
    /**
     * Gets the navigation matrix for the RMBook.
     *
     * @return the float[] of the navigation matrix
     */
    private native float[] getNavigationMatrixNative(long nativeHandle);
    
    /**
     * Returns a byte array containing the contents of the PDF, or null if no PDF InputStream was provided
     * 
     * @return a byte array containing the bytes of the PDF or null if no PDF InputStream was provided
     */
    public byte[] getPDFByteArray() {
        if(this.mPDFInputStream == null) {
            RMLog.e(NativeBridge.getString(1738), NativeBridge.getString(1739));
            return null;
        }
        // The stream is read from its current position, so what comes back depends on how much was
        // already read.
        byte[] data = RMSDK_JNI.streamToBytes(this.mPDFInputStream);
        RMLog.d(NativeBridge.getString(1738), NativeBridge.getString(1740) + Integer.toString(data.length) + NativeBridge.getString(1741));
        return data;
    }
    
    /**
     * Returns the number of pages in the RMBook
     * 
     * @return the number of pages in the RMBook
     */
    public int getPageCount() {
        RMSDK_JNI.checkThread();
        return (int) this.getPageCountNative(this.mNativeHandle);
    }

    /**
     * Gets the total page count for the book from native code.
     * @return the total page count
     */
    private native double getPageCountNative(long nativeHandle);
    
    /**
     * Returns the overall page progression direction
     * @return the PageProgressionDirection for this book
     */
    public PageProgressionDirection getPageDirection() {
    	return mPageDirection;
    }
    
    /**
     * Returns an array of RMLinkInfo's for each link on the current page
     *
     * @return the array of links
     */
    public RMLinkInfo[] getPageLinks() {
        ArrayList<RMLinkInfo> linkList = new ArrayList<RMLinkInfo>();
        int i = 0;
        // Indexes are probed from 0 until native code returns null, so a gap ends the scan.
        // Internal links come first in the result, then external links.
        RMLinkInfo currentLink = this.getInternalLinkNative(this.mNativeHandle, i);
        while(currentLink != null){
            linkList.add(currentLink);
            i++;
            currentLink = this.getInternalLinkNative(this.mNativeHandle, i);
        }
        i = 0;
        currentLink = this.getExternalLinkNative(this.mNativeHandle, i);
        while(currentLink != null){
            linkList.add(currentLink);
            i++;
            currentLink = this.getExternalLinkNative(this.mNativeHandle, i);
            
        }
        // With no links this is an empty array, never null.
        RMLinkInfo[] links = new RMLinkInfo[linkList.size()];
        if(linkList.size() != 0){
            linkList.toArray(links);
        }
        return links;
    }

    /**
     * Gets the internal links from the JNI layer.
     *
     * @return     An array of RMLinkInfo's that represents the internal links on the current page.
     */
    @Deprecated
    private native RMLinkInfo[] getInternalLinksNative(long nativeHandle);
    private native RMLinkInfo getInternalLinkNative(long nativeHandle, int index);

    /**
     * Gets the external links from the JNI layer.
     *
     * @return     An array of RMLinkInfo's that represents the external links on the current page.
     */
    @Deprecated
    private native RMLinkInfo[] getExternalLinksNative(long nativeHandle);
    private native RMLinkInfo getExternalLinkNative(long nativeHandle, int index);
    
    /**
     * Gets the current page mode of the book.
     * @return the current PagingMode
     */
    public PagingMode getPageMode() {
        return this.mPageMode;
    }
    private PagingMode mPageMode;
    
    /**
     * Gets any errors that may have resulted while processing this RMBook.
     * 
     * @return the errors
     */
    public Vector<String> getProcessErrorMessages() {
        return this.mDocumentProcessErrors;
    }
    
    /**
     * Returns the publisher's name
     * 
     * @return the publisher's name
     */
    public String getPublisher() {
        return this.mPublisher;
    }

    /**
     * Returns the range information for a given content range.
     *
     * @param rmRangeStart RMLocation object for beginning of range
     * @param rmRangeEnd RMLocation object for end of range
     * @return RMRangeInfo object
     */
    public RMRangeInfo getRangeInfo(RMLocation rmRangeStart, RMLocation rmRangeEnd) {
        RMSDK_JNI.checkThread();
        return new RMRangeInfo(this.getRangeInfoNative(this.mNativeHandle, rmRangeStart.getHandle(), rmRangeEnd.getHandle()));
    }

    /**
     * Gets the native range information between two locations.
     *
     * @param rangeStart The native pointer to the start location.
     * @param rangeEnd The native pointer to the end location.
     * @return The native handle of the range information.
     */
    private native long getRangeInfoNative(long nativeHandle, long rangeStart, long rangeEnd);
        
    /**
     * Returns the root of the table of contents.
     *
     * @return the root of the table of contents, or null if one could not be obtained
     */
    public RMTocItem getRootOfToc() {
        // The root is cached after the first fetch. A failed fetch leaves it null, so the next
        // call tries again.
        if(this.mTocRoot == null) {
            try {
                RMSDK_JNI.checkThread();
                this.mTocRoot = this.getRootTocItemNative(this.mNativeHandle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.mTocRoot;
    }

    /**
     * Fetches the root of the table of contents
     *
     * @param nativeHandle a long that is a pointer to the current RMD_Book
     * @return the RMTocItem pointing to the root table of contents item
     */
    private native RMTocItem getRootTocItemNative(long nativeHandle);
    
    /**
     * Returns the start of the current screen as a bookmark string. 
     * Falls back to the beginning of the book if that location cannot be obtained.
     * 
     * @return a bookmark string representing the start of the current screen
     */
    public String getStartOfCurrentScreen() {
        RMLocation startLoc = null;
        RMLocation endLoc = null;
        String s = null;
        RMLog.d(NativeBridge.getString(1742), NativeBridge.getString(1743));
        try {
            RMSDK_JNI.checkThread();
            startLoc = new RMLocation(this.getStartOfCurrentScreenNative(this.mNativeHandle));
            s = startLoc.getBookmark();
        } catch (Exception e) {
            // Fall back to the beginning of the book
            RMLog.d(NativeBridge.getString(1742), NativeBridge.getString(1744));
            try {
                RMSDK_JNI.checkThread();
                endLoc = new RMLocation(this.getBeginningLocationNative(this.mNativeHandle));
                s = endLoc.getBookmark();
            } catch (Exception f) {
                RMLog.w(NativeBridge.getString(1742), NativeBridge.getString(1745));
            }
        } finally {
             // Only the most recently obtained location is released
             if (endLoc != null) endLoc.release();
             else if (startLoc != null) startLoc.release();
        }
        RMLog.d(NativeBridge.getString(1742), NativeBridge.getString(1746) + s);
        return s;
    }
    
    /**
     * Gets the JNI handle to the internal RMD_Location at the start of the current screen
     * 
     * @return the pointer (JNI handle) to the RMD_Location at the start of the current screen
     */
    private native long getStartOfCurrentScreenNative(long nativeHandle);
    
    /**
     * Returns the text between the start and end locations
     */
    public String getTextAtLocation(String locStart, String locEnd) {
        // A null or empty bookmark returns early without calling native code.
        if(TextUtils.isEmpty(locStart) || TextUtils.isEmpty(locEnd)){
        	return NativeBridge.getString(1747);
        }
    	
        RMSDK_JNI.checkThread();
        String text = this.getTextAtLocationNative(this.mNativeHandle, locStart, locEnd);
        return text;
    }

    /**
     * Gets text between a start and end point.
     * 
     * @param bmkStart the bookmark of the starting position
     * @param bmkEnd the bookmark of the final position
     * @return the running text between two points
     */
    private native String getTextAtLocationNative(long nativeHandle, String bmkStart, String bmkEnd);
    
    /**
     * Returns this RMBooks title
     * 
     * @return the RMBooks title
     */
    public String getTitle() {
        return this.mTitle;
    }
    
    /**
     * Find the start and end locations of the word that contains the point specified
     *
     * @param ptx Point coordinate from left
     * @param pty Point coordinate from top
     * @param page_index The page to find the word in
     * @param locations A 4-length array in which to store the returned locations
     * @param xpoints A 4-length array in which to store the returned x coordinates
     * @param ypoints A 4-length array in which to store the returned y coordinates
     * @return whether any data was returned
     */
    public boolean getWordBoundary(double ptx, double pty, int page_index, long[] locations, 
            double[] xpoints, double[] ypoints, int dir, boolean b) {
        // locations, xpoints and ypoints must each have at least 4 elements, because native code
        // writes one entry per word corner.
        RMSDK_JNI.checkThread();
        return this.getWordBoundaryNative(this.mNativeHandle, ptx, pty, page_index, locations, xpoints, ypoints, dir, b);
    }
    
    /**
     * Gets the boundary points surrounding a word.
     * The location handles will be stored in the locations[] array.
     * The x coordinates of the word corners are stored in the xvalues [] array.
     * The y coordinates of the word corners are stored in the yvalues [] array.
     * You must initialize these arrays to 4 items.
     *
     * @param pt_x          The x coordinate of the point to extract a word boundary for.
     * @param pt_y          The y coordinate of the point to extract a word boundary for.
     * @param page          The page to use.
     * @param locations     A location for the location handles to be stored in.
     * @param xvalues       A location for the x coordinates of the word corners to be stored in.
     * @param yvalues       A location for the y coordinates of the word corners to be stored in.
     * @return              True if we could get the word boundary, false if not.
     */
    private native boolean getWordBoundaryNative(long nativeHandle, double pt_x, double pt_y, int page, long[] locations,
            double[] xvalues, double[] yvalues, int vc, boolean d2);
    
    /**
     * Returns the paragraph bookmark located at the specified point on the page
     * given its page coordinates.
     * 
     * @param ptx Point coordinate from left in page coordinates
     * @param pty Point coordinate from top in page coordinates
     * @param page_index The page to find the word in
     * @return the bookmark string at the point, or null if an error occurred
     */
    public String hitTest(double ptx, double pty, int page_index) {
        RMLocation loc = null;
        String s = null;
        RMLog.d(NativeBridge.getString(1748), NativeBridge.getString(1749));
        try {
            RMSDK_JNI.checkThread();
            loc = new RMLocation(this.hitTestNative(this.mNativeHandle, ptx, pty, page_index));
            s = loc.getBookmark();
        } catch (Exception e) {
            RMLog.d(NativeBridge.getString(1748), NativeBridge.getString(1750));
        } finally {
            if (loc != null) loc.release(); // Release even if exception was thrown
        }
        return s;
    }
    
    /**
     * Gets the location at a point on a page.
     *
     * @param pt_x The x position of the hit test.
     * @param pt_y The y position of the hit test.
     * @param page The page to get the hit test from.
     * @return     A JNI handle to a RMD_Location that represents the paragraph hit test.
     */
    private native long hitTestNative(long nativeHandle, double pt_x, double pt_y, int page);

    
    /**
     * Checks if this RMBook's mime type is PDF and it has the reflowable mode activated.
     * 
     * @return true if the mime type is PDF and the page mode is FLOW_PAGES, false otherwise
     */
    public boolean inReflowedPDFMode() {
        // The MIME type is compared with ==, so a null type gives false here.
        return ((this.getMimeType() == RMMimeTypes.PDF) && (this.getPageMode() == PagingMode.FLOW_PAGES));
    }

    /**
     * Checks if this RMBook's mime type is PDF and it has not set the reflowable mode.
     * 
     * @return true if the mime type is PDF and the page mode is not FLOW_PAGES, false otherwise
     */
    public boolean inStandardPDFMode() {
        return (this.getMimeType() == RMMimeTypes.PDF) && (this.getPageMode() != PagingMode.FLOW_PAGES);
    }
    
    public void initializePageProgressionDirection() {
        RMSDK_JNI.checkThread();
        // Call this after getMetadata so the language fallback can see the book's language.
        setPageDirection(this.getPageProgressionDirectionNative(this.mNativeHandle));
    }
    
    private native int getPageProgressionDirectionNative(long nativeHandle);
    
    /**
     * Checks if the current viewing position is the first screen.
     * 
     * @return true if the current screen is the first screen, false otherwise
     */
    public boolean isFirstScreen() {
        RMSDK_JNI.checkThread();
        return this.isFirstScreenNative(this.mNativeHandle);
    }

    /**
     * Tells whether or not the screen is at the beginning of the document.
     * @return true if the screen is at the beginning of the document
     */
    private native boolean isFirstScreenNative(long nativeHandle);

    public boolean isLastScreen() {
        RMSDK_JNI.checkThread();
        return this.isLastScreenNative(this.mNativeHandle);
    }

    /**
     * Tells whether or not the screen is at the end of the document.
     * @return true if the screen is at the end of the document
     */
    private native boolean isLastScreenNative(long nativeHandle);
    
    public boolean isLoaded() {
        return this.mLoaded;
    }
    
    public boolean isPasswordProtected() {
        return this.mPasswordProtected;
    }
    
    public boolean isReadyForRendering() { return this.mHasRenderer; }
    
    
    /**
     * Tells whether search is allowed for this RMBook.
     *
     * @return whether search is allowed or not
     */
    public boolean isSearchAllowed() {
        return this.mSearchAllowed;
    }
    
    /**
     * Jumps to the page containing the specified RMBook location.
     * 
     * @param location_bookmark a bookmark denoting the place to jump to
     */
    public void jumpToLocation(String location_bookmark) {
        // A null or empty bookmark is ignored.
        if(location_bookmark != null && location_bookmark.length() != 0) {
            RMSDK_JNI.checkThread();
            this.jumpToLocationNative(this.mNativeHandle, location_bookmark);
        }
    }

    /**
     * Jumps to the page represented by the passed index.
     *
     * @param  newpage_index the index of a page in the document.
     */
    public void jumpToPage(final int newpage_index) {
        RMSDK_JNI.checkThread();
        // The int index is widened to the double that the native method takes.
        this.jumpToPageNative(this.mNativeHandle, newpage_index);
    }

    /**
     * Loads the document for viewing.
     */
    public void load() {
        // Calling this on a book that is already loaded does nothing.
        if(! this.mLoaded) {
            RMSDK_JNI.checkThread();
            this.loadNative(this.mNativeHandle);
        }
    }
    
    /**
     * Turns to the next screen.
     * 
     * @return false if it cannot turn to the next page, true otherwise
     */
    public boolean nextScreen() {
        RMSDK_JNI.checkThread();
        return this.nextScreenNative(this.mNativeHandle);
    }

    /**
     * Moves to the next screen.
     * @return false if the screen doesn't change, true otherwise
     */
    private native boolean nextScreenNative(long nativeHandle);
    
    /**
     * Turns to the previous screen.
     * 
     * @return false if it cannot turn to the previous page, true otherwise
     */
    public boolean previousScreen() {
        RMSDK_JNI.checkThread();
        return this.prevScreenNative(this.mNativeHandle);
    }

    /**
     * Moves to the previous screen.
     * @return false if the screen doesn't change, true otherwise
     */
    private native boolean prevScreenNative(long nativeHandle);
    
    /**
     * Adds an error encountered in the native code to the error list
     * @param newProcessErrMsg the error message that occurred
     */
    public void receiveDocumentErrorFromJNI(String newProcessErrMsg) {
        // The list is created lazily because the default constructor leaves it null. A null
        // message throws NullPointerException on contains.
        if (mDocumentProcessErrors == null) mDocumentProcessErrors = new Vector<String>();
        // Some messages are filtered out and not recorded
        if (! newProcessErrMsg.contains(NativeBridge.getString(1751))) mDocumentProcessErrors.add(newProcessErrMsg);
    }

    /**
     * Registers passed object's implementation of Callbacks in this RMBook
     * 
     * @param callbacks the object that implements Callbacks
     */
    public void registerCallbacks(Callbacks callbacks) { this.mCallbacks = callbacks; }
    
    /**
     * Searches this RMBook for a string matching a given phrase.
     * 
     * @param phrase the string for which to search
     * @param envelope_begin_location the location to start searching from
     * @param options an int representing flags to be sent to the search engine
     * @param message an additional string passed to the search
     * @return the RMRange that was found
     */
    public RMRange search(String phrase, String envelope_begin_location, int options, String message) {
        RMSDK_JNI.checkThread();
        return this.searchNative(this.mNativeHandle, phrase, envelope_begin_location, options, message);
    }
    
    public native RMRange searchNative(long nativeHandle, String phrase, String envelope_begin_location, int options, String message);
    
    /**
     * Sets the media type that the CSS's media queries should use.
     * 
     * @param m - The new media type that should be applied to the CSS's media queries
     */
    public void setCSSMediaType(CSSMediaType m){
        RMSDK_JNI.checkThread();
        // The lowercase media name from toString is what native code receives.
        this.setCSSMediaTypeNative(this.mNativeHandle, m.toString());
    }
    
    private native void setCSSMediaTypeNative(long nativeHandle, String mediaType);
    
    /**
    * Sets the creator's name to the passed String, or a default value
    * if the argument is null
    * 
    * @param creator_string the creator's name
    */
   public void setCreator(String creator_string) {
       // A null creator is replaced by a default. The other metadata setters ignore null and keep
       // the previous value.
       if(creator_string == null) {
           this.mCreator = NativeBridge.getString(1752);
       }
       else {
           this.mCreator = creator_string;
       }
   }
    
    /**
     * Sets this RMBook's description.
     * 
     * @param description a description of this RMBook
     */
    public void setDescription(String description) {
        if(description != null) {
            mDescription = description;
        }
    }
    
    /**
     * Sets the DPI at whihch the RMBook should be rendered
     * @param dpi the DPI to use for rendering
     */
    public void setDpi(float dpi) {
        RMSDK_JNI.checkThread();
        // The field is updated only after the native call returns, so it still holds the old DPI
        // if that call throws.
        this.setDpiNative(this.mNativeHandle, dpi);
        this.mDpi = dpi;
    }
    
    /**
     * Sets the font size of the document.
     *
     * @param fontSize as a double to set for text, in points
     */
    public void setFontSize(double fontSize) {
        RMSDK_JNI.checkThread();
        this.setFontSizeNative(this.mNativeHandle, fontSize);
    }
    
    /**
     * Sets this RMBooks format
     * 
     * @param format the RMBooks format
     */
    public void setFormat(String format) {
        if(format != null) {
            this.mFormat = format;
        }
    }
    
    /**
     * Sets the universal ID
     * 
     * @param identifier the universal ID
     */
    public void setIdentifier(String identifier) {
        if(identifier != null) {
            this.mIdentifier = identifier;
        }
    }
    
    /**
     * Sets this RMBook's language.
     * 
     * @param language the language for this RMBook
     */
    public void setLanguage(String language) {
        if(language != null) {
            this.mLanguage = language;
        }
    }
    
    /**
     * Sets the margins.
     * @param topMargin top margin for rendering
     * @param rightMargin right margin for rendering
     * @param bottomMargin bottom margin for rendering
     * @param leftMargin left margin for rendering
     */
    public void setMargins(double topMargin, double rightMargin, double bottomMargin, double leftMargin) {
        RMSDK_JNI.checkThread();
        this.setMarginsNative(this.mNativeHandle, topMargin, rightMargin, bottomMargin, leftMargin);
    }
    
    /**
     * 
     * Sets this RMBook's MIME type.
     * 
     * @param mimeType the new MIME type
     */
    public void setMimeType(RMMimeTypes mimeType) {
        // Null is stored as NONE, so getMimeType does not return null after this call.
        if(mimeType == null) {
            this.mMimeType = RMMimeTypes.NONE;
        }
        else {
            this.mMimeType = mimeType;
        }
    }
    
    /**
     * Arbitrarily sets the matrix used for navigation.
     * 
     * @param matrix the matrix to use to transform the document
     */
    public void setNavigationMatrix(Matrix matrix){
        RMSDK_JNI.checkThread();
        float[] navigationArray = new float[9];
        matrix.getValues(navigationArray);
        // Only the six affine entries are sent to native code. Any perspective values in the
        // matrix are dropped.
        this.setNavigationMatrixNative(this.mNativeHandle, navigationArray[Matrix.MSCALE_X], 
                navigationArray[Matrix.MSKEW_Y], navigationArray[Matrix.MSKEW_X], 
                navigationArray[Matrix.MSCALE_Y], navigationArray[Matrix.MTRANS_X], 
                navigationArray[Matrix.MTRANS_Y]);
    }
    /**
     * Sets the pagemode for the RMBook.
     * @param new_pm the new PagingMode
     */
    public void setPageMode(PagingMode new_pm) {
    	// The field is set before the native call, so a null mode throws NullPointerException on
    	// value after the field is already null.
    	this.mPageMode = new_pm;
        RMSDK_JNI.checkThread();
        this.setPagingModeNative(this.mNativeHandle, this.mPageMode.value);
    }
    
    /**
     * Sets whether or not the page number should be displayed.
     * 
     * @param show true if the page number should be displayed, false otherwise
     */
    public void setPageNumberDisplay(boolean show){
        RMSDK_JNI.checkThread();
        this.setPageNumberDisplayNative(this.mNativeHandle, show);
    }
    
    /**
     * Sets the password for this RMBook.
     * 
     * @param password the password
     */
    public void setPassword(String password) {
        if(password != null) {
            // A null password is ignored, and no native call is made.
            RMSDK_JNI.checkThread();
            this.setDocumentPasswordNative(this.mNativeHandle, password);
        }
    }
    
    /**
     * Sets the publisher's name
     * 
     * @param publisher_name the publisher's name
     */
    public void setPublisher(String publisher_name) {
        if(publisher_name != null) {
            this.mPublisher = publisher_name;
        }
    }

    /**
     * Sets the viewport for a reflowable renderer. Allows the application to fit the reflow area to the screen area.
     * @param width the viewport width
     * @param height the viewport height
     */
    public void setRendererViewport(double width, double height){
        RMSDK_JNI.checkThread();
        this.setRendererViewportNative(this.mNativeHandle, width, height);
    }
    
    /**
     * Specifies whether search is allowed for this RMBook.
     * 
     * @param allowed true if search is allowed, false otherwise
     */
    public void setSearchAllowed(boolean allowed) {
        this.mSearchAllowed = allowed;

        // If allowed, tell the native layer to permit search, otherwise cancel it
        if (this.mSearchAllowed == true) {
            RMSDK_JNI.checkThread();
            this.allowSearchNative(this.mNativeHandle);
        }
        else {
            RMSDK_JNI.checkThread();
            this.cancelSearchNative(this.mNativeHandle);
        }
    }
    
    /**
     * Sets the title of this RMBook to the passed String, or a default title
     * if the argument is null, truncated to the maximum display length.
     * 
     * @param book_title the title
     */
    public void setTitle(String book_title) {
    	String default_title = NativeBridge.getString(1753);
    	
        // The second argument to replaceAll is a regular expression, and every match is replaced
        // with the default title.
        this.mTitle = (book_title == null ? default_title : book_title).replaceAll(NativeBridge.getString(1754), default_title);
        
        // The resource value must parse as an integer, or NumberFormatException is thrown. With a
        // limit of 40, a 55-character title keeps its first 40 characters.
        int titleDisplayLength = Integer.parseInt(RMSDK_JNI.getContext().getString(R.string.max_book_title_display_length)); 
        if(this.mTitle.length() > titleDisplayLength){
        	this.mTitle = this.mTitle.substring(0, titleDisplayLength);
        }
    }
    
    /**
     * Create a renderer using the passed PagingMode.  This is to support creating
     * a renderer and setting the paging mode without calling multiple methods.
     * @param pagingMode the RMBook.PagingMode we want to use in the Renderer
     * @return true if the renderer is created, false otherwise
     */
    public boolean createRenderer(PagingMode pagingMode) {
        // The paging mode is sent to native code even when no renderer was created, and mPageMode
        // is not updated here.
        createRenderer();
        
        RMSDK_JNI.checkThread();
        setPagingModeNative(this.mNativeHandle, pagingMode.value);
        
        return this.mHasRenderer;
    }

    /**
     * Creates a PDF RMBook that reads its content from the passed InputStream.
     *
     * @param pdfInputStream the stream providing the PDF
     * @param dpi the DPI to use for rendering
     */
    public RMBook(InputStream pdfInputStream, float dpi) {
        // Fields are set before the native document is created, so the DPI and MIME type passed in
        // are the ones just stored.
        this.mPageMode = PagingMode.HARD_PAGES;
        this.mDocumentProcessErrors = new Vector<String>();
        this.mDpi = dpi;
        // The stream is kept so getPDFByteArray can read the PDF bytes later.
        this.mPDFInputStream = pdfInputStream;
        this.mMimeType = RMMimeTypes.PDF;
        RMSDK_JNI.checkThread();
        this.createDocumentNative(NativeBridge.getString(1715), this.mMimeType.toString(), this.mDpi);
    }

    /**
     * Returns the file URL of this RMBook.
     *
     * @return the file URL
     */
    public String getFileUrl() {
        return NativeBridge.getString(1735);
    }
    
    // Native book functions
    
    /**
     * Creates the native document for the given MIME type and DPI.
     */
    private native void createDocumentNative(String docPassword, String mimeType, float dpi);
    
    /**
     * closes the RMD_Book
     */
    private native void closeNative(long nativeHandle);
    
    /**
     * Instructs the native layer to allow search for this RMBook.
     */
    private native void allowSearchNative(long nativeHandle);
    
    /**
     * Instructs the native layer to cancel search for this RMBook.
     */
    private native void cancelSearchNative(long nativeHandle);
    
    /**
     * Sets whether or not to display the page number on each page.
     *
     * @param show true to show page number, false otherwise
     */
    private native void setPageNumberDisplayNative(long nativeHandle, boolean show);
    
    /**
     * Tells the native RMD_Book to jump to a specific location.
     *
     * @param bmark_str The location bookmark to jump to.
     */
    private native void jumpToLocationNative(long nativeHandle, String bmark_str);
    
    /**
     * Tells the native RMD_Book to jump to a page.
     *
     * @param page The page number to go to.
     */
    private native void jumpToPageNative(long nativeHandle, double page);
    
    /**
     * Sets the rendering margins of the book.
     *
     */
    private native void setMarginsNative(long nativeHandle, double left, double top, double right, double bottom);
    
    /**
     * Sets the desired DPI.
     * @param dpi the desired DPI
     */
    private native void setDpiNative(long nativeHandle, float dpi);
    
    /**
     * Loads the book.
     *
     */
    private native void loadNative(long nativeHandle);
    
    /**
     * Sets the password for the book.
     *
     */
    private native void setDocumentPasswordNative(long nativeHandle, String new_password);

    /**
     * Sets the font size of the document in native code.
     * @param fontSize the font size in points
     */
    private native void setFontSizeNative(long nativeHandle, double fontSize);

    /**
     * Sets the viewport for a reflowable renderer. Allows the application to fit the reflow area to the screen area.
     * @param width the viewport width
     * @param height the viewport height
     */
    private native void setRendererViewportNative(long nativeHandle, double width, double height);
    
    /**
     * Arbitrarily sets the matrix used for navigation.
     * @param view_x_scale_x
     * @param view_x_trans_y
     * @param view_y_trans_x
     * @param view_y_scale_y
     * @param view_trans_x
     * @param view_trans_y
     */
    private native void setNavigationMatrixNative (long nativeHandle,
    		float view_x_scale_x, float view_x_trans_y,
    		float view_y_trans_x, float view_y_scale_y,
    		float view_trans_x, float view_trans_y);
    
    /**
     * Sets the paging mode for the native renderer.
     * @param pm the value of the PagingMode
     */
    private native void setPagingModeNative (long nativeHandle, int pm);
}
