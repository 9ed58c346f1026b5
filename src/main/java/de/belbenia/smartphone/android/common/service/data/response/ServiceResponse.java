package de.belbenia.smartphone.android.common.service.data.response;

/**
 * The result of a service call, as the request handlers read it.
 */
public interface ServiceResponse {

    /**
     * This is all handlers can read through the interface. Error details come from the
     * implementing type.
     */
    boolean isSuccessful();
}
