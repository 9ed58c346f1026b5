/*
 * Base controller for fragment-hosted screens. Back presses return TRUE and orientation changes
 * are allowed by default. The menu, fragment, finishing and parameter hooks throw until a subclass
 * overrides them.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public abstract class FragmentController<P extends Serializable, M> extends ControlledInstanceActivity<P, M> {

	protected FragmentController() {
		super(null);
	}

	protected boolean shouldConvertSingleBaseFragmentMenuToSubMenu(final Class fragment) {
		throw new AbstractMethodError();
	}

	protected boolean shouldConvertSingleFragmentMenuToSubMenu(final Class fragment) {
		throw new AbstractMethodError();
	}

	protected boolean checkBackNavigation(boolean doubleFingered) {
		return false;
	}

	@Override
	protected Boolean onBackPressed() {
		// TRUE leads BackNavigationHandler.onBackPressed to call finishIfLast for this controller.
		return Boolean.TRUE;
	}

	@Override
	protected boolean allowOrientationChange() {
		return true;
	}

	public final Fragment getFragment() {
		throw null;
	}

	protected void finishThis() {
		throw null;
	}

	/**
	 * Refreshes the fragment's views when its host is attached again; nothing to do by default.
	 */
	void updateView() {
	}

	protected boolean doFinishActivity (final ControlledActivity instance, final boolean interruptingSetup) {
		throw new AbstractMethodError();
	}

	protected P extractParameters() {
		throw new AbstractMethodError();
	}

}
