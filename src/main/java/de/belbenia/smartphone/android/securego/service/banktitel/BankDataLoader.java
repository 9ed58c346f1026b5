/*
 * Fetches bank identity data from the bank-data HTTP service and merges it into the locally stored
 * title model. requestModel builds a ClientInfo carrying only the screen resolution, runs it
 * synchronously through the activity with a progress message, and hands the reply to BankDataTask.
 * On success the task stores rzbk and rzid in the SessionManager singleton, and fetches the logo
 * through BitmapEncoder using a URL built from the base URL, the logo path and those two ids. It
 * then updates and saves the model and passes it to the callback. On a failed response it logs the
 * status and messages and shows an error; the callback is not called on that path.
 */
package de.belbenia.smartphone.android.securego.service.banktitel;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.frontend.activity.ControlledInstanceActivity;
import de.belbenia.smartphone.android.common.frontend.display.ScreenUtils;
import de.belbenia.smartphone.android.common.frontend.util.NetworkImageLoader;
import de.belbenia.smartphone.android.common.service.RequestFailure;
import de.belbenia.smartphone.android.common.service.ServiceRequest;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.model.BankIdentifikation;
import de.belbenia.smartphone.android.securego.model.BankTitelModel;
import de.belbenia.smartphone.android.securego.service.activation.ClientInfo;
import de.belbenia.smartphone.android.securego.service.data.response.BankDatenResponse;
import de.belbenia.smartphone.android.securego.service.provider.HttpServiceType;
import de.belbenia.smartphone.android.securego.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.securego.service.support.BitmapEncoder;
import de.belbenia.smartphone.android.securego.service.support.MessageFormatter;
import de.belbenia.smartphone.android.securego.vr.R;
import app.theme.ThemeProvider;
import app.request.error.DialogRequestHandler;
import app.request.error.RequestRunner;

import java.util.Arrays;

public class BankDataLoader implements BankTitelSource {
    public static final String TAG = null;
    /**
     * Supplies the context, string resources, synchronous service execution and error display used
     * throughout.
     */
    private final ControlledInstanceActivity activity;
    /**
     * Used for the base URL and passed to the encoder; the success handler writes the ids through
     * SessionManager.getInstance() rather than through this field.
     */
    private final SessionManager appContext;

    static {
        NativeBridge.a(BankDataLoader.class, 82);
    }

    public BankDataLoader(ControlledInstanceActivity controlledInstanceActivity, SessionManager sessionManager) {
        this.activity = controlledInstanceActivity;
        this.appContext = sessionManager;
    }

    /**
     * Converts the device's density dpi into the theme's density string; this is the only value
     * the service request carries.
     */
    private ClientInfo buildRequest() {
        ClientInfo clientInfo = new ClientInfo();
        int densityDpi = ScreenUtils.getDensityDpi(this.activity.getContext());
        clientInfo.setResolution(ThemeProvider.getInstance().getDensityString(densityDpi));
        return clientInfo;
    }

    @Override 
    public BankTitelModel loadModel() {
        // Returns the model saved earlier for this context; buildModel uses it as the base so that
        // its stored fields survive an update.
        return BankTitelModel.load(this.activity.getContext());
    }

    @Override 
    public void requestModel(BankTitelCallback callback) {
        RequestRunner.ServiceRequest serviceRequest = new RequestRunner.ServiceRequest<>(ServiceProvider.getInstance().getService(HttpServiceType.BANK_DATEN), this.activity.getString(R.string.progress_get_bankdata), true, true);
        serviceRequest.setParams(buildRequest());
        // A RequestFailure is only logged at debug level, so the callback is never invoked when
        // the call itself fails.
        try {
            this.activity.callServiceSynchronously(serviceRequest, new BankDataTask(callback));
        } catch (RequestFailure e) {
            LogFacade.logDebugWithCause(TAG, NativeBridge.a(1598), e);
        }
    }

