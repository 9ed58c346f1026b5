package de.belbenia.smartphone.android.common.service;

import java.net.URI;
import java.util.Map;

/**
 * Lets a service swap in its own call implementation; the headers come from the service and are
 * built per call.
 */
public interface HttpServiceCallFactory<Q,U> {

    /**
     * Factory method creating a new service call.
     * @param clientFactory the http client factory to use
     * @param uri the uri for this request
     * @param requestPayload the request payload (can be null)
     * @param tag an arbitrary object to identify requests
     * @param headers set of headers
     * @return a new service call instance
     */
    HttpServiceCall<Q,U> newCall(final HttpClientFactory clientFactory, final URI uri, final Q requestPayload, U tag, final Map<String,String> headers);

}
