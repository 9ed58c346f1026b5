/*
 * Mutable holder for the IV, salt, secret and status that FingerprintSettings saves and loads.
 */
package fingerprint.store;

import de.belbenia.smartphone.android.module.fingerprint.business.model.FingerprintStatus;

public class FingerprintRecord   {
	public String ivValue;
	public String saltValue;
	public String secretValue;
	
	public FingerprintStatus status;
}
