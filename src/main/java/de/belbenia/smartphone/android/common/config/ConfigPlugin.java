package de.belbenia.smartphone.android.common.config;

import android.app.Activity;

import app.logging.Logger;

import java.util.Map;

/**
 * Source of settings and logging chosen at runtime; PluginLoader keeps a single instance for the
 * whole process.
 */
public interface ConfigPlugin {

    boolean isEnabled();

    long getTimestamp();

    String getValue(String key);

    Map<String, String> getSettings();

    String getVersion();

    void attachActivity(Activity activity);

    Logger getLogger();

    /**
     * The base URL of the bank's server for the given bank code.
     */
    String getBaseUrl(String bankCode);

    /**
     * Whether bank codes are numeric with 8 digits.
     */
    boolean usesNumericBankCode();

}
