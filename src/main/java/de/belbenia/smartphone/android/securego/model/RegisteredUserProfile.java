/*
 * Stores the profiles of users registered on this device in the ORMLite table
 * "registeredUserProfile", reached through PasswordDatabaseHelper. The static load returns every
 * row. updateLastActiveUserFlag rewrites the flag on each row so that it is true only on the row
 * equal to SessionManager's current registered user. The instance methods save, delete and reset
 * each act on one row. Identity is the login id together with the generated id, used by both
 * equals and hashCode and so by the flag update. regIdTried has no column and lives only in
 * memory.
 */
package de.belbenia.smartphone.android.securego.model;

import android.content.Context;

import fingerprint.db.PasswordDatabaseHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTable;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.apptools.AppSqliteHelper;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.context.SessionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Profile of a user registered on this device.
 */
@DatabaseTable(tableName = "registeredUserProfile")
public class RegisteredUserProfile {

    /** Last user */
    @DatabaseField
    private boolean lastActiveUser;

    /**
     * Stays 0 until the first save inserts the row and ORMLite writes back the generated value.
     */
    @DatabaseField(generatedId = true)
    private long id;

    /** User id for login */
    @DatabaseField
    private String benutzerkennung;

    /** User's password token */
    @DatabaseField
    private String userPWToken;

    /** Bank code of user's bank */
    @DatabaseField
    private String bankleitzahl;

    /** The VrNetKey */
    @DatabaseField
    private String vrNetKey;

    /** Whether the registration was tried with this user. */
    private boolean regIdTried;

    /**
     * Constructor.
     *
     * @param loginUserTokenPar    The login user token.
     * @param vrNetKeyPar          The VrNetKey.
     * @param bankleitzahlParam    The bank routing number.
     * @param encodedUserPWTokenPar The encoded user password token.
     */
    public RegisteredUserProfile(String loginUserTokenPar, String vrNetKeyPar, String bankleitzahlParam,
                                 String encodedUserPWTokenPar) {
        // id is left at 0, so the first save inserts a new row instead of updating one.
        benutzerkennung = loginUserTokenPar;
        vrNetKey = vrNetKeyPar;
        bankleitzahl = bankleitzahlParam;
        userPWToken = encodedUserPWTokenPar;
        lastActiveUser = false;
        regIdTried = false;
    }

    /**
     * ORMLite builds each queried row through a no-argument constructor; this one leaves every
     * field at its default.
     */
    RegisteredUserProfile() {
    }

    /**
     * Loads all registered users.
     *
     * @param context The context.
     * @return List of registered users
     */
    public static List<RegisteredUserProfile> load(Context context) {
        List<RegisteredUserProfile> registeredUsers = null;
        final AppSqliteHelper helper = PasswordDatabaseHelper.getHelper(context, true);
        // A null result means failure, either no helper or a SQLException, while an empty list
        // means no users are registered.
        if (helper == null) {
            return null;
        }
        try {
            Dao<RegisteredUserProfile, String> dao = helper.getDao(RegisteredUserProfile.class);
            QueryBuilder<RegisteredUserProfile, String> queryBuilder = dao.queryBuilder();
            registeredUsers = queryBuilder.query();
            // Turns a null query result into an empty list, so callers only see null for the
            // failure cases.
            if (registeredUsers == null) {
                LogFacade.logDebug(NativeBridge.getString(2922), NativeBridge.getString(2923));
                registeredUsers = new ArrayList<RegisteredUserProfile>();
            }
        } catch (SQLException e) {
            LogFacade.logDebugWithCause(RegisteredUserProfile.class.getSimpleName(), NativeBridge.getString(2924)+e.getMessage(), e);
            return null;
        }
        return registeredUsers;
    }

    /**
     * Updates the last active user column for all users in database.
     *
     * @param context The {@link android.content.Context}.
     */
    public static void updateLastActiveUserFlag(Context context) {
        PasswordDatabaseHelper helper = PasswordDatabaseHelper.getHelper(context, true);
        // Also returns early when the database does not exist yet, so nothing is written.
        if (helper == null || !helper.exists()) {
            return;
        }

        try {
            Dao<RegisteredUserProfile, String> dao = helper.getDao(RegisteredUserProfile.class);
            QueryBuilder<RegisteredUserProfile, String> queryBuilder = dao.queryBuilder();
            List<RegisteredUserProfile> registeredUsers = queryBuilder.query();
            RegisteredUserProfile lastActiveUser = SessionManager.getInstance().getCurrentRegisteredUser();
            if (registeredUsers == null) {
                LogFacade.logDebug(NativeBridge.getString(2925), NativeBridge.getString(2926));
                return;
            } else if (registeredUsers.isEmpty() || lastActiveUser == null) {
                return;
            } else {
                for (RegisteredUserProfile temp : registeredUsers) {
                    // Uses equals, which needs both the login id and the id to match. Example: the
                    // session user is ("abc", 3) and the rows are ("abc", 3) and ("xyz", 4),
                    // giving true and false. A session user never saved has id 0, matches no row,
                    // and so clears every flag.
                    temp.lastActiveUser = lastActiveUser.equals(temp);
                    // Each row is saved on its own and the boolean result is ignored, so a failure
                    // part way through can leave rows with mixed flags.
                    temp.save(context);
                }
            }
        } catch (SQLException e) {
            LogFacade.logDebugWithCause(RegisteredUserProfile.class.getSimpleName(), NativeBridge.getString(2927)+e.getMessage(), e);
            return;
        }
    }

