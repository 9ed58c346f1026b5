/*
 * Callbacks for the three outcomes of a request. ThreadedService invokes them from the worker
 * thread, and BlockingListener wraps them for blocking calls.
 */
package de.belbenia.smartphone.android.common.service;

public interface ResponseListener<Q,S,U> {

    boolean receivedResponse(ServiceRequest<Q,U> request, S result);

    void requestFailed(ServiceRequest<Q,U> request, RequestFailure e);

    void requestCanceled(ServiceRequest<Q,U> request);

}
