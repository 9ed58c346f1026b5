/*
 * Settings screen whose controller is tied to the application's logon lifecycle and, once created,
 * sets the title and shows SettingsFragment as the whole content.
 */
package de.belbenia.smartphone.android.securego.frontend.user;

import android.os.Bundle;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.vr.R;

import java.io.Serializable;

public class SettingsActivity extends BaseActivity<Serializable, Void> {

  @Override
  protected SettingsController createController() {
    return new SettingsController();
  }

  class SettingsController extends ActivityDelegate<Serializable, Void> {

    public SettingsController() {
      super(SettingsActivity.this, SecureGoApplication.getLogonLifecycle());
    }

    /**
     * Called after super.postCreate; the replace transaction puts a fresh SettingsFragment in
     * place of whatever fills android.R.id.content.
     */
    @Override
    public void postCreate(Bundle savedInstanceState) {
      super.postCreate(savedInstanceState);
      SettingsActivity.this.setTitle(R.string.home_settings);
      SettingsActivity.this.getFragmentManager().beginTransaction()
        .replace(android.R.id.content, new SettingsFragment())
        .commit();
    }
  }
}
