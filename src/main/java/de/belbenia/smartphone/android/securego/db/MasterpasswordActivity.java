/*
 * Runs the screen that either sets a master password for the first time or changes an existing
 * one, chosen by MasterpasswordParameters.changePassword. The inner controller builds the form in
 * postCreate and rates the new password on every edit. On confirm it validates the fields,
 * including the old password against MasterPasswordManager and the equality of new password and
 * confirmation, and passes the model's values to MasterpasswordPresenter. The presenter answers
 * through the MasterpasswordView methods: it shows the fingerprint dialog, the password-changed
 * alert or the main screen. In setup mode, cancel and back also end the session; in change mode
 * they only close the screen.
 */
package de.belbenia.smartphone.android.securego.db;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityHandler;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ControlledInstanceActivity;
import de.belbenia.smartphone.android.common.frontend.input.validation.StringValidator;
import de.belbenia.smartphone.android.common.frontend.util.ButtonBar;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.frontend.MainActivity;
import de.belbenia.smartphone.android.securego.frontend.fingerprint.FingerprintSetup;
import de.belbenia.smartphone.android.securego.vr.R;

import app.form.validation.FieldConfig;
import app.form.validation.FormBuilder;
import fingerprint.MasterPasswordManager;

import java.util.List;

public class MasterpasswordActivity extends BaseActivity<MasterpasswordParameters, MasterpasswordModel>
{
    private static final int MAXIMUM_PASSWORD_LENGTH = 0;
    
    private static final int MINIMUM_PASSWORD_LENGTH = 0;
    
    /**
     * Single-element paths given to FormBuilder.addField, binding each input field to one property
     * of the MasterpasswordModel root.
     */
    private static final String[] MODEL_PATH_OLD_INPUT;
    
    private static final String[] MODEL_PATH_NEW_INPUT;
    
    private static final String[] MODEL_PATH_CONFIRMATION;
    
    static
    {
        NativeBridge.a(MasterpasswordActivity.class, 87);
        MODEL_PATH_OLD_INPUT = new String[] { NativeBridge.a(4689) };
        MODEL_PATH_NEW_INPUT = new String[] { NativeBridge.a(4690) };
        MODEL_PATH_CONFIRMATION = new String[] { NativeBridge.a(4691) };
    }
    
    @Override
    protected MasterpasswordController createController()
    {
        return new MasterpasswordController();
    }
    
