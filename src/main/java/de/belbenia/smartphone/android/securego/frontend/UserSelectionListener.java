/*
 * Switches the session to the user chosen in the spinner and stores the chosen position in the
 * activity. It relies on the activity's userAdapter holding the same items, in the same order, as
 * the spinner.
 */
package de.belbenia.smartphone.android.securego.frontend;

import android.view.View;
import android.widget.AdapterView;

import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.frontend.MainActivity.MainActivityController;

class UserSelectionListener implements AdapterView.OnItemSelectedListener {

  final MainActivityController activity;

  UserSelectionListener(MainActivityController aActivity) {
    super();
    this.activity = aActivity;
  }

  @Override
  @SuppressWarnings("synthetic-access,rawtypes")
  public void onItemSelected(AdapterView<?> aParent, View aView, int aPosition, long aId) {
    // The item is read from the activity's adapter by position and switched to by its
    // Benutzerkennung.
    UserSpinnerAdapter.UserEntry entry = (UserSpinnerAdapter.UserEntry) this.activity.userAdapter.getItem(aPosition);
    SessionManager.getInstance().switchUser(this.activity, entry.getBenutzerkennung());

    // The index is recorded only after the switch call returns.
    this.activity.selectedUserIndex = aPosition;

  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }
}
