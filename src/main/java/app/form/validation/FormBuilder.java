/*
 * Keeps the screen's field bindings in the order they were bound and passes each form operation on
 * to every one of them. bindField copies the template config, looks up the label string through
 * the host and applies the config at once. read, write, update, validate and reset then loop over
 * the list in that same order. The list is the only state: reset empties it, so fields must be
 * bound again before the form is used once more.
 */
package app.form.validation;

import android.widget.EditText;

import de.belbenia.smartphone.android.common.frontend.activity.ContextProvider;
import de.belbenia.smartphone.android.common.frontend.input.validation.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * The form of a screen: binds its text fields to paths of the model item and validates, reads
 * and writes them together.
 */
public class FormBuilder<R> implements FormHost<R> {

    /**
     * Supplies the views, the label strings and the Context that each config apply and path update
     * needs.
     */
    private final ContextProvider host;
    private final List<FieldBinding<R, ?>> bindings = new ArrayList<FieldBinding<R, ?>>();

    public FormBuilder(ContextProvider host) {
        this.host = host;
    }

    public <T> FieldBinding<R, T> addField(int viewId, FieldConfig<T> config, Validator<? super T> validator,
            int labelResId, String[] path) {
        // The cast expects the view with this id to be an EditText; any other view type throws
        // ClassCastException here.
        return bindField((EditText) host.findViewById(viewId), config, validator, labelResId, path);
    }

    /**
     * The field gets its own copy of the config, named by the label in validation messages.
     */
    public <T> FieldBinding<R, T> bindField(EditText view, FieldConfig<T> config, Validator<? super T> validator,
            int labelResId, String[] path) {
        // Because of the copy, later changes to a shared template such as FieldConfig.PASSWORD no
        // longer reach this field, and the reverse holds too.
        FieldConfig<T> fieldConfig = new FieldConfig<T>(config);
        FieldBinding<R, T> binding = new FieldBinding<R, T>(view, fieldConfig.getConverter(), validator,
                host.getString(labelResId));
        binding.setPath(path);
        binding.setConfig(fieldConfig);
        binding.applyConfig(host.getContext());
        bindings.add(binding);
        return binding;
    }

    @Override
    public FieldBinding<R, ?> findInput(int viewId) {
        for (FieldBinding<R, ?> binding : bindings) {
            // The first match wins, so if two bound views share an id, the one bound first is
            // returned.
            if (binding.getView().getId() == viewId) {
                return binding;
            }
        }
        return null;
    }

    @Override
    public void addBinding(String bindingId, R item, boolean copyDefaultValidator) {
        for (FieldBinding<R, ?> binding : bindings) {
            // Every binding gets a state named bindingId with a null path, which means its default
            // path; the flag decides whether that state keeps the field's validator.
            binding.addValidator(bindingId, null, copyDefaultValidator);
        }
    }

    @Override
    public void select(String bindingId) {
        for (FieldBinding<R, ?> binding : bindings) {
            binding.selectGroup(bindingId);
        }
    }

    @Override
    public void write(R item) {
        for (FieldBinding<R, ?> binding : bindings) {
            binding.writeValue(item);
        }
    }

    @Override
    public void read(R item) {
        for (FieldBinding<R, ?> binding : bindings) {
            binding.readValue(item);
        }
    }

    /**
     * Applies each field's config as it was set since binding, and shows the item's values in the
     * fields, along the paths of the selected group.
     */
    @Override
    public void update(R item) {
        // The order matters: config first, then the path of the selected group, then the read.
        // This way the value is taken from the path the field points at now.
        for (FieldBinding<R, ?> binding : bindings) {
            binding.applyConfig(host.getContext());
            binding.updatePath(host.getContext());
            binding.readValue(item);
        }
    }

    @Override
    public void validate(List<String> failedFields) {
        for (FieldBinding<R, ?> binding : bindings) {
            // Disabled fields are skipped entirely, so their errors never reach failedFields;
            // whether a field is required comes from its own copied config.
            if (binding.isEnabled()) {
                binding.validate(failedFields, binding.getConfig().isRequired());
            }
        }
    }

    @Override
    public void reset() {
        for (FieldBinding<R, ?> binding : bindings) {
            binding.reset();
        }
        // Each binding is reset before the list is cleared. Afterwards findInput returns null and
        // bindingAt throws for any index.
        bindings.clear();
    }

    @Override
    public FieldBinding<R, ?> bindingAt(int index) {
        // The index follows binding order, and one out of range throws IndexOutOfBoundsException.
        return bindings.get(index);
    }
}
