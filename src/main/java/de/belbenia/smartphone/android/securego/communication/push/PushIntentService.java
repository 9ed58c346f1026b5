/*
 * Firebase messaging service that turns incoming messages into notifications which open the splash
 * screen. createNotificationChannel is static and registers a high-importance channel on Android
 * 8+. showNotification posts to the same channel id, so on those versions the channel has to be
 * registered before notifications appear. Each received message is logged, and when it has a data
 * map its title and body entries become the notification. Every notification uses id 1, so a newer
 * one replaces the previous one.
 */
package de.belbenia.smartphone.android.securego.communication.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.util.CrashReporter;
import de.belbenia.smartphone.android.common.util.DebugLog;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.SecureGoSplashScreenActivity;
import de.belbenia.smartphone.android.securego.vr.R;

/*
Receives Firebase push messages and shows them as notifications.
 */
public class PushIntentService extends FirebaseMessagingService {

  /**
   * Android vibration patterns alternate off and on durations in milliseconds: wait 200, vibrate
   * 100, wait 200, vibrate 200, wait 100.
   */
  private static final long[] VIBRATE_PATTERN = { 200, 100, 200, 200, 100 };

  private static final String TAG = PushIntentService.class.getName();

  /*
   * for Android 8+, channels can be created and notifications can be assigned to these channels.
   */
  public static void createNotificationChannel(Context context) {
    // Create channel to show notifications.

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // The service name comes from the lookup. If no manager is returned, channel creation is
      // skipped without any message.
      NotificationManager notificationManager =
          (NotificationManager) context.getSystemService(NativeBridge.lookup(5843));

      if (null != notificationManager) {
        // The channel id must match the id the notification builder uses, which is
        // default_notification_channel_id in both places.
        CharSequence channelName = context.getString(R.string.secure_go_channel_id);
        String channelId = context.getString(R.string.default_notification_channel_id);
        NotificationChannel notificationChannel =
            new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        // Calling this again with the same id does not create a second channel.
        notificationManager.createNotificationChannel(notificationChannel);
      }
    }
  }

  /*
   * Shows a notification that opens the splash screen.
   */
  private void showNotification(String title, String message) {
    NotificationManager notificationManager =
        (NotificationManager) getSystemService(NativeBridge.lookup(5844));

    Intent intent = new Intent(this, SecureGoSplashScreenActivity.class);
    // CLEAR_TOP means that if the splash screen is already in the task, the activities above it
    // are finished instead of a new copy being stacked.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    // PendingIntent.FLAG_IMMUTABLE is available from api level 23
    int pendingIntentFlagImmutable;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // UPDATE_CURRENT lets a later notification replace the extras of the existing PendingIntent.
      // FLAG_IMMUTABLE is added only from API 23.
      pendingIntentFlagImmutable = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    } else {
      pendingIntentFlagImmutable = PendingIntent.FLAG_UPDATE_CURRENT;
    }
    
    PendingIntent pendingIntent =
        PendingIntent.getActivity(getApplicationContext(), 0, intent, pendingIntentFlagImmutable);

    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id));
    // The title is set both as the content title and as the big-text title. setAutoCancel
    // dismisses the notification when it is tapped.
    notificationBuilder.setSmallIcon(getNotificationIcon())
        .setContentText(message).setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title))
        .setContentTitle((CharSequence) title).setAutoCancel(true)
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        .setVibrate(VIBRATE_PATTERN).setContentIntent(pendingIntent);

    // The fixed id 1 means only the latest notification is shown.
    notificationManager.notify(1, notificationBuilder.build());
  }

  private int getNotificationIcon() {
    // From Lollipop on, the white notification icon is used, and earlier versions use the full app
    // icon.
    boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    return useWhiteIcon ? R.drawable.notification_white : R.drawable.secure_go_icon;
  }

  /*
  Logs the received message and shows a notification for its data payload.
   */
  @Override
  public void onMessageReceived(RemoteMessage message) {
    String msgLog =
        NativeBridge.lookup(5845) + message.getFrom() + NativeBridge.lookup(5846) + message.toString() + NativeBridge.lookup(5847) + message.getMessageId() + NativeBridge.lookup(5848)
            + message.getData() + NativeBridge.lookup(5849) + message.getMessageType();
    DebugLog.logDebug(TAG, msgLog);

    if (message.getData() != null) {
      // Map.get returns null for a missing key, and a null title or body is passed on as it is.
      String title = message.getData().get(NativeBridge.lookup(5850));
      String body = message.getData().get(NativeBridge.lookup(5851));
      LogFacade.logVerbose(TAG, NativeBridge.lookup(5852) + SystemClock.elapsedRealtime());
      showNotification(title, body);
      // A crash-report marker is logged after each notification that is shown.
      CrashReporter.getInstance().logMarker();
    }
  }

}
