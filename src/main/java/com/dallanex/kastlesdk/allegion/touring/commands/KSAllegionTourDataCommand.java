/*
 * Builds the encrypted tour-record payload for a lock and sends it over BLE as three ordered
 * writes: length header, data chunks, then CRC. prepareData reads the reader flags from the shared
 * data-model singleton and turns the record list into a JSON command. It then encrypts that
 * command with the temporary key and fills the inherited byte buffers. execute runs prepareData,
 * writeCommandLength, writeData and writeCRC in that order on the manager's background handler,
 * then advances the shared progress value. Any exception along the way is reported as error code
 * 2.
 */
package com.dallanex.kastlesdk.allegion.touring.commands;

import android.bluetooth.BluetoothGattCharacteristic;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringDataModel;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringHelper;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringManager;
import com.dallanex.kastlesdk.ble.touring.KSAllegionTouringUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionLockTourData;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class KSAllegionTourDataCommand extends KSAllegionTourWriteCommand {
    private static final String TAG = "KSAllegionTourDataCommand";

    /**
     * Records to send; the list is serialized as the command's "add" array, and its first element
     * also supplies the delete key on incremental writes.
     */
    private List<KSAllegionLockTourData> mAllegionTourDataList;

    public KSAllegionTourDataCommand(List<KSAllegionLockTourData> mAllegionTourDataList) {
        super("TOURING COMMAND");
        this.mAllegionTourDataList = mAllegionTourDataList;
    }

    @Override
    public void prepareData() {
        DallanexLogger.i(TAG, mCommandName + " : Prepare Data Start");

        KSReaderNetworkData readerData = KSAllegionTouringDataModel.getInstance().getReaderData();
        boolean isApartmentReader = KSBLEServiceHelper.isApartmentReader(readerData);
        boolean isOfflineTypeLock = KSBLEServiceHelper.isOfflineTypeLock(readerData);

        // Only this derived flag reaches getTouringDataCommand, where it picks between the
        // full-replace and the incremental command template.
        boolean isProspectLeaseHolder = KSAllegionTouringUtil.isTouringRequired(isApartmentReader,isOfflineTypeLock);

        String touringData = getTouringDataCommand(mAllegionTourDataList, isProspectLeaseHolder);
        DallanexLogger.i(TAG, touringData);
        // The plaintext hex is only logged; what gets sent is built from the encrypted string
        // below.
        String plainTextHexString = KSAllegionTouringHelper.bytesToHexString(touringData.getBytes(StandardCharsets.UTF_8));
        DallanexLogger.d(TAG, "Hex String : " + plainTextHexString + " and length is : " + plainTextHexString.length());
        String encryptedData = null;
        try {
            // encryptData returns a hex string, which is lowercased and converted to the raw bytes
            // that writeData chunks and the CRC covers.
            encryptedData = KSAllegionTouringHelper.encryptData(touringData, KSAllegionTouringDataModel.getInstance().getTempKey());
        } catch (Exception e) {
            DallanexLogger.e(TAG, e.getMessage());
        }
        DallanexLogger.i(TAG, "Length of encrypted touring data record is " + encryptedData.length());
        this.mDataBytes = KSAllegionTouringHelper.hexStringToByteArray(encryptedData.toLowerCase());
        DallanexLogger.i(TAG, "Length of encrypted touring bytes : " + mDataBytes.length);
        // The length header is a fixed 20-byte buffer: bytes 0–1 come from the first two bytes of
        // the encoded data length, byte 2 is 4, and the rest stay zero.
        this.mCommandLengthBytes = new byte[20];
        byte[] commandBytes = KSAllegionTouringHelper.convertIntegerToByteArray(mDataBytes.length);

        System.arraycopy(commandBytes, 0, mCommandLengthBytes, 0, 2);
        mCommandLengthBytes[2] = 4;

        // The CRC is swapped to low byte first, e.g. 0x1A2B formats as "1A2B", is reassembled as
        // "2B1A" and becomes {0x2B, 0x1A}.
        String strCRC = String.format("%04X", KSAllegionTouringHelper.generateCrc16(mDataBytes, mDataBytes.length));
        String byte1 = strCRC.substring(0, 2);
        String byte2 = strCRC.substring(2, 4);
        this.mCRCBytes = KSAllegionTouringHelper.hexStringToByteArray(byte2 + byte1);

        DallanexLogger.i(TAG, mCommandName + " : Prepare Data End");
    }

    /**
     * Picks a template and fills its #DataHere# and #DeleteDataHere# placeholders. Quoting is
     * switched to single quotes while splicing and back to double quotes at the end.
     */
    public String getTouringDataCommand(List<KSAllegionLockTourData> touringDataList, boolean isProspectLeaseHolder) {
        String commandString;

        int processedIndex = KSAllegionTouringDataModel.getInstance().getProcessedTourDataIndex();

        // deleteAll 1, which clears every record before adding, is used only for the first batch
        // (processed index 0) when touring is not required. In every other case deleteAll is 0 and
        // a delete entry is filled in below.
        if (!isProspectLeaseHolder && processedIndex == 0) {
            commandString = "{'db':{'usrRcrd':{'deleteAll':1,'delete':[],'update':[],'add':#DataHere#}}}";
        } else {
            commandString = "{'db':{'usrRcrd':{'deleteAll':0,'delete':#DeleteDataHere#,'update':[],'add':#DataHere#}}}";
        }

        // Only @Expose fields are serialized, and nulls are written as explicit null values.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
        String jsonFormattedData = gson.toJson(touringDataList);

        //replace all \" with '
        jsonFormattedData = jsonFormattedData.replace("\"", "'");
        commandString = commandString.replace("#DataHere#", jsonFormattedData);

        // Remove 'adaEn':1, and 'adaEn':0, entries
        commandString = commandString.replace("'adaEn':1,", "");
        // Only entries followed by a comma are stripped, so an adaEn that is the last field of an
        // object stays. For example {'adaEn':1,'a':2} becomes {'a':2}.
        commandString = commandString.replace("'adaEn':0,", "");

        //replace all ' with \"
        commandString = commandString.replace("'", "\"");

        // This is the exact negation of the template test above, so the delete placeholder is
        // replaced only when the incremental template was chosen. That path needs a non-empty
        // list; an empty one throws, and execute reports it as a write error.
        if (isProspectLeaseHolder || processedIndex != 0) {
            String deleteRecordsInfo = getDeleteRecordJsonString(touringDataList.get(0).getPrimeCr(), touringDataList.get(0).getPrCrTyp());
            commandString = commandString.replace("#DeleteDataHere#", deleteRecordsInfo);
        }

        return commandString;
    }

    @Override
    public void writeData() {
        DallanexLogger.i(TAG, mCommandName + " : Start RxData Writing");

        BluetoothGattCharacteristic charCommandData = KSAllegionTouringDataModel.getInstance().getDataService().getCharacteristic(KSAllegionTouringDataModel.UUID_RX_DATA_CHARACTERISTIC);

        String writeDataString = KSAllegionTouringHelper.bytesToHexString(mDataBytes);
        DallanexLogger.i(TAG, "Touring Data Hex String : " + writeDataString);

        // bytes tracks the offset into mDataBytes. commandHeaderIndex is a per-chunk sequence
        // number placed in front of each chunk.
        int bytes = 0;
        int totalBytesWritten = 0;
        byte commandHeaderIndex = 0;
        boolean isWriteSuccess;
        int failCount;
        while (bytes < mDataBytes.length) {
            // With the default 240-byte limit and 500 data bytes, the chunks are 240, 240 and 20
            // bytes, sent as 241, 241 and 21 bytes once the index byte is added.
            int destBytes = mDataBytes.length > bytes + this.maxWriteByteLength ? this.maxWriteByteLength : mDataBytes.length - bytes;

            failCount = 0;

            byte[] data = new byte[destBytes + 1];
            System.arraycopy(mDataBytes, bytes, data, 1, destBytes);
            data[0] = commandHeaderIndex;

            // The index is a byte, so after 127 it wraps to -128.
            commandHeaderIndex = (byte) (commandHeaderIndex + 1);

            String displayData = KSAllegionTouringHelper.bytesToHexString(data);
            DallanexLogger.i(TAG, "Chunk - Touring Data Hex String : " + displayData);

            do {
                sleepCurrentThread(200);
                DallanexLogger.i(TAG, mCommandName + " : Start RxData Writing & Retry Counter - " + failCount);
                DallanexLogger.i(TAG, "Data Writing : " + bytes + " Destination Bytes - " + data.length + " Data Bytes Length : " + mDataBytes.length);
                charCommandData.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                charCommandData.setValue(data);

                // The flag is cleared before each write so that a confirmation left over from the
                // previous write cannot end the wait early.
                mCharacteristicWriteConfirmation = false;

                isWriteSuccess = KSAllegionTouringDataModel.getInstance().getBluetoothGatt().writeCharacteristic(charCommandData);

                if (isWriteSuccess) {
                    DallanexLogger.i(TAG, mCommandName + " : RxData Writing response");
                    DallanexLogger.d(TAG, mCommandName + " : RxData Writing response - " + isWriteSuccess);

                    waitForCharacteristicWriteConfirmation();
                } else if (++failCount == 6) {
                    throw new IllegalStateException(mCommandName + " : RxData chunk could not be written - " + failCount);
                }
            } while (!isWriteSuccess);

            if (failCount > 0) {
                DallanexLogger.i(TAG, mCommandName + " : RxData Written failed - " + failCount);
            }

            totalBytesWritten += destBytes;
            DallanexLogger.i(TAG, mCommandName + " : " + "Touring Data written: " + totalBytesWritten);
            // The offset always advances by the full limit; on the last chunk this overshoots the
            // length, which ends the loop.
            bytes += this.maxWriteByteLength;
        }
        DallanexLogger.i(TAG, mCommandName + " : RxData Written");
    }

    @Override
    public void execute() {
        // Runs on the background handler because the writes sleep and busy-wait for confirmations.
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
                DallanexLogger.e(TAG, e.getMessage());
                onReaderConfigureError(2, R.string.error_touring_ble_data_write);
            }
        });
    }

    /**
     * Built by plain string concatenation: values are inserted unescaped, and a null value appears
     * as the text null inside the quotes.
     */
    private String getDeleteRecordJsonString(String primeCr, String prCrTyp) {
        return "[{\"primeCr\":\"" + primeCr + "\",\"prCrTyp\":\"" + prCrTyp + "\"}]";
    }
}
