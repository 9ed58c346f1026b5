package de.belbenia.smartphone.android.securego.service.promon;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;


import crashreport.ServiceResponse;

/**
 * Die interne Antwort auf eine Promon-Anfrage, in die das interne Result-Objekt verpackt wird.
 * 
 * @param <T>
 *            der Typ des Result-Objekts
 */
public class PromonResponse<T> implements de.belbenia.smartphone.android.common.service.data.response.ServiceResponse
{

	private ServiceResponse result;

	private static final Gson gson = new Gson ();

	private Class<T> resultClass;

	/**
	 * The result stays as the raw ServiceResponse; its data is read as resultClass on request.
	 */
	public PromonResponse (ServiceResponse result, Class<T> resultClass)
	{
		super ();
		this.result = result;
		this.resultClass = resultClass;
	}

	/**
	 * The result's data, the JSON that the device management returned, as the result object; null
	 * without data.
	 */
	public T getData ()
	{
		byte[] data = result.getSessionInfo ();
		return data == null ? null : gson.fromJson (new String (data, StandardCharsets.UTF_8), resultClass);
	}

	public ServiceResponse getResult ()
	{
		return result;
	}

	public String getMessage ()
	{
		// This fails with NullPointerException if the wrapped result is null, as do the other
		// getters.
		return result.getMessage ();
	}

	public int getStatusCode ()
	{
		return result.getStatusCode ();
	}

	@Override
	public boolean isSuccessful ()
	{
		// Only status code 0 counts as success, matching the loop in TransactionRequest.
		return result.getStatusCode () == 0;
	}

}
