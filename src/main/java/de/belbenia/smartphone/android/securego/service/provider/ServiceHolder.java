package de.belbenia.smartphone.android.securego.service.provider;

/**
 * Whether the services of the current bank are active: set when a logon or the loading of the
 * bank's master data starts, cleared by a new logon context.
 */
public final class ServiceHolder {

    /**
     * Volatile for visibility across threads. It starts false, so no services count as active
     * before the first setActive(true).
     */
    private static volatile boolean active;

    private ServiceHolder() {
    }

    public static void setActive(boolean active) {
        ServiceHolder.active = active;
    }

    public static boolean isActive() {
        return active;
    }
}
