package de.belbenia.smartphone.android.securego.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.util.CrashReporter;

/**
 * Records the lifecycle of the activities that don't record their own (the framework's
 * BaseActivity does) in the crash reporter, so a report shows the screens that led to it.
 */
public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private void record(Activity activity, String event) {
        // BaseActivity subclasses are skipped, because logging them here as well would record each
        // of their events twice.
        if (!(activity instanceof BaseActivity)) {
            // Only the class is recorded, so two instances of one screen can't be told apart in
            // the report.
            CrashReporter.getInstance().logClassEvent(activity.getClass(), event);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        record(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        record(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        record(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        record(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        record(activity, "stopped");
    }

    /**
     * Saving state is left out of the report. Only the six transitions are recorded.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        record(activity, "destroyed");
    }
}
