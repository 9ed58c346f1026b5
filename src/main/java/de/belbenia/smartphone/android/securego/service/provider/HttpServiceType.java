package de.belbenia.smartphone.android.securego.service.provider;

/**
 * The HTTP services of the bank's server that {@link ServiceProvider#getService} hands out.
 */
public enum HttpServiceType {
    /**
     * getService throws IllegalArgumentException for any constant it has no case for.
     */
    BANK_DATEN
}
