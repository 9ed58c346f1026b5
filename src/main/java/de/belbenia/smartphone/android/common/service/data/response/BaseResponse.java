package de.belbenia.smartphone.android.common.service.data.response;

import java.io.Serializable;

import de.belbenia.smartphone.android.common.frontend.activity.ControlledInstanceActivity;

/**
 * The common part of the server's JSON responses: a status (0 is success), the name of a domain
 * error, if any, and the messages for the user.
 */
public abstract class BaseResponse implements ServiceResponse, Serializable {

    /**
     * Kept fixed so that serialized responses stay readable.
     */
    private static final long serialVersionUID = 1L;

    private int status;
    private String fehler;
    private BaseResponseMeldung[] meldungen;

    @Override
    public boolean isSuccessful() {
        return getStatusCode() == 0;
    }

    /**
     * A domain error, when one is named, decides the code.
     */
    public int getStatusCode() {
        // A named error overrides the status, even a status of 0. With the default mapping, any
        // named error gives 200 and the response is not successful.
        return fehler == null ? status : evaluateDomainError(fehler);
    }

    public BaseResponseMeldung[] getMessages() {
        return meldungen;
    }

    /**
     * Maps the name of a domain error to a status code; names no subclass knows are a general
     * error (200).
     */
    protected int evaluateDomainError(String errorName) {
        // Subclasses override this. Any non-zero result makes isSuccessful false.
        return 200;
    }

    /**
     * Hook to turn enum names of the response into values once it has arrived; nothing to do here.
     */
    public void resolveEnums(ControlledInstanceActivity<?, ?> controller) {
    }
}
