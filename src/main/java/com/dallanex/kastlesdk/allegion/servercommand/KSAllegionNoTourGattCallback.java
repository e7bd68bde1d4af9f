/*
 * Runs one Bluetooth LE unlock session with a lock, as the GATT callback for the connection. On
 * connect it requests a 256-byte MTU, and the MTU callback starts service discovery. Discovery
 * enables notifications on four characteristics in a chain, where each descriptor-write callback
 * starts the next one. The lock then sends messages as a length frame, data frames and a CRC
 * frame. The first message is answered with an authentication command, and each later
 * authenticated message advances a state machine that writes the unlock, reset and sequence-0
 * server commands. Progress and errors go through the shared KSAllegionTouringDataModel and
 * KSAllegionTouringManager singletons, and most callback work is posted to the manager's
 * background handler.
 */
package com.dallanex.kastlesdk.allegion.servercommand;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringDataModel;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringHelper;
import com.dallanex.kastlesdk.allegion.touring.KSAllegionTouringManager;
import com.dallanex.kastlesdk.allegion.touring.commands.KSAllegionServerUnlockCommand;
import com.dallanex.kastlesdk.allegion.touring.commands.KSAllegionTourAuthenticationCommand;
import com.dallanex.kastlesdk.allegion.touring.commands.KSAllegionTourWriteCommand;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.common.Utils;

import java.util.Arrays;
import java.util.Date;

/**
 * The manager's retry passes this same instance back in, so every field below carries over between
 * connection attempts; none of them is reset anywhere in this class.
 */
public class KSAllegionNoTourGattCallback extends BluetoothGattCallback {

    private static final String TAG = KSAllegionNoTourGattCallback.class.getName();

