/*
 * Builds a UrlService once through ServiceFactory with a fixed base URL, client config and cookie
 * manager, and sends asynchronous GET calls through it.
 */
package de.belbenia.smartphone.android.securego.service;

import java.net.CookieManager;

import okhttp3.ResponseBody;

import app.net.config.ClientConfig;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Führt asynchrone GET-Aufrufe über die Retrofit-Schnittstelle aus.
 */
public class ServiceCallHelper {
    private ServiceFactory.UrlService apiService;

    public ServiceCallHelper(String baseUrl, ClientConfig clientConfig,
            CookieManager cookieManager) {
        apiService = ServiceFactory.createService(baseUrl, clientConfig, cookieManager);
    }

    /**
     * Enqueues the call immediately and also returns it, so the caller can cancel it. The result
     * arrives only through the callback.
     */
    public Call<ResponseBody> requestAsync(String endpoint, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = apiService.fetchUrl(endpoint);
        call.enqueue(callback);
        return call;
    }
}
