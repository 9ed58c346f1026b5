package de.belbenia.smartphone.android.securego.frontend.login;

import de.belbenia.smartphone.android.common.config.PluginLoader;

/**
 * Finds the banking app of a bank's computing centre: the configuration may name one for the
 * centre's key, otherwise the given default is used.
 */
public final class AppPackageResolver {

    private AppPackageResolver() {
    }

    public static String resolve(String rzbk, String defaultPackage) {
        // A null key skips the configuration lookup, so the default comes back without loading the
        // plugin.
        String configured = rzbk == null ? null : PluginLoader.loadPlugin(null, false).getValue(rzbk);
        return configured != null ? configured : defaultPackage;
    }
}
