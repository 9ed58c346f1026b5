/*
 * Shows a full-screen, themed splash-style window and, once it gains focus, redirects to another
 * activity after a fixed delay and finishes itself. onCreate switches off process restarting, sets
 * the provider theme or a no-action-bar compat fallback, hides the system bars and picks the
 * window background by orientation; onConfigurationChanged makes the same background choice again.
 * Each focus gain schedules a new redirect with the full delay on a daemon timer, and losing focus
 * cancels the pending one.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import de.belbenia.smartphone.android.common.frontend.util.ActivityRequestCode;
import de.belbenia.smartphone.android.common.frontend.util.ProcessRestarter;

import app.theme.ThemeProvider;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that redirects to another activity after a configured delay, counted from the moment
 * its window gains focus.
 * <p/>
 * A different background can be set for landscape orientation by passing a
 * {@code landscapeBackgroundResId} different from {@code 0}.
 */
public abstract class DelayedRedirectActivity extends AppCompatActivity {

    private Timer timer;
    /**
     * The redirect last scheduled; it is kept so a focus loss can cancel it.
     */
    private TimerTask timerTask;

    private Class<? extends Activity> redirectActivityClass;
    /**
     * When a subclass sets this, the redirect carries these parameters and falls back to
     * FragmentWrappingActivity if no redirect class was given.
     */
    protected FragmentWrappingActivity.FragmentWrappingActivityParameters<?, ?> fragmentParameters;

    private long delayMillis;
    private int defaultBackgroundResId;
    private int landscapeBackgroundResId;

    protected DelayedRedirectActivity(int defaultBackgroundResId,
                                      Class<? extends Activity> redirectActivityClass,
                                      long delayMillis) {
        // A landscape resource of 0 makes the default background apply in every orientation.
        this(defaultBackgroundResId, 0, redirectActivityClass, delayMillis);
    }

    protected DelayedRedirectActivity(int defaultBackgroundResId,
                                      int landscapeBackgroundResId,
                                      Class<? extends Activity> redirectActivityClass,
                                      long delayMillis) {
        this.defaultBackgroundResId = defaultBackgroundResId;
        this.landscapeBackgroundResId = landscapeBackgroundResId;
        this.redirectActivityClass = redirectActivityClass;
        this.delayMillis = delayMillis;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // For example, a landscape change with landscapeBackgroundResId 0 still takes the else
        // branch and keeps the default background.
        if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE && landscapeBackgroundResId != 0) {
            getWindow().setBackgroundDrawableResource(landscapeBackgroundResId);
        }
        else {
            getWindow().setBackgroundDrawableResource(defaultBackgroundResId);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ProcessRestarter.setEnabled(false);

        int theme = ThemeProvider.getInstance().getStyleId();
        // A theme id of 0 from the provider means no theme is configured, so a compat theme
        // without an action bar is used instead.
        setTheme(theme != 0 ? theme : androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);

        // hide the navigation and status bars
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // The theme is set before super.onCreate so that it applies to the window being created.
        super.onCreate(savedInstanceState);

        if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE && landscapeBackgroundResId != 0) {
            getWindow().setBackgroundDrawableResource(landscapeBackgroundResId);
        }
        else {
            getWindow().setBackgroundDrawableResource(defaultBackgroundResId);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if (timer == null) {
                // Created lazily on the first focus gain and reused afterwards; the daemon flag
                // keeps the timer thread from holding the process alive.
                timer = new Timer(true);
            }

            timerTask = new TimerTask() {
                @SuppressWarnings({"unchecked", "rawtypes"})
                @Override
                public void run() {
                    // Runs on the timer thread, not the main thread, once delayMillis has passed
                    // since the focus gain.
                    if (fragmentParameters != null) {
                        ActivityNavigator.navigateWithParameters(
                                DelayedRedirectActivity.this,
                                (Class) (redirectActivityClass == null ? FragmentWrappingActivity.class : redirectActivityClass),
                                fragmentParameters,
                                ActivityRequestCode.UNDEFINED_REQUEST_CODE_0);
                    }
                    else {
                        ActivityNavigator.navigate(DelayedRedirectActivity.this, redirectActivityClass, ActivityRequestCode.UNDEFINED_REQUEST_CODE_0);
                    }

                    // Finishing after the navigation call removes the splash from the back stack.
                    DelayedRedirectActivity.this.finish();
                }
            };

            timer.schedule(timerTask, delayMillis);
        }
        else {
            // A null task means focus was lost before it was ever gained, so there is nothing to
            // cancel; purge then drops the cancelled task from the timer queue.
            if (timerTask != null) {
                timerTask.cancel();
                timer.purge();
            }
        }
    }
}
