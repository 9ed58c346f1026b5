/*
 * Drives the banking app's logon screen, which switches between two input modes in one layout: a
 * master-password unlock view and a view for bank code, VR-NetKey and PIN. Which mode is active is
 * read from the visibility of `masterpasswordPrompt`; `showMasterpasswordView` and `showPinView`
 * flip that visibility and reconfigure the shared `pinField`. `doLogon` branches on the same
 * visibility. It either unlocks the password database in a background task or validates the form
 * and starts a `LoginCallback` flow. The lifecycle hooks choose the view, clear the PIN and hand
 * fingerprint handling to a `FingerprintLogonPresenter`. `LogonModel` carries the shared state,
 * such as `loggingOn`, which blocks a second logon from starting while one is running.
 */
package de.belbenia.smartphone.android.securego.frontend.user;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.apptools.BelbeniaSqliteOpenhelper;
import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityUtils;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.input.validation.RequiredValidator;
import de.belbenia.smartphone.android.common.frontend.input.validation.StringValidator;
import de.belbenia.smartphone.android.common.frontend.util.ActivityRequestCode;
import de.belbenia.smartphone.android.common.frontend.util.ActivityResultCode;
import de.belbenia.smartphone.android.common.frontend.util.BackgroundTask;
import de.belbenia.smartphone.android.common.frontend.util.ButtonBar;
import de.belbenia.smartphone.android.common.frontend.util.ProcessRestarter;
import de.belbenia.smartphone.android.common.io.NetworkHelper;
import de.belbenia.smartphone.android.common.util.CrashReporter;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.module.fingerprint.business.exception.MasterPasswordMigrationException;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.communication.push.PushTokenCallback;
import de.belbenia.smartphone.android.securego.communication.push.PushTokenFetcher;
import de.belbenia.smartphone.android.securego.context.MasterPasswordManager;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.db.MasterpasswordActivity;
import de.belbenia.smartphone.android.securego.db.MasterpasswordParameters;
import de.belbenia.smartphone.android.securego.frontend.MainActivity;
import de.belbenia.smartphone.android.securego.frontend.fingerprint.FingerprintSetup;
import de.belbenia.smartphone.android.securego.frontend.info.DatenschutzActivity;
import de.belbenia.smartphone.android.securego.frontend.info.FaqActivity;
import de.belbenia.smartphone.android.securego.frontend.info.ImpressumActivity;
import de.belbenia.smartphone.android.securego.frontend.info.LizenzOverviewActivity;
import de.belbenia.smartphone.android.securego.frontend.login.LogonFlow;
import de.belbenia.smartphone.android.securego.frontend.login.StammdatenLoader;
import de.belbenia.smartphone.android.securego.model.BankTitelModel;
import de.belbenia.smartphone.android.securego.service.provider.context.ProviderContext;
import de.belbenia.smartphone.android.securego.service.provider.registry.ProviderRegistry;
import de.belbenia.smartphone.android.securego.vr.R;

import java.io.Serializable;

import app.form.validation.FieldConfig;
import app.form.validation.FormBuilder;
import app.form.validation.FieldBinding;
import app.form.validation.rules.InputRules;
import fingerprint.db.PasswordDatabaseHelper;

/**
 * The activity itself holds no logic. `createController` supplies the `LogonController` that
 * receives the lifecycle calls, and `LogonModel` is the model type passed to the base class.
 */
public class LogonActivity extends BaseActivity<Boolean, LogonActivity.LogonModel> {

	private static final String TAG = LogonActivity.class.getSimpleName();

    /**
     * Each array holds exactly one label, filled by the static block at class load. The label is
     * passed as the last argument when the bank code, VR-NetKey and PIN fields are added to the
     * form.
     */
    private static final String[] vrNetKeyLabel;
    private static final String[] pinLabel;
    private static final String[] bankCodeLabel;

