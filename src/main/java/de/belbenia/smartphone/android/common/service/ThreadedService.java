/*
 * Runs each request on a new thread: prepare, then openResponse, then the outcome is reported to
 * the listener. Failures and cancellation go through notifyFailure. execute builds on executeAsync
 * by wrapping the listener in a BlockingListener and waiting on a private lock until it signals.
 * Subclasses supply readResponse and can override prepare.
 */
package de.belbenia.smartphone.android.common.service;

import de.belbenia.smartphone.android.common.util.LogFacade;

import crashreport.NativeBridge;

/**
 * A service implementation that runs each request on its own background thread; blocking execution waits for its completion.
 */
public abstract class ThreadedService<Q,S,U> implements Service<Q,S,U> {


    @Override
    public S execute(ServiceRequest<Q, U> request, final ResponseListener<Q, S, U> listener) throws RequestFailure {
        final Object lock = new Object();
        final BlockingListener<Q, S, U> completingListener = new BlockingListener<Q, S, U>(listener,lock);

        // The lock is held while the worker starts, so the worker's notify cannot run until this
        // thread is in wait, which releases the lock. Interrupts are ignored and the loop keeps
        // waiting. getResult throws the recorded failure or a cancel failure.
        synchronized (lock) {
            executeAsync(request,completingListener);
            while(!completingListener.isDone()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
                if(completingListener.isDone()) {
                    return completingListener.getResult();
                }
            }
            // Reached when the request was already done before the first wait.
            return completingListener.getResult();
        }
    }

    @Override
    public void executeAsync(final ServiceRequest<Q, U> request, final ResponseListener<Q, S, U> listener) {
        // Exceptions thrown by readResponse or by the listener inside notifySuccess reach the same
        // handlers as those from openResponse.
        Runnable r = new Runnable() {
			
            @Override
            public void run() {
                try{
                    prepare(request);
                    ServiceRequest.ResponseData responseData = request.openResponse();
                    notifySuccess(responseData, request, listener);
                }
                catch(RequestFailure e) {
                    notifyFailure(request, e, listener);
                }
                catch(RuntimeException error) {
                    // RuntimeExceptions are logged before being wrapped in a RequestFailure;
                    // Errors are wrapped without logging.
                    LogFacade.logErrorWithCause(NativeBridge.a(5618), NativeBridge.a(5619), error);
                    notifyError(request, error, listener);
                }
                catch(Error error) {
                    notifyError(request, error, listener);
                }
			}
		}; 
        Thread t = new Thread(r);
        t.start();
    }

    /**
     * Empty hook that runs on the worker thread before openResponse; HttpServiceBase fills it.
     */
    protected void prepare(ServiceRequest<Q,U> request) {

    }


    protected void notifySuccess(final ServiceRequest.ResponseData responseData, ServiceRequest<Q,U> request, ResponseListener<Q, S, U> listener) {
        // Without a listener, the response is never deserialized.
        if(listener!=null) {
            S deserialized = readResponse(request, responseData);
            listener.receivedResponse(request, deserialized);
        }
    }

    protected abstract S readResponse(ServiceRequest<Q,U> request, final ServiceRequest.ResponseData responseData);

    protected final void notifyError(ServiceRequest<Q, U> request, Throwable e, ResponseListener<Q, S, U> listener) {
        if(listener!=null) {
            notifyFailure(request,new RequestFailure(e),listener);
        }
    }

    protected final void notifyFailure(ServiceRequest<Q, U> request, RequestFailure e, ResponseListener<Q, S, U> listener) {
        if(listener!=null) {
            // The cancel flag wins: a request whose flag is set when a failure is reported gets
            // requestCanceled, not requestFailed. The success path does not check the flag.
            if(request.isCanceled()) {
                listener.requestCanceled(request);
            } else {
                listener.requestFailed(request, e);
            }
        }
    }

}
