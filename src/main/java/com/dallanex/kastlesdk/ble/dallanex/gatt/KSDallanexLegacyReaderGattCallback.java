/*
 * GATT callback for legacy readers, including elevator readers, that writes an encrypted
 * credential payload once services are discovered. onServicesDiscovered finds one fixed
 * characteristic and builds the payload from the shared card details and the reader's BLE key. For
 * touchless smart elevator readers it can also pick a destination floor, then writes the payload.
 * onCharacteristicWrite records the write time and reports success or error through the operation
 * callback. On success, in-car readers also pass their data to KSBLEManager. currentWriteFloor
 * carries the floor chosen during the write into getElevatorReaderData, so that method's
 * destination floor depends on onServicesDiscovered having run first.
 */
package com.dallanex.kastlesdk.ble.dallanex.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.dallanex.kastlesdk.DallanexConstants.KSElevatorReaderErrorCode;
import com.dallanex.kastlesdk.DallanexConstants.KSReaderModeOfOperation;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEOperationCallback;
import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.ble.dallanex.util.KSAuthEncryptionHelper;
import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper;
import com.dallanex.kastlesdk.ble.model.KSBLEElevatorReader;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEElevatorUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;

import java.util.UUID;

/**
 * {@link KSDallanexReaderGattCallback} for legacy readers, including smart elevator readers
 */
class KSDallanexLegacyReaderGattCallback extends KSDallanexReaderGattCallback {

    /**
     * Because TAG is a Class, concatenating it uses Class.toString, giving "class " plus the full
     * class name, with the method name appended directly.
     */
    private static final Class<KSDallanexLegacyReaderGattCallback> TAG = KSDallanexLegacyReaderGattCallback.class;

    /**
     * The destination floor used in the latest write, or null when none was written. getElevatorReaderData
     * reports it as the destination floor.
     */
    KSElevatorFloor currentWriteFloor = null;

