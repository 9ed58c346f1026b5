package de.belbenia.smartphone.android.securego.service;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import crashreport.NativeBridge;

/**
 * Hält Session-ID und Session-Token, die aus einem Intent gelesen werden, und liefert den
 * Gerätenamen
 */
public class DeviceSession {

    /**
     * The session fields are static, so every DeviceSession instance shares one session.
     */
    private static String sessionId;
    private static String sessionToken;

    /**
     * Capitalizes the first letter after the start or after whitespace and leaves other characters
     * as they are, e.g. "galaxy s9" becomes "Galaxy S9".
     */
    private String capitalizeWords(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Only the id is cleared; the token stays, but hasSession already reports false.
     */
    public void clearSession() {
        DeviceSession.sessionId = null;
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // When the model already begins with the manufacturer name, it is used alone so the name
        // is not repeated; the check is case-sensitive.
        return (model.startsWith(manufacturer))
                ? capitalizeWords(model)
                : capitalizeWords(manufacturer) + NativeBridge.getString(2870) + model;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public boolean hasSession() {
        return sessionId != null;
    }

    /**
     * Liest Session-ID und Token aus einem Intent aus. Ist der Intent null oder enthält er keine
     * Session-ID, wird die aktuelle Session gelöscht
     * @param intent Intent aus dem Lesen
     */
    public void loadFromIntent(Intent intent) {
        // The token is read only when an id is present, and it may be null.
        if(intent != null && intent.getStringExtra (NativeBridge.getString(2868)) != null) {
            sessionId = intent.getStringExtra (NativeBridge.getString(2868));
            sessionToken = intent.getStringExtra (NativeBridge.getString(2869));
        } else {
            clearSession();
        }
    }
}
