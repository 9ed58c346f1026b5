package de.belbenia.smartphone.android.common.frontend.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import de.belbenia.smartphone.android.securego.vr.R;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityUtils;
import de.belbenia.smartphone.android.common.frontend.activity.ViewFinder;

public final class ButtonBar {
  private Button leftButton;
  private Button rightButton;

  /**
   * Both default to true. Nothing shown here changes them, so every click hides the keyboard
   * first.
   */
  private boolean hideKeyboardOnLeft = true;
  private boolean hideKeyboardOnRight = true;

  /**
   * The buttons are looked up under the panel root, which must contain btn_left and btn_right.
   * Otherwise the fields are null and later calls fail.
   */
  private ButtonBar(final View findRoot) {
    this.leftButton = (Button)findRoot.findViewById(R.id.btn_left);
    this.rightButton = (Button)findRoot.findViewById(R.id.btn_right);
  }

  /**
   * Creates a buttonBar that looks up its views in the given activity.
   * 
   * @deprecated use
   * {@link ButtonBar#create(Activity, ViewFinder, int, int, ButtonBar.ButtonListener)} instead.
   * @param activity
   *            Activity
   * @param leftTextResID
   *            Text for the left Button
   * @param rightTextResID
   *            Text for the right Button
   * @param eventDispatcher
   *            the listener for actions
   * @return ButtonBar
   */
  @Deprecated
  public static ButtonBar create(final Activity activity,
      final int leftTextResID, final int rightTextResID,
      final ButtonListener eventDispatcher) {
    // Adapts the activity to a ViewFinder so both overloads share one code path.
    return create(activity, new ViewFinder() {
      @Override
      public View findViewById(final int id) {
        return activity.findViewById(id);
      }
    }, leftTextResID, rightTextResID, eventDispatcher);
  }

  public void setLeftVisible(final boolean visible) {
    // INVISIBLE rather than GONE keeps the button's space, so the right button does not shift.
    this.leftButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Creates a buttonBar.
   * 
   * @param activity
   *            the activity to listen to
   * @param finder
   *            the view finder to search with
   * @param leftTextResID
   *            Text for the left Button
   * @param rightTextResID
   *            Text for the right Button
   * @param listener
   *            the listener for actions
   * @return the new bar
   */
  public static ButtonBar create(final Activity activity,
      final ViewFinder finder, final int leftTextResID,
      final int rightTextResID, final ButtonListener listener) {
    final ButtonBar buttonBar = new ButtonBar(finder
        .findViewById(R.id.pnl_buttons));
    // A resource id of 0 means "keep the text from the layout", because 0 is never a valid
    // resource id.
    if (leftTextResID != 0) {
      buttonBar.leftButton.setText(leftTextResID);
    }
    if (rightTextResID != 0) {
      buttonBar.rightButton.setText(rightTextResID);
    }
    // Listeners are bound after the texts are set. The listener must not be null, since it is
    // called on every click without a check.
    bindListeners(activity, buttonBar, listener);
    return buttonBar;
  }

  /**
   * Binds click listeners to both buttons, hiding the keyboard before notifying the listener.
   * 
   * @param activity
   *            the activity whose keyboard is hidden
   * @param buttonBar
   *            the bar whose buttons are bound
   * @param listener
   *            the listener for actions
   */
  private static void bindListeners(final Activity activity,
      final ButtonBar buttonBar, final ButtonListener listener) {
    buttonBar.leftButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final android.view.View view) {
        // The keyboard is hidden before the listener runs, so a screen opened by the listener does
        // not start with the old keyboard showing.
        if (buttonBar.hideKeyboardOnLeft) {
          ActivityUtils.hideKeyboard(activity, view);
        }
        listener.clickedLeftButton();
      }
    });
    buttonBar.rightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final android.view.View view) {
        if (buttonBar.hideKeyboardOnRight) {
          ActivityUtils.hideKeyboard(activity, view);
        }
        listener.clickedRightButton();
      }
    });
  }

  public void setRightEnabled(final boolean rightEnabled) {
    this.rightButton.setEnabled(rightEnabled);
  }

  public View getRightButton() {
    return this.rightButton;
  }

  /**
   * Handles actions for the ButtonBar.
   * 
   * 
   */
  public interface ButtonListener {

    /** Called when user clicked left button. */
    void clickedLeftButton();

    /** Called when user clicked right button. */
    void clickedRightButton();
  }
}
