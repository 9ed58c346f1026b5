/*
 * Converts between edited text and typed values, reporting parse errors via ConversionResult.
 */
package app.text.convert;

import android.text.Editable;

public interface TextConverter<T> {
  ConversionResult<T> parse(Editable editable, String errorText);

  CharSequence format(T value);
}
