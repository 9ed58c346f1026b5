/*
 * Controller with no custom behaviour, built with two null arguments; FragmentNavigator.tryHandle
 * checks for this type before swapping the activity for a fragment.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import java.io.Serializable;

public class DefaultController<P extends Serializable, M> extends ActivityDelegate<P, M> {

	protected DefaultController() {
		super(null, null);
	}

}
