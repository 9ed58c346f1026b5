/*
 * Declares a form's operations over its field bindings: adding and selecting bindings, moving
 * values between an R item and views, validating and resetting.
 */
package app.form.validation;

import java.util.List;

public interface FormHost<R> {
    public void addBinding(String bindingId, R item, boolean copyDefaultValidator);

    public void select(String bindingId);

    public void write(R item);

    public void read(R item);

    public void update(R item);

    public void validate(List<String> failedFields);

    public void reset();

    public FieldBinding<R, ?> bindingAt(int index);

    public FieldBinding<R, ?> findInput(int viewId);
}
