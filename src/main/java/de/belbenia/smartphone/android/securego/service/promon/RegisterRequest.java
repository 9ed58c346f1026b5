/*
 * Sends the temporary registration data, serialized to JSON bytes, to the session manager's
 * registration call and wraps the raw result so the service can read it back.
 */
package de.belbenia.smartphone.android.securego.service.promon;

import de.belbenia.smartphone.android.common.service.RequestFailure;
import de.belbenia.smartphone.android.common.service.ServiceRequest.ResponseData;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.service.activation.TempRegistration;

import crashreport.ServiceResponse;

/**
 * Eine Anfrage zur Registrierung
 */
public class RegisterRequest extends PromonRequest<TempRegistration>
{

	public RegisterRequest (TempRegistration tempRegistration)
	{
		super (tempRegistration);
	}

	@Override
	public ResponseData openResponse ()
		throws RequestFailure
	{
		// getBodyBytes serializes the payload once and caches the bytes, so later calls reuse
		// them; a null payload gives null bytes.
		ServiceResponse result = SessionManager.getInstance ().registerAppWithData (
			getBodyBytes ());
		return new PromonResultWrapper<Void> (result,
			Void.class);
	}

}
