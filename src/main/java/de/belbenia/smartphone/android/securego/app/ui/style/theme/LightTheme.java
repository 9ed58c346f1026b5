/*
 * Light look-and-feel built on ListLookAndFeel, which receives the default theme style and the
 * light-theme label. Title styling keeps the inherited behaviour and then applies a light-theme
 * text color, and menu population keeps every item out of the action bar.
 */
package de.belbenia.smartphone.android.securego.app.ui.style.theme;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;

import de.belbenia.smartphone.android.securego.frontend.login.lookandfeel.ListLookAndFeel;
import de.belbenia.smartphone.android.securego.vr.R;

public class LightTheme extends ListLookAndFeel {

  public LightTheme() {
    super(R.style.Theme_Default, R.string.theme_light);
  }

  @Override
  protected void styleTitle(Context context, TextView textView) {
    super.styleTitle(context, textView);

    // Runs after the base styling, so this color replaces any text color the parent set.
    textView.setTextColor(context.getResources().getColor(R.color.text_view_banktitle_light));
  }

  /**
   * Applies the display setting 0 to every item of the menu.
   * 
   * @param boundToActivityClass not used
   */
  @Override
  public void populateMenu(Menu menu, Class<? extends Activity> boundToActivityClass) {

    int size = menu.size();
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        MenuItem item = menu.getItem(i);

        // 0 is MenuItem.SHOW_AS_ACTION_NEVER, so each item goes to the overflow menu.
        MenuItemCompat.setShowAsAction(item, 0);
      }
    }
  }
}
