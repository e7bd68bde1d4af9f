package com.dallanex.kastlesdk;

import com.dallanex.kastlesdk.permission.KSPermission;

import java.util.List;

/**
 * The interface for KSInitBLECallback.
 */
public interface KSInitBLECallback {

    /**
     * Called when BLE initialization is completed successfully.
     */
    void onInitSuccess();

    /**
     * Called when BLE initialization fails.
     *
     * @param errorCode    The error code indicating the failure.
     * @param errorMessage The error message describing the failure.
     */
    void onInitFailure(int errorCode, String errorMessage);

    /**
     * Called when BLE initialization fails and provides additional information about missing permissions and their detailed messages.
     *
     * @param errorCode                     The error code indicating the failure.
     * @param errorMessage                  The error message describing the failure.
     * @param missingPermissionsWithMessage The list of missing permissions with detailed messages.
     */
    void onInitFailure(int errorCode, String errorMessage, List<KSPermission> missingPermissionsWithMessage);
}
