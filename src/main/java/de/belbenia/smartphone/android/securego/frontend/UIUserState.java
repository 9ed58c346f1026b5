/*
 * Models the states of the main screen as enum constants. Each constant carries a title, an info
 * text id, two button text ids and two enabled flags. applyToViews renders a state: resolveText
 * picks the text, styleText turns it into a Spannable, and setupButtons wires both buttons. The
 * positive button runs the constant's performAction, and the other button asks whether to log out.
 * The constants that show a TAN override text handling so that message content of the form
 * "token;challenge" is shown with the token highlighted inside the challenge.
 */
package de.belbenia.smartphone.android.securego.frontend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.belbenia.smartphone.android.common.frontend.util.ActivityRequestCode;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.frontend.MainActivity.MainActivityController;
import de.belbenia.smartphone.android.securego.frontend.multiuser.AddUserActivity;
import de.belbenia.smartphone.android.securego.service.DeviceSession;
import de.belbenia.smartphone.android.securego.service.activation.DeviceRegistration;
import de.belbenia.smartphone.android.securego.service.activation.EmptyPayload;
import de.belbenia.smartphone.android.securego.service.promon.PromonService;
import de.belbenia.smartphone.android.securego.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.securego.vr.R;

import app.request.error.RequestRunner;
import fingerprint.FingerprintAuthenticator;
import fingerprint.MasterPasswordManager;

import crashreport.z;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;

/**
 * Describes a state the user can be in.
 */
