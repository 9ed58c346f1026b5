/*
 * Supplies the dialog texts for a session timeout from string resources, leaving the cancel text
 * and hint empty. Its canHandle passes the controller's activity, the configured activity class
 * and the shared ErrorPresenter.lock to ActivityDelegate.navigateBack. It then returns false,
 * which in DialogRequestHandler means the base unsuccessful hooks are skipped. onShow and onHide
 * do nothing, so those buttons only lead on to the base hooks.
 */
package app.request.error;

import android.app.Activity;
import android.content.Context;

import de.belbenia.smartphone.android.securego.vr.R;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ControlledInstanceActivity;

public class DefaultSessionTimeoutHandler implements ErrorPresenter {

  private Class<? extends Activity> activityClass;

  public DefaultSessionTimeoutHandler(Class<? extends Activity> activityClass) {
    this.activityClass = activityClass;
  }

  @Override
  public String getTitle(Context c) {
    return c.getString(R.string.dialog_title_info);
  }

  @Override
  public String getMessage(Context c) {
    return c.getString(R.string.err_session_timeout);
  }

  @Override
  public String getRetryText(Context c) {
    return c.getString(R.string.button_confirm);
  }

  @SuppressWarnings("deprecation")
  @Override
  public boolean canHandle(ControlledInstanceActivity<?, ?> controller) {
    // Called by DialogRequestHandler when a button other than positive or neutral is clicked, or
    // when no dialog could be shown.
    ActivityDelegate.navigateBack(controller.getActivity(), activityClass, ErrorPresenter.lock, false);
    return false;
  }

  @Override
  public void onShow(ControlledInstanceActivity<?, ?> controller) {
  }

  @Override
  public void onHide(ControlledInstanceActivity<?, ?> controller) {
  }

  @Override
  public String getCancelText(Context c) {
    return null;
  }

  @Override
  public String getHint(Context c) {
    return null;
  }

}
