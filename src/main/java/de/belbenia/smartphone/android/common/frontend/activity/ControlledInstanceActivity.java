/*
 * Serves as the controller that an Android Activity hands its work to. It holds the activity's
 * typed parameters, a model root, form hosts registered under string ids, an optional menu
 * controller, the current alert and the result the activity will return. Package-level entry
 * points such as preCreate, restoringInstanceState, resuming and savingInstanceState wrap the
 * overridable on... hooks. Most methods dereference the activity, so setActivity must have been
 * called before them. While canShowAlert() is false, alerts and message-bearing service requests
 * are queued, and showDeferredDialogs and callDeferredServices replay them later. Sticky results
 * are collected per result code in a static map shared by all instances, with each instance
 * registering its own timestamp keys, and both are saved to and restored from the instance-state
 * Bundle.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import de.belbenia.smartphone.android.securego.vr.R;
import app.form.validation.FormHost;
import app.ui.menu.MenuWrapper;
import app.request.error.RequestRunner;
import app.request.error.RequestRunner.HttpRequest;
import app.request.error.RequestRunner.ServiceRequest;
import app.theme.ThemeProvider;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.frontend.display.LookAndFeel;
import de.belbenia.smartphone.android.common.frontend.display.ScreenUtils;
import de.belbenia.smartphone.android.common.frontend.util.ActivityRequestCode;
import de.belbenia.smartphone.android.common.frontend.util.ActivityResultCode;
import de.belbenia.smartphone.android.common.service.HttpService;
import de.belbenia.smartphone.android.common.service.RequestFailure;
import de.belbenia.smartphone.android.common.service.ResponseListener;
import de.belbenia.smartphone.android.common.service.Service;
import de.belbenia.smartphone.android.common.service.data.response.ServiceResponse;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.common.util.TextJoiner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * P is the Serializable parameter type obtained from extractParameters, and M is the model type
 * that the registered FormHost objects read from and write to.
 */
