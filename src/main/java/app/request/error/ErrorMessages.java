package app.request.error;

import android.content.Context;
import android.os.SystemClock;

import de.belbenia.smartphone.android.securego.vr.R;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.io.NetworkHelper;
import de.belbenia.smartphone.android.common.service.data.response.BaseResponseMeldung;
import de.belbenia.smartphone.android.common.util.MessageGrouper;

public abstract class ErrorMessages {

	/** Time at which the last network error was reported */
	private static volatile long lastErrorTime;


	/**
	 * Get an appropriate dialog title.
	 * @param activity current Activity
	 * @param requestId Request ID (not used)
	 * @return a dialog title
	 */
	public static String getDialogTitle(Context activity, int requestId) {

		String title;

		title = activity.getString(R.string.dialog_title_info);

		return title;
	}


	/**
	 * Returns a user-friendly string representing the specified error code.
	 * @param context Android Context, eg. the current Activity
	 * @param errorCode Error code
	 * @param messages Messages returned with the response
	 * @return Error message to be used in the UI
	 */
	public static String getErrorMessage(Context context, int errorCode,
			BaseResponseMeldung[] messages) {

		String result;

		// 300 is treated as an expired session
		if (errorCode == 300) {
			result = context.getString(
					R.string.err_session_timeout);
		}
		else if (messages != null && messages.length > 0) {
			// A single message is used verbatim. Several messages are grouped, with the first
			// category as the main block and the other two shown inline.
			if (messages.length == 1) {
				result = messages[0].getText();
			}
			else {
				// Message grouping and categorizing
				final String category3 = NativeBridge.lookup(5064);
				final String category2 = NativeBridge.lookup(5065);
				final String category1 = NativeBridge.lookup(5066);

				String[] categories = new String[] {
						category1, category2, category3
				};
				MessageGrouper grouper = new MessageGrouper(categories);

				// Actual grouping
				grouper.groupMessages(messages);

				String[] inline = new String[] {
						category2, category3
				};
				result = grouper.getMessagesForCategories(category1, inline);
			}
		}
		else if (errorCode != 0) {

			// Fallback: report a technical or a connection error
			result = getNetworkErrorMessage(context, 0);
		}
		else {
			// Code 0 with no messages means there is nothing to show.
			result = null;
		}

		return result;
	}


	/**
	 * Get an error message if we suspect that the error was caused by a network
	 * connectivity error.
	 * @param context Current Activity or another Android Context
	 * @param expiryMs If positive, no connection message is returned when the
	 * previous one was requested less than this number of milliseconds ago.
	 * @return null if no error message should be shown, otherwise a user-compatible
	 * error message text
	 */
	public static String getNetworkErrorMessage(Context context, long expiryMs) {
		String result;

		if (NetworkHelper.isNetworkAvailable(context)) {
			result = context.getString(
					R.string.err_technical_error);
		}
		else {
			long now = SystemClock.elapsedRealtime();
			long lastErrorShownAt = lastErrorTime;
			// The timestamp is updated even when the message is suppressed. Repeated calls within
			// expiryMs therefore keep pushing back the next time the message is shown.
			lastErrorTime = now;

			// For example, with expiryMs 5000, calls at 0 ms and 3000 ms give a message, then
			// null. A further call at 7000 ms gives null again, because only 4000 ms have passed
			// since the call at 3000 ms.
			if (expiryMs <= 0 || now - lastErrorShownAt >= expiryMs) {
				result = context.getString(
						R.string.err_no_connection);
			}
			else {
				result = null;
			}
		}

		return result;
	}
}
