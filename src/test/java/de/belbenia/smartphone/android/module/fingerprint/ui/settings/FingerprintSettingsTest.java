/*
 * Checks that fingerprint unlock is supported after the app starts. It also checks that the
 * settings screen has set its title and the provider's hint by the time its creation throws while
 * reading the stored status.
 */
package de.belbenia.smartphone.android.module.fingerprint.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.fingerprint.crypto.FingerprintStatusChecker;

import de.belbenia.smartphone.android.securego.AppTest;
import de.belbenia.smartphone.android.securego.vr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FingerprintSettingsTest extends AppTest {

    @Test
    public void theSettingsScreenOffersTheSwitchAndStopsOnTheStoredStatus() {
        // the app's start registered its provider, which makes fingerprint unlock supported
        assertTrue(FingerprintStatusChecker.supported);

        // create throws, yet the activity is read afterwards: the title and hint asserted below
        // were set before the throw.
        ActivityController<FingerprintSettingsActivity> screen = Robolectric.buildActivity(FingerprintSettingsActivity.class);
        // The switch shows whether the unlock is on, which is read with the hidden default 1007.
        assertThrows(IllegalArgumentException.class, screen::create);
        FingerprintSettingsActivity activity = screen.get();
        assertEquals(activity.getString(R.string.fingerprint_logon_title), activity.getTitle().toString());
        // The hint text comes from the provider that FingerprintSettings has registered.
        assertEquals(FingerprintSettings.getProvider().getHint(),
                ((TextView) activity.findViewById(R.id.lbl_fingerprint_hint)).getText().toString());
    }
}
