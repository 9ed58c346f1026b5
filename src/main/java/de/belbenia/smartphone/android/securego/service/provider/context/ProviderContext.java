package de.belbenia.smartphone.android.securego.service.provider.context;

import de.belbenia.smartphone.android.securego.service.provider.ServiceHolder;
import de.belbenia.smartphone.android.securego.service.provider.credentials.CredentialStore;

/**
 * Starts a new logon context: the given user's credentials, no active services yet.
 */
public final class ProviderContext {

    private ProviderContext() {
    }

    public static void reset(String vrNetKey, String bankCode) {
        // The credentials are set first. From the next line on, isConnected is false until
        // ServiceHolder.setActive(true) is called again.
        CredentialStore.setCredentials(vrNetKey, bankCode);
        ServiceHolder.setActive(false);
    }
}
