package de.belbenia.smartphone.android.securego.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

import app.logging.AbstractLogger;
import app.logging.Logger;
import de.belbenia.smartphone.android.common.config.ConfigPlugin;

/**
 * The app's configuration, loaded by PluginLoader from the class list in the assets: the bank
 * servers on this machine, numeric bank codes, a five-minute inactivity timeout, logging on. A
 * production configuration (not enabled), so certificate pinning and the device-info upload
 * apply.
 */
public class VRConfigPlugin implements ConfigPlugin {

    /**
     * Every bank code gets this one URL, since getBaseUrl ignores its argument.
     */
    private static final String BASE_URL = "http://localhost:8080/";

    /**
     * Logging is on whatever isEnabled of the plugin returns.
     */
    private final Logger logger = new AbstractLogger() {
        @Override
        public boolean isEnabled() {
            return true;
        }
    };

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * The time in the background, in milliseconds, after which the session ends.
     */
    @Override
    public long getTimestamp() {
        // 5 * 60 * 1000 = 300000 ms.
        return 5 * 60 * 1000;
    }

    @Override
    public String getValue(String key) {
        // The settings map is empty, so this always returns null.
        return getSettings().get(key);
    }

    /**
     * Headers sent with every request to the bank's server; none here.
     */
    @Override
    public Map<String, String> getSettings() {
        return Collections.emptyMap();
    }

    @Override
    public String getVersion() {
        return "1";
    }

    @Override
    public void attachActivity(Activity activity) {
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public String getBaseUrl(String bankCode) {
        return BASE_URL;
    }

    @Override
    public boolean usesNumericBankCode() {
        return true;
    }
}
