package de.belbenia.smartphone.android.module.fingerprint.business.exception;

/**
 * The fingerprint authentication could not be started or completed.
 */
public class FingerprintException extends RuntimeException {

    /**
     * Unchecked, so callers are not forced to catch it. The message adds context to the cause.
     */
    public FingerprintException(String message, Throwable cause) {
        super(message, cause);
    }

    public FingerprintException(Throwable cause) {
        super(cause);
    }
}
