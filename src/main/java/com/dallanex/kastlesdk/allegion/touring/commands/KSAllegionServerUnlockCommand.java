/*
 * Sends a server-supplied command to a reader over BLE. execute posts the work to the touring
 * manager's background handler, and the steps run in a fixed order. prepareData turns the dashed
 * hex command into encrypted bytes, a 20-byte length header and a CRC. The inherited
 * writeCommandLength, writeData and writeCRC then send those three parts. Every outcome is
 * reported to the monitor API under the action name given to the constructor.
 */
package com.dallanex.kastlesdk.allegion.touring.commands;

import android.bluetooth.BluetoothGattCharacteristic;

import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringDataModel;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringHelper;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.Utils;

public class KSAllegionServerUnlockCommand extends KSAllegionTourWriteCommand {

    private static final String TAG = "KSAllegionServerUnlockCommand";

    /**
     * Hex text from the server. prepareData removes its dashes before parsing, so "0a-1b" becomes
     * "0a1b".
     */
    private String mServerCommand;
    private String mMonitorApiAction;

    /**
     * Encrypted form of the server command. writeData sends it in chunks, and the CRC covers it.
     */
    private byte[] mServerCommandDataBytes;

    public KSAllegionServerUnlockCommand(String theApiAction, String serverCommand){
        super("UNLOCK SERVER COMMAND");
        this.mMonitorApiAction = theApiAction;
        this.mServerCommand = serverCommand;
    }

    @Override
    public void prepareData() {
        DallanexLogger.i(TAG, mCommandName + " : Prepare Data Start");
        mReaderSerialNumber = KSAllegionTouringDataModel.getInstance().getBLEDevice().getSerialNumber().toLowerCase();

        mServerCommand = mServerCommand.replace("-", "");

        DallanexLogger.i(TAG, mCommandName + " : mServerCommand : " + mServerCommand);

        try{

            byte[] mServerCommandBytes = KSAllegionTouringHelper.hexStringToByteArray(mServerCommand.toLowerCase());

            // Encrypts with the session temp key, passing the plain byte count. The result is hex
            // that is parsed back to bytes. The encrypted length, not the plain one, goes into the
            // header.
            String encryptServerCommand = KSAllegionTouringHelper.encryptAuthData(mServerCommand, KSAllegionTouringDataModel.getInstance().getTempKey(), mServerCommandBytes.length);
            mServerCommandDataBytes = KSAllegionTouringHelper.hexStringToByteArray(encryptServerCommand.toLowerCase());

            // Header layout is the first two bytes returned for the encrypted length, then 0x02
            // and 0x04, then zeros up to 20 bytes. For example, a 48-byte payload gives its two
            // length bytes, 02 04 and 16 zero bytes.
            mCommandLengthBytes = new byte[20];
            byte[] commandLength = KSAllegionTouringHelper.convertIntegerToByteArray(mServerCommandDataBytes.length);
            System.arraycopy(commandLength, 0, mCommandLengthBytes, 0, 2);

            mCommandLengthBytes[2] = (byte) 0x02;
            mCommandLengthBytes[3] = (byte) 0x04;

            // CRC is sent low byte first
            String crctHexaString = String.format("%04X", KSAllegionTouringHelper.generateCrc16(mServerCommandDataBytes, mServerCommandDataBytes.length));
            // A CRC of 0x1A2B formats as "1A2B", splits into "1A" and "2B", and is stored as bytes
            // 2B 1A. The %04X format keeps leading zeros, so 0x00F1 still splits into "00" and
            // "F1".
            String crcUpperLeft = crctHexaString.substring(0, 2);
            String crcLowerRight = crctHexaString.substring(2, 4);
            mCRCBytes = KSAllegionTouringHelper.hexStringToByteArray(crcLowerRight + crcUpperLeft);
            DallanexLogger.i(TAG, mCommandName + " : Prepare Data End");
        }catch(Exception e){
            // A failure here is logged and reported to the monitor API with the reader serial, and
            // is not rethrown.
            DallanexLogger.e(TAG, e.getMessage());
            Utils.callAllegionMonitorApi(mMonitorApiAction, "Fail", "Prepare Data Error : " + e.getMessage() + " for Reader : " + mReaderSerialNumber);
        }

    }

