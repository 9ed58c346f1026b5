package de.belbenia.smartphone.android.securego.context;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the wrong master passwords entered in a row. After the last allowed attempt the count
 * starts again, and the app is restarted by its caller.
 */
public final class MasterPasswordManager {

    static final int MAX_ATTEMPTS = 5;
    private static final String PREFERENCES = "masterpassword_attempts";
    private static final String FAILED_ATTEMPTS = "failed";

    private final SharedPreferences preferences;

    private MasterPasswordManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static MasterPasswordManager getInstance(Context context) {
        // Each call gives a new instance on the application context, so the count lives only in
        // the preferences.
        return new MasterPasswordManager(context.getApplicationContext());
    }

    /**
     * The attempts left, or -1 while no wrong password was entered.
     */
    public int getRemainingMasterpasswordAttempts() {
        int failed = preferences.getInt(FAILED_ATTEMPTS, 0);
        // The stored count stays below 5, so this gives 1 to 4 or -1. For example, 2 wrong entries
        // give 3 left.
        return failed == 0 ? -1 : MAX_ATTEMPTS - failed;
    }

    /**
     * Returns the attempts left, or the negated number of wrong attempts when none is left.
     */
    int countFailedAttempt() {
        int failed = preferences.getInt(FAILED_ATTEMPTS, 0) + 1;
        // The fifth wrong entry resets the count and returns -5, while entries 1 to 4 return 4, 3,
        // 2, 1. The sign tells whether any attempt is left.
        if (failed >= MAX_ATTEMPTS) {
            // apply writes to disk later, but the next getInt already sees the new value.
            preferences.edit().putInt(FAILED_ATTEMPTS, 0).apply();
            return -failed;
        }
        preferences.edit().putInt(FAILED_ATTEMPTS, failed).apply();
        return MAX_ATTEMPTS - failed;
    }

    public void handleCorrectMasterpassword(Context context) {
        preferences.edit().putInt(FAILED_ATTEMPTS, 0).apply();
    }
}
