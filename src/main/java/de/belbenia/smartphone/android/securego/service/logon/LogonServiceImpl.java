/*
 * Prepares user data and then starts a user session. loadUserData handles the master password,
 * marks ServiceHolder active, initialises the user database, then picks the registered user
 * through TANTransferHelper and returns that user after known-user initialisation. logon passes
 * the chosen profile to the session singleton.
 */
package de.belbenia.smartphone.android.securego.service.logon;

import android.content.Context;

import de.belbenia.smartphone.android.securego.communication.content.TANTransferHelper;
import de.belbenia.smartphone.android.securego.context.MasterPasswordManager;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.frontend.user.LogonActivity;
import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;
import de.belbenia.smartphone.android.securego.service.provider.ServiceHolder;

public class LogonServiceImpl implements LogonService {
    public interface LogonCallback {
        void onComplete();
    }

    /**
     * Supplies the data provider and the list of registered users; logon uses
     * SessionManager.getInstance() instead of this field.
     */
    private SessionManager userStore;

    public LogonServiceImpl(SessionManager sessionManager) {
        this.userStore = sessionManager;
    }

    @Override 
    public RegisteredUserProfile loadUserData(Context context) {
        MasterPasswordManager.getInstance(context).handleCorrectMasterpassword(context);
        ServiceHolder.setActive(true);
        this.userStore.getDataProvider().initializeUserDatabase(context);
        return this.userStore.getDataProvider().initializeKnownUsers(context, TANTransferHelper.findRegisteredUser(context, this.userStore.getAllRegisteredUsers()));
    }

    @Override 
    public void logon(RegisteredUserProfile registeredUserProfile, LogonActivity.LogonController logonController, LogonCallback logonCallback) {
        SessionManager.getInstance().handleUserContext(logonController.getContext(), registeredUserProfile);
        // Fires right after handleUserContext returns; if that call throws, the callback is never
        // reached.
        logonCallback.onComplete();
    }
}
