/*
 * Holds the application Context passed to register and formats validation messages from string
 * resources, with the field name and any limits as format arguments. It also merges messages into
 * one text, a line each. getInstance returns null until register has run; the static join methods
 * need no instance.
 */
package de.belbenia.smartphone.android.common.util;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.belbenia.smartphone.android.securego.vr.R;

/**
 * Builds the validation messages from the app's string resources, and joins messages into one
 * text, a line each.
 */
public final class TextJoiner {

    private static TextJoiner instance;

    private final Context context;

    private TextJoiner(Context context) {
        this.context = context;
    }

    public static void register(Application application) {
        instance = new TextJoiner(application);
    }

    public static TextJoiner getInstance() {
        return instance;
    }

    /**
     * Joins the messages that are not null, a line each; null when there is none.
     */
    public static String joinToString(List<String> messages) {
        // Null entries are dropped first, so ["a", null, "b"] gives "a\nb". A list of only nulls,
        // or an empty list, gives null rather than an empty string.
        List<String> present = new ArrayList<String>(messages.size());
        for (String message : messages) {
            if (message != null) {
                present.add(message);
            }
        }
        return present.isEmpty() ? null : android.text.TextUtils.join("\n", present);
    }

    public static String join(List<String> messages) {
        return joinToString(messages);
    }

    /**
     * Gives the same result as the static join, for callers holding an instance; the stored
     * context is not used here.
     */
    public String join(String... messages) {
        return joinToString(Arrays.asList(messages));
    }

    public String requiredMessage(String fieldName) {
        return context.getString(R.string.validation_error_required_value, fieldName);
    }

    public String lengthRangeMessage(String fieldName, int minLength, int maxLength) {
        return context.getString(R.string.validation_error_invalid_length_range, fieldName, minLength, maxLength);
    }

    public String exactLengthMessage(String fieldName, int length) {
        return context.getString(R.string.validation_error_invalid_length, fieldName, length);
    }

    public String minLengthMessage(String fieldName, int minLength) {
        return context.getString(R.string.validation_error_too_short, fieldName, minLength);
    }

    public String invalidFormatMessage(String fieldName) {
        return context.getString(R.string.validation_error_invalid_format, fieldName);
    }

    /**
     * A missing bound (null text) is left out of the message.
     */
    public String rangeMessage(String fieldName, String minText, String maxText, boolean minInclusive, boolean maxInclusive) {
        // With both bounds, the lower-bound fragment comes first, then the space-padded "and"
        // fragment, then the upper-bound fragment. With one bound only its fragment is used, and
        // with neither the range text is empty.
        List<String> bounds = new ArrayList<String>(2);
        if (minText != null) {
            // The inclusive flag picks the or-equal variant of the fragment for this bound.
            bounds.add(context.getString(minInclusive ? R.string.validation_error_fragment_greater_then_or_equal
                    : R.string.validation_error_fragment_greater_then, minText));
        }
        if (maxText != null) {
            bounds.add(context.getString(maxInclusive ? R.string.validation_error_fragment_less_then_or_equal
                    : R.string.validation_error_fragment_less_then, maxText));
        }
        String range = android.text.TextUtils.join(" " + context.getString(R.string.validation_error_fragment_and) + " ", bounds);
        return context.getString(R.string.validation_error_invalid_range, fieldName, range);
    }
}
