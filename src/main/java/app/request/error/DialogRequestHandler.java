/*
 * Specializes the request handler for BaseResponse types so that failures and unsuccessful
 * responses surface as alerts on the controller. Successful responses have their enums resolved
 * before the success hooks run. A status of 300 with a session-timeout presenter gets the
 * presenter's dialog instead of the generic error dialog. The on* methods are final here, so
 * subclasses customize only through the handle hooks and finisher factories. In the dialog paths,
 * requestFinished is delayed until the user clicks.
 */
package app.request.error;

import android.app.Activity;
import android.content.DialogInterface;

import de.belbenia.smartphone.android.securego.vr.R;
import de.belbenia.smartphone.android.common.frontend.activity.ControlledActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ControlledInstanceActivity;
import de.belbenia.smartphone.android.common.service.RequestFailure;
import de.belbenia.smartphone.android.common.service.ServiceRequest;
import de.belbenia.smartphone.android.common.service.data.response.BaseResponse;
import de.belbenia.smartphone.android.common.service.data.response.BaseResponseMeldung;
import de.belbenia.smartphone.android.common.util.LogFacade;

import crashreport.NativeBridge;

public abstract class DialogRequestHandler<Q, S extends BaseResponse, U> extends BaseRequestHandler<Q, S, U> {
  private final boolean        handleUnsuccessful;
  /**
   * Optional; when null, status 300 gets no special treatment.
   */
  private final ErrorPresenter sessionTimeoutHandler;

  public DialogRequestHandler(ControlledActivity<?, ?> activity, boolean runCallbackOnUi, boolean handleUnsuccessful, ErrorPresenter sessionTimeoutHandler) {
    super(activity, runCallbackOnUi);
    this.handleUnsuccessful = handleUnsuccessful;
    this.sessionTimeoutHandler = sessionTimeoutHandler;
  }

  /**
   * @param errorResponse    the error response or null
   */
  protected final void defaultUnsuccessfulResponseHandling(ServiceRequest<Q, U> request, S errorResponse, String buttonText, DialogInterface.OnClickListener listener) {
    // A null response is shown as status 200 with no messages.
    int statusCode = errorResponse == null ? 200 : errorResponse.getStatusCode();
    BaseResponseMeldung[] messages = errorResponse == null ? null : errorResponse.getMessages();
    String errorMessage = NativeBridge.a(5224) + request.getUri();
    // A fresh Exception is created only to log the stack trace of this call site.
    Exception e = new Exception();
    LogFacade.logErrorWithCause(NativeBridge.a(5225), errorMessage, e);

    // Without a button text the short showAlert form is used; otherwise the custom text is passed
    // along with two null arguments.
    if (buttonText == null) {
      getController().showAlert(getMessageTitle(statusCode, messages), getMessageText(statusCode, messages), listener);
    }
    else {
      getController().showAlert(getMessageTitle(statusCode, messages), getMessageText(statusCode, messages), buttonText, null, null, listener);
    }
  }

  protected String getMessageText(int statusCode, BaseResponseMeldung[] messages) {
    return ErrorMessages.getErrorMessage(getActivity(), statusCode, messages);
  }

  protected String getMessageTitle(int statusCode, BaseResponseMeldung[] messages) {
    return ErrorMessages.getDialogTitle(getActivity(), statusCode);
  }

  protected ErrorPresenter getSessionTimeoutHandler() {
    return sessionTimeoutHandler;
  }

  @Override
  protected void handleRequestFailure(ServiceRequest<Q, U> request, RequestFailure failure) {
    // Passing a null finisher means the failure alert gets no click listener.
    handleRequestFailure(request, failure, null);
  }

  /**
   * Overridden only to make the base behaviour final here.
   */
  @Override
  protected final void onCanceledRequest(ServiceRequest<Q, U> request) {
    super.onCanceledRequest(request);
  }

  @Override
  protected final void onRequestFailure(ServiceRequest<Q, U> request, RequestFailure failure) {
    super.onRequestFailure(request, failure);
  }

  @Override
  protected void handleRequestFailure(ServiceRequest<Q, U> request, RequestFailure failure, final RequestFinisher finisher) {
    // The failure's own message takes precedence; without one, the generic text for status 200 is
    // shown.
    String message = failure.getErrorMessage(getActivity());
	// finish() is not called right away here; with a finisher, the click calls it, and for a
	// deferred finisher that click is when requestFinished runs.
	getController().showAlert(getMessageTitle(200, null), message == null ? getMessageText(200, null) : message,
			finisher != null ? new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          finisher.finish();
        }
      } : null);
  }

  @Override
  protected final void onSuccessfulResponse(ServiceRequest<Q, U> request, S response) {
    if (response != null) {
      // Enums are resolved against the controller before any success hook sees the response; a
      // null response skips this.
      response.resolveEnums(getController());
    }
    super.onSuccessfulResponse(request, response);
  }

  @Override
  protected final void onUnsuccessfulResponse(final ServiceRequest<Q, U> request, final S response) {
    // A null response never enters this branch, so it always takes the generic path below.
    if (sessionTimeoutHandler != null && response != null && response.getStatusCode() == 300) {
      Activity activity = getActivity();
      final ControlledInstanceActivity<?, ?> controller = getController();
      RequestRunner.updateDisplay(activity, true);
      boolean handled = controller.showAlert(sessionTimeoutHandler
          .getTitle(activity), sessionTimeoutHandler.getMessage(activity), sessionTimeoutHandler
          .getCancelText(activity), sessionTimeoutHandler.getHint(activity), sessionTimeoutHandler.getRetryText(activity), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          boolean handled;
          // Positive and neutral clicks notify the presenter and then always run the base
          // unsuccessful hooks. Any other button lets canHandle decide, and false leaves the
          // request without a requestFinished call.
          if (which == DialogInterface.BUTTON_POSITIVE) {
            sessionTimeoutHandler.onShow(controller);
            handled = true;
          }
          else if (which == DialogInterface.BUTTON_NEUTRAL) {
            sessionTimeoutHandler.onHide(controller);
            handled = true;
          }
          else {
            handled = sessionTimeoutHandler.canHandle(controller);
          }
          if (handled) {
            DialogRequestHandler.super.onUnsuccessfulResponse(request, response);
          }
        }
      });
      // If no dialog could be shown, canHandle runs directly and the unsuccessful hooks run
      // when it returns true.
      if (!handled) {
        if (sessionTimeoutHandler.canHandle(controller)) {
          super.onUnsuccessfulResponse(request, response);
        }
      }
      return;
    }
    else {
      // Here the base hooks, and with them requestFinished, run only after the alert's button is
      // clicked.
      if (handleUnsuccessful) {
        defaultUnsuccessfulResponseHandling(request, response, getActivity().getString(R.string.button_confirm),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                DialogRequestHandler.super.onUnsuccessfulResponse(request, response);
              }
            });
        return;
      }
    }
    // Reached only when there is no session-timeout case and handleUnsuccessful is false.
    super.onUnsuccessfulResponse(request, response);
  }

  public DialogRequestHandler(ControlledInstanceActivity<?, ?> controller, boolean runCallbackOnUi, boolean handleUnsuccessful, ErrorPresenter sessionTimeoutHandler) {
    super(controller, runCallbackOnUi);
    this.handleUnsuccessful = handleUnsuccessful;
    this.sessionTimeoutHandler = sessionTimeoutHandler;
  }
}
