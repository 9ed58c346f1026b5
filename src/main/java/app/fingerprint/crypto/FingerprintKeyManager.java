package app.fingerprint.crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.module.fingerprint.business.exception.FingerprintKeyInvalidatedException;

import crashreport.NativeBridge;

import fingerprint.store.CryptoHelper;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Create, load and delete the key used to encrypt sensitive data.
 */
public class FingerprintKeyManager {
    public static final String TAG = null;

    private FingerprintSessionStore session;

    private CryptoHelper config;

    static {
        // Must run before any NativeBridge.getString call in this class, since the TAG and all
        // messages come from it.
        NativeBridge.initClass(FingerprintKeyManager.class, 134);
    }

    public FingerprintKeyManager(
            FingerprintSessionStore session,
            CryptoHelper config) {
        this.session = session;
        this.config = config;
    }

    /**
     * Delete a previously set key and provokes creation of a new key the next time
     */
    public void deleteKey() {
        // Does nothing when no key store has been set, so ensureKeyStore must run first for a
        // delete to take effect.
        try {
            KeyStore keyStore = this.session.getKeyStore();
            if (keyStore != null) {
                keyStore.deleteEntry(this.session.getKeyAlias());
            }
        } catch (KeyStoreException e) {
            LogFacade.logDebugWithCause(
                    TAG,
                    NativeBridge.getString(2309),
                    e);
        }
    }

    /**
     * Returns null when loading fails with KeyStoreException or NoSuchAlgorithmException, or when
     * no entry exists for the alias. UnrecoverableKeyException still reaches the caller.
     */
    public SecretKey getKey() throws UnrecoverableKeyException {

        SecretKey key = null;
        try {
            // A null key store from the session gives a NullPointerException here, which is not
            // caught.
            key = loadKey(this.session.getKeyAlias(), this.session.getKeyStore());
        } catch (KeyStoreException | NoSuchAlgorithmException e) {
            LogFacade.logDebugWithCause(TAG,
                    NativeBridge.getString(2310),
                    e);
        }

        return key;
    }

    public void ensureKeyStore() {

        // The key store is loaded only once per session; on failure the session keeps null and
        // only the message is logged.
        if (session.getKeyStore() == null) {
            try {
                KeyStore keyStore = KeyStore.getInstance(NativeBridge.getString(2311));
                // Android-style key stores are loaded with a null parameter because they have no
                // stream or password.
                keyStore.load(null);
                this.session.setKeyStore(keyStore);
            } catch (KeyStoreException | CertificateException |
                    NoSuchAlgorithmException | IOException e) {
                LogFacade.logError(TAG, e.getMessage());
            }
        }
    }

    /**
     * Creates a key used to encrypt sensitive data.
     *
     * @throws NoSuchAlgorithmException           No such algorithm.
     * @throws NoSuchProviderException            No such provider.
     * @throws InvalidAlgorithmParameterException No valid algorithm parameter.
     */
    public SecretKey createKey(String keyAlias)
            throws NoSuchAlgorithmException,
            NoSuchProviderException,
            InvalidAlgorithmParameterException {

        // Key for encryption and decryption, usable only after user authentication.
        KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(keyAlias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(256)
                .setBlockModes(NativeBridge.getString(2305))
                .setEncryptionPaddings(NativeBridge.getString(2306))
                .setRandomizedEncryptionRequired(true)
                .setUserAuthenticationRequired(true)
                .build();

        // Initializing with the spec generates the key under the alias given in the spec,
        // replacing any entry with the same alias.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(
                NativeBridge.getString(2307),
                NativeBridge.getString(2308)
        );
        keyGenerator.init(keySpec);

        return keyGenerator.generateKey();
    }

    /**
     * Loads an existing key from Android's keystore.
     */
    private SecretKey loadKey(String keyAlias, KeyStore keyStore)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // Retrieve secret key
        SecretKey key = (SecretKey) keyStore.getKey(keyAlias, null);
        // Logs the key object's string form, which includes null when no entry exists.
        LogFacade.logVerbose(TAG, NativeBridge.getString(2302)
                + key);
        return key;
    }

    /**
     * Generates a cipher for en/decryption.
     *
     * @param opmode Whether to encrypt or decrypt
     * @param key    Key used to en/decrypt data.
     * @param strIv  Initialization vector, used to en/decrypt.
     * @return A cipher to en/decrypt data.
     */
    public Cipher createCipher(int opmode, SecretKey key, String strIv) {

        // Returns null on the caught errors, except for a permanently invalidated key, which is
        // rethrown.
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(NativeBridge.getString(2303));

            // Encryption creates a new IV, decryption uses the given one.
            if (opmode == Cipher.ENCRYPT_MODE) {
                // Without an explicit IV, the cipher picks a random one; the caller must read it
                // from the cipher to decrypt later.
                cipher.init(opmode, key);
            } else {
                // strIv must hold the IV produced during encryption, or decryption will fail.
                byte[] iv = config.decodeBase64(strIv);
                cipher.init(opmode, key, new IvParameterSpec(iv));
            }
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException |
                InvalidKeyException |
                InvalidAlgorithmParameterException e) {
            LogFacade.logDebugWithCause(TAG,
                    NativeBridge.getString(2304),
                    e);
            // KeyPermanentlyInvalidatedException exists only from API 23, so the version check
            // comes first. It is raised when the key's authentication binding no longer holds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (e instanceof KeyPermanentlyInvalidatedException) {
                    throw new FingerprintKeyInvalidatedException(e);
                }
            }
        }
        return cipher;
    }

}
