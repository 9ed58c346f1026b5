package de.belbenia.smartphone.android.common.service;

import android.content.Context;

import app.request.error.ErrorMessages;

/**
 * A service call that did not deliver a response: an error code of the service layer (for
 * example -1000 or -2000, or an HTTP status), or the exception that stopped it.
 */
public class RequestFailure extends Exception {

    private final int errorCode;

    public RequestFailure(int errorCode) {
        // The message is the code as text, for example "404".
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
    }

    public RequestFailure(Throwable cause) {
        super(cause);
        // No status was received, so 0 marks a failure caused by an exception.
        this.errorCode = 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The text shown to the user: a technical error, or a missing connection when the device is
     * offline.
     */
    public String getErrorMessage(Context context) {
        return ErrorMessages.getNetworkErrorMessage(context, 0);
    }
}
