package de.belbenia.smartphone.android.securego.service.data.response;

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
}
