/*
 * Two-step contract: load the registered user's profile for a context, then log that profile on
 * and report completion through LogonServiceImpl.LogonCallback.
 */
package de.belbenia.smartphone.android.securego.service.logon;

import android.content.Context;

import de.belbenia.smartphone.android.securego.frontend.user.LogonActivity;
import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;

public interface LogonService {
    RegisteredUserProfile loadUserData(Context context);

    void logon(RegisteredUserProfile registeredUserProfile, LogonActivity.LogonController logonController, LogonServiceImpl.LogonCallback logonCallback);
}
