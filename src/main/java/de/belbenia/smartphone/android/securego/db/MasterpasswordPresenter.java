/*
 * Carries out the screen's two actions and the optional fingerprint enrollment that follows them.
 * changeMasterpassword and loginWithMasterpassword act through MasterPasswordManager and then
 * either open the fingerprint dialog and enroll with the new phrase, or go straight to the view's
 * finishing step. One FingerprintEventHandler, created in the constructor, receives every
 * enrollment result, keeps the fingerprint-activated flag up to date and forwards to the view.
 * Both paths open the dialog before calling enroll, so results reach an open dialog.
 */
package de.belbenia.smartphone.android.securego.db;

import android.app.Activity;
import android.content.Context;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.frontend.activity.ControlledInstanceActivity;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;

import fingerprint.FingerprintAuthenticator;
import fingerprint.MasterPasswordManager;
import app.fingerprint.callback.FingerprintListener;

class MasterpasswordPresenter {
    private MasterpasswordView view;

    private FingerprintAuthenticator          fingerprintAuthenticationManager;
    private MasterpasswordPresenter.FingerprintEventHandler fingerprintEventHandler;
    private MasterPasswordManager             masterPasswordManager;

    MasterpasswordPresenter(MasterpasswordPresenter.MasterpasswordView view) {
        // Builds both managers from the view's context; the three-argument constructor lets them
        // be supplied directly.
        this(view, new FingerprintAuthenticator(view.getContext()), new MasterPasswordManager(view.getContext()));
    }

    void changeMasterpassword(String phrase, String newPassword) {
        RegisteredUserProfile.updateLastActiveUserFlag(this.view.getContext());
        this.masterPasswordManager.changePassword(phrase, newPassword);
        SessionManager.getInstance().preventUserUpdate(true);
        // If fingerprint was active, its flag is cleared before enrolling with the new password.
        // It becomes true again only when FingerprintEventHandler reports acceptance. Without
        // fingerprint the changed alert is shown at once.
        if (this.fingerprintAuthenticationManager.isFingerprintActivated()) {
            this.fingerprintAuthenticationManager.setFingerprintActivated(false);
            this.view.showFingerprintInstallationDialog(this.fingerprintEventHandler);
            this.fingerprintAuthenticationManager.enroll(this.fingerprintEventHandler, newPassword);
        } else {
            this.view.showPasswordChangedAlert();
        }
    }

    void loginWithMasterpassword(String phrase) {
        this.masterPasswordManager.accessDatabase(phrase);
        SessionManager.getInstance().checkDatabase(this.view.getContext());
        // If isEnrolled is true, the dialog opens and enrollment runs with the same phrase.
        // Otherwise the screen closes and the main screen opens directly.
        if (this.fingerprintAuthenticationManager.isEnrolled()) {
            this.view.showFingerprintInstallationDialog(this.fingerprintEventHandler);
            this.fingerprintAuthenticationManager.enroll(this.fingerprintEventHandler, phrase);
        } else {
            this.view.finishActivity();
            this.view.showMainActivity();
        }
    }

    MasterpasswordPresenter(MasterpasswordPresenter.MasterpasswordView view, FingerprintAuthenticator fingerprintAuthenticator, MasterPasswordManager masterPasswordManager) {
        this.view = view;
        this.fingerprintAuthenticationManager = fingerprintAuthenticator;
        // Created once per presenter and reused for every enroll call and dialog.
        this.fingerprintEventHandler = this.new FingerprintEventHandler();
        this.masterPasswordManager = masterPasswordManager;
    }

    class FingerprintEventHandler implements FingerprintListener {
        @Override
        public void onFingerprintAccepted(String enc) {
            MasterpasswordPresenter.this.fingerprintAuthenticationManager.setFingerprintActivated(true);
            MasterpasswordPresenter.this.view.onFingerprintAccepted(enc);
        }

        @Override
        public void onFingerprintNotAccepted(int errorCode) {
            MasterpasswordPresenter.this.view.onFingerprintNotAccepted(errorCode);
        }

        @Override
        public void onFingerprintCancel(boolean userCanceled) {
            // Only a cancel by the user clears the activated flag. In both cases fingerprint is
            // disabled and the dialog is dismissed.
            if (userCanceled) {
                MasterpasswordPresenter.this.fingerprintAuthenticationManager.setFingerprintActivated(false);
            }

            MasterpasswordPresenter.this.fingerprintAuthenticationManager.disableFingerprint();
            MasterpasswordPresenter.this.view.dismissFingerprintDialog();
        }

        @Override
        public void onFingerprintError() {
            // Unlike a cancel, an error always clears the activated flag before disabling
            // fingerprint and closing the dialog.
            LogFacade.logWarning(NativeBridge.a(5555), NativeBridge.a(5556));
            MasterpasswordPresenter.this.fingerprintAuthenticationManager.setFingerprintActivated(false);
            MasterpasswordPresenter.this.fingerprintAuthenticationManager.disableFingerprint();
            MasterpasswordPresenter.this.view.dismissFingerprintDialog();
        }

        @Override
        public void onFingerprintTemporarilyDisabled() {
            // Treated as a cancel not made by the user: the activated flag is kept, but
            // fingerprint is still disabled and the dialog closed.
            this.onFingerprintCancel(false);
        }

        @Override
        public void onFingerprintLogon(String enc) {
            MasterpasswordPresenter.this.view.dismissFingerprintDialog();
        }
    }

    /**
     * Callbacks the presenter uses to reach the screen; MasterpasswordActivity's controller
     * implements all of them.
     */
    interface MasterpasswordView {
        ControlledInstanceActivity<?, ?> getController();

        void showPasswordChangedAlert();

        void showMainActivity();

        void showFingerprintInstallationDialog(MasterpasswordPresenter.FingerprintEventHandler callback);

        void onFingerprintAccepted(String enc);

        void onFingerprintNotAccepted(int errorCode);

        void dismissFingerprintDialog();

        void finishActivity();

        Context getContext();

        Activity getActivity();
    }
}
