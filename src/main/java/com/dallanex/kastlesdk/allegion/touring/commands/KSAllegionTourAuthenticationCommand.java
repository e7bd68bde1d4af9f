/*
 * Answers a reader's authentication challenge. prepareData cleans and encrypts the challenge,
 * picks a security token, and joins the device id, encrypted response and token into one payload
 * with a CRC; the four-byte header is fixed. execute sends header, payload and CRC on the touring
 * background handler. The mAborted flag links the steps: prepareData sets it when no token is
 * available, and writeData sets it after six refused writes. When it is set, execute stops at that
 * point with no success report and no progress update.
 */
package com.dallanex.kastlesdk.allegion.touring.commands;

import android.bluetooth.BluetoothGattCharacteristic;

import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringDataModel;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringHelper;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringManager;
import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.common.Utils;

public class KSAllegionTourAuthenticationCommand extends KSAllegionTourWriteCommand {

    private static final String TAG = "KSAllegionTourAuthenticationCommand";

    /**
     * Challenge text from the reader. prepareData strips spaces and angle brackets, so "<0a1b
     * 2c3d>" becomes "0a1b2c3d".
     */
    private String mChallengeData;
    /**
     * Handed to getAccessSecurityToken when mForTouring is true; otherwise it is only logged.
     */
    private boolean mIsRetry;
    /**
     * When true, the token comes from the touring token list. Otherwise the data model's single
     * security token is used.
     */
    private boolean mForTouring;
    /**
     * Set only after prepareData or writeData has raised its own error, so execute can skip the
     * remaining steps.
     */
    private boolean mAborted;

    public KSAllegionTourAuthenticationCommand(String challengeData, boolean isRetry, boolean forTouring)
    {
        super("AUTHENTICATION COMMAND");
        this.mChallengeData = challengeData;
        this.mIsRetry = isRetry;
        this.mForTouring = forTouring;
    }

    @Override
    public void prepareData() {
        DallanexLogger.i(TAG, mCommandName + " : Prepare Data Start");

        //authentication
        mChallengeData = mChallengeData.replace(" ", "");
        mChallengeData = mChallengeData.replace("<", "");
        mChallengeData = mChallengeData.replace(">", "");

        // Fixed header. Its first byte, 0x80, is 128, the same byte count the CRC below covers.
        mCommandLengthBytes = KSAllegionTouringHelper.hexStringToByteArray("80000203");

        String encryptChallengeResponse = null;
        try {
            DallanexLogger.d(TAG, "data :" + mChallengeData);

            // The encrypted length is fixed at 16 bytes here rather than taken from the challenge.
            encryptChallengeResponse = KSAllegionTouringHelper.encryptAuthData(mChallengeData, KSAllegionTouringDataModel.getInstance().getTempKey(), 16);

        } catch (Exception e) {
            // If encryption throws, the failure is logged and passed on to the caller.
            DallanexLogger.e(TAG, e.getMessage());
            throw new RuntimeException(e);
        }

        DallanexLogger.i(TAG, "Security Token to be picked up with Retry Logic : " + mIsRetry);
        // Default token, replaced below when the command is for touring. A null from either source
        // takes the error branch.
        String securityToken = KSAllegionTouringDataModel.getInstance().getSecurityToken();

        if (mForTouring) {
            DallanexLogger.i(TAG, "Security Token to be picked up with Retry Logic : " + mIsRetry);
            DallanexLogger.i(TAG, "Security Token ListSize : " + KSAllegionTouringDataModel.getInstance().getAllegionSecurityTokenDataList().size());
            securityToken = KSAllegionTouringHelper.getAccessSecurityToken(KSAllegionTouringDataModel.getInstance().getAllegionSecurityTokenDataList(), mIsRetry);

        }

        DallanexLogger.d(TAG, "data UUID : " + KSAllegionTouringDataModel.getInstance().getDuid());
        DallanexLogger.d(TAG, "encryptedChallengeResponse : " + encryptChallengeResponse);

        if (securityToken != null) {

            // The payload is the hex concatenation of device id, encrypted response and token,
            // parsed as one byte array.
            String authHexString = KSAllegionTouringDataModel.getInstance().getDuid() + encryptChallengeResponse + securityToken;

            mDataBytes = KSAllegionTouringHelper.hexStringToByteArray(authHexString.toLowerCase());

            // CRC is sent low byte first
            String crctHexaString = String.format("%04X", KSAllegionTouringHelper.generateCrc16(mDataBytes, 128));
            String crcUpperLeft = crctHexaString.substring(0, 2);
            String crcLowerRight = crctHexaString.substring(2, 4);
            mCRCBytes = KSAllegionTouringHelper.hexStringToByteArray(crcLowerRight + crcUpperLeft);
            DallanexLogger.i(TAG, mCommandName + " : Prepare Data End");

        } else {
            DallanexLogger.i(TAG, "Authentication Error : Valid Security Token Not Available");
            // Error code 3 marks an authentication failure, while code 2 is used for write
            // failures.
            onReaderConfigureError(3, R.string.error_touring_authentication_failure);
            mAborted = true;
            Utils.callAllegionMonitorApi("AL Authentication Command", "Fail", "Authentication Error : Valid Security Token Not Available. for Reader : " + mReaderSerialNumber);
        }
    }

