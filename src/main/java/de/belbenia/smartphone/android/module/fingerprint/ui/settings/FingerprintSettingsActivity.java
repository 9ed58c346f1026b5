/*
 * Settings screen for the fingerprint unlock. The switch shows the authenticator's current state
 * and is enabled only when fingerprint use is possible. Turning it on opens the provider's dialog
 * and starts enrollment. The FingerprintListener callbacks then either mark the unlock active and
 * show success, show an error, or undo the activation. Cancel, temporary lockout and error all
 * take the same path: the fingerprint is disabled, the dialog closes and the switch is unchecked.
 */
package de.belbenia.smartphone.android.module.fingerprint.ui.settings;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.pascalwelsch.compositeandroid.activity.CompositeActivity;

import app.fingerprint.callback.FingerprintListener;
import app.fingerprint.ui.FingerprintDialogController;
import app.ui.listeners.ListNotifier;
import de.belbenia.smartphone.android.securego.vr.R;
import fingerprint.FingerprintAuthenticator;

/**
 * Switches the fingerprint unlock on and off. Switching it on scans a finger in the provider's
 * dialog, which keeps the master password for the unlock; switching it off forgets it.
 */
public class FingerprintSettingsActivity extends CompositeActivity implements FingerprintListener {

    private FingerprintAuthenticator authenticator;
    private FingerprintDialogController dialog;
    private SwitchCompat fingerprintSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Needs a provider registered through FingerprintSettings.setProvider; if none is
        // registered, the next line throws.
        FingerprintSettings provider = FingerprintSettings.getProvider();
        ListNotifier.dispatchAll(this, provider.createPluginProvider().getItems());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fingerprint_settings);
        setTitle(R.string.fingerprint_logon_title);
        ((TextView) findViewById(R.id.lbl_fingerprint_hint)).setText(provider.getHint());
        authenticator = new FingerprintAuthenticator(this);
        dialog = provider.createDialogController();
        fingerprintSwitch = findViewById(R.id.switch_fingerprint);
        // The state is set before the listener is attached, so showing a switch that is already
        // checked does not start enrollment.
        fingerprintSwitch.setChecked(authenticator.isFingerprintActivated());
        fingerprintSwitch.setEnabled(authenticator.isFingerprintPossible());
        fingerprintSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                dialog.startDialog(this, this);
                authenticator.enroll(this, null);
            } else {
                authenticator.setFingerprintActivated(false);
            }
        });
    }

    @Override
    public void onFingerprintAccepted(String userId) {
        authenticator.setFingerprintActivated(true);
        dialog.showSuccess(userId, R.string.fingerprint_installation_success);
    }

    @Override
    public void onFingerprintLogon(String userId) {
        dialog.dismissDialog();
    }

    @Override
    public void onFingerprintNotAccepted(int messageId) {
        dialog.showError(messageId);
    }

    @Override
    public void onFingerprintCancel(boolean isRequested) {
        authenticator.disableFingerprint();
        dialog.dismissDialog();
        // If the switch was on, unchecking it fires the listener, which also calls
        // setFingerprintActivated(false).
        fingerprintSwitch.setChecked(false);
    }

    @Override
    public void onFingerprintTemporarilyDisabled() {
        onFingerprintCancel(false);
    }

    @Override
    public void onFingerprintError() {
        onFingerprintCancel(false);
    }
}
