/*
 * Sends a fixed, encrypted schedule command to the lock using the same three-write sequence as the
 * tour data: length header, data, then CRC. prepareData encrypts a constant JSON schedule with the
 * data model's temporary key and fills the inherited length, data and CRC buffers. writeData
 * splits the encrypted bytes into raw chunks and waits for a confirmation after each accepted
 * write. execute performs these steps in order on the background handler, advances progress on
 * success and reports error code 2 on any exception.
 */
package com.dallanex.kastlesdk.allegion.touring.commands;

import android.bluetooth.BluetoothGattCharacteristic;

import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringDataModel;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringHelper;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

import java.nio.charset.StandardCharsets;

public class KSAllegionTourScheduleCommand extends KSAllegionTourWriteCommand {
    private static final String TAG = "KSAllegionTourScheduleCommand";

    public KSAllegionTourScheduleCommand() {
        super("SCHEDULE COMMAND");
    }

    @Override
    public void prepareData() {
        DallanexLogger.i(TAG, mCommandName + " : Prepare Data Start");

        // The schedule is constant: every weekday, starting at 0:00, with the lngth value fixed.
        // Nothing from the reader or the record list affects it.
        String commandString = "{\"db\":[{\"schedules\":[{\"days\": [\"Su\",\"Mo\",\"Tu\",\"We\",\"Th\",\"Fr\",\"Sa\"],\"strtHr\": 0, \"strtMn\": 0, \"lngth\": 1439 }] }] }";
        DallanexLogger.i(TAG, commandString);

        String plainTextHexString = KSAllegionTouringHelper.bytesToHexString(commandString.getBytes(StandardCharsets.UTF_8));

        DallanexLogger.d(TAG, "Hex String : " + plainTextHexString + " and length is : " + plainTextHexString.length());

        try {
            String encryptedData = KSAllegionTouringHelper.encryptData(commandString, KSAllegionTouringDataModel.getInstance().getTempKey());
            DallanexLogger.i(TAG, "Length of encrypted schedule record is " + encryptedData.length());

            // If encryption throws, only the message is logged and mDataBytes keeps any earlier
            // value, so the steps below run on that earlier value.
            this.mDataBytes = KSAllegionTouringHelper.hexStringToByteArray(encryptedData.toLowerCase());
        } catch (Exception e) {
            DallanexLogger.e(TAG, e.getMessage());
        }
        DallanexLogger.i(TAG, "Length of config bytes is : " + mDataBytes.length);

        this.mCommandLengthBytes = new byte[20];
        byte[] commandBytes = KSAllegionTouringHelper.convertIntegerToByteArray(mDataBytes.length);

        System.arraycopy(commandBytes, 0, mCommandLengthBytes, 0, 2);
        // This header differs from the tour-data one: byte 2 is 2 and byte 3 is 4, with bytes 0–1
        // still taken from the encoded data length.
        mCommandLengthBytes[2] = 2;
        mCommandLengthBytes[3] = 4;

        // Same CRC handling as the tour data, low byte first: 0x1A2B is sent as {0x2B, 0x1A}.
        String strCRC = String.format("%04X", KSAllegionTouringHelper.generateCrc16(mDataBytes, mDataBytes.length));
        String byte1 = strCRC.substring(0, 2);
        String byte2 = strCRC.substring(2, 4);
        this.mCRCBytes = KSAllegionTouringHelper.hexStringToByteArray(byte2 + byte1);

        DallanexLogger.i(TAG, mCommandName + " : Prepare Data End");
    }

    @Override
    public void writeData() {
        DallanexLogger.i(TAG, mCommandName + " : Start RxData Writing");
        BluetoothGattCharacteristic charCommandData = KSAllegionTouringDataModel.getInstance().getDataService().getCharacteristic(KSAllegionTouringDataModel.UUID_RX_DATA_CHARACTERISTIC);

        int bytes = 0;
        boolean isWriteSuccess;
        int failCount = 0;
        // Chunks go out raw, with no leading sequence byte; with a 240-byte limit, 300 bytes are
        // sent as 240 and then 60.
        while (bytes < mDataBytes.length) {
            int destBytes = mDataBytes.length > bytes + this.maxWriteByteLength ? this.maxWriteByteLength : mDataBytes.length - bytes;

            byte[] data = new byte[destBytes];
            System.arraycopy(mDataBytes, bytes, data, 0, destBytes);
            DallanexLogger.i(TAG, "Data Writing");

            // Unlike the tour data writes, attempts here have no pause between them, and the flag
            // is cleared before each write call.
            do {
                charCommandData.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                charCommandData.setValue(data);

                DallanexLogger.i(TAG, "Data Writing : " + bytes + " Destination Bytes - " + destBytes + " Data Bytes: " + mDataBytes.length + " Length : " + data.length);
                mCharacteristicWriteConfirmation = false;
                isWriteSuccess = KSAllegionTouringDataModel.getInstance().getBluetoothGatt().writeCharacteristic(charCommandData);

                if (isWriteSuccess) {
                    DallanexLogger.i(TAG, mCommandName + " : RxData Writing response.");
                    DallanexLogger.d(TAG, mCommandName + " : RxData Writing response - " + isWriteSuccess);

                    waitForCharacteristicWriteConfirmation();
                } else if (++failCount == 6) {
                    throw new IllegalStateException(mCommandName + " : RxData Writing failed at byte " + bytes);
                }
            } while (!isWriteSuccess);

            if (failCount > 0) {
                DallanexLogger.i(TAG, mCommandName + " : RxData Written failed - " + failCount);
                // The counter is reset only after a chunk that needed retries, so each chunk gets
                // its own six attempts.
                failCount = 0;
            }

            bytes += this.maxWriteByteLength;
        }

        DallanexLogger.i(TAG, mCommandName + " : RxData Written");
    }

    @Override
    public void execute() {
        KSAllegionTouringManager.getInstance().postRunnableOnBackgroundHandler(() -> {
            try {
                //get record start time
                commandStartTime = System.currentTimeMillis();

                DallanexLogger.i(TAG, mCommandName + " : Started...");
                prepareData();
                writeCommandLength();
                writeData();
                writeCRC();
                DallanexLogger.i(TAG, mCommandName + " : End Now...");
                DallanexLogger.i(TAG, mCommandName + " : Finish in millis : " + (System.currentTimeMillis() - commandStartTime));
                updateCommandProgress();

            } catch (Exception e) {
                // Logs the whole exception rather than just its message, then reports the same
                // error as the tour-data command.
                DallanexLogger.e(TAG, null, e);
                onReaderConfigureError(2, R.string.error_touring_ble_data_write);
            }
        });
    }
}
