/*
 * Light list variant of the dialog look-and-feel that never supports a dark theme. It maps seven
 * ids to color values and lets any other id fall through to DialogLookAndFeel.
 */
package de.belbenia.smartphone.android.securego.frontend.login.lookandfeel;

import de.belbenia.smartphone.android.securego.vr.R;

public abstract class ListLookAndFeel extends DialogLookAndFeel {
    public ListLookAndFeel(int lookAndFeelId, int dimenResourceId) {
        super(lookAndFeelId, dimenResourceId, false);
    }

    @Override
    public int resolveDimension(int id) {
        switch (id) {
            case 500:
            case 501:
                // Replaces the parent's answer for 501, so here 500 and 501 yield the same value.
                return 17170444;
            case 6000:
                return R.color.list_item_light_divider;
            case 4000:
                return R.color.background_unread_message_light;
            case 310:
                return R.color.section_header_contrast_background_light;
            case 300:
                return R.color.window_background_light_solid;
            case 5000:
                // Routed through a public method, so a subclass can change this one value without
                // overriding the whole switch.
                return getSystemColor();
            default:
                return super.resolveDimension(id);
        }
    }

    public int getSystemColor() {
        return 17170439;
    }
}
