/*
 * Opens ReadFragment in a plain Robolectric activity from in-memory bytes. It waits for the RMSDK
 * operation queue and the main looper, then checks the listener's load events, the page count, and
 * page turning by taps at the screen edges. pdf builds a minimal PDF text with a catalog, a pages
 * node and the given number of page objects.
 */
package com.peldevo.rmsdk.pdfviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import de.belbenia.smartphone.android.securego.AppTest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The viewer opens a document through the native renderer's stand-in (stubs/rmsdk). */
public class ReadFragmentTest extends AppTest {

    /**
     * Collects the listener callbacks in the order they arrive.
     */
    private final List<String> events = new ArrayList<>();

    private ReadFragment open(String document) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.pdf_anzeige);
        ReadFragment fragment = (ReadFragment) activity.getFragmentManager().findFragmentById(R.id.read_fragment);
        // ISO-8859-1 maps each character to one byte, so the bytes match the text exactly.
        fragment.loadPDFFromInputStream(new ByteArrayInputStream(document.getBytes(StandardCharsets.ISO_8859_1)));
        // The listener is added after loading starts; the assertions show it is still notified
        // once the waits below have run.
        fragment.addListener(new ReadFragmentListener() {
            @Override public void onDocumentLoaded() {
                events.add("loaded");
            }

            @Override public void onDocumentLoadFailed() {
                events.add("failed");
            }
        });
        // First waits for an empty operation on the RMSDK queue, then drains the main looper, so
        // the load's result can reach the listener before the test checks it.
        RMSDKUtil.submitRMSDKOperation(() -> null).get();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * For 3 pages: object 1 is the catalog, object 2 the pages node with count 3, and objects 3, 4
     * and 5 are the pages.
     */
    private static String pdf(int pages) {
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Count " + pages + " >> endobj\n");
        for (int page = 0; page < pages; page++) {
            pdf.append(page + 3).append(" 0 obj << /Type /Page /Parent 2 0 R >> endobj\n");
        }
        return pdf.append("%%EOF\n").toString();
    }

    /**
     * Gives the page turner an ACTION_UP at the given x (y is 100), then idles the looper so the
     * turn is applied.
     */
    private static void tap(PageTurner turner, float x) {
        long now = SystemClock.uptimeMillis();
        turner.onUnhandledSingleTap(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPdfOpensWithItsPagesAndTurnsBothWays() throws Exception {
        ReadFragment fragment = open(pdf(3));
        assertEquals(List.of("loaded"), events);
        RMBookAdapter book = fragment.getRMBookAdapter();
        assertEquals(3, book.getPageCount());
        assertEquals(0, book.getCurrentPageNumber());

        int width = fragment.getResources().getDisplayMetrics().widthPixels;
        // A tap at the right edge moves forward one page: from 0 to 1.
        tap(fragment.getPageTurner(), width - 1);
        assertEquals(1, book.getCurrentPageNumber());
        tap(fragment.getPageTurner(), width - 1);
        tap(fragment.getPageTurner(), width - 1);
        // Page index 2 is the last of three, so the third tap does not move past it.
        assertEquals("the last page stays", 2, book.getCurrentPageNumber());
        // A tap at the left edge goes back one page.
        tap(fragment.getPageTurner(), 1);
        assertEquals(1, book.getCurrentPageNumber());
    }

    @Test
    public void aDocumentThatIsNoPdfFails() throws Exception {
        // Text that is not a PDF produces only the failed callback.
        open("<html>no document</html>");
        assertEquals(List.of("failed"), events);
    }
}
