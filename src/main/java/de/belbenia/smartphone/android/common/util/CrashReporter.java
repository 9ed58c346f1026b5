/*
 * Singleton that writes breadcrumb lines to Firebase Crashlytics, counts launches to decide when
 * to show a rating dialog, and formats configuration differences. The instance field enabled gates
 * every logging method; trackLaunch reloads it from shared preferences and setEnabled sets it and
 * switches Crashlytics collection, so logging stays silent until one of them runs.
 */
package de.belbenia.smartphone.android.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import crashreport.NativeBridge;

import java.net.URI;

public class CrashReporter {

  /**
   * Launch interval for automatic prompts: once the counter is above the threshold, a prompt
   * appears when it is a multiple of 15.
   */
  private static final int RATING_TIMES = 15;
  /**
   * Maximum length of a URI log line; logUriEvent cuts longer lines to their first 32 characters.
   */
  private static final int RATING_MESSAGE_MAX = 32;
  /**
   * Serves twice: the launch count must exceed it before automatic prompts start, and prompting
   * stops once the decline count read from preferences reaches it.
   */
  private static final int RATING_MANUAL_ALERT_COUNT = 10;
  private boolean enabled = false;
  private static CrashReporter instance;

  /**
   * Synchronized lazy creation, so concurrent first calls still yield a single instance.
   */
  public synchronized static CrashReporter getInstance() {
    if (instance == null) {
      instance = new CrashReporter();
    }
    return instance;
  }

  // Counts app launches and shows the rating dialog when the stored conditions are met.
  public void trackLaunch(final Activity activity) {
    SharedPreferences sharedPreferences = activity.getApplicationContext()
        .getSharedPreferences(NativeBridge.getString(5915), Context.MODE_PRIVATE);

    // Overwrites enabled on every launch with the stored value, replacing anything set earlier
    // through setEnabled.
    enabled = sharedPreferences.getBoolean(NativeBridge.getString(5916), false);
    boolean rating = sharedPreferences.getBoolean(NativeBridge.getString(5917), false);
    int crashLaunch = sharedPreferences.getInt(NativeBridge.getString(5918), 0);
    int ratingDone = sharedPreferences.getInt(NativeBridge.getString(5919), 0);
    // With the stored rating flag set, the dialog appears on each launch until the decline count
    // reaches 10, and the launch counter is still advanced. When enabled is true neither branch
    // runs and the counter is left as is.
    if (rating && !enabled) {
      if (ratingDone < RATING_MANUAL_ALERT_COUNT) {
        showRatingDialog(activity);
      }
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putInt(NativeBridge.getString(5918), ++crashLaunch);
      editor.commit();
    }
    else if (!enabled && ratingDone < RATING_MANUAL_ALERT_COUNT) {
      // The counter holds launches before this one, as it is incremented after the check. Example:
      // 15 passes (15 > 10 and 15 % 15 == 0), as do 30 and 45; 10 fails the first test and 20 the
      // second.
      if (crashLaunch > RATING_MANUAL_ALERT_COUNT
          && crashLaunch % RATING_TIMES == 0) {
        showRatingDialog(activity);
      }
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putInt(NativeBridge.getString(5918), ++crashLaunch);
      editor.commit();
    }
  }

  public void logUri(URI uri) {
    logUriEvent(uri, NativeBridge.getString(5922));
  }

  public void logUriRequest(URI uri) {
    logUriEvent(uri, NativeBridge.getString(5923));
  }

  public void logUriResponse(URI uri) {
    logUriEvent(uri, NativeBridge.getString(5924));
  }

  public void setCrashlyticsEnabled(final boolean fabricEnabled) {
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(fabricEnabled);
  }

  private void showRatingDialog(final Activity activity) {
    SharedPreferences sharedPreferences = activity.getApplicationContext()
        .getSharedPreferences(NativeBridge.getString(5908), Context.MODE_PRIVATE);
    // Read once when the dialog is built; the negative button stores this captured value plus one
    // rather than re-reading it.
    final int ratingDone = sharedPreferences.getInt(NativeBridge.getString(5909), 0);
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(NativeBridge.getString(5910));
    builder.setMessage(NativeBridge.getString(5911));

    DialogInterface.OnClickListener positiveClick = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        SharedPreferences sharedPreferences = activity.getApplicationContext()
            .getSharedPreferences(NativeBridge.getString(2265), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(NativeBridge.getString(2266), true);
        editor.commit();
      }
    };
    builder.setPositiveButton(NativeBridge.getString(5912), positiveClick);

