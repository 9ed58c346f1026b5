package de.belbenia.smartphone.android.securego;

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
        Field initializer = PasswordDatabaseHelper.class.getDeclaredField("databaseInitializer");
        initializer.setAccessible(true);
        initializer.set(null, null);
        PasswordDatabaseHelper.releaseDatabaseHelper(true);
    }
}
