/*
 * Supplies what a fragment host needs: the fragment built for a DefaultController, its container
 * view id, the back-stack options and the owning activity.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

public interface FragmentLifecycleHandler<P extends Serializable, M> extends Serializable {

    Fragment createFragment(DefaultController<P, M> controller);

    int getContainerId();

    BackStackOptions getBackStackOptions();

    FragmentActivity getActivity();

}
