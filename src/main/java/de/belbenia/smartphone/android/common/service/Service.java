package de.belbenia.smartphone.android.common.service;

import java.net.URI;

/**
 * Requests are built first and then run either asynchronously or blocking, with the same listener
 * callbacks in both cases.
 */
public interface Service<Q, S, U> {



    /**
     * Builds a request from the given arguments.
     * @return  a new ServiceRequest instance with the given arguments
     */
    ServiceRequest<Q,U> buildRequest(String baseUrl, String path, Q requestPayload, U tag);

    /**
     * Like the first overload but without a base URL argument. Q is the request payload type and U
     * a tag carried by the request.
     */
    ServiceRequest<Q,U> buildRequest(String path, Q requestPayload, U tag);

    /**
     * Uses the service base URL alone as the request URI.
     */
    ServiceRequest<Q,U> buildRequest(Q requestPayload, U tag);

    /**
     * Takes the whole address as one URI, where the other overloads take it as strings.
     */
    ServiceRequest<Q,U> buildRequest(URI uri, Q requestPayload, U tag);

    /**
     * Executes an asynchronous call.
     * @param request the asynchronous request data object
     * @param listener the listener for success and fail notification
     */
    void executeAsync(ServiceRequest<Q, U> request, ResponseListener<Q, S, U> listener);

    /**
     * Executes a blocking synchronous call.
     * @param request the request data object
     * @param listener the listener for success and fail notification
     * @return the object representing the standard response type of the concrete service implementation
     * @throws RequestFailure if the request failed or was canceled
     */
    S execute(ServiceRequest<Q, U> request, final ResponseListener<Q, S, U> listener) throws RequestFailure;
}
