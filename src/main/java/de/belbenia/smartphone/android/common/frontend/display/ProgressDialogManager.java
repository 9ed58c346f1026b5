package de.belbenia.smartphone.android.common.frontend.display;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import de.belbenia.smartphone.android.securego.vr.R;
import app.theme.ThemeProvider;

/**
 * Keeps one progress dialog for the whole process and remembers its owner activity's class,
 * listener and message. show reuses the current dialog for the same activity instance when its
 * cancel button matches the request, and otherwise builds a new one through ThemeProvider.
 * dismissIfOwner with discard false keeps the dialog reference, so reshowIfOwner can bring it back
 * for a new instance of the same activity class.
 */
public class ProgressDialogManager {

	private static ProgressDialogManager instance;
	private NonSearchProgressDialog dialog;
	private Class<? extends Activity> activityClass;
	private View.OnClickListener cancelListener;
	private String message;

	public static ProgressDialogManager getInstance(){
		if(instance == null){
			instance = new ProgressDialogManager();
		}
		return instance;
	}

	public synchronized void show(Activity activity, final View.OnClickListener overrideCancelListener, final String overrideMessage) {


		NonSearchProgressDialog newDialog = null;
		// Reuse needs the very same activity instance and a visible cancel button exactly when a
		// cancel listener is requested; a mismatch dismisses the old dialog.
		if(dialog != null && dialog.getOwnerActivity() == activity){
			Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			boolean hasButton = cancelButton != null && cancelButton.isShown();
			boolean requestButton = overrideCancelListener != null;
			if(hasButton == requestButton){
				newDialog = dialog;
			}else{
				dialog.dismiss();
			}
		}
		// Stored before any dialog is built so reshowIfOwner can repeat this call later.
		cancelListener = overrideCancelListener;
		message = overrideMessage;
		activityClass = activity.getClass();

		if(newDialog == null){
			newDialog = ThemeProvider.getInstance().createDialog(activity);

			newDialog.setOwnerActivity(activity);
			if(overrideCancelListener != null){
				newDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getText(R.string.button_cancel), new CancelClickListener());
			}

			newDialog.setMessage(overrideMessage);

			newDialog.show();
		}else{
			newDialog.setMessage(overrideMessage);
			if(!newDialog.isShowing()){
				newDialog.show();
			}
		}
		dialog = newDialog;
		// The button exists only once the dialog is shown, so the listener is attached afterwards;
		// it replaces the dialog's own click handling, so the dialog does not dismiss itself
		// unless the listener dismisses it.
		if(overrideCancelListener != null){
			newDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(overrideCancelListener);
		}
	}

	/**
	 * No-op listener, needed only to create the negative button through setButton.
	 */
	private static final class CancelClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			//Nur dismiss, macht dismiss
		}
	};

	public static void dismissActivity(Activity activity,boolean discard){
		if(instance != null){
			instance.dismissIfOwner(activity,discard);
		}
	}

	public static void hideActivity(Activity activity){
		if(instance != null){
			instance.reshowIfOwner(activity);
		}
	}

	public synchronized void dismiss() {
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	public synchronized void dismissIfOwner(Activity activity,boolean discard) {
		if(dialog != null) {
			// Matches on activity class, not instance, so a recreated activity of the same class
			// counts as owner.
			if(activity.getClass() == activityClass) {
				dialog.dismiss();
				if(discard) {
					dialog = null;
				}
			}
		}
	}

	public void reshowIfOwner(Activity activity) {
		if(dialog != null) {
			if(activity.getClass() == activityClass) {
				show(activity,cancelListener,message);
			}
		}
	}
}
