/*
 * Handles request outcomes whose response wraps a raw service result, turning failures and
 * unsuccessful status codes into alerts on the controller. Request failures show an info alert
 * with the exception's message. For unsuccessful responses it logs the raw result, resolves a user
 * message and takes one of four paths. The presenter path forwards to base handling from a dialog
 * click. The 308 path navigates back to logon instead, the default-alert path forwards on click,
 * and otherwise base handling runs at once.
 */
package de.belbenia.smartphone.android.securego.service.promon;

import android.app.Activity;
import android.content.DialogInterface;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.ControlledActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ControlledInstanceActivity;
import de.belbenia.smartphone.android.common.service.RequestFailure;
import de.belbenia.smartphone.android.common.service.ServiceRequest;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.context.ErrorMessageResolver;
import de.belbenia.smartphone.android.securego.frontend.user.LogonActivity;
import de.belbenia.smartphone.android.securego.vr.R;

import app.request.error.BaseRequestHandler;
import app.request.error.ErrorPresenter;
import app.request.error.RequestRunner;

import crashreport.NativeBridge;

/**
 * Bearbeitet die Anfrage und protokolliert die typischen Fehlerfälle.
 * 
 * @param <P>
 *            der Typ der Daten, die zurückgereicht werden sollen.
 * @param <Q>
 *            der Typ der Daten, die an den Service gehen.
 */
public abstract class RequestDialogHandler<Q, P> extends BaseRequestHandler<Q, PromonResponse<P>, Void>
{

	/**
	 * When true, codes not taken by the two earlier branches are shown through showResponseAlert
	 * before base handling.
	 */
	private final boolean showDefaultAlert;

	/**
	 * Optional; when null, codes 308 and 550 to 560 fall through to the later branches.
	 */
	private final ErrorPresenter alertHandler;

	public RequestDialogHandler (ControlledActivity<?, ?> activity,
		boolean showDialog, boolean showDefaultAlert, ErrorPresenter alertPresenter)
	{
		super (activity, showDialog);
		this.showDefaultAlert = showDefaultAlert;
		this.alertHandler = alertPresenter;
	}

	public RequestDialogHandler (ControlledInstanceActivity<?, ?> activity,
		boolean showDialog, boolean showDefaultAlert, ErrorPresenter alertPresenter)
	{
		super (activity, showDialog);
		this.showDefaultAlert = showDefaultAlert;
		this.alertHandler = alertPresenter;
	}

	/**
	 * Passing null as follow-up shows the alert without a click listener, so nothing is finished
	 * after it.
	 */
	@Override
	protected void handleRequestFailure (ServiceRequest<Q, Void> request, RequestFailure e)
	{
		handleRequestFailure (request, e, null);
	}

	/**
	 * Final and only delegating, so subclasses keep the base behaviour for cancel, request failure
	 * and success.
	 */
	@Override
	protected final void onCanceledRequest (ServiceRequest<Q, Void> request)
	{
		super.onCanceledRequest (request);
	}

	@Override
	protected final void onRequestFailure (ServiceRequest<Q, Void> request, RequestFailure exception)
	{
		super.onRequestFailure (request, exception);

	}

