/*
 * Plain serializable holder for one bank's identifying strings, read and written only through its
 * getters and setters, with no checks on any value.
 */
package de.belbenia.smartphone.android.securego.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class BankIdentifikation implements Serializable {

    private String bankname;

    private String bankname1;

    private String bankname2;

    private String bic;

    private String blz;

    private String rzbk;

    private String rzid;

    public String getBankname() {
        return bankname;
    }

    public String getBankname1() {
        return bankname1;
    }

    public String getBankname2() {
        return bankname2;
    }

    public String getBic() {
        return bic;
    }

    public String getBlz() {
        return blz;
    }

    public String getRzbk() {
        return rzbk;
    }

    public String getRzid() {
        return rzid;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setBankname1(String bankname1) {
        this.bankname1 = bankname1;
    }

    public void setBankname2(String bankname2) {
        this.bankname2 = bankname2;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public void setBlz(String blz) {
        this.blz = blz;
    }

    public void setRzbk(String rzbk) {
        this.rzbk = rzbk;
    }

    public void setRzid(String rzid) {
        this.rzid = rzid;
    }

}
