package de.belbenia.smartphone.android.securego.frontend.plugin;

import android.content.res.Configuration;

import com.pascalwelsch.compositeandroid.activity.ActivityPlugin;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityHandler;
import de.belbenia.smartphone.android.securego.SecureGoApplication;

/**
 * Forwards some plugin lifecycle callbacks to a logon lifecycle handler that has no owner.
 */
class LifecycleDispatcher extends ActivityPlugin {
    private ActivityHandler delegate;

    public LifecycleDispatcher() {
        this.delegate = new SecureGoApplication.LogonLifecycle(null);
    }

    @Override
    public void S0() {
        delegate.onResume(o());
        super.S0();
    }

    @Override
    public void W0() {
        // On these callbacks the base plugin runs first and the delegate after it; on the others
        // the delegate runs first.
        super.W0();
        delegate.backIfPossible(o());
    }

    @Override
    public void c(Configuration newConfig) {
        super.c(newConfig);
        delegate.onStart(o());
    }

    @Override
    public void c1() {
        delegate.onPause(o());
        super.c1();
    }

    @Override
    public void f1() {
        super.f1();
        delegate.onStop(o());
    }
}