    /**
     * The superclass holds the GATT service, reader info and operation callback used below as
     * mGattService, mKSReaderInfo and mBleOperationCallback.
     */
    KSDallanexLegacyReaderGattCallback(BluetoothGattService gattService, KSBLEDallanexDevice readerInfo, KSBLEOperationCallback KSBLEOperationCallback) {
        super(gattService, readerInfo, KSBLEOperationCallback);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        DallanexLogger.i(TAG + "onServicesDiscovered", "Getting BluetoothGattService Characteristics");

        // Looks up the characteristic by a fixed UUID in the service found for this reader.
        BluetoothGattCharacteristic legacyGattCharacteristic =
                mGattService.getCharacteristic(UUID.fromString("cc032550-559e-4556-9799-67010c15f562"));


        /**
         * Below code is to retry fetching the characteristics to avoid error because of mCharacteristic value null
         */
        if (legacyGattCharacteristic == null) {
            // Gatt Characteristic value received null - Retrying
            DallanexLogger.i(TAG + "onServicesDiscovered",
                    "Retrying Getting BluetoothGattService Characteristics : as value received null");
            // A second lookup is tried; if it is still null, the error callback fires and nothing
            // is written.
            legacyGattCharacteristic = mGattService.getCharacteristic(UUID.fromString("cc032550-559e-4556-9799-67010c15f562"));
            if (legacyGattCharacteristic == null) {
                DallanexLogger.i(TAG + "onServicesDiscovered", "Failed to Retrieve BluetoothGatt Characteristic... Closing Gatt");
                mBleOperationCallback.onError(gatt);
                return;
            }
        }
        DallanexLogger.i(TAG + "onServicesDiscovered", "Received BluetoothGattService Characteristics");

        // key and virtualCard are set only when shared card details exist and the reader info has
        // an authorized reader; otherwise both stay null and the else branch at the end reports an
        // error.
        KSCardDetailsNetworkData cardDetails = null;
        String key = null;
        String virtualCard = null;
        KSReaderNetworkData reader = null;
        if(KSBLEServiceDataModel.getInstance()!=null && (KSBLEServiceDataModel.getInstance().getCardDetails()!=null)){
            cardDetails = KSBLEServiceDataModel.getInstance().getCardDetails();
            virtualCard = cardDetails.getVirtualCard();
            if (mKSReaderInfo != null) {
                reader = mKSReaderInfo.getAuthorizeReader();
                if(reader!=null){
                    key = reader.getReaderValidBLEKey();
                }
            }
        }

        // key is set only after reader was found non-null, so reader is non-null inside this
        // block.
        if (key != null && virtualCard != null) {
            KSElevatorFloor floor = null;
            byte[] valueBytes = null;
            boolean isDestinationFloorSelected = false;

            // Floor selection order: the user-selected destination floor first, then the in-car
            // reader's floor, then the building's default floor.
            if (reader.isSmartElevatorReader()) {
                if (reader.isTouchlessElevatorSupportedForBuilding()) {
                    DallanexLogger.i(TAG + "onServicesDiscovered", "Reader is Smart Touchless - isDDHallwayReader : "
                            + reader.isDDHallwayReader() + ", isTypeCIHallwayReader : "
                            + reader.isTypeCIHallwayReader() + ", isTypeCIElevatorInCarReader : " + reader.isTypeCIElevatorInCarReader());
                    floor = KSBLEElevatorUtil.getSelectedDestinationFloor(mKSReaderInfo.getAuthorizeReader());
                    if (floor != null) {
                        DallanexLogger.i(TAG + "onServicesDiscovered", "Smart Elevator processed with selected destination Floor Button Label : "
                                + floor.getButtonLabel());
                    } else if (reader.isTypeCIElevatorInCarReader()) {
                        floor = KSBLEElevatorUtil.getDestinationFloorForInCarReader(reader);
                    } else {
                        floor = KSBLEElevatorUtil.getDefaultFloorNumber(reader, reader.getElevatorBuilding());
                    }
                } else {
                // A smart reader without touchless support sends an elevator error, and the plain
                // payload without a floor is still written.
                KSBLEServiceEngine.getInstance().notifyElevatorError(KSElevatorReaderErrorCode.BLE_ELEVATOR_HAS_NOT_TOUCH_LESS_SUBSCRIPTION_ERROR);
                    DallanexLogger.i(TAG + "onServicesDiscovered", "Reader is not a Smart TouchLess Elevator Reader or touchLess elevator operation are not supported for the building");
                }
            } else {
                DallanexLogger.i(TAG + "onServicesDiscovered", "Reader is not a Smart Reader ");
            }

            if (floor != null) {
                DallanexLogger.i(TAG + "onServicesDiscovered", "Destination Floor Button Label : " + floor.getButtonLabel());

                // Check current and destination floor number are same or not. Otherwise, destination floor will be written
                if (floor.getFloorId().equals(reader.getFloorId())) {
                    DallanexLogger.i(TAG + "onServicesDiscovered", "Current and Destination Floor are same. :" + reader.getFloorId() + "-" + floor.getFloorId());
                    // Write non destination floor number data
                    valueBytes = KSAuthEncryptionHelper.getGattCharacteristicData(virtualCard, key, (short) mKSReaderInfo.getRssi(),
                            reader);
                    KSBLEServiceEngine.getInstance().notifyElevatorError(KSElevatorReaderErrorCode.BLE_ELEVATOR_SAME_FLOOR_ERROR);
                } else {
                    // Write destination floor number data
                    valueBytes = KSAuthEncryptionHelper.getGattCharacteristicData(virtualCard, key, (short) mKSReaderInfo.getRssi(),
                            reader, 8, floor.getFloorNumber());
                    isDestinationFloorSelected = true;
                }
            } else {
                // Write non destination floor number data
            valueBytes = KSAuthEncryptionHelper.getGattCharacteristicData(virtualCard, key, (short) mKSReaderInfo.getRssi(),
                        reader);
            }

            DallanexLogger.i(TAG + "onServicesDiscovered", "Writing Data on Gatt : " + KSReaderScanHelper.bytesToHexString(valueBytes));
            // The value is stored on the characteristic first because writeCharacteristic sends
            // the characteristic's current value.
            legacyGattCharacteristic.setValue(valueBytes);

            // Example: a start stamp of 1000 ms and a current time of 1250 ms logs 250.
            int processingTime = (int) (System.currentTimeMillis() - mKSReaderInfo.getStartProcessingTime());
            DallanexLogger.i("Reader - Processing",
                    "Total time taken in processing reader to write Gatt Characteristic for Reader : " + mKSReaderInfo.getReaderId() + " in milliseconds is -" + processingTime );
            // Set before the write so the write callback's getElevatorReaderData sees it; it is
            // null when no destination floor was chosen, including the same-floor case.
            currentWriteFloor = isDestinationFloorSelected ? floor : null;
            gatt.writeCharacteristic(legacyGattCharacteristic);
            // Runs right after the write is queued, not after onCharacteristicWrite reports the
            // result.
            postWriteCharacteristicProcess(mKSReaderInfo, isDestinationFloorSelected);
        } else {
            // Reached when card details, the authorized reader or its key are missing.
            mBleOperationCallback.onError(gatt);
            DallanexLogger.i(TAG + "onServicesDiscovered", "Null values of BLE Key or virtual card");
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        DallanexLogger.i("BluetoothGattCallback", "onCharacteristicRead write: " + status);
        // Record when credentials were last written to a Dallanex reader
        KSBLEServiceDataModel.getInstance().setLastKaslteReaderCredentialsWriteTime(System.currentTimeMillis());

        // The write time above is recorded whatever the status.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            DallanexLogger.i("onCharacteristicWrite", "BluetoothGatt.GATT_SUCCESS");
            // Elevator data reaches KSBLEManager before success is reported to the operation
            // callback.
            onDestinationFloorWrite();
            mBleOperationCallback.onSuccess(gatt);
        } else {
            DallanexLogger.i("onCharacteristicWrite: ", "BluetoothGatt.GATT_FAILURE");
            mBleOperationCallback.onError(gatt);
            // In-car readers also get an elevator error after the general error callback.
            if (mKSReaderInfo.getAuthorizeReader() != null && mKSReaderInfo.getAuthorizeReader().isTypeCIElevatorInCarReader()) {
                KSBLEServiceEngine.getInstance().notifyElevatorError(KSElevatorReaderErrorCode.BLE_ELEVATOR_IN_CAR_DESTINATION_WRITE_CREDENTIAL_ERROR);
            }
        }
    }

