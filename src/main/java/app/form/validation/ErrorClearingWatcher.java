/*
 * Clears an EditText's error indicator on the first text change that leaves non-empty text, then
 * unregisters itself, so each shown error needs a fresh registration.
 */
package app.form.validation;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class ErrorClearingWatcher implements TextWatcher {
    private EditText view;

    public ErrorClearingWatcher(EditText view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text keeps the error shown and the watcher attached.
        if (s != null && s.length() > 0) {
            view.setError(null, null);
            view.removeTextChangedListener(this);
        }
    }
}
