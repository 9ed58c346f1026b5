/*
 * Lets the user pick a registered profile and checks the app version against the server before
 * going on. With exactly one profile, selectUser goes straight to checkAppVersion. With any other
 * count it shows a single-choice dialog and checks the version against the chosen bank's base URL.
 * checkAppVersion sends an AppInfo request with the version name, package name and two fixed
 * codes. VersionCheckHandler maps the result code either to calling the callback or to a
 * non-cancelable dialog. The dialog's listeners either continue, or open a store page or an intent
 * and then end the process. showDialog posts dialog creation to the activity's UI thread, so
 * callers need not be on it.
 */
package de.belbenia.smartphone.android.securego.frontend.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.common.frontend.activity.ControlledInstanceActivity;
import de.belbenia.smartphone.android.common.service.HttpService;
import de.belbenia.smartphone.android.common.service.ServiceRequest;
import de.belbenia.smartphone.android.common.util.AppInfo;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;
import de.belbenia.smartphone.android.securego.service.DeviceSession;
import de.belbenia.smartphone.android.securego.service.data.response.CheckVersionResponse;
import de.belbenia.smartphone.android.securego.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.securego.vr.R;

import app.request.error.BaseRequestHandler;
import crashreport.NativeBridge;

import java.math.BigInteger;
import java.util.List;

public class StammdatenLoader {

	/**
	 * Fixed codes sent in every version check request, next to the version name and package name.
	 */
	private static final BigInteger TYPE_CODE = BigInteger.valueOf(20);
	private static final BigInteger VARIANT_CODE = BigInteger.valueOf(2);

