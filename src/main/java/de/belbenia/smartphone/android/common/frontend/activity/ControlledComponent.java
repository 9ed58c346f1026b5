/*
 * Marker interface carrying the P and M type parameters shared by controlled activities and
 * fragments.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import java.io.Serializable;

public interface ControlledComponent<P extends Serializable, M> extends ContextProvider {

}