    /**
     * Stays true only until the first length frame arrives; that frame's message is then forced to
     * destination 10, the challenge path.
     */
    private boolean mFirstConnection = true;
    private BluetoothGattService mDataService;
    /**
     * Announced byte count of the current incoming message, taken from the length frame and
     * compared with mBytesRead when the CRC frame arrives.
     */
    private int mRxLength;
    /**
     * Destination byte of the current message; 10 selects the authentication path, and 4 or 3
     * select the server-command path in the data-frame handler.
     */
    private byte mRxDestination;
    /**
     * Reassembly buffer sized to mRxLength, allocated fresh for each length frame and filled by
     * data frames.
     */
    private byte[] mRxBuffer;
    /**
     * Number of bytes copied into mRxBuffer so far; reset to zero with each new length frame.
     */
    private int mBytesRead = 0;
    /**
     * Hex string of the most recent data frame only, not of the whole buffer; it is used for reply
     * matching, the authentication challenge and the serial check.
     */
    private String mChallengeData;
    /**
     * Set once and never cleared, so the authentication command is written at most once per
     * instance even if more destination-10 frames arrive.
     */
    private boolean mIsAuthenticationInProgress;
    /**
     * Starts at RegularCommand; writeServerCommandToUnlock advances it one step per authenticated
     * frame, and Success or AuthenticationFailed keep a later disconnect from being reported as an
     * error.
     */
    private KSAllegionUnlockCommandState commandState = KSAllegionUnlockCommandState.RegularCommand;
    /**
     * Becomes true once the reset command is written, and is passed to the manager when the
     * door-open reply arrives.
     */
    private boolean isResetCommandWritten = false;
    /**
     * Set when a status-133 retry is started so the disconnect that follows returns quietly
     * instead of reporting an error.
     */
    private boolean isRetryingInProgress;
    /**
     * Counts status-133 retries; shouldRetryForConnection allows five.
     */
    private int retryCounter;
    /**
     * Set on the first connection and never cleared, so once connected, a later status 133 is
     * reported and not retried.
     */
    private boolean isConnected;
    /**
     * Empty until the first challenge caches the lower-cased serial, so monitor messages sent
     * before that carry an empty serial.
     */
    private String mReaderSerialNumber = "";

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        KSLogger.i(null, TAG,
                "onMtuChanged : New MTU: " + mtu + " Status: " + status + " Succeed : " + (status == BluetoothGatt.GATT_SUCCESS));
        // Service discovery is posted whatever the MTU status is, so a refused MTU request still
        // lets the session continue.
        KSAllegionTouringManager.getInstance().postRunnableOnBackgroundHandler(gatt::discoverServices);
    }

    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
        KSLogger.i(null, TAG, "onConnectionStateChange : Status: " + status + " Succeed: " + (status == BluetoothGatt.GATT_SUCCESS));

        // 133 is the generic GATT error reported when the connection could not be established
        if (status == 133) {
            // On a retry the old handle is closed and the manager reconnects with this same
            // callback, so retryCounter keeps counting. Because the code then falls through to the
            // state checks, a 133 that arrives with STATE_DISCONNECTED clears isRetryingInProgress
            // within this same call and returns early.
            if (shouldRetryForConnection()) {
                if (gatt != null) closeGattConnection(gatt);
                KSAllegionTouringManager.getInstance().retryForConnection(this);
                isRetryingInProgress = true;
                KSLogger.i(null, TAG, "Retrying for Connection and retry counter is : " + retryCounter);
            } else {
                // Retries are exhausted or the device was already connected; error code 1 is
                // reported here, and the status check in the disconnect branch keeps the same
                // event from also being reported as code 4.
                onReaderConfigureError(1, R.string.error_touring_ble_connection);
            }
        }

        if (newState == BluetoothGatt.STATE_CONNECTED) {
            KSLogger.i(null, TAG, "onConnectionStateChange : BluetoothGatt.STATE_CONNECTED");
            isConnected = true;
            if (gatt != null) {
                // The connected handle is published to the data model, where the command objects
                // can reach it.
                KSAllegionTouringDataModel.getInstance().setBluetoothGatt(gatt);
                // Requesting the MTU is the next step of the setup chain; onMtuChanged continues
                // from there.
                KSAllegionTouringManager.getInstance().postRunnableOnBackgroundHandler(() -> gatt.requestMtu(256));
            }
        } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            KSLogger.i(null, TAG, "onConnectionStateChange : BluetoothGatt.STATE_DISCONNECTED");
            if (gatt != null) {
                // The handle is closed on every disconnect, including the one caused by a retry.
                gatt.close();
            }
            if (isRetryingInProgress) {
                isRetryingInProgress = false;
                return;
            }
            // The shared handle is cleared only for a final disconnect, not for one caused by a
            // retry.
            KSAllegionTouringDataModel.getInstance().setBluetoothGatt(null);
            // Success, authentication failure and an exhausted 133 retry have already been
            // reported, so a disconnect in those cases is expected.
            if (status != 133 && commandState != KSAllegionUnlockCommandState.Success && commandState != KSAllegionUnlockCommandState.AuthenticationFailed)
                onReaderConfigureError(4, R.string.error_touring_ble_communication);
        }
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        // Discovery handling is moved to the background handler, like the MTU request and the
        // descriptor chain.
        KSAllegionTouringManager.getInstance().postRunnableOnBackgroundHandler(() -> {
            KSLogger.i(null, TAG,
                    "onServicesDiscovered : Status: " + status + " Succeed: " + (status == BluetoothGatt.GATT_SUCCESS));
            if (status != BluetoothGatt.GATT_SUCCESS) {
                onReaderConfigureError(4, R.string.error_touring_ble_communication);
                return;
            }

            // The data service is kept in a field for NAK writes in the CRC handler and also
            // stored in the data model; if it is missing, the session ends with error code 4.
            mDataService = gatt.getService(KSAllegionTouringDataModel.UUID_DATA_TRANSACTION_SERVICE);
            KSAllegionTouringDataModel.getInstance().setDataService(mDataService);
            if (mDataService == null) {
                onReaderConfigureError(4, R.string.error_touring_ble_communication);
            } else {
                // Starts the notification chain with the TX length characteristic;
                // onDescriptorWrite enables the remaining characteristics one by one.
                characteristicRegistration(mDataService.getCharacteristic(KSAllegionTouringDataModel.UUID_TX_LENGTH_CHARACTERISTIC), gatt);
                if (TextUtils.isEmpty(KSAllegionTouringDataModel.getInstance().getUnlockServerCommand())) {
                    KSLogger.i(null, TAG, "onServicesDiscovered : Regular Command found null, reset command will be write after authentication.");
                    // With no unlock command stored, the state skips ahead, so the first
                    // authenticated frame writes the reset command instead of the unlock command.
                    commandState = KSAllegionUnlockCommandState.ResetCommand;
                }
                KSLogger.i(null, TAG, "onServicesDiscovered : TX_LENGTH_CHARACTERISTIC Set Characteristic Notification Started.");
            }
        });
    }

    @Override
    public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, int status) {
        KSAllegionTouringManager.getInstance().postRunnableOnBackgroundHandler(() -> {
            // Each completed descriptor write starts the next registration in the order 1505,
            // 1506, 1507, 1504, so only one descriptor write is pending at a time. The write
            // status is not checked, and 1504 ends the chain.
            switch (descriptor.getCharacteristic().getUuid().toString().toUpperCase()) {
                case "52052C11-E701-4782-99F5-8CE88DBB1504":
                    KSLogger.i(null, TAG, "OnDescriptorWrite : RX_ACK_CHARACTERISTIC Set Characteristic Notification Done.");
                    break;
                case "52052C11-E701-4782-99F5-8CE88DBB1505":
                    KSLogger.i(null, TAG, "OnDescriptorWrite : TX_LENGTH_CHARACTERISTIC Set Characteristic Notification Done.");
                    characteristicRegistration(descriptor.getCharacteristic().getService().getCharacteristic(KSAllegionTouringDataModel.UUID_TX_DATA_CHARACTERISTIC),
                            gatt);
                    KSLogger.i(null, TAG, "OnDescriptorWrite : TX_DATA_CHARACTERISTIC Set Characteristic Notification Started.");
                    break;
                case "52052C11-E701-4782-99F5-8CE88DBB1506":
                    KSLogger.i(null, TAG, "OnDescriptorWrite : TX_DATA_CHARACTERISTIC Set Characteristic Notification Done.");
                    characteristicRegistration(descriptor.getCharacteristic().getService().getCharacteristic(KSAllegionTouringDataModel.UUID_TX_CRC_CHARACTERISTIC),
                            gatt);
                    KSLogger.i(null, TAG, "OnDescriptorWrite : TX_CRC_CHARACTERISTIC Set Characteristic Notification Started.");
                    break;
                case "52052C11-E701-4782-99F5-8CE88DBB1507":
                    KSLogger.i(null, TAG, "OnDescriptorWrite : TX_CRC_CHARACTERISTIC Set Characteristic Notification Done.");
                    characteristicRegistration(descriptor.getCharacteristic().getService().getCharacteristic(KSAllegionTouringDataModel.UUID_RX_ACK_CHARACTERISTIC),
                            gatt);
                    KSLogger.i(null, TAG, "OnDescriptorWrite : RX_ACK_CHARACTERISTIC Set Characteristic Notification Started.");
                    break;
            }
        });
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        String uuid = characteristic.getUuid().toString().toUpperCase();
        KSLogger.d(null, TAG, "onCharacteristicWrite : " + uuid);
        // For writes to 1501, 1502 and 1503, whatever the status value, the command currently held
        // in the data model is marked as confirmed; writes to 1508 are only logged.
        switch (uuid) {
            case "52052C11-E701-4782-99F5-8CE88DBB1501":
                KSLogger.i(null, TAG, "We Wrote Length Char to Lock");
                KSAllegionTouringDataModel.getInstance().getCurrentTourCommand().setCharacteristicWriteConfirmation(true);
                break;
            case "52052C11-E701-4782-99F5-8CE88DBB1502":
                KSLogger.i(null, TAG, "We Wrote Data Char to Lock");
                KSAllegionTouringDataModel.getInstance().getCurrentTourCommand().setCharacteristicWriteConfirmation(true);
                break;
            case "52052C11-E701-4782-99F5-8CE88DBB1503":
                KSLogger.i(null, TAG, "We Wrote CRC Char to Lock");
                KSAllegionTouringDataModel.getInstance().getCurrentTourCommand().setCharacteristicWriteConfirmation(true);
                break;
            case "52052C11-E701-4782-99F5-8CE88DBB1508":
                KSLogger.i(null, TAG, "onCharacteristicWrite : We ACKed Lock");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        String data;
        // Unlike the other callbacks, incoming frames are handled directly on the callback thread
        // rather than posted to the background handler.
        switch (characteristic.getUuid().toString().toUpperCase()) {
            case "52052C11-E701-4782-99F7-8CE88DBB1502":
                KSLogger.i(null, TAG, "OnCharacteristicChanged - UUID_CONFIG_CHARACTERISTIC");
                KSLogger.i(null, TAG, "OnCharacteristicChanged: " + characteristic.getUuid().toString().toUpperCase() + " : " + Arrays.toString(characteristic.getValue()));
                break;
            case "52052C11-E701-4782-99F5-8CE88DBB1504":
                data = KSAllegionTouringHelper.bytesToHexString(characteristic.getValue());
                KSLogger.i(null, TAG, "OnCharacteristicChanged - Allegion Lock Sent - ACK of : " + data);
                break;
            case "52052C11-E701-4782-99F5-8CE88DBB1505":
                byte[] byteDataLength = characteristic.getValue();
                // A length frame needs more than four bytes; a shorter one leaves the previous
                // length and destination in place. Bytes 0 and 1 form a big-endian length, so 0x01
                // 0x2C gives 300, and byte 3 is the destination.
                if (characteristic.getValue().length > 4) {
                    mRxLength = (((int) byteDataLength[0]) & 0xff) << 8 | ((int) byteDataLength[1] & 0xff);
                    @SuppressWarnings("unused") byte reserved = byteDataLength[2];
                    mRxDestination = byteDataLength[3];
                }
                // the first message from the lock is always treated as an authentication challenge
                if (mFirstConnection && mRxDestination != 10) {
                    KSLogger.i(null, TAG, "OnCharacteristicChanged - Lock really meant to say that it is a challenge... changing ");
                    mRxDestination = 10;
                }
                // Cleared after the first length frame whether or not a correction was made, so
                // only the first message is forced onto the challenge path.
                mFirstConnection = false;
                // Each length frame starts a new message, so any partly received earlier message
                // is dropped.
                mRxBuffer = new byte[mRxLength];
                mBytesRead = 0;
                break;
            case "52052C11-E701-4782-99F5-8CE88DBB1506":
                // Locks on this instance while the shared message fields are updated.
                synchronized (this) {
                    byte[] byteData = characteristic.getValue();
                    mChallengeData = KSAllegionTouringHelper.bytesToHexString(byteData);
                    KSLogger.i(null, TAG, "OnCharacteristicChanged: Lock Sent - Data - " + mChallengeData);
                    // Reply frames such as the door-open or failure codes are handled first and
                    // end processing, so they are never copied into the buffer.
                    if (onChallengeReceived(gatt, mChallengeData)) return;
                    // Copies at most 20 bytes, no more than what remains, and no more than the
                    // frame holds. With mRxLength 50 and mBytesRead 40, size is 10; if the frame
                    // has only 8 bytes, size becomes 8.
                    int size = (mRxLength > mBytesRead + 20) ? 20 : mRxLength - mBytesRead;
                    if (size > byteData.length) {
                        size = byteData.length;
                    }
                    // Nothing is copied before a length frame has allocated a buffer, or when the
                    // copy would overrun it.
                    if (mRxBuffer != null && size > 0 && mBytesRead + size <= mRxBuffer.length) {
                        System.arraycopy(byteData, 0, mRxBuffer, mBytesRead, size);
                        mBytesRead += size;
                    }
                    if (mRxDestination == 10) {
                        KSLogger.i(null, TAG, "OnCharacteristicChanged: Challenge data......");
                        KSLogger.i(null, TAG, "OnCharacteristicChanged: AuthChallenge found, write security token");
                        if (!mIsAuthenticationInProgress) {
                            mIsAuthenticationInProgress = true;
                            // The serial is cached in lower case for the monitor messages sent
                            // later in the session.
                            mReaderSerialNumber = KSAllegionTouringDataModel.getInstance().getBLEDevice().getSerialNumber().toLowerCase(); //cache to lower case
                            Utils.callAllegionMonitorApi("AL Authentication Command", "Started",
                                    "Allegion Authentication command writing for Reader : " + mReaderSerialNumber);
                            KSAllegionTourWriteCommand cmd = new KSAllegionTourAuthenticationCommand(mChallengeData, false, false);
                            // The command is stored as the current one before it runs, so
                            // onCharacteristicWrite confirms its writes.
                            KSAllegionTouringDataModel.getInstance().setCurrentTourCommand(cmd);
                            cmd.execute();
                        }

                    } else if (mRxDestination == 4 || mRxDestination == 3) {
                        KSLogger.i(null, TAG, "OnCharacteristicChanged: Authenticated...... " + mRxDestination);
                        data = mChallengeData.toLowerCase();
                        boolean isSerialMatched = data.contains(KSAllegionTouringDataModel.getInstance().getBLEDevice().getSerialNumber().toLowerCase());
                        KSLogger.i(null, TAG, "*** Serial Matched *** " + isSerialMatched);
                        if (isSerialMatched) {
                            KSAllegionTouringDataModel.getInstance().setBluetoothGatt(gatt);
                            // Each matching frame advances the server-command state machine by one
                            // step.
                            writeServerCommandToUnlock(gatt);
                        }
                    }
                }
                break;
            case "52052C11-E701-4782-99F5-8CE88DBB1507":
                KSLogger.i(null, TAG, "OnCharacteristicChanged - UUID_TX_CRC_CHARACTERISTIC");
                KSLogger.i(null, TAG, "OnCharacteristicChanged: Lock Sent - Data - ");
                // A CRC frame that arrives before any data frame or buffer is ignored.
                if (mChallengeData == null || mRxBuffer == null) return;
                // The acknowledgement value tells the lock which check failed: 04 for too many
                // bytes, 03 for too few, and 02 for a CRC mismatch.
                if (mBytesRead > mRxLength) {
                    KSLogger.i(null, TAG, "OnCharacteristicChanged - mBytesRead > mRxLength : NAK - too much data");
                    BluetoothGattCharacteristic ack = mDataService.getCharacteristic(KSAllegionTouringDataModel.UUID_TX_ACK_CHARACTERISTIC);
                    ack.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    ack.setValue(KSAllegionTouringHelper.hexStringToByteArray("04"));
                    gatt.writeCharacteristic(ack);
                } else if (mBytesRead < mRxLength) {
                    KSLogger.i(null, TAG, "OnCharacteristicChanged - mBytesRead < mRxLength : NAK - not enough data");
                    BluetoothGattCharacteristic ack = mDataService.getCharacteristic(KSAllegionTouringDataModel.UUID_TX_ACK_CHARACTERISTIC);
                    ack.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    ack.setValue(KSAllegionTouringHelper.hexStringToByteArray("03"));
                    gatt.writeCharacteristic(ack);
                } else {
                    // CRC-16 is computed over exactly the bytes received and compared with the
                    // frame's first two bytes read big-endian; bytes 0x12 0x34 give 0x1234.
                    short myCRC = KSAllegionTouringHelper.generateCrc16(mRxBuffer, mBytesRead);
                    byte[] byteDataCrc = new byte[characteristic.getValue().length];
                    System.arraycopy(characteristic.getValue(), 0, byteDataCrc, 0, characteristic.getValue().length);
                    // A CRC frame shorter than two bytes counts as a mismatch.
                    boolean crcMatches = byteDataCrc.length >= 2
                            && myCRC == (short) ((((int) byteDataCrc[0]) & 0xff) << 8 | ((int) byteDataCrc[1] & 0xff));
                    if (!crcMatches) {
                        KSLogger.i(null, TAG, "OnCharacteristicChanged - myCrc != crc");
                        BluetoothGattCharacteristic ack = mDataService.getCharacteristic(KSAllegionTouringDataModel.UUID_TX_ACK_CHARACTERISTIC);
                        ack.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                        ack.setValue(KSAllegionTouringHelper.hexStringToByteArray("02"));
                        gatt.writeCharacteristic(ack);
                    } else {
                        KSLogger.i(null, TAG, "OnCharacteristicChanged - myCrc == crc");
                    }
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Advances the state on each authenticated frame: RegularCommand writes the unlock command,
     * ResetCommand writes the reset command and marks it written, and ResetCommandSent writes the
     * sequence-0 command. Any other state writes nothing and closes the connection, reporting a
     * failure first when sequence 0 was already sent.
     */
    private void writeServerCommandToUnlock(BluetoothGatt gatt) {
        // Each writing case replaces this value, so this first read matters only as the initial
        // assignment.
        String serverCommand = KSAllegionTouringDataModel.getInstance().getUnlockServerCommand();
        String methodName;
        switch (commandState) {
            case RegularCommand:
                commandState = KSAllegionUnlockCommandState.ResetCommand;
                methodName = "AL Unlock Server Command";
                serverCommand = KSAllegionTouringDataModel.getInstance().getUnlockServerCommand();
                KSLogger.i(null, TAG, "OnCharacteristicChanged: ***** writing Unlock server command *****");
                Utils.callAllegionMonitorApi("AL Unlock Server Command", "Started",
                        "Allegion Unlock server command writing for Reader : " + mReaderSerialNumber);
                break;
            case ResetCommand:
                commandState = KSAllegionUnlockCommandState.ResetCommandSent;
                isResetCommandWritten = true;
                methodName = "AL Reset Server Command";
                serverCommand = KSAllegionTouringDataModel.getInstance().getResetServerCommand();
                KSLogger.i(null, TAG, "OnCharacteristicChanged: ***** writing Reset server command *****");
                Utils.callAllegionMonitorApi("AL Reset Server Command", "Started",
                        "Allegion Reset server command writing for Reader : " + mReaderSerialNumber);
                break;
            case ResetCommandSent:
                methodName = "AL Unlock Server Seq 0 Command";
                commandState = KSAllegionUnlockCommandState.Seq0CommandSent;
                serverCommand = KSAllegionTouringDataModel.getInstance().getUnlockServerCommandSeq0();
                KSLogger.i(null, TAG, "OnCharacteristicChanged: ***** writing Unlock Seq 0 server command *****");
                Utils.callAllegionMonitorApi("AL Unlock Server Seq 0 Command", "Started",
                        "Allegion Unlock server Seq 0 command writing for Reader : " + mReaderSerialNumber);
                break;
            default:
                if (commandState == KSAllegionUnlockCommandState.Seq0CommandSent) {
                    Utils.callAllegionMonitorApi("AL Unlock Server Seq 0 Command", "Fail",
                            "Allegion Unlocking failed for Reader : " + mReaderSerialNumber);
                }
                closeGattConnection(gatt);
                methodName = "";
                return;
        }

        // The chosen command is stored in the data model before it runs, so its write
        // confirmations reach it through onCharacteristicWrite.
        KSAllegionTourWriteCommand cmd = new KSAllegionServerUnlockCommand(methodName, serverCommand);
        KSAllegionTouringDataModel.getInstance().setCurrentTourCommand(cmd);
        cmd.execute();
    }

    /**
     * Enables local notifications, then writes the client configuration descriptor so the lock
     * starts sending. Characteristic 1506 uses notifications and all the others use indications;
     * the descriptor-write callback continues the chain.
     */
    private void characteristicRegistration(BluetoothGattCharacteristic characteristic, BluetoothGatt gatt) {
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(KSAllegionTouringDataModel.UUID_GATT_CHARACTERISTIC_CLIENT_CONFIG);
        characteristic.addDescriptor(descriptor);
        if (characteristic.getUuid().toString().equalsIgnoreCase("52052C11-E701-4782-99F5-8CE88DBB1506")) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        }
        gatt.writeDescriptor(descriptor);
    }

    /**
     * Returns true when the frame is one of the listed reply codes and has been fully handled
     * here; false lets the caller treat the frame as message data.
     */
    private boolean onChallengeReceived(BluetoothGatt gatt, String challengeData) {
        KSLogger.i(null, TAG, "OnChallengeReceived : ChallengeData - " + challengeData);
        switch (challengeData.toUpperCase()) {
            case "ACED":
                KSLogger.i(null, TAG, "OnChallengeReceived : Hurray ******* Door open at: - "
                        + new Date());
                // ResetCommand is the state left after the unlock command is written, so success
                // is credited to that command; otherwise it is credited to sequence 0.
                if (commandState == KSAllegionUnlockCommandState.ResetCommand) {
                    Utils.callAllegionMonitorApi("AL Unlock Server Command", "Success",
                            "Allegion Unlocked for Reader : " + mReaderSerialNumber);
                } else {
                    Utils.callAllegionMonitorApi("AL Unlock Server Seq 0 Command", "Success",
                            "Allegion Unlocked for Reader : " + mReaderSerialNumber);
                }
                commandState = KSAllegionUnlockCommandState.Success;
                // Success is reported with error code -1 and an empty message before the
                // connection is closed, and the Success state keeps the following disconnect from
                // raising an error.
                KSAllegionTouringManager.getInstance().onDeviceDisconnected(isResetCommandWritten, -1, "");
                closeGattConnection(gatt);
                break;
            case "ACEF":
                // This reply writes the sequence-0 command directly, without waiting for an
                // authenticated frame.
                commandState = KSAllegionUnlockCommandState.Seq0CommandSent;
                Utils.callAllegionMonitorApi("AL Unlock Server Seq 0 Command", "Started",
                        "Allegion Unlock server Seq 0 command writing for Reader : " + mReaderSerialNumber);
                KSAllegionTourWriteCommand cmd = new KSAllegionServerUnlockCommand("AL Unlock Server Seq 0 Command",
                        KSAllegionTouringDataModel.getInstance().getUnlockServerCommandSeq0());
                KSAllegionTouringDataModel.getInstance().setCurrentTourCommand(cmd);
                cmd.execute();
                break;
            case "FAIL":
            case "4641494C00":
                Utils.callAllegionMonitorApi("AL Authentication Command", "Fail",
                        "Allegion Authentication command failed for Reader : " + mReaderSerialNumber);
                // Setting AuthenticationFailed before closing keeps the resulting disconnect from
                // adding a second error on top of code 8.
                commandState = KSAllegionUnlockCommandState.AuthenticationFailed;
                onReaderConfigureError(8, R.string.error_touring_authentication_failure);
                closeGattConnection(gatt);
                break;
            default:
                return false;
        }
        return true;
    }

    private void onReaderConfigureError(int errorCode, int errorMessageResID) {
        DallanexManager dallanexManager = DallanexManager.getInstance();
        Context context = dallanexManager.getAppContext();
        // Without an app context the error is still reported, but with a null message.
        String errorMessage = context != null ? context.getString(errorMessageResID) : null;

        // Errors always pass false for the reset flag, whatever isResetCommandWritten holds.
        KSAllegionTouringManager.getInstance().onDeviceDisconnected(false, errorCode, errorMessage);
    }

    /**
     * Allows retries only before any connection has succeeded. The counter goes up on each allowed
     * retry, so values 0 to 4 give five retries, and the sixth status 133 is reported as an error.
     */
    private boolean shouldRetryForConnection() {
        if (!isConnected && retryCounter < 5) {
            retryCounter++;
            return true;
        }
        return false;
    }

    private void closeGattConnection(BluetoothGatt bluetoothGatt) {
        if (bluetoothGatt != null) {
            // The close is posted to the main looper with a 20 ms delay, so it runs after the
            // current callback returns.
            Handler disconnectHandler = new Handler(Looper.getMainLooper());
            disconnectHandler.postDelayed(() -> {
                        bluetoothGatt.disconnect();
                        try {
                            // Waits 200 ms between disconnect and close on the main thread; if
                            // interrupted, the interrupt flag is restored and the close still
                            // runs.
                            Thread.sleep(200);
                        } catch (Exception e) {
                            KSLogger.exception(null, TAG, e);
                            Thread.currentThread().interrupt();
                        }
                        bluetoothGatt.close();
                    },
                    20L);
        }
    }

}
