/*
 * Abstract set of view transitions that a controller performs in place of starting activities
 * directly. It covers activity transitions, with or without a result request code and parameters.
 * It also covers fragment transitions into a container id, with BackStackOptions and an optional
 * transitionStyle integer. ActivityNavigator uses the activity forms when the parent is a
 * ControlledActivity, and package-private methods cover finishing an instance and going back to an
 * activity with parameters.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import de.belbenia.smartphone.android.common.frontend.util.ActivityRequestCode;

import crashreport.NativeBridge;

import java.io.Serializable;

abstract class ViewTransitioner {

	/**
	 * Declared as a null String constant, so comparing a value against it amounts to a null check.
	 */
	public static final String STATE_LOCKED = null;

	public static final int FRAGMENT_TRANSITION_OPTION_MODAL = 0;

	// Registers this class with the native bridge.
	static {
		NativeBridge.register(ViewTransitioner.class, 99);
	}

    public abstract void doSimpleViewTransition(Class<? extends Activity> clazz);

    /**
     * ActivityNavigator.navigateTo calls this with the request code passed through unchanged.
     */
    public abstract void doSimpleViewTransitionWithResult(Class<? extends Activity> clazz, ActivityRequestCode requestCode);

    public abstract <S extends Serializable, P extends S, V, T extends ControlledFragment<S, ?>> T doViewTransitionWithParameters(Class<T> clazz, int containerId,
    		P parameter, final BackStackOptions options);

    public abstract <S extends Serializable, P extends S, V, T extends ControlledFragment<S, ?>> T doViewTransitionWithParameters(Class<T> clazz, int containerId,
    		P parameter, final BackStackOptions options, int transitionStyle);

    public abstract <S extends Serializable, P extends S, V, T extends ControlledFragment> T doViewTransitionWithParametersAndResult(Class<T> clazz, int containerId,
    		P parameter, ActivityRequestCode requestCode, final BackStackOptions options);

    public abstract <S extends Serializable, P extends S, V, T extends ControlledFragment> T doViewTransitionWithParametersAndResult(Class<T> clazz, int containerId,
    		P parameter, ActivityRequestCode requestCode, final BackStackOptions options, int transitionStyle);

    public abstract <S extends Serializable, P extends S> void doViewTransitionWithParameters(Class<? extends ControlledActivity<S, ?>> clazz, P parameter);

    /**
     * ActivityNavigator.navigateToWithParameters calls this instead of putting the parameter into
     * an intent extra.
     */
    public abstract <S extends Serializable, P extends S> void doViewTransitionWithParametersAndResult(Class<? extends ControlledActivity<S, ?>> clazz,
    		P parameter, ActivityRequestCode requestCode);

	/**
	 * The fragment forms return the created fragment, typed by the requested class.
	 */
	public abstract <T extends Fragment> T doSimpleViewTransition(final Class<T> clazz, final int containerId, final BackStackOptions options);

	public abstract <T extends Fragment> T doSimpleViewTransition(final Class<T> clazz, final int containerId, final BackStackOptions options, int transitionStyle);

	public abstract <T extends Fragment> T doSimpleViewTransitionWithResult(final Class<T> clazz, final int containerId, final ActivityRequestCode requestCode, final BackStackOptions options);

	public abstract <T extends Fragment> T doSimpleViewTransitionWithResult(final Class<T> clazz, final int containerId, final ActivityRequestCode requestCode, final BackStackOptions options,
			int transitionStyle);

	abstract boolean doFinishActivity(ControlledActivity<?, ?> instance, boolean force);

	abstract <S extends Serializable, P extends S> void goBackToActivityWithParameters(Class<? extends ControlledActivity<S, ?>> clazz, P parameter);

}
