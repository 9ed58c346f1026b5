package app.form.validation.rules;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import crashreport.NativeBridge;

import java.math.BigDecimal;

/**
 * Defines validation rules as part of an {@link android.text.InputFilter} on an {@link android.widget.EditText}.
 */
@SuppressWarnings("WeakerAccess")
public final class InputRules {

    /**
     * Shared instance whose filter does not accept any input.
     */
    public static final InputRules INSTANCE = new InputRules();

    static {
        // The shared instance is inert, so its filter turns every edit into a no-op by putting
        // back the replaced text.
        INSTANCE.inert = true;
    }

    private static final InputFilter allCapsFilter = new InputFilter.AllCaps();
    private static final InputFilter[] noFilters = new InputFilter[]{};

    private boolean inert;
    private boolean trimWhitespace;
    private InputFilter lengthFilter = null;
    private String pattern = null;
    private BigDecimal maxValue;
    private int maxIntegerDigits = -1;
    private int maxDecimals = -1;
    private boolean allCaps;

    private InputRules() {
        trimWhitespace = true;
    }

    /**
     * Removes this instance from the specified {@link android.widget.EditText}'s input filters.
     *
     * @param view the {@link android.widget.EditText} to remove the input filter from.
     */
    public void removeFrom(EditText view) {
        // With one filter present, it is cleared only if it belongs to this instance. With
        // several, only the first RuleFilter is checked, and if it belongs to other rules nothing
        // is removed.
        InputFilter[] filters = view.getFilters();
        if (filters != null) {
            if (filters.length == 1) {
                if (filters[0] instanceof RuleFilter) {
                    if (((RuleFilter)filters[0]).getRules() == this) {
                        view.setFilters(noFilters);
                    }
                }
            }
            else {
                int index = -1;
                // only the first rule filter is considered
                for (int i = 0; i < filters.length; i++) {
                    if (filters[i] instanceof RuleFilter) {
                        if (((RuleFilter)filters[i]).getRules() == this) {
                            index = i;
                        }
                        break;
                    }
                }

                if (index != -1) {
                    InputFilter[] newFilters = new InputFilter[filters.length - 1];
                    System.arraycopy(filters, 0, newFilters, 0, index);
                    System.arraycopy(filters, index + 1, newFilters, index, newFilters.length - index);
                    view.setFilters(newFilters);
                }
            }
        }
    }

    /**
     * Creates rules with the given maximum length and pattern.
     *
     * @param maxLength max allowed length of the text. Negative values indicate the field will not have a length limit.
     * @param pattern an optional regular expression pattern that will be applied to the input text. Null values means no pattern is applied
     */
    public static InputRules create(int maxLength, String pattern) {
        InputRules rules = new InputRules();
        rules.setMaxLength(maxLength);
        rules.setPattern(pattern);

        return rules;
    }

    /**
     * Sets the maximum length of the input text.
     *
     * @param length Max allowed length of the text. Negative values indicate the field will not have a length limit.
     */
    public InputRules setMaxLength(int length) {
        if (length < 0) {
            this.lengthFilter = null;
        }
        else {
            lengthFilter = new InputFilter.LengthFilter(length);
        }

        return this;
    }

    /**
     * Sets a regular expression pattern that will be applied to the input text.
     *
     * @param pattern An optional regular expression pattern that will be applied to the input text. Null values means no pattern is applied.
     */
    public InputRules setPattern(String pattern) {
        this.pattern = pattern;
        if (this.pattern != null && this.pattern.contains(NativeBridge.getString(1351))) {
            this.trimWhitespace = false;
        }
        else {
            this.trimWhitespace = true;
        }

        return this;
    }

