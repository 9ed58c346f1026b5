/*
 * Adds JSON handling to HttpServiceBase using the Gson instance the subclass provides. Request
 * payloads are serialized to JSON text and every call gets a fixed header. Responses are read from
 * the response stream into the class given to the constructor.
 */
package de.belbenia.smartphone.android.common.service;

import com.google.gson.Gson;

import crashreport.NativeBridge;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public abstract class JsonService<Q,S,U> extends HttpServiceBase<Q,S,U> {

    private Class<S> responseType;

    protected JsonService(HttpServiceCallFactory<Q, U> callFactory, final Class<S> responseType, HttpClientFactory clientFactory) {
        super(callFactory,clientFactory);
        this.responseType = responseType;
    }

    protected abstract Gson getGson();

    /**
     * Reads only the stream form of ResponseData, decoding it with a named charset. A null
     * ResponseData yields null, and an unsupported charset becomes an Error.
     */
    protected static <R> R parseJson(ServiceRequest.ResponseData responseData, Class<R> responseType, Gson gson) {
        if(responseData==null)
            return null;
        try {
            return gson.fromJson(new InputStreamReader(responseData.getStream(), NativeBridge.a(5646)), responseType);
        } catch (UnsupportedEncodingException e) {
            throw new Error(e);
        }
    }


    @Override
    protected String serializeBody(Q requestBody) {
        // A null payload yields null, so prepare leaves the request text unset and skips the
        // signature.
        return requestBody==null?null:getGson().toJson(requestBody);
    }

    @Override
    protected Map<String, String> buildHeaders() {
        // Returns a new mutable map each time, so subclasses can add entries to what
        // super.buildHeaders returns.
        final Map<String,String> map = new HashMap<String, String>();
        map.put(NativeBridge.a(5647), NativeBridge.a(5648));
        return map;
    }

    /**
     * Transforms the given responseData stream into the standard response type of the concrete service implementation
     * using GSON.
     * @param request the request object
     * @param responseData the given response streamed data
     * @return the deserialized object
     */
    @Override
    protected S readResponse(ServiceRequest<Q,U> request, ServiceRequest.ResponseData responseData) {
        return parseJson(responseData,responseType,getGson());
    }


}
