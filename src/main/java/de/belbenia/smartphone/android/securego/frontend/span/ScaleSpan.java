package de.belbenia.smartphone.android.securego.frontend.span;

import android.text.style.ScaleXSpan;

/**
 * Widens the characters it covers by the given factor.
 */
public class ScaleSpan extends ScaleXSpan {

    /**
     * Factor 1 leaves the width as it is. Factor 2 doubles it.
     */
    public ScaleSpan(float proportion) {
        super(proportion);
    }
}
