package de.belbenia.smartphone.android.securego.context;

import android.content.Context;

import app.request.error.ErrorMessages;
import crashreport.ServiceResponse;
import de.belbenia.smartphone.android.securego.vr.R;

/**
 * The text shown to the user for a result of the device management.
 */
public final class ErrorMessageResolver {

    private ErrorMessageResolver() {
    }

    /**
     * An expired session (308, 550 to 560) is named as such; any other error is a technical or a
     * connection error, and success has no text.
     */
    public static String resolveUserUnderstandableMessage(Context context, ServiceResponse response) {
        int code = response.getErrorCode();
        // && binds before ||, so this means 308, or 550 to 560 with both ends included. 555
        // counts, 561 does not.
        if (code == 308 || code >= 550 && code <= 560) {
            return context.getString(R.string.err_session_timeout);
        }
        return ErrorMessages.getErrorMessage(context, code, null);
    }
}
