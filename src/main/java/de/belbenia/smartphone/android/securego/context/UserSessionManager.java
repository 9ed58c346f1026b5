/*
 * Holds the session state of the logged-on user and the list of stored user profiles, and sends
 * registration, activation, state checks, session refreshes and signing through a DeviceManager. A
 * logon goes through userLoggedOn, which builds appUserId and the JSON sessionInfo. createUser and
 * saveUser then add and persist the profile, while handleUserProfile rebuilds the same state from
 * a stored profile. Every device call passes the shared appUserId, sessionInfo and userPWToken, so
 * these must be set before any such call. checkStateResult caches the last state the device
 * management reported, with -1 meaning none; error paths may show dialogs that delete the user,
 * reset the app or offer a retry.
 */
package de.belbenia.smartphone.android.securego.context;

import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.Gson;

import de.belbenia.smartphone.android.common.frontend.activity.ControlledInstanceActivity;
import de.belbenia.smartphone.android.common.frontend.util.ProcessRestarter;
import de.belbenia.smartphone.android.common.service.security.BinaryEncoder;
import de.belbenia.smartphone.android.common.util.AppInfo;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.context.transfer.TransferResponder;
import de.belbenia.smartphone.android.securego.frontend.MainActivity;
import de.belbenia.smartphone.android.securego.model.Person;
import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;
import de.belbenia.smartphone.android.securego.model.UserSession;
import de.belbenia.smartphone.android.securego.service.data.response.AnmeldungResponse;
import de.belbenia.smartphone.android.securego.service.provider.registry.ProviderRegistry;
import de.belbenia.smartphone.android.securego.vr.R;

import crashreport.DeviceManager;
import crashreport.NativeBridge;
import crashreport.ReportInfo;
import crashreport.ServiceResponse;

import app.request.error.ErrorPresenter;
import fingerprint.FingerprintAuthenticator;
import fingerprint.MasterPasswordManager;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the state of the logged-on user and delegates device registration, activation,
 * state checks and signed transactions to the device management.
 */
public class UserSessionManager implements UserSession {

    public static final int MAX_RETRY_CHECKSTATE = 0;

    private static final String APP_STATE_KEY = null;

    private static final int USER_PASSWORD_LENGTH = 0;

    private static final int PROMON_SESSION_TIME_DURATION = 0;

    static {
        NativeBridge.bind(UserSessionManager.class, 81);
    }

    /**
     * Gson serializes this payload into sessionInfo, using the field names as JSON keys, so
     * renaming a field changes the bytes sent to the device management.
     */
    private static class EbTokenPayload {

        private String ebToken;

        private String ebServerUrl;

        public EbTokenPayload(String ebToken, String ebServerUrl) {

            this.ebToken = ebToken;

            this.ebServerUrl = ebServerUrl;
        }

    }

    /**
     * Last state reported by the device management; -1 means no known state and is restored by
     * cleanUp and by the error paths of checkState.
     */
    private int checkStateResult = -1;

    private Person user;

    private Date logonTimeStamp;

    private DeviceManager deviceManagement;

    private ReportInfo appUserId;

    /**
     * UTF bytes of the JSON EbTokenPayload, built in userLoggedOn or handleUserProfile and
     * replaced whenever a refresh response carries new session info.
     */
    private byte[] sessionInfo;

    private RegisteredUserProfile currentRegisteredUser;

    private List<RegisteredUserProfile> dbUsers;

    private String userPWToken;

    private String regAppId;

    private String sonderbedingung;

    UserSessionManager() {

    }

    /**
     * Draws 32 random bytes and encodes them; the token is also kept in userPWToken as a side
     * effect, so the session uses it straight away for later device calls.
     */
    private String createUserPWToken() {

        SecureRandom secureRandom = new SecureRandom();

        byte[] userpw = new byte[32];

        secureRandom.nextBytes(userpw);

        userPWToken = BinaryEncoder.encode(userpw);

        return userPWToken;
    }