public enum UIUserState {
  /**
   * The positive button is disabled and the action is empty, so this state offers only the close
   * button.
   */
  UNREGISTERED_DENIED(R.string.title_registration, R.string.info_register, R.string.button_register, R.string.button_close_app, false,
      true) {
    @Override
    public void performAction(MainActivityController aActivity) {

    }
  },
  UNREGISTERED_ACCEPTED(R.string.title_registration, R.string.info_register, R.string.button_register, R.string.button_close_app, true,
      true) {

    @Override
    public void performAction(MainActivityController aActivity) {
      // A fresh ActivationController is created on every click. Only the static pending flag
      // carries over between clicks.
      ActivationController controller = new ActivationController(aActivity);
      controller.registerApp();
    }

  },
  REGISTERED(R.string.info_app_registered_title, R.string.info_app_registered_message, R.string.button_activate_app,
      R.string.button_close_app, false, true) {

    @Override
    protected String resolveText(MainActivityController aActivity, String aMessageContent) {
      // The info resource is used as a format string with the message content as its argument.
      return aActivity.getString(getInfoText(), aMessageContent);
    }

    @Override
    public void performAction(MainActivityController aActivity) {

    }
  },
  PENDING_ACTIVATION(R.string.info_app_registered_title, R.string.info_activation_message, R.string.button_activate_app,
      R.string.button_close_app, true, true) {

    @Override
    public void performAction(MainActivityController aActivity) {
      ActivationController controller = new ActivationController(aActivity);
      controller.showActivationDialog();
    }
  },
  /**
   * An info text of 0 makes the base resolveText return an empty string. The button requests a
   * TAN, and the activity's state handler processes the result.
   */
  ACTIVE(R.string.title_active, 0, R.string.button_refresh_tan, R.string.button_close_app, true, true) {
    @Override
    public void performAction(MainActivityController aActivity) {
      // Try to load Tan
      aActivity.callServiceAsynchronouslyWithGUILock(ServiceProvider.getInstance().getTanService(), new EmptyPayload(),
          aActivity.createStateHandler(), aActivity.getString(R.string.progress_load_tan), true, true);
    }
  },
  UNKNOWN(R.string.title_unkown, R.string.technicalStateUnknown, R.string.refresh_state, R.string.button_close_app, true, true) {
    @Override
    public void performAction(MainActivityController aActivity) {
      aActivity.checkStateInBackground();
    }
  },
  /**
   * A positive text id of 0 leaves the first button's text and enabled state untouched in
   * setupButtons, and styleButton makes it invisible.
   */
  LOCKED(R.string.title_locked, R.string.technicalStateLocked, 0, R.string.button_close_app, true, true) {
    @Override
    public void performAction(MainActivityController aActivity) {
      // no action
    }
  },
  RETIRED(R.string.title_retired, R.string.technicalStateRetired, R.string.button_register, R.string.button_close_app, true, true) {

    @Override
    public void performAction(MainActivityController aActivity) {

      // Opens AddUserActivity for a result under NEW_USER_CODE.
      aActivity.doSimpleViewTransitionWithResult(AddUserActivity.class, ActivityRequestCode.NEW_USER_CODE);
    }
  },
  /**
   * The button text is chosen once, when the enum is initialised, depending on the SDK level at
   * that time.
   */
  ACTIVE_RETRIEVING_SUCCESS(R.string.title_active, 0, selectForSdk(R.string.button_sendto_vrde, R.string.button_sendto_vrde_Q),
      R.string.button_close_app, true, true) {
    @Override
    public void performAction(MainActivityController aActivity) {
      aActivity.sendTanToApp();
    }

    /**
     * The styling that is needed to highlight the challenge to interact with and the state info text.
     */
    @Override
    public void applyToViews(MainActivityController aActivity, TextView aTextView, String aMessageContent, Button aFirstButton,
        Button aSecondButton) {
      // super sets START gravity, so CENTER has to be set afterwards to take effect.
      super.applyToViews(aActivity, aTextView, aMessageContent, aFirstButton, aSecondButton);
      aTextView.setGravity(Gravity.CENTER);
    }

    @Override
    Spannable styleText(MainActivityController aActivity, String aMessageContent) {

      // Splits at the first ';' only, into at most two parts. For example, "123456; Sign  order
      // 42" gives token "123456" and challenge "Sign order 42". Without a ';' the text is returned
      // plain, without the primary color span that the base styleText adds.
      String[] elems = StringUtils.split(aMessageContent, ";", 2);
      if (elems.length == 2) {
        String tokenInfo = elems[0].trim();
        String challenge = StringUtils.normalizeSpace(elems[1]);

        return new SpanHighlighter().highlight(aActivity.getContext(), tokenInfo, challenge);
      } else
        return new SpannableString(aMessageContent);
    }

    @Override
    protected String resolveText(MainActivityController aActivity, String aMessageContent) {
      // Returns the raw content rather than a resource string, so styleText receives the server
      // text with the ';' still in it.
      return aMessageContent;
    }
  },
  ACTIVE_RETRIEVING_SUCCESS_NOONE_WAITING(R.string.title_active, 0, R.string.button_next_tan, R.string.button_close_app, true, true) {
    @Override
    public void performAction(MainActivityController aActivity) {

      aActivity.callServiceAsynchronouslyWithGUILock(ServiceProvider.getInstance().getTanService(), new EmptyPayload(),
          aActivity.createStateHandler(), aActivity.getString(R.string.progress_load_tan), true, true);
    }

    @Override
    public void applyToViews(MainActivityController aActivity, TextView aTextView, String aMessageContent, Button aFirstButton,
        Button aSecondButton) {
      super.applyToViews(aActivity, aTextView, aMessageContent, aFirstButton, aSecondButton);
      aTextView.setGravity(Gravity.CENTER);
    }

    @Override
    Spannable styleText(MainActivityController aActivity, String aMessageContent) {
      // Reuses the token and challenge styling of ACTIVE_RETRIEVING_SUCCESS. Only the button text
      // and the action differ.
      return UIUserState.ACTIVE_RETRIEVING_SUCCESS.styleText(aActivity, aMessageContent);
    }

    @Override
    protected String resolveText(MainActivityController aActivity, String aMessageContent) {
      return aMessageContent;
    }
  },
  ACTIVE_MIGRATION_POSSIBLE(R.string.title_migration, R.string.info_text_migration, R.string.button_next_migration, R.string.button_close_app,
      true, true) {
    @Override
    public void applyToViews(MainActivityController aActivity, TextView aTextView, String aMessageContent, Button aFirstButton,
        Button aSecondButton) {
      super.applyToViews(aActivity, aTextView, aMessageContent, aFirstButton, aSecondButton);
      aTextView.setGravity(Gravity.CENTER);
    }

    @Override
    public void performAction(MainActivityController aActivity) {
      LogFacade.logDebug("Migration", "Starting Migration");

      // Device registration data is built from a new DeviceSession's session id and device name.
      DeviceSession session = new DeviceSession();
      DeviceRegistration devInfo = new DeviceRegistration(session.getSessionId(), session.getDeviceName());

      PromonService promonService = ServiceProvider.getInstance().getMigrationService();
      RequestRunner.ServiceRequest req = new RequestRunner.ServiceRequest<>(promonService, aActivity.createMigrationHandler(),
          aActivity.getString(R.string.progress_migration), true, true);
      req.setParams(devInfo);
      // The migration request cannot be cancelled. It is sent with callServiceAsynchronously
      // instead of the GUI-lock variant, and the migration handler receives the result.
      req.makeUncancelable();
      aActivity.callServiceAsynchronously(req);

    }
  },
  ACTIVE_NOTHING_RETRIEVED(R.string.title_active, R.string.info_no_tan_message, R.string.button_refresh_tan, R.string.button_close_app, true,
      true) {
    @Override
    public void performAction(MainActivityController aActivity) {
      // Try to load Tan
      aActivity.callServiceAsynchronouslyWithGUILock(ServiceProvider.getInstance().getTanService(), new EmptyPayload(),
          aActivity.createStateHandler(), aActivity.getString(R.string.progress_load_tan), true, true);
    }

    @Override
    public void applyToViews(MainActivityController aActivity, TextView aTextView, String aMessageContent, Button aFirstButton,
        Button aSecondButton) {
      super.applyToViews(aActivity, aTextView, aMessageContent, aFirstButton, aSecondButton);
      aTextView.setGravity(Gravity.CENTER);
    }

    @Override
    protected String resolveText(MainActivityController aActivity, String aMessageContent) {
      // Empty content falls back to the info resource. Content starting with ';' loses that first
      // character, so ";No TAN" becomes "No TAN". Any other content is shown unchanged.
      if (aMessageContent == null || aMessageContent.equals("")) //$NON-NLS-1$
        aMessageContent = super.resolveText(aActivity, aMessageContent);
      else if (aMessageContent.startsWith(";")) //$NON-NLS-1$
        aMessageContent = aMessageContent.substring(1);
      return aMessageContent;
    };
  };

