/*
 * Shared base for commands that write one encrypted payload over BLE as three GATT writes: a
 * length header, data chunks and a CRC. Subclasses fill mCommandLengthBytes, mDataBytes and
 * mCRCBytes in prepareData and send the data in writeData. This class supplies the length and CRC
 * writes, which use write-with-response and retry up to six refusals. Each accepted write blocks
 * on mCharacteristicWriteConfirmation until something outside calls
 * setCharacteristicWriteConfirmation(true). The class also provides the progress and error
 * reporting to the manager singleton.
 */
package com.dallanex.kastlesdk.allegion.touring.commands;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringDataModel;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringManager;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

import java.util.Arrays;

public abstract class KSAllegionTourWriteCommand {

    private static final String TAG = "KSAllegionTourWriteCommand";

    /**
     * Largest data slice per write call; subclasses use it to split mDataBytes into chunks.
     */
    protected int maxWriteByteLength = 240;
    protected byte[] mDataBytes;
    protected byte[] mCommandLengthBytes;
    protected byte[] mCRCBytes;
    protected long commandStartTime = 0;
    protected String mReaderSerialNumber = "";
    protected String mCommandName;
    /**
     * Volatile because it is set from outside through the setter while the command thread polls
     * it.
     */
    protected volatile boolean mCharacteristicWriteConfirmation;

    protected KSAllegionTourWriteCommand(String commandName) {
        this.mCommandName = commandName;
    }

    public String getCommandName() {
        return mCommandName;
    }

    public boolean isCharacteristicWriteConfirmation() {
        return mCharacteristicWriteConfirmation;
    }

    public void setCharacteristicWriteConfirmation(boolean characteristicWriteConfirmation) {
        this.mCharacteristicWriteConfirmation = characteristicWriteConfirmation;
    }

    /**
     * Sends the length header before the data. After the sixth refused write the loop stops, and
     * the method returns normally, so execute goes on to the data writes.
     */
    public void writeCommandLength() {
        BluetoothGattCharacteristic charCommandLength = KSAllegionTouringDataModel.getInstance().getDataService().getCharacteristic(KSAllegionTouringDataModel.UUID_RX_LENGTH_CHARACTERISTIC);

        boolean isWriteSuccess;
        int failCount = 0;

        do {
            sleepCurrentThread(100);

            DallanexLogger.i(TAG, mCommandName + " : Start RxLength Writing & Retry Counter : " + failCount);
            DallanexLogger.d(TAG, "writeCommandLength : length bytes : " + Arrays.toString(mCommandLengthBytes));
            charCommandLength.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            charCommandLength.setValue(mCommandLengthBytes);

            // Cleared before writing so that only a confirmation for this write ends the wait.
            mCharacteristicWriteConfirmation = false;

            isWriteSuccess = KSAllegionTouringDataModel.getInstance().getBluetoothGatt().writeCharacteristic(charCommandLength);

            if (isWriteSuccess) {
                DallanexLogger.i(TAG, mCommandName + " : RxLength Writing response - true");
                waitForCharacteristicWriteConfirmation();
            } else if (++failCount == 6) {
                break;
            }
        } while (!isWriteSuccess);

        if (failCount > 0) {
            DallanexLogger.i(TAG, mCommandName + " : RxLength Written failed - " + failCount);
        }

        DallanexLogger.i(TAG, mCommandName + " : RxLength Written End.");
    }

    /**
     * Sends the CRC after the data. A success resets failCount, so the message after the loop
     * appears only when the writes gave up.
     */
    public void writeCRC() {
        BluetoothGattCharacteristic chrCommandCRC = KSAllegionTouringDataModel.getInstance().getDataService().getCharacteristic(KSAllegionTouringDataModel.UUID_RX_CRC_CHARACTERISTIC);

        boolean isWriteSuccess;
        int failCount = 0;

        do {
            sleepCurrentThread(100);

            DallanexLogger.i(TAG, mCommandName + " : Start RxCRC Writing & Retry Counter: " + failCount);
            chrCommandCRC.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            chrCommandCRC.setValue(mCRCBytes);

            mCharacteristicWriteConfirmation = false;

            isWriteSuccess = KSAllegionTouringDataModel.getInstance().getBluetoothGatt().writeCharacteristic(chrCommandCRC);

            if (isWriteSuccess) {
                DallanexLogger.i(TAG, mCommandName + " : RxCRC Writing response - true");
                waitForCharacteristicWriteConfirmation();
                failCount = 0;
            } else if (++failCount == 6) {
                DallanexLogger.i(TAG, mCommandName + " : " + "RxCRC Written failed disconnecting gatt");
                // Reports the error and signals a disconnect, but returns normally; execute then
                // still calls updateCommandProgress.
                onReaderConfigureError(2, R.string.error_touring_ble_data_write);
                KSAllegionTouringManager.getInstance().onDeviceDisconnected();
                break;
            }
        } while (!isWriteSuccess);

        if (failCount > 0) {
            DallanexLogger.i(TAG, mCommandName + " : RxCRC Written failed - " + failCount);
        }

        DallanexLogger.i(TAG, mCommandName + " : RxCRC Written");
    }

    /**
     * Polls every 10 ms with no timeout until the flag is true. An interrupt is logged and polling
     * continues, so this returns only after a confirmation arrives.
     */
    public void waitForCharacteristicWriteConfirmation() {
        while (!mCharacteristicWriteConfirmation) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                DallanexLogger.e(TAG, null, e);
            }
        }
    }

    public void sleepCurrentThread(long milliSeconds) {
        try {
            Thread.sleep(milliSeconds);
        } catch (InterruptedException e) {
            DallanexLogger.e(TAG, null, e);
        }
    }

    public abstract void prepareData();

    public abstract void writeData();

    public abstract void execute();

    /**
     * Adds one progress unit to the shared value and publishes it; for example, 0.4 plus a unit of
     * 0.1 stores and reports 0.5.
     */
    protected void updateCommandProgress() {
        float progress = KSAllegionTouringDataModel.getInstance().getCurrentTouringProgress();
        float progressUnit = KSAllegionTouringDataModel.getInstance().getTouringAckProgressUnits();
        progress += progressUnit;

        KSAllegionTouringDataModel.getInstance().setCurrentTouringProgress(progress);
        KSAllegionTouringManager.getInstance().onReaderConfigureProgressUpdate(progress, mCommandName);
    }

    /**
     * The message resource is resolved only when an app context exists; otherwise a null message
     * is passed on with the code.
     */
    protected void onReaderConfigureError(int errorCode, int errorMessageResId) {
        Context appContext = DallanexManager.getInstance().getAppContext();
        String errorMessage = (appContext != null) ? appContext.getString(errorMessageResId) : null;
        KSAllegionTouringManager.getInstance().onReaderConfigureError(errorCode, errorMessage);
    }
}
