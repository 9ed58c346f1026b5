/*
 * Holds a request's URI, payload and tag, an optional serialized body text and a cancel flag;
 * subclasses open the response. getBodyString prefers the serialized text and falls back to the
 * payload's toString. ResponseData carries a response as a stream, as bytes or as text.
 */
package de.belbenia.smartphone.android.common.service;

import java.io.InputStream;
import java.net.URI;

/**
 * Normalizes access to a call to be executed by some service.
 */
public abstract class ServiceRequest<Q,U> {

    /**
     * Created with new String(), so it is a distinct instance that identity checks can tell apart
     * from any other empty string, including the literal "".
     */
    public static final String EMPTY_MARKER = new String();

    private URI uri;
    private Q payload;
    private boolean canceled;
    private U tag;

    private String text;

    public ServiceRequest(URI url, Q payload, U tag) {
        this.uri=url;
        this.payload=payload;
        this.tag=tag;
    }

    public void setText(final String jsonSerialized) {
        this.text = jsonSerialized;
    }


    public Q getPayload() {
        return payload;
    }

    public String getBodyString() {
        if(text!=null) {
            // For example, text set to the marker returns null, and with text null a payload of 42
            // returns "42".
            return text==EMPTY_MARKER?null:text;
        } else {
            final Q data = getPayload();
            return data==null?null:data.toString();
        }
    }

    public URI getUri() {
        return uri;
    }

    public U getTag() {
        return tag;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Only sets the flag. ThreadedService reads it when reporting a failure and turns that report
     * into requestCanceled.
     */
    public void cancel() {
        this.canceled = true;
    }

    public abstract ResponseData openResponse() throws RequestFailure;


    /**
     * Each constructor fills one form and leaves the other two null.
     */
    public static class ResponseData {

        private String text;
        private byte[] bytes;
        private InputStream stream;

        public ResponseData(InputStream stream) {
            this.stream = stream;
        }

        public ResponseData(byte[] data) {
            this.bytes = data;
        }

        public ResponseData(String data) {
            this.text = data;
        }

        public byte[] getBytes() {
            return bytes;
        }

        public InputStream getStream() {
            return stream;
        }

        public String getText() {
            return text;
        }

    }

}
