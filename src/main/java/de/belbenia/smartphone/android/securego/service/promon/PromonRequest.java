package de.belbenia.smartphone.android.securego.service.promon;

import com.google.gson.Gson;

import de.belbenia.smartphone.android.common.service.ServiceRequest;

import crashreport.NativeBridge;

import java.io.UnsupportedEncodingException;

/**
 * Eine Anfrage an den Promon-Dienst.
 * 
 * @param <Q>
 *            der Typ der Request-Daten
 */
public abstract class PromonRequest<Q> extends ServiceRequest<Q, Void>
{

	/**
	 * Gson is shared by all requests, since a Gson instance keeps no per-call state.
	 */
	private static final Gson gson = new Gson ();

	private byte[] bodyBytes;

	public PromonRequest (Q payload)
	{
		// The request has no URI and no callback; only the payload is kept.
		super (null, payload, null);
	}

	/**
	 * Liefert die Byte-Daten des JSONs
	 * 
	 * @return die JSON-Byte-Daten
	 */
	public byte[] getBodyBytes ()
	{
		// The JSON is built once and cached, so retries in TransactionRequest send identical
		// bytes.
		if (bodyBytes == null)
		{
			// A null payload gives a null body, and the method keeps trying to serialize it on
			// each call.
			if (getPayload () != null)
			{
				try
				{
					bodyBytes = gson.toJson (getPayload ()).getBytes (NativeBridge.a (4849));
				}
				catch (UnsupportedEncodingException e)
				{
					// A missing standard charset is treated as unrecoverable, so the exception is
					// turned into an Error.
					throw new Error (e);
				}
			}
		}
		return bodyBytes;
	}
}
