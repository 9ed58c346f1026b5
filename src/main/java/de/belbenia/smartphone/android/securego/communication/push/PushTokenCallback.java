/*
 * Callback pair that receives either the push token string or an error message.
 */
package de.belbenia.smartphone.android.securego.communication.push;

public interface PushTokenCallback {
  void onTokenReceived(String token);
  void onTokenError(String errorMessage);
}