    static {
        // Each label is built character by character from constant XORs, interned, and wrapped in
        // a fresh one-element array. Later characters are derived from ones assigned earlier, so
        // the assignment order inside each group cannot be changed.
        String[] labels = new String[1];
        char[] chars = new char[8];
        chars[5] = (char) (0xffff883a ^ 0xffff8871);
        chars[6] = (char) (chars[5] ^ 0x2e);
        chars[0] = (char) (chars[5] ^ 0x3d);
        chars[7] = (char) (chars[6] ^ 0x1c);
        chars[3] = (char) (chars[6] ^ 0);
        chars[4] = (char) (chars[5] ^ 0x3f);
        chars[2] = (char) (chars[0] ^ 0x38);
        chars[1] = (char) (chars[5] ^ 0x39);
        labels[0] = new String(chars).intern();
        vrNetKeyLabel = labels;
        labels = new String[1];
        chars = new char[3];
        chars[0] = (char) (0xffff96a4 ^ 0xffff96d4);
        chars[1] = (char) (chars[0] ^ 0x19);
        chars[2] = (char) (chars[0] ^ 0x1e);
        labels[0] = new String(chars).intern();
        pinLabel = labels;
        labels = new String[1];
        chars = new char[8];
        chars[4] = (char) (0xffff8e89 ^ 0xffff8eca);
        chars[6] = (char) (chars[4] ^ 0x27);
        chars[5] = (char) (chars[4] ^ 0x2c);
        chars[3] = (char) (chars[4] ^ 0x28);
        chars[7] = (char) (chars[3] ^ 0xe);
        chars[1] = (char) (chars[5] ^ 0xe);
        chars[0] = (char) (chars[3] ^ 9);
        chars[2] = (char) (chars[0] ^ 0xc);
        labels[0] = new String(chars).intern();
        bankCodeLabel = labels;
    }
	
	@Override
	protected LogonController createController() {
		return new LogonController();
	}
	
	/**
	 * State kept by the base delegate across lifecycle calls. `loggingOn` stops a second logon
	 * from starting, `showHome` makes `onResume` skip one clearing pass, and `pin` is nulled in
	 * many places so it does not outlive a single attempt.
	 */
	static class LogonModel implements Serializable
    {
		/**
		 * Starts false. The first `onStart` that shows the master-password view only sets it to
		 * true; every later such `onStart` tears the session down instead.
		 */
		public boolean logoffAllowed;
		private String vrNetKey;
		private String pin, bankCode;
        private boolean loggingOn = false;
		private boolean showHome = false;
		
		private static final long serialVersionUID = 0L;

		static {
			NativeBridge.a(LogonModel.class, 123);
		}
	}

	/**
	 * Acts as the button bar's listener and as the fingerprint presenter's view. Its callbacks may
	 * be invoked from worker threads, which is why several of them post their view work to the UI
	 * thread.
	 */
	public final class LogonController extends ActivityDelegate<Boolean, LogonModel> implements ButtonBar.ButtonListener, FingerprintLogonPresenter.LogonView {
		
		private EditText pinField;

		private FieldBinding<LogonModel, String> pinInput, vrNetKeyInput;
		private TextWatcher pinTextWatcher;
        private LoginCallback loginCallback;
        private ImageButton fingerprintButton;
        // GUI-Elements
        private View vrNetKeyPanel;
        private TextView masterpasswordPrompt;
        private TextView errorLabel;
		private MenuItem confirmMenuItem;
		private View progressView;
		private EditText bankCodeField;
		private FingerprintSetup fingerprintDialog;
		private FingerprintLogonPresenter fingerprintHandler;
		/**
		 * Set the first time `onStart` shows the master-password view. After that the view is only
		 * re-shown when the prompt has been hidden with `GONE`.
		 */
		private boolean masterpasswordShown;
		
		private LogonController()
        {
			// Binds the delegate to this activity and to the application-wide lifecycle object
			// that `showLogonScreen` later queries.
			super(LogonActivity.this, SecureGoApplication.baseLifecycle);
			fingerprintDialog = new FingerprintSetup();
		}

		@Override
		protected LogonModel createModelRoot() {
			return new LogonModel();
		}
		
