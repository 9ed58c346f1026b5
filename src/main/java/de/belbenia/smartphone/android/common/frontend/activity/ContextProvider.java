/*
 * Gives components their string resources and Android context, on top of view lookup by id.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.content.Context;

public interface ContextProvider extends ViewFinder {

	public String getString(int resId);

	public Context getContext();

}
