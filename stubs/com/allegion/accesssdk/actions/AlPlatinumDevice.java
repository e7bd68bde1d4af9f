// Stand-in for the Allegion access SDK (proprietary: enrolls the phone, pulls rights and payloads from
// Allegion's cloud and sends them to offline locks over BLE): only the members the app calls.
package com.allegion.accesssdk.actions;

import android.bluetooth.BluetoothDevice;
import com.allegion.accesssdk.enums.AlPayloadState;
import com.allegion.accesssdk.interfaces.IAlAccessDevice;
import com.allegion.accesssdk.listeners.IAlAccessDeviceListener;
import com.allegion.accesssdk.models.AlAccessRequest;
import com.allegion.accesssdk.models.AlAccessResponse;

/** A lock found by a search: it opens for a payload made for it. */
public class AlPlatinumDevice implements IAlAccessDevice {
    private final CurrentDevice currentDevice;
    private IAlAccessDeviceListener listener;

    /** The BLE device of the lock as last seen. */
    public static class CurrentDevice {
        private final String name;
        private final String serialNumber;
        private final int rssiSearchValue;
        private final BluetoothDevice bluetoothDevice;

        public CurrentDevice(String name, String serialNumber, int rssiSearchValue, BluetoothDevice bluetoothDevice) {
            this.name = name;
            this.serialNumber = serialNumber;
            this.rssiSearchValue = rssiSearchValue;
            this.bluetoothDevice = bluetoothDevice;
        }

        public String getName() {
            return name;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public int getRssiSearchValue() {
            return rssiSearchValue;
        }

        public BluetoothDevice getBluetoothDevice() {
            return bluetoothDevice;
        }
    }

    public AlPlatinumDevice(CurrentDevice currentDevice) {
        this.currentDevice = currentDevice;
    }

    @Override
    public String getName() {
        return currentDevice.getName();
    }

    public CurrentDevice getCurrentDevice() {
        return currentDevice;
    }

    public void setAccessDeviceListener(IAlAccessDeviceListener listener) {
        this.listener = listener;
    }

    public void sendPayload(AlAccessRequest request) {
        AlSdkConfiguration.post(() -> listener.onPayloadStateChange(new AlAccessResponse(
                request.getPayload() != null ? AlPayloadState.ACCESS_SUCCESS : AlPayloadState.ACCESS_FAIL)));
    }
}