		@Override
		protected void postCreate(Bundle savedInstanceState) {
			
			// The layout must be set before any `findViewById` call below. `super.postCreate` is
			// called last, after every field has been added and the default components manager has
			// been registered.
			setContentView(R.layout.logon);
			
			fingerprintHandler = new FingerprintLogonPresenter(this);
			ButtonBar buttonBar = ButtonBar.create(LogonActivity.this, this, 0, R.string.logon_button, this);
			buttonBar.setLeftVisible(false);
			
			registerPushListener();
			
			bankCodeField = (EditText) findViewById(R.id.txt_blz);
            FormBuilder<LogonModel> formDVB = new FormBuilder<LogonModel>(this);
            int inputType;
			// With a numeric bank code the field also gets an 8-character length filter and number
			// input; otherwise it takes plain text with no filter. In both cases the validator is
			// given 8 as both of its bounds.
			if (PluginLoader.loadPlugin(null, false).usesNumericBankCode()) {
				bankCodeField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)});
				inputType = InputType.TYPE_CLASS_NUMBER;
			} else {
				inputType = InputType.TYPE_CLASS_TEXT;
			}
			formDVB.addField(R.id.txt_blz, FieldConfig.INPUT_TYPE, 
					new StringValidator(true, 8, 8, null), 
					R.string.logon_bankcode, bankCodeLabel).getConfig().setInputType(inputType);

			vrNetKeyPanel = findViewById(R.id.pnl_vrnetkey);
			vrNetKeyInput = formDVB.addField(R.id.txt_vrnetkey, FieldConfig.INPUT_TYPE, 
					new RequiredValidator(), 
					R.string.logon_vrnetkey, vrNetKeyLabel);
			// The VR-NetKey input rule combines the value 35 with a pattern read from string
			// resources.
			vrNetKeyInput.getConfig().setInputRule(InputRules.create(35, getString(R.string.regex_vrnetkey)));
			
			pinField = (EditText) findViewById(R.id.txt_pin);
			// Unlike the other two fields, the PIN is bound to an existing `EditText` instance,
			// with a validator taking 5 and 20 as its bounds. The same field later holds the
			// master password.
			pinInput = formDVB.bindField(pinField, FieldConfig.INPUT_TYPE, 
					new StringValidator(true, 5, 20, null), 
					R.string.logon_pin, pinLabel);
            FieldConfig<String> pinRuleBinder = pinInput.getConfig();
			pinRuleBinder.setInputRule(InputRules.create(20, null));
			pinRuleBinder.setMasked(true);
			// 6 is Android's `IME_ACTION_DONE`. The listener below ignores the action id, so any
			// editor action hides the keyboard and starts a non-fingerprint logon. Returning true
			// consumes the event.
			pinRuleBinder.setImeOptions(6);
			pinRuleBinder.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					ActivityUtils.hideKeyboard(getActivity(), v);
					doLogon(false);
					return true;
				}
			});

			registerDefaultComponentsManager(formDVB);

			createLockedState();

            masterpasswordPrompt = (TextView) findViewById(R.id.lbl_prompt_masterpassword);
            errorLabel = (TextView) findViewById(R.id.lbl_error_masterpassword);
            fingerprintButton = (ImageButton) findViewById(R.id.fingerprint_dialog_button);

			applyDefaultStateKey();
			// A tap only delegates to the presenter, which then calls back through
			// `prepareFingerprint`, `authenticateFingerprint` and the accept or reject hooks.
			fingerprintButton.setOnClickListener(new View.OnClickListener() { 
                @Override
                public void onClick(View v)
                {
                    fingerprintHandler.unlockWithFingerprint();
                }
            });
			
			super.postCreate(savedInstanceState);
			
		}

		@Override
		protected boolean preCreate(Bundle savedInstanceState) {
			
			return super.preCreate(savedInstanceState);
		}

		@Override
		protected boolean onCreateOptionsMenu(Menu menu) {
			// The item ids must match the cases in `onOptionsItemSelected`. FAQ (id 3) is added
			// before the licences (id 2), so it appears third in the menu.
			menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.info_impressum));
			menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.info_datenschutz));
			menu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.info_faq));
			menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.info_lizenz));
			return true;
		}

		@Override
		protected boolean onOptionsItemSelected(MenuItem item) {
			
			// An unknown id returns false, so the framework can keep handling the item.
			boolean handled = true;
			Class target = null;
			
			switch (item.getItemId()) {
			case 0:
				target = ImpressumActivity.class;
				break;
			case 1:
				target = DatenschutzActivity.class;
				break;
			case 2:
				target = LizenzOverviewActivity.class;
				break;
			case 3:
				target = FaqActivity.class;
				break;
			default:
				handled = false;
				break;
			}

			if (target != null)
				doSimpleViewTransition(target);
			
			return handled;
		}

		@Override
		protected void onStart()
        {
            // Runs on every start: it handles any pending startup error and reloads the plugin,
            // this time with a context.
            SecureGoApplication.handleStartupError(this);

			PluginLoader.loadPlugin(getContext(), true);

			// If the master-password view is still showing but the session no longer requires it,
			// the screen switches back to the PIN view.
			if (masterpasswordPrompt.getVisibility() == View.VISIBLE && !SessionManager.getInstance().shouldShowMasterPasswordView())
				showPinView();
			
			// Check network
			if (!NetworkHelper.isNetworkAvailable(getContext()))
				showInfo(getString(R.string.info_no_connection), null);
			
			LogonModel model = getModelRoot();
			// Skipped while a logon is running or a home return is pending. Otherwise the PIN is
			// cleared. When the session wants the master password, the view is shown and, from the
			// second such start on, the session is finished, the password database helper is
			// released and the provider context is reset with the stored key and bank code.
			if (!model.loggingOn && !model.showHome)
            {
				model.pin = null;

				if (SessionManager.getInstance().shouldShowMasterPasswordView())
                {
					if (!masterpasswordShown || masterpasswordPrompt.getVisibility() == View.GONE)
					{
						masterpasswordShown = true;
						showMasterpasswordView();
					}
					if (model.logoffAllowed)
					{
		            	SessionManager.getInstance().finishSession(true);
						PasswordDatabaseHelper.releaseDatabaseHelper(true);
	                    ProviderContext.reset(model.vrNetKey, model.bankCode);
					}
					else
		            	model.logoffAllowed = true;
	            }
			}
		}
		
		@Override
		protected boolean shouldDismissCurrentDialogOnResume()
		{
			// Open dialogs are dismissed on resume only when no user is logged on.
			return !SessionManager.getInstance().isUserLoggedOn();
		}

		@Override
		protected void onResume() {  
			// Clears every notification of the app each time the screen resumes.
			NotificationManager mNotificationManager = (NotificationManager) LogonActivity.this.getSystemService(NativeBridge.a(1637));
	        mNotificationManager.cancelAll();	
			
			SecureGoApplication.setSessionExpired(false);

			super.onResume();

			LogonModel model = getModelRoot();
			// `showHome` is consumed once here and leaves the view untouched. Otherwise, unless a
			// logon is running, the PIN is nulled and the view is rebuilt from the model, so each
			// resume starts with an empty field.
			if (model.showHome)
            {
				model.showHome = false;
			}
			// Start with clear view each time
			else if (!model.loggingOn)
            {
				model.pin = null;
				populateViewFromModel();
			}

			// `firstTime` is true only on the first resume after the session's flag was unset. The
			// flag is set right away, so later resumes pass false.
			boolean firstTime = !SessionManager.getInstance().getLoginShownBefore();
			SessionManager.getInstance().setLoginShownBefore(true);

			// The presenter decides whether to start a fingerprint flow, based on which view is
			// visible and whether this is the first showing.
			fingerprintHandler.logon(isMasterpasswordVisible(), firstTime);
		}
		
		// Clear the pin before the state is saved
		@Override
		protected void onSaveInstanceState(Bundle outState) { 
			((LogonModel)getModelRoot()).pin = null;
			// The visible field is cleared as well as the model, so neither is written into the
			// saved state.
			pinField.setText(null);
			super.onSaveInstanceState(outState);
		}
		
		@Override
		protected void onStop()
        {
			// Stops any running fingerprint prompt when the screen leaves the foreground.
			fingerprintHandler.cancelFingerprint();
			super.onStop();
		}
		
		@Override
		protected void onActivityResult(ActivityRequestCode requestCode, ActivityResultCode responseCode, Intent result)
        {
            // Every activity result ends the session; the request and result codes are not looked
            // at.
            finishSession();
		}

		@Override
        protected void onNewIntent(Intent intent)
        {
			// Only intents that carry this extra are passed to the base delegate; any other new
			// intent is ignored.
			boolean showPin = intent.hasExtra(NativeBridge.a(1636));
			if (showPin)
				super.onNewIntent(intent);
		}
		
		@Override
		public void clickedLeftButton() {}

		@Override
		public void clickedRightButton() {
			// The right button is the logon button and behaves like the keyboard's done action.
			ActivityUtils.hideKeyboard(getActivity(), pinField);
			doLogon(false);
		}

		private void registerPushListener()
		{
			// Both outcomes of the push token request are only logged; the token is not stored
			// here.
			new PushTokenFetcher(LogonActivity.this).fetchToken(new PushTokenCallback() {
				@Override
				public void onTokenReceived(String token) {
					LogFacade.logDebug(NativeBridge.a(3355), NativeBridge.a(3356));
				}

				@Override
				public void onTokenError(String message) {
					String logMessage = NativeBridge.a(3357) + message + NativeBridge.a(3358);
					LogFacade.logDebug(NativeBridge.a(3359), logMessage);
				}
			});
		}

		private void finishSession()
		{
			SessionManager.getInstance().finishSession(true);
		}

		/**
		 * Which branch runs depends only on whether the master-password prompt is visible at call
		 * time.
		 */
		private void doLogon(boolean isFingerprint)
        {
			final LogonModel model = getModelRoot();
			SessionManager.getInstance().preventUserUpdate(false);
			
			// Unlock with the masterpassword
			if (masterpasswordPrompt.getVisibility() == View.VISIBLE)
			{
				// `execute` runs in the background, so every view change inside it is posted
				// through `runOnUiThread`.
				new BackgroundTask(LogonActivity.this, getString(R.string.progress_load_data), null) {
					@Override
					protected void execute() {
						// Set when the task begins. It is reset to false in the wrong-password
						// branch, and by `showMasterPasswordDialog` once the bank data flow
						// reports back.
						LogonController.this.getModelRoot().loggingOn = true;
						String masterPassword = pinField.getText().toString();
						SessionManager session = SessionManager.getInstance();
						fingerprint.MasterPasswordManager mpManager = new fingerprint.MasterPasswordManager(LogonActivity.this);
						
						try
                        {
							BelbeniaSqliteOpenhelper.UPDATERESULT result = BelbeniaSqliteOpenhelper.UPDATERESULT.FAILURE;

							// A blank entry leaves `result` at `FAILURE`, so it goes through the
							// wrong-password branch and uses up an attempt.
							if (org.apache.commons.lang3.StringUtils.isNotBlank(masterPassword))
                            {
								// Whether a record is unset must be read before `updateDatabase`
								// runs. Only when it was unset and the update succeeds is the
								// password migrated, which may throw
								// `MasterPasswordMigrationException`.
								boolean deleteRecord = mpManager.isMasterPasswordUnset();
								result = mpManager.updateDatabase(masterPassword);
								if (deleteRecord && result == BelbeniaSqliteOpenhelper.UPDATERESULT.SUCCESS)
									mpManager.migratePassword(masterPassword);
							}
							// Unlocking requires both a successful update and a passing password
							// check. On success the error label is cleared, the database is
							// unlocked and the presenter loads the bank data.
							if (result == BelbeniaSqliteOpenhelper.UPDATERESULT.SUCCESS && mpManager.checkPassword(masterPassword))
                            {
								LogonActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										errorLabel.setText(null);
									}
								});
								mpManager.unlockDatabase(masterPassword);
								fingerprintHandler.loadBankData();
							}
							// Wrong masterpassword
							else
                            {
                                LogonActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pinField.setText(null);
                                    }
                                });

								// The value picks one of three responses. If it is negative, the
								// attempts are exhausted: the dialog shows the negated value (for
								// example -3 shows 3) and its button restarts the process. If it
								// is exactly 1, a last-attempt label and dialog appear. Any other
								// value, such as 2, is shown in both the label and the dialog.
								final int remainingAttempts = session.handleMasterpasswordError(LogonActivity.this);
								if (remainingAttempts < 0)
                                {
									LogonController.this.showInfo(LogonController.this.getString(R.string.too_many_masterpassword_attempts, -remainingAttempts), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											ProcessRestarter.restart(LogonController.this.getContext());
										}
									});
								}
								
								else if (remainingAttempts == 1)
                                {
									LogonActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											errorLabel.setText(LogonController.this.getString(R.string.last_masterpassword_attempt));
										}
									});
									LogonController.this.showInfo(LogonController.this.getString(R.string.last_masterpassword_attempt_dialog), null);
								}
								else
                                {
									LogonActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											errorLabel.setText(LogonController.this.getString(R.string.remaining_masterpassword_attempts, remainingAttempts));
										}
									});
									LogonController.this.showInfo(LogonController.this.getString(R.string.remaining_masterpassword_attempts_dialog, remainingAttempts), null);
								}
								// Reset so that the next tap can start a new attempt.
								LogonController.this.getModelRoot().loggingOn = false;
							}
						}
						catch (MasterPasswordMigrationException e)
						{
							// On a failed migration the error is logged and reported, the stored
							// record is cleared and the field is emptied before the error dialog
							// appears.
							LogFacade.logErrorWithCause(TAG, NativeBridge.a(3338), e);
							CrashReporter.getInstance().logException(e);
							mpManager.clearRecord();
							LogonActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pinField.setText(null);
								}
							});
							LogonController.this.showError(LogonController.this.getString(R.string.masterpassword_migration_failed), null);
						}
					}
				}.runInBackground();
			}
            // Logon with VR-NetKey and pin
			else
            {
                // Re-applies the PIN rule and input mode 4 before validation runs.
                applyInputState(4);
				
				// If validation fails, the model PIN and the field are both cleared. If it passes
				// and no logon is running, the provider context is reset with the model's key and
				// bank code, and the logon starts through a `LoginCallback` that is created on
				// first use and then reused.
				if (validateAndSynchronize())
                {
					if (!model.loggingOn)
                    {
						model.loggingOn = true;
                        ProviderContext.reset(model.vrNetKey, model.bankCode);
						if (loginCallback == null)
							loginCallback = new LoginCallback();
						loginCallback.startLogon(model.bankCode, model.vrNetKey, model.pin);
					}
				}
				else
                {
					((LogonModel)getModelRoot()).pin = null;
					pinField.setText(null);
				}
			}
		}

		/**
		 * Restores the PIN's length rule of 20 and sets the given input mode. It is called with 4
		 * before a PIN logon and with 0 when a logon flow ends with a restart.
		 */
		private void applyInputState(int inputMode)
		{
			FieldConfig<String> pinRuleBinder = pinInput.getConfig();
			pinRuleBinder.setInputRule(InputRules.create(20, null));
			pinRuleBinder.setInputMode(inputMode);
			pinInput.applyConfig(getActivity());
		}
		
		private boolean isMasterpasswordVisible()
		{
			return masterpasswordPrompt.getVisibility() == View.VISIBLE;
		}
		
		// Show masterpassword input
		private void showMasterpasswordView()
        {
            // Converts the shared field for master-password entry. It drops the input rule, uses
            // mode 0, hides the key panel and bank code, adds the text watcher and changes the
            // hint.
            LogFacade.logInfo(NativeBridge.a(1632), NativeBridge.a(1633));
            Activity context = getActivity();
			
			View progressView = this.progressView;
			if (progressView != null)
				progressView.setVisibility(View.VISIBLE);

			FieldConfig<String> pinRuleBinder = pinInput.getConfig();
			pinRuleBinder.setInputRule((InputRules) null);
			pinRuleBinder.setInputMode(0);
			pinInput.applyConfig(context);
			
			masterpasswordPrompt.setVisibility(View.VISIBLE);

			// set error-label
			MasterPasswordManager manager = MasterPasswordManager.getInstance(context);
			int remainingAttempts = manager.getRemainingMasterpasswordAttempts();
			// Same mapping as in `doLogon`. A negative count leaves the label empty, 1 shows the
			// last-attempt text, and any other value, such as 3, is shown in the label.
			if (remainingAttempts < 0) {
				errorLabel.setText(null);
			} else if (remainingAttempts == 1) {
				errorLabel.setText(R.string.last_masterpassword_attempt);
			} else {
				errorLabel.setText(getString(R.string.remaining_masterpassword_attempts, remainingAttempts));
			}

			vrNetKeyPanel.setVisibility(View.GONE);

			if (bankCodeField != null)
				bankCodeField.setVisibility(View.GONE);
			
			// The watcher is created once and reused, so `showPinView` can remove exactly the
			// instance added here.
			if (pinTextWatcher == null) {
				pinTextWatcher = new PinTextWatcher();
			}
			pinField.addTextChangedListener(pinTextWatcher);
			pinField.setHint(getResources().getString(R.string.logon_masterpassword));
		}
		
		// Show VR-NetKey and pin input
		private void showPinView()
        {
			// The inverse of `showMasterpasswordView`. It restores the PIN rule and mode 4, shows
			// the key panel and bank code, clears the error label, removes the watcher and resets
			// the hint.
			LogFacade.logInfo(NativeBridge.a(1634), NativeBridge.a(1635));
			
			View progressView = this.progressView;
			if (progressView != null)
				progressView.setVisibility(View.VISIBLE);

			FieldConfig<String> pinRuleBinder = pinInput.getConfig();
			pinRuleBinder.setInputRule(InputRules.create(20, null));
			pinRuleBinder.setInputMode(4);
			pinInput.applyConfig(getActivity());
			
			masterpasswordPrompt.setVisibility(View.GONE);
			errorLabel.setText(null);
			vrNetKeyPanel.setVisibility(View.VISIBLE);

			if (bankCodeField != null)
				bankCodeField.setVisibility(View.VISIBLE);
			
			if (pinTextWatcher != null)
				pinField.removeTextChangedListener(pinTextWatcher);
			pinField.setHint(getResources().getString(R.string.pin_hint));
		}
		
		@Override
		public void showLogonScreen()
        {
			// Moves to `MainActivity` only while the application-wide lifecycle is not in the
			// resumed state.
			if (!SecureGoApplication.baseLifecycle.isResumed())
				doSimpleViewTransition(MainActivity.class);
		}

        @Override
        public LogonController getController() {
            return this;
        }

		@Override
		public void showBankTitle(BankTitelModel model) {
			// A null model leaves the header as it is. A model without a logo bitmap falls back to
			// the bundled logo drawable.
			if (model != null)
			{
				Bitmap logoImage = model.getBankLogoBitmap();
				if (logoImage == null)
					logoImage = BitmapFactory.decodeResource(getResources(), R.drawable.logo_banktitle);
				((ImageView) findViewById(R.id.img_logo)).setImageBitmap(logoImage);
				((TextView) findViewById(R.id.lbl_bankname1)).setText(model.getBankname1());
				((TextView) findViewById(R.id.lbl_bankname2)).setText(model.getBankname2());
			}
		}

		@Override
		public void prepareFingerprint(final FingerprintLogonPresenter.FingerprintCallback callback) {
			// The dialog start is posted to the UI thread, while the prompt in
			// `authenticateFingerprint` is shown directly on the calling thread.
			LogonActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fingerprintDialog.startDialog(getActivity(), callback);
				}
			});
		}

		@Override
		public void authenticateFingerprint(FingerprintLogonPresenter.FingerprintCallback callback) {
			fingerprintDialog.showLogonPrompt(getActivity(), callback);
		}

		@Override
		public void onFingerprintAccepted(String key) {
			fingerprintDialog.showSuccess(key, R.string.fingerprint_logon_success);
		}
		
		@Override
		public void onFingerprintNotAccepted(int resultCode) {
			fingerprintDialog.showError(resultCode);
		}

		@Override
		public void dismissFingerprintDialog() {
			fingerprintDialog.dismissDialog();
		}

		@Override
		public void showMasterPasswordDialog() {
			// Ends the running logon state and drops the PIN before the view is rebuilt from the
			// model.
			LogonModel model = getModelRoot();
			model.loggingOn = false;
			model.pin = null;
			// Logon callbacks may come from another thread, so the views are updated on the UI
			// thread.
			LogonActivity.this.runOnUiThread(this::populateViewFromModel);
		}

		@Override
		public void resetFingerprint() {
			showAlert(R.string.fingerprint_deactivated_dialog_title, R.string.fingerprint_deactivated_dialog_text, null);
		}

		@Override
		public void setLogonEnabled(boolean enabled) {
			// The fingerprint button is shown only while fingerprint logon is enabled, and is
			// removed from the layout otherwise.
			fingerprintButton.setVisibility(
					enabled ? View.VISIBLE : View.GONE);
		}

		@Override
		public String getUserName() {
			// Returns whatever the shared field currently holds, whichever of the two views is
			// showing.
			return pinField.getText().toString();
		}
		
		
        /**
         * Receives the outcomes of the logon flow started in `doLogon`, with this controller as
         * its host.
         */
        private final class LoginCallback extends LogonFlow
		{
			private LoginCallback()
			{
				super(LogonController.this);
			}

			@Override
			public void onLogonFinished(boolean restart)
            {
				// On a restart the PIN input mode is set to 0 on the UI thread. In every case the
				// model is then reset through `showMasterPasswordDialog`.
				if (restart)
                {
					getHost().getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							applyInputState(0);
						}
					});
				}

                LogonController.this.showMasterPasswordDialog();
			}

			@Override
			public void onLogonAborted()
            {
				// Ends the session and clears `loggingOn`, so the user can start another attempt.
				finishSession();
	            ((LogonModel) LogonController.this.getModelRoot()).loggingOn = false;
			}

			@Override
			public void onPushTanOffered()
            {
                LogonModel model = LogonController.this.getModelRoot();

				// The model is reset first. If the provider is already connected, the
				// master-password screen opens at once; otherwise it opens only after the master
				// data check completes.
				LogonController.this.showMasterPasswordDialog();
				if (ProviderRegistry.getInstance().isConnected())
					LogonController.this.doViewTransitionWithParameters(MasterpasswordActivity.class, new MasterpasswordParameters(false, null, false));
				else
					// Show masterpassword input after loading the Stammdaten
					new StammdatenLoader().checkAppVersion(getHost(), false, SessionManager.getInstance().getBaseURL(), new StammdatenLoader.Callback() {
						@Override
						public void onComplete() {
							LogonController.this.doViewTransitionWithParameters(MasterpasswordActivity.class, new MasterpasswordParameters(false, null, false));
						}
					});
			}

		}

        // Enables the confirm item only while the masterpassword field has text
        private final class PinTextWatcher implements TextWatcher
        {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// A null menu item is skipped. For example, an empty field disables the item and
				// one typed character enables it.
				if (confirmMenuItem != null)
					confirmMenuItem.setEnabled(s != null && s.length() > 0);
			}
		}

	}
}
