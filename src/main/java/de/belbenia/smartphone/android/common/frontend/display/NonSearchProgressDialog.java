/*
 * Progress dialog that the back key cannot cancel and that returns false from onSearchRequested,
 * so no search starts.
 */
package de.belbenia.smartphone.android.common.frontend.display;

import android.app.ProgressDialog;
import android.content.Context;

public class NonSearchProgressDialog extends ProgressDialog {

	public NonSearchProgressDialog(Context context) {
		super(context);
		setCancelable(false);
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}

}
