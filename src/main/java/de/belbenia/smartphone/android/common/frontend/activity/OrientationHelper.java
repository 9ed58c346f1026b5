/*
 * Locks an activity's orientation to match the hardware keyboard. It sets portrait when the
 * keyboard is hidden and landscape when it is exposed, unless the activity's manifest entry
 * declares portrait.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public class OrientationHelper {

	public OrientationHelper() {
	}

	protected void adjustOrientation(final Activity activity, final Configuration currentConfig, boolean force) {
		try {
				// Nothing happens when force is true, or when the device is in portrait with an
				// undefined keyboard state. Example: landscape, keyboard hidden YES and force
				// false lead to a portrait request.
				if ((currentConfig.orientation != Configuration.ORIENTATION_PORTRAIT || currentConfig.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_UNDEFINED) && !force) {
					if (currentConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
						if (currentConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
							setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
					} else if (currentConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
						if (currentConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
							// Reads the screenOrientation declared in the manifest entry for this
							// activity; a declared portrait lock is left untouched.
							final ActivityInfo activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
							final int currentOrientation = activityInfo.screenOrientation;

							if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
								setOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							}
						}
					}
				}
		} catch (final PackageManager.NameNotFoundException nnfe) {
			// A missing manifest entry for the running activity surfaces as an unchecked Error.
			throw new Error(nnfe);
		}
	}

	protected void setOrientation(final Activity activity, final int newOrientation) {
		activity.setRequestedOrientation(newOrientation);
	}

}
