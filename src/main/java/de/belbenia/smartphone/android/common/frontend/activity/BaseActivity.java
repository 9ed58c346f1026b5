/*
 * Base activity that forwards lifecycle, menu, key, search and result callbacks to an
 * ActivityDelegate, the controller, and logs most lifecycle steps with CrashReporter. Most
 * overrides are final, so subclasses change behaviour through createController and the delegate it
 * returns. The controller is created lazily by getController, which onCreate calls first. The
 * other callbacks read the field directly and so depend on onCreate having run. The class also
 * acts as a PermissionCheck host, telling one registered listener the outcome of a permission
 * request.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.common.frontend.display.LookAndFeel;
import de.belbenia.smartphone.android.common.frontend.util.ActivityRequestCode;
import de.belbenia.smartphone.android.common.frontend.util.ActivityResultCode;
import de.belbenia.smartphone.android.common.frontend.util.ProcessRestarter;
import de.belbenia.smartphone.android.common.util.CrashReporter;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.common.util.PermissionCallback;
import de.belbenia.smartphone.android.common.util.PermissionCheck;

import crashreport.NativeBridge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity<P extends Serializable, M>
        extends AppCompatActivity
        implements ControlledActivity<P, M>, PermissionCheck.PermissionHost {

    /**
     * Created once by getController and kept for the activity's lifetime.
     */
    private ActivityDelegate<P, M> controller;

    /**
     * True only while onResume runs its super call and controller.resuming, so isResuming can
     * detect a resume in progress.
     */
    private boolean resuming;

    private CrashReporter analytics = CrashReporter.getInstance();

    /**
     * Only one listener is kept; registering another replaces it.
     */
    private PermissionCallback mPermissionRequestListener;

    @Override
    public final void addPermissionRequestListener(PermissionCallback mPermissionRequestListener) {
        this.mPermissionRequestListener = mPermissionRequestListener;
    }

    /**
     * Checks every permission of the group with ContextCompat and returns true only when none is
     * missing; an empty group counts as granted.
     */
    private boolean checkSelfPermission(PermissionCheck.Permission permission) {
        final List<String> missingPermissions = new ArrayList<>();
        for (String singlePermission : permission.getPermissions()) {
            int status = ContextCompat.checkSelfPermission(this, singlePermission);
            if (status != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(singlePermission);
            }
        }

        if (missingPermissions.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // ActivityUtils gets the first chance at the event; only unhandled events reach the
        // platform dispatch.
        if (ActivityUtils.handleKeyEvent(event, getWindow(), controller, this)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void doFinish() {
        super.finish();
    }

    @Override
    public final void finish() {
        controller.finishControlledInstance(false);
    }

    @Override
    public final ActivityDelegate<P, M> getController() {
        if (controller == null) {
            controller = createController();
        }
        return controller;
    }

    protected abstract ActivityDelegate<P, M> createController();

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isResuming(boolean considerCompleteHierarchy) {
        // With considerCompleteHierarchy, ActivityUtils is also asked about the parent activity.
        return resuming || (considerCompleteHierarchy && ActivityUtils.isResumingInHierarchy(getParent()));
    }

    /**
     * Starts the platform search directly, skipping the controller check in onSearchRequested.
     */
    protected boolean launchSearch() {
        return super.onSearchRequested();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        analytics.logClassEvent(this.getClass(),
                NativeBridge.lookup(5444));

        // Raw codes are mapped to enums first; the platform handler runs only if the controller
        // does not claim the result.
        ActivityRequestCode activityRequest = ActivityRequestCode.fromCode(requestCode);
        ActivityResultCode activityResult = ActivityResultCode.fromCode(resultCode);
        if (!controller.handleActivityResult(activityRequest, activityResult, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        controller.attachedToWindow();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        Resources resources = this.getResources();
        // getResources may return null; the old configuration passed to describeConfigChange is
        // then null.
        Configuration config = (resources == null) ? null : resources.getConfiguration();
        String reason = CrashReporter.describeConfigChange(config, newConfig);
        analytics.logClassEvent(this.getClass(),
                NativeBridge.lookup(5445) + reason +
                        NativeBridge.lookup(5446));
        super.onConfigurationChanged(newConfig);
        controller.onConfigurationChanged(newConfig);
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        // Must come first, because it creates the controller that every later callback uses.
        ActivityDelegate<P, M> currentController = this.getController();
        analytics.logClassEvent(this.getClass(),
                NativeBridge.lookup(5447));
        // The bundle is edited in place, so the removed entry is also missing when super.onCreate
        // and postCreate receive it. If preCreate returns false, or the activity starts finishing
        // during super.onCreate, postCreate is skipped and only a debug line is logged.
        boolean restore = currentController.preCreate(removeFragmentRestoreFromBundle(savedInstanceState));
        super.onCreate(savedInstanceState);
        if (restore && !this.isFinishing()) {
            currentController.postCreate(savedInstanceState);
        } else {
            LogFacade.logDebug(this.getClass().getSimpleName(),
                    NativeBridge.lookup(5448));
        }
        // Runs after creation when ProcessRestarter is enabled, using the base context rather than
        // the activity.
        if (ProcessRestarter.isEnabled()) {
            ProcessRestarter.restart(getBaseContext());
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The controller may return a different menu to use; null keeps the original one.
        Menu newMenu = controller.creatingOptionsMenu(menu);
        return super.onCreateOptionsMenu((newMenu != null) ? newMenu : menu);
    }

    @Override
    protected final void onDestroy() {
        analytics.logClassEvent(this.getClass(),
                NativeBridge.lookup(5449));
        super.onDestroy();
        controller.onDestroy();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        controller.detachedFromWindow();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (controller.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void onNewIntent(Intent newIntent) {
        analytics.logClassEvent(this.getClass(),
                NativeBridge.lookup(5450));
        super.onNewIntent(newIntent);
        controller.onNewIntent(newIntent);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // The controller is asked first, then the current LookAndFeel; the platform sees the item
        // only if neither handles it.
        if (controller.optionsItemSelected(item) || LookAndFeel.getCurrent().onMenuItemSelected(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected final void onPause() {
        analytics.logClassEvent(this.getClass(),
                NativeBridge.lookup(5451));
        super.onPause();
        controller.onPause();
    }

    @Override
    public final boolean onPrepareOptionsMenu(final Menu menu) {
        Menu newMenu = controller.preparingOptionsMenu(menu);
        return super.onPrepareOptionsMenu((newMenu != null) ? newMenu : menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 20, and only when a listener is registered. grantResults are
        // ignored: the listener's permission group is checked again, and all of it must be granted
        // for onPermissionGranted.
        if (mPermissionRequestListener != null &&
                requestCode == 20) {
            boolean hasAllPermissions = checkSelfPermission(mPermissionRequestListener.getPermission());
            if (hasAllPermissions) {
                mPermissionRequestListener.onPermissionGranted();
            } else {
                mPermissionRequestListener.onPermissionDenied();
            }
        }
    }

    @Override
    protected final void onRestart() {
        analytics.logClassEvent(this.getClass(),
                NativeBridge.lookup(5452));
        super.onRestart();
        controller.restarting();
    }

    @Override
    protected final void onRestoreInstanceState(Bundle savedInstanceState) {
        analytics.logClassEvent(this.getClass(),
                NativeBridge.lookup(5453));
        super.onRestoreInstanceState(savedInstanceState);
        controller.restoringInstanceState(savedInstanceState);
    }

    @Override
    protected final void onResume() {
        analytics.logClassEvent(this.getClass(),
                NativeBridge.lookup(5454));
        resuming = true;
        super.onResume();
        controller.resuming();
        resuming = false;
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        analytics.logClassEvent(this.getClass(),
                NativeBridge.lookup(5455));
        super.onSaveInstanceState(outState);
        controller.savingInstanceState(outState);
    }

    @Override
    public final boolean onSearchRequested() {
        // Returns false when the controller handled the request, so the platform search does not
        // start; otherwise launchSearch starts it.
        if (controller.handleSearchRequest()) {
            return false;
        }
        return launchSearch();
    }

    /**
     * Removes one looked-up key from the saved state before anything reads it; a null bundle
     * passes through.
     */
    private static Bundle removeFragmentRestoreFromBundle(Bundle bundle) {
        if (bundle != null) {
            bundle.remove(NativeBridge.lookup(5443));
        }
        return bundle;
    }

    @Override
    protected final void onStart() {
        analytics.logClassEvent(this.getClass(),
                NativeBridge.lookup(5456));
        super.onStart();
        controller.onStart();
    }

    @Override
    protected final void onStop() {
        analytics.logClassEvent(this.getClass(),
                NativeBridge.lookup(5457));
        super.onStop();
        controller.onStop();
    }

    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();
        controller.onUserInteraction();
    }

}
