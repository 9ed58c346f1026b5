/*
 * Mutable bean of four string fields with getters and setters and only the implicit no-argument
 * constructor, so every field starts null until set.
 */
package de.belbenia.smartphone.android.securego.service.activation;

public class ClientInfo {
    /**
     * BankDataLoader fills only this field, from the screen density string, and leaves the other
     * three null.
     */
    private String resolution;
    private String rzbk;
    private String rzid;
    private String vkDetail;

    public String getResolution() {
        return this.resolution;
    }

    public String getRzbk() {
        return this.rzbk;
    }

    public String getRzid() {
        return this.rzid;
    }

    public String getVkDetail() {
        return this.vkDetail;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRzbk(String rzbk) {
        this.rzbk = rzbk;
    }

    public void setRzid(String rzid) {
        this.rzid = rzid;
    }

    public void setVkDetail(String vkDetail) {
        this.vkDetail = vkDetail;
    }
}
