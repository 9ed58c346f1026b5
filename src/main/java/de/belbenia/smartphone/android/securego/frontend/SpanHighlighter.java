package de.belbenia.smartphone.android.securego.frontend;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import de.belbenia.smartphone.android.securego.frontend.span.ScaleSpan;
import de.belbenia.smartphone.android.securego.vr.R;

import crashreport.z;

import org.apache.commons.lang3.StringUtils;

/**
 * Renders the explanation of the challenge highlighted with reference to the location in the explanation text.
 *
 */
public class SpanHighlighter {

    /**
     * Both strings must not be blank, and the term must occur in the source.
     */
    public boolean matches(String term, String source) {
        return StringUtils.isNotBlank(term) && StringUtils.isNotBlank(source) &&
                source.contains(term);
    }

    /**
     * Locates the term in the source and rebuilds the text around it.
     */
    public Match findMatch(String tokenInfo, String tokenInfoText) {
        int tokenSize = tokenInfo.length();
        String withoutWhiteSpace = tokenInfoText.trim();
        // Expects the term to be present (see matches); with idx -1 the substring below would
        // start one character early.
        int idx = withoutWhiteSpace.indexOf(tokenInfo);
        String beforeToken;
        if (idx > 0)
            beforeToken = withoutWhiteSpace.substring(0, idx).trim();
        else
            beforeToken = z.a(1603);
        // Text after the term, with its whitespace normalized; a single marker character right after
        // the term is removed.
        String afterToken = withoutWhiteSpace.substring(idx + tokenSize);
        afterToken = StringUtils.normalizeSpace(afterToken);

        // Drop a leading marker character directly after the token
        if (afterToken.startsWith(z.a(1604)))
            afterToken = afterToken.substring(1);

        String sep = z.a(1605);
        String stringResult = StringUtils.normalizeSpace(
                beforeToken + sep +
                        tokenInfo + sep +
                        afterToken.trim());

        // The index is searched again because the text was rebuilt; it is the first occurrence,
        // which may fall inside beforeToken.
        idx = stringResult.indexOf(tokenInfo);

        Match res = new Match(tokenInfo, idx, stringResult);
        return res;
    }

    /**
     * Applies the highlight styling to the matched term.
     */
    public Spannable styleMatch(Context context, Match aResult) {
        SpannableStringBuilder concatText = new SpannableStringBuilder(aResult.text);


        // The spans all cover the term at index..index+length; the first one is inclusive, so it
        // also grows over text inserted at its edges.
        ScaleSpan boldSpan = new ScaleSpan(1.3f);
        concatText.setSpan(boldSpan, aResult.index, aResult.index + aResult.term.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        concatText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), aResult.index, aResult.index + aResult.term.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        concatText.setSpan(new RelativeSizeSpan(2f), aResult.index, aResult.index + aResult.term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        concatText.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(context, R.color.textColorPrimary)), aResult.index, aResult.index + aResult.term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Inserted at index+3 (at most the end of the text), inside the term when the term is
        // longer than 3 characters, after the spans have been set.
        concatText.insert(Math.min(aResult.index + 3, concatText.length()), z.a(1602));
        return concatText;
    }

    public Spannable highlight(Context context, String term, String source) {
        Spannable result;
        if (matches(term, source)) {
            Match formatted = findMatch(term, source);
            result = styleMatch(context, formatted);
        } else
            result = new SpannableString(source);
        return result;
    }

    /**
     * The term, its start index in text, and the rebuilt text.
     */
    static class Match {

        Match(String term, int index, String text) {
            this.term = term;
            this.index = index;
            this.text = text;
        }

        String term;
        String text;
        int index;

    }
}
