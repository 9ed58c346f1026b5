/*
 * Serializable record of a user's bank code, login id, last valid encrypted password, name and
 * key. The private constructor means no code outside the class can create one with new. Only the
 * bank code and the encrypted password have setters, so the other three fields change only through
 * deserialization or reflection.
 */
package de.belbenia.smartphone.android.securego.model;

import crashreport.NativeBridge;

import java.io.Serializable;

public final class Person implements Serializable{

    private static final long serialVersionUID = 0L;

    private String bankleitzahl;

    private String benutzerkennung;

    private String lastValidEncryptedPassword;

    private String name;

    private String vrNetKey;

    static {
        NativeBridge.registerClass(Person.class, 116);
    }

    /**
     * Leaves every field null. Instances therefore come from deserialization or reflection, which
     * fill the fields directly.
     */
    private Person() {
    }

    public String getBankleitzahl() {
        return bankleitzahl;
    }

    public String getBenutzerkennung() {
        return benutzerkennung;
    }

    public String getLastValidEncryptedPassword() {
        return lastValidEncryptedPassword;
    }

    public String getName() {
        return name;
    }

    public String getVRNetKey() {
        return vrNetKey;
    }

    public void setBankleitzahl(String bankleitzahl) {
        this.bankleitzahl = bankleitzahl;
    }

    public void setLastValidEncryptedPassword(String lastValidEncryptedPassword) {
        this.lastValidEncryptedPassword = lastValidEncryptedPassword;
    }

}
