/*
 * Shows fingerprint dialogs with two fixed sets of title, hint and button strings, and passes the
 * caller's listener through to the base controller's showDialog. startDialog serves installation
 * and calls markCancelled first; showLogonPrompt serves logon and skips that step.
 */
package de.belbenia.smartphone.android.securego.frontend.fingerprint;

import android.app.Activity;

import app.fingerprint.callback.FingerprintListener;
import app.fingerprint.ui.FingerprintDialogController;
import de.belbenia.smartphone.android.securego.vr.R;

public class FingerprintSetup extends FingerprintDialogController {
    @Override
    public void startDialog(Activity activity, FingerprintListener listener)
    {
        // Runs before showDialog, so whatever state markCancelled sets is already in place when
        // the installation dialog opens.
        markCancelled();
        showDialog(
                activity,
                R.string.fingerprint_installation_title,
                R.string.fingerprint_installation_hint,
                R.string.fingerprint_installation_button,
                listener);
    }

    public void showLogonPrompt(Activity activity, FingerprintListener listener)
    {
        showDialog(
                activity,
                R.string.fingerprint_logon_title,
                R.string.fingerprint_logon_hint,
                R.string.fingerprint_logon_button,
                listener);
    }
}
