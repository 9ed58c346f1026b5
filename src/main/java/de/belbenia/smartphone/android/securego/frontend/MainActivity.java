/*
 * Runs the home screen after logon through an inner controller that turns the session's stored
 * check-state number into a UIUserState, and that state drives the info text, the two buttons, the
 * title and the options menu. postCreate binds the views and refreshes the state. It then runs a
 * background check that refreshes the state again. In the active state a TAN request goes to the
 * server, and StateRefreshHandler refines the state from the decoded reply and the stored transfer
 * model. The controller also keeps the registered-user spinner and the special-conditions switch
 * in step, handles QR activation and settings results, registers a push token once per user, and
 * processes migration replies that can hand over to another app. Handlers and menu code share the
 * userState, tanPrefix and tanTransferModel fields, so views must be bound before updateState
 * runs.
 */
package de.belbenia.smartphone.android.securego.frontend;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.util.ActivityRequestCode;
import de.belbenia.smartphone.android.common.frontend.util.ActivityResultCode;
import de.belbenia.smartphone.android.common.frontend.util.BackgroundTask;
import de.belbenia.smartphone.android.common.service.ServiceRequest;
import de.belbenia.smartphone.android.common.util.CrashReporter;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.communication.content.TANTransferHelper;
import de.belbenia.smartphone.android.securego.communication.push.PushTokenCallback;
import de.belbenia.smartphone.android.securego.communication.push.PushTokenFetcher;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.frontend.info.DatenschutzActivity;
import de.belbenia.smartphone.android.securego.frontend.info.FaqActivity;
import de.belbenia.smartphone.android.securego.frontend.info.ImpressumActivity;
import de.belbenia.smartphone.android.securego.frontend.info.LizenzOverviewActivity;
import de.belbenia.smartphone.android.securego.frontend.sonderbedingung.SonderbedingungsActivity;
import de.belbenia.smartphone.android.securego.frontend.user.SettingsActivity;
import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;
import de.belbenia.smartphone.android.securego.model.TANTransferModel;
import de.belbenia.smartphone.android.securego.service.DeviceSession;
import de.belbenia.smartphone.android.securego.service.activation.DeviceRegistration;
import de.belbenia.smartphone.android.securego.service.activation.EmptyPayload;
import de.belbenia.smartphone.android.securego.service.activation.PushActionRequest;
import de.belbenia.smartphone.android.securego.service.data.response.EmptyResponse;
import de.belbenia.smartphone.android.securego.service.data.response.EncryptedDataResponse;
import de.belbenia.smartphone.android.securego.service.data.response.PushNotificationResponse;
import de.belbenia.smartphone.android.securego.service.promon.PromonResponse;
import de.belbenia.smartphone.android.securego.service.promon.PromonService;
import de.belbenia.smartphone.android.securego.service.promon.RequestDialogHandler;
import de.belbenia.smartphone.android.securego.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.securego.frontend.login.AppPackageResolver;
import de.belbenia.smartphone.android.securego.vr.R;

import app.request.error.RequestRunner;

import crashreport.NativeBridge;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * All behaviour lives in the inner controller; the activity only supplies it through
 * createController.
 */
public class MainActivity extends BaseActivity<Serializable, Void> {

    /**
     * The base delegate forwards lifecycle, menu and result callbacks here. Each callback reads or
     * rewrites the shared userState before rebuilding views from it.
     */
    public class MainActivityController extends ActivityDelegate<Serializable, Void> {

        private TextView infoText;
        private Button evenButton, oddButton;
        private Spinner userSpinner;
        /**
         * Created lazily on the first activity result and reused for later QR activations.
         */
        private ActivationController qrActivationHandler;
        /**
         * Rewritten by updateState and by the response handlers; the options menu and button
         * actions read whatever value was set last.
         */
        private UIUserState userState;
        /**
         * Loaded after a successful TAN reply and replaced before each send. null means no
         * receiving app is waiting, which selects the NOONE_WAITING state.
         */
        private TANTransferModel tanTransferModel;
        /**
         * The first six characters of the last decoded status text. It keeps its old value when a
         * reply is too short.
         */
        private String tanPrefix;
        int selectedUserIndex = 0;
        UserSpinnerAdapter userAdapter;
        /**
         * Stays null until postCreate binds it. updateState reads its checked state, so neither
         * method may run before binding.
         */
        private SwitchCompat sonderbedingungSwitch = null;
        private Button sonderbedingungButton = null;
        private ImageView infoIcon = null;
        /**
         * Private application preferences that persist the migration counter across launches.
         */
        private SharedPreferences preferences;

