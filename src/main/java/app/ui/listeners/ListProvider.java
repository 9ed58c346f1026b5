/*
 * Supplies a list of activity plugins, the type that ListNotifier.dispatchAll takes and where null
 * is tolerated.
 */
package app.ui.listeners;

import com.pascalwelsch.compositeandroid.activity.ActivityPlugin;

import java.util.List;

public interface ListProvider {
  List<ActivityPlugin> getItems();
}
