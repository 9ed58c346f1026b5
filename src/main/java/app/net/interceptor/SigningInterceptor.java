/*
 * OkHttp interceptor that adds a date field to the JSON body of each request whose method does not
 * match a NativeBridge string. It then appends the ClientConfig headers and, when a signer exists,
 * one more header encoded from the rewritten body. The signer is built once in the constructor
 * from the config's public key spec and reused for every request. If key creation fails, requests
 * still pass through, just without the encoded header. Errors while reading, parsing or encoding
 * are logged through DebugLog, and the request continues.
 */
package app.net.interceptor;

import app.net.config.ClientConfig;
import app.net.config.HeaderEntry;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.service.security.BinaryEncoder;
import de.belbenia.smartphone.android.common.service.security.DigestException;
import de.belbenia.smartphone.android.common.util.DebugLog;
import de.belbenia.smartphone.android.common.util.FormatUtil;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a timestamp to the JSON body of outgoing requests, attaches the configured
 * headers and, if a public key is configured, a header computed from the body.
 */
public final class SigningInterceptor implements Interceptor {

    /**
     * May be null; both createSigner and addHeaders check for that before use.
     */
    private ClientConfig config;
    /**
     * Null when there is no config or key spec or the key could not be built; then no encoded
     * header is added.
     */
    private final BinaryEncoder signer;

    public SigningInterceptor(ClientConfig config) {
        this.config = config;
        // Must run after config is assigned, because createSigner reads this.config.
        this.signer = createSigner();
    }

    private String bodyToString(RequestBody body) {
        // Fallback result, so a null body and a body that fails to write give the same text.
        String bodyString = NativeBridge.getString(215);
        try {
            final Buffer buffer = new Buffer();
            if (body != null) {
                // writeTo copies the body bytes into the in-memory buffer, which readUtf8 then
                // drains as UTF-8 text.
                body.writeTo(buffer);
                bodyString = buffer.readUtf8();
            }

        } catch (IOException e) {
            DebugLog.logErrorWithCause(NativeBridge.getString(216),
                    NativeBridge.getString(217), e);
        }
        return bodyString;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        RequestBody body = request.body();
        final String method = request.method();
        // requests with this method are passed through unchanged
        if (NativeBridge.getString(218).equals(method)) {
            return chain.proceed(request);
        }
        final Request.Builder requestBuilder = request.newBuilder();
        // The timestamp is added before addHeaders so the encoded header is computed from the body
        // actually sent.
        body = addTimestamp(body);
        // Keeps the original method but swaps in the new body, which is the unchanged original if
        // the timestamp step failed.
        requestBuilder.method(request.method(), body);
        addHeaders(body, requestBuilder);

        return chain.proceed(requestBuilder.build());
    }

    private RequestBody addTimestamp(RequestBody body) {
        JSONObject json = new JSONObject();
        final String jsonString = bodyToString(body);
        // Only body text equal to this string skips parsing and leaves json empty, so the result
        // holds just the date field; otherwise a body such as {"a":1} keeps "a" and gains the date
        // key.
        if (!NativeBridge.getString(206).equals(jsonString)) {
            try {
                json = new JSONObject(jsonString);
            } catch (JSONException e) {
                DebugLog.logErrorWithCause(NativeBridge.getString(207),
                        NativeBridge.getString(206), e);
                // A body that is not a JSON object is sent unchanged and without a timestamp, and
                // the encoded header is then computed from it.
                return body;
            }
        }
        try {
            // put replaces any existing value under the same key, so a date field already present
            // in the body is overwritten.
            json.put(NativeBridge.getString(208),
                    FormatUtil.formatDate(new Date()));
        } catch (JSONException e1) {
            DebugLog.logErrorWithCause(NativeBridge.getString(210),
                    NativeBridge.getString(211), e1);
            return body;
        }
        // Builds the new body from the serialized JSON with the media type parsed from this
        // string, replacing the original content type.
        return RequestBody.create(MediaType.parse(NativeBridge.getString(209)),
                json.toString());
    }

    private void addHeaders(final RequestBody body,
                            Request.Builder requestBuilder) {
        // addHeader appends rather than replaces, so a name already present on the request ends up
        // sent twice.
        if (this.config != null && !this.config.hasNoHeaders()) {
            for (final HeaderEntry header : this.config.getHeaders()) {
                requestBuilder.addHeader(header.getName(),
                        header.getValue());
            }
        }

        try {
            if (signer != null) {
                requestBuilder.addHeader(
                        NativeBridge.getString(212),
                        this.signer.encode(this.bodyToString(body)));
            }
        } catch (DigestException e) {
            // A DigestException drops only this header; the request still proceeds.
            DebugLog.logErrorWithCause(NativeBridge.getString(213),
                    NativeBridge.getString(214), e);
        }
    }

    private BinaryEncoder createSigner() {
        if (this.config != null && this.config.getPublicKeySpec() != null) {
            try {
                // The algorithm name comes from NativeBridge; an unknown name throws
                // NoSuchAlgorithmException and a rejected spec throws InvalidKeySpecException,
                // both caught below.
                final PublicKey publicKey = KeyFactory
                        .getInstance(NativeBridge.getString(203))
                        .generatePublic(this.config.getPublicKeySpec());
                return BinaryEncoder.create(publicKey, true);
            } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
                DebugLog.logErrorWithCause(NativeBridge.getString(204),
                        NativeBridge.getString(205), e);
            }
        }
        // Reached with no config, no key spec, or a failed key build.
        return null;
    }
}
