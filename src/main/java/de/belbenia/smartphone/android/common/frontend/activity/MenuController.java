/*
 * Menu hook for a controlled instance; onCreateMenu throws IllegalStateException unless a subclass
 * overrides it.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.view.Menu;

import java.io.Serializable;

public class MenuController<P extends Serializable, M, T extends ControlledInstanceActivity<P, M>> {

	public Menu onCreateMenu(Menu menu, boolean force) {
		throw new IllegalStateException();
	}

}