    /**
     * Acts as the screen's delegate, as the listener for its two buttons and as the view the
     * presenter calls back. All its listeners and validators are inner classes that reach its
     * state through MasterpasswordController.this.
     */
    final class MasterpasswordController extends ActivityDelegate<MasterpasswordParameters, MasterpasswordModel>
        implements ButtonBar.ButtonListener, MasterpasswordPresenter.MasterpasswordView
    {
        /**
         * Chosen on the first call of getApplicationStateChecker and kept after that, since the
         * parameters it depends on are final.
         */
        private ActivityHandler applicationStateChecker;
        
        /**
         * Replaced by PasswordStrengthWatcher on each change of the new-password field and read by
         * clickedRightButton when deciding whether to warn.
         */
        private PasswordHelper.MBPasswordStrengthModel passwordStrengthModel;
        
        private MasterpasswordPresenter presenter;
        
        private PasswordHelper passwordHelper;
        
        private FingerprintSetup fingerprintDialogHelper;
        
        private MasterpasswordController()
        {
            super(MasterpasswordActivity.this, SecureGoApplication.getLogonLifecycle());
        }
        
        @Override
        public void clickedLeftButton()
        {
            // Only in setup mode does cancelling end the session. In change mode the user stays
            // logged in and only this screen closes.
            if(!this.getParameters().changePassword)
            {
                SessionManager.getInstance().finishSession(true);
            }
            this.finishControlledInstance(false);
        }
        
        @Override
        public void clickedRightButton()
        {
            // Field validators and validateOtherProperties must all pass first. A password rated
            // STRONG or VERY_STRONG proceeds at once, while WEAK, VERY_WEAK, NOT_ACCEPTED and
            // EMPTY all ask for confirmation.
            if(this.validateAndSynchronize())
            {
                if(this.passwordStrengthModel.mustShowWarning())
                {
                    // The dialog's listener is NextClickListener, which proceeds only on the
                    // positive button, so any other button leaves the user on the form.
                    this.showAlert(this.getString(R.string.password_insecure_title), this.getString(R.string.password_insecure_hinweis), this.getString(R.string.password_insecure_confirm), null, this.getString(R.string.password_insecure_cancel), new NextClickListener(), true);
                    return;
                }
                this.next();
            }
        }
        
        private void next()
        {
            // Change mode sends both the old and the new password. Setup mode sends only the new
            // input, which becomes the phrase used to open the database.
            if(this.getParameters().changePassword)
            {
                this.presenter.changeMasterpassword(getModelRoot().oldInput, getModelRoot().newInput);
                return;
            }
            this.presenter.loginWithMasterpassword(getModelRoot().newInput);
        }
        
        @Override
        public void finishActivity()
        {
            this.finishControlledInstance(false);
        }
        
        @Override
        protected Boolean onBackPressed()
        {
            // Ends the session in setup mode, as clickedLeftButton does, before the default back
            // handling runs.
            if(!this.getParameters().changePassword)
            {
                SessionManager.getInstance().finishSession(true);
            }
            return super.onBackPressed();
        }
        
        @Override
        public void onFingerprintAccepted(final String enc)
        {
            this.fingerprintDialogHelper.showSuccess(enc, R.string.fingerprint_installation_success);
        }
        
        @Override
        public void onFingerprintNotAccepted(final int errorCode)
        {
            this.fingerprintDialogHelper.showError(errorCode);
        }
        
        @Override
        public void dismissFingerprintDialog()
        {
            this.fingerprintDialogHelper.dismissDialog();
            // Once the fingerprint dialog closes, change mode shows the changed alert, whose
            // button closes the screen and ends the session. Setup mode closes this screen and
            // opens MainActivity.
            if(this.getParameters().changePassword)
            {
                this.showAlert(this.getString(R.string.settings_masterpassword_changed_title), this.getString(R.string.settings_masterpassword_changed_message), null, null, this.getString(R.string.settings_masterpassword_changed_confirm), new LogoutClickListener());
                return;
            }
            this.finishActivity();
            this.showMainActivity();
        }
        
        @Override
        protected void onStop()
        {
            // Clears the old-password field whenever the screen stops in change mode, so the
            // entered current password is not left in the form on return.
            if(this.getParameters().changePassword)
            {
                this.getDefaultComponentsManager().findInput(R.id.txt_old_input).clear();
            }
        }
        
        @Override
        public void showPasswordChangedAlert()
        {
            this.showAlert(this.getString(R.string.settings_masterpassword_changed_title), this.getString(R.string.settings_masterpassword_changed_message), null, null, this.getString(R.string.settings_masterpassword_changed_confirm), new MasterpasswordController.LogoutClickListener());
        }
        
        @Override
        public void showMainActivity()
        {
            this.doSimpleViewTransition(MainActivity.class);
        }
        
        @Override
        public void showFingerprintInstallationDialog(final MasterpasswordPresenter.FingerprintEventHandler fingerprintEventHandler)
        {
            this.fingerprintDialogHelper.startDialog(this.getActivity(), fingerprintEventHandler);
        }
        
        @Override
        protected MasterpasswordModel createModelRoot()
        {
            return new MasterpasswordModel();
        }
        
        @Override
        protected ActivityHandler getApplicationStateChecker()
        {
            // A change of password, a non-null bankCode or allowNotLoggedOn selects
            // SecureGoApplication.defaultLifecycle. Any other combination uses the logon
            // lifecycle.
            if(this.applicationStateChecker == null)
            {
                final MasterpasswordParameters parameters = this.getParameters();
                if(parameters.changePassword || parameters.bankCode != null || parameters.allowNotLoggedOn)
                {
                    this.applicationStateChecker = SecureGoApplication.defaultLifecycle;
                }
                else
                {
                    this.applicationStateChecker = SecureGoApplication.getLogonLifecycle();
                }
            }
            return this.applicationStateChecker;
        }
        
        @Override
        public ControlledInstanceActivity<?, ?> getController()
        {
            return this;
        }
        
        @Override
        protected void postCreate(final Bundle bundle)
        {
            this.setContentView(R.layout.mb_masterpassword);
            this.presenter = new MasterpasswordPresenter(this);
            // The minimum of 8 matches the StringValidator minimum below. For example, a
            // 5-character entry is shown as NOT_ACCEPTED before validation would reject it.
            this.passwordHelper = new PasswordHelper(8);
            this.fingerprintDialogHelper = new FingerprintSetup();
            final FormBuilder componentsManager = new FormBuilder<>(MasterpasswordActivity.this);
            final boolean changePassword = ((MasterpasswordParameters)this.getParameters()).changePassword;
            // The same pattern, with a length of 8 to 20, applies to the new-password field in
            // both modes.
            final String inputPattern = NativeBridge.a(2273);
            // Change mode keeps the old-password panel and adds three fields. Setup mode hides
            // that panel and the section title and adds only the new password and its
            // confirmation.
            if(changePassword)
            {
                MasterpasswordActivity.this.setTitle(R.string.settings_masterpassword_title);
                ((TextView)this.findViewById(R.id.lbl_instructions)).setVisibility(View.GONE);
                ((TextView)this.findViewById(R.id.lbl_section2_title)).setText(this.getString(R.string.settings_masterpassword_section2));
                ((TextInputLayout)this.findViewById(R.id.lbl_new_input)).setHint(this.getString(R.string.settings_masterpassword_new_input));
                ((TextInputLayout)this.findViewById(R.id.lbl_new_confirmation)).setHint(this.getString(R.string.settings_masterpassword_confirmation));
                // A minimum length of 1 makes OldPasswordValidator first require some input, then
                // compare it with the stored master password.
                componentsManager.addField(R.id.txt_old_input, FieldConfig.PASSWORD, new OldPasswordValidator(1), R.string.settings_masterpassword_old_input, MODEL_PATH_OLD_INPUT).getConfig().setRequired(true);
                componentsManager.addField(R.id.txt_new_input, FieldConfig.PASSWORD, new StringValidator(true, 8, 20, inputPattern), R.string.settings_masterpassword_new_input, MODEL_PATH_NEW_INPUT).getConfig().setRequired(true);
                // The confirmation field has no validator of its own; its match with the new
                // password is checked in validateOtherProperties.
                componentsManager.addField(R.id.txt_new_confirmation, FieldConfig.PASSWORD, null, R.string.settings_masterpassword_confirmation, MODEL_PATH_CONFIRMATION).getConfig().setRequired(true);
                ButtonBar.create(MasterpasswordActivity.this, this, R.string.button_cancel, R.string.settings_masterpassword_save, this);
            }
            else
            {
                MasterpasswordActivity.this.setTitle(R.string.wizard_masterpassword_title);
                ((LinearLayout)this.findViewById(R.id.pnl_first)).setVisibility(View.GONE);
                ((TextView)this.findViewById(R.id.lbl_section2_title)).setVisibility(View.GONE);
                ((TextInputLayout)this.findViewById(R.id.lbl_new_input)).setHint(this.getString(R.string.wizard_masterpassword_new_input));
                ((TextInputLayout)this.findViewById(R.id.lbl_new_confirmation)).setHint(this.getString(R.string.wizard_masterpassword_confirmation));
                ButtonBar.create(MasterpasswordActivity.this, this, R.string.button_cancel, R.string.button_confirm, this);
                componentsManager.addField(R.id.txt_new_input, FieldConfig.PASSWORD, new StringValidator(true, 8, 20, inputPattern), R.string.wizard_masterpassword_new_input, MODEL_PATH_NEW_INPUT).getConfig().setRequired(true);
                componentsManager.addField(R.id.txt_new_confirmation, FieldConfig.PASSWORD, null, R.string.wizard_masterpassword_confirmation, MODEL_PATH_CONFIRMATION).getConfig().setRequired(true);
            }
            ((EditText)this.findViewById(R.id.txt_new_input)).addTextChangedListener((TextWatcher)new PasswordStrengthWatcher());
            ((ImageView)this.findViewById(R.id.img_logo)).setImageDrawable(PasswordHelper.MBPasswordStrengthModel.PASSWORD_STRENGTH_EMPTY.getDrawable(this.getActivity()));
            // Until the first edit the strength icon shows the EMPTY level; the watcher added
            // above updates it on every change. The manager is registered only after all fields
            // are added, and super.postCreate runs last.
            this.registerDefaultComponentsManager(componentsManager);
            this.applyDefaultStateKey();
            MasterpasswordController.super.postCreate(bundle);
        }
        
        @Override
        protected void validateOtherProperties(final MasterpasswordModel masterpasswordModel, final List<String> list)
        {
            // A null model or a null newInput adds no error here. For example, newInput "Secret12"
            // with confirmation "Secret13" adds one password_no_match message and returns.
            super.validateOtherProperties(masterpasswordModel, list);
            if(masterpasswordModel != null)
            {
                final String newInput = masterpasswordModel.newInput;
                if(newInput != null)
                {
                    if(!newInput.equals(masterpasswordModel.confirmation))
                    {
                        list.add(this.getString(R.string.password_no_match));
                        return;
                    }
                }
            }
        }
        
        /**
         * Closes the screen and ends the session for whichever button is pressed, since the alert
         * offers only one.
         */
        private final class LogoutClickListener implements DialogInterface.OnClickListener
        {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which)
            {
                MasterpasswordController.this.finishControlledInstance(false);
                SessionManager.getInstance().finishSession(true);
            }
        }
        
