/*
 * Loading takes two thread hops. loadPDFFromInputStream builds the RMBook and its adapter on the
 * RMSDK thread, and the book's onLoadFinished callback posts back to the main looper. There the
 * renderer is created and the PageTurner is set up before listeners hear the outcome. Zoom, pan
 * and selection are plain fields that PageView reads when it builds its matrix. Their setters only
 * store values and trigger no redraw.
 */
package com.peldevo.rmsdk.pdfviewer;

import android.app.Fragment;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldevo.rmsdk.pdfviewer.jni.RMBook;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Shows a PDF: it opens the document through RMBook on the RMSDK thread, gives its pages to a
 * PageTurner and tells its listeners, on the UI thread, whether the document could be opened. It
 * holds the reader's zoom, pan and text selection.
 */
public class ReadFragment extends Fragment implements RMBook.Callbacks {

    private final List<ReadFragmentListener> listeners = new ArrayList<ReadFragmentListener>();
    /**
     * Bound to the main looper, so load results reach the listeners and views on the UI thread,
     * whatever thread the callback arrives on.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private PageTurner pageTurner;
    private RMBookAdapter bookAdapter;
    private LinkController linkController;
    /**
     * 1 means the page just fits the display width; PageView multiplies this factor by its own fit
     * factor.
     */
    private float userZoomFactor = 1;
    private float userPanX;
    private float userPanY;
    private TextRange initialSelectedText;
    private TextRange selectedText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageTurner = new PageTurner(getActivity());
        return pageTurner;
    }

    public void addListener(ReadFragmentListener listener) {
        listeners.add(listener);
    }

    /**
     * Opens the PDF that the stream holds; the stream is read before the listeners hear of it.
     */
    public void loadPDFFromInputStream(final InputStream stream) {
        // Runs on the calling thread before the book operation is submitted.
        new RMSDKUtil(getActivity().getApplicationContext()).initializeRMSDK();
        // Read here because the Runnable runs on another thread; densityDpi is an int widened to
        // float.
        final float dpi = getResources().getDisplayMetrics().densityDpi;
        RMSDKUtil.submitRMSDKOperation(new Runnable() {
            @Override
            public void run() {
                RMBook book = new RMBook(stream, dpi);
                // The callbacks are registered and bookAdapter is assigned before load(), so
                // onLoadFinished can already use the adapter.
                book.registerCallbacks(ReadFragment.this);
                bookAdapter = new RMBookAdapter(book);
                book.load();
            }
        });
    }

    @Override
    public void onLoadFinished(final boolean successful, Vector<String> errorMessages, Vector<String> javaErrorMessages) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Because of &&, createRenderer runs only when loading succeeded, and a renderer
                // that can't be created counts as a failed load.
                if (successful && bookAdapter.createRenderer()) {
                    // showBook comes first, so listeners told of success find the page turner and
                    // link controller already set.
                    showBook();
                    for (ReadFragmentListener listener : listeners) {
                        listener.onDocumentLoaded();
                    }
                } else {
                    for (ReadFragmentListener listener : listeners) {
                        listener.onDocumentLoadFailed();
                    }
                }
            }
        });
    }

    @Override
    public void onPasswordRequested() {
    }

    /**
     * The turner gets both adapters and the display size before setCurrentPage makes the first
     * PageView, whose fit factor reads that size.
     */
    private void showBook() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        pageTurner.setBookAdapter(bookAdapter);
        pageTurner.setPTAdapter(new PageAdapter());
        // The display size comes from the full screen metrics, not from the view's own size;
        // PageView fits the page width to its x.
        pageTurner.setDisplaySize(new Point(metrics.widthPixels, metrics.heightPixels));
        linkController = new LinkController(bookAdapter, pageTurner);
        new NavigationBar(getActivity(), pageTurner, this, bookAdapter);
        pageTurner.setCurrentPage(bookAdapter.getBeginningLocation());
    }

    public PageTurner getPageTurner() {
        return pageTurner;
    }

    public RMBookAdapter getRMBookAdapter() {
        return bookAdapter;
    }

    public LinkController getLinkController() {
        return linkController;
    }

    public float getUserZoomFactor() {
        return userZoomFactor;
    }

    public void setUserZoomFactor(float userZoomFactor) {
        this.userZoomFactor = userZoomFactor;
    }

    public float getUserPanX() {
        return userPanX;
    }

    public void setUserPanX(float userPanX) {
        this.userPanX = userPanX;
    }

    public float getUserPanY() {
        return userPanY;
    }

    public void setUserPanY(float userPanY) {
        this.userPanY = userPanY;
    }

    public TextRange getInitialSelectedText() {
        return initialSelectedText;
    }

    /**
     * A long touch found a word: the selection starts there.
     */
    public void setInitialSelectedText(TextRange range) {
        initialSelectedText = range;
        // Both are set, so the selection starts as just the touched word until setSelectedText
        // widens it.
        selectedText = range;
    }

    public void setSelectedText(TextRange range) {
        selectedText = range;
    }

    /**
     * The finger was lifted: the selection stays as it is, and a new one needs a new long touch.
     */
    public void completeTextSelection() {
        initialSelectedText = null;
    }

    /**
     * Gives the PageTurner one PageView per screen, at the book's current screen.
     */
    private class PageAdapter extends PageTurnerAdapter {

        @Override
        public Object instantiateCurrentItem(View container) {
            // Each call makes a new view at the adapter's current screen start; destroyItem does
            // nothing, so no view is kept for reuse.
            return new PageView(ReadFragment.this, bookAdapter.getStartOfCurrentScreen());
        }

        @Override
        public void destroyItem(View container, String oldPosition, Object object) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The item object is the PageView itself.
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            // No state is saved, and restoreState ignores whatever it is given.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }
}
