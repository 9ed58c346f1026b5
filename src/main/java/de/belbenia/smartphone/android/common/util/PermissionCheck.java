/*
 * Checks one of a fixed set of permission groups at runtime, each pairing an optional hardware
 * feature with one or more Android permissions. requestPermission registers the callback with the
 * host, then tests the feature, then the permissions: a missing feature shows an explanatory
 * dialog, full grants call onPermissionGranted at once, and anything missing is requested through
 * ActivityCompat, so the outcome arrives via the activity's permission-result callback.
 * showDeniedDialog is public for use after a denial.
 */
package de.belbenia.smartphone.android.common.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import de.belbenia.smartphone.android.securego.vr.R;
import crashreport.NativeBridge;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheck {

  private Permission permission;
  private PermissionHost host;
  /**
   * Filled by checkPermissions and turned into the array passed to requestPermissions.
   */
  private List<String> missingPermissions = new ArrayList<String>();

  /**
   * A null feature means no hardware check; the permissions are the manifest names checked and
   * requested together.
   */
  public enum Permission {
    CAMERA("android.hardware.camera", "android.permission.CAMERA"),
    LOCATION("android.hardware.location", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"),
    CONTACTS(null, "android.permission.READ_CONTACTS"),
    STORAGE(null, "android.permission.WRITE_EXTERNAL_STORAGE"),
    TELEFON("android.hardware.telephony", "android.permission.CALL_PHONE"),
    USE_FINGERPRINT("android.hardware.fingerprint", "android.permission.USE_FINGERPRINT");

    private String[] permission;
    private String feature;

    Permission(String feature, String... permission) {
      this.feature = feature;
      this.permission = permission;
    }

    public String[] getPermissions() {
      return permission;
    }

    public String getFeature() {
      return feature;
    }
  }

  public interface PermissionHost {
    void addPermissionRequestListener(PermissionCallback listener);

    Activity getActivity();
  }

  public PermissionCheck(PermissionHost host, Permission permission) {
    this.host = host;
    this.permission = permission;
  }

  /**
   * The callback is registered and given its permission before any check, so it is in place
   * whether the grant is immediate or comes later.
   */
  public void requestPermission(PermissionCallback cb) {
    host.addPermissionRequestListener(cb);
    cb.setPermission(permission);

    if (checkSystemFeature()) {
      if (checkPermissions()) {
        cb.onPermissionGranted();
      }
      else {
        DebugLog.logInfo(PermissionCheck.class.getName(),
            NativeBridge.getString(1707) + permission.name() + NativeBridge.getString(1708));

        // request code 20 identifies this request in the permission result callback
        ActivityCompat.requestPermissions(host.getActivity(),
            missingPermissions.toArray(new String[missingPermissions.size()]), 20);
      }
    }
    else {
      // Only CAMERA, LOCATION and TELEFON have a feature dialog; USE_FINGERPRINT has a feature but
      // no case, so a missing fingerprint sensor shows nothing. The callback gets no call on this
      // path.
      showFeatureDialog();
      DebugLog.logError(PermissionCheck.class.getName(),
          NativeBridge.getString(1707) + permission.name() + NativeBridge.getString(1709));
    }
  }

  private boolean checkSystemFeature() {
    PackageManager packageManager = host.getActivity().getPackageManager();
    // Groups without a feature pass straight through.
    if (permission.getFeature() != null) {
      if (!packageManager.hasSystemFeature(permission.getFeature())) {
        DebugLog.logInfo(host.getActivity().getComponentName().getClass().getName(),
            NativeBridge.getString(1705) + permission.name() + NativeBridge.getString(1706));

        return false;
      }
    }
    return true;
  }

  private boolean checkPermissions() {
    // Every permission of the group is checked, and only those not granted are collected for the
    // request.
    for (String p : permission.getPermissions()) {
      if (androidx.core.content.ContextCompat.checkSelfPermission(host.getActivity(), p) != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(p);
      }
    }

    if (missingPermissions.isEmpty()) {
      DebugLog.logInfo(host.getActivity().getComponentName().getClass().getName(),
          NativeBridge.getString(1702) + permission.name() + NativeBridge.getString(1703));
      return true;
    }

    DebugLog.logInfo(host.getActivity().getComponentName().getClass().getName(),
        NativeBridge.getString(1702) + permission.name() + NativeBridge.getString(1704));
    return false;
  }

  public void showDeniedDialog() {
    // Covers all six constants, each with the info title and its own message.
    switch (permission) {
      case CAMERA:
        showDialog(R.string.dialog_title_info, R.string.permission_denied_camera);
        break;
      case LOCATION:
        showDialog(R.string.dialog_title_info, R.string.permission_denied_location);
        break;
      case CONTACTS:
        showDialog(R.string.dialog_title_info, R.string.permission_denied_contacts);
        break;
      case STORAGE:
        showDialog(R.string.dialog_title_info, R.string.permission_denied_storage);
        break;
      case USE_FINGERPRINT:
        showDialog(R.string.dialog_title_info, R.string.permission_denied_fingerprint);
        break;
      case TELEFON:
        showDialog(R.string.dialog_title_info, R.string.permission_denied_telefon);
        break;
    }

  }

  private void showFeatureDialog() {
    switch (permission) {
      case CAMERA:
        showDialog(R.string.mission_system_feature_camera_title, R.string.mission_system_feature_camera);
        break;
      case LOCATION:
        showDialog(R.string.mission_system_feature_gps_title, R.string.mission_system_feature_gps);
        break;
      case TELEFON:
        showDialog(R.string.mission_system_feature_telefon_title, R.string.mission_system_telefon_gps);
        break;
    }

  }

  private void showDialog(int title, int message) {
    // The confirm button has no listener, so clicking it only closes the dialog.
    AlertDialog.Builder alert = new AlertDialog.Builder(host.getActivity(), R.style.Theme_Default_AlertDialog);
    alert.setTitle(title).setMessage(message).setPositiveButton(R.string.button_confirm, null).show();
  }

}
