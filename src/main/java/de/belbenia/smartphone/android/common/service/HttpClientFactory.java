/*
 * Holds the cookie manager and pinning settings from a ServiceConfig, plus timeout options, and
 * builds one OkHttp client from them on first use. createBuilder applies pinning, then the cookie
 * jar, then the timeouts. requestBuilder starts an OkHttp request for a given URI.
 */
package de.belbenia.smartphone.android.common.service;

import java.net.CookieManager;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Lazily creates and keeps the http client used for service calls.
 */
public class HttpClientFactory {

    private TimeoutConfig options;
    private CookieManager cookieManager;
    private OkHttpClient client;
    private PinningConfig pinning;

    /**
     * A null config leaves the cookie manager and pinning null, so no pinning is configured.
     */
    public HttpClientFactory(ServiceConfig config, TimeoutConfig options) {
        this.options = options;
       if(config!=null) {
           cookieManager = config.getCookieManager();
           pinning = config.getPinning();
       }
    }

    public final CookieManager getCookieManager() {
        return cookieManager;
    }

    public OkHttpClient getClient() {
        // createBuilder runs only on the first call and the client is reused after that. Pinning
        // setup errors from SslPinning surface here as IllegalStateException.
        if(client==null) {
            client = createBuilder().build();
        }
        return client;
    }

    protected OkHttpClient.Builder createBuilder() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        SslPinning.configurePinning(builder,pinning);
        if(options!=null) {
            if (options.trustCookies) {
                // The JDK cookie store is attached only when trustCookies is true.
                builder.cookieJar(new JavaNetCookieJar(cookieManager));
            }
            // Timeouts are in seconds and only positive values are applied, so 0 keeps the OkHttp
            // default. For example, TimeoutConfig(10, 0, false) sets only a 10 second connect
            // timeout.
            if(options.getConnectTimeout()>0) {
                builder.connectTimeout(options.getConnectTimeout(), TimeUnit.SECONDS);
            }
            if(options.getReadTimeout()>0) {
                builder.readTimeout(options.getReadTimeout(), TimeUnit.SECONDS);
            }
        }
        return builder;
    }

    public Request.Builder requestBuilder(URI uri) {
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(uri.toString());
        return requestBuilder;
    }

    public static class TimeoutConfig {

        private int connectTimeout;
        private int readTimeout;
        /**
         * Has no getter; createBuilder reads it directly because it belongs to the enclosing
         * class.
         */
        private boolean trustCookies;


        public TimeoutConfig(int connectTimeoutSeconds, int readTimeoutSeconds, boolean trustCookies) {
            this.connectTimeout = connectTimeoutSeconds;
            this.readTimeout = readTimeoutSeconds;
            this.trustCookies = trustCookies;
        }

        public int getReadTimeout() {
            return readTimeout;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }
    }

}
