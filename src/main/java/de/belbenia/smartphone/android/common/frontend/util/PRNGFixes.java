package de.belbenia.smartphone.android.common.frontend.util;

/**
 * The fixes of SecureRandom's seeding that Android 4.3 and older need. The app runs on Android
 * 6.0 and newer, whose SecureRandom needs none, so there is nothing to apply.
 */
public final class PRNGFixes {

    private PRNGFixes() {
    }

    /**
     * Does nothing and may be called any number of times.
     */
    public static void apply() {
    }
}
