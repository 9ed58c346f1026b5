/*
 * Settings list loaded from an XML resource. onCreate builds a ResetPresenter with this fragment
 * as its view, then looks up each preference, hides the all-users entry and the fingerprint entry
 * when not applicable, and attaches click handlers that open user, master password and fingerprint
 * screens or confirm a reset. The reset result returns through showResetConfirmation, which
 * restarts the process.
 */
package de.belbenia.smartphone.android.securego.frontend.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

import de.belbenia.smartphone.android.common.frontend.util.ActivityRequestCode;
import de.belbenia.smartphone.android.common.frontend.util.ProcessRestarter;
import de.belbenia.smartphone.android.common.util.AppInfo;
import de.belbenia.smartphone.android.module.fingerprint.ui.settings.FingerprintSettingsActivity;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.db.MasterpasswordActivity;
import de.belbenia.smartphone.android.securego.db.MasterpasswordParameters;
import de.belbenia.smartphone.android.securego.frontend.multiuser.AddUserActivity;
import de.belbenia.smartphone.android.securego.frontend.multiuser.AllUsersActivity;
import de.belbenia.smartphone.android.securego.vr.R;
import crashreport.NativeBridge;

public class SettingsFragment extends PreferenceFragment implements ResetPresenter.ResetView {

  private ResetPresenter presenter;
  private Preference fingerprintPreference;
  private Preference regAppIdPreference;
  private Preference versionPreference;
  private Preference masterPasswordPreference;
  private Preference resetPreference;
  private Preference addUserPreference;
  private PreferenceCategory userCategory;
  private Preference allUsersPreference;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == ActivityRequestCode.NEW_USER_CODE.getInternalRequestCode() && resultCode == Activity.RESULT_OK) {
      getActivity().setResult(resultCode, data);
      getActivity().finish();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.appsettings);
    // Must be created before initPreferences, which asks it whether fingerprint is available.
    presenter = new ResetPresenter(this);
    initPreferences();
  }

  private void initPreferences() {
    userCategory = (PreferenceCategory) findPreference(NativeBridge.a(5582));
    addUserPreference = findPreference(NativeBridge.a(5583));
    addUserPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        startActivityForResult(new Intent(getActivity(), AddUserActivity.class), ActivityRequestCode.NEW_USER_CODE.getInternalRequestCode());
        return false;
      }
    });

    allUsersPreference = findPreference(NativeBridge.a(5584));
    // With zero or one registered users the all-users entry is removed from the category; for
    // example, one user hides it and two users keep it.
    if (SessionManager.getInstance().getAllRegisteredUsers().size() <= 1) {
      userCategory.removePreference(allUsersPreference);
    }
    allUsersPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        startActivity(new Intent(getActivity(), AllUsersActivity.class));
        return false;
      }
    });

    masterPasswordPreference = findPreference(NativeBridge.a(5585));
    masterPasswordPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(getActivity(), MasterpasswordActivity.class);
        MasterpasswordParameters params = new MasterpasswordParameters(true, null, false);
        intent.putExtra(NativeBridge.a(2002), params);

        startActivity(intent);
        return false;
      }
    });

    fingerprintPreference = findPreference(NativeBridge.a(5586));
    // The fingerprint entry is removed when the device cannot use fingerprint.
    if (!presenter.isFingerprintAvailable()) {
      userCategory.removePreference(fingerprintPreference);
    }
    fingerprintPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        startActivity(new Intent(getActivity(), FingerprintSettingsActivity.class));
        return false;
      }
    });

    resetPreference = findPreference(NativeBridge.a(5587));
    resetPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

      @Override
      public boolean onPreferenceClick(Preference preference) {
        // A reset needs confirmation: the cancel button has no listener and only closes the
        // dialog, while confirm runs the presenter's reset.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
          .setTitle(getString(R.string.settings_master_reset_title))
          .setMessage(getString(R.string.settings_master_reset_message))
          .setNegativeButton(getString(R.string.settings_master_reset_cancel), null)
          .setPositiveButton(getString(R.string.settings_master_reset_confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
              presenter.resetApplication();
            }
          })
          .create();
        dialog.show();

        return false;
      }
    });

    regAppIdPreference = findPreference(NativeBridge.a(5588));
    String regAppId = SessionManager.getInstance().getRegAppId();
    // The summary is set only when a registration ID exists; otherwise the preference keeps the
    // summary from the XML.
    if (regAppId != null) {
      regAppIdPreference.setSummary(regAppId);
    }

    versionPreference = findPreference(NativeBridge.a(5589));
    String versionName = AppInfo.getVersionName();
    versionPreference.setSummary(versionName);
  }

  @Override
  public Context getActivityContext() {
    return getActivity();
  }

  @Override
  public void showResetConfirmation() {
    // Only a confirm button is offered; pressing it restarts the process through ProcessRestarter.
    new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.title_hint))
      .setMessage(R.string.settings_master_reset_confirmation)
      .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface arg0, int id) {
          ProcessRestarter.restart(getActivity());
        }
      })
      .show();
  }
}