        public MainActivityController() {
            // Hands the outer activity and the application's logon lifecycle to the base delegate.
            super(MainActivity.this, SecureGoApplication.getLogonLifecycle());
        }

        // Download tans from server
        private void startTanDownload() {
            // Blocks the UI behind a progress text while the request runs. A fresh
            // StateRefreshHandler receives the encrypted reply and sets the final active
            // sub-state.
            callServiceAsynchronouslyWithGUILock(
                    ServiceProvider.getInstance().getTanService(),
                    new EmptyPayload(), new MainActivityController.StateRefreshHandler(),
                    getString(R.string.progress_load_tan), true, true);
        }

        /**
         * Rebuilds the spinner from the session's user list on every call. It selects the current
         * user and attaches the selection listener only after that selection.
         */
        private void updateUserSpinner() {
            // Use spinner widget to manage registered users
            List<RegisteredUserProfile> allRegisteredUsers = SessionManager.getInstance().getAllRegisteredUsers();
            userSpinner = (Spinner)findViewById(R.id.select_user);

            // A null or empty list hides the spinner entirely and leaves selectedUserIndex
            // unchanged.
            if (allRegisteredUsers != null && allRegisteredUsers.size() > 0) {
                // Records the number of registered users as a key/value entry with the crash
                // reporter.
                CrashReporter.getInstance().logKeyValue(NativeBridge.resolve(5803), allRegisteredUsers.size() + NativeBridge.resolve(5802), NativeBridge.resolve(5804));
                userSpinner.setVisibility(View.VISIBLE);

                userAdapter = new UserSpinnerAdapter(getContext(), 0, allRegisteredUsers);
                userSpinner.setAdapter(userAdapter);

                RegisteredUserProfile currentUser = SessionManager.getInstance().getCurrentRegisteredUser();

                //check if current user selection is in array
                boolean isCorrupted = true;
                // A match needs getBankleitzahl and getBenutzerkennung both equal. For example,
                // with three users where the current one is the second, selectedUserIndex becomes
                // 1.
                for (int i=0; i < allRegisteredUsers.size(); i++) {
                    if ( currentUser.getBankleitzahl().equals(allRegisteredUsers.get(i).getBankleitzahl())
                            && currentUser.getBenutzerkennung().equals(allRegisteredUsers.get(i).getBenutzerkennung()) ) {
                        selectedUserIndex = i;
                        isCorrupted = false;
                        break;
                    }
                }
                // When the current user is not in the list, the spinner falls back to the first
                // entry. The session's current user itself is left as it is.
                if (isCorrupted) {
                    // reset selection to first item
                    selectedUserIndex = 0;
                }

                //prevent calling item selected when changed programmatically
                userSpinner.setSelection(selectedUserIndex);
                // Attaching the listener in a posted runnable defers it to a later turn of the UI
                // message queue, after the setSelection call above has been processed.
                userSpinner.post(() -> userSpinner.setOnItemSelectedListener(new UserSelectionListener(this)));

                // A single user is still shown, but the spinner cannot be changed.
                userSpinner.setEnabled(allRegisteredUsers.size() > 1);
            } else {
                userSpinner.setVisibility(View.GONE);
            }
        }

        /**
         * The switch and button appear only in the two unregistered states. Listeners are set
         * again on each call and replace the earlier ones.
         */
        private void updateSonderbedingungViews() {
            if (userState == UIUserState.UNREGISTERED_ACCEPTED || userState == UIUserState.UNREGISTERED_DENIED) {
                sonderbedingungSwitch.setVisibility(View.VISIBLE);
                sonderbedingungButton.setVisibility(View.VISIBLE);

                sonderbedingungSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Toggling the switch recomputes the state without a TAN download but with the
                    // state's entry dialog. For check results 0 and 6, the switch alone picks
                    // ACCEPTED or DENIED.
                    updateState(false, true);
                });

