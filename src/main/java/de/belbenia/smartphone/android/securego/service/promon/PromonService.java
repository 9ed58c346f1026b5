package de.belbenia.smartphone.android.securego.service.promon;

import de.belbenia.smartphone.android.common.service.ServiceRequest;
import de.belbenia.smartphone.android.common.service.ServiceRequest.ResponseData;
import de.belbenia.smartphone.android.common.service.ThreadedService;
import de.belbenia.smartphone.android.securego.service.activation.ActivationCodeRequest;
import de.belbenia.smartphone.android.securego.service.activation.TempRegistration;

import java.net.URI;

/**
 * Ein Dienst, der Anfragen an den Promon-Service erzeugt.
 * 
 * @param <Q>
 *            der Typ der Requestdaten
 * @param <P>
 *            der Typ der zurückgesandten Daten
 */
public class PromonService<Q, P> extends ThreadedService<Q, PromonResponse<P>, Void>
{

	/**
	 * Dieses Enum dient als Diskriminator, um den Typ des Promon-Service zu bestimmen
	 */
	public static enum PromonServiceType
	{
		/**
		 * eine Anfrage an den Registrier-Server (mit Daten)
		 */
		REGISTER,
		/**
		 * eine Anfrage zur Aktivierung der App für den Benutzer
		 */
		ACTIVATE,
		/** eine Transaktion zum Server (mit digitaler Signatur) */
		SECURE_TRANSACTION,
		/** eine Transaktion zum Server (mit digitaler Signatur und Verschlüsselung) */
		SECURE_TRANSACTION_ENCRYPTED
	}

	/**
	 * Picks which request class createRequest builds; it is fixed at construction.
	 */
	private PromonServiceType serviceType;

	/**
	 * Used only by the transaction types; it stays null with the one-argument constructor.
	 */
	private String transactionName;

	/**
	 * Left null by the one-argument constructor, so that constructor fits REGISTER and ACTIVATE,
	 * which answer with Void.
	 */
	private Class<P> responseType;

	public PromonService (PromonServiceType type)
	{
		this.serviceType = type;
		this.transactionName = null;
	}

	public PromonService (PromonServiceType type, String transaction,
		Class<P> responseType)
	{
		this.serviceType = type;
		this.transactionName = transaction;
		this.responseType = responseType;
	}

	/**
	 * The payload must match the service type: REGISTER needs a TempRegistration and ACTIVATE an
	 * ActivationCodeRequest, otherwise the cast throws ClassCastException. Returns null only for a
	 * type missing from the switch.
	 */
	public PromonRequest<Q> createRequest (Q request)
	{
		switch (serviceType)
		{
			case REGISTER:
				// The raw cast is needed because RegisterRequest is typed to TempRegistration, not
				// to Q.
				return (PromonRequest) new RegisterRequest ((TempRegistration) request);
			case ACTIVATE:
				return (PromonRequest) new ActivateRequest ((ActivationCodeRequest) request);
			case SECURE_TRANSACTION:
				return new TransactionRequest<P, Q> (transactionName, request, responseType, false);
			case SECURE_TRANSACTION_ENCRYPTED:
				// The only difference from SECURE_TRANSACTION is the encryption flag passed as
				// true.
				return new TransactionRequest<P, Q> (transactionName, request, responseType, true);
			default:
				break;
		}
		return null;
	}

	/**
	 * Erzeugt eine Anfrage an den Service.
	 * 
	 * @param promonRequest
	 *            die Anfragedaten
	 * @return ein Request-Objekt
	 */
	@Override
	public PromonRequest<Q> buildRequest (String requestGroup, Q promonRequest,
		Void callback)
	{
		// The group and callback are ignored; the request is only built here, and the service
		// decides when it runs.
		return createRequest (promonRequest);
	}

	@Override
	public PromonRequest<Q> buildRequest (Q promonRequest, Void callback)
	{
		return createRequest (promonRequest);
	}

	/**
	 * Erzeugt eine Anfrage an den Service.
	 * 
	 * @param promonRequest
	 *            die Anfragedaten
	 * @return ein Request-Objekt
	 */
	@Override
	public PromonRequest<Q> buildRequest (String requestGroup, String uri, Q promonRequest,
		Void callback)
	{
		// The URI tag is ignored just like the group; the call behaves exactly like the one
		// with a group only.
		return createRequest (promonRequest);
	}

	/**
	 * Wird von diesem Dienst nicht unterstützt.
	 * 
	 * @param uri
	 *            die URI der Ressource
	 * @param promonRequest
	 *            die Anfragedaten
	 * @param callback
	 *            nicht verwendet
	 * 
	 */
	@Override
	public PromonRequest<Q> buildRequest (URI uri, Q promonRequest,
		Void callback)
	{
		// diese URI-gestützte Methode ist fuer dieses Backend nicht anwendbar
		throw new UnsupportedOperationException ();
	}

	@Override
	protected PromonResponse<P> readResponse (
		ServiceRequest<Q, Void> request,
		ResponseData responseData)
	{
		// A missing response maps to a null PromonResponse instead of an exception.
		if (responseData == null)
		{
			return null;
		}
		// Every request from this service answers with a PromonResultWrapper, so this cast holds
		// for its own requests.
		PromonResultWrapper<P> wrapper = (PromonResultWrapper<P>) responseData;
		return wrapper.getResponse ();
	}

}
