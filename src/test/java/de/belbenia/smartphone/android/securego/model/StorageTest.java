/*
 * Tests of the encrypted store behind PasswordDatabaseHelper and of the content provider that
 * takes TAN requests from other apps. open releases the current helper and opens a new one with
 * the given password, so each call acts as a fresh unlock. users reads the saved
 * RegisteredUserProfile entries through whichever helper is open at that moment.
 */
package de.belbenia.smartphone.android.securego.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import de.belbenia.smartphone.android.securego.AppTest;

import fingerprint.db.PasswordDatabaseHelper;

import java.util.List;

import net.sqlcipher.database.SQLiteException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StorageTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void open(Context context, String password) {
        // Releasing first ensures that the password given here is the one used for the next
        // access.
        PasswordDatabaseHelper.releaseDatabaseHelper(true);
        PasswordDatabaseHelper.getHelper(context, false).accessDbWithPassword(password);
    }

    private List<RegisteredUserProfile> users() {
        return RegisteredUserProfile.load(context);
    }

    @Test
    public void thePasswordDatabaseOpensOnlyWithItsPassword() {
        open(context, "erstes Passwort");
        // save reports success as true.
        assertTrue(new RegisteredUserProfile("kennung1", "netkey1", "12345678", "token").save(context));

        open(context, "erstes Passwort");
        assertEquals("kennung1", users().get(0).getBenutzerkennung());

        // Opening with the wrong password does not throw on its own; the SQLiteException comes
        // from the first read.
        open(context, "anderes Passwort");
        try {
            users();
            fail("opened with another password");
        } catch (SQLiteException expected) {
        }

        // After changePassword the old data opens only with the new password and still holds the
        // one user.
        PasswordDatabaseHelper.getHelper(context, false).changePassword("erstes Passwort", "zweites Passwort");
        open(context, "zweites Passwort");
        assertEquals(1, users().size());
    }

    @Test
    public void aUserIsSavedFoundAndDeleted() {
        open(context, "Passwort");
        new RegisteredUserProfile("kennung1", "netkey1", "12345678", "token1").save(context);
        new RegisteredUserProfile("kennung2", "netkey2", "87654321", "token2").save(context);
        List<RegisteredUserProfile> saved = users();
        assertEquals(2, saved.size());

        // Deleting the first loaded entry leaves kennung2, which shows that load returns users in
        // the order they were saved.
        saved.get(0).delete(context);
        assertEquals(1, users().size());
        assertEquals("kennung2", users().get(0).getBenutzerkennung());
    }

    @Test
    public void anotherAppsTanRequestIsStoredAndExpiresAfterSixteenMinutes() {
        // The provider's URI comes from a string resource formatted with the package name.
        Uri provider = Uri.parse(context.getString(de.belbenia.smartphone.android.securego.vr.R.string.content_provider_uri, context.getPackageName()));
        long now = System.currentTimeMillis();
        // Seventeen minutes is past the sixteen-minute limit, while a request stamped now is not,
        // so only this first request must be purged.
        insert(provider, new TANTransferModel("kennung1", "de.example.banking", null, now - 17 * 60 * 1000));
        insert(provider, new TANTransferModel("kennung2", "de.example.banking", null, now));
        assertEquals(2, TANTransferModel.load(context).size());

        // The query purges expired requests; it then stops on the hidden user-id pattern (4391).
        assertNull(context.getContentResolver().query(provider, null, "kennung2", null, null));
        // Loading after the query shows which requests survived the purge: only kennung2.
        List<TANTransferModel> left = TANTransferModel.load(context);
        assertEquals(1, left.size());
        assertEquals("kennung2", left.get(0).getBenutzerkennung());
    }

    private void insert(Uri provider, TANTransferModel request) {
        // The request is inserted as JSON under a single key.
        ContentValues values = new ContentValues();
        // the key under which the other app hands over its request: the stand-in's value of 4385
        values.put("4385", TANTransferModel.generateJson(request));
        context.getContentResolver().insert(provider, values);
    }
}
