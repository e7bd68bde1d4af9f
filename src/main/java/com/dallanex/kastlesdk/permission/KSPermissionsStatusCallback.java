package com.dallanex.kastlesdk.permission;

import java.util.List;

/**
 * Called with the overall grant result. The list is only meaningful when the flag is false.
 */
public interface KSPermissionsStatusCallback {

    /**
     * Reports whether all required permissions are granted and, if not, the list of missing permissions.
     *
     * @param areAllRequiredPermissionsGranted true if all permissions are granted
     *                                         and false if any are missing
     * @param requiredNotGrantedPermissions    list of missing permissions
     */
    void onPermissionStatusUpdate(boolean areAllRequiredPermissionsGranted,
                                  List<KSPermission> requiredNotGrantedPermissions);
}
