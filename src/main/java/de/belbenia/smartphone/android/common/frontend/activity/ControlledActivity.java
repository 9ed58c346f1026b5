/*
 * Contract for an activity driven by an ActivityDelegate controller, reporting whether it is
 * resuming and offering a way to finish it.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import java.io.Serializable;

public interface ControlledActivity<P extends Serializable, M> extends ControlledComponent<P, M> {

	boolean isResuming(boolean invisible);

	void doFinish();


	ActivityDelegate<P, M> getController();
}