    @Override
    public void writeData() {
        BluetoothGattCharacteristic characteristic = KSAllegionTouringDataModel.getInstance().getDataService().getCharacteristic(KSAllegionTouringDataModel.UUID_RX_DATA_CHARACTERISTIC);
        // len stays 0 until a write is accepted and then jumps to the payload length. A 128-byte
        // payload is above 120, so the loop ends.
        int len = 0;
        boolean writeResponse;
        int retryWhenFailedWriteData = 0;
        int waitDuration = 200; // in ms

        // the whole payload is written at once, retried up to 6 times on failure
        while (len <= 120) {

            // The 200 ms pause comes before every attempt, including the first.
            sleepCurrentThread(waitDuration);

            DallanexLogger.i(TAG, mCommandName + " : Start RxData Writing & Retry Counter - " + retryWhenFailedWriteData);

            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            DallanexLogger.d(TAG, "writeData : data bytes : " + KSReaderScanHelper.bytesToHexString(mDataBytes));
            DallanexLogger.d(TAG, "writeData : data bytes length: " + mDataBytes.length);

            characteristic.setValue(mDataBytes);
            mCharacteristicWriteConfirmation = false;

            writeResponse = KSAllegionTouringDataModel.getInstance().getBluetoothGatt().writeCharacteristic(characteristic);
            if (writeResponse) {
                DallanexLogger.i(TAG, mCommandName + " : RxData Writing response");
                DallanexLogger.d(TAG, mCommandName + " : RxData Writing response - " + writeResponse);

                waitForCharacteristicWriteConfirmation();
                len = mDataBytes.length;
            } else {
                retryWhenFailedWriteData++;
            }

            // A refusal short of the sixth goes straight to the next attempt and skips the reset
            // below, so refusals add up. For example, a refusal followed by success leaves the
            // count at 1, logs it, then resets it.
            if (!writeResponse && retryWhenFailedWriteData != 6) continue;

            if (retryWhenFailedWriteData > 0) {
                DallanexLogger.i(TAG, mCommandName + " : RxData Written failed - " + retryWhenFailedWriteData);
                // Six refusals in a row raise error code 2 and set mAborted, so execute skips
                // writeCRC.
                if (retryWhenFailedWriteData == 6) {
                    DallanexLogger.i(TAG, mCommandName + " : RxData Written failed disconnect gatt");
                    onReaderConfigureError(2, R.string.error_touring_ble_data_write);
                    mAborted = true;
                    break;
                }
            }
            retryWhenFailedWriteData = 0;
        }

        DallanexLogger.i(TAG, mCommandName + " : RxData Written");
    }

    @Override
    public synchronized void execute() {
        // The header, data and CRC are written in that order. The monitor success call and the
        // progress update happen only if none of the steps throws or fails.
        KSAllegionTouringManager.getInstance().postRunnableOnBackgroundHandler(() -> {
            try {
                commandStartTime = System.currentTimeMillis();
                // Cleared on each run, so a value left from an earlier run does not stop this one.
                mAborted = false;
                DallanexLogger.i(TAG, mCommandName + " : Started...");
                prepareData();
                // Returns without a monitor success report, because the failing step has already
                // raised its own error.
                if (mAborted) return;
                writeCommandLength();
                writeData();
                if (mAborted) return;
                writeCRC();
                DallanexLogger.i(TAG, mCommandName + " : End Now...");
                DallanexLogger.i(TAG, mCommandName + " : Finish in millis : " + (System.currentTimeMillis() - commandStartTime));

                Utils.callAllegionMonitorApi("AL Authentication Command", "Success", "Allegion Authentication command executed successfully. for Reader : " + mReaderSerialNumber);
                updateCommandProgress();
            } catch (Exception e) {
                // This also catches the RuntimeException that prepareData throws when encryption
                // fails.
                DallanexLogger.e(TAG, null, e);
                Utils.callAllegionMonitorApi("AL Authentication Command", "Fail", "Data Writing Error : " + e.getMessage() + " for Reader : " + mReaderSerialNumber);
                onReaderConfigureError(2, R.string.error_touring_ble_data_write);
            }
        });
    }
}
