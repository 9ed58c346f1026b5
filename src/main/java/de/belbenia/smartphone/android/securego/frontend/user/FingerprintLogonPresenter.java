/*
 * Runs the fingerprint logon screen. logon() loads master data once per presenter, then shows the
 * bank title and, if asked, starts fingerprint authentication through both the authenticator and
 * the view. The inner FingerprintCallback receives the authenticator's events: a fingerprint logon
 * either marks fingerprint as activated or opens the password store in a background task and calls
 * loadBankData(). loadBankData() stores the user's credentials and base URL, requests the bank
 * title, and logs on, either directly or after user selection. The logon service reports back
 * through onComplete(), which starts enrollment or shows the master password and logon screens.
 */
package de.belbenia.smartphone.android.securego.frontend.user;

import android.content.Context;

import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.common.frontend.util.BackgroundTask;
import de.belbenia.smartphone.android.common.util.CrashReporter;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.module.fingerprint.business.exception.FingerprintException;
import de.belbenia.smartphone.android.module.fingerprint.business.exception.FingerprintKeyInvalidatedException;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.frontend.login.StammdatenLoader;
import de.belbenia.smartphone.android.securego.model.BankTitelModel;
import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;
import de.belbenia.smartphone.android.securego.service.banktitel.BankDataLoader;
import de.belbenia.smartphone.android.securego.service.banktitel.BankTitelCallback;
import de.belbenia.smartphone.android.securego.service.banktitel.BankTitelSource;
import de.belbenia.smartphone.android.securego.service.logon.LogonService;
import de.belbenia.smartphone.android.securego.service.logon.LogonServiceImpl;
import de.belbenia.smartphone.android.securego.service.provider.ServiceHolder;
import de.belbenia.smartphone.android.securego.service.provider.credentials.CredentialStore;
import de.belbenia.smartphone.android.securego.service.provider.registry.ProviderRegistry;
import de.belbenia.smartphone.android.securego.vr.R;
import crashreport.NativeBridge;
import fingerprint.FingerprintAuthenticator;
import fingerprint.MasterPasswordManager;
import app.fingerprint.callback.FingerprintListener;

/**
 * Implements the logon service's callback so it can pass itself to logonService.logon and be told
 * through onComplete() when logon has finished.
 */
public class FingerprintLogonPresenter implements LogonServiceImpl.LogonCallback {

  public static final String logTag = null;
  private LogonView view;

  private LogonService logonService;
  private BankTitelSource bankDataProvider;
  private FingerprintAuthenticator fingerprintManager;
  private FingerprintCallback callback;
  private MasterPasswordManager fingerprintStore;
  /**
   * Set to true as soon as the version check has been started, not when its callback runs, so a
   * second logon() call made before the check finishes goes straight to completeLogon().
   */
  private boolean stammdatenLoaded = false;

  static {
    NativeBridge.a(FingerprintLogonPresenter.class, 109);
  }

  /**
   * Builds the default collaborators, so the view must already return a usable controller and
   * context when the presenter is constructed.
   */
  public FingerprintLogonPresenter(LogonView view) {
    this(view,
      new LogonServiceImpl(SessionManager.getInstance()),
      new BankDataLoader(view.getController(), SessionManager.getInstance()),
      new FingerprintAuthenticator(view.getContext()),
      new MasterPasswordManager(view.getContext()));
  }

  /**
   * The logon button is enabled only while fingerprint is activated, and the fingerprint prompt
   * starts only when awaitLoginScreen is true.
   */
  private void completeLogon(boolean isRegisteredUser, boolean awaitLoginScreen) {
    view.setLogonEnabled(fingerprintManager.isFingerprintActivated());
    showPasswordLogon();
    if (awaitLoginScreen) {
      registerFingerprint(isRegisteredUser);
    }
  }

