/*
 * Gives fragment-hosting activities a controller that sends navigation, back, search and
 * orientation decisions to a single BackNavigationHandler. The nested HostController supplies that
 * handler with the activity's support FragmentManager and answers its host questions with fixed
 * values.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import androidx.fragment.app.FragmentManager;

import java.io.Serializable;

public abstract class AbstractFragmentHostActivity<P extends Serializable, M> extends BaseActivity<P, M> {

    @Override
    protected HostController createController() {
        return new HostController(null);
    }

    protected class HostController extends ActivityDelegate<P, M> implements BackNavigationHandler.NavigationHost {

        /**
         * Initialised right after the super constructor returns, so subclass constructor bodies
         * that call navigate already find it set.
         */
        private BackNavigationHandler navigationHandler = new BackNavigationHandler(this);

        protected HostController(ActivityHandler applicationStateChecker) {
            super(AbstractFragmentHostActivity.this, applicationStateChecker);
        }

        protected final void navigate(int fragmentId, Object fragmentArguments, boolean finishActivity) {
            navigationHandler.putFragment(fragmentId, fragmentArguments, finishActivity);
        }

        /**
         * The handler answers with a tri-state Boolean: null means it has no opinion, and the
         * delegate's default decides.
         */
        @Override
        protected boolean allowOrientationChange() {
            Boolean handled = navigationHandler.handleOrientation();
            if (handled == null) {
                return super.allowOrientationChange();
            }
            return handled;
        }

        @Override
        protected boolean didFinishBackNavigation(boolean activityFinished, Object customData) {
            return navigationHandler.canFinishBackNavigation(activityFinished, customData);
        }

        /**
         * The host always lets the handler finish the activity.
         */
        @Override
        public boolean canFinish() {
            return true;
        }

        @Override
        public FragmentManager getFragmentManager() {
            return AbstractFragmentHostActivity.this.getSupportFragmentManager();
        }

        @Override
        protected Boolean onBackPressed() {
            return navigationHandler.onBackPressed();
        }

        @Override
        public boolean onFinishFragment(FragmentController<?, ?> fragmentController,
                boolean finishActivity) {
            return navigationHandler.finishIfLast(fragmentController, finishActivity);
        }

        @Override
        protected Boolean onSearchRequest() {
            return navigationHandler.handleSearch();
        }

        /**
         * Every back press reaching the host through this call is reported as handled.
         */
        @Override
        public Boolean handleBack() {
            return Boolean.TRUE;
        }

        /**
         * Returns false, so popup menus are not passed to the configuration methods for this host.
         */
        @Override
        boolean shouldPassPopupMenuToConfigurationMethods() {
            return false;
        }

    }

}
