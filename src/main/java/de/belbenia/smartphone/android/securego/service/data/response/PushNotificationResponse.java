/*
 * Holds the notification ID, push message ID and timestamp as strings. There are no setters, so
 * any value that is not filled stays null.
 */
package de.belbenia.smartphone.android.securego.service.data.response;

public class PushNotificationResponse {

    private String notificationID;
    private String pushMessageID;
    private String timeStamp;

    public String getNotificationID() {
        return notificationID;
    }

    public String getPushMessageID() {
        return pushMessageID;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

}