    /**
     * An inner class, so it can reach the loader's activity and appContext; each instance serves
     * one request and its callback.
     */
    private final class BankDataTask extends DialogRequestHandler<ClientInfo, BankDatenResponse, Void> {
        private final BankTitelCallback callback;

        public BankDataTask(BankTitelCallback callback) {
            super(BankDataLoader.this.activity, false, true, null);
            this.callback = callback;
        }

        @Override 
        protected void handleSuccessfulResponse(ServiceRequest<ClientInfo, Void> serviceCall, BankDatenResponse bankDatenResponse) {
            // Without a logo in the response the stored logo is cleared; a failed download keeps the old one.
            boolean storeLogo = true;
            BankIdentifikation identifikation = bankDatenResponse.getIdentifikation();
            String bankLogo = bankDatenResponse.getBankLogo();
            String rzbk = identifikation.getRzbk();
            String rzid = identifikation.getRzid();
            // The ids reach the session even when the logo fetch later fails.
            SessionManager.getInstance().setRzbk(rzbk);
            SessionManager.getInstance().setRzid(rzid);
            byte[] logo = null;
            if (org.apache.commons.lang3.StringUtils.isNotBlank(bankLogo)) {
                logo = encryptPayload(bankLogo, rzbk, rzid);
                if (logo == null || logo.length <= 0) {
                    storeLogo = false;
                }
            }
            // Example: a blank bankLogo leaves logo null and storeLogo true, so null is stored; a
            // non-blank path whose fetch returns an empty array sets storeLogo false.
            this.callback.onResult(buildModel(identifikation, storeLogo, logo));
        }

        @Override 
        protected void handleUnsuccessfulResponse(ServiceRequest<ClientInfo, Void> serviceCall, BankDatenResponse bankDatenResponse) {
            // Logs the status code and the message array, then shows a generic bank-data error; no
            // model is saved.
            LogFacade.logError(BankDataLoader.TAG, NativeBridge.a(240) + bankDatenResponse.getStatusCode() + NativeBridge.a(241) + Arrays.toString(bankDatenResponse.getMessages()));
            BankDataLoader.this.activity.showError(BankDataLoader.this.activity.getString(R.string.error_get_bankdata), null);
        }

        /**
         * Creates a new BitmapEncoder over NetworkImageLoader on each call and returns its
         * encodeScreenshot result for the built URL; the caller treats a null or empty result as
         * failure.
         */
        private byte[] encryptPayload(String logoPath, String rzbk, String rzid) {
            BitmapEncoder bitmapEncoder = new BitmapEncoder(NetworkImageLoader.getInstance(true));
            return bitmapEncoder.encodeScreenshot(buildUrl(logoPath, rzbk, rzid), BankDataLoader.this.activity.getContext(), BankDataLoader.this.appContext);
        }

        /**
         * Passes the session's base URL, the logo path and a third argument that joins rzbk and
         * then rzid with fixed text to MessageFormatter.formatMessage.
         */
        private String buildUrl(String logoPath, String rzbk, String rzid) {
            return new MessageFormatter().formatMessage(BankDataLoader.this.appContext.getBaseURL(), logoPath, NativeBridge.a(238) + rzbk + NativeBridge.a(239) + rzid);
        }

        /**
         * Fields other than the two names and the logo keep their saved values; both names are
         * overwritten with whatever the response holds, and the model is saved before it is
         * returned.
         */
        private BankTitelModel buildModel(BankIdentifikation identifikation, boolean storeLogo, byte[] logo) {
            BankTitelModel model = BankDataLoader.this.loadModel();
            if (model == null) {
                model = new BankTitelModel();
            }
            model.setBankname1(identifikation.getBankname1());
            model.setBankname2(identifikation.getBankname2());
            if (storeLogo) {
                model.setBankLogo(logo);
            }
            model.save(BankDataLoader.this.activity.getContext());
            return model;
        }
    }
}