    @Override
    public void writeData() {
        DallanexLogger.i(TAG, mCommandName + " : Start RxData Writing");

        BluetoothGattCharacteristic characteristic = KSAllegionTouringDataModel.getInstance().getDataService().getCharacteristic(KSAllegionTouringDataModel.UUID_RX_DATA_CHARACTERISTIC);
        // len is the offset of the next chunk. failureCounter counts refused writes for the
        // current chunk only.
        int len = 0;
        int failureCounter = 0;
        while (len < mServerCommandDataBytes.length) {
            boolean writeResponse;

            // Each chunk is maxWriteByteLength bytes except the last one. With 50 bytes and a
            // limit of 20, the chunks are 20, 20 and 10 bytes.
            int destinationBytes = (mServerCommandDataBytes.length <= len + maxWriteByteLength ? mServerCommandDataBytes.length - len : maxWriteByteLength);
            byte data[] = new byte[destinationBytes];
            System.arraycopy(mServerCommandDataBytes, len, data, 0, destinationBytes);

            do {
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                characteristic.setValue(data);

                DallanexLogger.i(TAG,
                        "Data Writing : " + len + " Destination Bytes - " + destinationBytes
                                + " Data Bytes: " + mServerCommandDataBytes.length + " Writing Length : " + destinationBytes);

                // Cleared before each write, so the wait below starts from false for this write.
                mCharacteristicWriteConfirmation = false;
                writeResponse = KSAllegionTouringDataModel.getInstance().getBluetoothGatt().writeCharacteristic(characteristic);

                if (writeResponse) {
                    DallanexLogger.d(TAG, mCommandName + " : RxData Writing response - " + writeResponse);
                    waitForCharacteristicWriteConfirmation();

                } else {
                    failureCounter++;
                    // The sixth refused write within one chunk throws. execute catches the
                    // exception, reports Fail and raises error code 2.
                    if(failureCounter == 6) {
                        throw new IllegalStateException(mCommandName + " : RxData Writing failed - " + failureCounter);
                    }
                }
            } while (!writeResponse);

            if(failureCounter > 0) {
                DallanexLogger.i(TAG, mCommandName + " : RxData Written failed - " + failureCounter);
                failureCounter = 0;
            }

            // len advances by the full limit even after a short tail, which pushes it past the
            // length and ends the loop. With the example above, len goes 0, 20, 40, 60.
            len = len + maxWriteByteLength;
        }

        DallanexLogger.i(TAG, mCommandName + " : RxData Written");
    }

    @Override
    public synchronized void execute() {
        KSAllegionTouringManager.getInstance().postRunnableOnBackgroundHandler(() -> {
            try {
                commandStartTime = System.currentTimeMillis();
                DallanexLogger.i(TAG, mCommandName + " : Started...");

                prepareData();
                writeCommandLength();
                writeData();
                writeCRC();
                DallanexLogger.i(TAG, mCommandName + " : Finish in millis : " + (System.currentTimeMillis() - commandStartTime));
                Utils.callAllegionMonitorApi(mMonitorApiAction, "Success", mMonitorApiAction + " executed successfully for Reader : " + mReaderSerialNumber);
            } catch(Exception e) {

                DallanexLogger.e(TAG, e.getMessage());
                Utils.callAllegionMonitorApi(mMonitorApiAction, "Fail", "Data Writing Error : " + e.getMessage() + " for Reader : " + mReaderSerialNumber);
                onReaderConfigureError(2, R.string.error_touring_ble_data_write);
            }
        });
    }
}
