/*
 * Builds a new service object on every call and keeps no state besides the one shared instance.
 * Device-management transactions are typed by a transaction kind; the secured kinds also carry a
 * name and the class their response is read into. HTTP services are ApiRequests named by a path
 * segment, each with its own client factory. That factory takes whichever session is current when
 * the getter runs, not when the request is sent, so a service fetched before the session changes
 * still holds the earlier one.
 */
package de.belbenia.smartphone.android.securego.service.provider;

import de.belbenia.smartphone.android.common.service.HttpClientFactory;
import de.belbenia.smartphone.android.common.service.HttpService;
import de.belbenia.smartphone.android.common.service.Service;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.service.ApiRequest;
import de.belbenia.smartphone.android.securego.service.activation.ActivationCodeRequest;
import de.belbenia.smartphone.android.securego.service.activation.AppInfo;
import de.belbenia.smartphone.android.securego.service.activation.ClientInfo;
import de.belbenia.smartphone.android.securego.service.activation.DeviceRegistration;
import de.belbenia.smartphone.android.securego.service.activation.EmptyPayload;
import de.belbenia.smartphone.android.securego.service.activation.PushActionRequest;
import de.belbenia.smartphone.android.securego.service.activation.TempRegistration;
import de.belbenia.smartphone.android.securego.service.activation.VrnetRequest;
import de.belbenia.smartphone.android.securego.service.data.response.AnmeldungResponse;
import de.belbenia.smartphone.android.securego.service.data.response.BankDatenResponse;
import de.belbenia.smartphone.android.securego.service.data.response.CheckVersionResponse;
import de.belbenia.smartphone.android.securego.service.data.response.EmptyResponse;
import de.belbenia.smartphone.android.securego.service.data.response.EncryptedDataResponse;
import de.belbenia.smartphone.android.securego.service.data.response.PushNotificationResponse;
import de.belbenia.smartphone.android.securego.service.promon.PromonService;
import de.belbenia.smartphone.android.securego.service.promon.PromonService.PromonServiceType;

/**
 * Hands the screens their services: the device-management transactions as PromonServices, and the
 * HTTP services of the bank's server as ApiRequests on the session's cookies and pinning.
 */
public final class ServiceProvider {

    /**
     * Created eagerly during class initialisation, which the JVM runs once, so every caller of
     * getInstance gets this same object.
     */
    private static final ServiceProvider INSTANCE = new ServiceProvider();

    private ServiceProvider() {
    }

    public static ServiceProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Registration and activation give only the transaction kind: no name and a Void response,
     * unlike the secured transactions below.
     */
    public PromonService<TempRegistration, Void> getRegistrationService() {
        return new PromonService<TempRegistration, Void>(PromonServiceType.REGISTER);
    }

    public PromonService<ActivationCodeRequest, Void> getActivationService() {
        return new PromonService<ActivationCodeRequest, Void>(PromonServiceType.ACTIVATE);
    }

    /**
     * The secured transaction named "tan" uses the encrypted kind, and its answer is read into an
     * EncryptedDataResponse.
     */
    public PromonService<EmptyPayload, EncryptedDataResponse> getTanService() {
        return new PromonService<EmptyPayload, EncryptedDataResponse>(PromonServiceType.SECURE_TRANSACTION_ENCRYPTED,
                "tan", EncryptedDataResponse.class);
    }

    public PromonService<PushActionRequest, PushNotificationResponse> getPromonService() {
        return new PromonService<PushActionRequest, PushNotificationResponse>(PromonServiceType.SECURE_TRANSACTION,
                "push", PushNotificationResponse.class);
    }

    /**
     * Uses the same SECURE_TRANSACTION kind as the push service; only the name "migration" and the
     * EmptyResponse class tell the two apart.
     */
    public PromonService<DeviceRegistration, EmptyResponse> getMigrationService() {
        return new PromonService<DeviceRegistration, EmptyResponse>(PromonServiceType.SECURE_TRANSACTION,
                "migration", EmptyResponse.class);
    }

    /**
     * Unlike the version check, no base URL is passed here; only "anmeldung" and the response
     * class are given.
     */
    public HttpService<VrnetRequest, AnmeldungResponse, Void> getLogonService() {
        return new ApiRequest<VrnetRequest, AnmeldungResponse, Void>(false, "anmeldung", null,
                AnmeldungResponse.class, createClientFactory());
    }

    /**
     * The caller supplies the base URL, which is passed as the last constructor argument.
     */
    public HttpService<AppInfo, CheckVersionResponse, Void> getCheckVersionService(String baseUrl) {
        return new ApiRequest<AppInfo, CheckVersionResponse, Void>(false, "version", null,
                CheckVersionResponse.class, createClientFactory(), baseUrl);
    }

    public Service<ClientInfo, BankDatenResponse, Void> getBankDatenService() {
        return new ApiRequest<ClientInfo, BankDatenResponse, Void>(false, "bankdaten", null,
                BankDatenResponse.class, createClientFactory());
    }

    /**
     * Only BANK_DATEN has a case. The default branch throws IllegalArgumentException with the
     * constant's name, which can happen only if a constant is added without a case. A null type
     * already fails at the switch with a NullPointerException.
     */
    public Service<ClientInfo, BankDatenResponse, Void> getService(HttpServiceType type) {
        switch (type) {
            case BANK_DATEN:
                return getBankDatenService();
            default:
                throw new IllegalArgumentException(type.name());
        }
    }

    /**
     * The bank data service of the server at the given URL.
     */
    public Service<ClientInfo, BankDatenResponse, Void> createService(String url) {
        // Built the same way as getBankDatenService, with the caller's URL as the extra argument.
        return new ApiRequest<ClientInfo, BankDatenResponse, Void>(false, "bankdaten", null,
                BankDatenResponse.class, createClientFactory(), url);
    }

    private static HttpClientFactory createClientFactory() {
        // Every service gets the same timeout settings and a fresh factory over the session that
        // is current at this moment.
        return new HttpClientFactory(SessionManager.getInstance().getCurrentSession(),
                new HttpClientFactory.TimeoutConfig(20, 60, true));
    }
}
