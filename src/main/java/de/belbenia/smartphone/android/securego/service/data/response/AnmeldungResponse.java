/*
 * Holds the login reply data with a date parser for the login time. Success can be overridden
 * locally: treatAsFailure sets a flag that makes isSuccessful false whatever BaseResponse reports.
 * evaluateDomainError maps two domain error names to 1000 and 1001 and passes every other name to
 * the base class.
 */
package de.belbenia.smartphone.android.securego.service.data.response;

import de.belbenia.smartphone.android.common.service.data.response.BaseResponse;
import de.belbenia.smartphone.android.common.util.FormatUtil;
import de.belbenia.smartphone.android.securego.model.BankIdentifikation;
import de.belbenia.smartphone.android.securego.model.Person;

import crashreport.NativeBridge;

import java.text.ParseException;
import java.util.Date;

/**
 * Antwort der Anmeldung
 */
public final class AnmeldungResponse extends BaseResponse {

    static {
        // Runs once when the class is first initialised, before any instance method such as
        // evaluateDomainError calls getString.
        NativeBridge.init(AnmeldungResponse.class, 127);
    }

    private static final long serialVersionUID = 0L;

    private String anmeldeZeitpunkt;
    private Person person;
    private BankIdentifikation bankIdentifikation;
    private String bankname1;
    private String bankname2;
    private String bankLogo;
    private String sonderbedingungen;
    private boolean bietetAnTeilnahmePushTAN;
    private String ticket;
    private boolean successOverruled;

    public static final int STATUS_ANMELDUNG_FEHLGESCHLAGEN = 0;

    public static final int STATUS_ERSTPIN_MTAN_ERROR = 0;

    private AnmeldungResponse() {}

    public String getAnmeldeZeitpunkt() {
        return anmeldeZeitpunkt;
    }

    /**
     * Liest den Anmeldezeitpunkt in ein Datum ein
     * @return Anmeldezeitpunkt
     * @throws ParseException, wenn das Datum ungültig ist
     */
    public Date getAnmeldeZeitpunktDate() throws ParseException {
        // Throws ParseException when the stored string does not match the format FormatUtil
        // expects.
        return FormatUtil.parseDate(anmeldeZeitpunkt);
    }

    public BankIdentifikation getBankIdentifikation() {
        return bankIdentifikation;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public String getBankname1() {
        return bankname1;
    }

    public String getBankname2() {
        return bankname2;
    }

    public Person getPerson() {
        return person;
    }

    public String getSonderbedingungen() {
        return sonderbedingungen;
    }

    public String getTicket() {
        return ticket;
    }

    public boolean isBietetAnTeilnahmePushTAN() {
        return bietetAnTeilnahmePushTAN;
    }

    /**
     * Überschriebene Methode, die zusätzlich das "successOverruled" Flag prüft
     * @return True, wenn das Flag nicht gesetzt und der Wert der Super-Klasse auch true ist
     */
    @Override
    public boolean isSuccessful() {
        // The flag is checked first, so once it is set the base class result is not consulted.
        return !successOverruled && super.isSuccessful();
    }

    /**
     * Markiert die Antwort als gescheitert, unabhängig von dem Ergebnis des Services.
     */
    public void treatAsFailure() {
        // One-way: no method in this class clears the flag again.
        this.successOverruled = true;
    }

    @Override
    protected int evaluateDomainError(String errorName) {
        // The constant is on the left, so a null errorName does not throw and falls through to the
        // base class.
        if (NativeBridge.getString(2866).equals(errorName)) {
            return 1000;
        } else if (NativeBridge.getString(2867).equals(errorName)) {
            return 1001;
        } else {
            return super.evaluateDomainError(errorName);
        }
    }
}