	/**
	 * One listener serves both buttons and tells them apart by the button argument. Both listener
	 * classes depend on that. The dialog cannot be cancelled, so the user must press a button.
	 */
	private static void showDialog(final int titleResId, final String message, final int browseButtonId,
			final int packageButtonId, final DialogInterface.OnClickListener listener, final Activity activity,
			final Context context) {
		Runnable runnable = () -> {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.Theme_Default_AlertDialog);
			dialogBuilder
					.setTitle(titleResId)
					.setMessage(message)
					.setNeutralButton(browseButtonId, listener)
					.setPositiveButton(packageButtonId, listener)
					.setCancelable(false)
					.show();
		};
		activity.runOnUiThread(runnable);
	}

	public void selectUser(final ControlledInstanceActivity<?, ?> controller,
	                       final RegisteredUserProfile loggedInUser,
	                       final UserSelectionCallback callback) {
		final List<RegisteredUserProfile> allRegisteredUsers = SessionManager.getInstance().getAllRegisteredUsers();
		if (allRegisteredUsers.size() == 1) {
			// only one user: check the app version, then continue with that user
			checkAppVersion(controller, false, SessionManager.getInstance().getBaseURL(), () -> callback.onUserSelected(loggedInUser));
			return;
		}
		// Starts at 0 when no profile is flagged as last active. If several are flagged, the loop
		// keeps the last one.
		int lastActiveUserIdx = 0;
		String[] bankIdArr = new String[allRegisteredUsers.size()];
		for (int i = 0; i < allRegisteredUsers.size(); i++) {
			RegisteredUserProfile current = allRegisteredUsers.get(i);
			if (current.isLastActiveUser()) {
				lastActiveUserIdx = i;
			}
			// Each entry is the VrNet key, then a fixed separator, then the bank code.
			bankIdArr[i] = current.getVrNetKey() + NativeBridge.a(2216)
					+ current.getBankleitzahl();
		}
		final int selectedItem = lastActiveUserIdx;
		controller.getActivity().runOnUiThread(() -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(controller.getContext(),
					R.style.Theme_Default_AlertDialog);
			builder
					.setTitle(R.string.select_user_dialog_title).setSingleChoiceItems(bankIdArr, selectedItem, null)
					.setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> {
						// No listener is given to setSingleChoiceItems, so the choice is read only
						// when OK is pressed, from the list view's checked position.
						RegisteredUserProfile selectedUser = allRegisteredUsers.get(((AlertDialog) dialog).getListView().getCheckedItemPosition());
						// The chosen user is set up as a known user first. The version check then
						// uses the plugin's base URL for that user's bank code, not the session's.
						SessionManager.getInstance().getDataProvider()
								.initializeKnownUsers(controller.getContext(), selectedUser);
						checkAppVersion(controller, false, PluginLoader.loadPlugin(null, false)
										.getBaseUrl(selectedUser.getBankleitzahl()),
								() -> callback.onUserSelected(selectedUser)
						);
					}).show();
		});
	}

	/**
	 * The silent argument becomes the handler's legacy flag: false runs checkNewAppVersion, true
	 * runs checkLegacyVersion. Both calls in selectUser pass false.
	 */
	public void checkAppVersion(final ControlledInstanceActivity<?, ?> controller, boolean silent, String baseUrl, final Callback callback) {
		HttpService<de.belbenia.smartphone.android.securego.service.activation.AppInfo, CheckVersionResponse, Void> service = ServiceProvider
				.getInstance().getCheckVersionService(baseUrl);
		de.belbenia.smartphone.android.securego.service.activation.AppInfo appInfoRequest = new de.belbenia.smartphone.android.securego.service.activation.AppInfo(
				AppInfo.getVersionName(), controller.getContext().getPackageName(), TYPE_CODE, VARIANT_CODE);
		controller.callServiceAsynchronouslyWithGUILock(service, appInfoRequest, new VersionCheckHandler
				(controller, silent, callback), NativeBridge.a(2217), true, true);
	}

	private class VersionCheckHandler extends BaseRequestHandler<de.belbenia.smartphone.android.securego.service.activation.AppInfo,
			CheckVersionResponse, Void> {
		/**
		 * Chooses which result-code table onSuccessfulResponse applies. Taken from
		 * checkAppVersion's silent argument.
		 */
		private boolean legacy;
		private Callback callback;

		protected VersionCheckHandler(final ControlledInstanceActivity<?, ?> controller,
		                              final boolean legacy, final Callback callback) {
			super(controller, true);
			this.legacy = legacy;
			this.callback = callback;
		}

		@Override
		protected void onSuccessfulResponse(final ServiceRequest<de.belbenia.smartphone.android.securego.service.activation.AppInfo, Void> request, final CheckVersionResponse anmeldeResponse) {
			String packageName = getController().getContext().getPackageName();
			String replacement = NativeBridge.a(5462);
			// Built from the package name by two regex replacements that share one replacement
			// string. The result is used for the suffix check and as the legacy store target.
			String versionString = packageName
					.replaceAll(NativeBridge.a(5463), replacement)
					.replaceAll(NativeBridge.a(5464), replacement);
			// Result 0 continues at once, with no dialog.
			if (anmeldeResponse.getResultat() == 0) {
				callback.onComplete();
				return;
			}
			// True means a dialog took over or the callback already ran. Only on false is the
			// callback called here, so it runs once on each non-dialog path.
			boolean handled = legacy ? checkLegacyVersion(anmeldeResponse, versionString) : checkNewAppVersion(anmeldeResponse, versionString);
			if (!handled) {
				callback.onComplete();
			}
		}

		@Override
		protected void onUnsuccessfulResponse(final ServiceRequest<de.belbenia.smartphone.android.securego.service.activation.AppInfo, Void> request, final CheckVersionResponse anmeldeResponse) {
			// A failed check does not block the user; the flow continues as for result 0.
			callback.onComplete();
		}

		/**
		 * Returns true when it has handled the result. Codes 33 and 34 depend on whether a device
		 * session exists: without one they show the continue-or-update dialog (33) or the
		 * close-or-update dialog (34); with one they call the callback. Code 35 shows the close
		 * dialog whether or not a session exists. Any other code returns false.
		 */
		private boolean checkNewAppVersion(CheckVersionResponse response, String versionString) {
			boolean hasSession = new DeviceSession().hasSession();
			String newAppQuickCheckPackageName = getController().getContext()
					.getString(R.string.checkversion_play_store_new_app_package_name);
			// The value from AppPackageResolver.resolve is compared with the new app's package
			// name below. It is then passed to the listeners as their store target.
			String bankleitzahl = AppPackageResolver.resolve(SessionManager.getInstance().getRzbk(),
					newAppQuickCheckPackageName);
			int packageButtonId = R.string.checkversion_play_store_button;
			Intent intent = null;
			// Only when the version string has the fixed suffix and the resolved value equals the
			// new app's package name does the positive button become "to apps". In that case it
			// starts an intent with the configured URL instead of opening the store.
			if (versionString.endsWith(NativeBridge.a(5460))
					&& newAppQuickCheckPackageName.equals(bankleitzahl)) {
				packageButtonId = R.string.checkversion_to_apps_button;
				intent = new Intent(NativeBridge.a(5461));
				intent.setData(Uri.parse(getController().getString(R.string.checkversion_to_apps_url)));
			}
			if (response.getResultat() == 33 && !hasSession) {
				showDialog(R.string.checkversion_dialog_title_new_app, response.getPruefungHinweis(),
						R.string.checkversion_forward_button, packageButtonId,
						new UpdateDialogListener(getController(), callback, bankleitzahl, intent),
						getActivity(), getController().getContext());
				return true;
			} else if (response.getResultat() == 34 && !hasSession) {
				showDialog(R.string.checkversion_dialog_title_new_app, response.getPruefungHinweis(),
						R.string.checkversion_close_button, packageButtonId,
						new ExitListener(getController(), bankleitzahl, intent), getActivity(),
						getController().getContext());
				return true;
			} else if (response.getResultat() == 34 || response.getResultat() == 33) {
				if (hasSession) {
					callback.onComplete();
					return true;
				}
			} else if (response.getResultat() == 35) {
				showDialog(R.string.checkversion_dialog_title_new_app, response.getPruefungHinweis(),
						R.string.checkversion_close_button, packageButtonId,
						new ExitListener(getController(), bankleitzahl, intent), getActivity(),
						getController().getContext());
				return true;
			}
			return false;
		}

		/**
		 * Code 31 offers continue or store, and code 32 offers close or store. Any other code
		 * returns false. No intent is passed, so the positive button always goes to the store,
		 * with versionString as the target.
		 */
		private boolean checkLegacyVersion(CheckVersionResponse response, String versionString) {
			if (response.getResultat() == 31) {
				showDialog(R.string.checkversion_dialog_title, response.getPruefungHinweis(),
						R.string.checkversion_forward_button, R.string.checkversion_play_store_button,
						new UpdateDialogListener(getController(), callback, versionString, null), getActivity(),
						getController().getContext());
				return true;
			} else if (response.getResultat() == 32) {
				showDialog(R.string.checkversion_dialog_title, response.getPruefungHinweis(),
						R.string.checkversion_close_button, R.string.checkversion_play_store_button,
						new ExitListener(getController(), versionString, null), getActivity(),
						getController().getContext());
				return true;
			}
			return false;
		}
	}

	/**
	 * Neutral dismisses the dialog and continues the flow. Positive opens the store or the given
	 * intent, then finishes the task's activities and ends the process. Any other button is
	 * ignored.
	 */
	private class UpdateDialogListener implements DialogInterface.OnClickListener {
		private Callback callback;
		private String bankleitzahl;
		private Intent intent;
		private ControlledInstanceActivity<?, ?> activity;

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			if (DialogInterface.BUTTON_NEUTRAL == which) {
				dialog.cancel();
				callback.onComplete();
			} else if (DialogInterface.BUTTON_POSITIVE == which) {
				dialog.cancel();
				if (intent == null) {
					openAppStore(activity, bankleitzahl);
				} else {
					activity.getActivity().startActivity(intent);
				}
				androidx.core.app.ActivityCompat.finishAffinity(activity.getActivity());
				// Ends the process right after the update target is launched, so the app never
				// goes on past this dialog.
				Runtime.getRuntime().exit(0);
			}
		}

		private UpdateDialogListener(final ControlledInstanceActivity<?, ?> activity,
		                             final Callback callback,
		                             final String bankleitzahl, final Intent intent) {
			this.callback = callback;
			this.bankleitzahl = bankleitzahl;
			this.intent = intent;
			this.activity = activity;
		}
	}

	/**
	 * First tries an intent whose URI is one fixed prefix plus the given identifier. On
	 * ActivityNotFoundException it tries a second prefix. If that also fails, only a toast is
	 * shown. The current activity is finished only after a start succeeds.
	 */
	private void openAppStore(final ControlledInstanceActivity<?, ?> activity, String bankleitzahl) {
		String action = NativeBridge.a(2212);
		try {
			activity.getContext().startActivity(new Intent(action, Uri.parse(NativeBridge.a(2213) + bankleitzahl)));
			activity.getActivity().finish();
		} catch (ActivityNotFoundException e) {
			try {
				activity.getContext().startActivity(new Intent(action, Uri.parse(NativeBridge.a(2214) + bankleitzahl)));
				activity.getActivity().finish();
			} catch (Exception ex) {
				Toast.makeText(activity.getContext(), NativeBridge.a(2215), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Unlike UpdateDialogListener, every button ends the app. Only the positive button first opens
	 * the store or the intent.
	 */
	private class ExitListener implements DialogInterface.OnClickListener {
		private String bankleitzahl;
		private Intent intent;
		private ControlledInstanceActivity<?, ?> activity;

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			if (DialogInterface.BUTTON_POSITIVE == which) {
				dialog.cancel();
				if (intent == null) {
					openAppStore(activity, bankleitzahl);
				} else {
					activity.getActivity().startActivity(intent);
				}
			}
			// Outside the if, so it runs for every button, including the close button.
			androidx.core.app.ActivityCompat.finishAffinity(activity.getActivity());
			Runtime.getRuntime().exit(0);
		}

		private ExitListener(final ControlledInstanceActivity<?, ?> activity,
		                     final String bankleitzahl, final Intent intent) {
			this.bankleitzahl = bankleitzahl;
			this.intent = intent;
			this.activity = activity;
		}
	}

	/**
	 * Called once the version check allows the app to go on.
	 */
	public interface Callback {
		void onComplete();
	}

	public interface UserSelectionCallback {
		void onUserSelected(RegisteredUserProfile user);
	}

}
