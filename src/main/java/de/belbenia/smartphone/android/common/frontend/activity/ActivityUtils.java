/*
 * Static helpers for activities. They hide the soft keyboard, check whether any activity up the
 * parent chain is resuming, and turn back and menu key events into calls on an ActivityDelegate.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import crashreport.NativeBridge;

public abstract class ActivityUtils {

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(NativeBridge.getString(5442));
        // Flag 0 hides the keyboard with no extra conditions, using the window token of the given
        // view.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

	/**
	 * Walks from the given activity up through getParent until a ControlledActivity reports
	 * isResuming(false); a null start, or reaching the top of the chain, returns false.
	 */
	public static boolean isResumingInHierarchy(Activity activity) {
		while (activity != null) {
			if (activity instanceof ControlledActivity && ((ControlledActivity<?, ?>) activity).isResuming(false)) {
				return true;
			}

			activity = activity.getParent();
		}

		return false;
	}

	public static boolean handleKeyEvent(final KeyEvent event, final Window window, final ActivityDelegate<?, ?> delegate, final Object key) {
		final int keyCode = event.getKeyCode();

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first down event, with a repeat count of 0, starts tracking, so holding the
			// key does not fire back repeatedly; that down event is consumed.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				window.getDecorView().getKeyDispatcherState().startTracking(event, key);
				return true;
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				window.getDecorView().getKeyDispatcherState().handleUpEvent(event);
				// Back fires only when the up event completes a tracked press that was not
				// canceled; a null answer from the delegate counts as not handled.
				if (event.isTracking() && !event.isCanceled()) {
					return Boolean.TRUE.equals(delegate.onBackPressed());
				}
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			// Menu events are forwarded for every action, with true passed only for the up action.
			return Boolean.TRUE.equals(delegate.onMenuPressed(event.getAction() == KeyEvent.ACTION_UP));
		}

		return false;
	}

}
