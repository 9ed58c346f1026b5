/*
 * Sends a named transaction with the JSON body through the session manager's signed call,
 * optionally encrypted. It retries on certain status codes, then wraps the last result with the
 * expected response class.
 */
package de.belbenia.smartphone.android.securego.service.promon;

import de.belbenia.smartphone.android.common.service.RequestFailure;
import de.belbenia.smartphone.android.common.service.ServiceRequest.ResponseData;
import de.belbenia.smartphone.android.securego.context.SessionManager;

import crashreport.ServiceResponse;

/**
 * Eine signierte Transaktionsanfrage.
 * 
 * @param <P>
 *            der Typ der Antwort
 * @param <T>
 *            der verpackte Typ
 */
public class TransactionRequest<P, T> extends PromonRequest<T>
{

	private final String transactionType;

	private final Class<P> responseClass;

	private final boolean encrypted;

	public TransactionRequest (String transactionType, T request,
		Class<P> resultType, boolean encryption)
	{
		super (request);
		this.transactionType = transactionType;
		this.responseClass = resultType;
		this.encrypted = encryption;

	}

	@Override
	public ResponseData openResponse ()
		throws RequestFailure
	{
		SessionManager sessionManager = SessionManager.getInstance ();
		// Attempt budget: for 404 or 1201 each failure decrements it, so at most six calls are
		// made, and only while within 60 seconds of the start.
		int dauer = 6;
		long maxTime = System.currentTimeMillis () + 60 * 1000;
		ServiceResponse result;
		do
		{
			result = sessionManager.signedTransaction (this.transactionType,
				getBodyBytes (), encrypted);

			int statusCode = result.getStatusCode ();
			if (statusCode != 0)
			{
				// Example: 308 or 550 to 559 refresh the session and retry, also using up the
				// budget; if the refresh fails, or another code arrives, the loop ends with that
				// result.
				if (statusCode != 308 && (statusCode < 550 || statusCode >= 560))
				{
					// bei 404 oder 1201 innerhalb der Frist erneut versuchen
					if (--dauer != 0 && System.currentTimeMillis () <= maxTime
						&& (statusCode == 1201 || statusCode == 404))
					{
						continue;
					}
				}
				else if (sessionManager.refreshPromonSessionForActiveUserSync ())
				{
					// Sitzung erneuert, erneut versuchen
					dauer--;
					continue;
				}
			}
			// Erfolg oder keine Wiederholung
			dauer = 0;
		}
		while (dauer > 0);
		return new PromonResultWrapper<P> (result,
			this.responseClass);
	}

}
