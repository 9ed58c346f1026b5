/*
 * Contract for a fragment driven by a FragmentController; FragmentNavigator.setParameters calls
 * setArguments to hand over its parameter bundle.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.os.Bundle;

import java.io.Serializable;

public interface ControlledFragment<P extends Serializable, M> extends ControlledComponent<P, M> {

	FragmentController<P,M> getController();

	void setArguments(Bundle args);
}
