/*
 * Drives fingerprint unlock of the master password on Android M and later. enroll creates a
 * keystore key, opens an encrypting cipher and, when the sensor accepts a finger, encrypts the
 * session user id (or a salted hash of the given password) and saves the Base64 ciphertext and IV
 * through MasterPasswordManager. authenticate later opens a decrypting cipher bound to that saved
 * IV, and a successful scan decrypts the saved ciphertext and hands it to the listener. The
 * cancellation signal of the running scan is kept in the shared FingerprintSessionStore so that
 * disableFingerprint can stop it. Both callbacks map sensor events onto the FingerprintListener in
 * the same way.
 */
package fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.preference.PreferenceManager;

import de.belbenia.smartphone.android.common.util.AppInfo;
import de.belbenia.smartphone.android.common.util.CrashReporter;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.module.fingerprint.business.exception.FingerprintException;
import de.belbenia.smartphone.android.module.fingerprint.business.model.FingerprintStatus;

import de.belbenia.smartphone.android.securego.vr.R;
import app.fingerprint.callback.FingerprintListener;
import fingerprint.auth.compat.FingerprintEngine;
import fingerprint.auth.compat.FingerprintEngine.AuthenticationCallback;
import fingerprint.auth.compat.FingerprintEngine.AuthenticationResult;
import fingerprint.auth.compat.FingerprintEngine.CipherWrapper;
import app.fingerprint.crypto.FingerprintKeyManager;
import app.fingerprint.crypto.FingerprintSessionStore;
import app.fingerprint.crypto.FingerprintStatusChecker;
import fingerprint.store.CryptoHelper;
import fingerprint.store.FingerprintRecord;
import fingerprint.store.FingerprintSettings;

import crashreport.z;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

public class FingerprintAuthenticator {

	// Assigned by the native initializer in the static block below
	public static final String TAG = null;
	/**
	 * Answers the activated, possible and enrolled queries below.
	 */
	private FingerprintStatusChecker fingerprintSettings;
	/**
	 * Record store read and written with load-modify-save; it holds the status, IV, salt and
	 * ciphertext that the other methods share.
	 */
	private FingerprintSettings preferenceStore;
	private app.fingerprint.crypto.FingerprintAuthenticator fingerprintCrypto;
	private MasterPasswordManager masterPasswordManager;
	private FingerprintKeyManager keyManager;
	/**
	 * Process-wide instance shared with MasterPasswordManager; it holds the key alias, the session
	 * user id and the current cancellation signal.
	 */
	private FingerprintSessionStore passwordStore;
	private CryptoHelper cryptoHelper;

	static {
		z.a(FingerprintAuthenticator.class, 65);
	}

	public FingerprintAuthenticator(Context context) {
		// Two FingerprintSettings instances are built over the same default shared preferences,
		// one for the status checker and one for direct record access.
		this(new FingerprintStatusChecker(context, new FingerprintSettings(
						PreferenceManager.getDefaultSharedPreferences(context))),
				new FingerprintSettings(PreferenceManager.getDefaultSharedPreferences(context)),
				FingerprintSessionStore.getInstance(),
				new FingerprintKeyManager(FingerprintSessionStore.getInstance(), new CryptoHelper()),
				new app.fingerprint.crypto.FingerprintAuthenticator(FingerprintEngine.create(context)),
				new MasterPasswordManager(context),
				new CryptoHelper(),
				AppInfo.getPackageName()
		);
	}

	FingerprintAuthenticator(final FingerprintStatusChecker fingerprintSettings, final FingerprintSettings preferenceStore,
							 final FingerprintSessionStore passwordStore,
							 final FingerprintKeyManager keyManager,
							 final app.fingerprint.crypto.FingerprintAuthenticator fingerprintCrypto,
							 final MasterPasswordManager masterPasswordManager,
							 final CryptoHelper cryptoHelper,
							 final String packageName){
		this.fingerprintSettings = fingerprintSettings;
		this.preferenceStore = preferenceStore;
		this.passwordStore = passwordStore;
		this.keyManager = keyManager;
		this.fingerprintCrypto = fingerprintCrypto;
		this.masterPasswordManager = masterPasswordManager;
		this.cryptoHelper = cryptoHelper;
		// Runs last so that the key alias is set before enroll reads it through getKeyAlias.
		updateMasterPassword(packageName);
	}

	private void updateMasterPassword(String packageName) {
		// The alias depends on whether the package name contains a fixed text; createKey in enroll
		// uses whichever alias is set here.
		passwordStore.setKeyAlias(
				packageName.contains(z.a(4982))
						? z.a(4983)
						: z.a(4984));
	}

