package app.fingerprint.crypto;

import java.security.KeyStore;

/**
 * Stores a session inside an application. Everything stored inside this singleton is available only
 * as long as the process is alive.
 */
public class FingerprintSessionStore {
    /**
     * Lazily created and never reset, so values set here live until the process ends. The check in
     * getInstance is not synchronized.
     */
    private static FingerprintSessionStore instance;

    /**
     * The key store holding the encryption key.
     */
    private KeyStore keyStore;

    private androidx.core.os.CancellationSignal cipherData;

    private String keyAlias;

    private String userId = null;

    private FingerprintSessionStore() {
    }

    public static FingerprintSessionStore getInstance() {
        if (instance == null) {
            instance = new FingerprintSessionStore();
        }
        return instance;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKeyAlias() {
        return this.keyAlias;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public String getUserId() {
        return userId;
    }

    public void setKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public androidx.core.os.CancellationSignal getCipherData() {
        return cipherData;
    }

    public void setCipherData(androidx.core.os.CancellationSignal cipherData) {
        this.cipherData = cipherData;
    }

    /**
     * Only the user id and key store are reset; the key alias and cipher data survive a clear and
     * are still returned by their getters.
     */
    public void clear() {
        userId = null;
        keyStore = null;
    }
}
