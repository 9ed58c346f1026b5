/*
 * Keeps the app's version data and a one-line device description in static fields that static
 * getters hand out. loadVersionInfo must run before initDeviceInfo, because the description embeds
 * versionName at the moment it is built and would otherwise contain the text "null".
 */
package de.belbenia.smartphone.android.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import de.belbenia.smartphone.android.securego.vr.R;
import crashreport.NativeBridge;

import java.util.Locale;

public abstract class AppInfo {

  /**
   * The private constructor together with abstract leaves the class usable only through its static
   * members.
   */
  private AppInfo() {
  }


  private static String deviceInfo;

  private static int versionCode;
  private static String versionName;
  private static String packageName;

  public static void initDeviceInfo(Context context) {
    String app = String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    // Joins app label, version name, manufacturer, model, OS release and default locale with fixed
    // strings from NativeBridge.getString; it is computed once per call, so a later locale change
    // shows only after another call.
    deviceInfo = app + NativeBridge.getString(5927) + versionName + NativeBridge.getString(5928) + Build.MANUFACTURER
        + NativeBridge.getString(5927) + Build.MODEL + NativeBridge.getString(5929) + Build.VERSION.RELEASE
        + NativeBridge.getString(5930) + Locale.getDefault().toString() + NativeBridge.getString(5931);
  }

  public static void loadVersionInfo(Context context) {
    String vName = null;
    try {
      PackageInfo pi = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName,
          PackageManager.GET_META_DATA);
      vName = pi.versionName;
      versionCode = pi.versionCode;
      packageName = pi.packageName;
    } catch (PackageManager.NameNotFoundException nnfe) {
      // On failure versionCode and packageName keep their earlier values, 0 and null if never
      // loaded.
      LogFacade.logDebugWithCause(AppInfo.class.getSimpleName(), NativeBridge.getString(5932), nnfe);
    }

    versionName = vName != null ? vName : context.getString(R.string.version_unknown);
  }

  public static int getVersionCode() {
    return versionCode;
  }

  public static String getVersionName() {
    return versionName;
  }

  public static String getPackageName() {
    return packageName;
  }

  public static String getDeviceInfo() {
    return deviceInfo;
  }

}