    DialogInterface.OnClickListener negativeClick = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        SharedPreferences sharedPreferences = activity.getApplicationContext()
            .getSharedPreferences(NativeBridge.getString(2192), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(NativeBridge.getString(2193), ratingDone + 1);
        editor.commit();
      }
    };
    builder.setNegativeButton(NativeBridge.getString(5913), negativeClick);
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  public void setEnabled(final boolean crashlyticsEnabled) {
    // Keeps the local gate and Crashlytics collection in step.
    enabled = crashlyticsEnabled;
    setCrashlyticsEnabled(enabled);
  }

  /**
   * Logs nothing while disabled. The path is cut to start at the first occurrence of a marker
   * string, prefixed with the category, passed through replaceAll, whose first argument is a
   * regular expression, and trimmed to 32 characters; a 50-character line keeps only its first 32.
   */
  private void logUriEvent(URI uri, String category) {
    if (enabled) {
      String message = uri.getPath();
      if (message.contains(NativeBridge.getString(5904))) {
        message = message.substring(message.indexOf(NativeBridge.getString(5904)));
      }
      message = NativeBridge.getString(5905) + category + NativeBridge.getString(5906) + message;
      message = message.replaceAll(NativeBridge.getString(5907), NativeBridge.getString(5906));
      if (message.length() > RATING_MESSAGE_MAX) {
        message = message.substring(0, RATING_MESSAGE_MAX);
      }
      FirebaseCrashlytics.getInstance().log(message);
    }
  }

  public void logClassEvent(Class clazz, String message) {
    if (enabled) {
      if (clazz != null) {
        String line = NativeBridge.getString(5920) + clazz.getSimpleName() + NativeBridge.getString(5921) + message;
        FirebaseCrashlytics.getInstance().log(line);
      }
    }
  }


  /**
   * Static and independent of enabled. With either configuration null it returns a fixed text;
   * otherwise it appends a labelled old, SEP, new, PV entry only for each compared field that
   * differs, then one more PV. Example: only orientation going from 1 to 2 gives header, label, 1,
   * SEP, 2, PV, PV.
   */
  public static String describeConfigChange(Configuration old, Configuration nieu) {
    String describe;
    if ((old == null) || (nieu == null)) {
      describe = NativeBridge.getString(5903);
    }
    else {
      String SEP = NativeBridge.getString(5894);
      String PV = NativeBridge.getString(5895);
      StringBuilder sb = new StringBuilder();
      sb.append(NativeBridge.getString(5896));
      if (old.orientation != nieu.orientation) {
        sb.append(NativeBridge.getString(5897)).append(old.orientation).append(SEP).append(nieu.orientation)
            .append(PV);
      }
      if (old.keyboardHidden != nieu.keyboardHidden) {
        sb.append(NativeBridge.getString(5898)).append(old.keyboardHidden).append(SEP).append(nieu.keyboardHidden)
            .append(PV);
      }
      if (old.keyboard != nieu.keyboard) {
        sb.append(NativeBridge.getString(5899)).append(old.keyboard).append(SEP).append(nieu.keyboard).append(PV);
      }
      if (old.screenLayout != nieu.screenLayout) {
        sb.append(NativeBridge.getString(5900)).append(old.screenLayout).append(SEP).append(nieu.screenLayout)
            .append(PV);
      }
      if (old.screenWidthDp != nieu.screenWidthDp) {
        sb.append(NativeBridge.getString(5901)).append(old.screenWidthDp).append(SEP).append(nieu.screenWidthDp)
            .append(PV);
      }
      if (old.screenHeightDp != nieu.screenHeightDp) {
        sb.append(NativeBridge.getString(5902)).append(old.screenHeightDp).append(SEP).append(nieu.screenHeightDp)
            .append(PV);
      }
      sb.append(PV);
      describe = sb.toString();
    }
    return describe;
  }

  public void logException(Exception e) {
    if (enabled) {
      // The localized message is logged as a line first, then the exception itself is recorded.
      String sendLocalised = e.getLocalizedMessage();
      FirebaseCrashlytics.getInstance().log(sendLocalised);
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  public void logKeyValue(String value, String key, String category) {
    if (enabled) {
      // category becomes the Crashlytics custom key name and key its value; value is written as a
      // separate log line.
      FirebaseCrashlytics.getInstance().setCustomKey(category, key);
      FirebaseCrashlytics.getInstance().log(value);
    }
  }

  public void logMarker() {
    if (enabled) {
      FirebaseCrashlytics.getInstance().log(NativeBridge.getString(5914));
    }
  }
}
