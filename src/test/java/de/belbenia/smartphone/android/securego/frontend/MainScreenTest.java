/*
 * Robolectric tests of MainActivity for a user unlocked before each test. The title, info text,
 * buttons and dialogs are checked against whatever answeredBy installs: either a TransferResponder
 * in demo mode or a DeviceManager subclass whose session refresh returns a fixed code. mainScreen
 * builds the activity and then waits for its background work to post back; dialogs and assertShown
 * compare shown dialogs as "title: message" strings. Further tests cover the user spinner, logout
 * after confirming, the end of the session after five minutes in the background or on an uncaught
 * exception, and opening the settings from the menu.
 */
package de.belbenia.smartphone.android.securego.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import crashreport.DeviceManager;
import crashreport.ReportInfo;
import crashreport.ServiceResponse;

import de.belbenia.smartphone.android.securego.AppTest;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.frontend.user.SettingsActivity;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.context.transfer.TransferResponder;
import de.belbenia.smartphone.android.securego.vr.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen of an unlocked user shows the state that the device management reports. */
public class MainScreenTest extends AppTest {

    /**
     * Used both to unlock users and to resolve the string resources that the assertions compare
     * against.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void unlock() {
        // Runs before every test, so each one starts logged on with the user kennung1.
        unlockWithUsers(context, "kennung1");
    }

    private MainActivity mainScreen() throws Exception {
        // setup() takes the activity through create, start, resume and visible before the wait
        // begins.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Twenty rounds of a 50 ms sleep followed by idling the main looper give about one second
        // for work started on other threads to post its results. The title and any dialogs are
        // read only after this wait.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return main;
    }

    /** The texts of the dialogs shown, each as title and message. */
    private List<String> dialogs() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only appcompat alert dialogs expose a title under this id. Any other dialog
            // contributes "" before the ": ".
            TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            TextView message = dialog.findViewById(android.R.id.message);
            texts.add((title == null ? "" : title.getText()) + ": " + (message == null ? "" : message.getText()));
        }
        return texts;
    }

    private void assertShown(int title, String message) {
        String dialog = context.getString(title) + ": " + message;
        // The failure message includes every shown dialog text, so a mismatch reveals what was
        // shown instead.
        assertTrue(dialogs() + " lacks " + dialog, dialogs().contains(dialog));
    }

    @Test
    public void withoutTheDeviceManagementServerTheStateIsUnknown() throws Exception {
        MainActivity main = mainScreen();
        // No answeredBy call was made, so the screen falls back to the unknown-state title and
        // info text and shows the technical error dialog. The resource name is spelled
        // title_unkown, as the resource is named.
        assertEquals(context.getString(R.string.title_unkown), main.getTitle().toString());
        assertEquals(context.getString(R.string.technicalStateUnknown),
                ((TextView) main.findViewById(R.id.txt_main_info)).getText().toString());
        assertShown(R.string.dialog_title_error, context.getString(R.string.err_technical_error));
    }

    @Test
    public void theDemoModeAnswersUnregisteredOrActive() throws Exception {
        // With true the demo responder yields the registration title, and with false the active
        // title. A fresh screen is built after each change, so the second answer is actually read.
        answeredBy(new TransferResponder(context, "12345678", true));
        assertEquals(context.getString(R.string.title_registration), mainScreen().getTitle().toString());

        answeredBy(new TransferResponder(context, "12345678", false));
        assertEquals(context.getString(R.string.title_active), mainScreen().getTitle().toString());
    }

    @Test
    public void registeringWaitsForTheAcceptedSpecialConditions() throws Exception {
        answeredBy(new TransferResponder(context, "12345678", true));
        MainActivity main = mainScreen();
        Button register = main.findViewById(R.id.btn_right);
        assertEquals(context.getString(R.string.button_register), register.getText().toString());
        // Register stays disabled until the special-conditions switch is checked.
        assertFalse(register.isEnabled());

        ((SwitchCompat) main.findViewById(R.id.switchSonderbedingung)).setChecked(true);
        assertTrue(register.isEnabled());

        // This user's logon brought no address of the special conditions.
        main.findViewById(R.id.buttonSonderbedingung).performClick();
        // Runs the work posted by the click, so the info dialog exists before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(R.string.dialog_title_info, context.getString(R.string.sonderbedingungen_not_available));
    }

    @Test
    public void anotherUserIsChosenInTheSpinner() throws Exception {
        unlockWithUsers(context, "kennung2");
        MainActivity main = mainScreen();
        Spinner users = main.findViewById(R.id.select_user);
        // Two entries are expected after this second unlock together with the @Before one, and the
        // spinner is then enabled.
        assertEquals(2, users.getCount());
        assertTrue(users.isEnabled());
        String current = SessionManager.getInstance().getCurrentRegisteredUser().getBenutzerkennung();

        // Since 1 - position maps 0 to 1 and 1 to 0, the other entry is selected whichever one is
        // current.
        users.setSelection(1 - users.getSelectedItemPosition());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(current, SessionManager.getInstance().getCurrentRegisteredUser().getBenutzerkennung());
    }

    @Test
    public void theUserLogsOutAfterConfirming() throws Exception {
        MainActivity main = mainScreen();
        main.findViewById(R.id.btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog logout = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.popup_abmelden),
                ((TextView) logout.findViewById(android.R.id.message)).getText().toString());
        // button1 is the dialog's positive button. Clicking it and idling must both finish the
        // screen and log the user out.
        logout.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertFalse(SessionManager.getInstance().isUserLoggedOn());
    }

    @Test
    public void theSessionEndsAfterFiveMinutesInTheBackgroundOrOnACrash() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Sends the activity to the background, from which the session timer is counted.
        main.pause().stop();
        // Four minutes of simulated time still leave the user logged on. One more minute reaches
        // five, after which the session counts as expired and the user is logged out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(SessionManager.getInstance().isUserLoggedOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(SecureGoApplication.isSessionExpired());
        assertFalse(SessionManager.getInstance().isUserLoggedOn());

        unlock();
        // The exception is uncaught on its own thread; join waits for that thread to end. The
        // following assertion then shows that the session ended.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        crashing.start();
        crashing.join();
        assertFalse(SessionManager.getInstance().isUserLoggedOn());
    }

    @Test
    public void theSettingsOpenFromTheMenuAndStopOnTheFingerprintStatus() throws Exception {
        MainActivity main = mainScreen();
        // Menu item at index 2 is expected to start SettingsActivity for a result.
        shadowOf(main).clickMenuItem(2);
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Its entries include the fingerprint unlock, whose status is read with the hidden
        // default 1007.
        assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(SettingsActivity.class, settings).create());
    }

    @Test
    public void anExpiredSessionAndAnUnregisteredUserAreToldAsSuch() throws Exception {
        // Code 550 must yield the session-timeout info dialog. Code 501 must yield the technical
        // error under the user-delete title.
        answeredBy(server(550));
        mainScreen();
        assertShown(R.string.dialog_title_info, context.getString(R.string.err_session_timeout));

        answeredBy(server(501));
        mainScreen();
        assertShown(R.string.user_delete_title, context.getString(R.string.err_technical_error));
    }

    /** A registered device whose session refresh is answered with the given code. */
    private DeviceManager server(final int code) {
        return new DeviceManager(context) {
            @Override
            protected ServiceResponse createResponse(ReportInfo user, byte[] key, String fileName) {
                // Every refresh returns the same code, whatever the user, key or file name; that
                // code is passed in two of the constructor's positions.
                return new ServiceResponse(code, null, null, null, 1, code, null);
            }
        };
    }
}
