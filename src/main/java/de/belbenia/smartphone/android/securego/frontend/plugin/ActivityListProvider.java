/*
 * Builds a new mutable list holding a new LifecycleDispatcher followed by a new LifecycleLogger on
 * every getItems call. Callers may therefore change their list without affecting any other
 * activity.
 */
package de.belbenia.smartphone.android.securego.frontend.plugin;

import com.pascalwelsch.compositeandroid.activity.ActivityPlugin;

import app.ui.listeners.ListProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityListProvider implements ListProvider {
    @Override
    public List<ActivityPlugin> getItems() {
        return new ArrayList<ActivityPlugin>(Arrays.asList(
                new LifecycleDispatcher(), new LifecycleLogger()
        ));
    }
}
