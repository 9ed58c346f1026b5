/*
 * Reports each request URI to CrashReporter before sending, then makes one more CrashReporter call
 * whose method depends on whether proceeding threw or returned.
 */
package app.net.interceptor;

import de.belbenia.smartphone.android.common.util.CrashReporter;

import java.io.IOException;
import java.net.URI;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TrackingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final URI uri = request.url().uri();
        CrashReporter.getInstance().logUri(uri);
        Response response;
        try {
            response = chain.proceed(request);
        } catch (final Exception e) {
            CrashReporter.getInstance().logUriResponse(uri);
            throw e;
        }
        // Any returned response counts here, whatever its HTTP status, such as 500.
        CrashReporter.getInstance().logUriRequest(uri);
        return response;
    }
}
