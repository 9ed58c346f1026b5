/*
 * Stand-in for crashreport.ReportInfo, part of the device-management client that is not part of
 * this project (see DeviceManager): the identity of a user of the app on this device.
 */
package crashreport;

public class ReportInfo {

    private final String userId;
    private final String token;
    private final String deviceId;

    public ReportInfo(String userId, String token, String deviceId) {
        this.userId = userId;
        this.token = token;
        this.deviceId = deviceId;
    }

    String getUserId() {
        return userId;
    }
}
