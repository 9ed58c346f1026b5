/*
 * Activity that lists the registered users and deletes one when it is tapped and confirmed.
 * UsersController fills the list in postCreate and throws when no user is registered. Deleting the
 * only user resets the whole application and restarts the process. Deleting any other user first
 * asks the bank data service for a bank identification through DeleteResponseCallback. The user is
 * removed through SessionManager only when that identification has both Rzbk and Rzid. The
 * controller and the callback share one UserListAdapter, which is reloaded from SessionManager
 * after a successful delete.
 */
package de.belbenia.smartphone.android.securego.frontend.multiuser;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.activity.ControlledActivity;
import de.belbenia.smartphone.android.common.frontend.display.ScreenUtils;
import de.belbenia.smartphone.android.common.frontend.util.ProcessRestarter;
import de.belbenia.smartphone.android.common.service.Service;
import de.belbenia.smartphone.android.common.service.RequestFailure;
import de.belbenia.smartphone.android.common.service.ServiceRequest;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.model.BankIdentifikation;
import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;
import de.belbenia.smartphone.android.securego.service.activation.ClientInfo;
import de.belbenia.smartphone.android.securego.service.data.response.BankDatenResponse;
import de.belbenia.smartphone.android.securego.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.securego.vr.R;

import app.request.error.BaseRequestHandler;
import app.theme.ThemeProvider;
import crashreport.NativeBridge;
import fingerprint.FingerprintAuthenticator;
import fingerprint.MasterPasswordManager;

import java.io.Serializable;
import java.util.List;

public class AllUsersActivity extends BaseActivity<Serializable, Void> {
	@Override
	protected ActivityDelegate<Serializable, Void> createController() {
		return new UsersController();
	}

	private class UsersController extends ActivityDelegate<Serializable, Void> {
		private ListView listView;
		private UserListAdapter adapter;

		UsersController() {
			super(AllUsersActivity.this, SecureGoApplication.getLogonLifecycle());
		}

		@Override
		protected void postCreate(final Bundle savedInstanceState) {
			setContentView(R.layout.all_users);
			TextView headline = (TextView) findViewById(R.id.lbl_prompt);
			headline.setText(R.string.bankverbindung_selection_prompt);

			listView = (ListView) findViewById(R.id.list);
			List<RegisteredUserProfile> allRegisteredUsers = SessionManager.getInstance()
					.getAllRegisteredUsers();
			// A null or empty user list throws IllegalStateException, so this screen needs at
			// least one registered user.
			if (allRegisteredUsers != null && allRegisteredUsers.size() != 0) {
				adapter = new UserListAdapter(this.getContext(), allRegisteredUsers, getString(R.string.bankverbindungen));
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new DeleteClickListener());
			} else {
				throw new IllegalStateException(NativeBridge.a(858));
			}

			AllUsersActivity.this.setTitle(getString(R.string.bankverbindungen));
			super.postCreate(savedInstanceState);
		}

