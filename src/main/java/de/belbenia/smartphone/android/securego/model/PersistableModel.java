package de.belbenia.smartphone.android.securego.model;

import fingerprint.db.PasswordDatabaseHelper;

import com.j256.ormlite.dao.Dao;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.util.LogFacade;

import java.sql.SQLException;

/**
 * Template for models stored through PasswordDatabaseHelper with String keys. T is the stored
 * entity and P is the preparation parameter. Subclasses supply the entity and the child handling.
 */
public abstract class PersistableModel <T, P> {

    /**
     * Deletes this model and relevant children from the local data store.
     *
     * @return {@code true} if successful.
     */
    public final boolean delete() {
        // Calls getHelper with a null context and false. If it returns null, delete(helper) throws
        // NullPointerException because no null check is made here.
        PasswordDatabaseHelper helper = PasswordDatabaseHelper.getHelper(null, false);
        return delete(helper);
    }

    /**
     * Prepares the model with the given parameter and saves it together with its children.
     *
     * @param helper the database helper
     * @param parameter to be used for Object before saving
     * @return true - if saved successfully
     */
    public final boolean prepareAndSave(PasswordDatabaseHelper helper, P parameter) {
        // Runs before the try block, so an exception thrown while preparing escapes this method
        // instead of turning into a false return.
        prepareForSave(parameter);
        try {
            Dao<T, String> dao = helper.getDao(getModelType());
            dao.createOrUpdate(getModel());
            // Children are saved only after the parent write succeeds. A failed child save is not
            // rolled back, and the parent row stays.
            prepareAndSaveChildren(helper);
            return true;
        } catch (SQLException e) {
            LogFacade.logDebugWithCause(PersistableModel.class.getSimpleName(), NativeBridge.getString(2881)+ PersistableModel.class.getSimpleName()+
                NativeBridge.getString(2882)+e.getMessage(), e);
        }
        return false;
    }

    /**
     * Reloads the fields from the database and then lets the subclass rebuild any derived state.
     * On SQLException, postRefresh is skipped and the failure is only logged.
     */
    public final void refresh() {
        try {
            PasswordDatabaseHelper helper = PasswordDatabaseHelper.getHelper(null, false);
            Dao<T, String> dao = helper.getDao(getModelType());
            dao.refresh(getModel());
            postRefresh();
        } catch (SQLException e) {
            LogFacade.logDebugWithCause(PersistableModel.class.getSimpleName(), NativeBridge.getString(2883)+ PersistableModel.class.getSimpleName()+
                NativeBridge.getString(2884)+e.getMessage(), e);
        }
    }

    /**
     * Saves this model to the local data store.
     *
     * @return {@code true} if successful.
     */
    public final boolean save() {
        // Unlike delete and refresh, the save variants request the helper with true and return
        // false when it is null.
        final PasswordDatabaseHelper helper = PasswordDatabaseHelper.getHelper(null, true);
        if (helper != null) {
            return save(helper);
        }
        return false;
    }

    /**
     * Saves this model and relevant related models to the local data store.
     *
     * @return {@code true} if successful.
     */
    public final boolean saveAndPrepareChildren() {
        final PasswordDatabaseHelper helper = PasswordDatabaseHelper.getHelper(null, true);
        if (helper != null) {
            return saveAndPrepareChildren(helper);
        }
        return false;
    }

    /**
     * Saves this model and relevant related models to the local data store.
     *
     * @return {@code true} if successful.
     */
    public final boolean saveTree() {
        final PasswordDatabaseHelper helper = PasswordDatabaseHelper.getHelper(null, true);
        if (helper != null) {
            return saveTree(helper);
        }
        return false;
    }

    /**
     * Deletes a model and relevant children from the local data store.
     *
     * @param helper The open database helper.
     * @return {@code true} if successful.
     */
    public final boolean delete(PasswordDatabaseHelper helper) {
        // Children are removed before the parent, even if deleting the parent later fails. A
        // failure can therefore leave the parent without its children.
        deleteChildren(helper);
        try {
            Dao<T, String> dao = helper.getDao(getModelType());
            dao.delete(getModel());
            return true;
        } catch (SQLException e) {
            LogFacade.logDebugWithCause(PersistableModel.class.getSimpleName(), NativeBridge.getString(2879)+ PersistableModel.class.getSimpleName()+
                NativeBridge.getString(2880)+e.getMessage(), e);
            return false;
        }
    }

    /**
     * Deletes the children of this model.
     *
     * @param helper The open database helper.
     */
    protected abstract void deleteChildren(PasswordDatabaseHelper helper);

    /**
     * Gets the model.
     *
     * @return The model.
     */
    protected abstract T getModel();

    /**
     * Gets the model type.
     *
     * @return The model type.
     */
    protected abstract Class<T> getModelType();

    protected abstract void postRefresh();

    protected abstract void prepareAndSaveChildren(PasswordDatabaseHelper helper);

    protected abstract void prepareForSave(P parameter);

    /**
     * Saves this model to the local data store.
     *
     * @param helper The open database helper.
     * @return {@code true} if successful.
     */
    public final boolean save(PasswordDatabaseHelper helper) {
        try {
            Dao<T, String> dao = helper.getDao(getModelType());
            dao.createOrUpdate(getModel());
            return true;
        } catch (SQLException e) {
            LogFacade.logDebugWithCause(PersistableModel.class.getSimpleName(), NativeBridge.getString(2885)+ PersistableModel.class.getSimpleName()+
                NativeBridge.getString(2886)+e.getMessage(), e);
            return false;
        }
    }


    /**
     * Saves this model and related models to the local database.
     *
     * @param helper The open database helper.
     * @return {@code true} if successful.
     */
    public final boolean saveAndPrepareChildren(PasswordDatabaseHelper helper) {
        // Same as prepareAndSave but without calling prepareForSave, so the model must already be
        // prepared.
        try {
            Dao<T, String> dao = helper.getDao(getModelType());
            dao.createOrUpdate(getModel());
            prepareAndSaveChildren(helper);
            return true;
        } catch (SQLException e) {
            LogFacade.logDebugWithCause(PersistableModel.class.getSimpleName(), NativeBridge.getString(2887)+ PersistableModel.class.getSimpleName()+
                NativeBridge.getString(2888)+e.getMessage(), e);
        }
        return false;
    }

    /**
     * Saves this model and relevant related models to the local data store.
     *
     * @param helper The open database helper.
     * @return {@code true} if successful.
     */
    public final boolean saveTree(PasswordDatabaseHelper helper) {
        // Uses saveChildren instead of prepareAndSaveChildren. Subclasses decide whether the two
        // differ.
        try {
            Dao<T, String> dao = helper.getDao(getModelType());
            dao.createOrUpdate(getModel());
            saveChildren(helper);
            return true;
        } catch (SQLException e) {
            LogFacade.logDebugWithCause(PersistableModel.class.getSimpleName(), NativeBridge.getString(2889)+ PersistableModel.class.getSimpleName()+
                NativeBridge.getString(2890)+e.getMessage(), e);
        }
        return false;
    }

    /**
     * Save the children with the given helper.
     *
     * @param helper The open database helper.
     */
    protected abstract void saveChildren(PasswordDatabaseHelper helper);

}
