package de.belbenia.smartphone.android.module.fingerprint.business.model;

/**
 * Whether the fingerprint unlock is switched on; stored by name.
 */
public enum FingerprintStatus {
    ACTIVATED,
    DEACTIVATED,
    NOT_POSSIBLE,
    /**
     * Spelled as it stands. Renaming a constant changes what name() gives and what valueOf()
     * accepts.
     */
    FIRST_TIME_ACTIVATEABLE
}
