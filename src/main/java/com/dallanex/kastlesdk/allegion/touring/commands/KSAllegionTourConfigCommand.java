/*
 * Sends a configuration record to a reader. prepareData builds a JSON record of fixed settings
 * plus the reader name and current time, encrypts it with the session temp key, and derives a
 * 20-byte length header and a CRC from the encrypted bytes. execute runs prepareData,
 * writeCommandLength, writeData and writeCRC in that order on the touring background handler. On
 * success it updates command progress, and it makes no monitor API reports. writeData sends the
 * encrypted bytes in chunks of maxWriteByteLength and waits for each write to be confirmed before
 * the next.
 */
package com.dallanex.kastlesdk.allegion.touring.commands;

import android.bluetooth.BluetoothGattCharacteristic;

import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringDataModel;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringHelper;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class KSAllegionTourConfigCommand extends KSAllegionTourWriteCommand {
    private static final String TAG = "KSAllegionTourConfigCommand";

    public KSAllegionTourConfigCommand() {
        super("CONFIG COMMAND");
    }

    @Override
    public void prepareData() {
        DallanexLogger.i(TAG, mCommandName + " : Prepare Data Start");

        String readerName = KSAllegionTouringDataModel.getInstance().getReaderName();
        // rtcTime is the device's local time, year through milliseconds, as 17 digits, so each run
        // yields a different record. The reader name is inserted without quotes, so it appears as
        // a bare JSON value.
        String jsonAsString = "{" +
                "\"config\":{" +
                "\"bleCredRng\":\"long\"," +
                "\"bleCredEn\":\"T\"," +
                "\"blePerf\":\"max\"," +
                " \"relock\": 5," +
                "\"dstEnable\": 1," +
                "\"dstStart\": \"3022\"," +
                "\"dstEnd\": \"B012\"," +
                "\"bprEn\": \"T\"," +
                "\"rtcTime\": \"" + (new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date())) + "\"," +
                "\"jagSectors\": 4," +
                "\"lockId\": " + readerName + "," +
                "\"groupIds\": [9999]" +
                "}" +
                "}";

        DallanexLogger.i(TAG, "Config Record : " + jsonAsString);
        // The UTF-8 bytes and their hex are only logged. Encryption below works from the JSON
        // string itself.
        byte[] configBytes = jsonAsString.getBytes(StandardCharsets.UTF_8);
        if (configBytes != null) {
            String hexString = KSAllegionTouringHelper.bytesToHexString(configBytes);
            DallanexLogger.d(TAG, "Hex String : " + hexString + " and length is : " + hexString.length());
        }

        String encryptedConfigRecord = null;
        try {
            // Returns hex text that is parsed to bytes below. The encrypted byte length, not the
            // JSON length, goes into the header.
            encryptedConfigRecord = KSAllegionTouringHelper.encryptData(jsonAsString, KSAllegionTouringDataModel.getInstance().getTempKey());
        } catch (Exception e) {
            DallanexLogger.e(TAG, e.getMessage());
        }

        if (encryptedConfigRecord != null) {
            DallanexLogger.i(TAG, "Length of encrypted config record is " + encryptedConfigRecord.length());

            mDataBytes = KSAllegionTouringHelper.hexStringToByteArray(encryptedConfigRecord.toLowerCase());

            DallanexLogger.i(TAG, "Length of encrypted config record bytes is " + mDataBytes.length);
        }

        // Header layout is the first two bytes returned for the encrypted length, then 0x02 and
        // 0x04, then zeros up to 20 bytes. For example, 64 encrypted bytes give their two length
        // bytes, 02 04 and 16 zero bytes.
        mCommandLengthBytes = new byte[20];
        byte[] commandLength = KSAllegionTouringHelper.convertIntegerToByteArray(mDataBytes.length);
        System.arraycopy(commandLength, 0, mCommandLengthBytes, 0, 2);

        mCommandLengthBytes[2] = (byte) 0x02;
        mCommandLengthBytes[3] = (byte) 0x04;

        // CRC is sent low byte first
        String crctHexaString = String.format("%04X", KSAllegionTouringHelper.generateCrc16(mDataBytes, mDataBytes.length));
        String crcUpperLeft = crctHexaString.substring(0, 2);
        String crcLowerRight = crctHexaString.substring(2, 4);
        mCRCBytes = KSAllegionTouringHelper.hexStringToByteArray(crcLowerRight + crcUpperLeft);
        DallanexLogger.i(TAG, mCommandName + " : Prepare Data End");
    }

    @Override
    public void writeData() {
        DallanexLogger.i(TAG, mCommandName + " : Start RxData Writing");

        BluetoothGattCharacteristic characteristic = KSAllegionTouringDataModel.getInstance().getDataService().getCharacteristic(KSAllegionTouringDataModel.UUID_RX_DATA_CHARACTERISTIC);
        int len = 0;
        // counter is the 1-based chunk number and is used only in the log. failureCounter counts
        // refused writes for the current chunk.
        int counter = 0;
        int failureCounter = 0;
        while (len < mDataBytes.length) {
            counter++;
            boolean writeResponse;

            // Each chunk is maxWriteByteLength bytes except the last one. With 50 bytes and a
            // limit of 20, the chunks are 20, 20 and 10 bytes.
            int destinationBytes = (mDataBytes.length <= len + maxWriteByteLength ? mDataBytes.length - len : maxWriteByteLength);
            byte[] data = new byte[destinationBytes];
            System.arraycopy(mDataBytes, len, data, 0, destinationBytes);


            do {
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                characteristic.setValue(data);

                DallanexLogger.i(TAG,
                        "Data Writing : " + len + " Destination Bytes - " + destinationBytes
                                + " Counter : " + counter + " Data Bytes: " + mDataBytes.length + " Writing Length : " + destinationBytes);

                // Cleared before each write, so the wait below starts from false for this write.
                mCharacteristicWriteConfirmation = false;
                writeResponse = KSAllegionTouringDataModel.getInstance().getBluetoothGatt().writeCharacteristic(characteristic);

                if (writeResponse) {
                    DallanexLogger.i(TAG, mCommandName + " : RxData Writing response");
                    DallanexLogger.d(TAG, mCommandName + " : RxData Writing response - " + writeResponse);
                    waitForCharacteristicWriteConfirmation();
                } else {
                    failureCounter++;
                    if (failureCounter == 6) {
                        // The sixth refusal within one chunk leaves the retry loop with
                        // writeResponse false. The check below turns that into an exception, and
                        // execute reports it as error code 2.
                        break;
                    }
                }
            } while (!writeResponse);

            if (!writeResponse) {
                throw new IllegalStateException(mCommandName + " : RxData Writing failed - " + failureCounter);
            }

            if (failureCounter > 0) {
                DallanexLogger.i(TAG, mCommandName + " : RxData Written failed - " + failureCounter);
                failureCounter = 0;
            }

            // len advances by the full limit even after the short tail, which pushes it past the
            // length and ends the loop. With 50 bytes, len goes 0, 20, 40, 60.
            len = len + maxWriteByteLength;
        }

        DallanexLogger.i(TAG, mCommandName + " : RxData Written");
    }

    @Override
    public void execute() {
        // Any exception from the four steps ends in error code 2. updateCommandProgress runs only
        // when all of them finish.
        KSAllegionTouringManager.getInstance().postRunnableOnBackgroundHandler(() -> {
            try {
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
                DallanexLogger.e(TAG, e.getMessage());
                onReaderConfigureError(2, R.string.error_touring_ble_data_write);
            }
        });
    }
}
