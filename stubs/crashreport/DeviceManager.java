/*
 * Stand-in for crashreport.DeviceManager, the client of a vendor's device-management server that
 * registers and activates this app per user and signs its transactions; neither the client nor
 * its server is part of this project. The stand-in keeps each user's device state in memory, as
 * the server would: 0 unregistered, 1 registered (an app id is given out), 3 active after the
 * activation; a session refresh hands out new session data, a reset or removal forgets the user.
 * Signing a transaction is answered with the user's state and no signed data. See README.md.
 */
package crashreport;

import android.content.Context;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class DeviceManager {

    private static final Map<String, Integer> states = new HashMap<>();
    private static final Map<String, String> regAppIds = new HashMap<>();

    private final SecureRandom random = new SecureRandom();

    public DeviceManager(Context context) {
    }

    /**
     * The app's name and version and the timeout for the server; the stand-in has no server.
     */
    public void configure(String appName, String version, int timeoutSeconds) {
    }

    public void setServerUrl(String serverUrl) {
    }

    /**
     * Forgets every user of this device.
     */
    public void reset() {
        synchronized (states) {
            states.clear();
            regAppIds.clear();
        }
    }

    public ServiceResponse registerApp(ReportInfo user, byte[] sessionInfo, String pwToken, byte[] data) {
        return createResponseWithIv(user, newSessionInfo(), null, null);
    }

    public ServiceResponse activateApp(ReportInfo user, byte[] sessionInfo, String pwToken, byte[] data) {
        return createAlternateResponseWithIv(user, newSessionInfo(), null, null);
    }

    public ServiceResponse getState(ReportInfo user) {
        return createDefaultResponse(user);
    }

    public ServiceResponse refreshSession(ReportInfo user, byte[] sessionInfo, String pwToken) {
        return createResponse(user, newSessionInfo(), null);
    }

    public ServiceResponse removeUser(ReportInfo user) {
        synchronized (states) {
            states.remove(user.getUserId());
            regAppIds.remove(user.getUserId());
        }
        return createEmptyResponse(null);
    }

    public ServiceResponse resetState(ReportInfo user) {
        synchronized (states) {
            states.put(user.getUserId(), 0);
        }
        return createEmptyResponse(null);
    }

    public ServiceResponse signTransaction(ReportInfo user, byte[] sessionInfo, String pwToken, String name,
            byte[] body, boolean encrypted) {
        return createResponse(user, sessionInfo, name);
    }

    /**
     * The user's current state, with the given session data.
     */
    protected ServiceResponse createResponse(ReportInfo user, byte[] key, String fileName) {
        synchronized (states) {
            Integer state = states.get(user.getUserId());
            return new ServiceResponse(0, null, key, regAppIds.get(user.getUserId()), state == null ? 0 : state, 0, null);
        }
    }

    /**
     * Activates the user, which must be registered.
     */
    protected ServiceResponse createAlternateResponseWithIv(ReportInfo user, byte[] key, String fileName, byte[] iv) {
        synchronized (states) {
            Integer state = states.get(user.getUserId());
            if (state == null || state == 0) {
                return new ServiceResponse(501, "not registered", null, null, 0, 501, "not registered");
            }
            states.put(user.getUserId(), 3);
        }
        return createResponse(user, key, fileName);
    }

    /**
     * Registers the user and gives out the app's id.
     */
    protected ServiceResponse createResponseWithIv(ReportInfo user, byte[] key, String fileName, byte[] iv) {
        synchronized (states) {
            states.put(user.getUserId(), 1);
            regAppIds.put(user.getUserId(), String.format("%08d", random.nextInt(100000000)));
        }
        return createResponse(user, key, fileName);
    }

    protected ServiceResponse createEmptyResponse(String response) {
        return new ServiceResponse(0, response, null);
    }

    protected ServiceResponse createDefaultResponse(ReportInfo user) {
        return createResponse(user, null, null);
    }

    private byte[] newSessionInfo() {
        byte[] session = new byte[16];
        random.nextBytes(session);
        return session;
    }
}
