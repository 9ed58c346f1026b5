/*
 * Sends back, search, orientation and finish events out to fragments registered by container id,
 * then falls back to the hosting NavigationHost. putFragment fills a LinkedHashMap lazily, so
 * iteration follows first-insertion order. Each handler looks up every id in the host's
 * FragmentManager and acts only on ControlledFragment instances. Boolean results use null for no
 * answer, which lets onBackPressed and handleSearch tell an unanswered event from a definite true
 * or false.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.belbenia.smartphone.android.common.frontend.util.ActivityResultCode;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackNavigationHandler {

	/**
	 * Maps container id to the registered object and is created on the first putFragment. While it
	 * is null, every loop is skipped; only the keys are read here.
	 */
	private Map<Integer, Object> fragments;
	private NavigationHost host;

	protected BackNavigationHandler(NavigationHost host) {
		this.host = host;
	}

	/**
	 * Reusing an index replaces the stored value but keeps that key's original position in
	 * iteration order.
	 */
	final void putFragment(int index, Object lifecycle, boolean putSafe) {
		if (fragments == null) {
			fragments = new LinkedHashMap<Integer, Object>();
		}
		fragments.put(index, lifecycle);
	}

	/**
	 * Every registered fragment is asked, not just the first. A fragment answering true is passed
	 * to finishIfLast and forces the result to false; any non-null answer sets true only if
	 * nothing was set yet. Example: answers FALSE then TRUE give true, then false, so the result
	 * is false; TRUE then FALSE gives false, which stays false.
	 */
	Boolean onBackPressed () {
		Boolean handled = null;

		if (fragments != null) {
			final FragmentManager manager = host.getFragmentManager();
			for (final Iterator<Integer> iterator = fragments.keySet().iterator(); iterator.hasNext();) {
				final Integer key = iterator.next();
				final Fragment fragment = manager.findFragmentById(key);

				if (fragment instanceof ControlledFragment) {
					final Boolean result = ((ControlledFragment<?, ?>) fragment).getController().onBackPressed();
					if (result != null) {
						if (result) {
							finishIfLast(((ControlledFragment<?, ?>) fragment).getController(), true);
							handled = false;
						}

						if (handled == null) {
							handled = true;
						}
					}
				}
			}
		}

		// With no fragment answer and more than one back-stack entry, the result is false.
		// Otherwise the host decides, and a true answer from the host also finishes the controlled
		// instance.
		if (handled == null) {
			if (host.getFragmentManager().getBackStackEntryCount() > 1) {
			handled = false;
			} else {
				final Boolean close = host.handleBack();
				if (close != null) {
					if (close) {
						host.finishControlledInstance(false);
					}

					handled = true;
				}
			}
		}

		return handled;
	}

	/**
	 * The first fragment with a non-null search answer wins, and later fragments are not asked;
	 * the result is null if none answered.
	 */
	Boolean handleSearch() {
		if (fragments != null) {
			final FragmentManager manager = host.getFragmentManager();
			for (final Iterator<Integer> iterator = fragments.keySet().iterator(); iterator.hasNext();) {
				final Integer key = iterator.next();
				final Fragment fragment = manager.findFragmentById(key);

				if (fragment instanceof ControlledFragment) {
					final Boolean result = ((ControlledFragment<?, ?>) fragment).getController().onSearchRequest();
					if (result != null) {
						return result;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Notifies each controlled fragment; the controllers' return values are not used, and the
	 * method always returns null.
	 */
	Boolean handleOrientation() {
		if (fragments != null) {
			final FragmentManager manager = host.getFragmentManager();
			for (final Iterator<Integer> iterator = fragments.keySet().iterator(); iterator.hasNext();) {
				final Integer key = iterator.next();
				final Fragment fragment = manager.findFragmentById(key);

				if (fragment instanceof ControlledFragment) {
					((ControlledFragment<?, ?>) fragment).getController().allowOrientationChange();
				}
			}
		}

		return null;
	}

	/**
	 * All fragments must agree: the first controller that refuses stops the loop and returns
	 * false. With no fragments registered, the result is true.
	 */
	boolean canFinishBackNavigation (boolean interruptedSetup, final Object extrasData) {
		if (fragments != null) {
			final FragmentManager manager = host.getFragmentManager();
			for (final Iterator<Integer> iterator = fragments.keySet().iterator(); iterator.hasNext();) {
				final Integer key = iterator.next();
				final Fragment fragment = manager.findFragmentById(key);

				if (fragment instanceof ControlledFragment) {
					if (!((ControlledFragment<?, ?>) fragment).getController().didFinishBackNavigation(interruptedSetup, extrasData)) {
						return false;
					}
				}
			}
		}

		return true;
	}

	boolean finishIfLast(final FragmentController<?, ?> controller, boolean interruptedSetup) {
		// A fragment counts as last when at most one back-stack entry remains and the host allows
		// finishing; otherwise nothing happens and the result is false.
		final boolean lastFragment = host.getFragmentManager().getBackStackEntryCount() <= 1 && host.canFinish();

		if (lastFragment) {
			// The controller's result is copied to the host before finishing.
			if (controller.isResultSet()) {
				host.setResultIntent(controller.getResultCode(), controller.getResult());
			}

			// If the host declines to finish, the controller finishes its own fragment instead,
			// and the method returns false.
			if (host.finishControlledInstance(interruptedSetup)) {
				return true;
			} else {
				controller.getFragment();
				controller.finishThis();
			}
		}

		return false;
	}

	/**
	 * Host callbacks the handler relies on. handleBack uses the same null, true or false
	 * convention as onBackPressed, and true also closes the controlled instance.
	 */
	static interface NavigationHost {

		FragmentManager getFragmentManager();

		Boolean handleBack();

		boolean canFinish();

		boolean finishControlledInstance(boolean interruptedSetup);

		void setResultIntent(final ActivityResultCode resultCode, final Intent result);

	}

}
