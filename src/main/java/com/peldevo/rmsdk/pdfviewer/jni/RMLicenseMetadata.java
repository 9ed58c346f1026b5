/*
 * Holds license metadata as eight String fields that the constructor sets once and the getters
 * read. There are no setters, so an instance does not change through this class after it is built.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

public class RMLicenseMetadata
{
    private String userID;
    private String resourceID;
    private String voucherID;
    private String licenseURL;
    private String operatorURL;
    private String fulfillmentID;
    private String distributorID;
    private String licensee;

    /**
     * Public constructor
     *
     */
    public RMLicenseMetadata (String userID_,
                              String resourceID_,
                              String voucherID_,
                              String licenseURL_,
                              String operatorURL_,
                              String fulfillmentID_,
                              String distributorID_,
                              String licensee_) {
        // Values are stored as given, with no checks, so any of them may be null. The getters
        // return them unchanged.
        userID = userID_;
        resourceID = resourceID_;
        voucherID = voucherID_;
        licenseURL = licenseURL_;
        operatorURL = operatorURL_;
        fulfillmentID = fulfillmentID_;
        distributorID = distributorID_;
        licensee = licensee_;
    }

    public String getDistributorID()
    {
        return distributorID;
    }

    public String getFulfillmentID()
    {
        return fulfillmentID;
    }

    public String getLicenseURL()
    {
        return licenseURL;
    }

    public String getLicensee()
    {
        return licensee;
    }

    public String getOperatorURL()
    {
        return operatorURL;
    }

    public String getResourceID()
    {
        return resourceID;
    }

    public String getUserID()
    {
        return userID;
    }

    public String getVoucherID()
    {
        return voucherID;
    }
}
