/*
 * Adds fragments to containers through the support FragmentManager and, as an ActivityNavigator,
 * can replace a controlled activity with a fragment. Fragments are created reflectively with
 * newInstance and can be given a Serializable parameter in an arguments bundle. They are then
 * added in a transaction that BackStackOptions can adjust and record on the back stack. tryHandle
 * looks up a FragmentLifecycleHandler by activity class in a static map and, when the activity
 * only has a DefaultController, shows the handler's fragment instead. The constructor passes
 * false, so creating one does not make it the default navigator.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.util.LogFacade;

import java.io.Serializable;
import java.util.Map;

public class FragmentNavigator extends ActivityNavigator {

	/**
	 * Lookup table keyed by exact activity class; while it is null, getHandler returns null for
	 * every class.
	 */
	private static Map<Class<? extends ControlledActivity<?, ?>>, FragmentLifecycleHandler<?, ?>> fragmentHandlers;

	protected FragmentNavigator() {
		super(false);
	}

	@SuppressWarnings("unchecked")
	private static <P extends Serializable, M> FragmentLifecycleHandler<P, M> getHandler(Class<? extends ControlledActivity<P, M>> clazz) {
		FragmentLifecycleHandler<P, M> handler;

		if (fragmentHandlers != null) {
			handler = (FragmentLifecycleHandler<P, M>) fragmentHandlers.get(clazz);
		} else {
			handler = null;
		}

		return handler;
	}

	protected <P extends Serializable, M> FragmentLifecycleHandler<P, M> findHandler(ControlledActivity<P, M> instance) {
		// The key is the runtime class, so a subclass of a registered activity gets no handler
		// unless it is registered itself.
		return getHandler((Class<? extends ControlledActivity<P, M>>) instance.getClass());
	}


	/**
	 * Returns null for a null activity, or when the fragment cannot be instantiated.
	 */
	public static <T extends Fragment> T addFragmentFromSupport(final FragmentActivity currentActivity, final Class<T> clazz, final int containerId, final BackStackOptions options) {
		if (currentActivity == null) {
			return null;
		}

		return createAndAddFragment(currentActivity.getSupportFragmentManager(), clazz, containerId, options);
	}

	public static <S extends Serializable, P extends S, M, T extends ControlledFragment> T addFragmentWithParametersFromSupport(
			final FragmentActivity currentActivity,
			final Class<T> clazz,
			final int containerId,
			P parameter,
			final BackStackOptions options) {

		if (currentActivity == null) {
			return null;
		}

		return createAndAddFragmentWithParameters(currentActivity.getSupportFragmentManager(), clazz, containerId, parameter, options);
	}

	public static void showFragmentInSupport(final FragmentActivity currentActivity, Fragment fragment, final int containerId, final BackStackOptions options) {
		if (currentActivity != null) {
			addFragment(currentActivity.getSupportFragmentManager(), fragment, containerId, options);
		}
	}

	/**
	 * The fragment class needs an accessible no-argument constructor. Creation failures are logged
	 * at debug level under a tag string from NativeBridge and yield null instead of an exception.
	 * The fragment is returned right after commit, which the FragmentManager carries out
	 * asynchronously.
	 */
	public static <T extends Fragment> T createAndAddFragment(final FragmentManager fragmentManager, final Class<T> clazz, final int containerId, final BackStackOptions options) {

		final String tag = NativeBridge.getString(5985);
		try {
			final T fragment = clazz.newInstance();
			addFragment(fragmentManager, fragment, containerId, options);
			return fragment;
		} catch (final IllegalAccessException iae) {
			LogFacade.logDebugWithCause(FragmentNavigator.class.getName(), tag, iae);
		} catch (final InstantiationException ie) {
			LogFacade.logDebugWithCause(FragmentNavigator.class.getName(), tag, ie);
		}
		return null;
	}

	public static <S extends Serializable, P extends S, M, T extends ControlledFragment> T createAndAddFragmentWithParameters(
			final FragmentManager fragmenManager,
			final Class<T> clazz,
			final int containerId,
			P parameter,
			final BackStackOptions options) {


		final String tag = NativeBridge.getString(5986);
		try {
			// T must also be a Fragment, since the instance is cast to Fragment before it is
			// added.
			final ControlledFragment fragment = clazz.newInstance();
			// A null parameter leaves the fragment without an arguments bundle.
			if (parameter != null) {
				setParameters(fragment, parameter);
			}
			addFragment(fragmenManager, (Fragment) fragment, containerId, options);
			return (T) fragment;
		} catch (final IllegalAccessException iae) {
			LogFacade.logDebugWithCause(FragmentNavigator.class.getName(), tag, iae);
		} catch (final InstantiationException ie) {
			LogFacade.logDebugWithCause(FragmentNavigator.class.getName(), tag, ie);
		}
		return null;
	}

	/**
	 * Order matters: options.apply runs on the manager before the transaction begins, and a
	 * back-stack entry under the options' tag is added only when they keep history. With null
	 * options, the fragment is added without a back-stack entry; a null manager does nothing.
	 */
	public static void addFragment(final FragmentManager fragmentManager, Fragment fragment, final int containerId, final BackStackOptions options) {
		if (fragmentManager != null) {
			if (options != null) {
				options.apply(fragmentManager);
			}
			final FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (transaction != null) {
				if (options != null && options.keepsHistory()) {
					transaction.addToBackStack(options.getTag());
				}


				transaction.add(containerId, fragment);
				transaction.commit();
			}
		}
	}

	/**
	 * Wraps the single parameter in a new Bundle under a key string from NativeBridge.
	 */
	public static <P extends Serializable, M> void setParameters(final ControlledFragment<? extends P, ? extends M> fragment, final P parameter) {
		final Bundle arguments = new Bundle();
		arguments.putSerializable(NativeBridge.getString(5987), parameter);
		fragment.setArguments(arguments);
	}


	@Override
	public <P extends Serializable, M> boolean tryHandle(final ControlledActivity<P, M> instance) {
		final ActivityDelegate<P, M> controller = instance.getController();

		if (controller instanceof DefaultController) {
			FragmentLifecycleHandler<P, M> handler = findHandler(instance);
			// With a handler found, the activity gets the platform Theme_NoDisplay, which shows no
			// UI, and the handler's fragment goes into the handler's activity and container; true
			// reports the case as handled.
			if (handler != null) {
				((Activity)instance).setTheme(android.R.style.Theme_NoDisplay);
				final Fragment fragment = handler.createFragment((DefaultController<P, M>) controller);
				showFragment(fragment, handler);
				return true;
			}
		}

		// Otherwise defers to ActivityNavigator, which returns false.
		return super.tryHandle(instance);
	}

	/**
	 * Uses the activity, container id and back-stack options supplied by the handler; subclasses
	 * can override this to show the fragment differently.
	 */
	protected void showFragment(Fragment fragment, FragmentLifecycleHandler<?, ?> handler) {
		showFragmentInSupport(handler.getActivity(), fragment, handler.getContainerId(), handler.getBackStackOptions());
	}


}
