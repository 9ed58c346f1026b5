/*
 * Presenter for the settings screen's reset and fingerprint entries. It creates an authenticator
 * and password store from the view's context, answers whether fingerprint is possible, and hands
 * both objects to the session manager's reset before asking the view to confirm.
 */
package de.belbenia.smartphone.android.securego.frontend.user;

import android.content.Context;

import fingerprint.FingerprintAuthenticator;
import fingerprint.MasterPasswordManager;
import de.belbenia.smartphone.android.securego.context.SessionManager;

class ResetPresenter {

  interface ResetView {

    Context getActivityContext();

    void showResetConfirmation();
  }

  private final ResetView view;
  private FingerprintAuthenticator fingerprintManager;
  private MasterPasswordManager fingerprintStore;

  ResetPresenter(ResetView view) {
    this(view, new FingerprintAuthenticator(view.getActivityContext()), new MasterPasswordManager(view.getActivityContext()));
  }

  ResetPresenter(ResetView view, FingerprintAuthenticator fingerprintManager, MasterPasswordManager fingerprintStore) {
    this.view = view;
    this.fingerprintManager = fingerprintManager;
    this.fingerprintStore = fingerprintStore;
  }

  boolean isFingerprintAvailable() {
    return fingerprintManager.isFingerprintPossible();
  }

  /**
   * The confirmation is shown only after resetApplication returns, so the reset runs on the
   * calling thread first.
   */
  void resetApplication() {
    SessionManager.getInstance().resetApplication(view.getActivityContext(), fingerprintStore, fingerprintManager);
    view.showResetConfirmation();
  }
}