    /**
     * Deletes a registered user.
     *
     * @param context The context.
     */
    public void delete(Context context) {
        try {
            PasswordDatabaseHelper helper = PasswordDatabaseHelper.getHelper(context, true);
            if (helper == null) {
                return;
            }
            Dao<RegisteredUserProfile, String> dao = helper.getDao(RegisteredUserProfile.class);
            // ORMLite deletes by this object's id, so an instance that was never saved (id 0)
            // removes no row.
            dao.delete(this);
            LogFacade.logDebug(RegisteredUserProfile.class.getSimpleName(), NativeBridge.getString(2928)+benutzerkennung);
        } catch (SQLException e) {
            LogFacade.logDebugWithCause(RegisteredUserProfile.class.getSimpleName(), NativeBridge.getString(2929)+benutzerkennung, e);
        }
    }

    /**
     * Requires the exact same class, so subclass instances are never equal. Both the login id
     * (null-safe) and the generated id must match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (RegisteredUserProfile.class != obj.getClass()) {
            return false;
        }
        RegisteredUserProfile other = (RegisteredUserProfile) obj;
        if (benutzerkennung == null) {
            if (other.benutzerkennung != null) {
                return false;
            }
        } else if (!benutzerkennung.equals(other.benutzerkennung)) {
            return false;
        }
        return id == other.id;
    }

    /**
     * @return the bankleitzahl
     */
    public String getBankleitzahl() {
        return bankleitzahl;
    }

    /**
     * @return the benutzerkennung
     */
    public String getBenutzerkennung() {
        return benutzerkennung;
    }

    /**
     * @return The user's password token.
     */
    public String getUserPWToken() {
        return userPWToken;
    }

    /**
     * @return the vrNetKey
     */
    public String getVrNetKey() {
        return vrNetKey;
    }

    /**
     * Built from the same two fields as equals, which keeps the two consistent. id ^ (id >>> 32)
     * folds the long into an int in the same way as Long.hashCode.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((benutzerkennung == null) ? 0 : benutzerkennung.hashCode());
        return prime * result + (int) (id ^ (id >>> 32));
    }

    /**
     * @return the lastActiveUser flag
     */
    public boolean isLastActiveUser() {
        return lastActiveUser;
    }

    /**
     * @return the regIdTried flag
     */
    public boolean isRegIdTried() {
        return regIdTried;
    }

    /**
     * Resets a registered user.
     *
     * @param context The context.
     */
    public void reset(Context context) {
        // Replaces only the password token with a string from NativeBridge and writes the row;
        // every other field keeps its value.
        userPWToken = NativeBridge.getString(2930);
        save(context);
    }

    /**
     * Saves a model.
     *
     * @param context The context.
     * @return True if successful.
     */
    public boolean save(Context context) {
        // createOrUpdate inserts when id is 0 and updates otherwise.
        try {
            // Returns false without logging when no helper is available.
            PasswordDatabaseHelper helper = PasswordDatabaseHelper.getHelper(context, true);
            if (helper == null) {
                return false;
            }
            Dao<RegisteredUserProfile, String> dao = helper.getDao(RegisteredUserProfile.class);
            dao.createOrUpdate(this);
            LogFacade.logDebug(RegisteredUserProfile.class.getSimpleName(), NativeBridge.getString(2931)+benutzerkennung);
        } catch (SQLException e) {
            LogFacade.logDebugWithCause(RegisteredUserProfile.class.getSimpleName(), NativeBridge.getString(2932)+benutzerkennung, e);
            return false;
        }
        return true;
    }

    /**
     * @param regIdTried the regIdTried to set
     */
    public void setRegIdTried(boolean regIdTried) {
        // The field has no database column, so the value is lost once the profile is loaded again
        // from the table.
        this.regIdTried = regIdTried;
    }

}