	/**
	 * Genauso wie onUnsuccessfulResponse() in BaseRequestHandler, aber unter Beruecksichtigung der statusCodes von Promon.
	 */
	@Override
	protected final void onUnsuccessfulResponse (final ServiceRequest<Q, Void> request,
		final PromonResponse<P> response)
	{
		// The status is read once; the raw result's message, codes, domain, description, detail
		// and header are logged at debug level under one tag before a branch is chosen.
		final int statusCode = response.getStatusCode ();
		String codeString = NativeBridge.a (4816) + response.getResult ().getMessage ();
		String logTag = NativeBridge.a (4817);
		LogFacade.logDebug (logTag, codeString);
		LogFacade.logDebug (logTag, NativeBridge.a (4818) + response.getResult ().getErrorCode ());
		LogFacade.logDebug (logTag, NativeBridge.a (4819) + response.getResult ().getStatusCode ());
		LogFacade.logDebug (logTag, NativeBridge.a (4820) + response.getResult ().getErrorDomain ());
		LogFacade.logDebug (logTag, NativeBridge.a (4821) + response.getResult ().getErrorDescription ());
		LogFacade.logDebug (logTag, NativeBridge.a (4822) + response.getResult ().getErrorDetail ());
		LogFacade.logDebug (logTag, NativeBridge.a (4823) + response.getResult ().getHeader ());

		final Activity activity = getActivity ();
		final ControlledInstanceActivity<?, ?> controller = getController ();

		// Resolved once for the first two branches; the default-alert branch resolves it again
		// inside showResponseAlert.
		String message = ErrorMessageResolver.resolveUserUnderstandableMessage (activity,
			response.getResult ());

		// Example: with a presenter, status 555 or 308 takes this branch; 308 without a presenter
		// takes the next one, and 561 goes on to the default alert or base handling.
		if (alertHandler != null && (statusCode == 308 || statusCode >= 550 && statusCode <= 560))
		{
			RequestRunner.updateDisplay (activity, true);

			// When showAlert returns false, canHandle is called directly, its result unused, and
			// base handling is not reached on this path.
			if (!controller.showAlert (
				alertHandler.getTitle (activity),
				message,
				alertHandler.getCancelText (activity),
				alertHandler.getHint (activity),
				alertHandler.getRetryText (activity),
				new DialogInterface.OnClickListener ()
				{
					@Override
					public void onClick (DialogInterface dialog, int which)
					{
						// BUTTON1 and BUTTON3 run the presenter's onShow or onHide and then always
						// forward to base handling; any other button forwards only when canHandle
						// returns true.
						boolean wiederholen = true;
						switch (which)
						{
							case DialogInterface.BUTTON1:
								alertHandler.onShow (controller);
								break;
							case DialogInterface.BUTTON3:
								alertHandler.onHide (controller);
								break;
							case DialogInterface.BUTTON2:
							default:
								wiederholen = alertHandler.canHandle (controller);
								break;
						}
						if (wiederholen)
						{
							RequestDialogHandler.super.onUnsuccessfulResponse (request, response);
						}
					}
				}))
			{
				alertHandler.canHandle (controller);
			}
		}
		else if (statusCode == 308)
		{
			// A single confirm button whose click navigates back to the logon activity; base
			// unsuccessful handling is never called here.
			controller.showAlert (
				controller.getString (R.string.dialog_title_info),
				message,
				null,
				null,
				controller.getString (R.string.button_confirm),
				new DialogInterface.OnClickListener ()
				{
					@Override
					public void onClick (DialogInterface dialog, int which)
					{
						ActivityDelegate.navigateBack (
							controller.getActivity (),
							LogonActivity.class,
							ErrorPresenter.lock,
							false);
					}
				});
		}
		else if (showDefaultAlert)
		{
			// The listener forwards to base handling, so it runs from the alert's click rather
			// than at once.
			showResponseAlert (request, response,
				activity.getString (R.string.ablauf),
				new DialogInterface.OnClickListener ()
				{
					@Override
					public void onClick (DialogInterface dialog, int which)
					{
						RequestDialogHandler.super.onUnsuccessfulResponse (request, response);
					}
				});
		}
		else
		{
			// Neither a handled status nor a default alert: base handling runs immediately.
			super.onUnsuccessfulResponse (request, response);
		}
	}

	@Override
	protected void handleRequestFailure (ServiceRequest<Q, Void> request, RequestFailure exception,
		final BaseRequestHandler<Q, PromonResponse<P>, Void>.RequestFinisher followUp)
	{
		String message = exception.getErrorMessage (getActivity ());
		// With a null follow-up the listener is null too; otherwise a click calls finish on the
		// follow-up.
		getController ().showAlert (
			getActivity ().getString (R.string.dialog_title_info),
			message,
			followUp == null ? null : new DialogInterface.OnClickListener ()
			{
				@Override
				public void onClick (DialogInterface dialog, int which)
				{
					followUp.finish ();
				}
			});
	}

	@Override
	protected final void onSuccessfulResponse (ServiceRequest<Q, Void> request, PromonResponse<P> response)
	{
		super.onSuccessfulResponse (request, response);

	}

	/**
	 * Builds the user text from the wrapped result and shows it under the info title with the
	 * given listener.
	 */
	protected final void showResponseAlert (ServiceRequest<Q, Void> request,
		PromonResponse<P> response, String message, DialogInterface.OnClickListener listener)
	{
		String errorMessage = ErrorMessageResolver.resolveUserUnderstandableMessage (getActivity (),
			response.getResult ());
		getController ().showAlert (
			getController ().getString (R.string.dialog_title_info),
			errorMessage,
			listener);
	}

}
