/*
 * Builds a Retrofit implementation of a given service interface. create stores the inputs and
 * immediately runs configureClient. That sets up the Retrofit builder with the base URL and Gson
 * conversion, and the OkHttp builder with signing, optional body logging, tracking, cookies,
 * timeouts and pinning. build then assembles the client and returns the service. Because
 * configureClient runs inside create, every instance is fully configured before build can be
 * called.
 */
package app.network.client;

import de.belbenia.smartphone.android.common.util.DebugLog;

import app.net.config.ClientConfig;
import app.net.config.ConfigSource;
import app.net.interceptor.SigningInterceptor;
import app.net.interceptor.TrackingInterceptor;

import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiServiceBuilder<S> {

    private final String baseUrl;

    private final ClientConfig serviceConfig;

    private Class<S> serviceClass;

    private final CookieManager cookieManager;

    private Retrofit.Builder retrofitBuilder;

    private OkHttpClient.Builder clientBuilder;

    private final ConfigSource pinningConfig;

    private ApiServiceBuilder(Class<S> serviceClass,
            String baseUrl,
            ClientConfig serviceConfig,
            CookieManager cookieManager) {
        this.serviceClass = serviceClass;
        this.baseUrl = baseUrl;
        this.serviceConfig = serviceConfig;
        this.cookieManager = cookieManager;
        this.retrofitBuilder = new Retrofit.Builder();
        this.clientBuilder = new OkHttpClient.Builder();
        // A null service config gives a null pinning source, which configurePinning treats as no
        // pinning.
        this.pinningConfig =
                serviceConfig != null ? serviceConfig.getSource() : null;
    }

    public static <T> ApiServiceBuilder<T> create(Class<T> serviceClass, String baseUrl,
            ClientConfig serviceConfig, CookieManager cookieManager) {
        return new ApiServiceBuilder<>(serviceClass, baseUrl, serviceConfig, cookieManager)
                .configureClient();
    }

    private boolean shouldLogHttp() {
        return DebugLog.isEnabled();
    }

    private ApiServiceBuilder<S> configureClient() {

        this.retrofitBuilder
                .baseUrl(this.baseUrl)
                .addConverterFactory(
                        GsonConverterFactory.create());
        this.clientBuilder.addInterceptor(new SigningInterceptor(this.serviceConfig));

        // OkHttp does not silently retry a request after a connection failure.
        this.clientBuilder.retryOnConnectionFailure(false);

        // Configure timeouts for retrofit
        int timeout = 60; // seconds
        int connectTimeout = 20; // seconds
        // Reads may wait up to 60 seconds, while connecting is limited to 20.
        this.clientBuilder.readTimeout(timeout, TimeUnit.SECONDS);
        this.clientBuilder.connectTimeout(connectTimeout, TimeUnit.SECONDS);

        // Full request and response bodies are logged only while DebugLog is enabled.
        if (shouldLogHttp()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            this.clientBuilder.addInterceptor(logging);
        }

        // Application interceptors run in the order they were added. On the way out, the signing
        // interceptor sees a request first, then the logger if enabled, then the tracking
        // interceptor.
        this.clientBuilder.addInterceptor(new TrackingInterceptor());

        this.clientBuilder.cookieJar(
                new JavaNetCookieJar(this.cookieManager));

        CertificatePinningConfigurator
                .configurePinning(this.clientBuilder, this.pinningConfig);

        return this;
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit instance from the same configured builders.
     */
    public S build() {
        return this.retrofitBuilder
                .client(this.clientBuilder.build())
                .build()
                .create(this.serviceClass);
    }
}
