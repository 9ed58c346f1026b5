/*
 * Adds each plugin of a list to a CompositeActivity in list order; a null list adds nothing.
 */
package app.ui.listeners;

import com.pascalwelsch.compositeandroid.activity.ActivityPlugin;
import com.pascalwelsch.compositeandroid.activity.CompositeActivity;

import java.util.List;

public class ListNotifier {
  public static void dispatchAll(CompositeActivity l, List<ActivityPlugin> items) {
    if (items != null) {
      for (ActivityPlugin item : items) {
        l.addPlugin(item);
      }
    }
  }
}
