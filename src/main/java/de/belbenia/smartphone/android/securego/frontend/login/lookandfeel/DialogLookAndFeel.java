/*
 * Base for dialog-styled look-and-feels. It fixes the alert dialog theme for every subclass and
 * applies a default action bar style when the parent supplies no title view. resolveDimension
 * answers two ids itself and passes every other id to the parent.
 */
package de.belbenia.smartphone.android.securego.frontend.login.lookandfeel;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import de.belbenia.smartphone.android.common.frontend.display.LookAndFeel;
import de.belbenia.smartphone.android.securego.vr.R;

public abstract class DialogLookAndFeel extends LookAndFeel {
    protected DialogLookAndFeel(int lookAndFeelId, int dimenResourceId, boolean supportsDarkTheme) {
        // The theme argument is fixed here, so subclasses choose only the id, the dimension
        // resource and dark-theme support.
        super(lookAndFeelId, dimenResourceId, supportsDarkTheme, R.style.Theme_Default_AlertDialog);
    }

    /**
     * Applies the default action bar style when the base class provides no title view.
     */
    @Override
    public View styleTitleBar(Activity a, Drawable logo) {
        View titleView = super.styleTitleBar(a, logo);
        if (titleView == null) {
            applyActionBarStyle(a, null, false, false, false, true, true);
        }
        return titleView;
    }

    @Override
    public int resolveDimension(int id) {
        // A subclass that handles an id first shadows these cases. For example, ListLookAndFeel
        // answers 501 itself, so only 4001 reaches this switch from that subclass.
        switch (id) {
            case 501:
                return 17170443;
            case 4001:
                return R.color.counter_bubble;
            default:
                return super.resolveDimension(id);
        }
    }
}
