/*
 * Reads a JSON asset in which certificate pins are listed by name and URLs refer to those names.
 * It resolves the names into one pin array per URL and keeps the result in a static instance that
 * getInstance returns, so loadConfig must run before any caller asks for hosts or pins. A missing
 * or unreadable file, or a file lacking either list, yields an empty map, which turns pinning off.
 * Malformed entries throw IllegalArgumentException.
 */
package de.belbenia.smartphone.android.securego.service;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import de.belbenia.smartphone.android.common.config.ConfigPlugin;
import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.common.service.PinningConfig;

import app.net.config.ConfigSource;

import crashreport.NativeBridge;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lädt die Informationen, die für das Pinning notwendig sind aus einer Config-Datei
 */
public class SSLPinningConfig implements PinningConfig, ConfigSource {

    /**
     * Null until loadConfig has run. It is replaced on every call to loadConfig.
     */
    private static SSLPinningConfig sharedInstance;

    /**
     * Keys are the URL strings exactly as written in the config. Values are the pin values in the
     * order of that entry's certificatnames.
     */
    private final Map<String, String[]> certificatesByUrl;

    /**
     * A null map gives an empty config. A non-null map is copied into a new HashMap, so later
     * changes by the caller do not reach this instance.
     */
    private SSLPinningConfig(Map<String, String[]> certificatesByUrl) {
        if (certificatesByUrl == null) {
            this.certificatesByUrl = new HashMap<>();
        } else {
            this.certificatesByUrl = new HashMap<>(certificatesByUrl);
        }
    }

    /**
     * Lädt die Config-Datei in eine statische Instanz ein.
     * @param context Android-Context, um auf die Assets zuzugreifen
     * @throws SecurityException wenn ein Plugin geladen ist, {@code isEnabled()} false liefert
     *         und keine Pinning-Einträge vorhanden sind
     */
    public static void loadConfig(Context context) {
        // Stays null when the asset cannot be opened, and that sends control to the empty fallback
        // below.
        ConfigData configData = null;
        try {
            InputStream configStream = context.getAssets().open(NativeBridge.getString(4498));
            if (configStream != null) {
                InputStreamReader configReader = new InputStreamReader(configStream);
                // Gson fills the private fields by reflection. A list absent from the JSON stays
                // null.
                configData = new Gson().fromJson(configReader, ConfigData.class);
            }
        } catch (IOException e) {
            // Datei nicht vorhanden o.ä.
            Log.e(SSLPinningConfig.class.getSimpleName(), e.getMessage(), e);
        }

        // Both lists are required. If a file has certificatesList but no urlsList, it is treated
        // as having no pins rather than as an error.
        if (configData != null && configData.certificatesList != null && configData.urlsList != null) {
            sharedInstance = new SSLPinningConfig(buildCertificateMap(configData));
        } else {
            sharedInstance = new SSLPinningConfig(null);
        }

        // This check runs after sharedInstance has been assigned. If it throws, getInstance still
        // returns the new empty instance.
        ConfigPlugin configPlugin = PluginLoader.loadPlugin(context, false);
        if(configPlugin != null
                && !configPlugin.isEnabled()
                && sharedInstance.certificatesByUrl.size() == 0) {
            throw new SecurityException(NativeBridge.getString(4499));
        }
    }

    public static SSLPinningConfig getInstance() {
        return sharedInstance;
    }

    @Override
    public List<String> getHosts() {
        // Returns a new list, so callers cannot change the keys of the map.
        return new ArrayList<>(certificatesByUrl.keySet());
    }

    /**
     * Two passes. First, certificate names are mapped to values, rejecting blank and duplicate
     * names. Then each URL's names are replaced by those values.
     */
    private static Map<String, String[]> buildCertificateMap(ConfigData configData) {
        Map<String, String> certificatesMap = new HashMap<>();
        for(Certificate certificate : configData.certificatesList) {
            if(StringUtils.isBlank(certificate.name) || StringUtils.isBlank(certificate.value)) {
                throw new IllegalArgumentException(NativeBridge.getString(4495));
            } else if(certificatesMap.containsKey(certificate.name)) {
                throw new IllegalArgumentException(NativeBridge.getString(4494));
            } else {
                certificatesMap.put(certificate.name, certificate.value);
            }
        }

        Map<String, String[]> result = new HashMap<>();
        for(PinningUrl urlListItem : configData.urlsList) {
            // An empty certificatnames array passes and maps the URL to an empty array. If a URL
            // appears twice, the later entry overwrites the earlier one.
            if(StringUtils.isBlank(urlListItem.url) || urlListItem.certificatnames == null) {
                throw new IllegalArgumentException(NativeBridge.getString(4497));
            } else {
                String[] certList = new String[urlListItem.certificatnames.length];
                for (int i = 0; i < urlListItem.certificatnames.length; i++) {
                    // Example: certificates a→X and b→Y, with a URL entry h listing [b, a], give
                    // h→[Y, X]. A name c with no certificate throws, and the missing name is
                    // appended to the message.
                    String cert = certificatesMap.get(urlListItem.certificatnames[i]);
                    if(cert == null) {
                        throw new IllegalArgumentException(NativeBridge.getString(4496)
                                + urlListItem.certificatnames[i]);
                    } else {
                        certList[i] = cert;
                    }
                }
                result.put(urlListItem.url, certList);
            }
        }
        return result;
    }

    @Override
    public boolean isEnabled() {
        // True as soon as any URL is present, even if its pin array is empty.
        return certificatesByUrl.size() > 0;
    }

    @Override
    public String[] getPinsForHost(String uri) {
        // Exact key lookup with no normalisation. Unknown hosts get an empty array, never null.
        String[] result = certificatesByUrl.get(uri);
        return result == null ? new String[0] : result;
    }

    // Objekte für die Config-Datei
    @Keep
    public static class ConfigData {
        private List<Certificate> certificatesList;
        private List<PinningUrl> urlsList;
    }

    @Keep
    public static class Certificate {
        private String value;
        private String name;
    }

    @Keep
    public static class PinningUrl {
        /**
         * The spelling certificatnames must match the JSON key.
         */
        private String[] certificatnames;
        private String url;
    }
}
