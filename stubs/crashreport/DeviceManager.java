/*
 * Stand-in for crashreport.DeviceManager, the client of a vendor's device-management server that
 * registers and activates this app per user and signs its transactions; neither the client nor
 * its server is part of this project, and the server is not rebuilt. Each call builds its answer
 * through the protected create*Response hooks, which the app's demo mode (TransferResponder)
 * overrides; here they answer that no server is reachable, with code 1201, the code on which the
 * app's TransactionRequest retries, and an unknown state (-1). See README.md.
 */
package crashreport;

import android.content.Context;

public class DeviceManager {

    public DeviceManager(Context context) {
    }

    public void configure(String appName, String version, int timeoutSeconds) {
    }

    public void setServerUrl(String serverUrl) {
    }

    public void reset() {
    }

    public ServiceResponse registerApp(ReportInfo user, byte[] sessionInfo, String pwToken, byte[] data) {
        return createResponseWithIv(user, sessionInfo, null, null);
    }

    public ServiceResponse activateApp(ReportInfo user, byte[] sessionInfo, String pwToken, byte[] data) {
        return createAlternateResponseWithIv(user, sessionInfo, null, null);
    }

    public ServiceResponse getState(ReportInfo user) {
        return createDefaultResponse(user);
    }

    public ServiceResponse refreshSession(ReportInfo user, byte[] sessionInfo, String pwToken) {
        return createResponse(user, sessionInfo, null);
    }

    public ServiceResponse removeUser(ReportInfo user) {
        return createEmptyResponse(null);
    }

    public ServiceResponse resetState(ReportInfo user) {
        return createEmptyResponse(null);
    }

    public ServiceResponse signTransaction(ReportInfo user, byte[] sessionInfo, String pwToken, String name,
            byte[] body, boolean encrypted) {
        return createResponse(user, sessionInfo, name);
    }

    protected ServiceResponse createResponse(ReportInfo user, byte[] key, String fileName) {
        return new ServiceResponse(1201, "no device-management server", null, null, -1, 1201, null);
    }

    protected ServiceResponse createAlternateResponseWithIv(ReportInfo user, byte[] key, String fileName, byte[] iv) {
        return createResponse(user, key, fileName);
    }

    protected ServiceResponse createResponseWithIv(ReportInfo user, byte[] key, String fileName, byte[] iv) {
        return createResponse(user, key, fileName);
    }

    protected ServiceResponse createEmptyResponse(String response) {
        return createResponse(null, null, null);
    }

    protected ServiceResponse createDefaultResponse(ReportInfo user) {
        return createResponse(user, null, null);
    }
}
