package de.belbenia.smartphone.android.common.service.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * Encodes binary data as text, and makes the digests that sign request bodies: the body (or its
 * SHA-256 hash) encrypted with the server's public key, in Base64.
 */
public final class BinaryEncoder {

    private final PublicKey key;
    private final boolean hashFirst;

    private BinaryEncoder(PublicKey key, boolean hashFirst) {
        this.key = key;
        this.hashFirst = hashFirst;
    }

    public static String encode(byte[] data) {
        // NO_WRAP leaves out line breaks, so the text fits a single header or JSON value.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static BinaryEncoder create(PublicKey key, boolean hashFirst) {
        return new BinaryEncoder(key, hashFirst);
    }

    /**
     * An encoder with the key registered in {@link PublicKeyStore}.
     */
    public static BinaryEncoder getInstance() {
        // The key and the flag are read once, here. A later setPublicKey does not change this
        // encoder.
        return create(PublicKeyStore.getPublicKey(), PublicKeyStore.isHashFirst());
    }

    public String encode(String text) throws DigestException {
        try {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            if (hashFirst) {
                // Hashing keeps the input at 32 bytes. RSA with PKCS#1 padding takes at most the
                // key size minus 11 bytes, for example 245 for a 2048-bit key. A longer body
                // without hashing fails as a DigestException.
                data = MessageDigest.getInstance("SHA-256").digest(data);
            }
            // PKCS#1 encryption padding is random, so the same text gives a different result each
            // time.
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return encode(cipher.doFinal(data));
        } catch (GeneralSecurityException e) {
            throw new DigestException(e);
        }
    }

    public String createDigest(String text) throws DigestException {
        return encode(text);
    }
}
