package de.belbenia.smartphone.android.common.service.security;

/**
 * The digest of a request body could not be made.
 */
public class DigestException extends Exception {

    /**
     * Wraps the GeneralSecurityException of hashing or encryption; the cause holds the detail.
     */
    public DigestException(Throwable cause) {
        super(cause);
    }
}
