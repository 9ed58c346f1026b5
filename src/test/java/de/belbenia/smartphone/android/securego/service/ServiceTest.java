/*
 * Tests of the service layer. The config plugin is loaded from its asset, and a call to the bank's
 * server fails inside RequestFailure before any request goes out. Signed transactions are retried
 * according to the response code of a DeviceManager installed with answeredBy. transaction() sends
 * one TransactionRequest and unwraps its PromonResponse; its result shows which codes led to
 * retries and to a session refresh, as recorded in the calls list.
 */
package de.belbenia.smartphone.android.securego.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import crashreport.DeviceManager;
import crashreport.ReportInfo;
import crashreport.ServiceResponse;

import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.common.service.RequestFailure;
import de.belbenia.smartphone.android.common.service.Service;
import de.belbenia.smartphone.android.securego.AppTest;
import de.belbenia.smartphone.android.securego.app.VRConfigPlugin;
import de.belbenia.smartphone.android.securego.service.activation.ClientInfo;
import de.belbenia.smartphone.android.securego.service.data.response.BankDatenResponse;
import de.belbenia.smartphone.android.securego.service.data.response.EncryptedDataResponse;
import de.belbenia.smartphone.android.securego.service.promon.PromonResultWrapper;
import de.belbenia.smartphone.android.securego.service.promon.TransactionRequest;
import de.belbenia.smartphone.android.securego.service.provider.ServiceProvider;

import java.lang.reflect.Field;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ServiceTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theConfigPluginIsLoadedFromItsAssetAndNotWithoutIt() throws Exception {
        // A null context still yields the plugin here, which relies on the one held in
        // PluginLoader's static field. That field is then cleared by reflection, so the next calls
        // load from assets again.
        assertTrue(PluginLoader.loadPlugin(null, false) instanceof VRConfigPlugin);

        Field loaded = PluginLoader.class.getDeclaredField("plugin");
        loaded.setAccessible(true);
        loaded.set(null, null);
        // The wrapper serves the system assets, which lack the app's plugin asset, so loading
        // returns null. A later call with the real context loads the plugin again.
        Context withoutAsset = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        assertNull(PluginLoader.loadPlugin(withoutAsset, false));
        assertTrue(PluginLoader.loadPlugin(context, false) instanceof VRConfigPlugin);
    }

    /**
     * A call to the bank's server builds its client with certificate pinning, whose TLS context is
     * named by the hidden string 3315: it stops there, before the server is asked.
     */
    @Test
    public void aCallToTheBanksServerStopsOnThePinnedClient() {
        unlockWithUsers(context, "kennung1");
        Service<ClientInfo, BankDatenResponse, Void> service = ServiceProvider.getInstance().getBankDatenService();
        ClientInfo client = new ClientInfo();
        client.setResolution("xhdpi");
        RequestFailure failure = assertThrows(RequestFailure.class, () -> service.execute(service.buildRequest(client, null), null));
        // The RequestFailure wraps an exception whose own cause is the NoSuchAlgorithmException.
        assertTrue(failure.getCause().getCause() instanceof NoSuchAlgorithmException);
    }

    /** Signed transactions whose payload is serialized in the hidden charset 4849 stop there; an empty one goes on. */
    @Test
    public void aSignedTransactionIsRetriedOnlyForTheCodesThatAllowIt() throws Exception {
        unlockWithUsers(context, "kennung1");
        List<String> calls = new ArrayList<>();
        answeredBy(new DeviceManager(context) {
            // Counts the transaction calls answered so far.
            int answer;

            @Override
            protected ServiceResponse createResponse(ReportInfo user, byte[] key, String transaction) {
                int[] codes = {1201, 404, 308, 0};
                // A null transaction marks a session refresh, always answered 0. Transactions get
                // codes[min(answer, 3)]: 1201, 404 and 308 for the first three, then 0 for every
                // later one.
                int code = transaction == null ? 0 : codes[Math.min(answer++, 3)];
                calls.add(transaction == null ? "refresh" : String.valueOf(code));
                return new ServiceResponse(code, null, key, null, 3, code, null);
            }
        });
        assertEquals(0, transaction().getStatusCode());
        // 1201 and 404 are retried directly. After 308 a refresh comes before the next attempt,
        // which gets 0 and ends the request.
        assertEquals("[1201, 404, 308, refresh, 0]", calls.toString());

        calls.clear();
        answeredBy(new DeviceManager(context) {
            @Override
            protected ServiceResponse createResponse(ReportInfo user, byte[] key, String transaction) {
                calls.add("500");
                return new ServiceResponse(500, null, key, null, 3, 500, null);
            }
        });
        // 500 is not retried: one call, and its code is returned as the status.
        assertEquals(500, transaction().getStatusCode());
        assertEquals(1, calls.size());
    }

    private static de.belbenia.smartphone.android.securego.service.promon.PromonResponse<EncryptedDataResponse> transaction() throws RequestFailure {
        TransactionRequest<EncryptedDataResponse, Object> request =
                new TransactionRequest<>("tan", null, EncryptedDataResponse.class, true);
        // openResponse's result is cast to PromonResultWrapper to reach the PromonResponse it
        // holds.
        return ((PromonResultWrapper<EncryptedDataResponse>) request.openResponse()).getResponse();
    }
}
