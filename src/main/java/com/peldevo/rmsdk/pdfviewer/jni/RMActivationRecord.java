/*
 * Holds one activation record as plain fields that the constructor fills and the getters return
 * unchanged. Six fields can be replaced through setters, but the two certificate byte arrays are
 * set only by the constructor. No argument is checked, so the String and array fields may hold
 * null.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

public class RMActivationRecord
{
    private String userID;
    private String deviceID;
    private long expirationDate;
    private String authProvider;
    private String username;
    private boolean hasCredentials;
    private byte[] userCertificate;
    private byte[] authenticationCertificate;

    /**
     * Public constructor
     *
     */

    public RMActivationRecord(String userID_,
                              String deviceID_,
                              long expirationDate_,
                              String authProvider_,
                              String username_,
                              boolean hasCredentials_,
                              byte[] userCertificate_,
                              byte[] authenticationCertificate_)
    {
        // Arguments are stored as given. The certificate arrays are kept by reference, not copied,
        // so later writes to the caller's arrays show through the getters.
        userID = userID_;
        deviceID = deviceID_;
        expirationDate = expirationDate_;
        authProvider = authProvider_;
        username = username_;
        hasCredentials = hasCredentials_;
        userCertificate = userCertificate_;
        authenticationCertificate = authenticationCertificate_;
    }

    public String getAuthProvider()
    {
        return authProvider;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it also changes the record's
     * certificate. The same holds for getUserCertificate.
     */
    public byte[] getAuthenticationCertificate()
    {
        return authenticationCertificate;
    }

    public String getDeviceID()
    {
        return deviceID;
    }

    public long getExpirationDate()
    {
        return expirationDate;
    }

    public boolean getHasCredentials()
    {
        return hasCredentials;
    }

    public byte[] getUserCertificate()
    {
        return userCertificate;
    }

    public String getUserID()
    {
        return userID;
    }

    public String getUsername()
    {
        return username;
    }

    public void setAuthProvider(String authProvider)
    {
        this.authProvider = authProvider;
    }

    public void setDeviceID(String deviceID)
    {
        this.deviceID = deviceID;
    }

    public void setExpirationDate (long expirationDate)
    {
        this.expirationDate = expirationDate;
    }

    public void setHasCredentials (boolean hasCredentials)
    {
        this.hasCredentials = hasCredentials;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }
}
