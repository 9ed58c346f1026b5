package de.belbenia.smartphone.android.securego.service;

import java.net.CookieManager;

import okhttp3.ResponseBody;

import app.network.client.ApiServiceBuilder;
import app.net.config.ClientConfig;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Erzeugt die Retrofit-Schnittstelle für einfache GET-Aufrufe.
 */
public class ServiceFactory {

    /**
     *
     * Erzeugt die Retrofit Service Schnittstelle.
     *
     * @param baseUrl       Url welche zum Aufruf verwendet wird.
     * @param clientConfig  Client-Konfiguration
     * @param cookieManager Der zu verwendende Cookie-Manager.
     * @return Die Retrofit Service Schnittstelle
     */
    public static UrlService createService(
            String baseUrl,
            ClientConfig clientConfig,
            CookieManager cookieManager) {

        // Each call builds a new service instance; nothing is cached.
        return ApiServiceBuilder.create(UrlService.class, baseUrl, clientConfig, cookieManager).build();
    }

    public interface UrlService {

        @GET
        Call<ResponseBody> fetchUrl(@Url String endpoint);
    }

}
