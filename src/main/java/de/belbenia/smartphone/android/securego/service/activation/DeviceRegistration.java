/*
 * Mutable pair of a new app id and a device name, both set by the constructor and each replaceable
 * through its setter.
 */
package de.belbenia.smartphone.android.securego.service.activation;

public class DeviceRegistration {
    private String deviceName;
    private String neueAppId;

    /**
     * The app id comes first and the device name second.
     */
    public DeviceRegistration(String neueAppId, String deviceName) {
        this.neueAppId = neueAppId;
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getNeueAppId() {
        return this.neueAppId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setNeueAppId(String neueAppId) {
        this.neueAppId = neueAppId;
    }
}
