/*
 * Supplies the fingerprint settings screen with three things: a hint string read from the stored
 * context's resources, a dialog controller and a plugin list provider. Each factory call builds a
 * new FingerprintSetup or ActivityListProvider, so no controller or plugin list is shared between
 * calls.
 */
package de.belbenia.smartphone.android.securego.frontend.fingerprint;

import android.content.Context;

import app.ui.listeners.ListProvider;
import app.fingerprint.ui.FingerprintDialogController;
import de.belbenia.smartphone.android.module.fingerprint.ui.settings.FingerprintSettings;
import de.belbenia.smartphone.android.securego.frontend.plugin.ActivityListProvider;
import de.belbenia.smartphone.android.securego.vr.R;

public class FingerprintSettingsProvider implements FingerprintSettings
{
    /**
     * Used only by getHint for resource lookups, so it must be non-null before that call.
     */
    Context context;

    public FingerprintSettingsProvider(Context context)
    {
        this.context = context;
    }

    @Override
    public String getHint() {
        return context.getResources().getString(R.string.settings_fingerprint_hint);
    }

    @Override
    public FingerprintDialogController createDialogController() {
        return new FingerprintSetup();
    }

    @Override
    public ListProvider createPluginProvider() {
        return new ActivityListProvider();
    }
}