    /**
     * Destination floor data write callback
     */
    private void onDestinationFloorWrite() {
        KSReaderNetworkData reader = mKSReaderInfo.getAuthorizeReader();
        if (reader != null) {
            // Only in-car elevator readers forward their data; other readers only log.
            if (reader.isTypeCIElevatorInCarReader()) {
                KSBLEElevatorReader elevatorReader = getElevatorReaderData();
                if (elevatorReader != null) {
                    DallanexLogger.i(TAG + "onDestinationFloorWrite", "invoke");
                    KSBLEManager.getInstance().onDestinationFloorWrite(elevatorReader);
                } else {
                    DallanexLogger.i(TAG + "onDestinationFloorWrite", "BLEElevatorReader null.");
                }
            } else {
                DallanexLogger.i(TAG + "onDestinationFloorWrite", "Reader not an smart elevator.");
            }
        } else {
            DallanexLogger.i(TAG + "onDestinationFloorWrite", "Reader not found.");
        }
    }

    /**
     * Elevator reader details object get method
     *
     * @return {@link KSBLEElevatorReader} reader details object
     */
    public synchronized KSBLEElevatorReader getElevatorReaderData() {
        // A new object is built on each call; its fields stay at their defaults when reader info
        // or the authorized reader is missing.
        KSBLEElevatorReader elevatorReader = new KSBLEElevatorReader();
        if (mKSReaderInfo != null) {
            KSReaderNetworkData bleReader = mKSReaderInfo.getAuthorizeReader();
            if (bleReader != null) {
                elevatorReader.setReaderId(mKSReaderInfo.getReaderId());
                elevatorReader.setReaderRSSI(mKSReaderInfo.getRssi());
                elevatorReader.setIsDoorOpened(true);
                elevatorReader.setReaderZone(bleReader.getReaderZone());
                elevatorReader.setDescription(bleReader.getDescription());
                elevatorReader.setNCBLEIntentRequired(bleReader.getNCBLEIntentRequired());
                elevatorReader.setDoorOpenTime(bleReader.getDoorOpenTime());
                elevatorReader.setIdentifier(mKSReaderInfo.getHardwareAddress());
                // Readers of this device type report APP_TAP and its string, instead of the
                // reader's own mode.
                if (mKSReaderInfo.getDeviceType().equals("ALLEGION")) {
                    // Allegion readers always use a fixed mode of operation
                    elevatorReader.setReaderModeOfOperation(KSReaderModeOfOperation.APP_TAP);
                    elevatorReader.setReaderModeOfOperationString(KSBLEUtil.getReaderModeOfOperation(DallanexManager.getInstance().getAppContext(), KSReaderModeOfOperation.APP_TAP));
                } else {
                    elevatorReader.setReaderModeOfOperation(bleReader.getReaderModeOfOperation());
                    elevatorReader.setReaderModeOfOperationString(bleReader.getModeOfOperationString());
                }
                elevatorReader.setReaderType(bleReader.getReaderLocation());
                elevatorReader.setReaderTypeString(bleReader.getReaderLocationString());
                // Tapping is reported as disabled only when getModeOfOperation returns 9.
                elevatorReader.setIsReaderTappingEnabled(!(bleReader.getModeOfOperation() == 9));
                elevatorReader.setDeviceType(mKSReaderInfo.getDeviceType());
            }
            // The elevator flags are filled only for smart elevator readers.
            if (bleReader != null && bleReader.isSmartElevatorReader()) {
                elevatorReader.setIsSmartElevatorReader(bleReader.isSmartElevatorReader());
                elevatorReader.setIsInCarReader(bleReader.isTypeCIElevatorInCarReader());
                elevatorReader.setIsDDHallwayReader(bleReader.isDDHallwayReader());
                elevatorReader.setIsTypeCIHallwayReader(bleReader.isTypeCIHallwayReader());

                // The floor list and destination floor are set only when touchless is supported
                // and a building exists; the destination is null unless the last write carried a
                // floor.
                if (bleReader.isTouchlessElevatorSupportedForBuilding()) {
                    if (bleReader.getElevatorBuilding() != null) {
                        elevatorReader.setElevatorFloorList(bleReader.getElevatorBuilding().getElevatorFloorList());
                        elevatorReader.setDestinationFloor(currentWriteFloor);
                    }
                }
            }
        }

        return elevatorReader;
    }
}
