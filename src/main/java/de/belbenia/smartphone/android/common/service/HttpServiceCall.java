/*
 * Builds and runs one blocking OkHttp request for each openResponse call. The stored headers are
 * applied first. A non-null body string is posted as UTF-8 JSON; otherwise the builder's default
 * method is used. A non-2xx status or an I/O error is turned into a RequestFailure.
 */
package de.belbenia.smartphone.android.common.service;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP call of an HttpService on OkHttp: the body text is posted, without one the call is a
 * GET; a status outside 2xx fails with that status as error code.
 */
public class HttpServiceCall<Q, U> extends ServiceRequest<Q, U> {

    private final HttpClientFactory clientFactory;
    private final Map<String, String> headers;

    public HttpServiceCall(HttpClientFactory clientFactory, URI uri, Q payload, U tag, Map<String, String> headers) {
        super(uri, payload, tag);
        this.clientFactory = clientFactory;
        // The map passed in is kept as it is, so addHeader writes into the caller's map; a new map
        // is created only when null is passed.
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public ResponseData openResponse() throws RequestFailure {
        final Request.Builder builder = clientFactory.requestBuilder(getUri());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        final String body = getBodyString();
        if (body != null) {
            builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
        }
        try {
            // execute blocks the calling thread until the response arrives, so this must not run
            // on a thread that has to stay responsive.
            final Response response = clientFactory.getClient().newCall(builder.build()).execute();
            if (!response.isSuccessful()) {
                // The response is closed here because no stream is handed on. On success it stays
                // open until the caller closes the stream inside ResponseData.
                response.close();
                throw new RequestFailure(response.code());
            }
            return new ResponseData(response.body().byteStream());
        } catch (IOException e) {
            // This failure keeps the I/O exception as its cause and carries error code 0.
            throw new RequestFailure(e);
        }
    }
}
