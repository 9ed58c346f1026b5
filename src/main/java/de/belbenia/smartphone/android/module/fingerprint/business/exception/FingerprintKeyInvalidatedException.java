package de.belbenia.smartphone.android.module.fingerprint.business.exception;

/**
 * The key of the fingerprint unlock was invalidated, for example because the fingerprints of the
 * device changed.
 */
public class FingerprintKeyInvalidatedException extends FingerprintException {

    /**
     * A subtype: catch it before FingerprintException, or that handler takes it.
     */
    public FingerprintKeyInvalidatedException(Throwable cause) {
        super(cause);
    }
}
