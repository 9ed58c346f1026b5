package de.belbenia.smartphone.android.securego.service.provider.registry;

import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.securego.service.provider.ProviderSettings;
import de.belbenia.smartphone.android.securego.service.provider.ServiceHolder;

/**
 * The state of the provider the app works with: whether its services are connected, and whether
 * it is simulated in the app, which a test configuration (an enabled config plugin) asks for.
 */
public final class ProviderRegistry {

    private static final ProviderRegistry INSTANCE = new ProviderRegistry();

    private ProviderRegistry() {
    }

    public static ProviderRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * True when the device management is answered by the app itself instead of the server.
     */
    public boolean isEnabled() {
        // Read from the plugin on every call. Nothing is cached here.
        return PluginLoader.loadPlugin(null, false).isEnabled();
    }

    /**
     * A simulated provider needs no check of the bank's data on the server.
     */
    public boolean isBankCheckBypassed() {
        // Always equals isEnabled, so a simulated provider always skips the bank check.
        return isEnabled();
    }

    /**
     * True once the services were enabled and activated for the current user, which loads the
     * bank's master data.
     */
    public boolean isConnected() {
        // Both flags are required. Enabled settings without an active service, or the other way
        // round, don't count as connected.
        return ProviderSettings.isEnabled() && ServiceHolder.isActive();
    }
}
