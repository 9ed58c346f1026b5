/*
 * Exposes one RMBook as blocking methods: each method wraps its book call in a Callable or
 * Runnable, passes it to RMSDKUtil.submitRMSDKOperation and waits on the returned Future. The
 * caller therefore gets the result synchronously, while the call itself runs wherever that utility
 * schedules it. Any failure, whether thrown inside the book call or raised while waiting, is
 * caught and printed, and the method returns the default it set up first. The wrapped book is the
 * only state. isRightToLeft, and callers that use the book from getBook, reach it without going
 * through the submission.
 */
package com.peldevo.rmsdk.pdfviewer;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.peldevo.rmsdk.pdfviewer.jni.RMBook;
import com.peldevo.rmsdk.pdfviewer.jni.RMContentIterator;
import com.peldevo.rmsdk.pdfviewer.jni.RMLinkInfo;
import com.peldevo.rmsdk.pdfviewer.jni.RMLocation;
import com.peldevo.rmsdk.pdfviewer.jni.RMLog;
import com.peldevo.rmsdk.pdfviewer.jni.RMRange;
import com.peldevo.rmsdk.pdfviewer.jni.RMTocItem;

import crashreport.NativeBridge;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class RMBookAdapter {

    private static final String TAG = null;
    /**
     * Set once by the constructor and read by each submitted task when that task runs, not when
     * the task is created.
     */
    private RMBook mBook;

    static { NativeBridge.init(RMBookAdapter.class, 84); }

    /**
     * The book is stored as given and not checked for null. A null book would fail inside each
     * submitted task, where the failure is caught and the default is returned, but isRightToLeft
     * would throw to its caller.
     */
    public RMBookAdapter(RMBook book) {
        mBook = book;
    }

    /**
     * Negates isLastScreen inside the task, so true means the book reports screens after the
     * current one. On any failure the answer is false, which callers cannot tell apart from being
     * on the last screen.
     */
    public boolean laterPagesAvailable() {
        boolean retVal = false;
        Future<Boolean> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<Boolean>() {
            public Boolean call() { return mBook.isLastScreen() == false; }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Falls back to 0.0 if the submitted call throws or the wait is interrupted.
     */
    public double getFontSize() {
        Double retVal = 0.;
        Future<Double> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<Double>() {
            public Double call() { return mBook.getFontSize(); }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * -1 marks failure, so a failed query is distinct from any count the book returns, including
     * 0.
     */
    public int getPageCount() {
        int retval = -1;
        Future<Integer> future = RMSDKUtil.submitRMSDKOperation(new Callable<Integer>() {
            public Integer call() { return mBook.getPageCount(); }
        });
        try {
            retval = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retval;
    }

    /**
     * Starts from an empty RectF, so a failure still yields a non-null zero-size rectangle. On
     * success the book's own RectF replaces it.
     */
    public RectF getNaturalSize() {
        RectF retVal = new RectF();
        Future<RectF> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<RectF>() {
            public RectF call() { return mBook.getNaturalSize(); }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Errors are caught at two levels. A throw from getLocationFromBookmark is logged inside the
     * task and turned into null there, so the outer catch only sees failures of the submission or
     * the wait. Either way the caller gets null.
     */
    public RMLocation getLocationFromBookmark(final String bookmark) {
        RMLocation retval = null;
        Future<RMLocation> future = RMSDKUtil.submitRMSDKOperation(new Callable<RMLocation>() {
            public RMLocation call() {
                RMLocation result;
                try {
                    result = mBook.getLocationFromBookmark(bookmark);
                } catch (Exception e) {
                    // The message is a string from NativeBridge followed by the exception's text,
                    // and the log tag comes from the same source.
                    String message = NativeBridge.getString(115) + e.toString();
                    RMLog.e(NativeBridge.getString(116), message);
                    result = null;
                }
                return result;
            }
        });
        try {
            retval = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retval;
    }

    /**
     * Returns null on failure, so a caller has to check the result before applying the matrix.
     */
    public Matrix getNavigationMatrix() {
        Matrix retval = null;
        Future<Matrix> future = RMSDKUtil.submitRMSDKOperation(new Callable<Matrix>() {
            public Matrix call() { return mBook.getNavigationMatrix(); }
        });
        try {
            retval = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retval;
    }

    /**
     * Keeps -1 when the wait fails, the same failure marker that getPageCount uses.
     */
    public int getCurrentPageNumber() {
        Integer i = -1;
        Future<Integer> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<Integer>() {
            public Integer call() { return mBook.getCurrentPageNumber(); }
        });
        try {
            i = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * The argument is copied to a final local because the anonymous Runnable can only capture
     * final locals. Waiting on the Future means the jump has finished or failed before this method
     * returns, so later adapter calls are submitted after it.
     */
    public void jumpToPage(int pageNum) {
        final int pageNumCpy = pageNum;
        Future<?> future = RMSDKUtil.submitRMSDKOperation(new Runnable() {
           public void run() { mBook.jumpToPage(pageNumCpy); }
        });
        try {
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the book's own success flag, or false if the call could not be completed.
     */
    public boolean createRenderer() {
        Boolean retVal = false;
        Future<Boolean> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<Boolean>() {
            public Boolean call() { return mBook.createRenderer(); }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Blocks until load has run. Any exception is only printed, so the caller gets no signal that
     * loading failed.
     */
    public void load() {
        Future<?> future = RMSDKUtil.submitRMSDKOperation(new Runnable() {
            public void run() { mBook.load(); }
        });
        try {
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the named command class instead of an anonymous Runnable. Like the other setters, it
     * waits for the viewport change to finish before returning.
     */
    public void setViewport(double w, double h) {
        command r = new command(w, h);
        Future<?> future = RMSDKUtil.submitRMSDKOperation(r);
        try {
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runnable that carries the width and height as fields captured at construction, and hands
     * them to setRendererViewport when the submitted task runs. Being a non-static inner class, it
     * reads the enclosing adapter's mBook.
     */
    private class command implements Runnable {
        double w, h;

        command(double width, double height) {
            w = width;
            h = height;
        }

        public void run() {
            mBook.setRendererViewport(w, h);
        }
    }

    /**
     * Null when the query fails; otherwise the book's location string for the current position.
     */
    public String getCurrentLocation() {
        String retval = null;
        Future<String> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<String>() {
            public String call() { return mBook.getCurrentLocation(); }
        });
        try {
            retval = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retval;
    }

    public String getEndLocation() {
        String retVal = null;
        Future<String> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<String>() {
            public String call() { return mBook.getEndLocation(); }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * The final local holds the same Matrix reference as mat, not a copy, and the method blocks
     * until the book has been given it.
     */
    public void setNavigationMatrix(Matrix mat) {
        final Matrix mat_cpy = mat;
        Future<?> future = RMSDKUtil.submitRMSDKOperation(new Runnable() {
            public void run() { mBook.setNavigationMatrix(mat_cpy); }
        });
        try {
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the four margins into final locals for the anonymous Runnable, keeping the top,
     * right, bottom, left order that setMargins receives.
     */
    public void setMargins(double top, double right, double bottom, double left) {
        final double tCpy = top;
        final double rCpy = right;
        final double bCpy = bottom;
        final double lCpy = left;
        Future<?> future = RMSDKUtil.submitRMSDKOperation(new Runnable() {
            public void run() { mBook.setMargins(tCpy, rCpy, bCpy, lCpy); }
        });
        try {
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits for the mode change, so a following getPageMode is submitted only after it has run.
     */
    public void setPageMode(RMBook.PagingMode pMode) {
        final RMBook.PagingMode modeCpy = pMode;
        Future<?> future = RMSDKUtil.submitRMSDKOperation(new Runnable() {
            public void run() { mBook.setPageMode(modeCpy); }
        });
        try {
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the value for capture and blocks until the book has applied it. Failures are printed
     * and not reported to the caller.
     */
    public void setFontSize(double fontSize) {
        final double fontCpy = fontSize;
        Future<?> future = RMSDKUtil.submitRMSDKOperation(new Runnable() {
            public void run() { mBook.setFontSize(fontCpy); }
        });
        try {
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the task fails; loc is passed to the book unchanged.
     */
    public RMContentIterator getContentIterator(final RMLocation loc) {
        RMContentIterator retval = null;
        Future<RMContentIterator> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<RMContentIterator>() {
            public RMContentIterator call() {
                RMContentIterator res = mBook.getContentIterator(loc);
                return res;
            }
        });
        try {
            retval = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retval;
    }

    /**
     * Mirror of laterPagesAvailable using isFirstScreen, with the same false-on-failure default.
     */
    public boolean earlierPagesAvailable() {
        boolean retVal = false;
        Future<Boolean> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<Boolean>() {
            public Boolean call() { return mBook.isFirstScreen() == false; }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Null on failure, which the caller cannot tell apart from a null root returned by the book.
     */
    public RMTocItem getRootOfToc() {
        RMTocItem retval = null;
        Future<RMTocItem> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<RMTocItem>() {
            public RMTocItem call() { return mBook.getRootOfToc(); }
        });
        try {
            retval = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retval;
    }

    /**
     * The parameter is already final, so it is captured directly without a copy.
     */
    public void jumpToLocation(final String location) {
        Future<?> future = RMSDKUtil.submitRMSDKOperation(new Runnable() {
            public void run() { mBook.jumpToLocation(location); }
        });
        try {
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes start and end to the book in that order, and returns null if the call fails.
     */
    public String getTextAtLocation(final String start, final String end) {
        String retVal = null;
        Future<String> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<String>() {
            public String call() { return mBook.getTextAtLocation(start, end); }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * The arrays lines, rect_dev and rect_doc are passed by reference, so anything the book writes
     * into them is visible to the caller once the wait returns. The returned flag defaults to
     * false on failure.
     */
    public boolean getWordBoundary(final double x_dev, final double y_dev, final int tolerance, final long[] lines, final double[] rect_dev, final double[] rect_doc, final int height, final boolean text_selected) {
        Boolean retVal = false;
        Future<Boolean> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<Boolean>() {
            public Boolean call() { return mBook.getWordBoundary(x_dev, y_dev, tolerance, lines, rect_dev, rect_doc, height, text_selected); }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Starts from an empty array, so a failed wait gives a zero-length result instead of null. A
     * value returned by the book, null included, replaces it.
     */
    public RMLinkInfo[] getPageLinks() {
        RMLinkInfo[] retVal = new RMLinkInfo[0];
        Future<RMLinkInfo[]> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<RMLinkInfo[]>() {
            public RMLinkInfo[] call() { return mBook.getPageLinks(); }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Blocks until nextScreen has run, so position queries made afterwards are submitted after the
     * move.
     */
    public void moveToNextLocation() {
        Future<?> future = RMSDKUtil.submitRMSDKOperation(new Runnable() {
            public void run() { mBook.nextScreen(); }
        });
        try {
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same blocking pattern as moveToNextLocation, using previousScreen.
     */
    public void moveToPreviousLocation() {
        Future<?> future = RMSDKUtil.submitRMSDKOperation(new Runnable() {
            public void run() { mBook.previousScreen(); }
        });
        try {
            future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves both bookmarks through RMRangeThreadAdapter, each possibly its own submitted wait,
     * then builds a TextRange and delegates. This path therefore never passes a null TextRange to
     * the overload. A null range is not checked and throws from the first bookmark lookup on the
     * caller's thread.
     */
    public ArrayList<RectF> getTextBoxes(final RMRange range, final boolean isPermanent) {
        String start = RMRangeThreadAdapter.getStartBookmark(range);
        String end = RMRangeThreadAdapter.getEndBookmark(range);
        TextRange tr = new TextRange(start, end);
        return getTextBoxes(tr, isPermanent);
    }

    /**
     * A null tr skips the submission and returns an empty list. Otherwise TextRange.getTextBoxes
     * does the work inside the task, using the wrapped book.
     */
    public ArrayList<RectF> getTextBoxes(final TextRange tr, final boolean isPermanent) {
        ArrayList<RectF> retVal = new ArrayList<RectF>();
        if (tr != null) {
            Future<ArrayList<RectF>> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<ArrayList<RectF>>() {
                public ArrayList<RectF> call() { return tr.getTextBoxes(mBook, isPermanent); }
            });
            try {
                retVal = stuff.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retVal;
    }

    /**
     * Null on failure. The search bounds, options and query string are forwarded in the book's
     * parameter order.
     */
    public RMRange search(final String start, final String end, final int searchOptions, final String searchString) {
        RMRange retVal = null;
        Future<RMRange> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<RMRange>() {
            public RMRange call() { return mBook.search(start, end, searchOptions, searchString); }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Gives direct access to the wrapped book. Calls made on it bypass submitRMSDKOperation.
     */
    public RMBook getBook() {
        return mBook;
    }

    /**
     * The only method here that calls the book on the caller's thread instead of through
     * submitRMSDKOperation, and it catches no exceptions.
     */
    public boolean isRightToLeft() {
        return mBook.getPageDirection() == RMBook.PageProgressionDirection.RIGHT_TO_LEFT;
    }

    /**
     * Passes x, y and c unchanged, and returns null on failure.
     */
    public String hitTest(final double x, final double y, final int c) {
        String retVal = null;
        Future<String> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<String>() {
            public String call() { return mBook.hitTest(x, y, c); }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * The default 0 also stands for a failed comparison, so a failure reads as two equal
     * locations.
     */
    public int compareLocations(final String location1, final String location2) {
        int retVal = 0;
        Future<Integer> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<Integer>() {
            public Integer call() { return mBook.compareLocations(location1, location2); }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public String getBeginningLocation() {
        String retVal = null;
        Future<String> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<String>() {
            public String call() { return mBook.getBeginningLocation(); }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Returns null on failure rather than a default mode.
     */
    public RMBook.PagingMode getPageMode () {
        RMBook.PagingMode retVal = null;
        Future<RMBook.PagingMode> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<RMBook.PagingMode>() {
            public RMBook.PagingMode call() { return mBook.getPageMode(); }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Returns null on failure, the same as getStartOfCurrentScreen.
     */
    public String getEndOfCurrentScreen() {
        String retVal = null;
        Future<String> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<String>() {
            public String call() { return mBook.getEndOfCurrentScreen(); }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Returns null on failure; otherwise the book's location for the start of the current screen.
     */
    public String getStartOfCurrentScreen() {
        String retVal = null;
        Future<String> stuff = RMSDKUtil.submitRMSDKOperation(new Callable<String>() {
            public String call() { return mBook.getStartOfCurrentScreen(); }
        });
        try {
            retVal = stuff.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }
}
