/*
 * Activity that shows one fragment, whose class and optional arguments arrive in
 * FragmentWrappingActivityParameters. Its WrappingController builds a LinearLayout container with
 * a fixed id, creates the fragment by reflection on first creation, and adds it to that container.
 * A back-stack listener tracks the fragment's own controller, and the state checker, view update
 * and menu decision defer to it when it is present. The id 888888888 ties together the navigation
 * target, the container view and the fragment lookup, so all of them must change together.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.util.LogFacade;

import java.io.Serializable;

public class FragmentWrappingActivity<P extends Serializable, M> extends AbstractFragmentHostActivity<
        FragmentWrappingActivity.FragmentWrappingActivityParameters<P, M>, M> {

    @Override
    protected WrappingController createController() {
        return new WrappingController(null);
    }

    protected class WrappingController extends HostController {

        private LinearLayout container;
        private FragmentController<?, ?> wrappedController;

        protected WrappingController(ActivityHandler applicationStateChecker) {
            super(applicationStateChecker);
            // Registers the container id with the navigation handler before any view exists.
            navigate(888888888, null, false);
        }

        @Override
        protected void postCreate(Bundle savedInstanceState) {
            String EXCEPTION_TAG = NativeBridge.lookup(580);

            // The listener is registered before the fragment is added, so the wrapped controller
            // is picked up on the first back-stack change; until then it is null, and the
            // overrides below use their defaults.
            super.postCreate(savedInstanceState);
            container = new LinearLayout(FragmentWrappingActivity.this);
            container.setId(888888888);

            // Track the controller of the fragment in the container whenever the back stack changes.
            getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    Fragment f = getFragmentManager().findFragmentById(888888888);
                    if (f instanceof ControlledFragment) {
                        wrappedController = ((ControlledFragment<?, ?>) f).getController();
                    } else {
                        wrappedController = null;
                    }
                    checkOrientation();
                }
            });

            FragmentWrappingActivity.this.setContentView(container);
            // A restored activity already has back-stack entries, so the fragment is created only
            // on first creation and not again after a restore.
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                FragmentWrappingActivityParameters<P, M> params = getParameters();

                try {
                    // newInstance needs an accessible no-argument constructor; if it fails, the
                    // error is logged and the container stays empty.
                    Fragment fragment = (Fragment) getFragmentClass(params).newInstance();
                    Serializable fragmentParams = getFragmentArgs(params);
                    // Parameters built with the two-argument constructor leave fragmentParams
                    // null, so the fragment gets no arguments Bundle.
                    if (fragmentParams != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(NativeBridge.lookup(581), fragmentParams);
                        fragment.setArguments(bundle);
                    }
                    FragmentNavigator.addFragment(getFragmentManager(), fragment, 888888888,
                            BackStackOptions.SimpleBackStackOptions.ADD);
                } catch (IllegalAccessException e) {
                    LogFacade.logDebugWithCause(FragmentWrappingActivity.class.getName(), EXCEPTION_TAG, e);
                } catch (InstantiationException e) {
                    LogFacade.logDebugWithCause(FragmentWrappingActivity.class.getName(), EXCEPTION_TAG, e);
                }
            }
        }

        protected Serializable getFragmentArgs(FragmentWrappingActivityParameters<P, M> params) {
            return params.fragmentParams;
        }

        protected Class<?> getFragmentClass(FragmentWrappingActivityParameters<P, M> params) {
            return params.fragmentClass;
        }

        @Override
        protected ActivityHandler getApplicationStateChecker() {
            // Prefers the wrapped fragment controller's checker; with no wrapped controller, or
            // one that returns null, the host's own checker is used.
            ActivityHandler stateChecker = wrappedController == null ? null : wrappedController.getApplicationStateChecker();
            return (stateChecker == null) ? super.getApplicationStateChecker() : stateChecker;
        }

        @Override
        protected void onAttachedToWindow() {
            // Only refreshes the wrapped controller's view; the superclass version is not called.
            if (wrappedController != null) {
                wrappedController.updateView();
            }
        }

        @Override
        protected boolean shouldConvertMenuToSubMenu() {
            // Requires the flag from the parameters; beyond that, conversion happens when no
            // fragment controller is tracked or when its checkBackNavigation(true) returns true.
            return getParameters().convertMenuToSubMenu && (wrappedController == null || wrappedController.checkBackNavigation(true));
        }

    }

    /**
     * Carries the fragment class, its optional Serializable arguments and the menu flag as one
     * Serializable activity parameter.
     */
    public static class FragmentWrappingActivityParameters<P extends Serializable, M> implements Serializable {

        static {
            NativeBridge.init(FragmentWrappingActivityParameters.class, 89);
        }

        private static final long serialVersionUID = 0L;

        private Class<?> fragmentClass;
        private P fragmentParams;
        private boolean convertMenuToSubMenu;

        /**
         * Leaves fragmentParams null, so the fragment is created without arguments.
         */
        public FragmentWrappingActivityParameters(Class<? extends Fragment> fragmentClass, boolean convertMenuToSubMenu) {
            this.fragmentClass = fragmentClass;
            this.convertMenuToSubMenu = convertMenuToSubMenu;
        }

        public FragmentWrappingActivityParameters(Class<? extends ControlledFragment<P, M>> fragmentClass, P fragmentParams,
                boolean convertMenuToSubMenu) {
            this.fragmentClass = fragmentClass;
            this.fragmentParams = fragmentParams;
            this.convertMenuToSubMenu = convertMenuToSubMenu;
        }

    }

}
