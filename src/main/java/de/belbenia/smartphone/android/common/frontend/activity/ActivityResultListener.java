/*
 * Callback contract for receiving an activity result with typed request and result codes plus the
 * returned intent.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.content.Intent;

import de.belbenia.smartphone.android.common.frontend.util.ActivityRequestCode;
import de.belbenia.smartphone.android.common.frontend.util.ActivityResultCode;

public interface ActivityResultListener {

	public void onActivityResult(final ActivityRequestCode requestCode, final ActivityResultCode resultCode, final Intent intent);
}
