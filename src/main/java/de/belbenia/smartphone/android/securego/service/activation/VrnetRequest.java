/*
 * Carries a key, a PIN and a resolution fixed at construction, plus an optional map of active
 * features filled through addActiveFeature.
 */
package de.belbenia.smartphone.android.securego.service.activation;

import java.util.HashMap;
import java.util.Map;

public class VrnetRequest {
    private Map<String, String> activeFeatures;
    private String pin;
    private String resolution;
    private String vrnetkey;

    public VrnetRequest(String vrnetkey, String pin, String resolution) {
        this.vrnetkey = vrnetkey;
        this.pin = pin;
        this.resolution = resolution;
    }

    /**
     * The map is created on the first call, so it stays null if no feature is ever added; adding a
     * feature name again overwrites its earlier value.
     */
    public void addActiveFeature(String feature, String value) {
        if (this.activeFeatures == null) {
            this.activeFeatures = new HashMap<>();
        }
        this.activeFeatures.put(feature, value);
    }

    public String getPin() {
        return this.pin;
    }

    public String getResolution() {
        return this.resolution;
    }

    public String getVrnetkey() {
        return this.vrnetkey;
    }
}
