/*
 * Wraps a response listener so a caller can block until a request finishes. Each callback stores
 * the outcome, forwards it to the optional delegate and then notifies every thread waiting on the
 * shared lock. ThreadedService.execute holds that lock while it waits, and afterwards reads the
 * outcome through getResult.
 */
package de.belbenia.smartphone.android.common.service;

import de.belbenia.smartphone.android.common.service.data.response.ServiceResponse;

/**
 * Delegates responses to another response listener but allows to block until a result is completed.
 * Notifies a synchronization lock.
 */
public class BlockingListener<Q,S,U> implements ResponseListener<Q,S,U> {

    private S result;
    private RequestFailure failure;
    private boolean done = false;
    private boolean canceled = false;
    private ResponseListener<Q,S,U> delegate;
    private Object lock;

    public BlockingListener(ResponseListener<Q,S,U> listener, Object lock) {
        this.delegate = listener;
        this.lock=lock;
    }

    /**
     * done is set before the lock is taken. Notifying while holding the lock means the waiter
     * either already sees done as true or is parked in wait and gets woken.
     */
    private void signal() {
        done = true;
        synchronized(lock) {
            lock.notifyAll();
        }
    }

    /**
     * Failure is checked before cancellation, so a request reported as failed throws that failure.
     * A cancel with no failure throws a new RequestFailure. Otherwise the stored result is
     * returned, and it may be null.
     */
    public S getResult() throws RequestFailure {
        RequestFailure f = failure;
        if(f!=null)
            throw f;
        if(canceled)
            throw new RequestFailure(-2000);
        return result;
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Without a delegate, success comes from ServiceResponse.isSuccessful, or for other types from
     * the result being non-null; for example, a null result reports false. The result is stored
     * before signal so the woken caller can read it.
     */
    @Override
    public boolean receivedResponse(ServiceRequest<Q, U> request, S result) {
        boolean isSuccess;
        if(delegate!=null) {
            isSuccess = delegate.receivedResponse(request, result);
        } else {
            if(result instanceof ServiceResponse) {
                isSuccess = ((ServiceResponse) result).isSuccessful();
            } else {
                isSuccess = result!=null;
            }
        }
        this.result = result;
        signal();
        return isSuccess;
    }

    @Override
    public void requestCanceled(ServiceRequest<Q, U> request) {
        canceled = true;
        // finally makes sure the waiter still wakes when the delegate throws.
        try {
            if (delegate != null)
                delegate.requestCanceled(request);
        } finally {
            signal();
        }
    }

    @Override
    public void requestFailed(ServiceRequest<Q, U> request, RequestFailure e) {
        failure=e;
        try {
            if (delegate != null)
                delegate.requestFailed(request, e);
        } finally {
            signal();
        }
    }



}
