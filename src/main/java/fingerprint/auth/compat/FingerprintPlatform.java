package fingerprint.auth.compat;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * Thin layer over FingerprintManager, reached through the API 23 backend only.
 */
public final class FingerprintPlatform {

    /**
     * Returns false instead of throwing when the system has no FingerprintManager service.
     */
    public static boolean hasEnrolledFingerprints(Context appContext) {
        FingerprintManager fingerprintManager = getFingerprintManager(appContext);
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    public static boolean isHardwareDetected(Context appContext) {
        FingerprintManager fingerprintManager = getFingerprintManager(appContext);
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    /**
     * getSystemService(Class) itself requires API 23, which matches the SDK check in
     * FingerprintEngine. It returns null when the service is unavailable.
     */
    private static FingerprintManager getFingerprintManager(Context appContext) {
        return appContext.getSystemService(FingerprintManager.class);
    }

    /**
     * Converts the object in a platform result. A null input, or one holding none of the three
     * primitives, yields null.
     */
    private static PlatformCryptoObject toCryptoObject(FingerprintManager.CryptoObject crypto) {
        if (crypto == null) {
            return null;
        } else if (crypto.getCipher() != null) {
            return new PlatformCryptoObject(crypto.getCipher());
        } else if (crypto.getSignature() != null) {
            return new PlatformCryptoObject(crypto.getSignature());
        } else {
            return crypto.getMac() != null ? new PlatformCryptoObject(crypto.getMac()) : null;
        }
    }

    /**
     * cancel must be a CancellationSignal or null. Any other type throws ClassCastException before
     * authentication starts.
     */
    public static void authenticate(Context appContext,
                                         PlatformCryptoObject cipher,
                                         int flags,
                                         Object cancel, PlatformAuthCallback callback, Handler handler) {
        getFingerprintManager(appContext).authenticate(toPlatformCryptoObject(cipher), (CancellationSignal) cancel, flags, toPlatformCallback(callback), handler);
    }

    /**
     * The constructors set at most one field, so this order simply finds that one. An empty object
     * maps to null, which means authentication without crypto.
     */
    private static FingerprintManager.CryptoObject toPlatformCryptoObject(FingerprintPlatform.PlatformCryptoObject crypto) {
        if (crypto == null) {
            return null;
        } else if (crypto.getCipher() != null) {
            return new FingerprintManager.CryptoObject(crypto.getCipher());
        } else if (crypto.getSignature() != null) {
            return new FingerprintManager.CryptoObject(crypto.getSignature());
        } else {
            return crypto.getMac() != null ? new FingerprintManager.CryptoObject(crypto.getMac()) : null;
        }
    }

    /**
     * Events pass through unchanged to the matching method. The success result
     * is rewrapped so that callers never see FingerprintManager types.
     */
    private static FingerprintManager.AuthenticationCallback toPlatformCallback(final FingerprintPlatform.PlatformAuthCallback callback) {
        return new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                callback.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                callback.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onAuthenticationSucceeded(new FingerprintPlatform.PlatformAuthResult(FingerprintPlatform.toCryptoObject(result.getCryptoObject())));
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }
        };
    }

    /**
     * Copy of FingerprintManager.CryptoObject, so that FingerprintEngine's signatures do not
     * mention API 23 classes.
     */
    public static class PlatformCryptoObject {


        private final Signature signature;
        private final Cipher cipher;
        private final Mac mac;


        /**
         * Get {@link Cipher} object which is participating in this operation.
         *
         * @return the {@link Cipher} object or {@code null} if this doesn't contain an {@link Cipher}
         */
        public Cipher getCipher() {
            return this.cipher;
        }

        /**
         * Get {@link javax.crypto.Mac} object which is participating in this operation.
         *
         * @return the {@link javax.crypto.Mac} object or {@code null} if this doesn't contain an {@link javax.crypto.Mac}
         */
        public Mac getMac() {
            return this.mac;
        }

        /**
         * Get {@link Signature} object which is participating in this operation.
         *
         * @return the {@link Signature} object or {@code null} if this doesn't
         * contain one.
         */
        public Signature getSignature() {
            return this.signature;
        }

        /**
         * Creates a crypto object using Cipher.
         */
        public PlatformCryptoObject(Cipher cipher) {
            this.cipher = cipher;
            this.signature = null;
            this.mac = null;
        }

        /**
         * Creates a crypto object using Mac.
         */
        public PlatformCryptoObject(Mac mac) {
            this.mac = mac;
            this.cipher = null;
            this.signature = null;
        }

        /**
         * Creates a crypto object using Signature.
         */
        public PlatformCryptoObject(Signature signature) {
            this.signature = signature;
            this.cipher = null;
            this.mac = null;
        }
    }

    /**
     * Mirrors FingerprintManager.AuthenticationCallback. All four are
     * abstract here, so every event must be handled.
     */
    public static abstract class PlatformAuthCallback {
        public PlatformAuthCallback() {
        }

        public abstract void onAuthenticationSucceeded(PlatformAuthResult result);

        public abstract void onAuthenticationFailed();

        public abstract void onAuthenticationError(int errMsgId, CharSequence errString);

        public abstract void onAuthenticationHelp(int helpMsgId, CharSequence helpString);
    }

    /**
     * cryptoObject is null when authentication ran without a crypto object.
     */
    public final static class PlatformAuthResult {
        private PlatformCryptoObject cryptoObject;

        public PlatformAuthResult(PlatformCryptoObject cryptoObject){


            this.cryptoObject=cryptoObject;
        }

        public PlatformCryptoObject getCryptoObject() {
            return cryptoObject;
        }


    }
}
