package com.peldevo.rmsdk.pdfviewer;

import android.graphics.RectF;

import com.peldevo.rmsdk.pdfviewer.jni.RMBook;
import com.peldevo.rmsdk.pdfviewer.jni.RMLocation;
import com.peldevo.rmsdk.pdfviewer.jni.RMRangeInfo;

import java.util.ArrayList;

/**
 * A range of a document's text between two bookmarks.
 */
public class TextRange {

    private final String startLocation;
    private final String endLocation;

    public TextRange(String startLocation, String endLocation) {
        this.startLocation = startLocation;
        this.endLocation = endLocation;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    /**
     * The boxes the range covers on the page; runs on the RMSDK thread. A permanent selection's
     * boxes start at the midpoint of its first character.
     */
    public ArrayList<RectF> getTextBoxes(RMBook book, boolean isPermanent) {
        ArrayList<RectF> boxes = new ArrayList<RectF>();
        try {
            // Bookmarks are turned back into this book's locations. Any exception returns the
            // boxes collected so far, which may be none.
            RMLocation start = book.getLocationFromBookmark(startLocation);
            RMLocation end = book.getLocationFromBookmark(endLocation);
            RMRangeInfo info = book.getRangeInfo(start, end);
            for (int i = 0; i < info.getBoxCount(); i++) {
                boxes.add(info.getBox(i, isPermanent));
            }
            // The native objects are released once their boxes are copied out.
            info.release();
            start.release();
            end.release();
        } catch (Exception e) {
            return boxes;
        }
        return boxes;
    }
}