  public void logon(boolean isRegisteredUser, boolean awaitLoginScreen) {
    if (!stammdatenLoaded) {
      ServiceHolder.setActive(true);
      StammdatenLoader stammdatenLoader = new StammdatenLoader();
      // completeLogon is deferred to the callback given to checkAppVersion, so the bank title and
      // the fingerprint prompt wait for the version check.
      stammdatenLoader.checkAppVersion(view.getController(), true, SessionManager.getInstance().getStammdatenURL(), () -> {
        completeLogon(isRegisteredUser, awaitLoginScreen);
      });
      stammdatenLoaded = true;
    } else {
      completeLogon(isRegisteredUser, awaitLoginScreen);
    }
  }

  private void showPasswordLogon() {
    // Loads the model synchronously, unlike applyBankConfig, which requests it through a callback.
    BankTitelModel model = bankDataProvider.loadModel();
    view.showBankTitle(model);
  }

  private void registerFingerprint(boolean isRegisteredUser) {
    // Both conditions must hold: an unregistered user, or a session that does not want the master
    // password view, never gets a fingerprint prompt.
    if (SessionManager.getInstance().shouldShowMasterPasswordView() && isRegisteredUser) {
      try {
        if (fingerprintManager.isFingerprintActivated()) {
          // The view is given the shared callback before authentication starts;
          // unlockWithFingerprint starts authentication first and then the view.
          view.authenticateFingerprint(callback);
          fingerprintManager.authenticate(callback);
        }
      } catch (FingerprintException e) {
        LogFacade.logDebugWithCause(logTag, NativeBridge.a(5590), e);
        CrashReporter.getInstance().logException(e);
        fingerprintManager.setFingerprintActivated(false);
      }
    }
  }

  public void unlockWithFingerprint() {
    try {
      if (fingerprintManager.isFingerprintActivated()) {
        fingerprintManager.authenticate(callback);
        view.authenticateFingerprint(callback);
      }
    } catch (FingerprintKeyInvalidatedException e) {
      LogFacade.logDebugWithCause(logTag, NativeBridge.a(5592), e);
      view.resetFingerprint();
      fingerprintManager.setFingerprintActivated(false);
    } catch (FingerprintException e) {
      LogFacade.logDebugWithCause(logTag, NativeBridge.a(5591), e);
      fingerprintManager.setFingerprintActivated(false);
    }
  }

  @Override
  public void onComplete() {
    if (fingerprintManager.isEnrolled()) {
      view.prepareFingerprint(callback);
      fingerprintManager.enroll(callback, view.getUserName());
    } else {
      view.showMasterPasswordDialog();
      view.showLogonScreen();
    }
  }

