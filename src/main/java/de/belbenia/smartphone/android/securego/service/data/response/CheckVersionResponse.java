/*
 * Holds the version check result code and its hint text. resultat is 0 unless it is set.
 */
package de.belbenia.smartphone.android.securego.service.data.response;

import de.belbenia.smartphone.android.common.service.data.response.BaseResponse;

/**
 * Antwort des Version Endpunkt
 */
public class CheckVersionResponse extends BaseResponse {

    private String pruefungHinweis;
    private int resultat;

    public String getPruefungHinweis() {
        return pruefungHinweis;
    }

    public int getResultat() {
        return resultat;
    }

}
