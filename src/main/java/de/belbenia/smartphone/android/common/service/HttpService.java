/*
 * Adds to Service three ways of creating an HTTP call: from a full URI, from a base URL plus path,
 * or from a path resolved against the service's own base URL.
 */
package de.belbenia.smartphone.android.common.service;

import java.net.URI;

public interface HttpService<Q,S,U> extends Service<Q,S,U> {

    HttpServiceCall<Q,U> newCall(final HttpClientFactory clientFactory, final URI uri, final Q requestPayload, U tag);

    HttpServiceCall<Q,U> newCall(final HttpClientFactory clientFactory, final String baseUrl, final String path, final Q requestPayload, U tag);

    HttpServiceCall<Q,U> newCall(final HttpClientFactory clientFactory, final String path, final Q requestPayload, U tag);

}
