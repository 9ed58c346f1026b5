package app.request.error;

import android.content.Context;

import de.belbenia.smartphone.android.common.frontend.activity.ControlledInstanceActivity;

/**
 * Interface implemented by any class presenting request errors
 */
public interface ErrorPresenter {

	/** Shared object for synchronization */
	Object lock = new Object();

	/**
	 * Query whether the presenter can handle displaying an error
	 * @param activity Activity to handle
	 * @return whether the presenter can handle the activity
	 */
	boolean canHandle(ControlledInstanceActivity<?, ?> activity);

	/**
	 * Notify that the error is shown
	 */
	void onShow(ControlledInstanceActivity<?, ?> activity);

	/**
	 * Notify that the error is hidden
	 */
	void onHide(ControlledInstanceActivity<?, ?> activity);

	/**
	 * Get the message to display as the error message
	 */
	public String getMessage(Context context);

	/**
	 * Get the title to display
	 */
	String getTitle(Context context);

	/**
	 * Get the text to display as the cancel action button
	 */
	String getCancelText(Context context);

	/**
	 * Get the text to display as the retry action button
	 */
	String getRetryText(Context context);

	/**
	 * Get the hint to display as the icon description
	 */
	String getHint(Context context);
}
