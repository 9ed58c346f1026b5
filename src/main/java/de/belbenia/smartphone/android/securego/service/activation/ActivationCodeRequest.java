/*
 * Holds one activation code, fixed at construction and exposed only through a getter.
 */
package de.belbenia.smartphone.android.securego.service.activation;

public class ActivationCodeRequest {
    private String activationCode;

    public ActivationCodeRequest(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getActivationCode() {
        return this.activationCode;
    }
}
