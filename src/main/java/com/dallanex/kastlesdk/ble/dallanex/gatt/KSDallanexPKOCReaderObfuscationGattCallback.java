package com.dallanex.kastlesdk.ble.dallanex.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEOperationCallback;
import com.dallanex.kastlesdk.ble.factory.KSPKOCObfuscationFactory;
import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.ble.dallanex.model.KSGattTLVStructureData;
import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsHelper;
import com.dallanex.kastlesdk.ble.pkoc.manufacture.KSPKOCSignatureDataBytes;
import com.dallanex.kastlesdk.ble.util.KSBLEElevatorUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.request.KSReportOfflineAccessData;

import java.util.UUID;

// New PKOC Read Characteristic Change Gatt Callback for Obfuscation
class KSDallanexPKOCReaderObfuscationGattCallback extends KSDallanexReaderGattCallback {
    /**
     * Runs one PKOC exchange as a chain of GATT steps: discovery, MTU request, notification
     * enable, read, signed write, then the reader's reply by notification. Each step starts from
     * the previous step's callback because Android allows one outstanding GATT operation per
     * connection, and a request started early can be refused.
     */
    private static final String TAG = KSDallanexPKOCReaderObfuscationGattCallback.class.getSimpleName();

    // Gatt Constants Declaration
    //Characteristic descriptor for dallanex service
    public static final UUID PKOC_DESCRIPTOR_CONFIG_UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    //Read Characteristic for dallanex service
    public static final UUID PKOC_CHARACTERISTIC_READ_UUID =
            UUID.fromString("e5b1b3b5-3cca-3f76-cd86-a884cc239692");
    //Write Characteristic for dallanex service
    public static final UUID PKOC_CHARACTERISTIC_WRITE_UUID =
            UUID.fromString("fe278a85-89ae-191f-5dde-841202693835");
    //Gatt service uuid for dallanex.
    public static final UUID PKOC_GATT_SERVICE_UUID =
            UUID.fromString("41fb60a1-d4d0-4ae9-8cbb-b62b5ae81810");

    //MTU in force on the connection, starting from the default ATT MTU.
    private int mMtu = 23;


