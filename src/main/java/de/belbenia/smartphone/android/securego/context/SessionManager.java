package de.belbenia.smartphone.android.securego.context;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.net.CookieManager;
import java.text.ParseException;
import java.util.List;
import java.util.UUID;

import crashreport.ServiceResponse;
import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.common.service.ServiceConfig;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.frontend.MainActivity;
import de.belbenia.smartphone.android.securego.model.BankIdentifikation;
import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;
import de.belbenia.smartphone.android.securego.model.UserSession;
import de.belbenia.smartphone.android.securego.service.SSLPinningConfig;
import de.belbenia.smartphone.android.securego.service.data.response.AnmeldungResponse;
import fingerprint.FingerprintAuthenticator;
import fingerprint.db.PasswordDatabaseHelper;

/**
 * The session of the app: the user logged on and his device state (kept by UserSessionManager),
 * the bank's server and its cookies, and the state of the password database.
 */
public final class SessionManager {

    /**
     * One per process, created when the class loads.
     */
    private static final SessionManager INSTANCE = new SessionManager();

    private final UserSessionManager manager = new UserSessionManager();
    /**
     * A new random id each time the process starts, so it does not survive a restart.
     */
    private final String tempRegAppId = UUID.randomUUID().toString();
    private Session currentSession;
    /**
     * Set only by checkDatabase. finishSession needs it when a logged-on user's session ends, so
     * checkDatabase must have run first.
     */
    private Context context;
    private String baseURL;
    private String rzbk;
    private String rzid;
    private boolean loginShownBefore;
    private boolean userUpdatePrevented;
    private boolean loggedOn;
    private boolean databaseExists;

    /**
     * The cookies and certificate pins of the requests of one session.
     */
    public static final class Session extends ServiceConfig {
        Session() {
            super(SSLPinningConfig.getInstance());
        }

        public CookieManager getSessionId() {
            return getCookieManager();
        }
    }

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public UserSession getDataProvider() {
        return manager;
    }

