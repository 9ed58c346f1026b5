/*
 * Runs a bank login on a background thread and reports the outcome through three abstract
 * callbacks that a subclass implements. startLogon stores the bank code, user ID and PIN, then a
 * BackgroundTask calls runLogon, which sets the session base URL for that bank code and then
 * either calls performLogon or reports failure with onLogonFinished(false). performLogon sends a
 * VrnetRequest synchronously through the host. The response is handled by LogonRequestHandler,
 * which registers the user on success and turns a failed request into onLogonFinished(true). The
 * stored credentials are shared by all these steps, so startLogon must run before runLogon.
 */
package de.belbenia.smartphone.android.securego.frontend.login;

import android.content.Context;

import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.common.frontend.activity.ControlledInstanceActivity;
import de.belbenia.smartphone.android.common.frontend.display.ScreenUtils;
import de.belbenia.smartphone.android.common.frontend.util.BackgroundTask;
import de.belbenia.smartphone.android.common.service.HttpService;
import de.belbenia.smartphone.android.common.service.RequestFailure;
import de.belbenia.smartphone.android.common.service.ServiceRequest;
import de.belbenia.smartphone.android.common.service.data.response.BaseResponseMeldung;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.service.activation.VrnetRequest;
import de.belbenia.smartphone.android.securego.service.data.response.AnmeldungResponse;
import de.belbenia.smartphone.android.securego.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.securego.vr.R;

import app.request.error.DialogRequestHandler;
import app.request.error.RequestRunner;
import app.theme.ThemeProvider;
import crashreport.NativeBridge;

import java.text.ParseException;

@Deprecated
public abstract class LogonFlow {
	private static final String TAG = null;

	/**
	 * Activity used for every dialog, string lookup and service call in this flow, including by
	 * the inner handler.
	 */
	private final ControlledInstanceActivity<?, ?> host;
	/**
	 * Credentials are null until startLogon sets them. They are then read by runLogon,
	 * performLogon and LogonRequestHandler.
	 */
	private String bankleitzahl;
	private String userId;
	private String pin;

	static {
		NativeBridge.a(LogonFlow.class, 144);
	}

	protected LogonFlow(final ControlledInstanceActivity<?, ?> host) {
		this.host = host;
	}

	/**
	 * Builds the login request from the stored user ID and PIN plus a density string, and sends it
	 * synchronously. Only after the handler has run does it inspect the returned response to pick
	 * an abstract callback. A RequestFailure is only logged, so no callback comes from this method
	 * in that case.
	 */
	private void performLogon() {
		Context context = host.getActivity();
		// The screen density in dpi is turned into the theme's density string, which is sent with
		// the credentials.
		int density = ScreenUtils.getDensityDpi(context);
		String densityString = ThemeProvider.getInstance().getDensityString(density);
		HttpService<VrnetRequest, AnmeldungResponse, Void> loginService = ServiceProvider.getInstance().getLogonService();
		RequestRunner.ServiceRequest<VrnetRequest, AnmeldungResponse, Void> loginRequest = new RequestRunner.ServiceRequest<>(
				loginService, context.getString(R.string.progress_logon), true, true);
		loginRequest.setParams(new VrnetRequest(userId, pin, densityString));
		try {
			AnmeldungResponse response = host.callServiceSynchronously(loginRequest, new LogonRequestHandler());
			BaseResponseMeldung[] messages = response.getMessages();
			// Only the first message is checked, and an empty array skips the check. If that text
			// equals either of two fixed values, the PIN-activation info is shown and the flow
			// aborts before the success check.
			if (messages.length > 0) {
				String text = messages[0].getText();
				if (NativeBridge.a(2194).equals(text) || NativeBridge.a(2195).equals(text)) {
					host.showInfo(context.getString(R.string.pin_freischalten_ebpe_msg), null);
					onLogonAborted();
					return;
				}
			}
			// An unsuccessful response gets no callback here; LogonRequestHandler.requestFinished
			// reports it instead.
			if (response.isSuccessful()) {
				if (response.isBietetAnTeilnahmePushTAN()) {
					onPushTanOffered();
				} else {
					host.showInfo(context.getString(R.string.securego_not_allowed), null);
					onLogonAborted();
				}
			}
		} catch (RequestFailure e) {
			LogFacade.logDebugWithCause(TAG, NativeBridge.a(2196), e);
		}
	}

