/*
 * Gives one fingerprint API whose backend is chosen once, when the class loads. On SDK 23 and up,
 * calls go through FingerprintPlatform. Below that, a no-op reports no hardware and no enrolled
 * fingerprints, and ignores authenticate, so no callback ever fires. Each engine stores a Context
 * and passes it with every call. On the way in, a CipherWrapper becomes a PlatformCryptoObject and
 * the callback is wrapped in a platform adapter. On success, the platform crypto object is turned
 * back into a CipherWrapper before the caller's callback runs.
 */
package fingerprint.auth.compat;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public final class FingerprintEngine {
    /**
     * The backend is picked from Build.VERSION.SDK_INT during static initialisation and shared by
     * every instance. The field is not final, so code in this package can swap it.
     */
    static FingerprintImpl impl = (Build.VERSION.SDK_INT >= 23 ? new FingerprintEngine.Api23Impl() : new FingerprintEngine.NoOpImpl());
    private Context appContext;



    private FingerprintEngine(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * The context is stored exactly as passed and nothing turns it into the application context,
     * so an Activity passed here stays referenced for as long as the engine lives.
     */
    public static FingerprintEngine create(Context applicationContext) {
        return new FingerprintEngine(applicationContext);
    }

    public boolean isHardwareDetected() {
        return impl.isHardwareDetected(this.appContext);
    }

    public boolean hasEnrolledFingerprints() {
        return impl.hasEnrolledFingerprints(this.appContext);
    }

    /**
     * Below SDK 23 this returns at once and the callback is never called. The cancel signal may be
     * null.
     */
    public void authenticate(FingerprintEngine.CipherWrapper cipher, int flags, androidx.core.os.CancellationSignal cancel, FingerprintEngine.AuthenticationCallback callback, Handler handler) {
        impl.authenticate(this.appContext, cipher, flags, cancel, callback, handler);
    }

    /**
     * Each constructor sets exactly one of the three crypto fields and leaves the other two null.
     * The converters test them in the order cipher, signature, mac.
     */
    public static class CipherWrapper {
        private final Cipher cipher;
        private final Signature signature;
        private final Mac mac;


        public Cipher getCipher() {
            return this.cipher;
        }

        public Mac getMac() {
            return this.mac;
        }

        public Signature getSignature() {
            return this.signature;
        }

        public CipherWrapper(Cipher cipher) {
            this.cipher = cipher;
            this.signature = null;
            this.mac = null;
        }

        public CipherWrapper(Signature signature) {
            this.signature = signature;
            this.cipher = null;
            this.mac = null;
        }

        public CipherWrapper(Mac mac) {
            this.mac = mac;
            this.cipher = null;
            this.signature = null;
        }
    }

    /**
     * Used below SDK 23. Both queries answer false, so callers that check isHardwareDetected first
     * never reach authenticate.
     */
    private static class NoOpImpl implements FingerprintEngine.FingerprintImpl {

        public NoOpImpl() {
        }

        @Override
        public boolean isHardwareDetected(Context context) {
            return false;
        }

        @Override
        public boolean hasEnrolledFingerprints(Context context) {
            return false;
        }

        @Override
        public void authenticate(Context context, FingerprintEngine.CipherWrapper cipher, int flags, androidx.core.os.CancellationSignal cancel, FingerprintEngine.AuthenticationCallback callback, Handler handler) {
        }
    }



    /**
     * onAuthenticationSucceeded has an empty default body and may be left out. The other three are
     * abstract and must be implemented.
     */
    public abstract static class AuthenticationCallback {

        public AuthenticationCallback() {
        }

        public void onAuthenticationSucceeded(FingerprintEngine.AuthenticationResult result) {
        }

        public abstract void onAuthenticationFailed();

        public abstract void onAuthenticationError(int errMsgId, CharSequence errString);

        public abstract void onAuthenticationHelp(int helpMsgId, CharSequence helpString);
    }

    private static class Api23Impl implements FingerprintEngine.FingerprintImpl {
        public Api23Impl() {
        }

        @Override
        public boolean isHardwareDetected(Context context) {
            return FingerprintPlatform.isHardwareDetected(context);
        }

        @Override
        public boolean hasEnrolledFingerprints(Context context) {
            return FingerprintPlatform.hasEnrolledFingerprints(context);
        }

        @Override
        public void authenticate(Context context, FingerprintEngine.CipherWrapper cipher, int flags, androidx.core.os.CancellationSignal cancel, FingerprintEngine.AuthenticationCallback callback, Handler handler) {
            // A null cancel is passed through as null. Otherwise the wrapped platform object is
            // unwrapped here, and FingerprintPlatform casts it to android.os.CancellationSignal.
            FingerprintPlatform.authenticate(context, toCryptoObject(cipher), flags, cancel != null ? cancel.getCancellationSignalObject() : null, toPlatformCallback(callback), handler);
        }

        /**
         * If the wrapper holds only nulls, for example new CipherWrapper((Cipher) null), every
         * branch fails and null is returned, so authentication runs with no crypto object at all.
         */
        private static FingerprintPlatform.PlatformCryptoObject toCryptoObject(FingerprintEngine.CipherWrapper cipher) {
            if (cipher == null) {
                return null;
            } else if (cipher.getCipher() != null) {
                return new FingerprintPlatform.PlatformCryptoObject(cipher.getCipher());
            } else if (cipher.getSignature() != null) {
                return new FingerprintPlatform.PlatformCryptoObject(cipher.getSignature());
            } else {
                return cipher.getMac() != null ? new FingerprintPlatform.PlatformCryptoObject(cipher.getMac()) : null;
            }
        }

        /**
         * Mirrors toCryptoObject in reverse with the same cipher, signature, mac order, and is
         * used on the success path.
         */
        static FingerprintEngine.CipherWrapper toCipherWrapper(FingerprintPlatform.PlatformCryptoObject cryptoObject) {
            if (cryptoObject == null) {
                return null;
            } else if (cryptoObject.getCipher() != null) {
                return new FingerprintEngine.CipherWrapper(cryptoObject.getCipher());
            } else if (cryptoObject.getSignature() != null) {
                return new FingerprintEngine.CipherWrapper(cryptoObject.getSignature());
            } else {
                return cryptoObject.getMac() != null ? new FingerprintEngine.CipherWrapper(cryptoObject.getMac()) : null;
            }
        }

        /**
         * The caller's callback is captured without a null check. A null callback therefore throws
         * NullPointerException on the first event rather than when authenticate is called.
         */
        private static FingerprintPlatform.PlatformAuthCallback toPlatformCallback(final FingerprintEngine.AuthenticationCallback callback) {
            return new FingerprintPlatform.PlatformAuthCallback() {
                @Override
                public void onAuthenticationError(int errMsgId, CharSequence errString) {
                    callback.onAuthenticationError(errMsgId, errString);
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    callback.onAuthenticationHelp(helpMsgId, helpString);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintPlatform.PlatformAuthResult result) {
                    callback.onAuthenticationSucceeded(new FingerprintEngine.AuthenticationResult(Api23Impl.toCipherWrapper(result.getCryptoObject())));
                }

                @Override
                public void onAuthenticationFailed() {
                    callback.onAuthenticationFailed();
                }
            };
        }



    }

    public static final class AuthenticationResult {
        /**
         * Creates an authentication result; the crypto object is not kept.
         *
         * @param crypto the crypto object
         */
        public AuthenticationResult(FingerprintEngine.CipherWrapper crypto) {
        }

    }

    /**
     * Context is passed into each call rather than held, so an implementation keeps no state and
     * one static instance can serve every engine.
     */
    private interface FingerprintImpl {
        boolean isHardwareDetected(Context context);

        boolean hasEnrolledFingerprints(Context context);

        void authenticate(Context context, FingerprintEngine.CipherWrapper cipher, int flags, androidx.core.os.CancellationSignal cancel, FingerprintEngine.AuthenticationCallback callback, Handler handler);
    }
}
