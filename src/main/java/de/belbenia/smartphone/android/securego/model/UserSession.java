package de.belbenia.smartphone.android.securego.model;

import android.content.Context;

import crashreport.DeviceManager;

import java.util.Date;

/**
 * Session contract for the current user, the user database and device management. Implementations
 * define when each value becomes available.
 */
public interface UserSession {

    /**
     * Returns the current user.
     *
     * @return The person.
     */
    Person getCurrentUser();

    /**
     * Initializes the user database.
     *
     * @param context Current context.
     */
    void initializeUserDatabase(Context context);

    /**
     * Initializes the device management.
     *
     * @param context Current context.
     */
    void initializeDeviceManagement(Context context);

    /**
     * Loads all known users and initializes last active user.
     *
     * @param context           Current context.
     * @param lastActiveUserPar Last active user.
     */
    RegisteredUserProfile initializeKnownUsers(Context context, RegisteredUserProfile lastActiveUserPar);

    String getUserPwToken();

    Date getLogonTimeStamp();

    String getSonderbedingung();

    DeviceManager getDeviceManagement();

}
