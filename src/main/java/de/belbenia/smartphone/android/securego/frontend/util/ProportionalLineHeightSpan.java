package de.belbenia.smartphone.android.securego.frontend.util;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class ProportionalLineHeightSpan implements LineHeightSpan {

    private final float ratio;

    public ProportionalLineHeightSpan(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {

        final int origHeight = fm.bottom - fm.top;
        // Truncates toward zero. For example, top -20 and bottom 6 give 26, and a ratio of 1.5
        // gives 39.
        final int scaledHeight = (int)(origHeight * ratio);

        // Branches run from the largest overflow to the smallest. Only the last branch can make
        // the line taller.
        if (fm.descent > scaledHeight) {
            /*
             * The descent is higher than the target height, cheat with the
             * ascent and top too.
             */
            fm.descent = Math.min(scaledHeight, fm.descent);
            fm.ascent = 0;
            fm.top = 0;
            fm.bottom = fm.descent;
        } else if (fm.descent + (-fm.ascent) > scaledHeight) {
            /*
             * The font ascent is causing the scaled line height to be exceeded.
             * Cheat with the top.
             */
            fm.bottom = fm.descent;
            fm.top = fm.ascent = (-scaledHeight + fm.descent);
        } else if (fm.bottom + (-fm.ascent) > scaledHeight) {
            /*
             * Ascent and descent fit in the target line height, but the bottom
             * overflows, adjust top and bottom.
             */
            fm.top = fm.ascent;
            fm.bottom = (fm.top + scaledHeight); 
        } else if (fm.bottom + (-fm.top) > scaledHeight) {
            /*
             * Only the part above the ascent overflows, so adjust the top.
             */
            fm.top = (fm.bottom - scaledHeight);
        } else {
            /*
             * Everything fits in the target line height. Spread the remaining
             * height evenly above and below.
             */
            final double halfDiff = (scaledHeight - origHeight) / 2.0F;
            // An odd surplus puts the extra pixel above. With 39 - 26 = 13, halfDiff is 6.5, top
            // becomes -27 and bottom 12, so the height stays exactly 39.
            fm.top = (int) (fm.top - Math.ceil(halfDiff));
            fm.bottom = (int) (fm.bottom + Math.floor(halfDiff));
            fm.ascent = fm.top;
            fm.descent = fm.bottom;
        }
    }
}
