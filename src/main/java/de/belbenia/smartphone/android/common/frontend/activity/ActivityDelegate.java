package de.belbenia.smartphone.android.common.frontend.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.common.frontend.display.LookAndFeel;
import de.belbenia.smartphone.android.common.frontend.display.ProgressDialogManager;
import de.belbenia.smartphone.android.common.frontend.util.ActivityRequestCode;
import de.belbenia.smartphone.android.common.frontend.util.ActivityResultCode;

import app.request.error.RequestRunner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Delegate that carries the shared behaviour of a ControlledActivity: back-navigation truncation
 * across activities, theming through the current LookAndFeel, conversion of the options menu into
 * a popup, and the title-bar left icon.
 */
public class ActivityDelegate<P extends Serializable,M> extends ControlledInstanceActivity<P,M> {
    private static final String MODEL_ROOT_BEFORE_RESTART = null;
    /**
     * Static, so the pending back navigation is shared by every activity in the process. It is set
     * by navigateBack and cleared once an activity of exactly this class is reached.
     */
    private static Class<? extends Activity> stopBackNavAt;
    private static Object backNavInitiatorInfo;

    static {
        // Initialised once per class load, before any NativeBridge.getString lookup made by this
        // class.
        NativeBridge.init(ActivityDelegate.class, 96);
    }

    private final OrientationHelper configChangeHandler = new OrientationHelper();

    private Activity activity;
    private ControlledActivity<P, M> baseActivity;

    private PopupMenu actionPopup;
    private static final int POPUP_MENU_TRIGGER_ID = 0;
    private boolean actionPopupShowing;

    private boolean attachedToWindow;
    private boolean handled;

    private View externalContentView;

    /**
     * The theme ID last applied by {@link #applyCurrentLAF(boolean)}, see {@link #getThemeId()}
     */
    private int currentThemeId;
    private int leftIconResourceId;
    private int leftIconSelectedResourceId;
    private Drawable leftIcon;
    private View leftTitleIconView;

    private boolean applicationWasUnableToRestoreInstanceState;

    public ActivityDelegate(ControlledActivity<P, M> baseActivity, ActivityHandler appStateChecker) {
        super(appStateChecker);
        activity = (Activity) baseActivity;
        super.setActivity(activity);
        this.baseActivity = baseActivity;
    }

    /**
     * Truncates the back navigation stack.
     * @param activity the formerly top activity in the stack that should not be truncated
     * @return false if the request became consumed here, i.e. the caller should not continue
     * processing, true otherwise
     */
    public static boolean checkBackNav(Activity activity) {
        // The class must match exactly; a subclass of the target does not stop the unwinding. Each
        // non-matching activity finishes itself as it comes back to the front, so the stack
        // unwinds one activity at a time.
        if (ActivityDelegate.stopBackNavAt != null) {
            if (ActivityDelegate.stopBackNavAt != activity.getClass()) {
                activity.finish();
                return false;
            }
            // Both static fields are cleared here without notifying a controller, unlike the
            // instance checkBackNav further down.
            ActivityDelegate.stopBackNavAt = null;
            ActivityDelegate.backNavInitiatorInfo = null;
        }
        return true;
    }

    /**
     * Tries to navigate back from a target activity to a specified one.
     * @param activity the activity from which the back navigation is initiated
     * @param backNavTarget the destination activity
     * @param initiatorInfo and object that allows the initiator to pick up the calling context upon
     * completion of the back-navigation
     * @param alwaysTruncate if true, {@code activity} is finished even if it is
     * already an instance of {@code backNavTarget}. In this case, {@code initiatorInfo} is
     * unused and will eventually be lost
     */
    public static void navigateBack(Activity activity,
                             Class<? extends Activity> backNavTarget,
                             Object initiatorInfo,
                             boolean alwaysTruncate) {
        // When the caller already is the target and alwaysTruncate is false, nothing finishes. The
        // controller is told at once, with false, that back navigation completed.
        if (alwaysTruncate || activity.getClass() != backNavTarget) {
            ActivityDelegate.stopBackNavAt = backNavTarget;
            ActivityDelegate.backNavInitiatorInfo = initiatorInfo;
            activity.finish();
        } else if (activity instanceof ControlledActivity) {
            ((ControlledActivity<?, ?>) activity).getController().didFinishBackNavigation(false, initiatorInfo);
        }
    }

