/*
 * Drives app registration and activation from the main screen for one MainActivityController.
 * registerApp sends a TempRegistration to the registration service. showActivationDialog lets the
 * user either type a code, which goes through promptActivationCode into activateApp, or scan a QR
 * code after a camera permission check. Both requests run asynchronously with the GUI locked.
 * Their results come back through RegistrationCallback and ActivationCallback, which show info and
 * refresh the controller's state. The static registrationPending flag is shared by all instances
 * and decides whether a failed registration restarts the process.
 */
package de.belbenia.smartphone.android.securego.frontend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import de.belbenia.smartphone.android.common.frontend.activity.ControlledInstanceActivity;
import de.belbenia.smartphone.android.common.frontend.util.ActivityRequestCode;
import de.belbenia.smartphone.android.common.frontend.util.ProcessRestarter;
import de.belbenia.smartphone.android.common.service.ServiceRequest;
import de.belbenia.smartphone.android.common.util.PermissionCallback;
import de.belbenia.smartphone.android.common.util.PermissionCheck;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.frontend.MainActivity.MainActivityController;
import de.belbenia.smartphone.android.securego.frontend.qrscanner.ScannerActivity;
import de.belbenia.smartphone.android.securego.service.activation.ActivationCodeRequest;
import de.belbenia.smartphone.android.securego.service.activation.TempRegistration;
import de.belbenia.smartphone.android.securego.service.promon.PromonService;
import de.belbenia.smartphone.android.securego.service.promon.RequestDialogHandler;
import de.belbenia.smartphone.android.securego.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.securego.vr.R;

import crashreport.z;

/**
 * Delegated controller which handles the registration and associated activation.
 */
public class ActivationController {

  private MainActivityController activity;
  /**
   * Computed once, when the class loads, from the database check result, and shared by every
   * controller instance. While it is true, a failed registration resets the database mode and
   * restarts the process. It is cleared only after a successful registration.
   */
  private static boolean registrationPending = !SecureGoApplication.isDatabaseCheckPassed();

  public ActivationController(MainActivityController aActivity) {
    super();
    this.activity = aActivity;
  }

  /**
   * The dialog text is the activation info plus a constant separator plus the TAN hint. The
   * positive button means enter a code, the neutral button means scan a QR code, and the negative
   * button cancels. ActivationDialogListener dispatches on which of these was pressed.
   */
  public void showActivationDialog() {
    String tanInfoExtra = this.activity.getString(R.string.info_tan_extra);
    String activationDialogText = this.activity.getString(R.string.info_activation_dialog) + z.a(1601) + tanInfoExtra;
    this.activity.showAlert(this.activity.getString(R.string.info_activation_title), activationDialogText,
        this.activity.getString(R.string.info_activation_code_button), this.activity.getString(R.string.info_activation_qr_code_button),
        this.activity.getString(R.string.button_cancel), new ActivationDialogListener());
  }

  /**
   * Register the app at SecureGo.
   */
  public void registerApp() {

    // The request carries the temporary registration app id from SessionManager. The call locks
    // the GUI behind a progress message, and RegistrationCallback receives the outcome.
    PromonService promonService = ServiceProvider.getInstance().getRegistrationService();
    this.activity.callServiceAsynchronouslyWithGUILock(promonService,
        new TempRegistration(SessionManager.getInstance().getTempRegAppId()), new RegistrationCallback(this.activity),
        this.activity.getString(R.string.progress_app_register), true, true);
  }

