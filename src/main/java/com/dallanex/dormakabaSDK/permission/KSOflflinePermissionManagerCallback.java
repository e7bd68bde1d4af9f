package com.dallanex.dormakabaSDK.permission;

/**
 * This interface is used as a callback for handling the result of user permission requests.
 */
public interface KSOflflinePermissionManagerCallback {

    /**
     * Called when the user permission result for BLUETOOTH_SCAN is received.
     *
     * @param isGranted This boolean value indicates whether the permission is granted or not.
     */
    void onUserPermissionResultBluetoothScan(boolean isGranted);

    /**
     * Called when the user permission result for BLUETOOTH_ADVERTISE is received.
     *
     * @param isGranted This boolean value indicates whether the permission is granted or not.
     */
    void onUserPermissionResultBluetoothAdvertise(boolean isGranted);

    /**
     * Called when the user permission result for BLUETOOTH_CONNECT is received.
     *
     * @param isGranted This boolean value indicates whether the permission is granted or not.
     */
    void onUserPermissionResultBluetoothConnect(boolean isGranted);

    /**
     * Called when the user permission result for FINE_LOCATION is received.
     *
     * @param isGranted This boolean value indicates whether the permission is granted or not.
     */
    void onUserPermissionResultFineLocation(boolean isGranted);
}
