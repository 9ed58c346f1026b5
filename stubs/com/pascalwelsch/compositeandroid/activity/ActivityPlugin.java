/*
 * Stand-in for CompositeAndroid's ActivityPlugin (com.pascalwelsch.compositeandroid:activity),
 * which no registry here serves: a plugin that a CompositeActivity hands its lifecycle calls to.
 * Only the members that this project calls or overrides. See README.md.
 */
package com.pascalwelsch.compositeandroid.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

public abstract class ActivityPlugin {

    private CompositeActivity activity;

    void attach(CompositeActivity activity) {
        this.activity = activity;
    }

    public CompositeActivity getActivity() {
        return activity;
    }

    public Resources getResources() {
        return activity == null ? null : activity.getResources();
    }

    /**
     * Empty here, whereas in CompositeAndroid a plugin's hook passes the call on down the chain.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onUserInteraction() {
    }
}