  /**
   * Set once by the constructor. A text id of 0 means none: no info text, or a hidden button.
   */
  private int title;
  private int infoText;
  private int positiveButtonTextId;
  private int negativeButtonTextId;

  private boolean positiveButtonActive;
  private boolean negativeButtonActive;

  /**
   * Every constant must supply the action for its positive button.
   */
  abstract public void performAction(MainActivityController aActivity);

  /**
   * Define what needs to happen when the state is entered.
   */
  public void onEntered(MainActivityController aActivity) {

  }

  /**
   * Applies the given message content to the {@link TextView} of the enum.
   */
  public void applyToViews(MainActivityController aActivity, TextView aTextView, String aMessageContent, Button aFirstButton,
      Button aSecondButton) {
    // Order matters: resolve the text first, then style it; null content becomes empty before
    // either step.
    aTextView.setText(styleText(aActivity, resolveText(aActivity, StringUtils.defaultString(aMessageContent))));
    // Base gravity. Constants that centre their text override it after calling super.
    aTextView.setGravity(Gravity.START);
    setupButtons(aActivity, aFirstButton, aSecondButton);
  }

  Spannable styleText(MainActivityController aActivity, String aTextContent) {
    Spannable spannable = new SpannableStringBuilder(aTextContent);
    // Colors the whole text in the primary color. Empty text yields a zero-length span.
    spannable.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(aActivity.getContext(), R.color.textColorPrimary)), 0, aTextContent.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannable;
  }

  public int getTitle() {
    return title;
  }

  private UIUserState(int aTitle, int infoText, int aPositiveButtonTextId, int negativeButtonTextId, boolean positiveButtonActive,
      boolean negativeButtonActive) {
    this.title = aTitle;
    this.infoText = infoText;
    this.positiveButtonTextId = aPositiveButtonTextId;
    this.negativeButtonTextId = negativeButtonTextId;

    this.positiveButtonActive = positiveButtonActive;
    this.negativeButtonActive = negativeButtonActive;
  }

  /**
   * Allow to preprocess the message content to add translation etc.
   * 
   * @return Final String to display.
   */
  protected String resolveText(MainActivityController aActivity, String aMessageContent) {
    // An info text of 0 yields an empty string instead of a resource lookup.
    String resourceString = getInfoText() != 0 ? aActivity.getString(getInfoText()) : "";
    return resourceString;
  }

  private void setupButtons(final MainActivityController aActivity, Button aFirstButton, Button aSecondButton) {
    // With a text id of 0, the enabled state and text left over from the previous state remain,
    // but the button is hidden below. The click listener is attached either way.
    if (this.positiveButtonTextId != 0) {
      aFirstButton.setEnabled(positiveButtonActive);
      aFirstButton.setText(positiveButtonTextId);
    }
    aFirstButton.setOnClickListener(new ButtonClickListener(this, aActivity, true));
    styleButton(aActivity.getContext(), aFirstButton, this.positiveButtonTextId, positiveButtonActive, R.color.confirm_button);

    if (this.negativeButtonTextId != 0) {
      aSecondButton.setEnabled(negativeButtonActive);
      aSecondButton.setText(this.negativeButtonTextId);
    }

    aSecondButton.setOnClickListener(new ButtonClickListener(this, aActivity, false));

    styleButton(aActivity.getContext(), aSecondButton, this.negativeButtonTextId, negativeButtonActive, R.color.cancel_button);
  }

  public int getPositiveButtonTextId() {
    return positiveButtonTextId;
  }

  private void styleButton(Context context, Button aButton, int aTextId, boolean aEnabled, int colorId) {
    // A text id of 0 or less makes the button INVISIBLE, so it still takes its layout space. A
    // visible button gets the menu item color when enabled and gray when disabled.
    if (aTextId <= 0)
      aButton.setVisibility(View.INVISIBLE);
    else {
      aButton.setVisibility(View.VISIBLE);
      if (aEnabled)
        aButton.setTextColor(context.getResources().getColor(R.color.list_menu_item_color));
      else
        aButton.setTextColor(Color.GRAY);
    }

  }

  /**
   * Click listener for the state's buttons: the positive one performs the state action, the other one asks for logout.
   */
  private class ButtonClickListener implements View.OnClickListener {

    private UIUserState owner;
    private MainActivityController activity;
    private boolean positive;

    public ButtonClickListener(final UIUserState aOwner, MainActivityController aActivity, boolean aPositive) {
      super();
      this.owner = aOwner;
      this.activity = aActivity;
      this.positive = aPositive;
    }

    @SuppressWarnings("synthetic-access")
    @Override
    public void onClick(View v) {
      // The positive button runs the owner state's action. The other button only asks about
      // logging out.
      if (this.positive)
        owner.performAction(activity);
      else
        owner.showLogoutDialog(activity);
    }
  };

  public int getInfoText() {
    return infoText;
  }

  private static int selectForSdk(int notQ, int q) {
    // API levels above P, that is Android 10 and later, get the second resource.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
      return q;
    else
      return notQ;
  }

  /**
   * Displays the question whether the user wants to logout.
   */
  public void showLogoutDialog(final MainActivityController aActivity) {
    new AlertDialog.Builder(aActivity.getContext()).setTitle("Abmelden").setMessage(R.string.popup_abmelden)

        .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Nothing to do

          }
        }).setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {

          @SuppressWarnings("synthetic-access")
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Whether any registered users remain is read before the instance and session are
            // finished.
            boolean intentClose = SessionManager.getInstance().getAllRegisteredUsers().isEmpty();
            aActivity.finishControlledInstance(false);
            SessionManager.getInstance().finishSession(true);

            // Only when logging out of UNREGISTERED_ACCEPTED with no registered users are the
            // master password closed and the fingerprint store cleared. An IOException from
            // closing is only logged, and clearStore still runs.
            if (UIUserState.this == UIUserState.UNREGISTERED_ACCEPTED && intentClose) {
              try {
                new MasterPasswordManager(aActivity.getContext()).close();
              } catch (IOException e) {
                LogFacade.logDebugWithCause(z.a(5316), z.a(5317), e);
              }
              new FingerprintAuthenticator(aActivity.getContext()).clearStore();
            }

          }
        }).show();
  }
}