                sonderbedingungButton.setOnClickListener(v -> {
                    String sonderbedingungUrl = SessionManager.getInstance().getDataProvider().getSonderbedingung();
                    // A blank or missing URL shows an info message instead of opening the
                    // conditions screen.
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(sonderbedingungUrl)) {
                        Intent sonderbedingungsIntent = new Intent(MainActivity.this, SonderbedingungsActivity.class);
                        sonderbedingungsIntent.putExtra(NativeBridge.resolve(5808), sonderbedingungUrl);
                        MainActivity.this.startActivity(sonderbedingungsIntent);
                    } else {
                        showInfo(R.string.sonderbedingungen_not_available, null);
                    }
                });
            } else {
                sonderbedingungSwitch.setVisibility(View.GONE);
                sonderbedingungButton.setVisibility(View.GONE);
            }
        }

        private Dialog createInfoDialog() {
            // Inserts the upper-cased label of the send-to button into the message text. The only
            // button just dismisses the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                    .setTitle(NativeBridge.resolve(5805))
                    .setMessage(getString(R.string.info_dialog_android_Q_text, getString(R.string.button_sendto_vrde_Q).toUpperCase()));
            DialogInterface.OnClickListener dialogClickHandler = (dialog, id) -> dialog.dismiss();
            return builder.setPositiveButton(NativeBridge.resolve(5806), dialogClickHandler)
                    .setCancelable(true)
                    .create();
        }

        private void registerPushToken() {
            // The token arrives through the callback, after this method has returned.
            new PushTokenFetcher(MainActivity.this).fetchToken(new PushTokenCallback() {
                @Override
                public void onTokenReceived(String fcmToken) {
                    // A null or empty token sends nothing and leaves the regIdTried flag unset.
                    if ( fcmToken != null && fcmToken.length() > 0) {
                        // Set before the request starts, so later requestFinished calls do not
                        // fetch a token again, whatever the result of this request.
                        SessionManager.getInstance().getCurrentRegisteredUser().setRegIdTried(true);
                        LogFacade.logDebug(NativeBridge.resolve(4955), NativeBridge.resolve(4956));

                        PromonService promonService = ServiceProvider.getInstance().getPromonService();
                        RequestRunner.ServiceRequest<PushActionRequest, PromonResponse<PushNotificationResponse>, Void> tr =
                                new RequestRunner.ServiceRequest<>( promonService,
                                        new ActivityInfoHandler(), NativeBridge.resolve(4957),
                                        true, true);
                        tr.setParams(new PushActionRequest(NativeBridge.resolve(4958), fcmToken));
                        // Made uncancelable so the registration request keeps running once it has
                        // started.
                        tr.makeUncancelable();

                        MainActivityController.this.callServiceAsynchronously(tr);
                    }
                }

                @Override
                public void onTokenError(String exc) {
                    String message = NativeBridge.resolve(4959) + exc + NativeBridge.resolve(4960);
                    LogFacade.logDebug(NativeBridge.resolve(4961), message);
                }
            });
        }

        /**
         * Called from StateRefreshHandler only when the API level is above Build.VERSION_CODES.P.
         * Each call shows the icon and sets its click handler again.
         */
        private void setupInfoIcon() {
            infoIcon.setVisibility(View.VISIBLE);
            infoIcon.setOnClickListener(v -> createInfoDialog().show());
        }

        private void confirmLogout() {
            //Always show logout confirm dialog
            new AlertDialog.Builder(getContext()).setTitle(NativeBridge.resolve(5807)).setMessage(R.string.popup_abmelden)
                    .setNegativeButton(R.string.button_cancel, (dialog, which) -> {
                    })
                    .setPositiveButton(R.string.button_confirm, (dialog, which) -> {
                        // The controlled instance is finished first, and then the session is
                        // ended. Cancel does nothing and leaves the user on this screen.
                        finishControlledInstance(false);
                        SessionManager.getInstance().finishSession(true);
                    }).show();
        }

        /**
         * Sends the "TAN ready" broadcast to the app stored in the transfer model, after its key
         * has been refreshed with the current tanPrefix.
         */
        protected void sendTanToApp() {
            // refresh tan transfer model
            tanTransferModel = TANTransferHelper.replaceKey(MainActivity.this, this.tanPrefix, this.tanTransferModel);
            // If the refresh fails, the user sees a failure message. The screen drops to
            // NOONE_WAITING with no info text, so the send action is no longer offered.
            if (tanTransferModel == null) {
                showInfo(R.string.tan_transmission_failed, null);
                userState = UIUserState.ACTIVE_RETRIEVING_SUCCESS_NOONE_WAITING;
                userState.applyToViews(this, infoText, null, evenButton, oddButton);
            } else {
                Intent intent = new Intent();
                // Restricting the intent to the model's package delivers the broadcast only to
                // that app.
                intent.setPackage(tanTransferModel.getPackageName());
                intent.setAction(NativeBridge.resolve(5810));
                MainActivity.this.sendBroadcast(intent);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onActivityResult(ActivityRequestCode requestCode, ActivityResultCode resultCode, final Intent data) {
            // Created before the request code is checked, so the handler exists whichever result
            // arrives.
            if (qrActivationHandler == null) {
                qrActivationHandler = new ActivationController(this);
            }

            if (requestCode == ActivityRequestCode.ACTIVATION_SECUREGO_QR && resultCode == ActivityResultCode.RESULT_OK) {
                String qrCode = (String) getResult(data);
                String prefixToRemove;
                // For either of the two prefixes, the first three characters are dropped. Any
                // other code is passed through unchanged. prefixToRemove actually holds the text
                // that is passed on.
                if (qrCode.startsWith(NativeBridge.resolve(5811)) || qrCode.startsWith(NativeBridge.resolve(5812))) {
                    prefixToRemove = qrCode.substring(3);
                } else {
                    prefixToRemove = qrCode;
                }
                qrActivationHandler.activateApp(prefixToRemove);
            } else if (requestCode == ActivityRequestCode.NEW_USER_CODE && ActivityResultCode.RESULT_OK == resultCode) {
                // A successful return from settings resets the switch and re-runs the state check
                // on this thread. It then redraws without starting a TAN download.
                sonderbedingungSwitch.setChecked(false);
                SessionManager.getInstance().checkState(this);
                updateState(false, true);
            } else if(requestCode == ActivityRequestCode.ACTIVITY_ZA_BEARBEITEN ) {
                List<RegisteredUserProfile> registeredUsers = SessionManager.getInstance().getAllRegisteredUsers();
                boolean isCorrupted = true;
                for (int i = 0; i < registeredUsers.size(); i++) {
                    if (SessionManager.getInstance().getCurrentRegisteredUser().getBankleitzahl().equals(registeredUsers.get(i).getBankleitzahl())
                            && SessionManager.getInstance().getCurrentRegisteredUser().getBenutzerkennung().equals(registeredUsers.get(i).getBenutzerkennung())) {
                        isCorrupted = false;
                        break;
                    }
                }
                if (isCorrupted) {
                    // reset selection to first item
                    SessionManager.getInstance().switchUser( this, registeredUsers.get(0).getBenutzerkennung() );
                }
            }
        }

        @Override
        protected Boolean onBackPressed() {
            // Back never leaves the screen directly. Only the confirm button in the dialog ends
            // the session.
            confirmLogout();
            return true;
        }

        @Override
        protected boolean onCreateOptionsMenu(Menu menu) {
            // Item 0 appears in five active states and always carries the NOONE_WAITING
            // positive-button label, whatever the current active state.
            if (userState == UIUserState.ACTIVE
                    || userState == UIUserState.ACTIVE_NOTHING_RETRIEVED
                    || userState == UIUserState.ACTIVE_RETRIEVING_SUCCESS
                    || userState == UIUserState.ACTIVE_RETRIEVING_SUCCESS_NOONE_WAITING
                    || userState == UIUserState.ACTIVE_MIGRATION_POSSIBLE ) {
                menu.add(0, 0, 0, UIUserState.ACTIVE_RETRIEVING_SUCCESS_NOONE_WAITING.getPositiveButtonTextId());
            }
            // Item 1 appears only when a waiting app and a valid prefix were found, that is, in
            // ACTIVE_RETRIEVING_SUCCESS.
            if (userState == UIUserState.ACTIVE_RETRIEVING_SUCCESS) {
                menu.add(0, 1, 0, UIUserState.ACTIVE_RETRIEVING_SUCCESS.getPositiveButtonTextId());
            }

            // Settings are hidden only for the two unregistered states. The info entries are
            // always added.
            if (userState != UIUserState.UNREGISTERED_ACCEPTED &&
                    userState != UIUserState.UNREGISTERED_DENIED) {
                menu.add(0, 2, 0, getString(R.string.home_settings));
            }

            menu.add(0, 3, 0, getString(R.string.info_impressum));
            menu.add(0, 4, 0, getString(R.string.info_datenschutz));
            menu.add(0, 7, 0, getString(R.string.info_faq));
            menu.add(0, 5, 0, getString(R.string.info_lizenz));

            return true;
        }

        @Override
        protected boolean onOptionsItemSelected(final MenuItem menuItem) {
            // requestCode stays UNDEFINED_REQUEST_CODE_0 except for settings. Only settings uses
            // NEW_USER_CODE, which onActivityResult answers by rechecking state.
            Class<? extends Activity> targetActivity = null;
            ActivityRequestCode requestCode =
                    ActivityRequestCode.UNDEFINED_REQUEST_CODE_0;
            switch (menuItem.getItemId()) {
                case 0:
                    // Runs the NOONE_WAITING action even when another active state is current,
                    // which matches the fixed label given to item 0.
                    UIUserState.ACTIVE_RETRIEVING_SUCCESS_NOONE_WAITING.performAction(this);
                    break;
                case 1:
                    // Runs the action of the current state. The menu shows this item only in
                    // ACTIVE_RETRIEVING_SUCCESS.
                    userState.performAction(this);
                    break;
                case 2:
                    targetActivity = SettingsActivity.class;
                    requestCode = ActivityRequestCode.NEW_USER_CODE;
                    break;
                case 3:
                    targetActivity = ImpressumActivity.class;
                    break;
                case 4:
                    targetActivity = DatenschutzActivity.class;
                    break;
                case 7:
                    targetActivity = FaqActivity.class;
                    break;
                case 5:
                    targetActivity = LizenzOverviewActivity.class;
                    break;
                default:
                    // Ids not added by onCreateOptionsMenu are reported as not handled.
                    return false;
            }

            // Ids 0 and 1 set no target; they return true without a screen change.
            if (targetActivity != null) {
                doSimpleViewTransitionWithResult(targetActivity, requestCode);
            }
            return true;
        }

        @Override
        protected void onPause() {
            //prevent calling item selected when changed programmatically
            userSpinner.setOnItemSelectedListener(null);

            super.onPause();
        }

        @Override
        protected void onResume() {
            super.onResume();

            updateUserSpinner();
            updateSonderbedingungViews();
        }

        @Override
        protected void postCreate(final Bundle savedInstanceState) {
            setContentView(R.layout.mainview);
            MainActivity.this.setTitle(R.string.app_name);

            infoText = (TextView) findViewById(R.id.txt_main_info);
            evenButton = (Button) findViewById(R.id.btn_right);
            oddButton = (Button) findViewById(R.id.btn_left);

            sonderbedingungSwitch = (SwitchCompat) findViewById(R.id.switchSonderbedingung);
            sonderbedingungButton = (Button) findViewById(R.id.buttonSonderbedingung);
            infoIcon = (ImageView) findViewById(R.id.info_icon);

            // The same preferences file is read and written by launchTargetApp to count
            // migrations.
            preferences = getMainActivity().getApplicationContext().getSharedPreferences(NativeBridge.resolve(5813), MODE_PRIVATE);

            // The state is refreshed twice: once right away from the stored check result, and once
            // when the background check finishes.
            checkStateInBackground();
            updateState(true, true);

            super.postCreate(savedInstanceState);

            CrashReporter.getInstance().trackLaunch(super.getActivity());
        }

        @Override
        protected boolean preCreate(final Bundle savedInstanceState) {
            boolean result = super.preCreate(savedInstanceState);

            if (SessionManager.getInstance().getDataProvider().getUserPwToken() == null) {
                result = false;
                finishControlledInstance(false);
            }
            return result;
        }

        /**
         * Give outside code handler instances bound to this controller and its shared fields.
         */
        public MigrationResponseHandler createMigrationHandler() {
            return new MigrationResponseHandler();
        }

        public StateRefreshHandler createStateHandler() {
            return new StateRefreshHandler();
        }

        /**
         * checkState runs off the UI thread. The follow-up updateState is posted back to the UI
         * thread because it changes views.
         */
        public void checkStateInBackground() {
            new BackgroundTask(getActivity(), NativeBridge.resolve(5809), null) {
                @Override
                protected void execute() {
                    SessionManager.getInstance().checkState(MainActivityController.this);
                    MainActivityController.this.getActivity().runOnUiThread(() -> updateState(true, true));
                }
            }.runInBackground();
        }

        /**
         * Maps the stored check result to a state. Example: a result of 3 with retrieveTans true
         * gives ACTIVE and starts a download whose handler later refines the state. With
         * retrieveTans false it gives ACTIVE_NOTHING_RETRIEVED at once. Results outside 0 to 6
         * keep UNKNOWN.
         */
        public void updateState(boolean retrieveTans, boolean showDialog) {
            int currentCheckState = SessionManager.getInstance().getCurrentCheckStateResult();

            String dispInfoText = null;
            userState = UIUserState.UNKNOWN;

            switch (currentCheckState) {
                case 0:
                case 6:
                    if (sonderbedingungSwitch.isChecked()) {
                        userState = UIUserState.UNREGISTERED_ACCEPTED;
                    } else {
                        userState = UIUserState.UNREGISTERED_DENIED;
                    }
                    break;
                case 1:
                    userState = UIUserState.REGISTERED;
                    // A registered device shows its registration app id as the info text.
                    dispInfoText = SessionManager.getInstance().getRegAppId();
                    break;
                case 2:
                    userState = UIUserState.PENDING_ACTIVATION;
                    break;
                case 3:
                    userState = UIUserState.ACTIVE;
                    if (retrieveTans) {
                        startTanDownload();
                        dispInfoText = null;
                    } else {
                        userState = UIUserState.ACTIVE_NOTHING_RETRIEVED;
                    }
                    break;
                case 4:
                    userState = UIUserState.LOCKED;
                    break;
                case 5:
                    userState = UIUserState.RETIRED;
                    break;
            }

            userState.applyToViews(this, infoText,
                    dispInfoText, evenButton, oddButton);

            // The entry dialog runs only when requested. State changes made from the switch or the
            // settings result both pass true.
            if(showDialog){
                userState.onEntered(this);
            }
            MainActivity.this.setTitle(userState.getTitle());

            // Invalidating the menu makes onCreateOptionsMenu rebuild it for the new userState.
            MainActivity.this.supportInvalidateOptionsMenu();
            this.updateUserSpinner();
            this.updateSonderbedingungViews();
        }
        final MainActivity getMainActivity() { return MainActivity.this; }

        /**
         * Receives the TAN request reply and replaces the provisional ACTIVE state with a more
         * specific one. requestFinished then triggers push registration and a menu rebuild.
         */
        class StateRefreshHandler
                extends RequestDialogHandler<EmptyPayload, EncryptedDataResponse> {

            public StateRefreshHandler() {
                super(MainActivity.this, true,
                        true, null);
            }

            @Override
            protected void handleSuccessfulResponse(
                    ServiceRequest<EmptyPayload, Void> request,
                    PromonResponse<EncryptedDataResponse> response) {
                String statusInfo = null;

                try {
                    // Decodes the reply bytes with a named charset. If that charset is not
                    // supported, statusInfo stays null and a technical error is shown.
                    statusInfo = new String(response.getData().getContent(), NativeBridge.resolve(4975));
                } catch (UnsupportedEncodingException e) {
                    getController().showInfo(R.string.err_technical_error, null);
                    LogFacade.logDebugWithCause(StateRefreshHandler.class.getName(), NativeBridge.resolve(4976), e);
                }

                // statusInfo must be longer than 7 characters before its first 6 become the
                // prefix; a shorter or null status leaves tanPrefix at its previous value, which
                // is still null on the first response and then counts as nothing retrieved.
                if (statusInfo != null && statusInfo.length() > 7) {
                    tanPrefix = statusInfo.substring(0, 6);
                }

                // Loads the stored transfer model for the current user's Benutzerkennung. A null
                // model means no app is waiting for a TAN.
                tanTransferModel = TANTransferHelper.loadTransferModel(getMainActivity(), SessionManager.getInstance().getCurrentRegisteredUser().getBenutzerkennung());

                // An existing device session takes priority over the TAN result and offers
                // migration.
                if((new DeviceSession()).hasSession()) {
                    userState = UIUserState.ACTIVE_MIGRATION_POSSIBLE;
                } else if (tanPrefix != null && tanPrefix.matches(NativeBridge.resolve(4977))) {
                    if (tanTransferModel != null) {
                        userState = UIUserState.ACTIVE_RETRIEVING_SUCCESS;
                        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.P)) {
                            setupInfoIcon();
                        }
                    } else {
                        userState = UIUserState.ACTIVE_RETRIEVING_SUCCESS_NOONE_WAITING;
                    }
                } else {
                    userState = UIUserState.ACTIVE_NOTHING_RETRIEVED;
                }

                // The decoded status text becomes the info text, even when no prefix was taken
                // from it.
                userState.applyToViews(MainActivityController.this,
                        infoText, statusInfo, evenButton, oddButton);

                getMainActivity().setTitle(userState.getTitle());
            }

            @Override
            protected void handleUnsuccessfulResponse(
                    ServiceRequest<EmptyPayload, Void> request,
                    PromonResponse<EncryptedDataResponse> response) {
                // A failed request falls back to NOTHING_RETRIEVED with empty info text. The title
                // is not updated here.
                userState = UIUserState.ACTIVE_NOTHING_RETRIEVED;
                userState.applyToViews(MainActivityController.this,
                        infoText, null, evenButton, oddButton);
            }

            @Override
            protected void requestFinished(ServiceRequest<EmptyPayload, Void> request, boolean success) {
                super.requestFinished(request, success);
                if (!SessionManager.getInstance().getCurrentRegisteredUser().isRegIdTried()) {
                    registerPushToken();
                }

                MainActivity.this.invalidateOptionsMenu();
            }

        }

        /**
         * Adds nothing to the base dialog handler; it only fixes the generic types for the push
         * registration request.
         */
        class ActivityInfoHandler
                extends RequestDialogHandler<PushActionRequest, PushNotificationResponse> {
            public ActivityInfoHandler() {
                super(MainActivity.this, true, true, null);
            }
        }

        /**
         * Handles the reply to a device registration sent during migration. Its third constructor
         * flag is false, unlike the other two handlers.
         */
        class MigrationResponseHandler extends RequestDialogHandler<DeviceRegistration, EmptyResponse> {

            public MigrationResponseHandler() {
                super(MainActivity.this, true, false, null);
            }

            /**
             * Five status codes each map to their own string, and every message carries the code.
             * Example: 1393 gives migration_error_1393 with "1393". Any other code uses the
             * general text together with the server's message.
             */
            private String getMigrationErrorMessage(PromonResponse<EmptyResponse> response) {
                if(response.getStatusCode() == 1389) {
                    return MainActivityController.this.getString(R.string.migration_error_1389, Integer.toString(response.getStatusCode()));
                } else if(response.getStatusCode() == 1393) {
                    return MainActivityController.this.getString(R.string.migration_error_1393, Integer.toString(response.getStatusCode()));
                } else if(response.getStatusCode() == 1394) {
                    return MainActivityController.this.getString(R.string.migration_error_1394, Integer.toString(response.getStatusCode()));
                } else if(response.getStatusCode() == 1395) {
                    return MainActivityController.this.getString(R.string.migration_error_1395, Integer.toString(response.getStatusCode()));
                } else if(response.getStatusCode() == 1399) {
                    return MainActivityController.this.getString(R.string.migration_error_1399, Integer.toString(response.getStatusCode()));
                } else {
                    return MainActivityController.this.getString(R.string.migration_error_general, response.getMessage(), Integer.toString(response.getStatusCode()));
                }
            }

            @Override
            protected void handleSuccessfulResponse(ServiceRequest<DeviceRegistration, Void> request, PromonResponse<EmptyResponse> response) {
                launchTargetApp();
            }

            @Override
            protected void handleUnsuccessfulResponse(ServiceRequest<DeviceRegistration, Void> request, PromonResponse<EmptyResponse> response) {
                // Closing the error alert re-runs the background state check so the screen
                // reflects the current server state.
                MainActivityController.this.showAlert(MainActivityController.this.getString(R.string.migration_error_dialog_title),
                          getMigrationErrorMessage(response),
                          (dialog, which) -> {
                              checkStateInBackground();
                          });
            }

            /**
             * The positive button starts the target app in a new, cleared task. finishAffinity
             * then closes this app's activities. Any other button only closes the dialog.
             */
            private void showMigrationSuccess(Intent intent) {
                MainActivityController.this.showAlert(MainActivityController.this.getString(R.string.migration_success_title),
                        MainActivityController.this.getString(R.string.migration_success_message),
                        MainActivityController.this.getString(R.string.migration_success_positive_action),
                        null,
                        null,
                        (dialog, which) -> {
                            if(which == DialogInterface.BUTTON_POSITIVE) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                MainActivity.this.startActivity(intent);
                                MainActivity.this.finishAffinity();
                            }
                        },
                        true);
            }

            private void launchTargetApp() {
                // The package name comes from getRzbk and a string resource. A null launch intent
                // means no launchable app was found for it.
                Intent intent = MainActivity.this.getPackageManager().getLaunchIntentForPackage(AppPackageResolver.resolve(SessionManager.getInstance().getRzbk(), getString(R.string.checkversion_play_store_new_app_package_name)));

                // target app exists
                if(intent != null) {
                    // The counter goes up once per successful migration and is never reset here.
                    // Example: with three users, the first success gives 1, and 3 - 1 = 2 leaves
                    // accounts.
                    int migrationCount = preferences.getInt(NativeBridge.resolve(4973), 0) + 1; //get migration count and increment it
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(NativeBridge.resolve(4973), migrationCount); //update preferences
                    editor.apply();

                    // The final success dialog is shown only when the counter equals the number of
                    // registered users, as on the third success in the example above.
                    if( (SessionManager.getInstance().getAllRegisteredUsers().size() - migrationCount) == 0 ) { //check if there are left accounts
                        showMigrationSuccess(intent);
                    } else { //there are left accounts
                        showMultipleAccountsSuccess(intent);
                    }

                //target app doesn't exist
                } else {
                    // Without a launchable target app the migration still counts as successful.
                    // The user gets a notice, and the state is rechecked afterwards.
                    MainActivityController.this.showInfo(MainActivityController.this.getString(R.string.migration_success_message_without_start),
                            (dialog, which) -> {
                                checkStateInBackground();
                            });
                }
            }

            /**
             * Offers either switching to the target app now, or staying here to migrate the
             * remaining accounts.
             */
            private void showMultipleAccountsSuccess(Intent intent) {
                MainActivityController.this.showAlert(MainActivityController.this.getString(R.string.migration_success_title),
                          MainActivityController.this.getString(R.string.migration_success_multiple_accounts_message),
                          MainActivityController.this.getString(R.string.migration_success_positive_action),
                          MainActivityController.this.getString(R.string.migration_success_negative_action),
                          null,
                          (dialog, which) -> {
                              if(which == DialogInterface.BUTTON_POSITIVE) {
                                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                  MainActivity.this.startActivity(intent);
                                  MainActivity.this.finishAffinity();
                              } else {
                                  // Declining rechecks the state and opens the user spinner so the
                                  // next account can be picked.
                                  checkStateInBackground();
                                  userSpinner.performClick();
                              }
                          },
                          true);
            }

        }
    }


    @Override
    protected ActivityDelegate<Serializable, Void> createController() {
        return new MainActivityController();
    }
}
