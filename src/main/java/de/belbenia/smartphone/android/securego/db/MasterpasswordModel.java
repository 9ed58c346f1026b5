/*
 * Serializable holder for the form's three password fields: the current password, the new password
 * and its confirmation, each bound through a model path.
 */
package de.belbenia.smartphone.android.securego.db;

import crashreport.NativeBridge;

import java.io.Serializable;

class MasterpasswordModel implements Serializable {
    private static final long serialVersionUID = 0L;

    public String confirmation;
    public String newInput;
    public String oldInput;

    static {
        NativeBridge.a(MasterpasswordModel.class, 66);
    }
}
