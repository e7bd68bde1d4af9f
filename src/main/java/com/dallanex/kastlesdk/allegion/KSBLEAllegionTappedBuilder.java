package com.dallanex.kastlesdk.allegion;

import com.dallanex.kastlesdk.allegion.model.KSBLEAllegionDevice;
import com.dallanex.kastlesdk.ble.KSBLEDeviceTappedBuilder;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

/** 
 * The {@link KSBLEAllegionTappedBuilder} implements Builder Class for Allegion
 *
 * <ul>
 *     <li>This contains basic data structure-like methods that are used to build model data</li>
 * </ul>
 */
public class KSBLEAllegionTappedBuilder implements KSBLEDeviceTappedBuilder {
    private static final String TAG = KSBLEAllegionTappedBuilder.class.getSimpleName();

    @Override
    public KSBLEDevice buildTappedDeviceInstance(KSBLEDevice scannedDevice) {
        return getAllegionDeviceInstance(scannedDevice);
    }

    /**
     * Returns null unless the device is a KSBLEAllegionDevice with an authorize reader and a
     * non-null AlDevice. When Allegion 2 locks are unsupported, the scanned device comes back
     * unchanged without the AlDevice check.
     */
    private KSBLEDevice getAllegionDeviceInstance(KSBLEDevice scannedDevice) {

        KSBLEAllegionDevice allegionInstance = null;

        if (scannedDevice instanceof KSBLEAllegionDevice) {

            if(scannedDevice.getAuthorizeReader() != null){

                KSBLEAllegionDevice allegionDevice = (KSBLEAllegionDevice) scannedDevice;

                //If Allegion 2 locks are not supported, return the scanned device as it is.
                if (!KSAppPreference.isAllegion2LocksSupported()) {
                    // The mapping is cleared on this early return as well as on the path below, so
                    // every call leaves it empty.
                    KSBLEServiceDataModel.getInstance().clearScanningDeviceMapping();
                    return scannedDevice;
                }

                if (allegionDevice.getAlDevice() != null) {
                    DallanexLogger.i(TAG, "Connect to Allegion Lock");
                    allegionInstance = allegionDevice;
                }
            }
        }

        //Clear the scanned device mapping
        KSBLEServiceDataModel.getInstance().clearScanningDeviceMapping();
        return allegionInstance;
    }
}
