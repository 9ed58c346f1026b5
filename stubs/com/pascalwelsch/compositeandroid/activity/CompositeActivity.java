/*
 * Stand-in for CompositeAndroid's CompositeActivity (com.pascalwelsch.compositeandroid:activity),
 * which no registry here serves: an AppCompatActivity that hands each lifecycle call to the
 * plugins attached to it, in the order they were added. See README.md.
 */
package com.pascalwelsch.compositeandroid.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Each lifecycle call runs the activity's own super method first, then every added plugin in the
 * order added, and no plugin can skip or delay that super call; this differs from
 * CompositeAndroid, where plugin overrides are chained and reach the activity's method through
 * their own super calls.
 */
public class CompositeActivity extends AppCompatActivity {

    private final List<ActivityPlugin> plugins = new ArrayList<>();

    public void addPlugin(ActivityPlugin plugin) {
        plugin.attach(this);
        plugins.add(plugin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (ActivityPlugin plugin : plugins) {
            plugin.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        for (ActivityPlugin plugin : plugins) {
            plugin.onPostCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityPlugin plugin : plugins) {
            plugin.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (ActivityPlugin plugin : plugins) {
            plugin.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityPlugin plugin : plugins) {
            plugin.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityPlugin plugin : plugins) {
            plugin.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityPlugin plugin : plugins) {
            plugin.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityPlugin plugin : plugins) {
            plugin.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (ActivityPlugin plugin : plugins) {
            plugin.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityPlugin plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ActivityPlugin plugin : plugins) {
            plugin.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (ActivityPlugin plugin : plugins) {
            plugin.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        for (ActivityPlugin plugin : plugins) {
            plugin.onUserInteraction();
        }
    }
}
