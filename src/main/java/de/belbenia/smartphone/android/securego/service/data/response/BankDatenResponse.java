/*
 * Carries the bank logo and identification from a reply. Only the logo has a setter, so it can be
 * replaced after parsing while the identification stays as received.
 */
package de.belbenia.smartphone.android.securego.service.data.response;

import de.belbenia.smartphone.android.common.service.data.response.BaseResponse;
import de.belbenia.smartphone.android.securego.model.BankIdentifikation;

public final class BankDatenResponse extends BaseResponse {


    private String bankLogo;

    private BankIdentifikation identifikation;


    public String getBankLogo() {
        return bankLogo;
    }

    public BankIdentifikation getIdentifikation() {
        return identifikation;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }
}