    /**
     * Both statics are cleared before the callback, so the callback may start a new back
     * navigation without it being wiped out afterwards.
     */
    private boolean stopBackNav() {
        ActivityDelegate.stopBackNavAt = null;
        Object initiatorInfo = ActivityDelegate.backNavInitiatorInfo;
        ActivityDelegate.backNavInitiatorInfo = null;
        return didFinishBackNavigation(true, initiatorInfo);
    }

    /**
     * Activates the specified {@link de.belbenia.smartphone.android.common.frontend.display.LookAndFeel} and
     * applies it to the underlying activity.
     * <p>
     * The default implementation activates the LAF and then invokes {@link #applyCurrentLAF(boolean)} with
     * {@code true}.
     *
     * @param laf the new LAF
     */
    protected void activateLookAndFeel(LookAndFeel laf) {
        laf.activate();
        applyCurrentLAF(true);
    }

    /**
     * @return true if the underlying activity allows orientation changes; false otherwise
     * @see de.belbenia.smartphone.android.common.frontend.display.LookAndFeel#isTabletFor(android.content.Context, Class)
     */
    @Override
    protected boolean allowOrientationChange() {
        return LookAndFeel.getCurrent().isTabletFor(activity, activity.getClass());
    }

    /**
     * Configures this delegate to use the theme delivered by the {@link LookAndFeel}.
     * @param resetInstance if true, the underlying instance of {@link Activity} is finished
     * and relaunched with the new theme
     */
    protected void applyCurrentLAF(boolean resetInstance) {
        // currentThemeId starts at 0, so the first call applies any non-zero theme.
        int themeId = getThemeId();
        if (themeId != currentThemeId) {
            // Relaunching reuses the current intent, with a Serializable model root attached, so
            // the new instance can pick it up through getModelRootBeforeRestart. currentThemeId is
            // left unchanged here because that new instance applies the theme itself.
            if (resetInstance) {
                Intent intent = activity.getIntent();
                Object modelRoot = getModelRoot();
                if (modelRoot instanceof Serializable) {
                    intent.putExtra(NativeBridge.getString(5466), (Serializable) modelRoot);
                }
                activity.startActivity(intent);
                // only finish the current activity if the intent does not start a new task
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
                    activity.finish();
                }
            } else {
                activity.setTheme(themeId);
                currentThemeId = themeId;
            }
        }
    }

    final void attachedToWindow() {
        // Set first so that canShowAlert already returns true for the deferred dialogs and alerts
        // that follow.
        attachedToWindow = true;

        ActivityHandler applicationStateChecker = getApplicationStateChecker();
        if (applicationStateChecker != null && applicationStateChecker.shouldFinish(activity)) {
            PluginLoader.loadPlugin(activity, false).attachActivity(activity);
        }

        showDeferredDialogs();
        callDeferredServices();
        readyForAlerts(true);
        onAttachedToWindow();
    }

    @Override
    public final boolean canShowAlert() {
        return attachedToWindow;
    }

    /**
     * @return true if the activity is allowed to continue processing, false otherwise.
     */
    @Override
    boolean checkApplicationState() {
        ActivityHandler applicationStateChecker = getApplicationStateChecker();
        return applicationStateChecker == null || applicationStateChecker.onBackPressed(activity);
    }

    @Override
    void checkOrientation() {
        configChangeHandler.adjustOrientation(
                activity, activity.getResources().getConfiguration(), allowOrientationChange());
    }

    @Override
    void decorateControlledInstance() {
        applyCurrentLAF(false);
        requestFeatures();
    }

    final void detachedFromWindow() {
        attachedToWindow = false;
        onDetachedFromWindow();
    }

    @Override
    final boolean doFinishActivity(
            ControlledActivity<?, ?> target, boolean isFinishingApplication) {
        return finishActivity(target, isFinishingApplication);
    }

    @Override
    public <S extends Fragment> S doSimpleViewTransition(Class<S> fragmentClass, int ancestorViewId, BackStackOptions options) {
        if (ancestorViewId != 0 && getActivity() instanceof FragmentActivity) {
            return FragmentNavigator.addFragmentFromSupport((FragmentActivity) getActivity(), fragmentClass, ancestorViewId, options);
        }
        else {
            doViewTransitionWithParameters((Class) FragmentWrappingActivity.class, new FragmentWrappingActivity.FragmentWrappingActivityParameters
                    (fragmentClass, shouldConvertSingleFragmentMenuToSubMenu(fragmentClass)));

            return null;
        }
    }

    @Override
    public void doSimpleViewTransitionWithResult(Class<? extends Activity> targetClass, ActivityRequestCode requestCode) {
        Intent intent = new Intent(activity, targetClass);
        activity.startActivityForResult(intent, requestCode.getInternalRequestCode());
    }

    public void doViewTransitionToFragment(Fragment targetFragment, int ancestorViewId, BackStackOptions options) {
        FragmentNavigator.showFragmentInSupport(
                (FragmentActivity) getActivity(),
                targetFragment,
                ancestorViewId,
                options);
    }

    @Override
    public <S extends Serializable, R extends S, D, T extends ControlledFragment<S, ?>> T doViewTransitionWithParameters(Class<T> targetClass, int ancestorViewId, R params, BackStackOptions options) {
        if (ancestorViewId != 0 && getActivity() instanceof FragmentActivity) {
            return FragmentNavigator.addFragmentWithParametersFromSupport((FragmentActivity) getActivity(), targetClass, ancestorViewId, params, options);
        }

        doViewTransitionWithParameters((Class) FragmentWrappingActivity.class, new FragmentWrappingActivity.FragmentWrappingActivityParameters
                (targetClass, params, shouldConvertSingleBaseFragmentMenuToSubMenu(targetClass)));

        return null;
    }

    @Override
    public <S extends Serializable, R extends S> void doViewTransitionWithParametersAndResult
            (Class<? extends ControlledActivity<S,?>> targetClass,
             R params,
             ActivityRequestCode requestCode) {
        Intent intent = new Intent(activity, targetClass);
        intent.putExtra(NativeBridge.getString(5467), params);
        activity.startActivityForResult(intent, requestCode.getInternalRequestCode());
    }

    /**
     * Equips the options menu. If {@link #shouldConvertMenuToSubMenu()} returns true, the items
     * are moved into a popup menu that is opened by a single trigger item in the options menu.
     */
    @Override
    final Menu equipOptionsMenu(Menu suggestion, MenuInflater inflater, boolean skipInflation) {
        // The configuration methods get the popup's menu only after a popup exists and inflation
        // is not skipped. Otherwise they get the menu that was passed in.
        Menu menu = (skipInflation || actionPopup == null || !shouldPassPopupMenuToConfigurationMethods()) ?
                suggestion : actionPopup.getMenu();

        menu = super.equipOptionsMenu(menu, inflater, skipInflation);

        if (menu != null && shouldConvertMenuToSubMenu()) {
            int size = menu.size();
            List<MenuItem> listCopy = new ArrayList<MenuItem>(size);
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                // The trigger id marks a menu that was already converted. Returning here keeps the
                // trigger from being copied into its own popup.
                if (item.getItemId() == -436346346) {
                    // the menu was already set up, return it
                    return menu;
                }
                listCopy.add(item);
            }
            // The passed-in menu is emptied and then holds only the trigger item. The original
            // items survive only as the copies made below.
            suggestion.clear();
            MenuItem subMenuTrigger = suggestion.add(
                    0, -436346346, 0, NativeBridge.getString(5468));
            ImageView triggerImage = new ImageView(activity);
            triggerImage.setImageResource(LookAndFeel.getCurrent().resolveDimension(320));
            androidx.core.view.MenuItemCompat.setActionView(subMenuTrigger, triggerImage);
            actionPopup = new PopupMenu(activity, triggerImage);
            actionPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Popup clicks go through the activity's normal options-menu path, so the same
                    // handlers run as for the flat menu.
                    return activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                }
            });
            actionPopup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                @Override
                public void onDismiss(PopupMenu popup) {
                    actionPopupShowing = false;
                }
            });
            triggerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionPopup.show();
                    actionPopupShowing = true;
                }
            });

            Menu subMenu = actionPopup.getMenu();
            // Only group, id, order, title, enabled and visible state are copied. Icons, intents
            // and listeners of the original items are not carried over.
            for (MenuItem i : listCopy) {
                subMenu.add(i.getGroupId(), i.getItemId(), i.getOrder(), i.getTitle()).
                        setEnabled(i.isEnabled()).
                        setVisible(i.isVisible());
            }
            androidx.core.view.MenuItemCompat.setShowAsAction(subMenuTrigger, 2);
        } else {
            // Without conversion no popup exists, so getActionPopupMenu returns null and
            // onMenuPressed falls through.
            actionPopup = null;
            actionPopupShowing = false;
        }

        return menu;
    }

    @SuppressWarnings("unchecked")
    @Override
    P extractParameters() {
        return (P) activity.getIntent().getSerializableExtra(NativeBridge.getString(5469));
    }

    @Override
    public final View findViewById(int viewId) {
        // After setExternalContentView, all lookups go to that view and the activity's own content
        // is ignored.
        return externalContentView == null ?
                activity.findViewById(viewId) :
                externalContentView.findViewById(viewId);
    }

    boolean finishActivity(ControlledActivity<?, ?> target, boolean isFinishingApplication) {
        stopCollectingAllStickyResults();
        target.doFinish();
        return true;
    }

    @Override
    public boolean finishControlledInstance(boolean isFinishingApplication) {
        boolean result;

        // A registered transitioner decides how this instance finishes. Otherwise sticky-result
        // collection stops and the activity finishes directly.
        ViewTransitioner vt = ActivityNavigator.getTransitioner(activity);
        if (vt != null) {
            result = vt.doFinishActivity(baseActivity, isFinishingApplication);
        } else {
            stopCollectingAllStickyResults();
            baseActivity.doFinish();
            result = true;
        }
        return result;
    }

    /**
     * @return the popup menu if it was already created, null otherwise.
     */
    Menu getActionPopupMenu() {
        return actionPopup == null ? null : actionPopup.getMenu();
    }

    /**
     * @return the underlying ControlledActivity
     */
    public final ControlledActivity<P, M> getBaseActivity() {
        return baseActivity;
    }

    /**
     * Extracts the model root from the last {@code Intent} that launched this activity.
     *
     * @return the model root or null if none has been set
     */
    protected final M getModelRootBeforeRestart() {
        return (M) activity.getIntent().getSerializableExtra(NativeBridge.getString(5470));
    }

    /**
     * @return the theme ID given by
     * {@link de.belbenia.smartphone.android.common.frontend.display.LookAndFeel#getCurrent()},
     * taking {@link #getSubThemeKey()} into account
     */
    protected int getThemeId() {
        LookAndFeel laf = LookAndFeel.getCurrent();

        int key = getSubThemeKey();
        return key == 0 ? laf.getThemeId() : laf.getThemeIdFor(key);
    }

    @Override
    void handleEquippedMenu(Menu menu) {
        LookAndFeel.getCurrent().populateMenu(menu, activity.getClass());
    }

    @Override
    boolean handleNewControlledInstance() {
        // Once the navigator has handled this instance, the lifecycle hooks below skip their state
        // and orientation work because the instance is about to finish.
        handled = ActivityNavigator.getDefaultInstance().tryHandle(getBaseActivity());

        if (handled) {
            finishControlledInstance(false);
            return true;
        }

        return false;
    }

    /**
     * @see #onSearchRequest()
     */
    final boolean handleSearchRequest() {
        // A null result from onSearchRequest counts as handled; only an explicit FALSE returns
        // false.
        return !Boolean.FALSE.equals(onSearchRequest());
    }

    /**
     * @return true if the title icon view exists and is visible, false otherwise
     */
    protected final boolean isTitleIconVisible() {
        return leftTitleIconView != null && leftTitleIconView.getVisibility() == View.VISIBLE;
    }

    /**
     * Adjusts the orientation and delegates the call to the superclass unless the instance
     * has been handled by the navigator.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The instance has been handed off to the navigator, so the configuration change is
        // ignored, including the superclass handling.
        if (!handled) {
            ActivityHandler applicationStateChecker = getApplicationStateChecker();
            if (applicationStateChecker != null) {
                applicationStateChecker.onStart(activity);
            }
            configChangeHandler.adjustOrientation(activity, newConfig, allowOrientationChange());
            super.onConfigurationChanged(newConfig);
        }
    }

    @SuppressWarnings({"RefusedBequest", "deprecation"})
    @Override
    protected void onDestroy() {
        if (!handled && !handleCurrentDialogOnDestroy()) {
            ProgressDialogManager.dismissActivity(activity, false);
            RequestRunner.updateDisplay(activity, false);
        }
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Boolean onMenuPressed(boolean alreadyHandled) {
        // Only after the menu key was already handled and a popup exists. The popup then toggles,
        // and null otherwise leaves the decision to the caller.
        if (alreadyHandled && actionPopup != null) {
            if (actionPopupShowing) {
                actionPopup.dismiss();
            } else {
                if (actionPopup.getMenu().hasVisibleItems()) {
                    actionPopup.show();
                }
            }
            return true;
        }

        return null;
    }

    /**
     * Handles a new intent delivered to the activity.
     *
     * @param newIntent the value passed as an argument to {@link Activity#onNewIntent(android.content.Intent)}
     **/
    protected void onNewIntent(Intent newIntent) {
        // The new intent is stored before refreshParameters so the parameters are read from it and
        // not from the launching intent.
        activity.setIntent(newIntent);
        refreshParameters();
        handled = ActivityNavigator.getDefaultInstance().tryHandle(getBaseActivity());

        ActivityHandler applicationStateChecker = getApplicationStateChecker();
        if (handled || applicationStateChecker == null || applicationStateChecker.onBackPressed(activity)) {
            if (!handled) {
                configChangeHandler.adjustOrientation(
                        activity, activity.getResources().getConfiguration(), allowOrientationChange());
            }
            refreshControlledInstance();
            if (handled) {
                activity.finish();
            } else {
                applyCurrentLAF(false);
            }
        }
        // Runs in every branch, including the one where the instance was just handled and
        // finished.
        postCreate(null);
    }

    @Override
    protected void onPause() {
        ActivityHandler applicationStateChecker = getApplicationStateChecker();
        if (!handled && applicationStateChecker != null) {
            applicationStateChecker.onResume(activity);
        }
    }

    @Override
    protected void onStop() {
        ActivityHandler applicationStateChecker = getApplicationStateChecker();
        if (!handled && applicationStateChecker != null) {
            applicationStateChecker.onPause(activity);
        }
    }

    protected void onUserInteraction() {
        ActivityHandler applicationStateChecker = getApplicationStateChecker();
        if (applicationStateChecker != null) {
            applicationStateChecker.onStop(activity);
        }
    }

    protected void postCreate(Bundle savedInstanceState) {
        if (shouldAdjustTitleBar()) {
            boolean leftIconRequested = false;
            // A non-zero resource id means setTitleIcon was called; the drawable is loaded once
            // and reused to restore the icon after a click.
            if (leftIconResourceId != 0) {
                leftIcon = androidx.core.content.ContextCompat.getDrawable(getContext(), leftIconResourceId);
                activity.setFeatureDrawable(Window.FEATURE_LEFT_ICON, leftIcon);
                leftIconRequested = true;
            }
            this.leftTitleIconView = LookAndFeel.getCurrent().styleTitleBar(activity, leftIcon);
            if (leftIconRequested && leftTitleIconView != null) {
                leftTitleIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (leftIconSelectedResourceId != 0) {
                            activity.setFeatureDrawableResource(
                                    Window.FEATURE_LEFT_ICON,
                                    leftIconSelectedResourceId);
                        }
                        // Posting lets the selected icon be drawn before the click handler runs.
                        // The regular icon is put back only after onTitleIconClicked returns.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                onTitleIconClicked();
                                // restore the regular icon
                                if (leftIconResourceId != 0) {
                                    activity.setFeatureDrawable(
                                            Window.FEATURE_LEFT_ICON, leftIcon);
                                }
                            }
                        });
                    }
                });
            } else if (leftIconResourceId != 0 && !titleIconNotFound()) {
                // The icon was requested but the title bar gave no view to attach it to, so the
                // feature drawable is cleared unless titleIconNotFound asks for it to be left
                // unchanged.
                activity.setFeatureDrawable(Window.FEATURE_LEFT_ICON, null);
            }
        }
        ProgressDialogManager.hideActivity(activity);
        RequestRunner.dismissDisplay(activity);
    }

    @Override
    void preventCrashOnBackNavigation() {
        applyCurrentLAF(false);
    }

    final void restarting() {
        // While a back navigation is passing through, onRestart is not called for activities that
        // are being finished.
        if (checkBackNav()) {
            onRestart();
        }
    }

    @Override
    boolean restoreInstanceState(Bundle savedInstanceState) {
        boolean continuing;
        // This activity is being unwound by a pending back navigation, so the theme is applied
        // anyway before it goes away, and restoring stops.
        if (!checkBackNav()) {
            preventCrashOnBackNavigation();
            continuing = false;
        } else {
            continuing = true;
            ActivityHandler applicationStateChecker = getApplicationStateChecker();
            if (applicationStateChecker != null && savedInstanceState != null) {
                Class<? extends Activity> topActivityOnKill = applicationStateChecker.getNextActivity(
                        activity, savedInstanceState);
                // A non-null class means the saved state could not be resumed. A subclass may then
                // name a back-navigation target; null keeps this activity, unless it is already
                // finishing.
                if (topActivityOnKill != null) {
                    applicationWasUnableToRestoreInstanceState = true;
                    Class<? extends Activity> stopBackNavAt =
                            handleApplicationUnableToRestoreInstanceState(topActivityOnKill);
                    if (stopBackNavAt != null) {
                        ActivityDelegate.navigateBack(
                                activity,
                                stopBackNavAt,
                                ControlledInstanceActivity.BACK_NAVIGATION_CAUSED_BY_BEING_UNABLE_TO_RESUME_KILLED_APP,
                                false);
                        continuing = false;
                    } else {
                        if (!activity.isFinishing()) {
                            applicationStateChecker.onControllerAttached(baseActivity);
                        } else {
                            continuing = false;
                        }
                    }
                }
            }
            if (continuing) {
                // The superclass restore runs only when no earlier step stopped or finished the
                // activity.
                continuing = super.restoreInstanceState(savedInstanceState);
            }
        }
        return continuing;
    }

    @Override
    final void restoringInstanceState(Bundle savedInstanceState) {
        super.restoringInstanceState(savedInstanceState);
    }


    @Override
    final void resuming() {
        if (!activity.isFinishing()) {
            if (!handled) {
                ActivityHandler applicationStateChecker = getApplicationStateChecker();
                if (applicationStateChecker != null) {
                    applicationStateChecker.backIfPossible(activity);
                    // backIfPossible and applyCurrentLAF(true) may both finish this instance.
                    // Resuming stops right after either one does so.
                    if (activity.isFinishing()) {
                        return;
                    }
                }
                handleCurrentDialogOnResume();
                applyCurrentLAF(true);
                if (activity.isFinishing()) {
                    return;
                }
            }
            super.resuming();
        }
    }

    @Override
    final void savingInstanceState(Bundle outState) {
        // The superclass state is written before the checker adds its own entries to outState.
        super.savingInstanceState(outState);
        ActivityHandler applicationStateChecker = getApplicationStateChecker();
        if (applicationStateChecker != null) {
            applicationStateChecker.onCreate2(activity, outState);
        }
    }

    /**
     * Activity setter for internal use and for expansion.
     *
     * @param act the activity as passed over in the constructor or attached to the model.
     */
    @SuppressWarnings("unchecked")
    @Override
    final void setActivity(Activity act) {
        super.setActivity(act);
        this.activity = act;
        if (act instanceof ControlledActivity) {
            this.baseActivity = (ControlledActivity<P, M>) act;
        } else {
            this.baseActivity = null;
        }
    }

    /**
     * @see Activity#setContentView(int)
     */
    public final void setContentView(int layoutResID) {
        if (externalContentView == null) {
            activity.setContentView(layoutResID);
        }
    }

    /**
     * Sets a view that is used instead of the activity for content view lookups.
     */
    final void setExternalContentView(View externalContentView) {
        this.externalContentView = externalContentView;
    }

    @Override
    final void setResultImpl(ActivityResultCode resultObject, Intent dataIntent) {
        activity.setResult(resultObject.getInternalResultCode(), dataIntent);
    }

    /**
     * Requests the icon region at top left (see {@link #postCreate(Bundle)}).
     *
     * @param leftIconResourceId         the resource identifier of the drawable to use as the left icon,
     *                                   0 if no icon can be set.
     * @param leftIconSelectedResourceId the resource identifier of the drawable to use as the left icon
     *                                   when it is selected, 0 if the regular left icon is to remain displayed.
     * @return true if the title bar was available for adjustments, false otherwise
     */
    @SuppressWarnings("SameParameterValue")
    protected final boolean setTitleIcon(
            int leftIconResourceId, int leftIconSelectedResourceId) {
        // Activities hosted in a parent have no title bar of their own, so the icon cannot be set.
        if (activity.getParent() != null) {
            return false;
        } else if (leftIconResourceId != 0) {
            if (this.leftIcon != null && this.leftIconResourceId != leftIconResourceId) {
                this.leftIcon = androidx.core.content.ContextCompat.getDrawable(getContext(), leftIconResourceId);
                activity.setFeatureDrawable(Window.FEATURE_LEFT_ICON, this.leftIcon);
            }
            this.leftIconResourceId = leftIconResourceId;
            this.leftIconSelectedResourceId = leftIconSelectedResourceId;
            return true;
        } else {
            return false;
        }
    }


    /**
     * Sets the visibility of this activity's title icon.
     *
     * @param visibility one of the values {@code View.VISIBLE}, {@code View.GONE}, or
     *                   {@code View.INVISIBLE},
     * @see #setTitleIcon(int, int)
     */
    protected void setTitleIconVisibility(int visibility) {
        if (leftTitleIconView != null) {
            leftTitleIconView.setVisibility(visibility);
        }
    }

    protected boolean shouldAdjustTitleBar() {
        return activity.getParent() == null;
    }

    @Override
    protected boolean shouldConvertSingleBaseFragmentMenuToSubMenu(Class<? extends ControlledFragment> targetFragmentClass) {
        return shouldConvertMenuToSubMenu();
    }

    @Override
    protected boolean shouldConvertSingleFragmentMenuToSubMenu(Class<? extends Fragment> targetFragmentClass) {
        return shouldConvertMenuToSubMenu();
    }

    @Override
    protected boolean shouldHandleActivityResult(ActivityRequestCode requestCode,
                                                 ActivityResultCode resultCode,
                                                 Intent resultData) {

        // Results are dropped while this activity is being unwound by a back navigation.
        return super.shouldHandleActivityResult(requestCode, resultCode, resultData) && checkBackNav();

    }

    /**
     * For internal use.
     */
    public boolean wasApplicationUnableToRestoreInstanceState() {
        return applicationWasUnableToRestoreInstanceState;
    }

    @Override
    public <T extends Fragment> T doSimpleViewTransitionWithResult(Class<T> targetClass, int ancestorViewId,
                                                                   ActivityRequestCode requestCode, BackStackOptions options) {
        if (ancestorViewId != 0 && getActivity() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getActivity();
            Fragment f = activity.getSupportFragmentManager().findFragmentById(ancestorViewId);
            T fragment = FragmentNavigator.addFragmentFromSupport(activity, targetClass, ancestorViewId, options);
            if (f != null) {
                fragment.setTargetFragment(f, requestCode.getInternalRequestCode());
            }
            return fragment;
        }
        else {
            doSimpleViewTransitionWithResult(FragmentWrappingActivity.class, requestCode);

            return null;
        }
    }

    @Override
    public <S extends Serializable, R extends S, D, T extends ControlledFragment> T doViewTransitionWithParametersAndResult
            (Class<T> targetClass, int ancestorViewId, R params, ActivityRequestCode requestCode, BackStackOptions options) {
        if (ancestorViewId != 0 && getActivity() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getActivity();
            Fragment f = activity.getSupportFragmentManager().findFragmentById(ancestorViewId);
            T fragment = FragmentNavigator.addFragmentWithParametersFromSupport(activity, targetClass, ancestorViewId, params, options);
            if (f != null) {
                ((Fragment) fragment).setTargetFragment(f, requestCode.getInternalRequestCode());
            }
            return fragment;
        }
        else {
            doViewTransitionWithParametersAndResult((Class) FragmentWrappingActivity.class, params, requestCode);

            return null;
        }
    }

    /**
     * Unlike the static variant, reaching the target notifies the controller with true, and a
     * non-target activity finishes through finishControlledInstance.
     */
    private boolean checkBackNav() {
        if (ActivityDelegate.stopBackNavAt != null) {
            if (ActivityDelegate.stopBackNavAt == activity.getClass()) {
                return stopBackNav();
            }
            finishControlledInstance(true);
            return false;
        }
        return true;
    }

    @Override
    protected void adjustForSoftKeyboard(boolean visible) {
    }

    /**
     * A convenience method to be overridden by clients that depend on
     * {@link #getThemeId()}
     * to provide a sub theme key. The default implementation returns {@code 0}.
     */
    protected int getSubThemeKey() {
        return 0;
    }

    /**
     * Called when the application was unable to restore the instance state of this activity.
     * The default implementation returns {@code null}.
     *
     * @param topActivityAtKillTime the top activity when the process was killed
     * @return the activity to navigate back to, or {@code null} to continue
     */
    protected Class<? extends Activity> handleApplicationUnableToRestoreInstanceState(Class<? extends Activity> topActivityAtKillTime) {
        return null;
    }

    @SuppressWarnings("UnusedParameters")
    protected void onAttachedToWindow() {
    }

    /**
     * For internal use.
     *
     * @see android.app.Activity#onDetachedFromWindow
     */
    @SuppressLint("MissingSuperCall")
    @SuppressWarnings("unused")
    protected void onDetachedFromWindow() {
    }

    /**
     * Notifies the activity that it is restarting.
     */
    protected void onRestart() {
    }

    /**
     * Called in response to a user click on the title icon. The default implementation ignores it.
     *
     * @return {@code true} if the click was handled, {@code false} otherwise.
     * @see #setTitleIcon(int, int)
     */
    protected boolean onTitleIconClicked() {
        return false;
    }

    /**
     * Hook for requesting window features. It is invoked after the theme identifier of the current
     * {@link de.belbenia.smartphone.android.common.frontend.display.LookAndFeel}
     * has been applied to this activity.
     */
    @SuppressWarnings("deprecation")
    protected void requestFeatures() {
    }

    /**
     * Template method which returns {@code true} when the specific client should convert a flat
     * Menu to a sub-menu.
     * <p/>
     * The default implementation returns {@code false}.
     *
     * @return true if the receiver should convert a flat menu to a sub-menu, false otherwise.
     */
    protected boolean shouldConvertMenuToSubMenu() {
        return false;
    }

    /**
     * Indicates whether the popup menu should be passed to the menu configuration methods
     * instead of the options menu.
     *
     * @return true if the popup menu should be passed, false if the options menu should be used
     * instead.
     */
    @SuppressWarnings("SameReturnValue")
    boolean shouldPassPopupMenuToConfigurationMethods() {
        // Together with actionPopup being set, this makes equipOptionsMenu hand the popup's menu
        // to the configuration methods.
        return true;
    }

    /**
     * Hook for subclasses; the default implementation does nothing.
     *
     * @see #shouldConvertMenuToSubMenu()
     */
    @SuppressWarnings("unused")
    protected void showingCustomMenu(Menu menu) {
    }

    /**
     * @return {@code true} if the title icon could not be found, in which case the left icon
     * feature drawable is left unchanged; {@code false} otherwise.
     */
    protected boolean titleIconNotFound() {
        return false;
    }
}
