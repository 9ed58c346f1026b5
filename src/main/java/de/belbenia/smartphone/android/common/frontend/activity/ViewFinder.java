/*
 * Generic view lookup by id, so activities and fragments can be treated alike.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.view.View;

public interface ViewFinder {

	public <T extends View> T findViewById(int id);

}
