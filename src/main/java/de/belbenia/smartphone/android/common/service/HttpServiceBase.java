/*
 * Base for HTTP services that turn payloads into HttpServiceCall objects and prepare them before
 * threaded execution. Every buildRequest overload funnels through the newCall overloads down to
 * the URI form. That form picks the client factory and asks the call factory for a call carrying
 * the headers from buildHeaders. Subclasses supply the base URL, headers, body serialization and
 * signing. prepare serializes the payload into the request text and signs non-empty bodies.
 */
package de.belbenia.smartphone.android.common.service;

import crashreport.NativeBridge;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public abstract class HttpServiceBase<Q,S,U> extends ThreadedService<Q,S,U> implements HttpService<Q,S,U> {

    private HttpClientFactory defaultConfig;
    private HttpServiceCallFactory<Q,U> factory;

    /**
     * A null call factory falls back to DefaultCallFactory.
     */
    protected HttpServiceBase(HttpServiceCallFactory<Q,U> factory, HttpClientFactory defaultConfig) {
        if(factory==null) {
            this.factory = new DefaultCallFactory<Q,U>();
        } else {
            this.factory = factory;
        }
        this.defaultConfig=defaultConfig;
    }

    /**
     * Each buildRequest passes a null client factory, which the URI overload replaces with the
     * default given to the constructor.
     */
    @Override
    public ServiceRequest<Q,U> buildRequest(final String baseUrl, final String path, final Q requestPayload, final U tag) {
        return newCall(null,baseUrl,path,requestPayload,tag);
    }

    @Override
    public ServiceRequest<Q,U> buildRequest(final String path, final Q requestPayload, final U tag) {
        return newCall((HttpClientFactory)null,path,requestPayload,tag);
    }

    @Override
    public ServiceRequest<Q,U> buildRequest(final Q requestPayload, final U tag) {
        return newCall((HttpClientFactory)null,requestPayload,tag);
    }

    @Override
    public ServiceRequest<Q,U> buildRequest(URI uri, Q requestPayload, U tag) {
        return newCall((HttpClientFactory)null,uri,requestPayload,tag);
    }

    @Override
    public HttpServiceCall<Q,U> newCall(final HttpClientFactory clientFactory, final String baseUrl, final String path, final Q requestPayload, final U tag) {
        // A null path is replaced by a fixed string before the two parts are joined; the base URL
        // passed here takes the place of getBaseUrl.
        return newCall(clientFactory,URI.create(baseUrl+(path==null?NativeBridge.a(5642):path)),requestPayload,tag);
    }

    @Override
    public HttpServiceCall<Q, U> newCall(HttpClientFactory clientFactory, String path, Q requestPayload, U tag) {
        // With both a base URL and a path, the base URL is first rewritten by a regular expression
        // replacement and the path is then appended. With only a base URL, that URL is the whole
        // URI. With no base URL, the path must itself be a full URI. A malformed result becomes an
        // Error.
        try {
            String baseUrl = getBaseUrl();
            if (baseUrl != null) {
                if (path != null) {
                    baseUrl = baseUrl.replaceAll(NativeBridge.a(5639), NativeBridge.a(5640)) + path;
                }
                path = baseUrl;
            }
            return newCall(clientFactory, new URI(path), requestPayload, tag);
        } catch(URISyntaxException e) {
            throw new Error(NativeBridge.a(5641),e);
        }
    }

    public HttpServiceCall<Q, U> newCall(HttpClientFactory clientFactory, Q requestPayload, U tag) {
        try {
            return newCall(clientFactory,new URI(getBaseUrl()), requestPayload,tag);
        } catch(URISyntaxException e) {
            throw new Error(NativeBridge.a(5638));
        }
    }

    @Override
    public HttpServiceCall<Q,U> newCall(HttpClientFactory clientFactory, URI uri, Q requestPayload, U tag) {
        // buildHeaders runs for every call, so each call gets its own header map.
        return factory.newCall(clientFactory==null?defaultConfig:clientFactory, uri, requestPayload, tag,buildHeaders());
    }

    protected abstract String getBaseUrl();

    protected abstract Map<String, String> buildHeaders();
    protected abstract String serializeBody(Q requestBody);
    protected abstract void applySignature(ServiceRequest<Q,U> request);


    @Override
    protected void prepare(ServiceRequest<Q,U> request) {
        super.prepare(request);
        final String body = serializeBody(request.getPayload());
        if(body!=null) {
            request.setText(body);
            // This is an identity comparison against the marker, so only that exact instance skips
            // signing. A null body leaves the text unset and is never signed.
            if(body!=ServiceRequest.EMPTY_MARKER) {
                applySignature(request);
            }
        }
    }

}