		class DeleteClickListener implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long rowId) {
				// The count is read again from SessionManager on each click, so it reflects
				// earlier deletions.
				if (SessionManager.getInstance().getAllRegisteredUsers().size() == 1) {
					showAlert(getString(R.string.user_delete_title), getString(R.string.last_user_delete_message),
							getString(R.string.user_delete_confirm), null, getString(R.string.user_delete_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									// BUTTON1 has the same value as BUTTON_POSITIVE. Any other
									// button does nothing here.
									if (i == DialogInterface.BUTTON1) {
										// Resets the application with new master-password and
										// fingerprint helpers. The process is restarted only once
										// the confirmation is dismissed.
										SessionManager.getInstance()
												.resetApplication(getContext(),
														new MasterPasswordManager(getContext()),
														new FingerprintAuthenticator(getContext()));
										showInfo(getString(R.string.settings_master_reset_confirmation),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialogInterface, int i) {
														ProcessRestarter.restart(AllUsersActivity.this.getBaseContext());
													}
												});
									}
								}
							});
				} else {
					showAlert(getString(R.string.user_delete_title),
							getString(R.string.user_delete_message),
							getString(R.string.user_delete_confirm), null, getString(R.string.user_delete_cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON1) {
										// The profile is looked up at confirm time from the tapped
										// position. A null entry throws instead of deleting.
										RegisteredUserProfile profile = (RegisteredUserProfile) adapterView.getItemAtPosition(position);
										if (profile == null) {
											throw new IllegalStateException(NativeBridge.a(2191));
										}
										deleteUser(profile);
									}
								}
							}
					);
				}

			}
		}

		/**
		 * The request holds only the density string. The profile to delete travels in the
		 * callback, and the response is needed only for its bank identification.
		 */
		private void deleteUser(RegisteredUserProfile registeredUserProfile) {
			Context context = getContext();
			int density = ScreenUtils.getDensityDpi(context);
			String densityString = ThemeProvider.getInstance().getDensityString(density);
			Service anonymousService = ServiceProvider.getInstance().getBankDatenService();
			ClientInfo anmeldeAnfrage = new ClientInfo();
			anmeldeAnfrage.setResolution(densityString);
			ServiceRequest<ClientInfo, Void> authenticationRequest = anonymousService.buildRequest(
					anmeldeAnfrage, null);
			anonymousService.executeAsync(authenticationRequest, new DeleteResponseCallback(getBaseActivity(),
					registeredUserProfile, adapter));
		}

		protected final class DeleteResponseCallback extends
				BaseRequestHandler<ClientInfo, BankDatenResponse, Void> {

			private RegisteredUserProfile registeredUserProfile;
			private UserListAdapter adapter;

			/**
			 * Takes the adapter so the list can be refreshed after a successful delete.
			 */
			protected DeleteResponseCallback(ControlledActivity controller1, RegisteredUserProfile registeredUserProfile, UserListAdapter adapters) {
				super(controller1, true);
				this.registeredUserProfile = registeredUserProfile;
				this.adapter = adapters;
			}

			@Override
			protected void onUnsuccessfulResponse(final ServiceRequest<ClientInfo, Void> request,
			                                      final BankDatenResponse response) {
				showDeleteFailure();
			}


			@Override
			protected void onRequestFailure(final ServiceRequest<ClientInfo, Void> request,
			                                final RequestFailure failure) {
				showDeleteFailure();
			}

			@Override
			protected void onSuccessfulResponse(final ServiceRequest<ClientInfo, Void> request,
			                                    final BankDatenResponse response) {
				deleteIfConfirmed(response);
			}

			/**
			 * Fails when the identification or its Rzbk or Rzid is null. SessionManager.deleteUser
			 * returning false or throwing IllegalStateException also shows the failure message.
			 * Only on true is success shown.
			 */
			void deleteIfConfirmed(BankDatenResponse response) {
				BankIdentifikation bankIdentifikation = response.getIdentifikation();
				if (bankIdentifikation == null || bankIdentifikation.getRzbk() == null
						|| bankIdentifikation.getRzid() == null) {
					showDeleteFailure();
					return;
				}
				try {
					if (SessionManager.getInstance().deleteUser(getContext(), registeredUserProfile.getBankleitzahl(),
							registeredUserProfile.getBenutzerkennung(), bankIdentifikation)) {
						showInfo(getString(R.string.user_delete_confirm_delete),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The whole list is reloaded from SessionManager rather
										// than one row removed, so the screen matches the stored
										// users. This happens only when the success dialog is
										// answered.
										adapter.replaceUsers(SessionManager.getInstance().getAllRegisteredUsers());
									}
								});
					} else {
						showDeleteFailure();
					}
				} catch (IllegalStateException e) {
					showDeleteFailure();
				}
			}

			/**
			 * Uses an empty listener, so the dialog just closes and the list stays unchanged.
			 */
			void showDeleteFailure() {
				showInfo(getString(R.string.user_delete_no_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}
		}
	}
}
