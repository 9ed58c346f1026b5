/*
 * Adds another user profile. A form for bank code, vrNetKey and PIN is validated into a
 * LogonModel, checked against the profiles registered in SessionManager, and then handed to a
 * LogonFlow subclass that performs the logon. The PIN field starts hidden and is shown when a
 * logon finishes with a restart. LogonModel.loggingOn blocks further attempts while one is
 * running, and the finished and aborted callbacks clear it and the PIN through resetForm. When a
 * push-TAN is offered, the app version is checked and the screen then closes with RESULT_OK and
 * Boolean.TRUE.
 */
package de.belbenia.smartphone.android.securego.frontend.multiuser;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import de.belbenia.smartphone.android.common.config.ConfigPlugin;
import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityUtils;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.input.validation.RequiredValidator;
import de.belbenia.smartphone.android.common.frontend.input.validation.StringValidator;
import de.belbenia.smartphone.android.common.frontend.util.ActivityResultCode;
import de.belbenia.smartphone.android.common.frontend.util.ButtonBar;
import de.belbenia.smartphone.android.common.frontend.util.NetworkImageLoader;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.frontend.login.LogonFlow;
import de.belbenia.smartphone.android.securego.frontend.login.StammdatenLoader;
import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;
import de.belbenia.smartphone.android.securego.service.provider.ServiceHolder;
import de.belbenia.smartphone.android.securego.vr.R;

import app.form.validation.FieldBinding;
import app.form.validation.FieldConfig;
import app.form.validation.FormBuilder;
import app.form.validation.rules.InputRules;

import crashreport.NativeBridge;

import java.io.Serializable;
import java.util.List;

