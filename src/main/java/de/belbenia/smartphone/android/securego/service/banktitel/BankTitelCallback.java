/*
 * Receives the bank title model once a request has produced one.
 */
package de.belbenia.smartphone.android.securego.service.banktitel;

import de.belbenia.smartphone.android.securego.model.BankTitelModel;

public interface BankTitelCallback {
    void onResult(BankTitelModel model);
}
