/*
 * Starts the real application and its config plugin under Robolectric. Checks that the splash
 * screen moves on to the logon screen on a first start, with the VR-NetKey entry shown, and that
 * an interrupted permission request produces a toast.
 */
package de.belbenia.smartphone.android.securego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.securego.app.SecureGoVRApplication;
import de.belbenia.smartphone.android.securego.app.VRConfigPlugin;
import de.belbenia.smartphone.android.securego.frontend.user.LogonActivity;
import de.belbenia.smartphone.android.securego.vr.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void theAppStartsAndItsSplashMovesOnToTheLogonScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SecureGoVRApplication);
        assertTrue(PluginLoader.loadPlugin(null, false) instanceof VRConfigPlugin);
        // the first start finds no password database yet
        assertFalse(SecureGoApplication.isDatabaseCheckPassed());

        // setup runs the lifecycle up to resume, and the window focus change is also delivered.
        ActivityController<SecureGoSplashScreenActivity> splash =
                Robolectric.buildActivity(SecureGoSplashScreenActivity.class).setup().windowFocusChanged(true);
        // Before the started activities are read, two seconds pass both in real time and on the
        // main looper's clock.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next;
        // Skips started intents that have no component. If none is left, getNextStartedActivity
        // returns null and the loop ends with a NullPointerException instead of spinning.
        do {
            next = shadowOf(splash.get()).getNextStartedActivity();
        } while (next.getComponent() == null);
        assertEquals(LogonActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen finishes itself once it hands over to the logon screen.
        assertTrue(splash.get().isFinishing());

        // The logon screen is built; its resume stops on the hidden service name 1637.
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, next).create().start().get();
        // On a first start the VR-NetKey panel is shown and the master password prompt is hidden.
        assertEquals(View.VISIBLE, logon.findViewById(R.id.pnl_vrnetkey).getVisibility());
        assertEquals(View.GONE, logon.findViewById(R.id.lbl_prompt_masterpassword).getVisibility());
    }

    @Test
    public void anInterruptedPermissionRequestIsTakenAsADenial() {
        SecureGoSplashScreenActivity splash = Robolectric.buildActivity(SecureGoSplashScreenActivity.class).setup().get();
        // The toast count is taken first, so toasts shown during setup don't affect the check.
        int toasts = ShadowToast.shownToastCount();
        // the system answers an interrupted request with empty arrays
        splash.onRequestPermissionsResult(1, new String[0], new int[0]);
        // Exactly one toast is added for the request taken as denied.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
