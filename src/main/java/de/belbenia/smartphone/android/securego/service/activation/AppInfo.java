/*
 * Mutable bean describing an app: a version and a bundle identifier as strings, plus family and
 * operating-system values as BigInteger. The constructor sets all four fields, and each field has
 * a plain getter and setter, so any of them can be replaced afterwards.
 */
package de.belbenia.smartphone.android.securego.service.activation;

import java.math.BigInteger;

public class AppInfo {
    private String bundleId;
    private BigInteger family;
    private BigInteger operatingSystem;
    private String version;

    /**
     * Parameter order differs from field order: version comes first and bundleId second, so
     * positional callers must follow this order.
     */
    public AppInfo(String version, String bundleId, BigInteger family, BigInteger operatingSystem) {
        this.version = version;
        this.bundleId = bundleId;
        this.family = family;
        this.operatingSystem = operatingSystem;
    }

    public String getBundleId() {
        return this.bundleId;
    }

    public BigInteger getFamily() {
        return this.family;
    }

    public BigInteger getOperatingSystem() {
        return this.operatingSystem;
    }

    public String getVersion() {
        return this.version;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setFamily(BigInteger family) {
        this.family = family;
    }

    public void setOperatingSystem(BigInteger operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
