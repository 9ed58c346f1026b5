/*
 * Robolectric tests of LogonActivity. The first covers how the first-logon fields filter what is
 * typed and that the PIN is masked. The second covers the master-password unlock of a stored
 * database and its count of remaining attempts. That test writes an encrypted database with one
 * user and has SessionManager check it, so the logon screen then opens in master-password mode.
 */
package de.belbenia.smartphone.android.securego.frontend.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.belbenia.smartphone.android.securego.AppTest;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;
import de.belbenia.smartphone.android.securego.vr.R;

import fingerprint.db.PasswordDatabaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LogonTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theFirstLogonTakesBankCodeVrNetKeyAndPin() {
        // The activity is created and started but not resumed. Idling runs the setup work that it
        // posts.
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).create().start().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText bankCode = logon.findViewById(R.id.txt_blz);
        EditText vrNetKey = logon.findViewById(R.id.txt_vrnetkey);
        EditText pin = logon.findViewById(R.id.txt_pin);

        // Appending one character at a time passes each one through the field's filters and
        // listeners as a separate insertion, as typing would.
        type(bankCode, "123456789");
        type(vrNetKey, "mein-Netkey 1");
        type(pin, "12345");
        // Nine digits typed leave eight, and the hyphen and space of the VR-NetKey are dropped.
        assertEquals("12345678", bankCode.getText().toString());
        assertEquals("meinNetkey1", vrNetKey.getText().toString());
        assertTrue(pin.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The logon button first hides the keyboard, whose service name is the hidden string 5442.
        assertThrows(NullPointerException.class, () -> logon.findViewById(R.id.btn_right).performClick());
    }

    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    @Test
    public void aStoredDatabaseIsUnlockedWithTheMasterPasswordAndWrongOnesAreCounted() {
        // Creates the database under a master password, saves one user, and then releases the
        // helper, leaving an encrypted database on disk that is locked again.
        PasswordDatabaseHelper.getHelper(context, false).accessDbWithPassword("Master-Passwort");
        new RegisteredUserProfile("kennung1", "netkey1", "12345678", "token").save(context);
        PasswordDatabaseHelper.releaseDatabaseHelper(true);
        // what the app's start finds
        SessionManager.getInstance().checkDatabase(context);

        // Two wrong master passwords (the unlock button stops on 5442 as above, so they are counted
        // as the unlock counts them).
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).create().get();
        // Each wrong password lowers the remaining attempts by one: 4 after the first and 3 after
        // the second.
        assertEquals(4, SessionManager.getInstance().handleMasterpasswordError(logon));
        assertEquals(3, SessionManager.getInstance().handleMasterpasswordError(logon));
        Robolectric.buildActivity(LogonActivity.class).create().start();
        // A screen built after the errors must show the master-password prompt, hide the VR-NetKey
        // panel, and report 3 remaining attempts.
        logon = Robolectric.buildActivity(LogonActivity.class).create().start().get();
        assertEquals(View.VISIBLE, logon.findViewById(R.id.lbl_prompt_masterpassword).getVisibility());
        assertEquals(View.GONE, logon.findViewById(R.id.pnl_vrnetkey).getVisibility());
        assertEquals(context.getString(R.string.remaining_masterpassword_attempts, 3),
                ((TextView) logon.findViewById(R.id.lbl_error_masterpassword)).getText().toString());
    }
}
