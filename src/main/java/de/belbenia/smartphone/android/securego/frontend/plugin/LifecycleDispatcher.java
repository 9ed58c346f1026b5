/*
 * Activity plugin that relays selected activity callbacks to an ActivityHandler built in the
 * constructor from the application's LogonLifecycle, passing the plugin's current activity. Each
 * override calls one fixed handler method. The relay comes after the super call for resume,
 * configuration change and user interaction, and before it for pause and stop.
 */
package de.belbenia.smartphone.android.securego.frontend.plugin;

import android.content.res.Configuration;

import com.pascalwelsch.compositeandroid.activity.ActivityPlugin;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityHandler;
import de.belbenia.smartphone.android.securego.SecureGoApplication;

class LifecycleDispatcher extends ActivityPlugin {
    /**
     * Created once per plugin, so each activity that receives a new plugin list gets its own
     * handler.
     */
    private ActivityHandler delegate;

    public LifecycleDispatcher() {
        this.delegate = new SecureGoApplication.LogonLifecycle(null);
    }

    @Override
    public void onPause() {
        delegate.onResume(getActivity());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.backIfPossible(getActivity());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onStart(getActivity());
    }

    @Override
    public void onStop() {
        delegate.onPause(getActivity());
        super.onStop();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        delegate.onStop(getActivity());
    }
}