  /**
   * Builds a dialog with a single text field that cannot be cancelled. Its confirm button stays
   * disabled until the field holds at least one non-whitespace character.
   */
  private void promptActivationCode(String prefilledText) {
    AlertDialog.Builder alert = new AlertDialog.Builder(this.activity.getContext());

    alert.setTitle(z.a(1599));
    alert.setMessage(prefilledText + z.a(1600));

    // Set an EditText view to get user input
    final EditText input = new AppCompatEditText(this.activity.getContext());

    input.setInputType(InputType.TYPE_CLASS_TEXT);
    alert.setView(input);

    alert.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int whichButton) {
        // The text is passed exactly as typed, with no trimming, and no other check is made before
        // the request is sent.
        String value = input.getText().toString();
        activateApp(value);
      }
    });

    // The dialog cannot be cancelled
    alert.setCancelable(false);
    // The dialog is created before the watcher is attached so the watcher can reach the dialog's
    // positive button.
    final AlertDialog dialog = alert.create();

    input.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence aText, int aStart, int aBefore, int aCount) {
        // Nothing

      }

      @Override
      public void beforeTextChanged(CharSequence aArg0, int aArg1, int aArg2, int aArg3) {
        // Nothing
      }

      @Override
      public void afterTextChanged(Editable aArg0) {
        // Whitespace-only input such as "   " trims to length 0 and disables the button. Input
        // such as " a " enables it.
        boolean enabled = null != aArg0 && aArg0.toString().trim().length() > 0;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
      }
    });
    // AlertDialog.getButton only returns the button once the dialog has been shown. The default
    // disabling therefore has to follow show().
    dialog.show();
    // disable by default
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
  }

  /**
   * Wraps the code in an ActivationCodeRequest for the activation service, with the GUI locked
   * behind a progress message. ActivationCallback handles the result.
   */
  public void activateApp(String activationCode) {
    PromonService promonService = ServiceProvider.getInstance().getActivationService();
    this.activity.callServiceAsynchronouslyWithGUILock(promonService, new ActivationCodeRequest(activationCode), new ActivationCallback(),
        this.activity.getString(R.string.progress_activate_app), true, true);
  }

  /**
   * Callback for the registration request.
   */
  private class RegistrationCallback extends RequestDialogHandler<TempRegistration, Void> {

    public RegistrationCallback(ControlledInstanceActivity<?, ?> aActivity) {
      super(aActivity, true, true, SecureGoApplication.getSessionHandler());
    }

    /** {@inheritDoc} */
    @Override
    protected void requestFinished(ServiceRequest<TempRegistration, Void> aRequest, boolean aSuccess) {
      SessionManager manager = SessionManager.getInstance();

      Context context = ActivationController.this.activity.getContext();
      // Counts as just registered only when the request succeeded and the check state is 1 or 2.
      // For example, success with state 3 falls through to the pending branch.
      boolean justRegistered = aSuccess
          && (1 == manager.getCurrentCheckStateResult() || 2 == manager.getCurrentCheckStateResult());
      if (justRegistered) {
        // State 2 shows the new-customer message and state 1 shows the plain success message. Both
        // messages are formatted with the registered app id.
        if (2 == manager.getCurrentCheckStateResult())
          ActivationController.this.activity.showInfo(
              ActivationController.this.activity.getString(R.string.info_register_success_new_customer, manager.getRegAppId()), null);
        else if (1 == manager.getCurrentCheckStateResult())
          ActivationController.this.activity.showInfo(ActivationController.this.activity.getString(R.string.info_register_success, manager.getRegAppId()),
              null);

        // The user is saved and the database re-checked before the UI state is refreshed. The
        // pending flag is cleared last.
        manager.saveUser(context);
        manager.checkDatabase(context);

        ActivationController.this.activity.updateState(false, false);

        registrationPending = false;
      } else if (registrationPending) {

        // Failure while no registration has ever completed: the database mode is reset and the
        // whole process restarted. Once a registration has succeeded, a later failure does nothing
        // here.
        manager.resetDatabaseMode(context);
        ProcessRestarter.restart(context);

      }
    }

  }

  /**
   * Callback for the activation request.
   */
  private class ActivationCallback extends RequestDialogHandler<ActivationCodeRequest, Void> {

    public ActivationCallback() {
      super(ActivationController.this.activity, true, true, SecureGoApplication.getSessionHandler());
    }

    /**
     * Only success is acted on. A failed activation leaves the state unchanged here.
     */
    @Override
    protected void requestFinished(ServiceRequest<ActivationCodeRequest, Void> aRequest, boolean aSuccess) {
      // If the code was successful, present info to the user
      if (aSuccess) {
        ActivationController.this.activity.showInfo(R.string.info_activation_success, null);
        // Update the state.
        ActivationController.this.activity.updateState(false, false);
      }
    }
  }

  /**
   * Listens to dialog events.
   */
  private class ActivationDialogListener implements DialogInterface.OnClickListener {

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
      // Positive opens manual code entry with a constant prefix in the prompt. Neutral starts the
      // QR path. Any other button, such as cancel, does nothing.
      if (AlertDialog.BUTTON_POSITIVE == which) {
        ActivationController.this.promptActivationCode(z.a(2337));
      } else if (AlertDialog.BUTTON_NEUTRAL == which) {
        // Kept final so the anonymous permission callback can show this check's own denied dialog.
        final PermissionCheck permissionCheck = new PermissionCheck(ActivationController.this.activity.getAbstractActivity(),
            PermissionCheck.Permission.CAMERA);

        permissionCheck.requestPermission(new PermissionCallback() {

          @Override
          public void onPermissionDenied() {
            permissionCheck.showDeniedDialog();
          }

          @Override
          public void onPermissionGranted() {
            // The scanner is started for a result under ACTIVATION_SECUREGO_QR, so the scanned
            // value returns through the activity's result handling rather than through this
            // listener.
            ActivationController.this.activity.doSimpleViewTransitionWithResult(ScannerActivity.class,
                ActivityRequestCode.ACTIVATION_SECUREGO_QR);
          }

        });
      }
    }
  }
}
