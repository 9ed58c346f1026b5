package de.belbenia.smartphone.android.securego.service.provider.credentials;

/**
 * The VR-NetKey and bank code of the user the app is working for.
 */
public final class CredentialStore {

    private static volatile String vrNetKey;
    private static volatile String bankCode;

    private CredentialStore() {
    }

    /**
     * Both values are replaced on every call, and nothing checks them. Passing null clears the
     * stored value.
     */
    public static void setCredentials(String vrNetKey, String bankCode) {
        CredentialStore.vrNetKey = vrNetKey;
        CredentialStore.bankCode = bankCode;
    }

    public static String getVrNetKey() {
        return vrNetKey;
    }

    public static String getBankCode() {
        return bankCode;
    }
}
