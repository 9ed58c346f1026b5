package de.belbenia.smartphone.android.securego.service.support;

import crashreport.NativeBridge;

import java.text.MessageFormat;

/**
 * Setzt drei Werte in eine Nachrichtenvorlage ein.
 */
public class MessageFormatter
{

	public MessageFormatter ()
	{
		// nichts tun
	}

	/**
	 * Setzt die Werte in die Nachrichtenvorlage ein.
	 * 
	 * @param selectedService
	 *            der Wert für {0}
	 * @param serviceLocation
	 *            der Wert für {1}
	 * @param accountNumber
	 *            der Wert für {2}
	 * @return der Nachrichtentext
	 */
	public String formatMessage (String selectedService, String serviceLocation, String accountNumber)
	{
		// The array order fixes the placeholders: service is {0}, location is {1}, account number
		// is {2}.
		Object[] messageArguments = { selectedService, serviceLocation, accountNumber };
		// MessageFormat treats single quotes in the pattern as escapes, so any literal quote in
		// the template must be doubled.
		return MessageFormat.format (NativeBridge.a (2584), messageArguments);
	}

}
