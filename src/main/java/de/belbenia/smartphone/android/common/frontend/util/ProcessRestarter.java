/*
 * Holds a process-wide on/off flag for restarting and wraps ProcessPhoenix to restart the app
 * process or to tell whether the current process is the one ProcessPhoenix started. restart does
 * not read the flag, so checking isEnabled is left to the caller.
 */
package de.belbenia.smartphone.android.common.frontend.util;

import android.content.Context;

import com.jakewharton.processphoenix.ProcessPhoenix;

import de.belbenia.smartphone.android.common.util.LogFacade;

public class ProcessRestarter {
    /**
     * Static and changed only through setEnabled, so a restarted process starts with false again.
     */
    private static boolean enabled = false;

    static {
        crashreport.NativeBridge.initClass(ProcessRestarter.class, 131);
    }

    public static boolean isEnabled() {
        LogFacade.logDebug(
                ProcessRestarter.class.getName(),
                crashreport.NativeBridge.getString(1850) + enabled
        );
        return enabled;
    }

    public static void restart(Context context) {
        ProcessPhoenix.triggerRebirth(context);
    }

    public static void setEnabled(boolean isEnabled) {
        LogFacade.logDebug(
                ProcessRestarter.class.getName(),
                crashreport.NativeBridge.getString(1848) + isEnabled + crashreport.NativeBridge.getString(1849)
        );
        enabled = isEnabled;
    }

    public static boolean isPhoenixProcess(Context context) {
        return ProcessPhoenix.isPhoenixProcess(context);
    }
}
