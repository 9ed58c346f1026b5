package de.belbenia.smartphone.android.securego.service.provider;

/**
 * Whether the app may connect to the banks' services at all; the app enables it once its start
 * checks are done.
 */
public final class ProviderSettings {

    /**
     * Volatile, so a change made on one thread is seen by the others. It is false until
     * setEnabled(true).
     */
    private static volatile boolean enabled;

    private ProviderSettings() {
    }

    public static void setEnabled(boolean enabled) {
        ProviderSettings.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
