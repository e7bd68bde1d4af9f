/*
 * Turns a tapped reader device into the device the BLE layer should connect to, or returns null
 * when the tap should not lead to a connection. buildTappedDeviceInstance hands off to
 * getDallanexBLEDevice, which checks the device type, its hardware address, its authorized reader
 * data and a door-open wait window. Along the way it fetches a fresh BluetoothDevice from the
 * system adapter through fetchBluetoothDeviceInstance. The passed-in device is changed in place
 * (start time, device, reader flags) even when the result ends up null. On every path the scanning
 * device mapping in the shared KSBLEServiceDataModel singleton is cleared before returning.
 */
package com.dallanex.kastlesdk.ble.dallanex;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexConstants.KSReaderModeOfOperation;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.KSBLEDeviceTappedBuilder;
import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.constant.KSBLEConstants;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

/**
 * Builds the device to connect to when a Dallanex reader is tapped in the app. Returns null whenever
 * the tap should not lead to a connection.
 */
public class KSBLEDallanexTappedBuilder implements KSBLEDeviceTappedBuilder {
    private static final String TAG = "KSBLEDallanexTappedBuilder";

    public KSBLEDallanexTappedBuilder() {
    }

    @Override
    public KSBLEDevice buildTappedDeviceInstance(KSBLEDevice bleDevice) {
        return getDallanexBLEDevice(bleDevice);
    }

    /**
     * Generate Bluetooth Device object for the specified type.
     *
     * @param device kastlereader info
     * @return Returns with Bluetooth device object for dallanex readers.
     */
    private KSBLEDevice getDallanexBLEDevice(KSBLEDevice device) {
        // Only Dallanex reader devices are handled. Any other type, or null, yields null.
        if (!(device instanceof KSBLEDallanexDevice)) {
            device = null;
        } else {
            // The address comes from the scanned BluetoothDevice; a missing device or an empty
            // address ends the process with null.
            BluetoothDevice connectingDevice = device.getDevice();
            String hardwareAddress;
            if (connectingDevice != null) {
                hardwareAddress = connectingDevice.getAddress();
            } else {
                hardwareAddress = null;
            }
            if (TextUtils.isEmpty(hardwareAddress)) {
                device = null;
            } else {
                // This stamp is later subtracted from the time of the GATT characteristic write to
                // log the total processing time.
                device.setStartProcessingTime(System.currentTimeMillis());
                // Replaces the scanned device with one from the adapter; this is null when there
                // is no context or Bluetooth is off, and the device check further down then yields
                // null.
                BluetoothDevice bluetoothDeviceInstance = fetchBluetoothDeviceInstance(hardwareAddress);
                device.setDevice(bluetoothDeviceInstance);

                KSReaderNetworkData authorizeReader = device.getAuthorizeReader();
                // A missing authorized reader, or one flagged by isTurnsTileReader, gets no
                // connection.
                if (authorizeReader == null || (authorizeReader.isTurnsTileReader())) {
                    device = null;
                } else {
                    // These flags are set on the shared reader data before the final connect
                    // check, so they stay set even if null is returned below.
                    authorizeReader.setIntentGiven(true);
                    authorizeReader.setNotifyDoorOpen(2);
                    int modeOfOperation = authorizeReader.getModeOfOperation();

                    // Only modes other than these three app-tap variants record the reader id as
                    // the one currently being processed.
                    if ((modeOfOperation != KSReaderModeOfOperation.App_TAP_WITH_PIN) && (modeOfOperation != KSReaderModeOfOperation.APP_TAP_BIOMETRIC)
                            && (modeOfOperation != KSReaderModeOfOperation.APP_TAP_NOTIFICATION)) {
                        KSAppPreference.saveCurrentProcessingReaderId(authorizeReader.getReaderId());
                    }
                    // Connects only when a device exists and the wait has passed since the last
                    // door open: with doorOpenTime T, a tap is accepted only once now exceeds T
                    // plus DOOR_PROCESS_WAIT_TIME_IN_MILLISECONDS; an earlier tap returns null.
                    if (((device.getDevice() != null) && (authorizeReader.getDoorOpenTime() + KSBLEConstants.DOOR_PROCESS_WAIT_TIME_IN_MILLISECONDS)
                            < System.currentTimeMillis())) {
                        DallanexLogger.i(TAG,"Connect to Reader - from APP TAP / APP TAP WITH PIN / APP TAP BIOMETRIC");
                    } else {
                        // return null when not connecting
                        device = null;
                    }
                }

            }
        }
        // Runs on every path, including the ones that return null.
        KSBLEServiceDataModel.getInstance().clearScanningDeviceMapping();
        return device;
    }

    /**
     * Fetches the Bluetooth device instance for the connecting device
     *
     * @return {@link BluetoothDevice} object if bluetooth is ON
     */
    private BluetoothDevice fetchBluetoothDeviceInstance(String eMACAddress) {
        // Stays null if there is no app context, no BluetoothManager, or the adapter is disabled.
        BluetoothDevice bluetoothDevice = null;
        Context context = DallanexManager.getInstance().getAppContext();

        if (context != null) {
            BluetoothManager bluetoothManager = (BluetoothManager) context
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                BluetoothAdapter adapter = bluetoothManager.getAdapter();
                if (adapter.isEnabled()) {
                    // Android's getRemoteDevice throws IllegalArgumentException for a malformed
                    // address; the caller only passes non-empty addresses.
                    bluetoothDevice = adapter.getRemoteDevice(eMACAddress);
                }
            }
        }
        return bluetoothDevice;
    }
}
