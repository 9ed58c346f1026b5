/*
 * Decides whether bank data can be fetched for a bank code. isBankAvailable returns true at once
 * when the registry's bypass flag is set. Otherwise it resolves a base URL through the loaded
 * plugin and calls checkBankData only if that URL is valid. checkBankData builds a service and
 * request for that URL and runs the request through RequestRunner.
 */
package de.belbenia.smartphone.android.securego.frontend.util;

import android.webkit.URLUtil;

import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.common.service.RequestFailure;
import de.belbenia.smartphone.android.common.service.Service;
import de.belbenia.smartphone.android.common.service.ServiceRequest;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.service.activation.ClientInfo;
import de.belbenia.smartphone.android.securego.service.data.response.BankDatenResponse;
import de.belbenia.smartphone.android.securego.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.securego.service.provider.registry.ProviderRegistry;

import app.request.error.RequestRunner;

import crashreport.NativeBridge;

public class BankDataCheck {

	private static final String logTag = null;

	static {
		NativeBridge.a(BankDataCheck.class, 111);
	}

	/**
	 * Prüft, ob für die gegebene BLZ gültige Bankdaten verfügbar sind.
	 */
	public static boolean isBankAvailable(String blz) {

		// With the bypass set, no URL is resolved and no request is sent.
		if (ProviderRegistry.getInstance().isBankCheckBypassed())
			return true;

		String url = PluginLoader.loadPlugin(null, false).getBaseUrl(blz);
		// The && short-circuits, so an invalid URL yields false without any request.
		return URLUtil.isValidUrl(url) && checkBankData(blz, url);
	}

	private static boolean checkBankData(String blz, String url) {
		Service bankdatenService =
				ServiceProvider.getInstance().createService(url);
		final ServiceRequest request =
				bankdatenService.buildRequest(new ClientInfo(), null);

		RequestRunner.ServiceRequest serviceRequest =
				new RequestRunner.ServiceRequest<>(
						bankdatenService);
		serviceRequest.setRequest(request);

		// Stays false when the request throws RequestFailure or the response lacks success or an
		// RZBK.
		boolean isBankAvailable = false;
		try {
			final BankDatenResponse response = (BankDatenResponse)
					RequestRunner.executeBlocking(
							null, serviceRequest, null);

			// Bankdaten gelten als verfügbar, wenn die Antwort erfolgreich
			// ist und einen RZBK enthält.
			isBankAvailable = response != null
					&& response.isSuccessful()
					&& response.getIdentifikation() != null
					&& response.getIdentifikation().getRzbk() != null;

		} catch (RequestFailure requestFailure) {
			// The failure is logged and swallowed, so callers see only false.
			LogFacade.logErrorWithCause(logTag, NativeBridge.a(6032), requestFailure);
		}
		LogFacade.logDebug(logTag, blz + NativeBridge.a(6033) + isBankAvailable);
		return isBankAvailable;
	}

}