public class AddUserActivity
        extends
        BaseActivity<Serializable, AddUserActivity.LogonModel>
{
    /**
     * These one-element arrays are passed as the final argument when the matching field is added
     * to or bound in the FormBuilder.
     */
    private final static String[] vrNetKeyNames = new String[] { NativeBridge.a(4535) };

    private final static String[] pinNames = new String[] { NativeBridge.a(4536) };
    private final static String[] bankCodeNames = new String[] { NativeBridge.a(4537) };

    @Override
    protected AddUserController createController()
    {
        return new AddUserController();
    }
     
    /**
     * This is the model root that createModelRoot returns; attemptLogon reads bankCode, vrNetKey
     * and pin only after validateAndSynchronize has returned true.
     */
    static class LogonModel implements Serializable
    {
        /** Default serialUID */
        private static final long serialVersionUID = 0L;

        private String vrNetKey;
        private String bankCode;

        public boolean logoffAllowed;

        private String pin;

        /**
         * tracks whether some action is currently running to prevent multiple simultaneous logon
         * attempts
         */
        private boolean loggingOn = false;

        static
        {
            NativeBridge.a(LogonModel.class, 122);
        }
    }

    public class AddUserController extends ActivityDelegate<Serializable, LogonModel>
            implements ButtonBar.ButtonListener
    {

        private TextInputLayout pinLayout;

        private LogonCallback logonCallback;

        private EditText pinField;

        private FieldBinding<LogonModel, String> vrNetKeyInput;
        private FieldBinding<LogonModel, String> pinInput;

        public AddUserController()
        {
            // This screen uses the application's logon lifecycle instead of the base lifecycle
            // that the info screens use.
            super(AddUserActivity.this, SecureGoApplication.getLogonLifecycle());
        }

        /**
         * Clearing loggingOn allows a new attempt, and setting pin to null means the re-populated
         * form shows an empty PIN field.
         */
        private void resetForm()
        {
            final LogonModel model = this.getModelRoot();

            model.loggingOn = false;
            model.pin = null;

            // Logon callbacks may come from another thread, so the views are updated on the UI
            // thread.
            AddUserActivity.this.runOnUiThread(this::populateViewFromModel);
        }

        private void attemptLogon()
        {
            final LogonModel model = this.getModelRoot();
            // A failed validation never sets loggingOn; it only takes the PIN-clearing branch at
            // the bottom.
            if (this.validateAndSynchronize())
            {
                // A second tap or editor action while a logon is still running is ignored until a
                // callback or the duplicate check resets the flag.
                if (!model.loggingOn)
                {
                    model.loggingOn = true;

                    final SessionManager sm = SessionManager.getInstance();
                    final List<RegisteredUserProfile> allUsers = sm.getAllRegisteredUsers();
                    final RegisteredUserProfile currentUser = sm.getCurrentRegisteredUser();

                    boolean duplicate = false;

                    boolean prefixRemoveAllowed = false;

                    // The check compares profiles by identity, so the current user matches only
                    // when getCurrentRegisteredUser returns the same instance as the one in the
                    // list. That profile, with a check state result of 5, counts only toward
                    // prefixRemoveAllowed and is never checked for duplicates; in any other state
                    // it is compared like every other profile.
                    for (final RegisteredUserProfile user : allUsers)
                    {
                        if ((user == currentUser) && (sm.getCurrentCheckStateResult() == 5))
                        {
                            prefixRemoveAllowed = true;
                        }
                        else if (model.bankCode.equals(user.getBankleitzahl())
                                && model.vrNetKey.equals(user.getVrNetKey()))
                        {
                            duplicate = true;
                        }
                    }

                    // For example, suppose the entered bank code and key equal the current user's:
                    // with a state of 5 the attempt goes ahead, while with any other state it
                    // stops here. Once prefixRemoveAllowed is set, a match with some other profile
                    // does not stop the attempt either.
                    if (duplicate && !prefixRemoveAllowed)
                    {
                    	showInfo(R.string.add_user_duplicate, null);
                        // The flag has to be reset on this early return; otherwise every later
                        // attempt would be blocked by the guard above.
                        model.loggingOn = false;
                        return;
                    }

                    NetworkImageLoader.getInstance(true);
                    ServiceHolder.setActive(true);

                    // The callback is created on the first attempt and then reused for each later
                    // one.
                    if (this.logonCallback == null)
                    {
                        this.logonCallback = new LogonCallback();
                    }
                    this.logonCallback.startLogon(model.bankCode, model.vrNetKey, model.pin);

                }
            }
            else
            {
                // Reset PIN input.
                this.getModelRoot().pin = null;
                // The PIN is cleared in both the model and the field, so it has to be typed again
                // after any validation failure.
                this.pinField.setText(null);
            }
        }

        @Override
        public void clickedLeftButton()
        {
            // Do nothing.
        }

        @Override
        public void clickedRightButton()
        {
            ActivityUtils.hideKeyboard(this.getActivity(), this.pinField);
            this.attemptLogon();
        }

        @Override
        protected void postCreate(final Bundle savedInstanceState)
        {
            this.setContentView(R.layout.add_user);
 
            this.pinLayout = (TextInputLayout) this.findViewById(R.id.input_layout_pin); 

            final ButtonBar bar = ButtonBar.create(AddUserActivity.this, this, 0,
                    R.string.logon_button, this);
            // The left slot was created with text 0 and is hidden, so clickedLeftButton is left
            // empty.
            bar.setLeftVisible(false);

            final EditText bankcodeInput = (EditText) this.findViewById(R.id.txt_blz);

            // numGroup is passed to setGroupCount for the bank code field. It becomes 2 only when
            // the plugin uses numeric bank codes, in which case input is also limited to 8
            // characters.
            int numGroup = 1;
            final ConfigPlugin plug = PluginLoader.loadPlugin(null, false);

            if (plug.usesNumericBankCode())
            {
                bankcodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
                numGroup = 2;
            }

            final FormBuilder<LogonModel> builder = new FormBuilder<>(this);

            // The anonymous validator subclasses here and below only forward to super, so they
            // behave exactly like their base validators.
            builder.addField(R.id.txt_blz, FieldConfig.INPUT_TYPE,
                    new StringValidator(true, 8, 8, null)
                    {

                        @Override
                        public String validate(final String value, final String fieldName)
                        {
                            return super.validate(value, fieldName);
                        }
                    }, R.string.logon_bankcode, AddUserActivity.bankCodeNames)
                    .getConfig().setGroupCount(numGroup);

            this.vrNetKeyInput = builder.addField(R.id.txt_vrnetkey, FieldConfig.INPUT_TYPE,
                    new RequiredValidator()
                    {

                        @Override
                        public String validate(final Object value, final String fieldName)
                        {
                            return super.validate(value, fieldName);
                        }
                    }, R.string.logon_vrnetkey, AddUserActivity.vrNetKeyNames);
            this.vrNetKeyInput.getConfig().setInputRule(
                    InputRules.create(35, this.getString(R.string.regex_vrnetkey)));

            this.pinField = (EditText) this.findViewById(R.id.txt_pin);
            this.pinInput = builder.bindField(this.pinField, FieldConfig.INPUT_TYPE,
                    new StringValidator(true, 5, 20, null)
                    {

                        @Override
                        public String validate(final String value, final String fieldName)
                        {
                            return super.validate(value, fieldName);
                        }
                    }, R.string.logon_pin, AddUserActivity.pinNames);
            // The PIN starts hidden in both the layout and its field config; setPinVisibility
            // later changes the two together.
            this.pinLayout.setVisibility(View.INVISIBLE);
            final FieldConfig<String> pinConfig = this.pinInput.getConfig();
            pinConfig.setVisibility(View.INVISIBLE);
            pinConfig.setInputRule(InputRules.create(20, null));
            pinConfig.setMasked(true);
            // The value 6 is EditorInfo.IME_ACTION_DONE, so the keyboard offers a Done action for
            // the PIN.
            pinConfig.setImeOptions(6);
            // Any editor action on the PIN, whatever its actionId, hides the keyboard and starts
            // an attempt; returning true consumes the event.
            pinConfig.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {

                @Override
                public boolean onEditorAction(final TextView v, final int actionId,
                        final KeyEvent event)
                {
                    ActivityUtils.hideKeyboard(AddUserController.this.getActivity(), v);
                    AddUserController.this.attemptLogon();
                    return true;
                }

            });

            this.registerDefaultComponentsManager(builder);
            this.createLockedState();
            this.applyDefaultStateKey();

            super.postCreate(savedInstanceState);
        }

        /**
         * A fresh model has loggingOn set to false and every string set to null.
         */
        @Override
        protected LogonModel createModelRoot()
        {
            return new LogonModel();
        }

        /**
         * Shows or hides the PIN input and resets its input rule.
         */
        private void setPinVisibility(final int visibility)
        {
            // It is called from logon callbacks, so the change is posted to the UI thread.
            // applyConfig then pushes the updated config, with its new visibility and rule, to the
            // field.
            AddUserActivity.this.runOnUiThread(new Runnable()
            {
                public void run()
                {
                   AddUserController.this.pinLayout.setVisibility(visibility);
                    
                    final FieldConfig<String> pinConfig = AddUserController.this.pinInput.getConfig();
                    
                    pinConfig.setInputRule(InputRules.create(20,null));
                    pinConfig.setVisibility(visibility);
                    AddUserController.this.pinInput.applyConfig(AddUserController.this.getActivity());
                }
            });
        }

        private final class LogonCallback extends LogonFlow
        {
        	@Override
            public void onLogonFinished(final boolean restart)
            {
                // A restart shows the PIN field, and the form is reset in both cases, so loggingOn
                // is cleared and a new attempt can begin.
                if (restart)
                {
                    AddUserController.this.setPinVisibility(View.VISIBLE);
                }

                AddUserController.this.resetForm();
            }

            @Override
            public void onLogonAborted()
            {
                AddUserController.this.resetForm();
            }

            @Override
            public void onPushTanOffered()
            {
                // The screen closes only from inside the callback passed to checkAppVersion. There
                // it resets the form, sets RESULT_OK with Boolean.TRUE and finishes the instance.
                final StammdatenLoader stammdatenLoader = new StammdatenLoader();
                stammdatenLoader.checkAppVersion(this.getHost(), false,
                        SessionManager.getInstance().getBaseURL(), () ->
                        {
                            AddUserController.this.resetForm();
                            AddUserController.this.setResult(ActivityResultCode.RESULT_OK, Boolean.TRUE);
                            AddUserController.this.finishControlledInstance(false);
                        });
            }

            private LogonCallback()
            {
                super(AddUserController.this);
            }
        }
    }
}