    public Session getCurrentSession() {
        // Null at first and after finishSession, so the next call builds a new Session object.
        if (currentSession == null) {
            currentSession = new Session();
        }
        return currentSession;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    /**
     * The server of the bank's master data: that of the current user's bank.
     */
    public String getStammdatenURL() {
        RegisteredUserProfile user = manager.getCurrentRegisteredUser();
        // Without a current user, null is passed as the bank code.
        return PluginLoader.loadPlugin(null, false).getBaseUrl(user == null ? null : user.getBankleitzahl());
    }

    public String getRzbk() {
        return rzbk;
    }

    public void setRzbk(String rzbk) {
        this.rzbk = rzbk;
    }

    public void setRzid(String rzid) {
        this.rzid = rzid;
    }

    /**
     * The id the app registers with before the device management gives it its own.
     */
    public String getTempRegAppId() {
        return tempRegAppId;
    }

    public String getRegAppId() {
        return manager.getRegAppId();
    }

    public boolean getLoginShownBefore() {
        return loginShownBefore;
    }

    public void setLoginShownBefore(boolean loginShownBefore) {
        this.loginShownBefore = loginShownBefore;
    }

    /**
     * With a password database, the app is unlocked with the master password instead of a logon.
     */
    public boolean shouldShowMasterPasswordView() {
        // Uses the database flag as left by the last checkDatabase, resetDatabaseMode or
        // resetApplication.
        return databaseExists && !loggedOn;
    }

    /**
     * Keeps the session's end from marking the current user as the last active one.
     */
    public void preventUserUpdate(boolean prevent) {
        userUpdatePrevented = prevent;
    }

    public boolean isUserLoggedOn() {
        return loggedOn;
    }

    /**
     * Counts a wrong master password; returns the attempts left, or their negated limit when none
     * is left.
     */
    public int handleMasterpasswordError(Activity activity) {
        return MasterPasswordManager.getInstance(activity).countFailedAttempt();
    }

    public List<RegisteredUserProfile> getAllRegisteredUsers() {
        return manager.getAllRegisteredUsers();
    }

    public RegisteredUserProfile getCurrentRegisteredUser() {
        return manager.getCurrentRegisteredUser();
    }

    public int getCurrentCheckStateResult() {
        return manager.getCurrentCheckStateResult();
    }

    public void switchUser(MainActivity.MainActivityController controller, String benutzerkennung) {
        RegisteredUserProfile user = manager.findUserForKey(benutzerkennung);
        // An unknown key, or the profile that is already current, changes nothing. The comparison
        // is by identity.
        if (user != null && user != manager.getCurrentRegisteredUser()) {
            manager.setRegisteredUser(user);
            handleUserContext(controller.getContext(), user);
            // Runs after handleUserContext, so the new user is current and logged on when marked
            // as last active.
            RegisteredUserProfile.updateLastActiveUserFlag(controller.getContext());
            controller.checkStateInBackground();
        }
    }

    public void saveUser(Context context) {
        manager.saveUser(context);
    }

    /**
     * Removes the user from the device management and the app; the bank's identification names
     * the user's bank to the device management.
     */
    public boolean deleteUser(Context context, String bankleitzahl, String benutzerkennung,
            BankIdentifikation bankIdentifikation) {
        for (RegisteredUserProfile user : manager.getAllRegisteredUsers()) {
            // Only the first match is deleted. A stored user's bank code and id must not be null,
            // while the arguments may be null.
            if (user.getBankleitzahl().equals(bankleitzahl) && user.getBenutzerkennung().equals(benutzerkennung)) {
                // bankIdentifikation must be non-null once a user matches.
                return manager.deleteUser(context, user, bankIdentifikation.getRzbk(), bankIdentifikation.getRzid());
            }
        }
        return false;
    }

    /**
     * Takes the first logon of a user: returns the message that rejects it, or null when the user
     * was added to the app's users.
     */
    public String registerUser(Context context, AnmeldungResponse response) throws ParseException {
        // rzbk, rzid and baseURL are passed as currently set, so they must be set before this
        // call.
        String message = manager.userLoggedOn(context, response, rzbk, rzid, baseURL);
        if (message == null) {
            manager.createUser(context);
            // loggedOn is set only when the logon was accepted.
            loggedOn = true;
        }
        return message;
    }

    /**
     * Starts the session of a stored user after the unlock.
     */
    public void handleUserContext(Context context, RegisteredUserProfile user) {
        manager.handleUserProfile(context, user, baseURL, rzbk, rzid);
        loggedOn = true;
    }

    public int checkState(MainActivity.MainActivityController controller) {
        return manager.checkState(controller);
    }

    /**
     * Null when the password database is unusable; otherwise whether it exists.
     */
    public Boolean checkDatabase(Context context) {
        // Stored for finishSession, which needs a context to mark the last active user.
        this.context = context.getApplicationContext();
        try {
            // On an IllegalStateException, databaseExists keeps its previous value.
            databaseExists = PasswordDatabaseHelper.getHelper(context, false).exists();
            return databaseExists;
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /**
     * Drops the password database of a registration that did not complete.
     */
    public void resetDatabaseMode(Context context) {
        PasswordDatabaseHelper.getHelper(context, false).getDataBaseFile().delete();
        PasswordDatabaseHelper.releaseDatabaseHelper(true);
        // From here on shouldShowMasterPasswordView is false, until checkDatabase finds a database
        // again.
        databaseExists = false;
    }

    /**
     * Forgets every user: the device management, the database, the master password, the
     * fingerprint unlock and the app's data.
     */
    public void resetApplication(Context context, fingerprint.MasterPasswordManager passwordManager,
            FingerprintAuthenticator fingerprintAuthenticator) {
        // The session ends first, while the current user is still known, and the app's data is
        // cleared last.
        finishSession(true);
        fingerprintAuthenticator.setFingerprintActivated(false);
        try {
            // A failing close is only logged, and the reset carries on.
            passwordManager.close();
        } catch (IOException e) {
            LogFacade.logDebugWithCause(SessionManager.class.getSimpleName(), e.getMessage(), e);
        }
        PasswordDatabaseHelper.releaseDatabaseHelper(true);
        databaseExists = false;
        SecureGoApplication.clearAppData(context);
    }

    /**
     * Ends the session: the user is logged off and the session's cookies are dropped.
     */
    public void finishSession(boolean active) {
        // The last-active flag is written only for a logged-on user, and only while not prevented.
        // userUpdatePrevented is not reset here; it stays until preventUserUpdate(false).
        if (loggedOn && !userUpdatePrevented && manager.getCurrentRegisteredUser() != null) {
            RegisteredUserProfile.updateLastActiveUserFlag(context);
        }
        manager.cleanUp(active);
        loggedOn = false;
        // getCurrentSession then creates a new Session, so this one and its cookie manager are not
        // handed out again.
        currentSession = null;
    }

    public ServiceResponse activateAppForUser(byte[] data) {
        return manager.activateAppWithData(data);
    }

    public ServiceResponse registerAppWithData(byte[] data) {
        return manager.registerAppWithData(data);
    }

    public ServiceResponse signedTransaction(String transaction, byte[] data, boolean encrypted) {
        return manager.signedTransaction(transaction, data, encrypted);
    }

    public boolean refreshPromonSessionForActiveUserSync() {
        return manager.refreshPromonSessionForActiveUserSync();
    }
}