	/**
	 * The session base URL is set from the plugin for the stored bank code first, even when the
	 * bank then proves unavailable.
	 */
	protected void runLogon() {
		SessionManager.getInstance().setBaseURL(
				PluginLoader.loadPlugin(getHost().getContext(), false).getBaseUrl(bankleitzahl));

		// For an unavailable bank no request is sent: the redirect error is shown and the flow
		// ends with restart false.
		if (de.belbenia.smartphone.android.securego.frontend.util.BankDataCheck.isBankAvailable(bankleitzahl)) {
			performLogon();
		} else {
			host.showError(host.getString(R.string.logon_error_redirect), null);
			onLogonFinished(false);
		}
	}

	protected ControlledInstanceActivity<?, ?> getHost() {
		return host;
	}

	/**
	 * Final, so subclasses cannot skip storing the credentials before the background work starts.
	 */
	public final void startLogon(String bankleitzahl, String benutzerKennung, String pin) {
		this.bankleitzahl = bankleitzahl;
		this.userId = benutzerKennung;
		this.pin = pin;

		// runLogon runs inside a BackgroundTask with the logon progress text, so the synchronous
		// call in performLogon happens there.
		new BackgroundTask(host.getActivity(), host.getString(R.string.progress_logon), null) {
			@Override
			protected void execute() {
				runLogon();
			}
		}.runInBackground();
	}

	/**
	 * Receives false when the bank is unavailable and true when the login request finishes
	 * unsuccessfully.
	 */
	public abstract void onLogonFinished(boolean restart);

	/**
	 * Called after an info message in three cases: one of the two PIN-activation texts, a
	 * successful login without a push TAN offer, or registerUser returning a message.
	 */
	public abstract void onLogonAborted();

	public abstract void onPushTanOffered();

	private final class LogonRequestHandler extends DialogRequestHandler<VrnetRequest, AnmeldungResponse, Void> {

		@Override
		protected void handleSuccessfulResponse(ServiceRequest<VrnetRequest, Void> request, AnmeldungResponse response) {
			// The person in the response gets the stored bank code before it is registered.
			response.getPerson().setBankleitzahl(bankleitzahl);
			finishRegistration(request, response, host.getActivity());
		}

		private void finishRegistration(ServiceRequest<VrnetRequest, Void> request, AnmeldungResponse response,
				Context context) {
			String message;
			try {
				// A non-empty message from registerUser means registration was refused: it is
				// shown, the response is marked as failed, and the flow aborts. A ParseException
				// is rethrown as an unchecked RuntimeException.
				message = SessionManager.getInstance().registerUser(context, response);
				if (message != null && message.length() > 0) {
					host.showInfo(message, null);
					response.treatAsFailure();
					onLogonAborted();
				}
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		protected RequestFinisher createRequestFailureFinisher(ServiceRequest<VrnetRequest, Void> request,
				RequestFailure exception) {
			return new RequestFinisher(true);
		}

		@Override
		protected void requestFinished(ServiceRequest<VrnetRequest, Void> request, boolean successful) {
			// Only failures are reported here, with restart true. Success goes on in performLogon.
			if (!successful) {
				onLogonFinished(true);
			}
		}

		@Override
		protected String getMessageText(final int result, final BaseResponseMeldung[] messages) {
			// Result 1001 is checked first, so with 1001 and a null PIN the mTAN first-access text
			// wins. Any other result with a null PIN gives the enter-PIN prompt. Otherwise the
			// default text is used.
			if (result == 1001) {
				return host.getActivity().getString(R.string.err_erstzugang_mtan);
			} else if (pin == null) {
				return host.getActivity().getString(R.string.info_pin_eingeben);
			}
			return super.getMessageText(result, messages);
		}

		private LogonRequestHandler() {
			super(host, false, true, null);
		}
	}
}