  /**
   * Runs inside the background task started by onFingerprintLogon, after the password store has
   * been opened.
   */
  public void loadBankData() {
    RegisteredUserProfile registeredUser = logonService.loadUserData(view.getContext());

    // Credentials are stored before the bank config is applied and before either logon path runs.
    CredentialStore.setCredentials(
      registeredUser.getVrNetKey(),
      registeredUser.getBankleitzahl());

    applyBankConfig(registeredUser, new BankTitelCallback() {
      @Override
      public void onResult(final BankTitelModel bankTitelModel) {
        // The bank title callback may arrive off the UI thread, so the view update is posted to
        // the activity's UI thread.
        view.getController().getActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            view.showBankTitle(bankTitelModel);
          }
        });
      }
    });

    // When the provider registry is connected, logon uses the stored profile; otherwise
    // StammdatenLoader picks the user first.
    if (ProviderRegistry.getInstance().isConnected()) {
      logonService.logon(registeredUser, view.getController(), this);
    } else {
      StammdatenLoader stammdatenLoader = new StammdatenLoader();
      stammdatenLoader.selectUser(view.getController(), registeredUser, new StammdatenLoader.UserSelectionCallback() {
        @Override
        public void onUserSelected(final RegisteredUserProfile loadedRegisteredUser) {
          // Logs on with the profile returned by the selection, not the one read at the top of
          // loadBankData.
          logonService.logon(loadedRegisteredUser, view.getController(), FingerprintLogonPresenter.this);
        }
      });
    }
  }

  /**
   * Looks up the base URL for the user's bank code and stores it in the session before the bank
   * title model is requested.
   */
  private void applyBankConfig(RegisteredUserProfile registeredUser, BankTitelCallback callback) {
    String baseUrl = PluginLoader.loadPlugin(null,
      false).getBaseUrl(registeredUser.getBankleitzahl());
    SessionManager.getInstance().setBaseURL(baseUrl);
    bankDataProvider.requestModel(callback);
  }

  public FingerprintLogonPresenter(LogonView view, LogonService logonService, BankTitelSource bankDataProvider, FingerprintAuthenticator fingerprintManager, MasterPasswordManager fingerprintStore) {
    this.view = view;
    this.logonService = logonService;
    this.bankDataProvider = bankDataProvider;
    this.fingerprintManager = fingerprintManager;
    this.fingerprintStore = fingerprintStore;
    // One callback per presenter, shared by all prompt, unlock, enrollment and cancel calls.
    callback = new FingerprintCallback();
  }

  /**
   * Passes false, so the activation flag stays as it is, while the dialog is dismissed and
   * fingerprint is disabled.
   */
  public void cancelFingerprint() {
    callback.onFingerprintCancel(false);
  }

  /**
   * Receives the authenticator's events and turns them into view updates and changes to the
   * fingerprint activation state.
   */
  public class FingerprintCallback implements FingerprintListener {

    @Override
    public void onFingerprintTemporarilyDisabled() {
      onFingerprintCancel(false);
      fingerprintManager.setFingerprintActivated(false);
      view.resetFingerprint();
      view.setLogonEnabled(false);
    }

    @Override
    public void onFingerprintAccepted(String message) {
      view.onFingerprintAccepted(message);
    }

    @Override
    public void onFingerprintLogon(final String password) {
      view.dismissFingerprintDialog();
      if (fingerprintManager.isEnrolled()) {
        fingerprintManager.setFingerprintActivated(true);
        view.showMasterPasswordDialog();
        view.showLogonScreen();
      } else {
        final BackgroundTask fingerLogonTask = new BackgroundTask(view.getController().getActivity(), view.getContext().getString(R.string.progress_load_data), null) {
          @Override
          protected void execute() {
            // The store must be opened with the password first, because loadBankData reads the
            // registered user through the logon service.
            fingerprintStore.openDatabase(password);
            loadBankData();
          }
        };
        fingerLogonTask.runInBackground();
      }
    }

    @Override
    public void onFingerprintNotAccepted(int remainingAttempts) {
      view.onFingerprintNotAccepted(remainingAttempts);
    }

    @Override
    public void onFingerprintError() {
      LogFacade.logWarning(logTag, NativeBridge.a(1670));
      fingerprintManager.setFingerprintActivated(false);
      fingerprintManager.disableFingerprint();
      view.dismissFingerprintDialog();
      view.setLogonEnabled(false);
    }

    @Override
    public void onFingerprintCancel(boolean deactivateFingerprint) {
      view.dismissFingerprintDialog();
      if (deactivateFingerprint) {
        fingerprintManager.setFingerprintActivated(false);
      }
      fingerprintManager.disableFingerprint();
    }
  }

  /**
   * Screen that the presenter drives; each fingerprint method receives the presenter's shared
   * callback.
   */
  public interface LogonView {

    void showLogonScreen();

    void showBankTitle(BankTitelModel bankTitelModel);

    void authenticateFingerprint(FingerprintCallback callback);

    void setLogonEnabled(boolean enabled);

    String getUserName();

    void prepareFingerprint(FingerprintCallback callback);

    void resetFingerprint();

    void showMasterPasswordDialog();

    void dismissFingerprintDialog();

    Context getContext();

    LogonActivity.LogonController getController();

    void onFingerprintAccepted(String message);

    void onFingerprintNotAccepted(int remainingAttempts);
  }
}
