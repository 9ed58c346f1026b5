/*
 * Holds an action code and a push message id, both set by the constructor.
 */
package de.belbenia.smartphone.android.securego.service.activation;

public class PushActionRequest {
    private String PushMessageID;
    private String actionCode;

    public PushActionRequest(String actionCode, String pushMessageId) {
        this.actionCode = actionCode;
        this.PushMessageID = pushMessageId;
    }

    /**
     * The getters are package-private, so only code in this package can read the values.
     */
    String getActionCode() {
        return this.actionCode;
    }

    String getPushMessageID() {
        return this.PushMessageID;
    }
}
