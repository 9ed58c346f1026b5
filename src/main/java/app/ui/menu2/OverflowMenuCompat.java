/*
 * Singleton ThemeProvider subclass that returns one density string for the three highest densities
 * and decides support by API level and hardware menu key. It also returns fixed drawable and style
 * ids from the imported R class.
 */
package app.ui.menu2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import de.belbenia.smartphone.android.securego.vr.R;
import app.theme.ThemeProvider;

import crashreport.NativeBridge;

/**
 * Silences lint's API-level warnings; the version checks in isSupported guard hasPermanentMenuKey,
 * which needs API 14.
 */
@SuppressLint("NewApi")
public final class OverflowMenuCompat extends ThemeProvider {

    /**
     * Set on the first getInstance call and never cleared here.
     */
    private static volatile OverflowMenuCompat instance = null;

    private OverflowMenuCompat(final boolean register) {
        super(register);
    }

    public static OverflowMenuCompat getInstance(final boolean register) {
        // On the first call, register goes to the constructor; later calls with true call
        // register() on the existing instance, and calls with false just return it.
        if (instance == null) {
            instance = new OverflowMenuCompat(register);
        } else if (register) {
            instance.register();
        }
        return instance;
    }

    @Override
    public String getDensityString(final int dpi) {
        // 320, 480 and 640 dpi map to the same string; any other value, such as 240, goes to
        // ThemeProvider's version.
        switch (dpi) {
            case DisplayMetrics.DENSITY_XHIGH:
                return NativeBridge.getString(1789);
            case DisplayMetrics.DENSITY_XXHIGH:
                return NativeBridge.getString(1789);
            case DisplayMetrics.DENSITY_XXXHIGH:
                return NativeBridge.getString(1789);
            default:
                return super.getDensityString(dpi);
        }
    }

    @Override
    public boolean isSupported(final Context context) {
        // True below API 11, or from API 14 when a hardware menu key exists; API 11 to 13 always
        // gives false, so SDK 12 is false while SDK 21 with a menu key is true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && ViewConfiguration.get(context).hasPermanentMenuKey());
    }

    @Override
    public int getThemeId(final boolean register) {
        // The register argument is ignored, and the value returned is always
        // R.drawable.ic_drawer_menu.
        return R.drawable.ic_drawer_menu;
    }

    @Override
    public int getStyleId() {
        return R.style.Theme_AppCompat_Light_NoActionBar_FullScreen;
    }
}
