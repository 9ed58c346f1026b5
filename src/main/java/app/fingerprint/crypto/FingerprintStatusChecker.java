package app.fingerprint.crypto;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

import de.belbenia.smartphone.android.common.util.AppInfo;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.module.fingerprint.business.model.FingerprintStatus;

import crashreport.NativeBridge;

import fingerprint.auth.compat.FingerprintEngine;
import fingerprint.store.FingerprintRecord;
import fingerprint.store.FingerprintSettings;

/**
 * Checks the activation status of the app via fingerprint.
 */
public class FingerprintStatusChecker {
    public static final String TAG = null;

    /**
     * Static and not set in this class; it stays false until code elsewhere sets it, and while
     * false, isAvailable is always false.
     */
    public static boolean supported;

    private Context context;

    private FingerprintSettings store;

    static {
        NativeBridge.initClass(FingerprintStatusChecker.class, 102);
    }

    public FingerprintStatusChecker(Context context, FingerprintSettings store) {
        this.context = context;
        this.store = store;
    }

    public FingerprintStatus getStatus() {
        FingerprintStatus status;

        // The record is read before the availability check, so a null record fails here even when
        // the status would be NOT_POSSIBLE.
        FingerprintRecord record = store.load();

        if (!this.isAvailable()) {
            status = FingerprintStatus.NOT_POSSIBLE;
        } else {
            // set status from storage
            status = record.status;
            // No stored status: the default depends on whether the package name contains a
            // configured fragment.
            if (status == null) {
                if (AppInfo.getPackageName().contains(NativeBridge.getString(2299))) {
                    status = FingerprintStatus.DEACTIVATED;
                } else {
                    status = FingerprintStatus.FIRST_TIME_ACTIVATEABLE;
                }

            }
        }

        LogFacade.logVerbose(TAG,
                NativeBridge.getString(2300)
                        + status.name());

        return status;
    }

    public boolean isActivated() {
        // Each helper calls getStatus again, which repeats the storage read and system checks.
        return FingerprintStatus.ACTIVATED.equals(this.getStatus());
    }

    /**
     * Returns true, if the fingerprint-login was not active before but could be activated, else
     * false.
     *
     * @return true if status is FIRST_TIME_ACTIVATEABLE
     */
    public boolean isFirstTimeActivatable() {
        return FingerprintStatus.FIRST_TIME_ACTIVATEABLE.equals(this.getStatus());
    }

    public boolean isNotPossible() {
        return FingerprintStatus.NOT_POSSIBLE.equals(this.getStatus());
    }

    /**
     * Checks if the fingerprint authentication is available or if any
     * requirements are not met for the fingerprint authentication.
     *
     * @return True if fingerprint authentication is available.
     */
    public boolean isAvailable() {
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(NativeBridge.getString(2301));

        FingerprintEngine engine = FingerprintEngine.create(context);
        // The && chain stops early: below API 23, the engine and keyguard are not queried.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && supported
                && engine.hasEnrolledFingerprints()
                && keyguardManager.isKeyguardSecure()
                && engine.isHardwareDetected();
    }
}