    /**
     * Constructor with required arguments
     *
     * @param gattService    Instance of BluetoothGattService
     * @param readerInfo     Instance of KSBLEDallanexDevice
     * @param callback Instance of KSBLEOperationCallback
     */
    KSDallanexPKOCReaderObfuscationGattCallback(BluetoothGattService gattService, KSBLEDallanexDevice readerInfo,
                                              KSBLEOperationCallback callback) {
        super(gattService, readerInfo, callback);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        final String METHOD_NAME = "onServicesDiscovered";
        DallanexLogger.i(METHOD_NAME, "Service Callback invoked");
        try {
            DallanexLogger.i(METHOD_NAME, "Gatt Service Discovered");
            // With an MTU of 247, one write can carry up to 244 bytes of value, since 3 bytes go
            // to the ATT header. A failure to start the request disconnects, because nothing later
            // in the chain can run.
            gatt.requestMtu(247);
        } catch (Exception ex) {
            DallanexLogger.e(METHOD_NAME, null, ex);
            ex.printStackTrace();
            KSBLEServiceEngine.getInstance().disconnectDevice(gatt);
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        // Registration goes ahead even when the request was refused. The default MTU then stays
        // in force, and a credential too long for it is not written.
        final String METHOD_NAME = "onMtuChanged";
        DallanexLogger.i(METHOD_NAME, "mtu changed Callback invoked");
        if (status == BluetoothGatt.GATT_SUCCESS) {
            mMtu = mtu;
        }
        //Register for Read Characteristic
        registerCharacteristic(gatt);
    }


    /**
     * Register for characteristic for BLE
     */
    private void registerCharacteristic(BluetoothGatt bluetoothGatt) {
        final String METHOD_NAME = "registerCharacteristic";
        DallanexLogger.i(METHOD_NAME, "method invoke");
        try {
            DallanexLogger.i(METHOD_NAME, "requesting for Characteristic from gatt services");
            //Read Characteristic for PKoc read.
            BluetoothGattCharacteristic characteristic =
                    mGattService.getCharacteristic(PKOC_CHARACTERISTIC_READ_UUID);

            // Enabling notification locally only routes incoming notifications to this callback.
            // The reader sends them only after the descriptor write below sets the enable value on
            // its side.
            DallanexLogger.i(METHOD_NAME, "setting Characteristic into gatt");
            //enable to read notification.
            bluetoothGatt.setCharacteristicNotification(characteristic, true);

            //Get Descriptor for Characteristic to get notification.
            BluetoothGattDescriptor descriptor =
                    characteristic.getDescriptor(PKOC_DESCRIPTOR_CONFIG_UUID);
            // If the read characteristic or this descriptor is absent, the exception is logged
            // and the device is disconnected.
            DallanexLogger.i(METHOD_NAME, "getting descriptor = "+descriptor.toString());

            //Set descriptor for enable notification.
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            DallanexLogger.i(METHOD_NAME, "descriptor value set");

            //Register descriptor to characteristic. Add descriptor into characteristic.
            characteristic.addDescriptor(descriptor);
            DallanexLogger.i(METHOD_NAME, "added descriptor into Characteristic");

            //Write characteristic and enable notification.
            DallanexLogger.i(METHOD_NAME, "proceeding to write characteristics");
            // Completion arrives in onDescriptorWrite, which continues the chain.
            bluetoothGatt.writeDescriptor(descriptor);
        } catch (Exception ex) {
            DallanexLogger.e("onServicesDiscovered", null, ex);
            ex.printStackTrace();
            KSBLEServiceEngine.getInstance().disconnectDevice(bluetoothGatt);
        }
    }


    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // This runs only after the notification-enable write completes, so the read does not
        // overlap it. The write status is not checked. The value read here is the input for the
        // signed reply.
        final String METHOD_NAME = "onDescriptorWrite";
        DallanexLogger.i(METHOD_NAME, "descriptor write callback invoke");
        try {
            //Reading characteristic from gatt connection.
            BluetoothGattCharacteristic read =
                    mGattService.getCharacteristic(PKOC_CHARACTERISTIC_READ_UUID);
            DallanexLogger.i(METHOD_NAME, "create instance for read characteristic");

            DallanexLogger.i(METHOD_NAME, "invoke read characteristic");
            gatt.readCharacteristic(read);
        } catch (Exception ex) {
            DallanexLogger.e(METHOD_NAME , null, ex);
            ex.printStackTrace();
        }

    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic,
                                     int status) {
        final String METHOD_NAME = "onCharacteristicRead";
        DallanexLogger.i(METHOD_NAME, "Characteristic Read Callback invoked");

        // Null or empty data ends the session.
        try {
            //Get bytes value from gatt characteristic.
            byte[] data = characteristic.getValue();

            //If data is null or empty disconnect.
            if (data != null) {
                if (data.length <= 0) {
                    //If data length is 0 disconnect and return.
                    DallanexLogger.i(METHOD_NAME, "Characteristic Bytes length 0, returning.");
                    KSBLEServiceEngine.getInstance().disconnectDevice(gatt);
                    return;
                }
                // The factory picks the signature builder for these bytes. The signed data depends
                // on both the read value and the authorized reader.
                DallanexLogger.i(METHOD_NAME, "Characteristic Bytes hex value = "+ KSReaderScanHelper.bytesToHexString(data));
                //Process Character bytes data for Secure Data bytes.
                //Create instance of KSPKOCSignatureDataBytes.
                KSPKOCSignatureDataBytes kspkocSignatureDataBytes =
                        new KSPKOCObfuscationFactory().createSignature(data);

                //Get secure data from KSPKOCSignatureDataBytes.
                byte[] secureData = null;
                // A null builder leaves secureData null, so the check below ends the method
                // without writing.
                if (kspkocSignatureDataBytes != null) {
                    //Get secure data from gatt character read data.
                    secureData =
                            kspkocSignatureDataBytes.getSignatureDataBytes(data,
                                    mKSReaderInfo.getAuthorizeReader());
                } else {
                    DallanexLogger.e(METHOD_NAME, "KSPKOCSignatureDataBytes instance is null.");
                    KSBLEServiceEngine.getInstance().disconnectDevice(gatt);
                }
                //if secure data is null return from the method.
                if (secureData == null) {
                    DallanexLogger.e(METHOD_NAME, "No Secure Data Found To write.");
                    KSBLEServiceEngine.getInstance().disconnectDevice(gatt);
                    return;
                }
                //Secure data must fit in one write at the MTU in force.
                if (secureData.length > mMtu - 3) {
                    DallanexLogger.e(METHOD_NAME, "Secure Data longer than the MTU allows, length ="+secureData.length);
                    KSBLEServiceEngine.getInstance().disconnectDevice(gatt);
                    return;
                }

                //Get GATT Write Characteristic to write secure data.
                BluetoothGattCharacteristic writeCharacteristic =
                        mGattService.getCharacteristic(PKOC_CHARACTERISTIC_WRITE_UUID);
                // The write uses no response, so onCharacteristicWrite does not say whether the
                // reader accepted the credential. The verdict comes later as a type 4
                // notification. A missing write characteristic disconnects.
                if( writeCharacteristic != null){

                    //Setup Write Type for characteristic.
                    writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

                    //Set secure data value into write characteristic.
                    writeCharacteristic.setValue(secureData);
                    DallanexLogger.i(METHOD_NAME, "set value to Secure Data, length ="+secureData.length);

                    //Write Secure Data into characteristic.
                    if( mKSReaderInfo.getAuthorizeReader() != null &&
                            KSBLEServiceHelper.shouldWriteOpenDoorCredentials(mKSReaderInfo.getAuthorizeReader())){
                        // Door-open readers have the open time stamped before the write, plus a
                        // one second timer that runs the success process whatever the reply. Other
                        // readers rely only on the notification reply.
                        mKSReaderInfo.getAuthorizeReader().setDoorOpenTime(System.currentTimeMillis());
                        DallanexLogger.i(METHOD_NAME, "write characteristics called and open door time = "+mKSReaderInfo.getAuthorizeReader().getDoorOpenTime());
                        gatt.writeCharacteristic(writeCharacteristic);
                        // The timer starts after the write is queued, so the one second delay
                        // counts from the write.
                        initGattTimerHandler(gatt);
                    } else {
                        gatt.writeCharacteristic(writeCharacteristic);
                    }
                } else {
                    DallanexLogger.i(METHOD_NAME, "Write Characteristic is null.");
                    KSBLEServiceEngine.getInstance().disconnectDevice(gatt);
                }

            } else {
                // If data is null disconnect the device.
                DallanexLogger.i(METHOD_NAME, "Characteristic Data is null.");
                KSBLEServiceEngine.getInstance().disconnectDevice(gatt);
            }
        } catch (Exception ex) {
            // Any exception in this step, including one from the signature builder, ends the
            // session by disconnecting.
            DallanexLogger.e(TAG, null, ex);
            ex.printStackTrace();
            DallanexLogger.i(METHOD_NAME, "exception = "+ex.getMessage());
            KSBLEServiceEngine.getInstance().disconnectDevice(gatt);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic,
                                      int status) {
        // The base class adds no handling of the write result, so with no-response writes nothing
        // beyond logging happens here.
        DallanexLogger.i("onCharacteristicWrite", "Characteristic write Callback invoke.");
        super.onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        final String METHOD_NAME = "onCharacteristicChanged";
        DallanexLogger.i(METHOD_NAME, "Characteristic Changed callback invoked");

        try {
            // Only TLV type 4, the reader's response, is acted on. Other types are ignored and the
            // connection stays open. The first value byte is the result code, read as a signed
            // byte, so codes 0x80 and above become negative and take the default unlock error. A
            // null parse result or an empty value throws and disconnects.
            if (characteristic != null) {
                //Get Byte value from char
                byte[] bytes = characteristic.getValue();

                //print byte data as in hex format
                DallanexLogger.i(METHOD_NAME, "gatt data byte : "+KSReaderScanHelper.bytesToHexString(bytes));

                //Process bytes as per the Structured Value.
                KSGattTLVStructureData structuredGattDataBytes =
                        KSPKOCCredentialsHelper.parseTLVStructuredGattDataBytes(bytes);
                // Type 4 is the reader response.
                if( structuredGattDataBytes.getGattType() == 4){
                    //Response Received with value.
                    int value = structuredGattDataBytes.getGattValue()[0];
                    DallanexLogger.i(METHOD_NAME, "Response Received with value : "+value);

                    // 1 means unlocked.
                    if (value == 1) {
                        // On code 1 the success process runs before the success callback. The
                        // access is then reported as unlocked, for door-open readers only.
                        postWriteCharacteristicProcess(mKSReaderInfo, KSBLEElevatorUtil.isReaderTouchLessElevatorAndSmartElevatorReader(mKSReaderInfo));
                        DallanexLogger.i(METHOD_NAME , "BLE Operation success callback in process");
                        mBleOperationCallback.onSuccess(gatt);
                        invokeReportOfflineAccessAPI(true);
                    } else {
                        int errorMessageId = R.string.error_dallanex_pkoc_reader_unlock_error;
                        // Codes 0, 2 and 6 map to their own messages, and every other code,
                        // negative ones included, uses the unlock error. errorMessageId already
                        // starts at the unlock error, so the first and last branches only restate
                        // it.
                        if( value == 0){
                            errorMessageId = R.string.error_dallanex_pkoc_reader_unlock_error;
                        } else if( value == 2){
                            errorMessageId = R.string.error_dallanex_pkoc_reader_access_denied_error;
                        } else if( value == 6){
                            errorMessageId = R.string.error_dallanex_pkoc_reader_verification_error;
                        } else {
                            //Default fail value is lock.
                            errorMessageId = R.string.error_dallanex_pkoc_reader_unlock_error;
                        }
                        // Without an application context the message stays null.
                        // sendReaderUnlockError then tries the context again and may still pass
                        // null on.
                        Context context = DallanexManager.getInstance().getAppContext();
                        String errorMessage = null;
                        if( context != null){
                            errorMessage = context.getString(errorMessageId);
                        }
                        DallanexLogger.i(TAG, "onCharacteristicChanged -> sendReaderUnlockError ");
                        // The access is reported as not unlocked after the error is delivered.
                        sendReaderUnlockError(gatt, errorMessage);
                        invokeReportOfflineAccessAPI(false);
                    }
                }
            } else {
                DallanexLogger.i(TAG, "onCharacteristicChanged -> sendReaderUnlockError characterstic is null");
                // A null characteristic disconnects without any error callback.
                KSBLEServiceEngine.getInstance().disconnectDevice(gatt);
            }
        } catch (Exception ex) {
            DallanexLogger.e(TAG, null, ex);
            DallanexLogger.i(TAG, "onCharacteristicChanged -> sendReaderUnlockError exception = "+ex);
            KSBLEServiceEngine.getInstance().disconnectDevice(gatt);
        }
    }

    private void invokeReportOfflineAccessAPI(boolean isUnlocked) {
        // Only door-open readers are reported; others send nothing. The card format id is fixed at
        // 53 for every report from this class.
        if( mKSReaderInfo.getAuthorizeReader() != null &&
                KSBLEServiceHelper.shouldWriteOpenDoorCredentials(mKSReaderInfo.getAuthorizeReader())){
            KSReportOfflineAccessData offlineAccessData = new KSReportOfflineAccessData();
            offlineAccessData.setReader(mKSReaderInfo.getAuthorizeReader());
            offlineAccessData.setSerialNumber(mKSReaderInfo.getAuthorizeReader().getSerialNumber());
            offlineAccessData.setIsUnlocked(isUnlocked);
            offlineAccessData.setCardFormatId(53);
            offlineAccessData.setRssi(mKSReaderInfo.getRssi());
            Utils.invokeReportOfflineAccessAPI(offlineAccessData);
        }
    }

    /**
     * Method for send reader unlock error.
     *
     * @param gatt Instance of BluetoothGatt for gatt connection.
     */
    private void sendReaderUnlockError(BluetoothGatt gatt, String errorMessage){
        // Falls back to the generic unlock message when none was resolved. The message can still
        // be null when no application context exists.
        if( errorMessage == null){
            //Get Context instance to get reader unlock error
            Context context = DallanexManager.getInstance().getAppContext();
            if( context != null){
                errorMessage = context.getString(R.string.error_dallanex_pkoc_reader_unlock_error);
            }
        }
        DallanexLogger.i("sendReaderUnlockError", "For sending error on gatt connection = "+errorMessage);
        //send error.
        if (mBleOperationCallback != null) {
            // Error code 14 accompanies every reader failure from this class. Without a callback,
            // the only action is to disconnect.
            mBleOperationCallback.onError(
                    gatt,
                    14,
                    errorMessage);
        } else {
            DallanexLogger.i("sendReaderUnlockError", "calling gatt disconnect");
            KSBLEServiceEngine.getInstance().disconnectDevice(gatt);
        }
    }
}
