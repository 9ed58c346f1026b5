package de.belbenia.smartphone.android.common.util;

/**
 * Receives the outcome of a {@link PermissionCheck} for the permission it was requested for.
 */
public abstract class PermissionCallback {

    /**
     * Null until setPermission is called. It tells the callback which permission its outcome is
     * for.
     */
    private PermissionCheck.Permission permission;

    public void setPermission(PermissionCheck.Permission permission) {
        this.permission = permission;
    }

    public PermissionCheck.Permission getPermission() {
        return permission;
    }

    public abstract void onPermissionGranted();

    public abstract void onPermissionDenied();
}
