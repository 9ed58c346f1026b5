/*
 * Manages the salted master password that keys the password database, and the stored fingerprint
 * record. Each open or rekey path hashes the plain password with either the stored salt or a newly
 * generated one, passes the hash to PasswordDatabaseHelper, and puts it into the shared
 * FingerprintSessionStore as the user id that fingerprint enrollment encrypts. Salts are kept in
 * FingerprintSettings, and a missing salt is taken to mean the master password is unset and
 * unhashed.
 */
package fingerprint;

import android.content.Context;
import android.preference.PreferenceManager;

import de.belbenia.smartphone.android.apptools.BelbeniaSqliteOpenhelper;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.module.fingerprint.business.exception.MasterPasswordMigrationException;

import app.fingerprint.crypto.FingerprintKeyManager;
import app.fingerprint.crypto.FingerprintSessionStore;

import fingerprint.store.CryptoHelper;
import fingerprint.store.FingerprintRecord;
import fingerprint.store.FingerprintSettings;
import fingerprint.db.PasswordDatabaseHelper;

import crashreport.z;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public class MasterPasswordManager {

	// Assigned by the native initializer in the static block below
	public static final String TAG = null;
	private FingerprintSettings preferenceStore;
	private PasswordDatabaseHelper passwordDatabase;
	private CryptoHelper saltGenerator;
	private final FingerprintSessionStore passwordStore;

	static {
		z.a(MasterPasswordManager.class, 42);
	}

	public MasterPasswordManager(Context context) {
		this(PasswordDatabaseHelper.getHelper(context, false),
				new FingerprintSettings(PreferenceManager.getDefaultSharedPreferences(context)),
				new CryptoHelper(),
				FingerprintSessionStore.getInstance(),
				new FingerprintKeyManager(FingerprintSessionStore.getInstance(), new CryptoHelper()));
	}

	MasterPasswordManager(PasswordDatabaseHelper passwordDatabase, FingerprintSettings preferenceStore, CryptoHelper saltGenerator, FingerprintSessionStore passwordStore, FingerprintKeyManager keyManager) {
		this.passwordDatabase = passwordDatabase;
		this.preferenceStore = preferenceStore;
		this.saltGenerator = saltGenerator;
		this.passwordStore = passwordStore;
		masterKeyStore = keyManager;
	}

	/**
	 * Used only by close, to delete the fingerprint key.
	 */
	private FingerprintKeyManager masterKeyStore;

	public void openDatabase(String password) {
		LogFacade.logVerbose(TAG, z.a(4971));
		// The password is used as given, without hashing.
		passwordDatabase.accessDbWithPassword(password);
		passwordStore.setUserId(password);
	}

	public void unlockDatabase(String password) {
		LogFacade.logVerbose(TAG, z.a(4972));
		// Uses the salt saved earlier, so it must be the same salt that was used when the database
		// was keyed.
		String hashed = hashWithStoredSalt(password);
		passwordDatabase.accessDbWithPassword(hashed);
		passwordStore.setUserId(hashed);
	}

	public void accessDatabase(String password) {
		// A fresh salt is generated and saved, replacing any previous one, so a later
		// unlockDatabase must be given this same password.
		String hashed = hashNewPassword(password);
		passwordDatabase.accessDbWithPassword(hashed);
		passwordStore.setUserId(hashed);
	}


	public void migratePassword(String unhashed) {
		LogFacade.logVerbose(TAG, z.a(4969));

		// Rekeys the database from the plain password to a salted hash; any failure, including
		// blank input, is wrapped in MasterPasswordMigrationException.
		try {
			String saltedPassword = hashNewPassword(unhashed);
			passwordDatabase.changePassword(unhashed, saltedPassword);
			passwordStore.setUserId(saltedPassword);
		} catch (Exception e) {
			throw new MasterPasswordMigrationException(z.a(4970), e);
		}
	}

	public void changePassword(String oldPassword, String newPassword) {
		LogFacade.logVerbose(TAG, z.a(4968));
		// The old hash is computed with the stored salt; the new salt is saved only after the
		// database has been rekeyed, so a failed rekey keeps the old salt.
		oldPassword = hashWithStoredSalt(oldPassword);
		String salt = generateSalt();
		String saltedPassword = hashWithSalt(newPassword, salt);
		passwordDatabase.changePassword(oldPassword, saltedPassword);
		storeSalt(salt);
		passwordStore.setUserId(saltedPassword);
	}

	public boolean checkPassword(String plainTextPassword) {
		String password = hashWithStoredSalt(plainTextPassword);
		return passwordDatabase.checkPassword(password);
	}

	public BelbeniaSqliteOpenhelper.UPDATERESULT updateDatabase(String password) {
		String saltedPassword;
		// With no stored salt the password is still unhashed, so it is passed on as is.
		if (isMasterPasswordUnset()) {
			saltedPassword = password;
		} else {
			saltedPassword = hashWithStoredSalt(password);
		}
		return passwordDatabase.updateDatabase(saltedPassword);
	}

	public boolean isMasterPasswordUnset() {
		return !preferenceStore.hasSalt();
	}

	/**
	 * Saves a new record that holds only the salt; the store writes only the fields that are set,
	 * so the other stored fields are kept.
	 */
	private void storeSalt(String salt) {
		FingerprintRecord record = new FingerprintRecord();
		record.saltValue = salt;
		preferenceStore.save(record);
	}

	private String hashNewPassword(String unhashed) {
		if (org.apache.commons.lang3.StringUtils.isBlank(unhashed)) {
			throw new IllegalArgumentException(z.a(4966));
		}
		// The new salt is saved before the caller uses the hash.
		String salt = generateSalt();
		String saltedPwd = hashPassword(unhashed, salt);
		storeSalt(salt);
		return saltedPwd;
	}

	private String hashWithSalt(String unhashed, String salt) {
		if (org.apache.commons.lang3.StringUtils.isBlank(unhashed)) {
			throw new IllegalArgumentException(z.a(4966));
		}
		return hashPassword(unhashed, salt);
	}

	public void clearRecord() {
		preferenceStore.removeEntry();
	}

	private String generateSalt() {
		// If the algorithm is missing, the failure is only logged and the salt stays null; the
		// check below then turns it into an IllegalStateException.
		String salt = null;
		try {
			salt = saltGenerator.generateSalt();
		} catch (NoSuchAlgorithmException e) {
			LogFacade.logDebugWithCause(TAG, z.a(4964), e);
		}
		if (org.apache.commons.lang3.StringUtils.isEmpty(salt)) {
			throw new IllegalStateException(z.a(4965));
		}
		return salt;
	}

	private String hashWithStoredSalt(String unhashed) {
		// Blank input is rejected before the stored salt is read.
		if (org.apache.commons.lang3.StringUtils.isBlank(unhashed)) {
			throw new IllegalArgumentException(z.a(4967));
		}
		return hashPassword(unhashed, getStoredSalt());
	}

	private String hashPassword(String unhashed, String storedSalt) {
		String saltedPwd = null;
		try {
			saltedPwd = saltGenerator.hashPassword(unhashed, storedSalt);
		} catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
			LogFacade.logDebugWithCause(TAG, z.a(4962), e);
		}
		// A hashing failure is logged and leaves null, so callers see an IllegalStateException
		// rather than the checked exception.
		if (org.apache.commons.lang3.StringUtils.isBlank(saltedPwd)) {
			throw new IllegalStateException(z.a(4963));
		}
		return saltedPwd;
	}

	private String getStoredSalt() {
		return preferenceStore.load().saltValue;
	}

	private void clearPassword() {
		preferenceStore.clearAll();
	}

	public void updateRecord(String encryptedPassword, String iv) {
		// Load-modify-save keeps the salt and status while replacing the ciphertext and IV.
		FingerprintRecord record = preferenceStore.load();
		record.secretValue = encryptedPassword;
		record.ivValue = iv;
		preferenceStore.save(record);
	}

	public String getEncryptedPassword() {
		return preferenceStore.load().secretValue;
	}

	public void close() throws IOException {
		// The database is destroyed first; if that throws, the preferences and the key are left in
		// place.
		passwordDatabase.destroy();
		clearPassword();
		masterKeyStore.deleteKey();
	}
}
