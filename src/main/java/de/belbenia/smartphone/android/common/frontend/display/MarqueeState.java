/*
 * Boolean flag that flips on each toggle, returns its new value, and is cleared by reset.
 */
package de.belbenia.smartphone.android.common.frontend.display;

public class MarqueeState {

	private boolean state;

	public void reset(){
		state = false;
	}

	public boolean toggle(){
		return state = !state;
	}

}
