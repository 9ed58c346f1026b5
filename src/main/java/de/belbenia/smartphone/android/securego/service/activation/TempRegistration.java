/*
 * Holds a single temporary registration app id, set in the constructor and readable only through
 * its getter.
 */
package de.belbenia.smartphone.android.securego.service.activation;

public class TempRegistration {
    private String tempRegAppId;

    public TempRegistration(String tempRegAppId) {
        this.tempRegAppId = tempRegAppId;
    }

    public String getTempRegAppId() {
        return this.tempRegAppId;
    }
}
