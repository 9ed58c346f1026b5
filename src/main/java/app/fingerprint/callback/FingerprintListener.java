package app.fingerprint.callback;

/**
 * Listeners of this type are notified of events while doing fingerprint authentication.
 */
public interface FingerprintListener {

    /**
     * Called when the fingerprint authentication was rejected.
     *
     * @param messageId StringId of the given fingerprint error.
     */
    void onFingerprintNotAccepted(int messageId);

    /**
     * Called when the fingerprint authentication is canceled, e.g. by pressing the cancel button.
     *
     * @param isRequested True if the fingerprint authentication was aborted by a request.
     */
    void onFingerprintCancel(boolean isRequested);

    /**
     * Called when the fingerprint authentication was disabled temporarily.
     */
    void onFingerprintTemporarilyDisabled();

    /**
     * Called when the fingerprint authentication was accepted.
     */
    void onFingerprintAccepted(String userId);

    /**
     * Called when the fingerprint authentication was finished and confirmed.
     *
     * @param userId The id of the authenticated user.
     */
    void onFingerprintLogon(String userId);

    /**
     * Called when an unexpected error occurs during authentication or
     * the authentication should be aborted while it is running.
     */
    void onFingerprintError();

}
