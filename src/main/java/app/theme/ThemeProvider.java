package app.theme;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import de.belbenia.smartphone.android.common.frontend.display.LookAndFeel;
import de.belbenia.smartphone.android.common.frontend.display.NonSearchProgressDialog;

import crashreport.NativeBridge;

/**
 * Base class for themes. The last provider that is registered or constructed with setAsCurrent
 * becomes the instance returned by getInstance().
 */
public abstract class ThemeProvider {

    /**
     * This stays null until a provider registers itself, so getInstance() can return null.
     */
    private static ThemeProvider instance = null;
    
    /**
     * With setAsCurrent true, the new provider replaces any earlier current provider during
     * construction.
     */
    protected ThemeProvider(boolean setAsCurrent) {
        if (setAsCurrent) {
            setInstance(this);
        }
    }
    
    private static void setInstance(ThemeProvider themeProvider) {
        instance = themeProvider;
    }

    public static ThemeProvider getInstance() {
        return instance;
    }

    public NonSearchProgressDialog createDialog(Context context) {
        return new NonSearchProgressDialog(context);
    }
    
    protected void register() {
        setInstance(this);
    }

    public abstract int getStyleId();

    public abstract boolean isSupported(Context context);

    public abstract int getThemeId(boolean isSearch);

    /**
     * Creates a alert dialog builder with respect to the current theme and
     * for the specified parent context.
     * 
     * @param context
     *            parent context
     * @return The alert dialog builder
     */
    public AlertDialog.Builder createAlertDialogBuilder(Context context) {
        // Uses the dialog theme of the current LookAndFeel, not a value from this provider.
        return new AlertDialog.Builder(context, LookAndFeel.getCurrent().getDialogThemeId());
    }

    /**
     * Creates a alert dialog builder for the specified parent context.
     * 
     * @param context
     *            parent context
     * @param themeId
     *            if 0, theme will be current loaded theme else specific theme
     * @return The alert dialog builder
     */
    public AlertDialog.Builder createAlertDialogBuilder(Context context, int themeId) {
        AlertDialog.Builder dialogBuilder;
        // A themeId of 0 means no specific theme and falls back to the current look-and-feel
        // builder.
        dialogBuilder = themeId == 0 ? createAlertDialogBuilder(context) : new AlertDialog.Builder(context, themeId);
        return dialogBuilder;
    }
    
    public String getDensityString(int density) {
        // Densities other than 120 and 160 keep this default string.
        String densityString = NativeBridge.getString(1671);
        if (density == 120) {
            densityString = NativeBridge.getString(1672);
        } else if (density == 160) {
            densityString = NativeBridge.getString(1673);
        }
        return densityString;
    }
}
