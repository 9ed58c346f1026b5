package de.belbenia.smartphone.android.securego.model;

import android.content.Context;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.frontend.input.validation.StringValidator;
import de.belbenia.smartphone.android.securego.vr.R;

public abstract class ModelConstants {

    /**
     * These constants are all zero. Code that divides by or multiplies with them gets 0 or a
     * division error, not real units.
     */
    public static final double KILOMETER_IN_METERS = 0.0;

    public static final long DAY_IN_MILLISECONDS = 0L;

    public static final int BANK_CODE_LENGTH = 0;

    static {
        NativeBridge.registerClass(ModelConstants.class, 117);
    }

    /**
     * Bank codes must be exactly 8 characters long. The constructor takes both a minimum and a
     * maximum, and both are 8 here.
     */
    public static final StringValidator BANK_CODE_STRING_VALIDATOR = new StringValidator(true,
        8, 8, null);

    private ModelConstants() {
    }

    /**
     * Returns the application specific encryption initialization error message.
     *
     * @param context
     *            The context.
     * @return the encryption initialization error message.
     */
    public static final String getEncryptionInitializationError(Context context) {
        return context.getString(R.string.init_err_encryption);
    }

    /**
     * Returns the application specific database unavailable error message.
     *
     * @param context
     *            The context.
     * @return the database unavailable error message.
     */
    public static final String getDatabaseUnavailableError(Context context) {
        return context.getString(R.string.init_err_database_unavailable);
    }

}
