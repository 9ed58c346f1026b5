/*
 * Starts activities either as plain Android intents or through a ViewTransitioner taken from the
 * parent activity's controller. The static helpers go through a default instance that
 * getDefaultInstance creates lazily; getInstance(true) and any register() call make the chosen
 * navigator the default. navigateTo and navigateToWithParameters call findTransitioner, which
 * clears the static transitionPending flag. When the parent is a ControlledActivity, its
 * controller performs the transition; otherwise startActivityForResult runs with the request
 * code's internal value. Subclasses can override tryHandle to take over showing a controlled
 * activity.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import de.belbenia.smartphone.android.common.frontend.util.ActivityRequestCode;

import crashreport.NativeBridge;

import java.io.Serializable;

public class ActivityNavigator {

	/**
	 * Read once into a local in getInstance, so the null check and the returned reference see the
	 * same object.
	 */
	private static volatile ActivityNavigator	instance;
	/**
	 * Navigator used by the static helpers; each register() call replaces it, so the most recently
	 * registered navigator wins.
	 */
	private static volatile ActivityNavigator	defaultInstance;

	/**
	 * findTransitioner resets this to false on every call, so a pending flag affects at most one
	 * transitioner lookup.
	 */
	private static boolean	transitionPending;

	// Registers this class with the native bridge.
	static {
		NativeBridge.register(ActivityNavigator.class, 142);
	}

	protected ActivityNavigator(boolean register) {
		if (register) {
			register();
		}
	}

	/**
	 * The first call creates the instance and registers it as default if initialize is true. Later
	 * calls return the same object and register it again when initialize is true. Example:
	 * getInstance(false) then getInstance(true) returns one object, which becomes the default only
	 * on the second call.
	 */
	public static ActivityNavigator getInstance(boolean initialize) {
		ActivityNavigator instance_ = instance;
		if (instance_ == null) {
			instance = instance_ = new ActivityNavigator(initialize);
		} else if (initialize) {
			instance_.register();
		}
		return instance_;
	}

	public static ActivityNavigator getDefaultInstance() {
		// With no default yet, getInstance(true) fetches or creates the shared instance; its
		// register() call already sets defaultInstance before the assignment here.
		if (defaultInstance == null) {
			defaultInstance = getInstance(true);
		}
		return defaultInstance;
	}

	public static void navigate(Activity activity, Class<? extends Activity> activityClass, ActivityRequestCode requestCode) {
		getDefaultInstance().navigateTo(activity, activityClass, requestCode);

	}

	public static ViewTransitioner getTransitioner(final Activity activity) {
		return findTransitioner(activity, false);
	}

	public static <P extends Serializable> void navigateWithParameters(final Activity activity,
			final Class<? extends ControlledActivity<P, ?>> clazz,
			P parameter,
			final ActivityRequestCode requestCode) {

		getDefaultInstance().navigateToWithParameters(activity, clazz, parameter, requestCode);
	}

	/**
	 * Returns the parent's controller when the parent activity is a ControlledActivity, else null.
	 * A top-level activity has a null parent and so always gets null. doSetOrientation is true
	 * only when the caller asked for it and a transition was pending.
	 */
	private static ViewTransitioner findTransitioner(final Activity activity, final boolean setOrientation) {
		final boolean doSetOrientation = setOrientation && transitionPending;

		transitionPending = false;
		final Activity parent = activity.getParent();
		if (parent instanceof ControlledActivity) {
			final ControlledInstanceActivity controller = ((ControlledActivity) parent).getController();
			if (doSetOrientation) {
				final Activity instance = controller.getActivity();
				if (instance instanceof AppCompatActivity) {
					final ActionBar actionBar = ((AppCompatActivity)instance).getSupportActionBar();
					if (actionBar != null && actionBar.getHeight() > 0) {
					}
				}
			}
			return controller;
		} else {
			return null;
		}
	}

	private static void setDefaultInstance(ActivityNavigator instance) {
		defaultInstance = instance;
	}

	protected void register () {
		setDefaultInstance(this);
	}

	/**
	 * Falls back to a plain intent when no controller can transition; on that path requestCode
	 * must be non-null, since its internal code is read.
	 */
	public void navigateTo(Activity activity, Class<? extends Activity> activityClass, ActivityRequestCode requestCode) {
		ViewTransitioner transitioner = findTransitioner(activity, true);

		if (transitioner == null) {
			Intent intent = new Intent(activity, activityClass);
			activity.startActivityForResult(intent, requestCode.getInternalRequestCode());
		} else {
			transitioner.doSimpleViewTransitionWithResult(activityClass, requestCode);
		}
	}

	public <P extends Serializable> void navigateToWithParameters(
			final Activity activity,
			final Class<? extends ControlledActivity<P, ?>> activityClass,
			P parameters,
			final ActivityRequestCode requestCode) {

		final ViewTransitioner transitioner = findTransitioner(activity, true);

		if (transitioner == null) {
			final Intent intent = new Intent(activity, activityClass);
			// The parameters travel as a Serializable intent extra, under a key string obtained
			// from NativeBridge.
			intent.putExtra(NativeBridge.getString(5439), parameters);
			activity.startActivityForResult(intent, requestCode.getInternalRequestCode());
		} else {
			transitioner.doViewTransitionWithParametersAndResult(activityClass, parameters, requestCode);
		}
	}

	/**
	 * The base navigator never takes over; FragmentNavigator overrides this to show a fragment
	 * instead.
	 */
	public <P extends Serializable, M> boolean tryHandle (final ControlledActivity<P, M> activity) {
		return false;
	}

}