    /**
     * Only the positive button acts: it removes the user from the device management, deletes the
     * stored profile, reloads the list from storage and switches to the first remaining profile.
     * The controller must be a MainActivityController, because of the cast, and the reload must
     * leave at least one profile for get(0).
     */
    private void deleteUserForNotRegisteredError(final ControlledInstanceActivity<?, ?> controller, String message) {

        controller.showAlert(controller.getString(R.string.user_delete_title), message,
            controller.getString(R.string.button_confirm), null, null, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int button) {

                    switch (button) {

                    case DialogInterface.BUTTON_POSITIVE:
                        deviceManagement.removeUser(appUserId);
                        currentRegisteredUser.delete(controller.getContext());

                        dbUsers = RegisteredUserProfile.load(controller.getContext());

                        SessionManager.getInstance().switchUser((MainActivity.MainActivityController) controller, dbUsers.get(0)
                            .getBenutzerkennung());
                    }
                }
            });
    }

    /**
     * Codes 550 to 560 and 308 lead to the session timeout dialog. For 501, one stored profile
     * resets the whole app, and several delete only the current one. When dbUsers is null or
     * empty, 501 falls through to the generic error.
     */
    private void handleCheckStateError(final ControlledInstanceActivity<?, ?> controller, ServiceResponse response) {

        String userUnderstandableMessage =
                ErrorMessageResolver.resolveUserUnderstandableMessage(controller.getContext(), response);

        switch (response.getErrorCode()) {
        case 550:
        case 551:
        case 552:
        case 553:
        case 554:
        case 555:
        case 556:
        case 557:
        case 558:
        case 559:
        case 560:
        case 308:
            showSessionTimeout(controller, userUnderstandableMessage);
            return;
        case 501:
            if (dbUsers != null && dbUsers.size() >= 1) {
                if (dbUsers.size() == 1) {
                    resetAppForNotRegisteredError(controller, userUnderstandableMessage);
                    return;
                }

                deleteUserForNotRegisteredError(controller, userUnderstandableMessage);
                return;
            }
        default:

            controller.showError(userUnderstandableMessage, null);

            checkStateResult = -1;

        }
    }

    /**
     * On confirm, the application is reset with fresh password and fingerprint helpers, and the
     * process is then restarted so that no in-memory session state survives.
     */
    private void resetAppForNotRegisteredError(final ControlledInstanceActivity<?, ?> controller, String message) {

        controller.showAlert(controller.getString(R.string.user_delete_title), message,
            controller.getString(R.string.button_confirm), null, null, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int button) {

                    switch (button) {

                    case DialogInterface.BUTTON_POSITIVE:

                        SessionManager.getInstance().resetApplication(controller.getContext(),
                            new MasterPasswordManager(controller.getContext()),
                            new FingerprintAuthenticator(controller.getContext()));

                        ProcessRestarter.restart(controller.getContext());
                    }
                }
            });
    }

    /**
     * The dialog has no positive button, only the retry text, which hands the controller to the
     * session handler. The state is cleared at once, not when the user clicks.
     */
    private void showSessionTimeout(final ControlledInstanceActivity<?, ?> controller, String errorMessage) {

        final ErrorPresenter defaultNoChoiceSessionTimeoutHandler = SecureGoApplication.getSessionHandler();

        controller.showAlert(defaultNoChoiceSessionTimeoutHandler.getTitle(controller.getContext()),
            errorMessage,
            null, null,
            defaultNoChoiceSessionTimeoutHandler.getRetryText(controller.getContext()),
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    defaultNoChoiceSessionTimeoutHandler.canHandle(controller);
                }
            });

        checkStateResult = -1;
    }

    /**
     * The cached state changes only on error code 0; on failure the previous checkStateResult is
     * kept and the caller must inspect the response.
     */
    ServiceResponse activateAppWithData(byte[] data) {

        ServiceResponse response =
                deviceManagement.activateApp(appUserId, sessionInfo, userPWToken, data);

        if (response.getErrorCode() == 0) {
            checkStateResult = response.getState();
        }

        return response;
    }

    /**
     * Synchronized so that concurrent checks cannot interleave their refreshes and sessionInfo
     * updates. If the device management reports no state, the cached result is returned unchanged,
     * and state 0 returns without a refresh. Otherwise it tries refreshSession up to five times.
     */
    synchronized int checkState(MainActivity.MainActivityController controller) {
        ServiceResponse response = null;

        ServiceResponse current = deviceManagement.getState(appUserId);

        if (current != null) {
            checkStateResult = current.getState();

            if (checkStateResult != 0) {

                LogFacade.logDebug(NativeBridge.getString(5203), NativeBridge.getString(5204));
            } else {
                return checkStateResult;
            }

            // The loop stops at the first success. For example, if two attempts fail and the third
            // returns 0, three calls are made and response holds the third; if all five fail,
            // response holds the last failure.
            for (int i = 0; i < 5; i++) {

                response = deviceManagement.refreshSession(appUserId, sessionInfo, userPWToken);

                if (response != null && response.getErrorCode() == 0) {
                    break;
                }
            }

            if (response != null) {

                // regAppId and new session info are taken over even from a failed response, before
                // the error code is examined.
                regAppId = response.getRegAppId();

                if (response.getSessionInfo() != null) {

                    sessionInfo = response.getSessionInfo();
                }

                if (response.getErrorCode() == 0) {

                    checkStateResult = response.getState();

                    // State 6 from a successful refresh also removes the user from the device
                    // management, while the state itself is still returned to the caller.
                    if (checkStateResult == 6) {

                        deviceManagement.removeUser(appUserId);
                    }

                } else {

                    handleCheckStateError(controller, response);
                }
            }

        }

        return checkStateResult;
    }

    /**
     * The active flag is not read. deviceManagement, appUserId and sonderbedingung keep their
     * values; every other session field goes back to its empty state.
     */
    void cleanUp(boolean active) {

        this.user = null;

        this.logonTimeStamp = null;

        this.checkStateResult = -1;

        this.userPWToken = null;

        this.regAppId = null;

        this.sessionInfo = null;

        this.dbUsers = null;

        this.currentRegisteredUser = null;
    }

    /**
     * Needs user to be set by userLoggedOn first. The new profile gets a fresh password token and
     * is only added to the list; saveUser persists it.
     */
    void createUser(Context context) {

        currentRegisteredUser =
                new RegisteredUserProfile(user.getBenutzerkennung(),
                        user.getVRNetKey(), user.getBankleitzahl(), createUserPWToken());

        getAllRegisteredUsers().add(currentRegisteredUser);
    }

    /**
     * Any null argument throws before the device management is contacted. The stored profile and
     * its list entry are removed only when the device removal returns error code 0, and the method
     * returns true only in that case.
     */
    public boolean deleteUser(Context context, RegisteredUserProfile userProfile, String token, String deviceId) {

        boolean deleted = false;

        if (userProfile == null || token == null || deviceId == null)
            throw new IllegalStateException(NativeBridge.getString(5207));

        ServiceResponse response =
                this.deviceManagement.removeUser(new ReportInfo(userProfile.getBenutzerkennung(), token, deviceId));

        if (response != null && response.getErrorCode() == 0) {
            deleted = true;

            userProfile.delete(context);
            dbUsers.remove(userProfile);
            LogFacade.logInfo(UserSessionManager.class.getSimpleName(), String.format(NativeBridge.getString(5205), userProfile
                .getBenutzerkennung(), userProfile.getBankleitzahl()));

            return deleted;
        }

        if (response == null || response.getErrorCode() != 0) {
            LogFacade.logError(UserSessionManager.class.getSimpleName(), String.format(NativeBridge.getString(5206), userProfile
                .getBenutzerkennung(), userProfile.getBankleitzahl(), response != null ? response.getErrorMessage() : null));
        }

        return deleted;
    }

    /**
     * Returns the first profile whose Benutzerkennung equals the key, or null; dbUsers must
     * already be loaded.
     */
    RegisteredUserProfile findUserForKey(String key) {

        for (RegisteredUserProfile current : dbUsers) {

            if (current.getBenutzerkennung().equals(key)) {

                return current;
            }
        }
        return null;
    }

    /**
     * Creates an empty list on first use, so callers such as userLoggedOn can loop over dbUsers
     * afterwards without a null check.
     */
    List<RegisteredUserProfile> getAllRegisteredUsers() {

        if (dbUsers == null) {

            dbUsers = new ArrayList<RegisteredUserProfile>();
        }

        return dbUsers;
    }

    int getCurrentCheckStateResult() {

        return checkStateResult;
    }

    RegisteredUserProfile getCurrentRegisteredUser() {

        return currentRegisteredUser;
    }

    @Override
    public Person getCurrentUser() {

        return user;
    }

    @Override
    public DeviceManager getDeviceManagement() {

        return deviceManagement;
    }

    @Override
    public Date getLogonTimeStamp() {

        return logonTimeStamp;
    }

    String getRegAppId() {

        return regAppId;
    }

    @Override
    public String getSonderbedingung() {

        return sonderbedingung;
    }

    @Override
    public String getUserPwToken() {

        return userPWToken;
    }

    /**
     * Restores the session for an already stored profile: the payload carries no ticket, only the
     * base URL, and appUserId is rebuilt from the profile's Benutzerkennung and the given token
     * and device id.
     */
    void handleUserProfile(Context context, RegisteredUserProfile userProfile, String baseURL, String token,
            String deviceId) {

        userPWToken = userProfile.getUserPWToken();

        try {

            sessionInfo = new Gson().toJson(new EbTokenPayload(null, baseURL)).getBytes(NativeBridge.getString(5208));

        } catch (UnsupportedEncodingException uee) {

            LogFacade.logErrorWithCause(NativeBridge.getString(5209), NativeBridge.getString(5210),
                uee);
        }

        LogFacade.logDebug(NativeBridge.getString(5211), NativeBridge.getString(5212));
        deviceManagement.setServerUrl(baseURL + NativeBridge.getString(5213));

        appUserId = new ReportInfo(userProfile.getBenutzerkennung(), token, deviceId);

        if (ProviderRegistry.getInstance().isEnabled()) {

            deviceManagement = new TransferResponder(context, userProfile.getBankleitzahl(), false);
        }
    }

    @Override
    public void initializeDeviceManagement(Context context) {

        deviceManagement = new DeviceManager(context);

        deviceManagement.configure(NativeBridge.getString(5214), AppInfo.getVersionName(),
            300);
    }

    /**
     * With a preselected user, that user wins. Otherwise the first profile flagged as last active
     * is chosen, and if none is flagged and no current user is set yet, the first stored profile
     * is used. With no stored profiles, the current user is returned unchanged, which may be null.
     */
    @Override
    public RegisteredUserProfile initializeKnownUsers(Context context, RegisteredUserProfile preSelectedUser) {

        if (dbUsers != null && dbUsers.size() > 0) {

            if (preSelectedUser == null) {

                for (RegisteredUserProfile current : dbUsers) {

                    if (current.isLastActiveUser()) {

                        currentRegisteredUser = current;
                        break;
                    }
                }

                if (currentRegisteredUser == null) {

                    currentRegisteredUser = dbUsers.get(0);
                }

            } else {

                currentRegisteredUser = preSelectedUser;
            }
        }

        return currentRegisteredUser;
    }

    @Override
    public void initializeUserDatabase(Context context) {

        dbUsers = RegisteredUserProfile.load(context);
    }

    /**
     * True only when the refresh succeeds and the reported state is 3; a null response or any
     * other state gives false.
     */
    boolean refreshPromonSessionForActiveUserSync() {

        ServiceResponse response =
                deviceManagement.refreshSession(appUserId, sessionInfo, userPWToken);

        return response != null && response.getErrorCode() == 0
                && response.getState() == 3;
    }

    /**
     * On success both regAppId and the cached state come from the response; a failed registration
     * leaves them as they were.
     */
    ServiceResponse registerAppWithData(byte[] data) {

        LogFacade.logDebug(NativeBridge.getString(5215), NativeBridge.getString(5216));

        ServiceResponse response =
                deviceManagement.registerApp(appUserId, sessionInfo, userPWToken, data);

        if (response.getErrorCode() == 0) {

            regAppId = response.getRegAppId();

            checkStateResult = response.getState();
        }

        return response;
    }

    public void resetStateForUser() {

        deviceManagement.removeUser(appUserId);
        deviceManagement.resetState(appUserId);
    }

    /**
     * Drops every other profile with the same Bankleitzahl and Benutzerkennung from the list and
     * from storage, comparing by identity so the current object itself stays, and then saves the
     * current profile. For example, logging on again as a known user leaves one stored entry.
     * dbUsers and currentRegisteredUser must both be set.
     */
    void saveUser(Context context) {

        Iterator<RegisteredUserProfile> iterator = dbUsers.iterator();

        while (iterator.hasNext()) {

            RegisteredUserProfile user = iterator.next();

            if (user != currentRegisteredUser &&
                    user.getBankleitzahl().equals(currentRegisteredUser.getBankleitzahl()) &&
                    user.getBenutzerkennung().equals(currentRegisteredUser.getBenutzerkennung())) {

                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping over dbUsers.
                iterator.remove();

                user.delete(context);
            }
        }

        currentRegisteredUser.save(context);
    }

    void setRegisteredUser(RegisteredUserProfile userProfile) {

        currentRegisteredUser = userProfile;
    }

    ServiceResponse signedTransaction(String textToSign,
            byte[] signatureBytes, boolean isUnlock) {

        return deviceManagement.signTransaction(appUserId, sessionInfo, userPWToken, textToSign,
            signatureBytes, isUnlock);
    }

    /**
     * Returns null on success, or a message to show when the logon is refused, either because the
     * ticket is missing or because the user is a duplicate.
     */
    String userLoggedOn(Context context, AnmeldungResponse anmeldungResponse,
            String token, String deviceId, String baseURL) throws ParseException {

        if (anmeldungResponse.getTicket() == null) {

            return NativeBridge.getString(5217);
        }

        Person user = anmeldungResponse.getPerson();

        String userId = user.getBenutzerkennung();

        if (getAllRegisteredUsers().size() > 0) {

            boolean userExists = false;
            boolean userDeleted = false;

            // A current profile in state 5 is reset and removed from the device management instead
            // of counting as a match. For example, if the current profile is in state 5 and
            // another profile has the same Benutzerkennung, userDeleted is true and the logon
            // still proceeds.
            for (RegisteredUserProfile userProfile : dbUsers) {

                if (checkStateResult == 5 && userProfile == currentRegisteredUser) {

                    userProfile.reset(context);

                    deviceManagement.removeUser(appUserId);

                    userDeleted = true;

                } else if (userId.equals(userProfile.getBenutzerkennung())) {

                    userExists = true;
                }
            }

            if (userExists && !userDeleted) {

                return context.getString(R.string.add_user_duplicate);
            }
        }

        // Session fields are set only after the duplicate check has passed, so a refused logon
        // leaves the previous user and appUserId in place.
        this.user = user;

        logonTimeStamp = anmeldungResponse.getAnmeldeZeitpunktDate();

        appUserId = new ReportInfo(userId, token, deviceId);

        if (ProviderRegistry.getInstance().isEnabled()) {

            deviceManagement = new TransferResponder(context, user.getBankleitzahl(), true);
        }

        sonderbedingung = anmeldungResponse.getSonderbedingungen();

        try {

            // The ticket and base URL become the JSON session info that every later device call
            // passes.
            sessionInfo = new Gson().toJson(new EbTokenPayload(anmeldungResponse.getTicket(), baseURL))
                .getBytes(NativeBridge.getString(5218));

        } catch (UnsupportedEncodingException uee) {

            LogFacade.logErrorWithCause(NativeBridge.getString(5219), NativeBridge.getString(5220),
                uee);
        }

        LogFacade.logDebug(NativeBridge.getString(5221), NativeBridge.getString(5222));

        // The server URL comes from the SessionManager's base URL, not from the baseURL parameter
        // used in the payload.
        deviceManagement.setServerUrl(SessionManager.getInstance().getBaseURL() + NativeBridge.getString(5223));

        return null;
    }

}
