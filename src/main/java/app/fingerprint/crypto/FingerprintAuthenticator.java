package app.fingerprint.crypto;

import de.belbenia.smartphone.android.module.fingerprint.business.exception.FingerprintException;

import fingerprint.auth.compat.FingerprintEngine;

import crashreport.NativeBridge;

/**
 * Creates and starts the authentication process of a fingerprint.
 */
public class FingerprintAuthenticator {

    // Facade around the operating system implementation.
    private FingerprintEngine engine;

    /**
     * Creates an instance of {@link FingerprintAuthenticator}.
     *
     * @param engine A facade around the fingerprint functionality of the operating system.
     */
    public FingerprintAuthenticator(FingerprintEngine engine) {
        this.engine = engine;
    }

    /**
     * Executing fingerprint authentication.
     *
     * @param cipher Cipher to en/decrypt data.
     * @param authCallback Handles the authentication result.
     * @return The object handed to the engine for this authentication.
     * @throws FingerprintException If the authentication could not be started.
     */
    public androidx.core.os.CancellationSignal authenticate(
            FingerprintEngine.CipherWrapper cipher,
            FingerprintEngine.AuthenticationCallback authCallback) throws FingerprintException {

        // A fresh object is created for every call and returned to the caller, so each
        // authentication gets its own instance.
        androidx.core.os.CancellationSignal cipherData = new androidx.core.os.CancellationSignal();
        try {
            // The flags argument is 0 and the last argument is null; only SecurityException and
            // IllegalStateException are translated below, any other exception escapes unchanged.
            this.engine.authenticate(cipher, 0, cipherData, authCallback, null);
        } catch (SecurityException | IllegalStateException e) {
            // The original exception stays attached as the cause, so callers see both the
            // FingerprintException and the engine's failure.
            throw new FingerprintException(NativeBridge.getString(2312), e);
        }

        return cipherData;
    }

}
