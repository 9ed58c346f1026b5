package de.belbenia.smartphone.android.common.io;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Network state and plain HTTP connections that share the cookies of a CookieManager.
 */
public final class NetworkHelper {

    private NetworkHelper() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // isConnected rather than just an active network, so a network that is still connecting
        // counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * Opens the connection with the given timeouts (milliseconds) and the cookies the manager holds
     * for the URL; the cookies the server sets go back to the manager once the response is read.
     */
    public static HttpURLConnection openConnection(URL url, CookieManager cookieManager, int connectTimeout, int readTimeout)
            throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        // Without a manager the connection comes back unconnected for the caller to set up
        // further; with one it is already connected.
        if (cookieManager != null) {
            try {
                final URI uri = url.toURI();
                // The manager's cookies for the URI become request headers, which have to be added
                // before connect.
                for (Map.Entry<String, List<String>> header : cookieManager.get(uri, connection.getRequestProperties()).entrySet()) {
                    for (String value : header.getValue()) {
                        connection.addRequestProperty(header.getKey(), value);
                    }
                }
                connection.connect();
                // getHeaderFields waits for the response, so this blocks until the server answers
                // or the read timeout passes.
                cookieManager.put(uri, connection.getHeaderFields());
            } catch (URISyntaxException e) {
                // A URL that is no valid URI surfaces as the IOException callers already handle.
                throw new IOException(e);
            }
        }
        return connection;
    }
}
