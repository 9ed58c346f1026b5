package de.belbenia.smartphone.android.module.fingerprint.business.exception;

/**
 * The database could not be moved to the salted hash of the master password.
 */
public class MasterPasswordMigrationException extends RuntimeException {

    /**
     * Unchecked. The cause holds the error the migration step ran into.
     */
    public MasterPasswordMigrationException(String message, Throwable cause) {
        super(message, cause);
    }
}
