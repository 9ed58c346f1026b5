package de.belbenia.smartphone.android.module.fingerprint.ui.settings;

import app.fingerprint.crypto.FingerprintStatusChecker;
import app.fingerprint.ui.FingerprintDialogController;
import app.ui.listeners.ListProvider;

/**
 * What the app supplies to the fingerprint settings screen. Registering it switches the
 * fingerprint unlock on for the app.
 */
public interface FingerprintSettings {

    String getHint();

    FingerprintDialogController createDialogController();

    ListProvider createPluginProvider();

    static void setProvider(FingerprintSettings provider) {
        Holder.provider = provider;
        // Support follows the provider: setProvider(null) also marks fingerprint as unsupported.
        FingerprintStatusChecker.supported = provider != null;
    }

    static FingerprintSettings getProvider() {
        return Holder.provider;
    }

    /**
     * An interface cannot hold private fields, so the provider lives here, where the enclosing
     * interface can still reach it.
     */
    final class Holder {
        private static FingerprintSettings provider;

        private Holder() {
        }
    }
}
