package app.ui.listeners;

import com.pascalwelsch.compositeandroid.activity.b;
import com.pascalwelsch.compositeandroid.activity.c_2;

import java.util.List;

public class ListNotifier {
  /**
   * Passes each item to the listener in list order; a null list does nothing.
   */
  public static void dispatchAll(c_2 l, List<b> items) {
    if (items != null) {
      for (b item : items) {
        l.a(item);
      }
    }
  }
}