	public void authenticate(FingerprintListener listener) throws FingerprintException {
		// Below API 23, or while fingerprint is not activated, the method returns without calling
		// the listener.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isFingerprintActivated()) {
			LogFacade.logVerbose(TAG, z.a(4986));
			keyManager.ensureKeyStore();
			try {
				SecretKey key = keyManager.getKey();
				// With no stored key, no scan starts and the listener gets no call.
				if(key != null) {
					CipherWrapper cipher = createCipher(key, javax.crypto.Cipher.DECRYPT_MODE);
					androidx.core.os.CancellationSignal cipherData = authenticateCipher(cipher, listener);
					// Kept so that disableFingerprint can cancel this scan.
					passwordStore.setCipherData(cipherData);
				}
			} catch (UnrecoverableKeyException e) {
				// FingerprintException from starting the scan is not caught here and reaches the
				// caller.
				listener.onFingerprintError();
			}
		}
	}



	public void enroll(final FingerprintListener listener, final String password) {
		// Unlike authenticate, this does not require the activated status, and it creates a fresh
		// key under the current alias.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				keyManager.ensureKeyStore();
				SecretKey key = keyManager.createKey(passwordStore.getKeyAlias());
				if (key != null) {
					LogFacade.logVerbose(TAG, z.a(4987));
					CipherWrapper cipher = createCipher(key, javax.crypto.Cipher.ENCRYPT_MODE);
					androidx.core.os.CancellationSignal cipherData = enrollWithCipher(listener, password, cipher);
					passwordStore.setCipherData(cipherData);
				}
			} catch (FingerprintException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException e) {
				LogFacade.logDebugWithCause(TAG, z.a(4988), e);
				CrashReporter.getInstance().logException(e);
				listener.onFingerprintError();
			}
		}
	}

	public boolean isFingerprintActivated() {
		return fingerprintSettings.isActivated();
	}

	public boolean isFingerprintPossible() {
		return !fingerprintSettings.isNotPossible();
	}

	public void disableFingerprint() {
		// After the first call the signal is null, so a second call does nothing.
		androidx.core.os.CancellationSignal cipherData = passwordStore.getCipherData();
		if(cipherData != null) {
			cipherData.cancel();
			passwordStore.setCipherData(null);
			LogFacade.logVerbose(TAG, z.a(4985));
		}
	}

	public void setFingerprintActivated(boolean isActivated) {
		FingerprintStatus status = isActivated ? FingerprintStatus.ACTIVATED : FingerprintStatus.DEACTIVATED;
		// On deactivation the stored secrets and the key are removed before the status is saved,
		// so neither outlives the switch-off.
		if(!isActivated) {
			clearStore();
			removeKey();
		}
		// Load-modify-save keeps the record's other fields as they stand after any clearing above.
		FingerprintRecord record = preferenceStore.load();
		record.status = status;
		preferenceStore.save(record);
		LogFacade.logVerbose(TAG, z.a(4989) + status);
	}

	public boolean isEnrolled() {
		return fingerprintSettings.isFirstTimeActivatable();
	}

	/**
	 * The cipher is bound to the IV read from the saved record, which enrollment fills in through
	 * updateRecord.
	 */
	private CipherWrapper createCipher(SecretKey key, int opmode) {
		// Before the first enrollment has saved a record, this value may be absent.
		String iv = preferenceStore.load().ivValue;
		javax.crypto.Cipher cipher = keyManager.createCipher(opmode, key, iv);
		return new CipherWrapper(cipher);
	}

	public void clearStore() {
		preferenceStore.clearSecrets();
	}

	public void removeKey() {
		keyManager.deleteKey();
	}

	private androidx.core.os.CancellationSignal enrollWithCipher(final FingerprintListener listener, final String password, final CipherWrapper cipherWrapper) throws FingerprintException {
		// Returns at once with the scan's signal; the outcome arrives later through the callback.
		return fingerprintCrypto.authenticate(cipherWrapper, new AuthenticationCallback() {
			@Override
			public void onAuthenticationSucceeded(AuthenticationResult result) {
				LogFacade.logVerbose(TAG, z.a(2129));
				super.onAuthenticationSucceeded(result);
				javax.crypto.Cipher cipher = cipherWrapper.getCipher();
				try {
					// The IV is read from the same cipher that encrypted, so authenticate later
					// builds its decrypting cipher with the matching IV.
					String encryptedPassword = encryptPassword(cipher);
					String iv = encodeIv(cipher);
					// authenticateCipher reads the ciphertext back through getEncryptedPassword.
					masterPasswordManager.updateRecord(encryptedPassword, iv);
					// Enrollment has no plaintext to return, so null is passed.
					listener.onFingerprintAccepted(null);
				} catch (InvalidKeySpecException | NoSuchAlgorithmException | IllegalBlockSizeException | BadPaddingException e) {
					LogFacade.logDebugWithCause(TAG, z.a(2130), e);
					listener.onFingerprintError();
				}
			}

			private String encodeIv(Cipher cipher) {
				byte[] iv = cipher.getIV();
				return cryptoHelper.encodeBase64(iv);
			}

			@Override
			public void onAuthenticationHelp(int helpMsgId, CharSequence errString) {
				LogFacade.logWarning(TAG, z.a(2131) + errString + z.a(2132) + helpMsgId + z.a(2133));
			}

			@Override
			public void onAuthenticationError(int errMsgId, CharSequence errString) {
				LogFacade.logError(TAG, z.a(2126) + errString + z.a(2127) + errMsgId + z.a(2128));
				// Lockout maps to a temporary disable, and every other error code maps to a cancel
				// with false.
				if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
					listener.onFingerprintTemporarilyDisabled();
				} else {
					listener.onFingerprintCancel(false);
				}
			}

			@Override
			public void onAuthenticationFailed() {
				LogFacade.logVerbose(TAG, z.a(2125));
				// A rejected finger is reported with the not-accepted string resource; help events
				// are only logged.
				listener.onFingerprintNotAccepted(R.string.fingerprint_not_accepted);
			}

			private String getStoredSalt() {
				return preferenceStore.load().saltValue;
			}

			private String encryptPassword(Cipher cipher) throws InvalidKeySpecException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException {
				// The user id is the hash that MasterPasswordManager put into the session when it
				// opened the database; without one, the given password is hashed with the stored
				// salt instead.
				String userId = passwordStore.getUserId();
				if (userId == null) {
					userId = cryptoHelper.hashPassword(password, getStoredSalt());
				}
				// The user id is Base64-decoded before encryption, so it must be Base64 text.
				byte[] decryptedData = cipher.doFinal(cryptoHelper.decodeBase64(userId));
				return cryptoHelper.encodeBase64(decryptedData);
			}
		});
	}

	private androidx.core.os.CancellationSignal authenticateCipher(final CipherWrapper cipherWrapper, final FingerprintListener listener) throws FingerprintException {
		return fingerprintCrypto.authenticate(cipherWrapper, new AuthenticationCallback() {
			@Override
			public void onAuthenticationSucceeded(AuthenticationResult result) {
				LogFacade.logVerbose(TAG, z.a(2120));
				try {
					// Reads the ciphertext that enrollment saved through updateRecord.
					String decrypted = decrypt(masterPasswordManager.getEncryptedPassword());
					listener.onFingerprintAccepted(decrypted);
				} catch (IllegalBlockSizeException | BadPaddingException e) {
					LogFacade.logDebugWithCause(TAG, z.a(2121), e);
					listener.onFingerprintError();
				}
			}

			private String decrypt(String encryptedPassword) throws IllegalBlockSizeException, BadPaddingException {
				byte[] data = cryptoHelper.decodeBase64(encryptedPassword);
				javax.crypto.Cipher cipher = cipherWrapper.getCipher();
				byte[] bytes = cipher.doFinal(data);
				// Re-encoding the plaintext as Base64 returns the user id in the same Base64 form
				// that encryptPassword decoded before encrypting.
				String decoded = cryptoHelper.encodeBase64(bytes);
				LogFacade.logVerbose(TAG, z.a(2115));
				return decoded;
			}

			@Override
			public void onAuthenticationHelp(int helpMsgId, CharSequence errString) {
				LogFacade.logWarning(TAG, z.a(2122) + errString + z.a(2123) + helpMsgId + z.a(2124));
			}

			@Override
			public void onAuthenticationError(int errMsgId, CharSequence errString) {
				LogFacade.logError(TAG, z.a(2117) + errString + z.a(2118) + errMsgId + z.a(2119));
				if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
					listener.onFingerprintTemporarilyDisabled();
				} else {
					listener.onFingerprintCancel(false);
				}
			}

			@Override
			public void onAuthenticationFailed() {
				LogFacade.logVerbose(TAG, z.a(2116));
				listener.onFingerprintNotAccepted(R.string.fingerprint_not_accepted);
			}
		});
	}



}
