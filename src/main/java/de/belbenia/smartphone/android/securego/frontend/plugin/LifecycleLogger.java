/*
 * Activity plugin that writes one class event to the shared crash reporter for each activity
 * callback it overrides, always before handing the callback to the base plugin. The log order
 * therefore follows the callback order. Each event text comes from NativeBridge.get with its own
 * index. The configuration change entry also embeds a description of the current and new
 * configurations.
 */
package de.belbenia.smartphone.android.securego.frontend.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.pascalwelsch.compositeandroid.activity.ActivityPlugin;

import crashreport.NativeBridge;
import de.belbenia.smartphone.android.common.util.CrashReporter;

class LifecycleLogger extends ActivityPlugin {
    /**
     * Fetched once per plugin instance from the CrashReporter singleton; every override logs
     * through it.
     */
    private CrashReporter log = CrashReporter.getInstance();

    @Override
    public void onDestroy() {
        // Logging comes before super.onDestroy, so the entry is written even if the base teardown
        // throws.
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2894)); //$NON-NLS-1$
        super.onDestroy();

    }

    @Override
    public void onPause() {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2895)); //$NON-NLS-1$
        super.onPause();
    }

    @Override
    public void onStart() {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2896)); //$NON-NLS-1$
        super.onStart();
    }

    @Override
    public void onResume() {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2897)); //$NON-NLS-1$
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2898)); //$NON-NLS-1$
        // Only the event itself is logged; the request code, result code and intent data are
        // passed on but not recorded.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2899)); //$NON-NLS-1$
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRestart() {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2900)); //$NON-NLS-1$
        super.onRestart();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2901)); //$NON-NLS-1$
        super.onNewIntent(newIntent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When getResources returns null, null is passed to describeConfigChange as the current
        // configuration instead of the call failing.
        Resources res = getResources();
        String configChange = CrashReporter.describeConfigChange(res != null ? res.getConfiguration() : null,
                newConfig);
        // The configuration description sits between two fixed texts fetched by index; the other
        // callbacks log a single fixed text.
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2902) + configChange + NativeBridge.get(2903)); //$NON-NLS-1$
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onStop() {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2904)); //$NON-NLS-1$
        super.onStop();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Logged before the base plugin writes into outState.
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2905)); //$NON-NLS-1$
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        log.logClassEvent(LifecycleLogger.class, NativeBridge.get(2906)); //$NON-NLS-1$
        super.onPostCreate(savedInstanceState);
    }
}
