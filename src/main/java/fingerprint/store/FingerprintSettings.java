/*
 * Keeps one FingerprintRecord in SharedPreferences, with keys and default values taken from
 * NativeBridge.lookup. save writes only the fields that are present, while load reads all four.
 * The clear methods overwrite entries with a fixed value instead of deleting them, and removeEntry
 * deletes one key. Every write uses apply, which updates the in-memory preferences at once and
 * writes to disk in the background.
 */
package fingerprint.store;

import android.content.SharedPreferences;

import de.belbenia.smartphone.android.module.fingerprint.business.model.FingerprintStatus;

import crashreport.NativeBridge;

public class FingerprintSettings {
	
	private SharedPreferences preferences;
	
	public FingerprintSettings(SharedPreferences preferences) {
		this.preferences = preferences;
	}
	
	private String readSecret() {
		return preferences.getString(NativeBridge.lookup(986), NativeBridge.lookup(987));
	}
	
	private String readIv() {
		return preferences.getString(NativeBridge.lookup(988), NativeBridge.lookup(989));
	}
	
	private String readSalt() {
		return preferences.getString(NativeBridge.lookup(990), NativeBridge.lookup(991));
	}
	
	public void save(FingerprintRecord fingerprintRecord) {
		SharedPreferences.Editor editor = preferences.edit();
		// Null or empty fields are skipped, so they keep their earlier stored value. For example,
		// a record with only status set changes the status alone.
		if (fingerprintRecord.ivValue != null && fingerprintRecord.ivValue.length() > 0) {
            editor.putString(NativeBridge.lookup(996), fingerprintRecord.ivValue);
		}
		if (fingerprintRecord.saltValue != null && fingerprintRecord.saltValue.length() > 0) {
            editor.putString(NativeBridge.lookup(997), fingerprintRecord.saltValue);
		}
		if (fingerprintRecord.secretValue != null && fingerprintRecord.secretValue.length() > 0) {
            editor.putString(NativeBridge.lookup(998), fingerprintRecord.secretValue);
		}
		if (fingerprintRecord.status != null) {
            editor.putString(NativeBridge.lookup(999), fingerprintRecord.status.name());
		}
		editor.apply();
	}
	
	public void clearAll() {
		SharedPreferences.Editor editor = preferences.edit();
        // All four keys are set to the same value, lookup(1000), so the keys still exist
        // afterwards.
        editor.putString(NativeBridge.lookup(1001), NativeBridge.lookup(1000)).putString(NativeBridge.lookup(1002), NativeBridge.lookup(1000)).putString(NativeBridge.lookup(1003), NativeBridge.lookup(1000)).putString(NativeBridge.lookup(1004), NativeBridge.lookup(1000)).apply();
	}
	
	public void removeEntry() {
        preferences.edit().remove(NativeBridge.lookup(1005)).apply();
	}
	
	public FingerprintRecord load() {
		FingerprintRecord fingerprintRecord = new FingerprintRecord();
		fingerprintRecord.ivValue = readIv();
		fingerprintRecord.saltValue = readSalt();
		fingerprintRecord.secretValue = readSecret();
		fingerprintRecord.status = readStatus();
		return fingerprintRecord;
	}
	
	/**
	 * Requires readSalt to return non-null. A zero-length value counts as no salt.
	 */
	public boolean hasSalt() {
		// A zero-length value counts as no salt.
		return readSalt().length() > 0;
	}
	
	public FingerprintStatus readStatus() {
		FingerprintStatus result = null;
        // readStatus returns null when the stored value is blank.
        String preference = preferences.getString(NativeBridge.lookup(1006), NativeBridge.lookup(1007));
		if (org.apache.commons.lang3.StringUtils.isNotBlank(preference)) {
            // valueOf throws IllegalArgumentException if the stored text is not exactly the name
            // of a constant.
            FingerprintStatus fingerprintStatus = FingerprintStatus.valueOf(preference);
			// Only ACTIVATED and DEACTIVATED pass through. Any other constant is returned as null.
			if (FingerprintStatus.ACTIVATED.equals(fingerprintStatus) || FingerprintStatus.DEACTIVATED.equals(fingerprintStatus)) {
				result = fingerprintStatus;
			}
		}
		return result;
	}
	
	public void clearSecrets() {
		SharedPreferences.Editor editor = preferences.edit();
        // Writes one value, lookup(992), to three keys in a single apply, and leaves the status
        // untouched.
        editor.putString(NativeBridge.lookup(993), NativeBridge.lookup(992)).putString(NativeBridge.lookup(994), NativeBridge.lookup(992)).putString(NativeBridge.lookup(995), NativeBridge.lookup(992)).apply();
	}
	

}
