package de.belbenia.smartphone.android.securego.service;

import android.os.SystemClock;

import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.common.service.HttpClientFactory;
import de.belbenia.smartphone.android.common.service.HttpServiceCallFactory;
import de.belbenia.smartphone.android.common.service.ResponseListener;
import de.belbenia.smartphone.android.common.service.ServiceRequest;
import de.belbenia.smartphone.android.common.service.SignedJsonService;
import de.belbenia.smartphone.android.common.util.AppInfo;
import de.belbenia.smartphone.android.common.util.FormatUtil;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.context.SessionManager;

import app.net.config.ClientConfig;

import crashreport.NativeBridge;

import java.util.Date;
import java.util.Map;

/**
 * Wrapper für Http-Requests gegen die secureGo-API.
 *
 * @param <Q> Requestdaten
 * @param <S> Response
 */
public class ApiRequest<Q, S, U> extends SignedJsonService<Q, S, U> {

    private String queryString;
    private String fullUrl;

    /**
     * Erzeugt einen neuen Request
     *
     * @param isMs Flag, das den Endpunkt des Requests bestimmt
     * @param pluginName Der Name des Plugins, gegen das der Request gehen soll. Bei null wird ein Standardwert verwendet
     * @param callFactory Die eigentlich Logik, mit der der Request ausgeführt wird.
     * @param responseType Der erwartete Typ der Antwort
     * @param clientFactory Webservice-Client.
     */
    public ApiRequest(boolean isMs, String pluginName,
            HttpServiceCallFactory<Q, U> callFactory, Class<S> responseType,
            HttpClientFactory clientFactory) {
        this(isMs, pluginName, callFactory, responseType, clientFactory, null);
    }

    /**
     * Erzeugt einen neuen Request
     *
     * @param isMs Flag, das den Endpunkt des Requests bestimmt
     * @param pluginName Der Name des Plugins, gegen das der Request gehen soll. Bei null wird ein Standardwert verwendet
     * @param callFactory Die eigentlich Logik, mit der der Request ausgeführt wird.
     * @param responseType Der erwartete Typ der Antwort
     * @param clientFactory Webservice-Client.
     * @param baseUrl BaseUrl für den Request. Bei null wird die BaseURL des SessionManagers verwendet
     */
    public ApiRequest(boolean isMs, String pluginName, HttpServiceCallFactory<Q, U> callFactory,
            Class<S> responseType, HttpClientFactory clientFactory, String baseUrl) {
        super(callFactory, responseType, clientFactory);
        // The query string is built once here, so a later plugin or endpoint change needs a new
        // request object.
        queryString = NativeBridge.getString(2846)
                + (isMs ? NativeBridge.getString(2847)
                : NativeBridge.getString(2848))
                + NativeBridge.getString(2849)
                + (pluginName == null ? NativeBridge.getString(2850) : pluginName);

        // The session base URL is read at construction time, not when the request is sent.
        if(baseUrl == null) {
            baseUrl = SessionManager.getInstance().getBaseURL();
        }
        // fullUrl is what getBaseUrl returns, so it is the whole target URL, base plus query.
        fullUrl = baseUrl + queryString;
    }

    public static ClientConfig createClient() {
        ClientConfig client = new ClientConfig(
                SecureGoApplication.getPublicKeySpec(),
                SSLPinningConfig.getInstance());
        String bundleId = AppInfo.getPackageName();
        client.addHeader(NativeBridge.getString(2851), bundleId);
        String version = buildVersionCode();
        client.addHeader(NativeBridge.getString(2852), version);
        client.addHeader(NativeBridge.getString(2853), NativeBridge.getString(2854));

        // Plugin settings are added after the fixed headers, so they are applied on top of them.
        Map<String, String> headers = PluginLoader.loadPlugin(null, false).getSettings();
        for(String headerKey: headers.keySet()) {
            client.addHeader(headerKey, headers.get(headerKey));
        }
        return client;
    }

    /**
     * Assumes a version code of at least six digits; a shorter code throws
     * StringIndexOutOfBoundsException. Example: 123456 gives 12, 34 and 56 joined by the separator
     * string.
     */
    public static String buildVersionCode() {
        String versionCode = Integer.toString(AppInfo.getVersionCode());
        return versionCode.substring(0, 2)
                + NativeBridge.getString(2855) + versionCode.substring(2, 4)
                + NativeBridge.getString(2855) + versionCode.substring(4, 6);
    }

    @Override
    protected Map<String, String> buildHeaders() {
        // Plugin headers can replace headers from the superclass, and the version and bundle
        // headers set below can in turn replace plugin values.
        Map<String, String> headers = super.buildHeaders();

        Map<String, String> pluginHeaders = PluginLoader.loadPlugin(null, false)
                .getSettings();
        for (String key : pluginHeaders.keySet()) {
            headers.put(key, pluginHeaders.get(key));
        }

        String version = buildVersionCode();
        headers.put(NativeBridge.getString(2861), version);

        String bundleId = AppInfo.getPackageName();
        headers.put(NativeBridge.getString(2864), bundleId
                .replace(NativeBridge.getString(2862), NativeBridge.getString(2863)));
        return headers;
    }

    @Override
    protected String getBaseUrl() {
        return fullUrl;
    }

    /**
     * Liefert die Serialisierung der Oberklasse, in die anschließend der Zeitstempel eingefügt wird.
     *
     * @param postData Nutzdaten
     * @return serialisierte Nutzdaten
     */
    protected String getRequestUrl(Q postData) {
        return super.serializeBody(postData);
    }

    /**
     * Final so that subclasses change the payload through getRequestUrl, while the timestamp
     * insertion always happens.
     */
    @Override
    protected final String serializeBody(Q postData) {
        String serviceName = getRequestUrl(postData);
        String body;
        String currentTime = FormatUtil.formatDate(new java.util.Date());
        // A null, empty or sentinel serialization is replaced by a body that holds only the
        // timestamp.
        if (serviceName == null || serviceName.length() == 0
                || serviceName.equals(NativeBridge.getString(2856))) {
            body = NativeBridge.getString(2859)
                    + currentTime
                    + NativeBridge.getString(2860);
        } else {
            // Zeitstempel direkt nach der ersten öffnenden Klammer einfügen
            int idx = serviceName.indexOf('{') + 1;
            body = (serviceName.substring(0, idx)
                    + NativeBridge.getString(2857)
                    + currentTime
                    + NativeBridge.getString(2858)
                    + serviceName.substring(idx));
        }
        return body;
    }

    @Override
    protected void notifySuccess(ServiceRequest.ResponseData responseData,
            ServiceRequest<Q, U> postData, ResponseListener<Q, S, U> listener) {
        SystemClock.elapsedRealtime();
        super.notifySuccess(responseData, postData, listener);
    }
}
