/*
 * Immutable, serializable start options for the master-password screen. changePassword selects
 * changing versus first-time setup, and a non-null bankCode or allowNotLoggedOn makes the screen
 * use the default lifecycle instead of the logon one.
 */
package de.belbenia.smartphone.android.securego.db;

import crashreport.NativeBridge;

import java.io.Serializable;

public class MasterpasswordParameters implements Serializable
{
    static {NativeBridge.a(MasterpasswordParameters.class, 88);}
    private static final long   serialVersionUID = 0;
    public final boolean        changePassword;
    public final boolean        allowNotLoggedOn;
    public final String         bankCode;
    
    public MasterpasswordParameters(final boolean changePassword, final String bankCode, final boolean allowNotLoggedOn)
    {
        this.changePassword = changePassword;
        this.bankCode = bankCode;
        this.allowNotLoggedOn = allowNotLoggedOn;
    }
}
