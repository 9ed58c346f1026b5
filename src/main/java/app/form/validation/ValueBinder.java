package app.form.validation;

import android.content.Context;

import app.text.convert.ConversionResult;
import app.text.convert.TextConverter;

import de.belbenia.smartphone.android.common.frontend.input.validation.Validator;

import java.util.List;

/**
 * Converts and validates the text of a binding's view, for the binding's default state or one of
 * its named groups, each of which may bind another path of the item.
 */
public class ValueBinder<T> {

    private final FieldBinding<?, T> binding;
    private final TextConverter<T> converter;
    private Validator<? super T> validator;
    private final String fieldName;
    private final String[] path;

    ValueBinder(FieldBinding<?, T> binding, TextConverter<T> converter, Validator<? super T> validator,
            String fieldName, String[] path) {
        this.binding = binding;
        this.converter = converter;
        this.validator = validator;
        this.fieldName = fieldName;
        this.path = path;
    }

    ValueBinder<T> derive(String[] path, boolean copyValidator) {
        // The derived state binds another path of the same view; without copyValidator it checks
        // only that the text converts.
        return new ValueBinder<T>(binding, converter, copyValidator ? validator : null, fieldName, path);
    }

    /**
     * The path this state binds, or null for the binding's default path.
     */
    String[] pathFor(Context context) {
        return path;
    }

    void setValue(T value) {
        // Null clears the text, so format never sees null.
        binding.getView().setText(value == null ? null : converter.format(value));
    }

    /**
     * Returns the value of the view's text; a conversion or validation error is added to the
     * failed fields and shown on the view. A field that is not required and empty is not
     * validated.
     */
    T validate(List<String> failedFields, boolean required) {
        // A conversion error takes precedence, and the validator runs only on a value that
        // converted.
        ConversionResult<T> result = converter.parse(binding.getView().getText(), fieldName);
        T value = result.getValue();
        String error = result.getError();
        // A null value is still validated when the field is required, so the validator gives the
        // message for a missing value.
        if (error == null && validator != null && (required || value != null)) {
            error = validator.validate(value, fieldName);
        }
        if (error != null) {
            // The same message goes into the list and onto the view.
            failedFields.add(error);
            binding.setError(error);
        }
        return value;
    }

    void reset() {
        // From now on only conversion errors are reported.
        validator = null;
    }
}
