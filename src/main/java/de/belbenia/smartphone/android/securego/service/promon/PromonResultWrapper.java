package de.belbenia.smartphone.android.securego.service.promon;

import de.belbenia.smartphone.android.common.service.ServiceRequest.ResponseData;

import crashreport.ServiceResponse;

import java.io.InputStream;

/**
 * Die interne Antwort auf eine Promon-Anfrage, in die das interne Result-Objekt verpackt wird.
 * 
 * @param <P>
 *            der Typ des Result-Objekts
 */
public class PromonResultWrapper<P> extends ResponseData
{

	private PromonResponse<P> response;

	public PromonResultWrapper (ServiceResponse result, Class<P> resultClass)
	{
		// There is no stream to read because the result object is already held in memory.
		super ((InputStream)null);
		this.response = new PromonResponse<P> (result, resultClass);
	}

	public PromonResponse<P> getResponse ()
	{
		return response;
	}

}
