/*
 * Adapts the service layer's ResponseListener callbacks for cancellation, failure and received
 * responses into overridable hooks. When asked to, it runs those hooks on the UI thread while the
 * calling thread blocks until they finish. For each outcome a create*Finisher method may supply a
 * RequestFinisher, and that choice decides when requestFinished is reported. With no finisher, the
 * two-argument handle hook runs and completion is reported at once. A non-deferred finisher gets
 * the three-argument hook and immediate completion. A deferred finisher delays completion until
 * its finish() is called.
 */
package app.request.error;

import android.app.Activity;

import de.belbenia.smartphone.android.common.frontend.activity.ControlledActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ControlledInstanceActivity;
import de.belbenia.smartphone.android.common.service.RequestFailure;
import de.belbenia.smartphone.android.common.service.ResponseListener;
import de.belbenia.smartphone.android.common.service.ServiceRequest;
import de.belbenia.smartphone.android.common.service.data.response.ServiceResponse;
import de.belbenia.smartphone.android.common.util.LogFacade;

import crashreport.NativeBridge;

import java.util.concurrent.Callable;

public abstract class BaseRequestHandler<Q, S extends ServiceResponse, U> implements ResponseListener<Q, S, U> {
  /**
   * Which of activity and controller is set depends on the constructor used; the getters below
   * derive the other one from it.
   */
  private ControlledActivity<?, ?>   activity;
  private ControlledInstanceActivity<?, ?> controller;
  /**
   * When true, each listener callback is posted to the UI thread of getActivity(), and the calling
   * thread blocks until it has run.
   */
  private boolean        runCallbacksOnUIThread;

  protected BaseRequestHandler(ControlledActivity<?, ?> activity, boolean runCallbacksOnUIThread) {
    this.activity = activity;
    this.runCallbacksOnUIThread = runCallbacksOnUIThread;
  }

  protected BaseRequestHandler(ControlledInstanceActivity<?, ?> controller, boolean runCallbacksOnUIThread) {
    this.controller = controller;
    this.runCallbacksOnUIThread = runCallbacksOnUIThread;
  }

  /**
   * @return whether the response was successful
   */
  private boolean handleResponse(ServiceRequest<Q, U> request, S response) {
    // A null response counts as unsuccessful, so onUnsuccessfulResponse and its hooks can receive
    // null.
    if (isSuccessful(response)) {
      onSuccessfulResponse(request, response);
      return true;
    } else {
      onUnsuccessfulResponse(request, response);
      return false;
    }
  }

  protected BaseRequestHandler<Q, S, U>.RequestFinisher createCanceledRequestFinisher(ServiceRequest<Q, U> request) {
    return createRequestFinisher(request);
  }

  protected BaseRequestHandler<Q, S, U>.RequestFinisher createRequestFailureFinisher(ServiceRequest<Q, U> request, RequestFailure failure) {
    return createRequestFinisher(request);
  }

  /**
   * The default null selects the simple path in the on* methods. Each of the four create*Finisher
   * methods falls back to this one, so overriding it alone gives every outcome a finisher.
   */
  protected RequestFinisher createRequestFinisher(ServiceRequest<Q, U> request) {
    return null;
  }

  protected BaseRequestHandler<Q, S, U>.RequestFinisher createSuccessfulResponseFinisher(ServiceRequest<Q, U> request, S response) {
    return createRequestFinisher(request);
  }

  protected BaseRequestHandler<Q, S, U>.RequestFinisher createUnsuccessfulResponseFinisher(ServiceRequest<Q, U> request, S response) {
    return createRequestFinisher(request);
  }

  protected Activity getActivity() {
    // Casts the stored ControlledActivity, so when the handler was built from an activity, that
    // object must also be an Activity subclass.
    return controller == null ? (Activity) activity : controller.getActivity();
  }

  protected ControlledActivity<?, ?> getBaseActivity() {
    if (controller == null) {
      return activity;
    }
    Activity controllerActivity = controller.getActivity();
    if (controllerActivity instanceof ControlledActivity<?, ?>) {
      return (ControlledActivity<?, ?>) controllerActivity;
    }
    // Null when the controller's activity is not a ControlledActivity.
    return null;
  }

  protected ControlledInstanceActivity<?, ?> getController() {
    return controller == null ? activity.getController() : controller;
  }

  protected void handleCanceledRequest(ServiceRequest<Q, U> request) {
    // intentionally left blank
  }

