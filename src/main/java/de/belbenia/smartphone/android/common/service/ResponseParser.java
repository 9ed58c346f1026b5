package de.belbenia.smartphone.android.common.service;

import okhttp3.Response;

/**
 * Turns a raw OkHttp response into ResponseData.
 */
public interface ResponseParser {

    /**
     * Parses the raw http result into a ResponseData object.
     * @param call The raw http result
     * @return The ResponseData object
     * @throws RequestFailure if reading or parsing fails
     */
    ServiceRequest.ResponseData parse(final Response call) throws RequestFailure;

}
