/*
 * Keeps one process-wide key and hash flag, written by setPublicKey and read by
 * BinaryEncoder.getInstance. Until setPublicKey is called, the key is null and the flag is false.
 */
package de.belbenia.smartphone.android.common.service.security;

import java.security.PublicKey;

/**
 * Holds the server's public key that request digests are made with.
 */
public final class PublicKeyStore {

    private static volatile PublicKey publicKey;
    private static volatile boolean hashFirst;

    private PublicKeyStore() {
    }

    public static void setPublicKey(PublicKey key, boolean hashBeforeEncryption) {
        publicKey = key;
        hashFirst = hashBeforeEncryption;
    }

    static PublicKey getPublicKey() {
        return publicKey;
    }

    static boolean isHashFirst() {
        return hashFirst;
    }
}