  /**
   * Three-argument hooks run only when a finisher exists. The default finishes at once, so a
   * deferred finisher completes immediately unless a subclass keeps it and calls finish() later,
   * for example from a dialog click.
   */
  protected void handleCanceledRequest(ServiceRequest<Q, U> request, RequestFinisher finisher) {
    finisher.finish();
  }

  protected void handleRequestFailure(ServiceRequest<Q, U> request, RequestFailure failure) {
    // intentionally left blank
  }

  protected void handleRequestFailure(ServiceRequest<Q, U> request, RequestFailure failure,
                                      RequestFinisher finisher) {
    finisher.finish();
  }

  protected void handleSuccessfulResponse(ServiceRequest<Q, U> request, S response) {
    // intentionally left blank
  }

  protected void handleSuccessfulResponse(ServiceRequest<Q, U> request, S response, RequestFinisher finisher) {
    finisher.finish();
  }

  protected void handleUnsuccessfulResponse(ServiceRequest<Q, U> request, S response) {
    // intentionally left blank
  }

  protected void handleUnsuccessfulResponse(ServiceRequest<Q, U> request, S response,
                                            RequestFinisher finisher) {
    finisher.finish();
  }

  /**
   * @return true if the response is not null and marked as successful
   */
  protected boolean isSuccessful(S response) {
    return (response != null && response.isSuccessful());
  }

  protected void onCanceledRequest(final ServiceRequest<Q, U> request) {
    LogFacade.logInfo(NativeBridge.a(5226), NativeBridge.a(5227));
    // Shared scheme of the four on* methods: no finisher means the two-argument hook, then
    // requestFinished. A non-deferred finisher runs the three-argument hook, then requestFinished
    // here, because its own finish() skips requestFinished. A deferred finisher is primed with the
    // request and outcome, and requestFinished waits for finish().
    final RequestFinisher finisher = createCanceledRequestFinisher(request);
    if (finisher == null) {
      handleCanceledRequest(request);
      requestFinished(request, false);
    } else {
      // The request and result flag are stored before the hook runs because the hook may call
      // finish() synchronously.
      if (finisher.deferred) {
        finisher.request = request;
        finisher.successful = false;
        handleCanceledRequest(request, finisher);
      } else {
        handleCanceledRequest(request, finisher);
        requestFinished(request, false);
      }
    }
  }

  protected void onRequestFailure(final ServiceRequest<Q, U> request, final RequestFailure failure) {
    // The message embeds the runtime class name, so the log shows which concrete handler saw the
    // failure.
    String errorMessage = NativeBridge.a(5228) + getClass().getName() + NativeBridge.a(5229);
    LogFacade.logDebugWithCause(NativeBridge.a(5230), errorMessage, failure);
    final RequestFinisher finisher = createRequestFailureFinisher(request, failure);
    if (finisher == null) {
      handleRequestFailure(request, failure);
      requestFinished(request, false);
    } else {
      if (finisher.deferred) {
        finisher.request = request;
        finisher.successful = false;
        handleRequestFailure(request, failure, finisher);
      } else {
        handleRequestFailure(request, failure, finisher);
        requestFinished(request, false);
      }
    }
  }

  protected void onSuccessfulResponse(ServiceRequest<Q, U> request, final S response) {
    final RequestFinisher finisher = createSuccessfulResponseFinisher(request, response);
    if (finisher == null) {
      handleSuccessfulResponse(request, response);
      // Only the success paths pass true; cancellation, failure and unsuccessful responses always
      // pass false.
      requestFinished(request, true);
    } else {
      if (finisher.deferred) {
        finisher.request = request;
        finisher.successful = true;
        handleSuccessfulResponse(request, response, finisher);
      } else {
        handleSuccessfulResponse(request, response, finisher);
        requestFinished(request, true);
      }
    }
  }

  protected void onUnsuccessfulResponse(final ServiceRequest<Q, U> request, final S response) {
    final RequestFinisher finisher = createUnsuccessfulResponseFinisher(request, response);
    if (finisher == null) {
      handleUnsuccessfulResponse(request, response);
      requestFinished(request, false);
    } else {
      if (finisher.deferred) {
        finisher.request = request;
        finisher.successful = false;
        handleUnsuccessfulResponse(request, response, finisher);
      } else {
        handleUnsuccessfulResponse(request, response, finisher);
        requestFinished(request, false);
      }
    }
  }

  protected void requestFinished(ServiceRequest<Q, U> request, boolean successful) {
    // intentionally left blank
  }

