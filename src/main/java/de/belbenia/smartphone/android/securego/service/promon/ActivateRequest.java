/*
 * Sends the activation code, serialized to JSON bytes, to the session manager's activation call
 * and wraps the returned raw result so the service can read it back.
 */
package de.belbenia.smartphone.android.securego.service.promon;

import de.belbenia.smartphone.android.common.service.RequestFailure;
import de.belbenia.smartphone.android.common.service.ServiceRequest.ResponseData;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.service.activation.ActivationCodeRequest;

import crashreport.ServiceResponse;

/**
 * Eine Anfrage zur Aktivierung der App
 */
public class ActivateRequest extends PromonRequest<ActivationCodeRequest>
{

	public ActivateRequest (ActivationCodeRequest activationCode)
	{
		super (activationCode);
	}

	@Override
	public ResponseData openResponse ()
		throws RequestFailure
	{
		ServiceResponse result = SessionManager.getInstance ().activateAppForUser (
			getBodyBytes ());
		// Void as result type: no result object is expected, and success is judged only by a
		// status code of zero.
		return new PromonResultWrapper<Void> (result,
			Void.class);
	}

}
