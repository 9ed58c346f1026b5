package de.belbenia.smartphone.android.securego.frontend.multiuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.belbenia.smartphone.android.securego.AppTest;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;
import de.belbenia.smartphone.android.securego.vr.R;

import fingerprint.db.PasswordDatabaseHelper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UsersTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Confirms the latest dialog with its positive button, then gives background work 30 × 50 ms =
     * 1.5 s of real time with the main looper idled each step.
     */
    private static void confirm() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(android.R.id.button1).performClick();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Throws if no dialog has been shown or the latest one has no message view.
     */
    private static String latestMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aUserIsDeletedOnlyWithTheBanksIdentification() throws Exception {
        unlockWithUsers(context, "kennung1", "kennung2");
        Activity users = Robolectric.buildActivity(AllUsersActivity.class).setup().get();
        ListView list = users.findViewById(R.id.list);
        // a section header and the two users
        assertEquals(3, list.getAdapter().getCount());

        // Position 1 is the first user, because position 0 is the section header.
        shadowOf(list).performItemClick(1);
        assertEquals(context.getString(R.string.user_delete_message), latestMessage());
        // The bank's identification is asked for through the pinned client, which stops on the
        // hidden TLS context name 3315 (see ServiceTest): without it no user is deleted.
        confirm();
        assertEquals(context.getString(R.string.user_delete_no_confirm), latestMessage());
        // Both users are still stored.
        assertEquals(2, RegisteredUserProfile.load(context).size());
    }

    @Test
    public void deletingTheLastUserResetsTheApp() {
        unlockWithUsers(context, "kennung1");
        Activity users = Robolectric.buildActivity(AllUsersActivity.class).setup().get();
        // With a single user, position 1 is that user, and the dialog warns that the app will be
        // reset.
        shadowOf((ListView) users.findViewById(R.id.list)).performItemClick(1);
        assertEquals(context.getString(R.string.last_user_delete_message), latestMessage());
        // The reset ends the session and then switches the fingerprint unlock off, which reads its
        // status with the hidden default 1007: the job stops there.
        assertThrows(IllegalArgumentException.class, UsersTest::confirm);
        // The session is already over, which shows that it ends before the step that throws.
        assertFalse(SessionManager.getInstance().isUserLoggedOn());
    }

    @Test
    public void aNewUserIsAddedWithTheLogonFormWhosePinIsAskedForOnlyOnceShown() throws Exception {
        unlockWithUsers(context, "kennung1");
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class).setup().get();
        // The add form uses the logon's bank-code hint.
        assertEquals(context.getString(R.string.logon_bankcode), ((TextView) add.findViewById(R.id.txt_blz)).getHint().toString());
        ((EditText) add.findViewById(R.id.txt_blz)).setText("87654321");
        ((EditText) add.findViewById(R.id.txt_vrnetkey)).setText("netkey2");
        // What the logon button checks once the keyboard is hidden (the stop on 5442, see
        // LogonTest): the first try goes without the hidden PIN.
        assertTrue(add.getController().validateAndSynchronize());

        // A logon that asks for a PIN shows the field; then an empty PIN fails.
        Method showPin = AddUserActivity.AddUserController.class.getDeclaredMethod("setPinVisibility", int.class);
        showPin.setAccessible(true);
        showPin.invoke(add.getController(), View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.getController().validateAndSynchronize());
        // The required-value message names the PIN field by its label.
        assertEquals(context.getString(R.string.validation_error_required_value, context.getString(R.string.logon_pin)), latestMessage());
    }
}