  @Override
  public final void requestCanceled(final ServiceRequest<Q, U> request) {
    if (runCallbacksOnUIThread) {
      UiThreadTask<?> task = new UiThreadTask<Object>(new Runnable() {
        @Override
        public void run() {
          onCanceledRequest(request);
        }
      });
      // Activity.runOnUiThread runs the task inline when already on the UI thread, so awaitResult
      // returns without waiting; from any other thread it blocks until the queued task has run.
      getActivity().runOnUiThread(task);
      // Exceptions and errors thrown by the hook are rethrown here on the calling thread.
      task.awaitResult();
    } else {
      onCanceledRequest(request);
    }
  }

  @Override
  public final void requestFailed(final ServiceRequest<Q, U> request, final RequestFailure failure) {
    if (runCallbacksOnUIThread) {
      UiThreadTask<?> task = new UiThreadTask<Object>(new Runnable() {
        @Override
        public void run() {
          onRequestFailure(request, failure);
        }
      });
      getActivity().runOnUiThread(task);
      task.awaitResult();
    } else {
      onRequestFailure(request, failure);
    }
  }

  @Override
  public final boolean receivedResponse(final ServiceRequest<Q, U> request, final S response) {
    if (runCallbacksOnUIThread) {
      final UiThreadTask<Boolean> task = new UiThreadTask<Boolean>(new Callable<Boolean>() {
        @Override
        public Boolean call() {
          return handleResponse(request, response);
        }
      });
      getActivity().runOnUiThread(task);
      // The task's value is handleResponse's outcome, true only when isSuccessful accepted the
      // response.
      return Boolean.TRUE.equals(task.awaitResult());
    } else {
      return handleResponse(request, response);
    }
  }

  /**
   * Inner class, so finish() reaches the enclosing handler's requestFinished; beforeFinish and
   * afterFinish let subclasses wrap the moment of completion.
   */
  public class RequestFinisher {
    private ServiceRequest<Q, U> request;
    private boolean      successful;
    private boolean deferred;

    public RequestFinisher(boolean deferred) {
      this.deferred = deferred;
    }

    /**
     * Only a deferred finisher reports requestFinished, once per call, so calling it twice reports
     * twice. A non-deferred one only runs the before and after hooks, since its on* method reports
     * completion itself.
     */
    public final void finish() {
      beforeFinish();
      if (deferred) {
        requestFinished(request, successful);
      }
      afterFinish();
    }

    protected void afterFinish() {
      // intentionally left blank
    }

    protected void beforeFinish() {
      // intentionally left blank
    }
  }

  /**
   * Runs a task on the UI thread and lets the calling thread wait for its result.
   */
  class UiThreadTask<T> implements Runnable {
    /**
     * Exactly one of callable and runnable is set by the constructors; the Runnable form leaves
     * result null.
     */
    private Callable<T>   callable;
    private Runnable      runnable;
    private T             result;
    /**
     * Failures are captured instead of escaping on the UI thread, and awaitResult rethrows them to
     * the waiting caller.
     */
    private RuntimeException runtimeFailure;
    private Error error;
    private boolean       done;

    UiThreadTask(Runnable runnable) {
      this.runnable = runnable;
    }

    UiThreadTask(Callable<T> callable) {
      this.callable = callable;
    }

    T awaitResult() {
      // The fast path skips locking when run has already completed, as when runOnUiThread executed
      // the task inline.
      if (!done) {
        synchronized (this) {
          // The loop guards against spurious wakeups, and interrupts are swallowed, so the caller
          // keeps waiting until run has finished.
          while (!done) {
            try {
              wait();
            }
            catch (InterruptedException e) {
              // ignore
            }
          }
        }
      }
      if (runtimeFailure != null) {
        throw runtimeFailure;
      }
		else if (error != null){
			throw error;
		}
      return result;
    }

    @Override
    public void run() {
      try {
        if (runnable == null) {
          result = callable.call();
        }
        else {
          runnable.run();
        }
      }
      catch (RuntimeException e) {
        runtimeFailure = e;
      }
      catch (Exception e) {
        // Checked exceptions from Callable.call are wrapped so awaitResult can throw them
        // unchecked.
        runtimeFailure = new RuntimeException(e);
      }
	  catch (Error e) {
		  error = e;
	  }
      // done is set before notifyAll under the monitor. A waiter holds the monitor between
      // checking done and calling wait(), so the notification cannot slip in between and be lost.
      done = true;
      synchronized (this) {
        notifyAll();
      }
    }
  }
}
