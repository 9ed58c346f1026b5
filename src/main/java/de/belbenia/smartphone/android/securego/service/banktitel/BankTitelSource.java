/*
 * Pairs reading the stored bank title model with requesting a fresh one, which is delivered
 * through a callback.
 */
package de.belbenia.smartphone.android.securego.service.banktitel;

import de.belbenia.smartphone.android.securego.model.BankTitelModel;

public interface BankTitelSource {
    BankTitelModel loadModel();

    void requestModel(BankTitelCallback callback);
}
