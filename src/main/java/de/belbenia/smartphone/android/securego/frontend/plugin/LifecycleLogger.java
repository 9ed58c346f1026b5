package de.belbenia.smartphone.android.securego.frontend.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.pascalwelsch.compositeandroid.activity.ActivityPlugin;

import crashreport.NativeBridge;
import de.belbenia.smartphone.android.common.util.CrashReporter;

/**
 * Writes each activity lifecycle callback to the crash reporter before passing it on to the base
 * plugin.
 */
class LifecycleLogger extends ActivityPlugin {
    private CrashReporter log = CrashReporter.getInstance();

    @Override
    public void L0() {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2894)); //$NON-NLS-1$
        super.L0();

    }

    @Override
    public void S0() {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2895)); //$NON-NLS-1$
        super.S0();
    }

    @Override
    public void V0() {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2896)); //$NON-NLS-1$
        super.V0();
    }

    @Override
    public void W0() {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2897)); //$NON-NLS-1$
        super.W0();
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2898)); //$NON-NLS-1$
        super.a(requestCode, resultCode, data);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2899)); //$NON-NLS-1$
        super.a(savedInstanceState);
    }

    @Override
    public void a1() {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2900)); //$NON-NLS-1$
        super.a1();
    }

    @Override
    public void b(Intent newIntent) {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2901)); //$NON-NLS-1$
        super.b(newIntent);
    }

    @Override
    public void c(Configuration newConfig) {
        // The resources may be null, and in that case null is passed as the old configuration to
        // describe the change.
        Resources res = e0();
        String configChange = CrashReporter.describeConfigChange(res != null ? res.getConfiguration() : null,
                newConfig);
        // The configuration change description is placed between two fixed strings in the logged
        // event.
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2902) + configChange + NativeBridge.get(2903)); //$NON-NLS-1$
        super.c(newConfig);

    }

    @Override
    public void c1() {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2904)); //$NON-NLS-1$
        super.c1();

    }

    @Override
    public void d(Bundle outState) {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2905)); //$NON-NLS-1$
        super.d(outState);
    }

    @Override
    public void e(Bundle savedInstanceState) {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2906)); //$NON-NLS-1$
        super.e(savedInstanceState);
    }
}