    /**
     * Registers this instance with the specified {@link android.widget.EditText}'s input filters.
     *
     * @param view The {@link android.widget.EditText} to register this instance.
     */
    public void attachTo(EditText view) {
        // Stops if the first RuleFilter already belongs to this instance; if it belongs to other
        // rules, it is replaced in place, otherwise a new filter is appended. The view keeps at
        // most one RuleFilter.
        InputFilter[] filters = view.getFilters();
        int index = -1;
        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] instanceof RuleFilter) {
                    if (((RuleFilter)filters[i]).getRules() == this) {
                        return;
                    }

                    index = i;
                    break;
                }
            }
        }

        if (index != -1) {
            filters[index] = new RuleFilter();
        }
        else {
            if (filters == null) {
                filters = new InputFilter[]{new RuleFilter()};
            }
            else {
                InputFilter[] newFilters = new InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, newFilters, 0, filters.length);
                newFilters[filters.length] = new RuleFilter();
                filters = newFilters;
            }
        }

        view.setFilters(filters);
    }

    class RuleFilter implements InputFilter {
        private String lastText;
        private long lastTime;
        private long time;

        private InputRules rules = InputRules.this;

        InputRules getRules() {
            return rules;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence newSource = source;
            CharSequence trimmedSource = null;

            boolean doFiltering = !inert;

            // A repeated source within 25 ms skips every check and keeps the old text, which
            // absorbs duplicate callbacks for the same input.
            if (doFiltering) {
                // The same input arriving again within 25 ms is not accepted.

                if (lastText != null && lastText.equals(source.toString())) {
                    time = System.currentTimeMillis();

                    if ((time - lastTime) < 25) {
                        doFiltering = false;
                    }
                }
                else {
                    lastTime = System.currentTimeMillis();
                    lastText = source.toString();
                }

                if (doFiltering) {
                    source = source.subSequence(start, end);
                    int sourceLength = source.length();
                    boolean needTrimming = false;
                    // Single characters are never trimmed, so typing a lone space stays possible
                    // when trimming is on.
                    if (trimWhitespace && sourceLength > 1 && TextUtils.getTrimmedLength(source) < sourceLength) {
                        source = source.toString().trim();
                        sourceLength = source.length();
                        needTrimming = true;
                    }

                    if (lengthFilter != null) {
                        if (needTrimming) {
                            trimmedSource = TextUtils.concat(newSource.subSequence(0, start), source, newSource.subSequence(end, newSource.length()));
                            // The length check uses the trimmed text, so surrounding spaces do not
                            // count toward the limit.
                            doFiltering = lengthFilter.filter(trimmedSource, start, start + sourceLength, dest, dstart, dend) == null;
                        }
                        else {
                            doFiltering = lengthFilter.filter(newSource, start, end, dest, dstart, dend) == null;
                        }
                    }

                    if (doFiltering) {
                        if (pattern != null) {
                            int i = 0;
                            while (i < sourceLength) {
                                // The pattern is matched against each inserted character alone,
                                // not against the whole text, so it should describe one allowed
                                // character.
                                if (!source.subSequence(i, i + 1).toString().matches(pattern)) {
                                    doFiltering = false;
                                    break;
                                }
                                i++;
                            }
                        }

                        if (doFiltering && (maxValue != null || maxIntegerDigits >= 0 || maxDecimals >= 0)) {
                            doFiltering = isAcceptable(dest, source, dstart, dend);
                        }
                    }

                    if (doFiltering) {
                        if (allCaps) {
                            CharSequence res = allCapsFilter.filter(newSource, start, end, dest, dstart, dend);
                            if (needTrimming && res == null) {
                                res = newSource;
                            }
                            // Upper-casing runs on the untrimmed source, and the trim is applied
                            // again to the replaced range afterwards.
                            return needTrimming ? TextUtils.concat(res.subSequence(0, start), res.subSequence(start, end).toString().trim(), res.subSequence(end, res.length())) : res;
                        }
                        else {
                            return needTrimming ? (trimmedSource == null ? TextUtils.concat(newSource.subSequence(0, start), source, newSource.subSequence(end, newSource.length())) : trimmedSource) : null;
                        }
                    }
                }
            }

            // Rejection returns the replaced text unchanged, so the edit has no effect.
            return dest.subSequence(dstart, dend);
        }

        private boolean isAcceptable(Spanned dest, CharSequence source, int dstart, int dend) {
            String oldStr = dest.toString();
            // Checks the text as it would be after the edit, with a comma read as a decimal point.
            // Example: maxDecimals 2 rejects "1,234" because its scale is 3, and maxIntegerDigits
            // 3 rejects "1234.5" because precision 5 minus scale 1 is 4 integer digits.
            String newStr = oldStr.substring(0, dstart) + source + oldStr.substring(dend);
            if (newStr.length() > 0) {
                try {
                    BigDecimal number = new BigDecimal(newStr.replace(',', '.'));
                    if (maxDecimals == 0 && newStr.replace(',', '.').indexOf('.') != -1) {
                        return false;
                    }

                    return (maxValue == null || maxValue.compareTo(number) >= 0) && (maxDecimals < 0 || number.scale() <= maxDecimals)
                            && (maxIntegerDigits < 0 || number.precision() - number.scale() <= maxIntegerDigits);
                }
                catch (NumberFormatException e) {
                    return false;
                }
            }

            // An empty result is always accepted, so the field can be cleared.
            return true;
        }
    }
}