        private final class NextClickListener implements DialogInterface.OnClickListener
        {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which)
            {
                // Only the positive button continues to next(). Any other button just closes the
                // warning and leaves the form as it is.
                if(which == DialogInterface.BUTTON_POSITIVE)
                {
                    MasterpasswordController.this.next();
                }
            }
        }
        
        /**
         * Stops at the first failure. If the base rules (required, at least one character) fail,
         * that message is returned without touching the stored password. Otherwise the value is
         * checked by a new MasterPasswordManager, giving null on a match and password_incorrect
         * otherwise.
         */
        private final class OldPasswordValidator extends StringValidator
        {
            public OldPasswordValidator(final int minLength)
            {
                super(true, minLength);
            }
            
            @Override
            public String validate(final String value, final String fieldName)
            {
                final String validate = super.validate(value, fieldName);
                if(validate != null)
                {
                    return validate;
                }
                if(new MasterPasswordManager(MasterpasswordActivity.this).checkPassword(value))
                {
                    return null;
                }
                return MasterpasswordController.this.getString(R.string.password_incorrect);
            }
        }
        
        private final class PasswordStrengthWatcher implements TextWatcher
        {
            @Override
            public void afterTextChanged(final Editable editable)
            {
                // Rates the whole current text on each change, not only the edited part, and shows
                // the matching level's drawable.
                MasterpasswordController.this.passwordStrengthModel = MasterpasswordController.this.passwordHelper.determinePasswordStrength(editable.toString());
                ((ImageView)MasterpasswordController.this.findViewById(R.id.img_logo)).setImageDrawable(MasterpasswordController.this.passwordStrengthModel.getDrawable(MasterpasswordController.this.getActivity()));
            }
            
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after)
            {
            }
            
            @Override
            public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count)
            {
            }
        }
    }
}
