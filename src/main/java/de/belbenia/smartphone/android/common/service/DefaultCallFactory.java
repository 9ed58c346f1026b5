/*
 * Builds a plain HttpServiceCall from the given client factory, URI, payload, tag and headers;
 * HttpServiceBase falls back to it when it is given no call factory.
 */
package de.belbenia.smartphone.android.common.service;

import java.net.URI;
import java.util.Map;

public class DefaultCallFactory<Q,U> implements HttpServiceCallFactory<Q,U> {

    @Override
    public HttpServiceCall<Q,U> newCall(HttpClientFactory clientFactory, URI uri, Q requestPayload, U tag, Map<String,String> headers) {
        return new HttpServiceCall<Q,U>(clientFactory,uri,requestPayload,tag, headers);
    }
}
