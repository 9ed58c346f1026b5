package de.belbenia.smartphone.android.securego;

import android.content.Context;

import crashreport.DeviceManager;

import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;
import de.belbenia.smartphone.android.securego.service.logon.LogonServiceImpl;

import fingerprint.db.PasswordDatabaseHelper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric starts the manifest's application anew for each test, in a process whose static
 * state stays (each test class runs in its own process): what the app does once per process is
 * undone after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void endProcess() throws Exception {
        // The static initializer is reset by reflection, so the next test's application start sets
        // it anew. Renaming the field breaks this at run time, not compile time.
        Field initializer = PasswordDatabaseHelper.class.getDeclaredField("databaseInitializer");
        initializer.setAccessible(true);
        initializer.set(null, null);
        PasswordDatabaseHelper.releaseDatabaseHelper(true);
    }

    /**
     * Stores the users and does what the logon screen's unlock does once the master password
     * opened the database (the unlock button itself stops on a hidden string).
     */
    protected static void unlockWithUsers(Context context, String... userIds) {
        PasswordDatabaseHelper.getHelper(context, false).accessDbWithPassword("Master-Passwort");
        for (String userId : userIds) {
            // Every user gets the same key, bank code 12345678 and token. Only the id differs.
            new RegisteredUserProfile(userId, "netkey", "12345678", "token").save(context);
        }
        RegisteredUserProfile user = new LogonServiceImpl(SessionManager.getInstance()).loadUserData(context);
        // The base URL for the loaded user's bank code is set before the user context is handled.
        SessionManager.getInstance().setBaseURL(PluginLoader.loadPlugin(null, false).getBaseUrl(user.getBankleitzahl()));
        SessionManager.getInstance().handleUserContext(context, user);
    }

    /** The device management that answers the app: the demo mode's, or one playing the server. */
    protected static void answeredBy(DeviceManager deviceManager) throws Exception {
        // The fields "manager" and "deviceManagement" are found by name. Renaming either fails
        // only when the test runs.
        Field manager = SessionManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        Field device = manager.getType().getDeclaredField("deviceManagement");
        device.setAccessible(true);
        device.set(manager.get(SessionManager.getInstance()), deviceManager);
    }
}
