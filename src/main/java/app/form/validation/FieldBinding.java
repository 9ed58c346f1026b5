/*
 * Binds one EditText to a value of type T held in an item of type R, reached either by a Map key
 * or by a chain of reflected fields named by a path. readValue moves the item's value into the
 * binder in use, validate checks the view's content and stores the result, and writeValue puts
 * that stored result back into the item. Named groups add derived binders with their own paths;
 * selectGroup picks one and updatePath switches the path to match. Error display, an input filter
 * and a text watcher are attached to the view, and reset detaches them.
 */
package app.form.validation;

import android.app.Activity;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.text.convert.TextConverter;
import app.form.validation.rules.InputRules;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.frontend.input.validation.Validator;
import de.belbenia.smartphone.android.common.util.LogFacade;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FieldBinding<R, T> {
    /**
     * False only until the first selectGroup call, so a first call that keeps the current group
     * still reports true.
     */
    private boolean changed = false;
    private String currentGroup;
    private Map<String, ValueBinder<T>> groupValidators;
    private InputRules formatter;
    private ErrorClearingWatcher errorClearer;
    /**
     * When activeValidator is null, reading and validation go through defaultValidator.
     */
    private ValueBinder<T> activeValidator, defaultValidator;
    /**
     * path is the one in use; defaultPath is restored when the binder in use gives no path of its
     * own.
     */
    private String[] path, defaultPath;
    /**
     * Resolved fields for path, filled lazily by resolveTarget and set to null whenever path
     * changes, so fields from another path are never reused.
     */
    private Field[] pathFields;
    private EditText view;
    private int inputType;
    private TextWatcher errorWatcher;
    private boolean enabled = true;
    /**
     * Last result of validate; writeValue stores this, not the view's current text.
     */
    private T value;
    private FieldConfig<T> config;

    /**
     * Field lookups keyed by the class findField was asked about, shared by all bindings.
     */
    private static final Map<Class<?>, Map<String, Field>> fieldCache = new HashMap<Class<?>, Map<String, Field>>();

    public FieldBinding(EditText view, TextConverter<T> converter, Validator<? super T> validator,
            String errorMessage) {
        this.view = view;
        this.defaultValidator = new ValueBinder<T>(this, converter, validator, errorMessage, null);
        // Captured once here, so getInputType keeps the view's original type even after
        // applyConfig changes it.
        inputType = view.getInputType();
    }

    public FieldBinding<R, T> setPath(String[] path) {
        this.defaultPath = path;
        this.path = defaultPath;
        pathFields = null;
        return this;
    }

    void setConfig(FieldConfig<T> config) {
        this.config = config;
    }

    public FieldConfig<T> getConfig() {
        return config;
    }

    /**
     * Applies the config to the view, after a change of it as well.
     */
    public void applyConfig(Context context) {
        // setConfig must have run first, since config is used unchecked; an input type of zero
        // leaves the view's current type in place.
        if (config.getInputType() != 0) {
            view.setInputType(config.getInputType());
        }
        // Masking is only switched on here; a config without masking leaves any earlier
        // transformation on the view.
        if (config.isMasked()) {
            view.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        view.setImeOptions(config.getImeOptions());
        view.setOnEditorActionListener(config.getOnEditorActionListener());
        view.setVisibility(config.getVisibility());
        // Any visibility other than VISIBLE disables the binding.
        setEnabled(config.getVisibility() == View.VISIBLE);
        setFormatter(config.getInputRule());
        // Soft input mode belongs to the window, so it is set only when the context is an
        // Activity.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(config.getInputMode());
        }
    }

    public void clear() {
        view.setText(null);
        // With value dropped, a following writeValue stores null until validate runs again.
        setError(null);
        value = null;
    }

    InputRules getFormatter() {
        return formatter;
    }

    public ValueBinder<T> getDefaultValidator() {
        return defaultValidator;
    }

    public int getInputType() {
        return inputType;
    }

    ErrorClearingWatcher getErrorClearer() {
        // Created once so setError can remove and re-add the same instance.
        if (errorClearer == null) {
            errorClearer = new ErrorClearingWatcher(getView());
        }
        return errorClearer;
    }

    EditText getView() {
        return view;
    }

    public boolean isEnabled() {
        return enabled;
    }

    private Object resolveTarget(Object item) throws IllegalArgumentException, IllegalAccessException {
        // Allocated once per path; slots stay null until their field name is first resolved.
        if (pathFields == null) {
            pathFields = new Field[path.length];
        }
        // With path {"address", "street"} and a person item: i=0 resolves address and steps into
        // person.address; i=1 resolves street on that object and returns the object itself, the
        // owner of the last field, for the caller to get or set. A null intermediate ends the loop
        // with null.
        for (int i = 0; item != null && i < path.length; i++) {
            if (pathFields[i] != null) {
                if (i < path.length - 1) {
                    item = pathFields[i].get(item);
                }
                else {
                    return item;
                }
            }
            else {
                // Looked up on the runtime class of the current object; a name missing from it and
                // its superclasses makes the whole resolve return null.
                pathFields[i] = findField(item.getClass(), path[i]);
                if (pathFields[i] == null) {
                    return null;
                }
                if (i < path.length - 1) {
                    item = pathFields[i].get(item);
                }
                else {
                    return item;
                }
            }
        }
        return null;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setError(String error) {
        view.setError(error);
        // Removing before adding keeps at most one registration of the clearer, which drops itself
        // once text is typed.
        view.removeTextChangedListener(getErrorClearer());
        view.addTextChangedListener(getErrorClearer());
    }

    void setFormatter(InputRules formatter) {
        // Null detaches the current rules; a non-null formatter is attached, and attachTo replaces
        // the first rule filter already on the view rather than adding a second.
        if (formatter == null && this.formatter != null) {
            this.formatter.removeFrom(view);
        }
        else {
            if (formatter != null) {
                formatter.attachTo(view);
            }
        }
        this.formatter = formatter;
    }

    @SuppressWarnings("unchecked")
    public void writeValue(R item) {
        // Without an item or a path there is nowhere to write.
        if (item == null || path == null) {
            return;
        }

        try {

            // Map items use only the first path element as key; deeper elements are ignored.
            if (item instanceof Map) {
                ((Map<String, Object>) item).put(path[0], value);
            }
            else {
                Object entity = resolveTarget(item);
                if (entity != null) {
                    // The last resolved field is the target; resolveTarget returned its owner.
                    pathFields[pathFields.length - 1].set(entity, value);
                }
            }

        }
        catch (Throwable e) {
            // Reflection or cast failures are only logged at debug level and the item is left as
            // it was.
            LogFacade.logDebugWithCause(FieldBinding.class.getSimpleName(), NativeBridge.getString(604), e);
        }
    }

    void setErrorWatcher(TextWatcher watcher) {
        // Null removes the current watcher; a non-null watcher is added to the view and
        // remembered.
        if (watcher == null && errorWatcher != null) {
            view.removeTextChangedListener(errorWatcher);
        }
        else {
            if (watcher != null) {
                view.addTextChangedListener(watcher);
            }
        }
        this.errorWatcher = watcher;
    }

    public ValueBinder<T> addValidator(String name, String[] path, boolean copyDefaultValidator) {
        if (groupValidators == null) {
            groupValidators = new HashMap<String, ValueBinder<T>>();
        }
        // Derived from the default binder with its own path, passing copyDefaultValidator on to
        // derive; reusing a name replaces the earlier binder.
        ValueBinder<T> newValidator = defaultValidator.derive(path, copyDefaultValidator);
        groupValidators.put(name, newValidator);
        return newValidator;
    }

    public boolean selectGroup(String group) {
        // A real change is null after a group, or a group different from the current one.
        if (group == null && currentGroup != null || group != null && !group.equals(currentGroup)) {
            changed = true;
            currentGroup = group;
            if (group != null) {
                // An unknown group, or no groups added at all, leaves activeValidator null, so
                // later calls fall back to defaultValidator.
                activeValidator = groupValidators != null ? groupValidators.get(group) : null;
            }
            else {
                activeValidator = null;
            }
            return true;
        }
        else {
            // Same group again: true only if no selectGroup call has happened before, false after
            // that.
            boolean oldChanged = !changed;
            changed = true;
            return oldChanged;
        }
    }

    public void updatePath(Context context) {
        String[] path;
        if (activeValidator != null) {
            // The binder in use may supply a context-dependent path.
            path = activeValidator.pathFor(context);
        }
        else {
            path = defaultValidator.pathFor(context);
        }
        if (path != null) {
            this.path = path;
            pathFields = null;
        }
        else if (this.path != defaultPath) {
            this.path = defaultPath;
            pathFields = null;
        }
    }

    @SuppressWarnings("unchecked")
    public void readValue(R item) {
        T newValue;
        // With no path, the binders keep their previous value.
        if (path != null) {
            newValue = null;
            // A null item or a failed lookup still passes null to the binder, clearing its value.
            if (item != null) {

                try {
                    if (item instanceof Map) {
                        // Unchecked cast: a stored value of another type only fails later, where T
                        // is used.
                        newValue = (T) ((Map<String, Object>) item).get(path[0]);
                    }
                    else {
                        Object entity = resolveTarget(item);
                        if (entity != null) {
                            newValue = (T) pathFields[pathFields.length - 1].get(entity);
                        }
                    }
                }
                catch (Throwable e) {
                    LogFacade.logDebugWithCause(FieldBinding.class.getSimpleName(), NativeBridge.getString(603), e);
                }
                
            }

            if (activeValidator != null) {
                activeValidator.setValue(newValue);
            }
            else {
                defaultValidator.setValue(newValue);
            }
        }
    }

    public T validate(List<String> failedFields) {
        return validate(failedFields, true);
    }

    /**
     * Only the binder in use validates and fills failedFields; its result becomes the value that
     * writeValue will store.
     */
    public T validate(List<String> failedFields, boolean required) {
        T newValue = null;
        if (activeValidator != null) {
            newValue = activeValidator.validate(failedFields, required);
        }
        else {
            newValue = defaultValidator.validate(failedFields, required);
        }

        this.value = newValue;
        return newValue;
    }

    public void reset() {
        defaultValidator.reset();
        if (groupValidators != null) {
            for (ValueBinder<T> validator : groupValidators.values()) {
                validator.reset();
            }
        }
        if (errorWatcher != null) {
            view.removeTextChangedListener(errorWatcher);
            errorWatcher = null;
        }
        if (formatter != null) {
            formatter.removeFrom(view);
            formatter = null;
        }

        // After this no binder remains, including the default one.
        defaultValidator = null;
        groupValidators = null;
        activeValidator = null;
        value = null;
    }

    private Field findField(Class<?> clazz, String name) {
        // A cache hit returns without walking the class hierarchy again.
        Map<String, Field> fields = fieldCache.get(clazz);
        if (fields != null) {
            Field field = fields.get(name);
            if (field != null) {
                return field;
            }
        }

        Field field = null;
        Class<?> current = clazz;
        // Walks from clazz up through its superclasses until one declares the name, so inherited
        // private fields are found.
        while (field == null && current != null) {
            try {
                field = current.getDeclaredField(name);
            }
            catch (NoSuchFieldException e) {
                current = current.getSuperclass();
            }
        }
        if (field != null) {
            // Lets get and set reach private fields.
            field.setAccessible(true);
            if (fields == null) {
                fields = new HashMap<>();
                // Cached under the class that was asked about, not the declaring one, so each
                // subclass gets its own entry.
                fieldCache.put(clazz, fields);
            }
            fields.put(name, field);
        }
        return field;
    }
}
