/*
 * A JSON service that adds a second fixed header to every call. It signs each non-empty body by
 * putting a digest of the body text into a request header. All instances share one Gson.
 */
package de.belbenia.smartphone.android.common.service;

import com.google.gson.Gson;

import de.belbenia.smartphone.android.common.service.security.BinaryEncoder;
import de.belbenia.smartphone.android.common.service.security.DigestException;
import de.belbenia.smartphone.android.common.util.LogFacade;

import crashreport.NativeBridge;

import java.util.Map;

public class SignedJsonService<Q,S,U> extends JsonService<Q,S,U> {


    /**
     * Throws unless overridden, so as it stands only the overloads given a full URI or an explicit
     * base URL work on this class.
     */
    protected String getBaseUrl() {
        throw new AbstractMethodError();
    }

    private static Gson gson = new Gson();

    public SignedJsonService(HttpServiceCallFactory<Q,U> callFactory, Class<S> responseType, HttpClientFactory clientFactory) {
        super(callFactory,responseType,clientFactory);
    }


    @Override
    protected Gson getGson() {
        return gson;
    }

    @Override
    protected Map<String, String> buildHeaders() {
        final Map<String,String> map = super.buildHeaders();
        map.put(NativeBridge.a(5656), NativeBridge.a(5657));
        return map;
    }

    /**
     * Calculates the digest of the request body and adds it as a header to the request.
     *
     */
    @Override
    protected void applySignature(ServiceRequest<Q,U> request) {
        // The digest is computed over the same text that prepare stored. The cast requires the
        // request to be an HttpServiceCall. A digest failure is only logged, and the call goes out
        // without the header.
        String serialized = request.getBodyString();
        try {
            String digest = BinaryEncoder.getInstance().createDigest(serialized);
            ((HttpServiceCall<Q,U>)request).addHeader(NativeBridge.a(5658), digest);
        } catch(DigestException e) {
            LogFacade.logDebugWithCause(NativeBridge.a(5659), NativeBridge.a(5660),e);
        }
    }

}
