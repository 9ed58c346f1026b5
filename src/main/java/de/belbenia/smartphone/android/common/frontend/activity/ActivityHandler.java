/*
 * Holds an optional back-navigation callback for an activity and sends back presses to it.
 * onBackPressed and backIfPossible ask canNavigateBack first, and only then does goBack hand the
 * activity to the callback. NavigateBackCallback is a ready-made callback that passes a fixed
 * target class and parameters to ActivityDelegate.navigateBack. The remaining lifecycle hooks do
 * nothing here and return defaults.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.os.Bundle;

import crashreport.Bootstrap;

public class ActivityHandler {

	private ActivityCallback listener;

	static {
		// Runs once when the class is first loaded, before any instance is built.
		Bootstrap.init();
	}

	public ActivityHandler(final ActivityCallback callback) {
		this.listener = callback;
	}

	public void backIfPossible(Activity activity) {
		if (this.canNavigateBack(activity)) {
			goBack(activity);
		}
	}

	/**
	 * Returns false once it has navigated back and true in every other case, including when the
	 * listener is null.
	 */
	public boolean onBackPressed(Activity activity) {

		if (listener != null && canNavigateBack(activity)) {
			goBack(activity);
		} else {
			return true;
		}

		return false;
	}

	public boolean shouldFinish(Activity activity) {
		return false;
	}

	/**
	 * Returns false here, so onBackPressed and backIfPossible never navigate unless a subclass
	 * overrides this.
	 */
	protected boolean canNavigateBack(Activity activity) {
		return false;
	}

	/**
	 * Precondition: the handler must have been built with a non-null callback, or this throws
	 * NullPointerException.
	 */
	public void goBack(Activity activity) {
		this.listener.navigateBack(activity);
	}

	public Class<? extends Activity> getNextActivity(final Activity activity, final Bundle savedInstanceState) {
		return null;
	}

	protected void onControllerAttached(final ControlledActivity<?, ?> controlled) {
	}

	public void onCreate2(final Activity controlled, final Bundle savedInstanceState) {
	}

	public void onResume(final Activity activity) {
	}

	public void onStart(final Activity activity) {
	}

	public void onPause(final Activity activity) {
	}

	public void onStop(final Activity activity) {
	}


	public interface ActivityCallback {
		// Interfaces have no static block, so the bootstrap runs through this constant's initializer.
		boolean initialized = initialize();

		static boolean initialize() {
			Bootstrap.init();
			return true;
		}

		void navigateBack(Activity activity);
	}


	public static class NavigateBackCallback implements ActivityCallback {

		private Class<? extends Activity> targetActivity;
		private Object parameters;

		static {
			Bootstrap.init();
		}

		public NavigateBackCallback(Class<? extends Activity> activityClass, Object parameters) {
			this.targetActivity = activityClass;
			this.parameters = parameters;
		}

		@Override
		public void navigateBack(Activity activity) {
			ActivityDelegate.navigateBack(activity, targetActivity, parameters, true);
		}

	}

}
