/*
 * Base class for fingerprint dialogs. A subclass's startDialog calls showDialog, which builds a
 * FingerprintDialogView and shows it in a non-cancelable AlertDialog. The view's accept event is
 * forwarded to the FingerprintListener as onFingerprintLogon, and its cancel event as
 * onFingerprintCancel. showSuccess and showError pass authentication results on to the view, and
 * dismissDialog closes the dialog. A non-null activity marks an open dialog, and markCancelled
 * sets the flag that is reported with a cancel.
 */
package app.fingerprint.ui;

import android.app.Activity;
import android.app.AlertDialog;

import de.belbenia.smartphone.android.securego.vr.R;
import app.fingerprint.callback.FingerprintListener;

/**
 * Handles the user interface and the communication with the user during the fingerprint
 * authentication.
 */
public abstract class FingerprintDialogController {

    private AlertDialog dialog;

    private FingerprintDialogView view;

    private Activity activity;

    /**
     * Read when the cancel callback runs, not when the dialog is built. So a markCancelled call
     * made before the user presses cancel is reported as true.
     */
    private boolean cancelRequested;

    /**
     * Opens a fingerprint dialog.
     *
     * @param activity Activity which opens the dialog.
     */
    public abstract void startDialog(Activity activity, FingerprintListener listener);

    /**
     * Dismisses a fingerprint dialog in progress.
     */
    public void dismissDialog() {
        // A null activity means no dialog was shown or it was already dismissed, so repeated calls
        // return here.
        if (activity == null) {
            return;
        }

        // Dismiss is skipped while the activity is finishing or when the dialog is already hidden.
        // The activity reference is cleared in every case.
        if (this.dialog != null && !this.activity.isFinishing() && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        this.activity = null;
    }


    protected void showDialog(Activity activity,
            int headerText,
            int descriptionText,
            int cancelText,
            final FingerprintListener listener) {

        this.activity = activity;

        view = new FingerprintDialogView(
                activity,
                headerText,
                descriptionText,
                cancelText,
                new FingerprintDialogView.FingerprintDialogListener() {
                    @Override
                    public void onFingerprintAccepted(String userId) {
                        listener.onFingerprintLogon(userId);
                    }

                    @Override
                    public void onCancel() {
                        listener.onFingerprintCancel(cancelRequested);
                    }
                });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        // Back presses and outside touches don't close the dialog, so the view's cancel button is
        // the route to onFingerprintCancel.
        builder.setCancelable(false);

        dialog = builder.create();
        dialog.show();
    }

    public void showSuccess(String userId, int textId) {
        if (view != null) {
            view.showSuccess(userId, textId);
        }
    }

    public void showError(int textId) {
        if (view != null) {
            view.showError(textId);
        }
    }

    protected void markCancelled() {
        this.cancelRequested = true;
    }

}