public abstract class ControlledInstanceActivity<P extends Serializable, M> extends
        ViewTransitioner implements ContextProvider {

    /**
     * These public key constants are null. The Bundle and Intent keys that this class actually
     * uses are obtained from NativeBridge.a calls at each use.
     */
    public static final String RESULT = null;
    private static final String STICKY_RESULTS = null;
    private static final String STICKY_RESULT_TIMESTAMPS = null;
    public static final String MODEL_ROOT = null;
    public static final String DEFAULT_COMPONENTS_MANAGER = null;
    /**
     * Assigned once in the static initializer. A fresh Object equals only itself, so this value
     * can be recognised by identity alone.
     */
    public static final Object BACK_NAVIGATION_CAUSED_BY_BEING_UNABLE_TO_RESUME_KILLED_APP;

    /**
     * Static, so every instance in the process shares one map from result code to collected
     * results. volatile covers only the reference, not the map's contents. It is written into each
     * saved Bundle and read back only while the process has no map yet.
     */
    private static volatile HashMap<ActivityResultCode, StickyActivityResults> stickyActivityResults;

    static {
        NativeBridge.a(ControlledInstanceActivity.class, 91);
        BACK_NAVIGATION_CAUSED_BY_BEING_UNABLE_TO_RESUME_KILLED_APP = new Object();
    }

    /**
     * Set through setActivity; dialogs, intents, resources and UI-thread posting all go through
     * it.
     */
    private Activity activity;

    /**
     * Filled by extractParameters in preCreate and again by refreshParameters.
     */
    private P parameters;
    private M modelRoot;
    /**
     * Created lazily. resuming runs these tasks in insertion order and then clears the list, so
     * each task runs at most once.
     */
    private Collection<Runnable> tasksOnResume;

    /**
     * Final and supplied by the constructor; getApplicationStateChecker exposes it to subclasses.
     */
    private final ActivityHandler stateChecker;

    /**
     * A LinkedHashMap created on first registration, so every loop over it visits the form hosts
     * in registration order. It stays null until then, and each use checks for that.
     */
    private Map<String, FormHost<M>> componentsManagers;

    /**
     * Built by createViewStateMachine; when it is null, the option-menu hooks use the menu as it
     * was passed in.
     */
    private MenuController<P, M, ? extends ControlledInstanceActivity<P, M>> viewStateMachine;
    /**
     * Guards add, remove, clear and the snapshot copy of resultListeners.
     */
    private final Object resultListenersLock = new Object();
    private List<ActivityResultListener> resultListeners;
    /**
     * resultSet, resultCode and result start as false, RESULT_CANCELED and null; clearResult
     * restores exactly these values.
     */
    private boolean resultSet;
    private ActivityResultCode resultCode = ActivityResultCode.RESULT_CANCELED;
    private Intent result;
    /**
     * Holds alert builders queued while canShowAlert() is false; showDeferredDialogs replays them.
     */
    private List<AlertDialog.Builder> deferredDialogs;
    /**
     * Holds service requests queued by callServiceAsynchronously(ServiceRequest) while they need a
     * dialog that cannot be shown yet.
     */
    private List<ServiceRequest<?, ?, ?>> deferredServiceCalls;
    /**
     * Per instance: maps a result code to the elapsedRealtime value registered as this instance's
     * key in the shared sticky store for that code.
     */
    private HashMap<ActivityResultCode, Long> stickyResultTimestamps;
    /**
     * The alert last shown through showAlert. Its dismiss listener nulls this field only while it
     * still refers to that same dialog.
     */
    private Dialog currentDialog;

    /**
     * Stays false until the first readyForAlerts call. resuming passes the old value on, so the
     * first onReadyForAlerts receives false and every later one receives true.
     */
    private boolean readyForAlerts;

    ControlledInstanceActivity(ActivityHandler stateChecker) {
        this.stateChecker = stateChecker;
    }

    /**
     * A zero requirement always passes and a negative one always fails. Otherwise the check passes
     * only when the required density is at most the screen's density dpi: on a 480 dpi screen, 320
     * passes and 640 fails. Callers fall back to FragmentWrappingActivity when the check fails.
     */
    private boolean checkOptions(Context context, int options) {
        boolean checksOk = true;
        if (options == 0) {
            return true;
        }
        if (options < 0) {
            return false;
        }
        int displayDensity = ScreenUtils.getDensityDpi(context);
        if (options > displayDensity) {
            checksOk &= false;
        }
        return checksOk;
    }

    /**
     * A null Bundle, or a subclass answering false to shouldRestoreModelRoot, leaves modelRoot
     * untouched. Otherwise the stored Serializable is cast unchecked to M. The method returns true
     * only when a model was actually restored.
     */
    private boolean restoreModelRoot(Bundle savedInstanceState) {
        if (savedInstanceState != null && shouldRestoreModelRoot(savedInstanceState)) {
            Serializable modelRootAsSerializable = savedInstanceState.getSerializable(NativeBridge.a(5474));
            if (modelRootAsSerializable != null) {
                modelRoot = (M) modelRootAsSerializable;
                return true;
            }
        }
        return false;
    }

    /**
     * A listener added twice is held twice in the LinkedList and is then notified twice.
     */
    public void addActivityResultListener(ActivityResultListener listener) {
        if (this.resultListeners == null) {
            this.resultListeners = new LinkedList<ActivityResultListener>();
        }

        synchronized (this.resultListenersLock) {
            this.resultListeners.add(listener);
        }
    }

    /**
     * The task does not run now; it runs at the end of the next resuming call that gets past the
     * isFinishing check.
     */
    public void addTaskOnResume(Runnable task) {
        if (tasksOnResume == null) {
            tasksOnResume = new ArrayList<Runnable>();
        }
        tasksOnResume.add(task);
    }

    /**
     * Passes a null key to each FormHost.select and then updates the hosts from modelRoot.
     */
    public void applyDefaultStateKey() {
        applyStateKey(null, modelRoot, false);
    }

    public void applyDefaultStateKey(boolean animate) {
        applyStateKey(null, modelRoot, animate);
    }

    /**
     * Uses the given model instead of modelRoot for the update step.
     */
    public void applyDefaultStateKey(final M model) {
        applyStateKey(null, model, false);
    }

    public void applyStateKey(String key) {
        applyStateKey(key, modelRoot, false);
    }

    public void applyStateKey(String key, boolean animate) {
        applyStateKey(key, modelRoot, animate);
    }

    /**
     * Posts the work through runOnUiThread, so the form hosts are touched only on the UI thread.
     * Each host first gets select(key) and then update(model), in registration order. With no
     * hosts registered, nothing is posted.
     */
    private void applyStateKey(final String key, final M model, final boolean animate) {
        if (componentsManagers != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (FormHost<M> componentsManager : componentsManagers.values()) {
                        componentsManager.select(key);
                        componentsManager.update(model);
                    }
                }
            });
        }
    }

    /**
     * Dispatches the queued requests in queue order without checking canShowAlert again, then
     * drops the queue so no request is sent twice.
     */
    final void callDeferredServices() {
        if (deferredServiceCalls != null) {
            for (ServiceRequest<?, ?, ?> serviceRequest : deferredServiceCalls) {
                RequestRunner.dispatch(activity, serviceRequest);
            }
            deferredServiceCalls = null;
        }
    }

    /**
     * Creates an HttpRequest for an HttpService and a plain ServiceRequest otherwise. The request
     * carries no waiting text and is dispatched at once, never queued. responseCapture travels
     * with the request as its extra.
     */
    public <Q, S extends ServiceResponse, U> void callServiceAsynchronously(
            Service<Q, S, U> service, Q serviceRequest, U responseCapture,
            ResponseListener<Q, S, U> responseListener) {

        ServiceRequest<Q, S, U> request;
        if (service instanceof HttpService) {
            request = new HttpRequest<Q, S, U>((HttpService<Q, S, U>) service, responseListener);
        } else {
            request = new ServiceRequest<Q, S, U>(service, responseListener);
        }

        request.setParams(serviceRequest);
        request.setExtra(responseCapture);

        RequestRunner.dispatch(activity, request);
    }

    /**
     * A request that has no message needs no dialog and is dispatched at once. A request with a
     * message is dispatched only when canShowAlert() is true; otherwise it waits in
     * deferredServiceCalls.
     */
    public <Q, S extends ServiceResponse, U> void callServiceAsynchronously(
            ServiceRequest<Q, S, U> serviceRequest) {

        if ((serviceRequest.getMessage() == null) || canShowAlert()) {
            RequestRunner.dispatch(activity, serviceRequest);
        } else {
            if (deferredServiceCalls == null) {
                deferredServiceCalls = new ArrayList<ServiceRequest<?, ?, ?>>();
            }
            deferredServiceCalls.add(serviceRequest);
        }
    }

    /**
     * Goes through the queuing overload, so whether the request is sent now or later depends on
     * its getMessage() value and on canShowAlert().
     */
    public <Q, S extends ServiceResponse, U> void callServiceAsynchronouslyWithAnimation(
            Service<Q, S, U> service, Q serviceRequest,
            ResponseListener<Q, S, U> responseListener, String waitingText, MenuItem menuItem) {

        ServiceRequest<Q, S, U> request;
        if (service instanceof HttpService) {
            request = new HttpRequest<Q, S, U>((HttpService<Q, S, U>) service, responseListener,
                    waitingText, menuItem);
        } else {
            request = new ServiceRequest<Q, S, U>(service, responseListener, waitingText, menuItem);
        }
        request.setParams(serviceRequest);

        callServiceAsynchronously(request);
    }

    /**
     * Passes modal and cancelable on to the request and then follows the same queuing path as the
     * animation variant.
     */
    public <Q, S extends ServiceResponse, U> void callServiceAsynchronouslyWithGUILock(
            Service<Q, S, U> service, Q serviceRequest,
            ResponseListener<Q, S, U> responseListener, String waitingText, boolean modal,
            boolean cancelable) {

        ServiceRequest<Q, S, U> request;
        if (service instanceof HttpService) {
            request = new HttpRequest<Q, S, U>((HttpService<Q, S, U>) service, responseListener,
                    waitingText, modal, cancelable);
        } else {
            request = new ServiceRequest<Q, S, U>(service, responseListener, waitingText, modal,
                    cancelable);
        }
        request.setParams(serviceRequest);

        callServiceAsynchronously(request);
    }

    /**
     * Blocks the calling thread until RequestRunner.executeBlocking returns the response or throws
     * RequestFailure. The request carries no waiting text and no canShowAlert check is made.
     */
    public <Q, S extends ServiceResponse, U> S callServiceSynchronously(
            Service<Q, S, U> service, Q serviceRequest, ResponseListener<Q, S, U> responseListener)
            throws RequestFailure {

        ServiceRequest<Q, S, U> request;
        if (service instanceof HttpService) {
            request = new HttpRequest<Q, S, U>((HttpService<Q, S, U>) service);
        } else {
            request = new ServiceRequest<Q, S, U>(service);
        }
        request.setParams(serviceRequest);

        return RequestRunner.executeBlocking(activity, request, responseListener);
    }

    /**
     * A blocking call cannot be queued because the caller waits for its result. So a request with
     * a message is refused with RequestFailure(-2000) while no alert can be shown, and an error is
     * logged first.
     */
    public <Q, S extends ServiceResponse, U> S callServiceSynchronously(
            ServiceRequest<Q, S, U> serviceRequest, ResponseListener<Q, S, U> responseListener)
            throws RequestFailure {

        if ((serviceRequest.getMessage() != null) && !canShowAlert()) {
            LogFacade.logError(NativeBridge.a(5475), NativeBridge.a(5476));
            throw new RequestFailure(-2000);
        } else {
            return RequestRunner.executeBlocking(activity, serviceRequest, responseListener);
        }
    }

    /**
     * The canShowAlert check comes before the request is built, so this variant fails with -2000
     * whenever alerts are blocked, even if waitingText is null.
     */
    public <Q, S extends ServiceResponse, U> S callServiceSynchronouslyWithGUILock(
            Service<Q, S, U> service, Q serviceRequest,
            ResponseListener<Q, S, U> responseListener, String waitingText, boolean modal,
            boolean cancelable) throws RequestFailure {

        if (!canShowAlert()) {
            LogFacade.logError(NativeBridge.a(5477), NativeBridge.a(5478));
            throw new RequestFailure(-2000);
        }
        ServiceRequest<Q, S, U> request;
        if (service instanceof HttpService) {
            request = new HttpRequest<Q, S, U>((HttpService<Q, S, U>) service, waitingText, modal,
                    cancelable);
        } else {
            request = new ServiceRequest<Q, S, U>(service, waitingText, modal, cancelable);
        }
        request.setParams(serviceRequest);

        return RequestRunner.executeBlocking(activity, request, responseListener);
    }

    public void clearActivityResultListener() {
        if (this.resultListeners != null) {
            synchronized (this.resultListenersLock) {
                this.resultListeners.clear();
            }
        }
    }

    /**
     * Used to forget a result that was set earlier, so isResultSet becomes false again.
     */
    final void clearResult() {
        resultSet = false;
        resultCode = ActivityResultCode.RESULT_CANCELED;
        result = null;
    }

    /**
     * Acts only when this instance holds no timestamp for the code. It takes the shared results
     * with takeResults(null) first, and only afterwards registers collection if asked. When this
     * instance is already collecting, or nothing is stored for the code, the method returns null.
     */
    public Serializable[] consumeStickyResults(ActivityResultCode activityResultCode,
                                               boolean startCollectingFutureActivityResults) {
        Serializable[] consumedResults = null;
        if ((stickyResultTimestamps == null)
                || (stickyResultTimestamps.get(activityResultCode) == null)) {
            if (stickyActivityResults != null) {
                StickyActivityResults stickyActivityResultsForCode = stickyActivityResults
                        .get(activityResultCode);
                if (stickyActivityResultsForCode != null) {
                    consumedResults = stickyActivityResultsForCode.takeResults(null);
                }
            }
            if (startCollectingFutureActivityResults) {
                startCollectingStickyResults(activityResultCode);
            }
        }
        return consumedResults;
    }

    protected void createLockedState() {
        createLockedState(NativeBridge.a(5479));
    }

    /**
     * Unlike applyStateKey, this runs directly on the calling thread and only selects the state;
     * it never updates the hosts from the model. A null lockState does nothing.
     */
    protected void createLockedState(String lockState) {
        if ((componentsManagers != null) && (lockState != null)) {
            for (FormHost<M> componentsManager : componentsManagers.values()) {
                componentsManager.select(lockState);
            }
        }
    }

    @Deprecated
    final Menu creatingOptionsMenu(Menu menu) {
        return creatingOptionsMenu(menu, null);
    }

    /**
     * Create mode. handleEquippedMenu runs only when the create hook reported visible items.
     */
    final Menu creatingOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Menu preparedMenu = equipOptionsMenu(menu, menuInflater, true);
        if (preparedMenu != null) {
            handleEquippedMenu(preparedMenu);
        }
        return preparedMenu;
    }

    /**
     * cancel() also fires the dialog's cancel listener before it dismisses, while dismiss() does
     * not. The reference is cleared in both cases. The method returns false when no dialog is
     * tracked.
     */
    public boolean dismissAlert(boolean cancel) {
        if (currentDialog != null) {
            if (cancel) {
                currentDialog.cancel();
            } else {
                currentDialog.dismiss();
            }
            currentDialog = null;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void doSimpleViewTransition(Class<? extends Activity> transitionActivity) {
        Intent intent = new Intent(activity, transitionActivity);
        activity.startActivity(intent);
    }

    /**
     * When the density check passes, the fragment is placed in this activity and returned.
     * Otherwise FragmentWrappingActivity is started to host it and null is returned, so callers
     * must accept a null fragment.
     */
    @Override
    public <T extends Fragment> T doSimpleViewTransition(Class<T> transitionNextFragment,
                                                         int layoutRes, BackStackOptions backStackOptions,
                                                         int requiredDensityDpi) {
        if (checkOptions(activity, requiredDensityDpi)) {
            return doSimpleViewTransition(transitionNextFragment, layoutRes,
                    backStackOptions);
        } else {
            doViewTransitionWithParameters((Class) FragmentWrappingActivity.class,
                    new FragmentWrappingActivity.FragmentWrappingActivityParameters(transitionNextFragment,
                            shouldConvertSingleFragmentMenuToSubMenu(transitionNextFragment)));
            return null;
        }
    }

    /**
     * Same fallback as the plain fragment transition, but the wrapping activity is started for a
     * result under requestCode.
     */
    @Override
    public <T extends Fragment> T doSimpleViewTransitionWithResult(Class<T> transitionNextFragment,
                                                                   int layoutRes, ActivityRequestCode requestCode,
                                                                   BackStackOptions backStackOptions,
                                                                   int requiredDensityDpi) {
        if (checkOptions(activity, requiredDensityDpi)) {
            return doSimpleViewTransitionWithResult(transitionNextFragment, layoutRes, requestCode,
                    backStackOptions);
        } else {
            doViewTransitionWithParametersAndResult((Class) FragmentWrappingActivity.class,
                    new FragmentWrappingActivity.FragmentWrappingActivityParameters(transitionNextFragment,
                            shouldConvertSingleFragmentMenuToSubMenu(transitionNextFragment)),
                    requestCode);
            return null;
        }
    }

    /**
     * The parameter is carried to the next activity as a Serializable Intent extra.
     */
    @Override
    public <S extends Serializable, U extends S> void doViewTransitionWithParameters(
            Class<? extends ControlledActivity<S, ?>> transitionNextActivity, U parameter) {
        Intent intent = new Intent(activity, transitionNextActivity);
        intent.putExtra(NativeBridge.a(5480), parameter);
        activity.startActivity(intent);
    }

    /**
     * The fallback puts subMenu into the wrapping activity's parameters next to the fragment
     * class.
     */
    @Override
    public <S extends Serializable, U extends S, V, T extends ControlledFragment<S, ?>> T doViewTransitionWithParameters(
            Class<T> transitionNextFragmentNextMenuState2, int nextMenuState2, U subMenu,
            BackStackOptions backStackOptions, int requiredDensityDpi) {
        if (checkOptions(activity, requiredDensityDpi)) {
            return doViewTransitionWithParameters(transitionNextFragmentNextMenuState2,
                    nextMenuState2, subMenu, backStackOptions);
        } else {
            doViewTransitionWithParameters(
                    (Class) FragmentWrappingActivity.class,
                    new FragmentWrappingActivity.FragmentWrappingActivityParameters(transitionNextFragmentNextMenuState2,
                            subMenu,
                            shouldConvertSingleBaseFragmentMenuToSubMenu(transitionNextFragmentNextMenuState2)));
            return null;
        }
    }

    /**
     * The fallback starts the wrapping activity for a result and hands it both the fragment class
     * and the parameter.
     */
    @Override
    public <S extends Serializable, U extends S, V, T extends ControlledFragment> T doViewTransitionWithParametersAndResult(
            Class<T> transitionNextFragment, int layoutRes, U parameter, ActivityRequestCode requestCode,
            BackStackOptions backStackOptions, int requiredDensityDpi) {
        if (checkOptions(activity, requiredDensityDpi)) {
            return doViewTransitionWithParametersAndResult(transitionNextFragment, layoutRes, parameter,
                    requestCode, backStackOptions);
        } else {
            doViewTransitionWithParametersAndResult(
                    (Class) FragmentWrappingActivity.class,
                    new FragmentWrappingActivity.FragmentWrappingActivityParameters(transitionNextFragment,
                            parameter,
                            shouldConvertSingleBaseFragmentMenuToSubMenu(transitionNextFragment)),
                    requestCode);
            return null;
        }
    }

    @Deprecated
    Menu equipOptionsMenu(Menu menu, boolean createRatherThanPrepareOptionsMenu) {
        return equipOptionsMenu(menu, null, createRatherThanPrepareOptionsMenu);
    }

    /**
     * A plain Menu is wrapped in a MenuWrapper before either hook sees it, and an already wrapped
     * menu is used as it is. The method returns null whenever the create or prepare hook returns
     * false.
     */
    Menu equipOptionsMenu(Menu menu, MenuInflater menuInflater, boolean createRatherThanPrepareOptionsMenu) {
        Menu preparedMenu;
        if (!(menu instanceof MenuWrapper)) {
            menu = new MenuWrapper(menu);
        }
        if (createRatherThanPrepareOptionsMenu) {
            if (!onCreateOptionsMenu(menu, menuInflater)) {
                preparedMenu = null;
            } else {
                preparedMenu = menu;
            }
        } else {
            if (!onPrepareOptionsMenu(menu)) {
                preparedMenu = null;
            } else {
                preparedMenu = menu;
            }
        }
        return preparedMenu;
    }

    /**
     * Returns null and logs an error naming the component when the hosting activity is not a
     * BaseActivity.
     */
    public final BaseActivity getAbstractActivity() {
        if (activity instanceof BaseActivity) {
            return (BaseActivity) activity;
        } else {
            LogFacade.logError(ControlledInstanceActivity.class.getName(),
                    NativeBridge.a(5481) + activity.getComponentName() + NativeBridge.a(5482));
            return null;
        }
    }

    public final Activity getActivity() {
        return activity;
    }

    protected ActivityHandler getApplicationStateChecker() {
        return stateChecker;
    }

    /**
     * Returns null both when no host has been registered yet and when the id is unknown.
     */
    public FormHost<M> getComponentsManager(String uiComponentsManagerIdentifier) {
        return componentsManagers == null ? null : componentsManagers.get(uiComponentsManagerIdentifier);
    }

    @Override
    public Context getContext() {
        return activity;
    }

    public Dialog getCurrentDialog() {
        return currentDialog;
    }

    public FormHost<M> getDefaultComponentsManager() {
        return getComponentsManager(NativeBridge.a(5483));
    }

    public final M getModelRoot() {
        return this.modelRoot;
    }

    public final P getParameters() {
        return this.parameters;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    /**
     * Reads the extra that setResult stores in its Intent; a null Intent yields null.
     */
    public Serializable getResult(Intent resultIntent) {
        return resultIntent == null ? null : resultIntent
                .getSerializableExtra(NativeBridge.a(5484));
    }

    public Intent getResult() {
        return result;
    }

    public ActivityResultCode getResultCode() {
        return resultCode;
    }

    @Override
    public String getString(int textResource) {
        return activity.getString(textResource);
    }

    public String getString(int textResource, Object... textArguments) {
        return activity.getString(textResource, textArguments);
    }

    public final MenuController<P, M, ? extends ControlledInstanceActivity<P, M>> getViewStateMachine() {
        return viewStateMachine;
    }

    @Override
    <S extends Serializable, U extends S> void goBackToActivityWithParameters(
            Class<? extends ControlledActivity<S, ?>> nextActivity, U parameter) {
        Intent intent = new Intent(activity, nextActivity);
        // setFlags replaces any flags already on the Intent rather than adding to them.
        intent.putExtra(NativeBridge.a(5485), parameter);
        // Clear all activities on task above "nextActivity"
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Does nothing once the activity is finishing, unless a subclass overrides
     * shouldHandleActivityResult. Listeners run over a copy taken under the lock, so they may add
     * or remove listeners while being called. Each one is checked against the live list first, so
     * a listener removed by an earlier one is skipped. onActivityResult runs after all listeners,
     * and the method returns false in every case.
     */
    boolean handleActivityResult(ActivityRequestCode requestCode, ActivityResultCode resultCode,
                                 Intent result) {
        if (shouldHandleActivityResult(requestCode, resultCode, result)) {
            if ((resultListeners != null) && (resultListeners.size() > 0)) {
                LinkedList<ActivityResultListener> listeners;

                synchronized (resultListenersLock) {
                    listeners = new LinkedList<ActivityResultListener>(resultListeners);
                }

                for (ActivityResultListener currentResultListener : listeners) {
                    if (resultListeners.contains(currentResultListener)) {
                        currentResultListener.onActivityResult(requestCode, resultCode, result);
                    }
                }
            }
            onActivityResult(requestCode, resultCode, result);
        }
        return false;
    }

    /**
     * Dismisses the dialog but keeps the reference. Because it is the same dialog, its dismiss
     * listener will null currentDialog.
     */
    protected boolean handleCurrentDialogOnDestroy() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only when the tracked dialog is still showing and the subclass asks for dismissal
     * through shouldDismissCurrentDialogOnResume.
     */
    final void handleCurrentDialogOnResume() {
        if ((currentDialog != null) && currentDialog.isShowing()) {
            if (shouldDismissCurrentDialogOnResume()) {
                currentDialog.dismiss();
                currentDialog = null;
            }
        }
    }

    void handleEquippedMenu(Menu preparedMenu) {
    }

    /**
     * When true, preCreate skips the application-state and orientation checks, builds the model
     * and menu controller, and then returns false without decorating.
     */
    boolean handleNewControlledInstance() {
        return false;
    }

    /**
     * For each code in the shared map for which this instance holds a timestamp, it takes the
     * results under that key and reports them only when there is at least one. It relies on the
     * shared map existing whenever timestamps exist, which startCollectingStickyResults ensures
     * when it adds one.
     */
    final void handleStickyResults() {
        if (stickyResultTimestamps != null) {
            for (Map.Entry<ActivityResultCode, StickyActivityResults> stickyResult : stickyActivityResults
                    .entrySet()) {
                ActivityResultCode activityResultCode = stickyResult.getKey();
                Long timestamp = stickyResultTimestamps.get(activityResultCode);
                if (timestamp != null) {
                    Serializable[] resultDataArray = stickyResult.getValue().takeResults(timestamp);
                    if (resultDataArray.length > 0) {
                        onStickyResults(activityResultCode, resultDataArray);
                    }
                }
            }
        }
    }

    public boolean isResultSet() {
        return resultSet;
    }

    /**
     * Applies the lock state key to every registered host and then updates the hosts from
     * modelRoot.
     */
    public void lockRegisteredUIComponents() {
        applyStateKey(NativeBridge.a(5486), modelRoot, false);
    }

    public void lockRegisteredUIComponents(boolean animate) {
        applyStateKey(NativeBridge.a(5488), modelRoot, animate);
    }

    public void lockRegisteredUIComponents(M model) {
        applyStateKey(NativeBridge.a(5487), model, false);
    }

    /**
     * Ends this instance's sticky-result collection for every code. The Boolean return allows null
     * as a third answer besides true and false, and this base class returns null.
     */
    protected Boolean onBackPressed() {
        stopCollectingAllStickyResults();
        return null;
    }

    protected void onConfigurationChanged(Configuration newConfig) {
        relayout(newConfig);
    }

    /**
     * The inflater is ignored by default and the older single-argument hook decides.
     */
    protected boolean onCreateOptionsMenu(Menu panelMenu, MenuInflater menuInflater) {
        return onCreateOptionsMenu(panelMenu);
    }

    /**
     * Lets the menu controller build the menu in create mode (true). The menu is shown only if the
     * resulting menu has visible items.
     */
    @Deprecated
    protected boolean onCreateOptionsMenu(Menu panelMenu) {
        Menu createdMenu;
        if (viewStateMachine != null) {
            createdMenu = viewStateMachine.onCreateMenu(panelMenu, true);
        } else {
            createdMenu = panelMenu;
        }
        return createdMenu.hasVisibleItems();
    }

    /**
     * Resets every registered host when the activity is destroyed.
     */
    protected void onDestroy() {
        if (componentsManagers != null) {
            for (FormHost<M> componentsManager : componentsManagers.values()) {
                componentsManager.reset();
            }
        }
    }

    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected Boolean onMenuPressed(boolean longPress) {
        return null;
    }

    protected boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    protected void onPause() {
    }

    /**
     * Same as the create hook, but passes false to the controller for prepare mode.
     */
    protected boolean onPrepareOptionsMenu(Menu menu) {
        Menu preparedMenu;
        if (viewStateMachine != null) {
            preparedMenu = viewStateMachine.onCreateMenu(menu, false);
        } else {
            preparedMenu = menu;
        }
        return preparedMenu.hasVisibleItems();
    }

    protected void onReadyForAlerts(boolean otherActivityReturned) {
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    protected void onResume() {
    }

    protected Boolean onSearchRequest() {
        return null;
    }

    protected void onStart() {
    }

    protected void onStickyResults(ActivityResultCode resultCode,
                                   Serializable[] serializableExtra) {
    }

    protected void onStop() {
    }

    /**
     * Runs only when the model is Serializable. Unless the subclass opts out, each host first
     * reads its current values into modelRoot, so edits made in the view are saved too. The shared
     * sticky map and this instance's timestamps are saved as well.
     */
    protected void onSaveInstanceState(Bundle outState) {
        if (modelRoot instanceof Serializable) {
            if ((componentsManagers != null) && shouldUpdateValidValuesBeforeSavingModelRoot()) {
                for (FormHost<M> componentsManager : componentsManagers.values()) {
                    componentsManager.read(modelRoot);
                }
            }
            Serializable modelRootAsSerializable = (Serializable) modelRoot;
            outState.putSerializable(NativeBridge.a(5489),
                    modelRootAsSerializable);
        }
        if (stickyResultTimestamps != null) {
            outState.putSerializable(NativeBridge.a(5490),
                    stickyResultTimestamps);
        }
        if (stickyActivityResults != null) {
            outState.putSerializable(NativeBridge.a(5491),
                    stickyActivityResults);
        }
    }

    /**
     * Posts a menu refresh so the action bar reflects the new view state.
     */
    protected void onViewStateChanged() {
        refreshActionBar();
    }

    boolean optionsItemSelected(MenuItem item) {
        return onOptionsItemSelected(item);
    }

    public final void populateViewFromModel() {
        populateViewFromModel(modelRoot);
    }

    /**
     * Update-only counterpart of applyStateKey: it posts to the UI thread and calls update(model)
     * on each host, without selecting any state key.
     */
    public final void populateViewFromModel(final M model) {
        if (componentsManagers != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (FormHost<M> componentsManager : componentsManagers.values()) {
                        componentsManager.update(model);
                    }
                }
            });
        }
    }

    /**
     * Order matters. Parameters are extracted and the saved model restored before any hook sees
     * them. createModelRoot runs only when no model was restored, while the menu controller is
     * always built fresh. If the application-state check fails, preventCrashOnBackNavigation runs
     * instead and the method still returns true. It returns false only when restoreInstanceState
     * fails or a new instance is found.
     */
    protected boolean preCreate(Bundle savedInstanceState) {
        boolean success = false;

        parameters = extractParameters();
        restoreModelRoot(savedInstanceState);

        if (restoreInstanceState(savedInstanceState)) {

            handleActivityParameters(parameters);

            boolean newInstanceFound = handleNewControlledInstance();

            if (newInstanceFound || checkApplicationState()) {
                if (!newInstanceFound) {
                    checkOrientation();
                }

                if (modelRoot == null) {
                    modelRoot = createModelRoot();
                }

                viewStateMachine = createViewStateMachine();

                if (newInstanceFound) {
                    return false;
                }

                decorateControlledInstance();

            } else {
                preventCrashOnBackNavigation();
            }
            success = true;
        }

        return success;
    }

    void preventCrashOnBackNavigation() {

    }

    /**
     * A MenuWrapper is always prepared in place. A plain menu is cleared and rebuilt in create
     * mode when the subclass asks for that, so items from an earlier create are not added twice.
     */
    final Menu preparingOptionsMenu(Menu menu) {
        boolean createRatherThanPrepareOptionsMenu;
        if ((!(menu instanceof MenuWrapper)) && shouldCreateRatherThanPrepareOptionsMenu()) {
            createRatherThanPrepareOptionsMenu = true;
        } else {
            createRatherThanPrepareOptionsMenu = false;
        }

        if (createRatherThanPrepareOptionsMenu) {
            menu.clear();
        }

        Menu preparedMenu = equipOptionsMenu(menu, null, createRatherThanPrepareOptionsMenu);
        if (preparedMenu != null) {
            handleEquippedMenu(preparedMenu);
        }

        return preparedMenu;
    }

    /**
     * Marks alerts as possible before telling the subclass.
     */
    final void readyForAlerts(boolean otherActivityReturned) {
        readyForAlerts = true;
        onReadyForAlerts(otherActivityReturned);
    }

    /**
     * Gates showing, queuing and replaying of alerts and of service requests that carry a message.
     */
    public abstract boolean canShowAlert();

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one. The menu is invalidated on a later pass of that Looper, not during the current
     * call. AppCompat activities use the support variant.
     */
    public void refreshActionBar() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof AppCompatActivity) {
                    ((AppCompatActivity) activity).supportInvalidateOptionsMenu();
                } else {
                    activity.invalidateOptionsMenu();
                }
            }
        });
    }

    /**
     * Discards the current model, including any restored one, and builds both the model and the
     * menu controller again.
     */
    final void refreshControlledInstance() {
        modelRoot = createModelRoot();
        viewStateMachine = createViewStateMachine();
    }

    final void refreshParameters() {
        parameters = extractParameters();
    }

    protected void registerDefaultComponentsManager(FormHost<M> defaultComponentsManager) {
        registerUIComponentsManager(NativeBridge.a(5492),
                defaultComponentsManager);
    }

    /**
     * Registering an existing id replaces its host, but the entry keeps its original position
     * because LinkedHashMap keeps the order of first insertion.
     */
    protected void registerUIComponentsManager(String uiComponentsManagerIdentifier,
                                               FormHost<M> uiComponentsManager) {
        if (componentsManagers == null) {
            componentsManagers = new LinkedHashMap<String, FormHost<M>>();
        }

        componentsManagers.put(uiComponentsManagerIdentifier, uiComponentsManager);
    }

    protected void relayout(Configuration newConfig) {
        // Example: keyboardHidden YES with hardKeyboardHidden NO passes true to
        // adjustForSoftKeyboard; any other combination passes false.
        adjustForSoftKeyboard((newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES)
                && (newConfig.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES));
    }

    /**
     * Removing a listener that is not in the list changes nothing.
     */
    public void removeActivityResultListener(ActivityResultListener listener) {
        if (this.resultListeners == null) {
            this.resultListeners = new LinkedList<ActivityResultListener>();
        }

        synchronized (this.resultListenersLock) {
            this.resultListeners.remove(listener);
        }
    }

    /**
     * Restores the shared sticky map only while the process has none, so a map built by other live
     * instances is never replaced. The method returns true.
     */
    boolean restoreInstanceState(Bundle savedInstanceState) {
        boolean success = true;

        if (savedInstanceState != null) {
            if (stickyActivityResults == null) {
                stickyActivityResults = (HashMap<ActivityResultCode, StickyActivityResults>) savedInstanceState
                        .getSerializable(NativeBridge.a(5493));
            }
        }

        return success;
    }

    /**
     * Expects a non-null Bundle. The model is restored only if preCreate has not already set one.
     * This instance's timestamps are replaced by the saved ones, and onRestoreInstanceState runs
     * last so it sees the restored state.
     */
    void restoringInstanceState(Bundle savedInstanceState) {
        if (modelRoot == null) {
            restoreModelRoot(savedInstanceState);
        }
        stickyResultTimestamps = (HashMap<ActivityResultCode, Long>) savedInstanceState
                .getSerializable(NativeBridge.a(5494));

        if (stickyActivityResults == null) {
            stickyActivityResults = (HashMap<ActivityResultCode, StickyActivityResults>) savedInstanceState
                    .getSerializable(NativeBridge.a(5495));
        }

        onRestoreInstanceState(savedInstanceState);
    }

    /**
     * A finishing activity is skipped entirely. Sticky results are delivered first, then alert
     * readiness, then onResume, and the queued tasks run last.
     */
    void resuming() {
        if (activity.isFinishing()) {
            return;
        }

        handleStickyResults();

        if (canShowAlert()) {
            readyForAlerts(readyForAlerts);
        }

        onResume();

        if (tasksOnResume != null) {
            for (Runnable task : tasksOnResume) {
                task.run();
            }
            tasksOnResume.clear();
        }
    }

    void savingInstanceState(Bundle outState) {
        onSaveInstanceState(outState);
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null resultData yields a null Intent. The data, null included, is also added to the shared
     * sticky store for this code, but only when an entry exists because some instance is
     * collecting it.
     */
    public void setResult(ActivityResultCode resultCode, Serializable resultData) {
        Intent resultIntent;

        if (resultData != null) {
            resultIntent = new Intent();
            resultIntent.putExtra(NativeBridge.a(5496),
                    resultData);
        } else {
            resultIntent = null;
        }

        setResultIntent(resultCode, resultIntent);

        if ((stickyActivityResults != null) && (stickyActivityResults.size() > 0)) {
            StickyActivityResults stickyResults = stickyActivityResults.get(resultCode);

            if (stickyResults != null) {
                stickyResults.addResult(resultData);
            }
        }
    }

    /**
     * A null payload maps to RESULT_CANCELED and a non-null one to RESULT_OK.
     */
    public void setResultData(Serializable resultData) {
        setResult(resultData == null ? ActivityResultCode.RESULT_CANCELED
                : ActivityResultCode.RESULT_OK, resultData);
    }

    /**
     * The setResultImpl hook runs before the fields change, so an override still sees the previous
     * result.
     */
    public final void setResultIntent(ActivityResultCode resultCode, Intent result) {
        setResultImpl(resultCode, result);
        this.resultCode = resultCode;
        this.result = result;
        this.resultSet = true;
    }

    void setResultImpl(ActivityResultCode resultCode, Intent result) {
    }

    /**
     * Results that arrive while the activity is finishing are ignored.
     */
    protected boolean shouldHandleActivityResult(ActivityRequestCode requestCode,
                                                 ActivityResultCode resultCode,
                                                 Intent result) {
        boolean handleResult = !activity.isFinishing();
        return handleResult;
    }

    protected abstract boolean shouldConvertSingleFragmentMenuToSubMenu(
            Class<? extends Fragment> fragmentType);

    protected abstract boolean shouldConvertSingleBaseFragmentMenuToSubMenu(
            Class<? extends ControlledFragment> fragmentType);

    boolean shouldCreateRatherThanPrepareOptionsMenu() {
        return false;
    }

    protected boolean shouldDismissCurrentDialogOnResume() {
        return false;
    }

    protected boolean shouldRestoreModelRoot(Bundle savedInstanceState) {
        return true;
    }

    protected boolean shouldUpdateValidValuesBeforeSavingModelRoot() {
        return true;
    }

    /**
     * A non-cancelable alert with a single confirm button that calls clickListener.
     */
    public boolean showAlert(int titleId, int messageId,
                             DialogInterface.OnClickListener clickListener) {

        final AlertDialog.Builder builder = ThemeProvider
                .getInstance()
                .createAlertDialogBuilder(activity,
                        LookAndFeel.getCurrent().getDialogThemeId())
                .setTitle(titleId).setMessage(messageId).setCancelable(false)
                .setPositiveButton(R.string.button_confirm, clickListener);

        return showAlert(builder);
    }

    /**
     * A label of 0 leaves that button out. For example, 0, R-id, 0 yields a dialog with only a
     * positive button.
     */
    public boolean showAlert(int titleId, int messageId, int negativeButtonLabel,
                             int positiveButtonLabel, int neutralButtonLabel,
                             DialogInterface.OnClickListener clickListener) {

        final AlertDialog.Builder builder = ThemeProvider
                .getInstance()
                .createAlertDialogBuilder(activity,
                        LookAndFeel.getCurrent().getDialogThemeId())
                .setTitle(titleId).setMessage(messageId).setCancelable(false);

        if (negativeButtonLabel != 0) {
            builder.setNegativeButton(negativeButtonLabel, clickListener);
        }

        if (positiveButtonLabel != 0) {
            builder.setPositiveButton(positiveButtonLabel, clickListener);
        }

        if (neutralButtonLabel != 0) {
            builder.setNeutralButton(neutralButtonLabel, clickListener);
        }

        return showAlert(builder);
    }

    private boolean showAlert(final AlertDialog.Builder builder) {
        return showAlert(builder, false);
    }

    /**
     * The return value means shown or queued, not necessarily visible. On the UI thread the
     * previous dialog is dismissed, and canShowAlert is checked again because the state may change
     * between posting and running. A failure to re-align the buttons is logged and the dialog is
     * shown anyway. If show() throws, currentDialog is left unchanged. When alerts are blocked,
     * the builder is queued, unless the activity is finishing, in which case false is returned.
     */
    private boolean showAlert(final AlertDialog.Builder builder, final boolean rightAligned) {
        if (canShowAlert()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if ((currentDialog != null)
                            && (!activity.isFinishing() || !activity.isDestroyed())) {
                        currentDialog.dismiss();
                    }

                    final AlertDialog dialog = builder.create();

                    if (rightAligned) {
                        try {
                            LinearLayout linearLayout = (LinearLayout) dialog.getButton(
                                    DialogInterface.BUTTON_POSITIVE).getParent();
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            linearLayout.setGravity(Gravity.RIGHT);
                        } catch (Exception e) {
                            LogFacade.logWarning(getClass().toString(),
                                    NativeBridge.a(687) + e.getLocalizedMessage());
                        }
                    }

                    if (canShowAlert()) {
                        try {
                            dialog.show();
                            // The listener clears the field only for this dialog, so dismissing an
                            // older dialog cannot erase a newer reference.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface di) {
                                    if (di == currentDialog) {
                                        currentDialog = null;
                                    }
                                }
                            });
                            currentDialog = dialog;
                        } catch (Exception e) {
                            // The dialog could not be shown; ignored
                        }
                    }

                }
            });
        } else {
            if (activity.isFinishing()) {
                return false;
            }
            if (deferredDialogs == null) {
                deferredDialogs = new ArrayList<AlertDialog.Builder>();
            }

            deferredDialogs.add(builder);
        }
        return true;
    }

    /**
     * The list is detached before the loop. A builder that still cannot be shown is queued again
     * into a fresh list instead of the one being iterated. Builders are replayed through
     * showAlert(builder), which uses the default alignment.
     */
    final void showDeferredDialogs() {
        if (deferredDialogs != null) {
            List<AlertDialog.Builder> dialogs = deferredDialogs;
            deferredDialogs = null;
            for (final AlertDialog.Builder builder : dialogs) {
                showAlert(builder);
            }
        }
    }

    /**
     * titleResource is shown as the message, under the fixed error title.
     */
    public boolean showError(int titleResource,
                             DialogInterface.OnClickListener clickListener) {
        return showAlert(R.string.dialog_title_error, titleResource,
                clickListener);
    }

    public boolean showInfo(int titleResource, DialogInterface.OnClickListener clickListener) {
        return showAlert(R.string.dialog_title_info, titleResource, clickListener);
    }

    /**
     * The labels are those of the positive, neutral and negative button, in this order. Every
     * button is set even when its label is null. With AlertDialog, a button with a null label is
     * not shown.
     */
    public boolean showAlert(String title, String message, String positiveButtonLabel,
                             String neutralButtonLabel, String negativeButtonLabel,
                             DialogInterface.OnClickListener clickListener) {

        final AlertDialog.Builder builder = ThemeProvider
                .getInstance()
                .createAlertDialogBuilder(activity,
                        LookAndFeel.getCurrent().getDialogThemeId())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(negativeButtonLabel, clickListener)
                .setPositiveButton(positiveButtonLabel, clickListener)
                        .setNeutralButton(neutralButtonLabel, clickListener);

        return showAlert(builder);
    }

    public boolean showAlert(String title, String message, String positiveButtonLabel,
                             String neutralButtonLabel, String negativeButtonLabel,
                             DialogInterface.OnClickListener clickListener, boolean rightAligned) {

        // Only the right-aligned case needs the two-argument core method; the other case reuses
        // the overload above.
        if (rightAligned) {
            final AlertDialog.Builder builder = ThemeProvider
                    .getInstance()
                    .createAlertDialogBuilder(activity,
                            LookAndFeel.getCurrent().getDialogThemeId())
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton(negativeButtonLabel, clickListener)
                    .setPositiveButton(positiveButtonLabel, clickListener)
                            .setNeutralButton(neutralButtonLabel, clickListener);

            return showAlert(builder, true);
        } else {
            return showAlert(title, message, positiveButtonLabel, neutralButtonLabel,
                   negativeButtonLabel, clickListener);
        }
    }

    public boolean showAlert(String title, String message,
                             DialogInterface.OnClickListener clickListener) {

        final AlertDialog.Builder builder = ThemeProvider
                .getInstance()
                .createAlertDialogBuilder(activity,
                        LookAndFeel.getCurrent().getDialogThemeId())
                .setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.button_confirm, clickListener);

        return showAlert(builder);
    }

    public boolean showError(String errorMessage, DialogInterface.OnClickListener clickListener) {
        return showAlert(activity.getString(R.string.dialog_title_error), errorMessage,
                clickListener);
    }

    public boolean showInfo(String infoMessage, DialogInterface.OnClickListener clickListener) {
        return showAlert(activity.getString(R.string.dialog_title_info), infoMessage, clickListener);
    }

    public boolean showWarning(int titleResource,
                               DialogInterface.OnClickListener clickListener) {
        return showAlert(R.string.dialog_title_warning, titleResource,
                clickListener);
    }

    public boolean showWarning(String warningMessage, DialogInterface.OnClickListener clickListener) {
        return showAlert(activity.getString(R.string.dialog_title_warning), warningMessage,
                clickListener);
    }

    /**
     * All messages are joined into one info alert with no click listener. The method returns true
     * whenever there are messages, even if the alert was only queued.
     */
    protected boolean showValidationMessages(List<String> validationMessages) {
        if (validationMessages.size() > 0) {
            showAlert(activity.getString(R.string.dialog_title_info),
                    TextJoiner.join(validationMessages), null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing if this instance already collects this code. Otherwise it records
     * elapsedRealtime, creates the shared map and the code's entry if missing, and registers the
     * time as a key. Example: instances starting at 1000 ms and 2500 ms register two keys in the
     * same StickyActivityResults.
     */
    public void startCollectingStickyResults(ActivityResultCode activityResultCode) {
        Long resultTimestamp = null;
        if (stickyResultTimestamps == null) {
            stickyResultTimestamps = new HashMap<ActivityResultCode, Long>();
        } else {
            resultTimestamp = stickyResultTimestamps.get(activityResultCode);
        }

        if (resultTimestamp == null) {
            resultTimestamp = SystemClock.elapsedRealtime();
            stickyResultTimestamps.put(activityResultCode, resultTimestamp);

            StickyActivityResults stickyResults;
            if (stickyActivityResults == null) {
                stickyActivityResults = new HashMap<ActivityResultCode, StickyActivityResults>();
                stickyResults = null;
            } else {
                stickyResults = stickyActivityResults.get(activityResultCode);
            }

            if (stickyResults == null) {
                stickyResults = new StickyActivityResults();
                stickyActivityResults.put(activityResultCode, stickyResults);
            }
            stickyResults.registerKey(resultTimestamp);
        }
    }

    /**
     * Removes this instance's key from each shared entry and drops an entry when removeKey returns
     * true. The timestamps stay in this instance's map, whereas stopCollectingStickyResults
     * removes them.
     */
    public void stopCollectingAllStickyResults() {
        StickyActivityResults stickyResults;
        if (stickyResultTimestamps != null) {
            for (Map.Entry<ActivityResultCode, Long> requestEntry : stickyResultTimestamps
                    .entrySet()) {
                ActivityResultCode key = requestEntry.getKey();

                stickyResults = stickyActivityResults.get(key);
                if ((stickyResults != null)
                        && stickyResults.removeKey(requestEntry.getValue())) {
                    stickyActivityResults.remove(key);
                }
            }
        }
    }

    /**
     * Removes the timestamp first, so a later startCollectingStickyResults for this code registers
     * a new key.
     */
    public void stopCollectingStickyResults(ActivityResultCode requestCode) {
        if (stickyResultTimestamps != null) {
            Long timestamp = stickyResultTimestamps.remove(requestCode);
            if (timestamp != null) {
                StickyActivityResults stickyResults = stickyActivityResults
                        .get(requestCode);
                if ((stickyResults != null)
                        && stickyResults.removeKey(timestamp)) {
                    stickyActivityResults.remove(requestCode);
                }
            }
        }
    }

    protected abstract boolean allowOrientationChange();

    protected boolean didFinishBackNavigation(boolean cameToFrontByBack, Object unableToResumeObject) {
        return true;
    }

    protected void adjustForSoftKeyboard(boolean softKeyboardWillBeShown) {
    }

    /**
     * Returning false makes preCreate call preventCrashOnBackNavigation instead of building the
     * model and menu controller.
     */
    boolean checkApplicationState() {
        return true;
    }

    void checkOrientation() {
    }

    /**
     * Returning null leaves the model null, so validateAndSynchronize writes nothing to it.
     */
    protected M createModelRoot() {
        return null;
    }

    /**
     * Returning null makes the menu hooks fall back to the menu as passed in.
     */
    protected MenuController<P, M, ? extends ControlledInstanceActivity<P, M>> createViewStateMachine() {
        return null;
    }

    void decorateControlledInstance() {
    }

    abstract P extractParameters();

    public abstract boolean finishControlledInstance(boolean canceled);

    protected void handleActivityParameters(P parameters) {
    }

    protected void onActivityResult(ActivityRequestCode requestCode, ActivityResultCode resultCode,
                                    Intent result) {
    }

    public boolean onFinishFragment(
            FragmentController<?, ?> fragmentController, boolean canceled) {
        return false;
    }

    public boolean validateAndSynchronize() {
        return validateAndSynchronize(modelRoot);
    }

    /**
     * Every host validates first. Values are written into the model, in registration order, only
     * when the model is non-null and no message was collected. Otherwise validateOtherProperties
     * receives null. Example: one host adds a message, nothing is written, the info alert is shown
     * and false is returned.
     */
    public boolean validateAndSynchronize(M modelRoot) {
        List<String> validationMessages = new ArrayList<String>();

        if (componentsManagers != null) {
            for (FormHost<M> componentsManager : componentsManagers.values()) {
                componentsManager.validate(validationMessages);
            }

            if ((modelRoot != null) && validationMessages.isEmpty()) {
                for (FormHost<M> componentsManager : componentsManagers.values()) {
                    componentsManager.write(modelRoot);
                }

                validateOtherProperties(modelRoot, validationMessages);
            } else {
                validateOtherProperties(null, validationMessages);
            }
        } else {
            validateOtherProperties(modelRoot, validationMessages);
        }

        boolean validationMessagesShown = showValidationMessages(validationMessages);
        return !validationMessagesShown;
    }

    protected void validateOtherProperties(M modelRoot, List<String> validationMessages) {
    }

}
