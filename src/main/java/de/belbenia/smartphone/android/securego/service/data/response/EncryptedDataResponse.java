package de.belbenia.smartphone.android.securego.service.data.response;

import android.util.Base64;

/**
 * Carries the payload either as data or as encryptedData; either one can be null.
 */
public class EncryptedDataResponse {

    private String data;

    private String encryptedData;

    public String getData() {
        return data;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    /**
     * The payload that is present, data before encryptedData, decoded from Base64; empty without
     * one.
     */
    public byte[] getContent() {
        String payload = data != null ? data : encryptedData;
        return payload == null ? new byte[0] : Base64.decode(payload, Base64.DEFAULT);
    }
}
