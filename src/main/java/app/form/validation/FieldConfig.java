package app.form.validation;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import app.form.validation.rules.InputRules;
import app.text.convert.ConversionResult;
import app.text.convert.TextConverter;

/**
 * How a bound text field is shown and entered: input type, masking, input rules, IME action,
 * visibility. A binding copies the template it is created with, so each field has its own.
 */
public class FieldConfig<T> {

    /**
     * A plain text field; empty text is the value null.
     */
    public static final FieldConfig<String> INPUT_TYPE = new FieldConfig<String>(new TextConverter<String>() {
        @Override
        public ConversionResult<String> parse(Editable editable, String errorText) {
            // Empty or missing text parses to null with no error, so an empty field that is not
            // required skips validation.
            return new ConversionResult<String>(editable == null || editable.length() == 0 ? null : editable.toString(), null);
        }

        @Override
        public CharSequence format(String value) {
            // Shown as it is; ValueBinder clears the text for null and never passes null here.
            return value;
        }
    });

    /**
     * A text field whose input is masked.
     */
    public static final FieldConfig<String> PASSWORD = new FieldConfig<String>(INPUT_TYPE).setMasked(true);

    /**
     * Copies share the converter and the listener objects; only the plain values are each field's
     * own.
     */
    private final TextConverter<T> converter;
    private int inputType;
    private InputRules inputRule;
    private boolean masked;
    private int imeOptions;
    private TextView.OnEditorActionListener editorActionListener;
    /**
     * Defaults: visible, one group, required. An inputType and inputMode of 0 leave the choice to
     * the layout and the system.
     */
    private int visibility = View.VISIBLE;
    private int groupCount = 1;
    private int inputMode;
    private boolean required = true;

    private FieldConfig(TextConverter<T> converter) {
        this.converter = converter;
    }

    /**
     * Copies every setting. A setting added to this class has to be copied here too, or bound
     * fields lose it.
     */
    FieldConfig(FieldConfig<T> template) {
        this.converter = template.converter;
        this.inputType = template.inputType;
        this.inputRule = template.inputRule;
        this.masked = template.masked;
        this.imeOptions = template.imeOptions;
        this.editorActionListener = template.editorActionListener;
        this.visibility = template.visibility;
        this.groupCount = template.groupCount;
        this.inputMode = template.inputMode;
        this.required = template.required;
    }

    TextConverter<T> getConverter() {
        return converter;
    }

    /**
     * An android.text.InputType value; 0 keeps the type the layout gives.
     */
    public FieldConfig<T> setInputType(int inputType) {
        // Setters return this so calls chain. A setter called on a shared template such as
        // INPUT_TYPE changes every field bound from it afterwards, since each binding copies the
        // template as it then is.
        this.inputType = inputType;
        return this;
    }

    int getInputType() {
        return inputType;
    }

    public FieldConfig<T> setInputRule(InputRules inputRule) {
        this.inputRule = inputRule;
        return this;
    }

    InputRules getInputRule() {
        return inputRule;
    }

    public FieldConfig<T> setMasked(boolean masked) {
        this.masked = masked;
        return this;
    }

    boolean isMasked() {
        return masked;
    }

    /**
     * The IME action of the keyboard, an EditorInfo.IME_ACTION_ value.
     */
    public FieldConfig<T> setImeOptions(int imeOptions) {
        this.imeOptions = imeOptions;
        return this;
    }

    int getImeOptions() {
        return imeOptions;
    }

    public FieldConfig<T> setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        this.editorActionListener = listener;
        return this;
    }

    TextView.OnEditorActionListener getOnEditorActionListener() {
        return editorActionListener;
    }

    /**
     * A View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public FieldConfig<T> setVisibility(int visibility) {
        this.visibility = visibility;
        return this;
    }

    int getVisibility() {
        return visibility;
    }

    /**
     * The number of groups the value is entered in (a bank code of 8 digits in two groups of 4).
     */
    public FieldConfig<T> setGroupCount(int groupCount) {
        this.groupCount = groupCount;
        return this;
    }

    /**
     * The window's soft input state while the field is in use, a
     * WindowManager.LayoutParams.SOFT_INPUT_STATE_ value (0 leaves it to the system, 4 shows
     * the keyboard).
     */
    public FieldConfig<T> setInputMode(int inputMode) {
        this.inputMode = inputMode;
        return this;
    }

    int getInputMode() {
        return inputMode;
    }

    /**
     * When false, empty text passes and the validator is not run; text that is entered is still
     * validated.
     */
    public FieldConfig<T> setRequired(boolean required) {
        this.required = required;
        return this;
    }

    boolean isRequired() {
        return required;
    }
}
