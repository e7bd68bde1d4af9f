/*
 * Runs one BLE session with a lock as an Android GATT callback. On connect it requests a 256-byte
 * MTU, discovers the data transaction service and enables the lock-to-phone characteristics one at
 * a time, each step started from the previous step's callback. Lock messages arrive as a length
 * notification, data packets and a CRC notification; they are reassembled, checked, and answered
 * with a one-byte negative acknowledgement on mismatch. Challenges, authenticated replies and 01
 * acknowledgements drive which command is sent next. Commands and counters live in the
 * KSAllegionTouringDataModel singleton, and KSAllegionTouringManager runs posted work and receives
 * progress, success, error and disconnect events.
 */
package com.dallanex.kastlesdk.allegion.touring;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.allegion.touring.commands.KSAllegionTourAuthenticationCommand;
import com.dallanex.kastlesdk.allegion.touring.commands.KSAllegionTourConfigCommand;
import com.dallanex.kastlesdk.allegion.touring.commands.KSAllegionTourDataCommand;
import com.dallanex.kastlesdk.allegion.touring.commands.KSAllegionTourScheduleCommand;
import com.dallanex.kastlesdk.allegion.touring.commands.KSAllegionTourWriteCommand;
import com.dallanex.kastlesdk.allegion.touring.constants.KSAllegionTourCommand;
import com.dallanex.kastlesdk.allegion.touring.constants.KSAllegionTouringConstants;
import com.dallanex.kastlesdk.ble.touring.KSAllegionTouringUtil;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.storage.database.model.KSAllegionCredentialData;

import java.util.Arrays;

/**
 * One instance holds the state of a whole session, including its reconnect attempts, because a
 * retry passes this same object back to the manager and its flags and counters carry over.
 */
public class KSAllegionTouringGattCallback extends BluetoothGattCallback {

    private static final String TAG = KSAllegionTouringGattCallback.class.getSimpleName();

    /**
     * Cached at discovery; the CRC branch looks up the TX ack characteristic on it to write
     * negative acknowledgements, so that branch relies on discovery having found the service.
     */
    private BluetoothGattService mDataService;

    /**
     * True until the first TX length notification; that first message is always treated as
     * destination 0x0A, whatever the lock put in its fourth byte.
     */
    private boolean mFirstConnection = true;
    /**
     * Set once an authenticated reply has started the first config, schedule or tour command, so a
     * repeated reply cannot start a second command chain.
     */
    private boolean mIsServerCommandWritten;
    /**
     * Counts authentication writes: the first challenge makes it 1, and each failed reply
     * pre-increments it, so one retry is sent (1 to 2 retries, 2 to 3 stops).
     */
    private int mAuthCommandWritten;
    /**
     * Once true, further 0x0A messages write no new authentication command; this class never sets
     * it back to false.
     */
    private boolean mIsAuthenticationInProgress;
    /**
     * Last TX data packet as a hex string; it is the challenge input, it is searched for the
     * device serial number, and the CRC branch ignores notifications until it is set.
     */
    private String mChallengeData;

    /**
     * Reassembly state for one lock message: mRxLength and mRxDestination come from the TX length
     * notification, mRxBuffer is sized to mRxLength and filled by data packets, and mBytesRead
     * counts the bytes copied so far.
     */
    private byte[] mRxBuffer;
    private int mRxLength;
    private byte mRxDestination;
    private int mBytesRead = 0;

    /**
     * Command to send when the lock next acknowledges with 01; NONE means the acknowledgement only
     * advances the count.
     */
    private KSAllegionTourCommand mNextCommand = KSAllegionTourCommand.NONE;

    /**
     * Time the first authentication command was written, used only to log how long the session
     * took up to the final acknowledgement.
     */
    protected long touringStartTime = 0;

    /**
     * Set when a reconnect has been requested, so the disconnect event of the abandoned attempt
     * returns early instead of reporting errors.
     */
    private boolean isRetryingInProgress;
    private int retryCounter;
    /**
     * Set on the first STATE_CONNECTED and never cleared here, so a status 133 after any
     * successful connection no longer triggers a retry.
     */
    private boolean isConnected;

    @Override
    public void onMtuChanged(final BluetoothGatt gatt, int mtu, int status) {
        DallanexLogger.i(TAG, "onMtuChanged : New MTU: " + mtu + " Status: " + status + " Succeed: " + (status == BluetoothGatt.GATT_SUCCESS));
        // Service discovery follows the MTU exchange whatever its status, so a failed MTU request
        // still continues the setup chain.
        KSAllegionTouringManager.getInstance().postRunnableOnBackgroundHandler(gatt::discoverServices);
    }


    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
        DallanexLogger.i(TAG, "onConnectionStateChange : Status: " + status + " Succeed: " + (status == BluetoothGatt.GATT_SUCCESS));

        // Non-success statuses other than 133 are only logged, and every status still falls
        // through to the newState switch below.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            if (status == 133) {
                // Retry only while no connection has ever succeeded and fewer than five retries
                // were made; after five failed attempts retryCounter is 5 and error code 1 is
                // reported instead.
                if (shouldRetryForConnection()) {
                    if (gatt != null) {
                        // The failed handle is released before the manager starts a new attempt
                        // with this callback object.
                        closeGattConnection(gatt);
                    }
                    KSAllegionTouringManager.getInstance().retryForConnection(this);
                    isRetryingInProgress = true;
                    DallanexLogger.i(TAG, "Retrying for Connection and retry counter is : " + retryCounter);
                } else {
                    onReaderConfigureError(1, R.string.error_touring_ble_connection);
                }
            }
        }

        switch (newState) {
            case BluetoothProfile.STATE_CONNECTED:

                DallanexLogger.i(TAG, "onConnectionStateChange : BluetoothGatt.STATE_CONNECTED");

                updateProgress(KSAllegionTouringConstants.TOUR_CONNECTION_PROGRESS, "Connected");

                isConnected = true;

                // The handle is stored in the data model before the MTU request, which starts the
                // chain MTU, then discovery, then characteristic registration.
                if (gatt != null) {
                    KSAllegionTouringDataModel.getInstance().setBluetoothGatt(gatt);
                    KSAllegionTouringManager.getInstance().postRunnableOnBackgroundHandler(new Runnable() {
                        @Override
                        public void run() {
                            gatt.requestMtu(256);
                        }
                    });
                }
                break;
            case BluetoothProfile.STATE_DISCONNECTED:

                DallanexLogger.i(TAG, "onConnectionStateChange : BluetoothGatt.STATE_DISCONNECTED");

                if (gatt != null) {
                    // The handle is closed on every disconnect, including one caused by a retry.
                    gatt.close();
                }

                // A disconnect from a retried attempt clears the flag and skips both the
                // acknowledgement check and the manager's disconnect notification.
                if(isRetryingInProgress){
                    isRetryingInProgress = false;
                    return;
                }

                // If device communicates 7 credentials, at least 7 acknowledgements should be received.
                // Checked when the device gets disconnected.
                KSAllegionTouringDataModel.getInstance().setBluetoothGatt(null);
                // Example: with 7 acknowledgements expected and 5 received at disconnect, error 4
                // is reported; with equal counts nothing is reported, and onDeviceDisconnected is
                // called in either case.
                if (KSAllegionTouringDataModel.getInstance().getProcessedAcknowledgementCount() < KSAllegionTouringDataModel.getInstance().getTotalAcknowledgementCount()) {
                    DallanexLogger.i(TAG, "Processed Acknowledgement Count is less than Total Acknowledgement Count - Sending Disconnect Error.");
                    onReaderConfigureError(4, R.string.error_touring_ble_communication);
                }

                KSAllegionTouringManager.getInstance().onDeviceDisconnected();
                break;
            default:
                break;
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Handling runs on the manager's background handler rather than on the thread that
        // delivers this callback.
        KSAllegionTouringManager.getInstance().postRunnableOnBackgroundHandler(new Runnable() {
            @Override
            public void run() {
                DallanexLogger.i(TAG, "onServicesDiscovered : Status: " + status + " Succeed: " + (status == BluetoothGatt.GATT_SUCCESS));

                if (status != BluetoothGatt.GATT_SUCCESS) {
                    onReaderConfigureError(4, R.string.error_touring_ble_communication);
                    return;
                }


                // The service is stored in the data model even when null, and a missing service
                // reports error 4 before any registration starts.
                mDataService = gatt.getService(KSAllegionTouringDataModel.UUID_DATA_TRANSACTION_SERVICE);

                KSAllegionTouringDataModel.getInstance().setDataService(mDataService);

                if (mDataService == null) {
                    onReaderConfigureError(4, R.string.error_touring_ble_communication);
                    return;
                }

                updateProgress(KSAllegionTouringConstants.TOUR_SERVICE_DISCOVERED_PROGRESS, "Service Discovered.");

                // Setting up first characteristic ie. TX_LENGTH_CHARACTERISTIC

                BluetoothGattCharacteristic characteristic = mDataService.getCharacteristic(KSAllegionTouringDataModel.UUID_TX_LENGTH_CHARACTERISTIC);

                // Only the TX length characteristic is registered here; the rest follow one per
                // descriptor-write callback because Android runs one GATT operation at a time.
                characteristicRegistration(characteristic, gatt);

                DallanexLogger.i(TAG, "onServicesDiscovered : TX_LENGTH_CHARACTERISTIC Set Characteristic Notification Started.");

            }
        });
    }

    /**
     * <p>
     * The order of characteristic registration is:
     * UUID_TX_LENGTH_CHARACTERISTIC -> onDescriptorWrite() -> UUID_TX_DATA_CHARACTERISTIC -> onDescriptorWrite()
     * -> UUID_TX_CRC_CHARACTERISTIC -> RX_ACK_CHARACTERISTIC
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, int status) {

        KSAllegionTouringManager.getInstance().postRunnableOnBackgroundHandler(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCharacteristic characteristic;

                // UUID.toString returns lower-case hex, so upper-casing lets these literal UUIDs
                // match.
                switch (descriptor.getCharacteristic().getUuid().toString().toUpperCase()) {

                    // Each label is the characteristic whose descriptor write just completed, as
                    // the log text names it; each registers the next one in the order TX length,
                    // TX data, TX CRC, RX ack.
                    case "52052C11-E701-4782-99F5-8CE88DBB1505":

                        //Setting up second characteristic ie. TX_DATA_CHARACTERISTIC

                        DallanexLogger.i(TAG, "OnDescriptorWrite : TX_LENGTH_CHARACTERISTIC Set Characteristic Notification Done.");

                        characteristic = descriptor.getCharacteristic().getService().getCharacteristic(KSAllegionTouringDataModel.UUID_TX_DATA_CHARACTERISTIC);

                        characteristicRegistration(characteristic, gatt);

                        DallanexLogger.i(TAG, "OnDescriptorWrite : TX_DATA_CHARACTERISTIC Set Characteristic Notification Started.");
                        break;

                    case "52052C11-E701-4782-99F5-8CE88DBB1506":

                        //Setting up third characteristic ie. TX_CRC_CHARACTERISTIC

                        DallanexLogger.i(TAG, "OnDescriptorWrite : TX_DATA_CHARACTERISTIC Set Characteristic Notification Done.");

                        characteristic = descriptor.getCharacteristic().getService().getCharacteristic(KSAllegionTouringDataModel.UUID_TX_CRC_CHARACTERISTIC);

                        characteristicRegistration(characteristic, gatt);

                        DallanexLogger.i(TAG, "OnDescriptorWrite : TX_CRC_CHARACTERISTIC Set Characteristic Notification Started.");
                        break;

                    case "52052C11-E701-4782-99F5-8CE88DBB1507":

                        //Setting up fourth characteristic ie. RX_ACK_CHARACTERISTIC

                        DallanexLogger.i(TAG, "OnDescriptorWrite : TX_CRC_CHARACTERISTIC Set Characteristic Notification Done.");

                        characteristic = descriptor.getCharacteristic().getService().getCharacteristic(KSAllegionTouringDataModel.UUID_RX_ACK_CHARACTERISTIC);

                        characteristicRegistration(characteristic, gatt);

                        DallanexLogger.i(TAG, "OnDescriptorWrite : RX_ACK_CHARACTERISTIC Set Characteristic Notification Started.");
                        break;

                    // Completing the last registration only updates progress; the session then
                    // waits for the lock to send its first message.
                    case "52052C11-E701-4782-99F5-8CE88DBB1504":

                        DallanexLogger.i(TAG, "OnDescriptorWrite : RX_ACK_CHARACTERISTIC Set Characteristic Notification Done.");

                        updateProgress(KSAllegionTouringConstants.TOUR_CHARACTERISTIC_REGISTERED_PROGRESS, "Characteristic Registered.");

                        break;

                }
            }
        });

    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        final String uuid = characteristic.getUuid().toString().toUpperCase();

        DallanexLogger.d(TAG, "onCharacteristicWrite : " + uuid);

        switch (uuid) {
            // Confirmations for phone-to-lock writes: the Rx length, data and CRC writes each set
            // the write confirmation flag on the command currently held in the data model.
            case "52052C11-E701-4782-99F5-8CE88DBB1501":
                DallanexLogger.d(TAG, "onCharacteristicWrite : " + uuid);
                DallanexLogger.i(TAG, "onCharacteristicWrite : " + KSAllegionTouringDataModel.getInstance().getCurrentTourCommand().getCommandName() + " - Confirmation Received on Rx Length Written.");
                KSAllegionTouringDataModel.getInstance().getCurrentTourCommand().setCharacteristicWriteConfirmation(true);
                break;

            case "52052C11-E701-4782-99F5-8CE88DBB1502":
                DallanexLogger.i(TAG, "onCharacteristicWrite : " + KSAllegionTouringDataModel.getInstance().getCurrentTourCommand().getCommandName() + " - Confirmation Received on Rx Data Written.");
                KSAllegionTouringDataModel.getInstance().getCurrentTourCommand().setCharacteristicWriteConfirmation(true);
                break;

            case "52052C11-E701-4782-99F5-8CE88DBB1503":
                DallanexLogger.i(TAG, "onCharacteristicWrite : " + KSAllegionTouringDataModel.getInstance().getCurrentTourCommand().getCommandName() + " - Confirmation Received on Rx CRC Written.");
                KSAllegionTouringDataModel.getInstance().getCurrentTourCommand().setCharacteristicWriteConfirmation(true);
                break;

            // This UUID gets only a log entry and sets no confirmation on the current command.
            case "52052C11-E701-4782-99F5-8CE88DBB1508":
                DallanexLogger.i(TAG, "onCharacteristicWrite : We ACKed Lock");
                break;

        }


    }

    /**
     * Once allegion reader sends an acknowledgement character to UUID_RX_ACK_CHARACTERISTIC, new commands (if any) will be sent.
     *
     * Negative acknowledgement bytes written back to the reader:
     *
     * 03 - Too few bytes received.
     * 04 - Too many bytes received.
     * 02 - CRC error in received packet.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {

        DallanexLogger.i(TAG, "OnCharacteristicChanged - Invoked");

        // Unlike the other callbacks, notifications are handled directly on the delivering thread
        // without posting, so reassembly state changes in arrival order.
        switch (characteristic.getUuid().toString().toUpperCase()) {

            case "52052C11-E701-4782-99F5-8CE88DBB1506":

                // Only the TX data case is synchronized on this object.
                synchronized (this) {

                    DallanexLogger.i(TAG, "OnCharacteristicChanged - UUID_TX_DATA_CHARACTERISTIC");

                    // Each data packet overwrites the challenge string, so for a multi-packet
                    // message it holds only the last packet while mRxBuffer holds the whole
                    // message.
                    mChallengeData = KSAllegionTouringHelper.bytesToHexString(characteristic.getValue());
                    DallanexLogger.i(TAG, "OnCharacteristicChanged: Lock Sent - Data - " + mChallengeData);

                    // Replies ACED or FAIL report authentication error 3 and ACEF is accepted
                    // silently; in all three cases the packet is not added to the buffer.
                    if (onChallengeReceived(mChallengeData)) {
                        break;
                    }

                    // Each packet contributes at most 20 bytes of the remaining length; e.g.
                    // mRxLength 45 gives 20, 20, then 5, since 45 > 40 + 20 is false and 45 - 40
                    // is 5.
                    int mMaxLength = 20;

                    int size = mRxLength > (mBytesRead + mMaxLength) ? mMaxLength : mRxLength - mBytesRead;

                    // Capped by the packet's actual length so a short packet is never read past
                    // its end.
                    if (size > characteristic.getValue().length) {
                        size = characteristic.getValue().length;
                    }

                    // A packet is copied only when a buffer exists, it adds bytes and it fits;
                    // otherwise mBytesRead stays put and the CRC step sees the shortfall.
                    if (mRxBuffer != null && size > 0 && mBytesRead + size <= mRxBuffer.length) {
                        System.arraycopy(characteristic.getValue(), 0, mRxBuffer, mBytesRead, size);
                        mBytesRead += size;
                    }

                    // The destination decides the meaning: 0x0A is handled as an authentication
                    // challenge, 0x04 and 0x03 as the reply to it. This runs on every data packet,
                    // not only when the message is complete.
                    if (mRxDestination == 0x0A) {

                        DallanexLogger.i(TAG, "OnCharacteristicChanged: Challenge data......");

                        DallanexLogger.i(TAG, "OnCharacteristicChanged: AuthChallenge found, write security token");


                        // Only the first challenge writes a command; the retry below passes true
                        // as the second argument instead of false.
                        if (!mIsAuthenticationInProgress) {
                            mIsAuthenticationInProgress = true;
                            mAuthCommandWritten++;
                            KSAllegionTourWriteCommand mAuthenticationCommand = new KSAllegionTourAuthenticationCommand(mChallengeData, false, true);
                            KSAllegionTouringDataModel.getInstance().setCurrentTourCommand(mAuthenticationCommand);
                            mAuthenticationCommand.execute();
                            touringStartTime = System.currentTimeMillis();
                        }

                    } else if (mRxDestination == 0x04 || mRxDestination == 0x03) {

                        DallanexLogger.i(TAG, "OnCharacteristicChanged: Authenticated...... " + mRxDestination);
                        DallanexLogger.i(TAG, "Challange Data : " + mChallengeData);

                        DallanexLogger.i(TAG, "*************************************************" + mChallengeData);

                        DallanexLogger.i(TAG, "BLEDevice serial number : " + KSAllegionTouringDataModel.getInstance().getBLEDevice().getSerialNumber());
                        DallanexLogger.i(TAG, "Reader serial number : " + KSAllegionTouringDataModel.getInstance().getReaderData().getSerialNumber());
                        DallanexLogger.i(TAG, "*** Compare ***" + (mChallengeData.toLowerCase().contains(KSAllegionTouringDataModel.getInstance().getBLEDevice().getSerialNumber().toLowerCase()))
                                + "mIsServerCommandWritten : " + mIsServerCommandWritten);
                        // The reply counts as success only when its hex text contains the BLE
                        // device serial number, compared case-insensitively, and no command chain
                        // has been started yet.
                        if (mIsServerCommandWritten == false && mChallengeData.toLowerCase().contains(KSAllegionTouringDataModel.getInstance().getBLEDevice().getSerialNumber().toLowerCase())) {
                            mIsServerCommandWritten = true;

                            DallanexLogger.i(TAG, "OnCharacteristicChanged: Authenticated, writing server command to open door:");


                            KSAllegionTourWriteCommand nextCommand;

                            KSReaderNetworkData readerData = KSAllegionTouringDataModel.getInstance().getReaderData();
                            boolean isApartmentReader = KSBLEServiceHelper.isApartmentReader(readerData);
                            boolean isParkingLock = KSBLEServiceHelper.isOfflineTypeLock(readerData);

                            // The first command depends on reader type: when touring is required
                            // and stored credentials need no configuration, tour data goes at
                            // once; when they are missing or need configuration, schedule then
                            // config; otherwise config then schedule, each later step sent on the
                            // lock's next 01.
                            if (KSAllegionTouringUtil.isTouringRequired(isApartmentReader, isParkingLock)) {

                                KSAllegionCredentialData allegionCredentialsData = KSAllegionTouringDataModel.getInstance().getAllegionCredentialsData();

                                if (allegionCredentialsData != null && !allegionCredentialsData.isConfigurationRequired()) {
                                    nextCommand = new KSAllegionTourDataCommand(KSAllegionTouringDataModel.getInstance().getNextAllegionTourDataChunks());
                                    KSAllegionTouringDataModel.getInstance().setCurrentTourCommand(nextCommand);
                                    nextCommand.execute();
                                    // After taking a chunk, TOUR is queued only if more chunks
                                    // remain, so NONE ends the chain.
                                    if (KSAllegionTouringDataModel.getInstance().isPendingTouringDataExists()) {
                                        mNextCommand = KSAllegionTourCommand.TOUR;
                                    } else {
                                        mNextCommand = KSAllegionTourCommand.NONE;
                                    }
                                } else {
                                    DallanexLogger.i(TAG, "OnCharacteristicChanged: Day Light Saving On Scheduling command.");

                                    nextCommand = new KSAllegionTourScheduleCommand();
                                    KSAllegionTouringDataModel.getInstance().setCurrentTourCommand(nextCommand);
                                    nextCommand.execute();
                                    mNextCommand = KSAllegionTourCommand.CONFIG;
                                }

                            } else {
                                DallanexLogger.i(TAG, "OnCharacteristicChanged: Write Config:");
                                nextCommand = new KSAllegionTourConfigCommand();
                                KSAllegionTouringDataModel.getInstance().setCurrentTourCommand(nextCommand);
                                nextCommand.execute();
                                mNextCommand = KSAllegionTourCommand.SCHEDULE;
                            }

                        } else if (++mAuthCommandWritten <= 2) { // Failed a challenge once? Try again.
                            DallanexLogger.i(TAG, "OnCharacteristicChanged: Authentication Failed, Retry...");
                            mIsAuthenticationInProgress = true;

                            // The acknowledgement count restarts at zero for the retried exchange.
                            KSAllegionTouringDataModel.getInstance().setProcessedAcknowledgementCount(0);

                            KSAllegionTourWriteCommand mAuthenticationCommand = new KSAllegionTourAuthenticationCommand(mChallengeData, true, true);
                            KSAllegionTouringDataModel.getInstance().setCurrentTourCommand(mAuthenticationCommand);
                            mAuthenticationCommand.execute();
                        }
                    }

                    // This break leaves the outer switch, so the TX data case never falls into the
                    // TX length case below.
                    break;

                }

            case "52052C11-E701-4782-99F5-8CE88DBB1505":

                DallanexLogger.i(TAG, "OnCharacteristicChanged - UUID_TX_LENGTH_CHARACTERISTIC");
                byte[] data = characteristic.getValue();

                // A length notification needs at least five bytes: bytes 0 and 1 are a big-endian
                // length (0x01, 0x2C gives 300), byte 2 is skipped and byte 3 is the destination.
                // Shorter ones keep the previous length and destination but still reset the
                // buffer.
                if (characteristic.getValue().length > 4) {
                    mRxLength = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);

                    byte option = data[2]; // ignored

                    mRxDestination = data[3];
                }

                if (mFirstConnection && mRxDestination != 0x0A) {
                    DallanexLogger.i(TAG, "OnCharacteristicChanged - Lock really meant to say that it is a challenge... changing ");
                    mRxDestination = 0x0A;
                }

                mFirstConnection = false;

                // Every length notification starts a new message with a fresh buffer of mRxLength
                // bytes and a zero read count, discarding any partial message.
                mRxBuffer = new byte[mRxLength];
                mBytesRead = 0;

                break;

            case "52052C11-E701-4782-99F5-8CE88DBB1507":
            {

                DallanexLogger.i(TAG, "OnCharacteristicChanged - UUID_TX_CRC_CHARACTERISTIC");

                DallanexLogger.i(TAG, "OnCharacteristicChanged: Lock Sent - Data - ");

                // A CRC notification before any data packet is ignored.
                if (mChallengeData == null) {
                    break;
                }

                // Negative acknowledgement bytes:
                // 03 - Too few bytes received.
                // 04 - Too many bytes received.
                // 02 - CRC error in received packet.

                BluetoothGattCharacteristic characteristicToWrite;
                // Size is checked before the CRC: too many bytes gets NAK 04 and too few gets NAK
                // 03, each written without response to the TX ack characteristic.
                if (mBytesRead > mRxLength) {
                    DallanexLogger.i(TAG, "OnCharacteristicChanged - mBytesRead > mRxLength : NAK - too much data");

                    characteristicToWrite = mDataService.getCharacteristic(KSAllegionTouringDataModel.UUID_TX_ACK_CHARACTERISTIC);
                    characteristicToWrite.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    characteristicToWrite.setValue(KSAllegionTouringHelper.hexStringToByteArray("04"));
                    gatt.writeCharacteristic(characteristicToWrite);

                } else if (mBytesRead < mRxLength) {
                    DallanexLogger.i(TAG, "OnCharacteristicChanged - mBytesRead < mRxLength : NAK - not enough data");

                    characteristicToWrite = mDataService.getCharacteristic(KSAllegionTouringDataModel.UUID_TX_ACK_CHARACTERISTIC);
                    characteristicToWrite.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    characteristicToWrite.setValue(KSAllegionTouringHelper.hexStringToByteArray("03"));
                    gatt.writeCharacteristic(characteristicToWrite);

                } else {

                    short crc = 0;
                    short myCrc = KSAllegionTouringHelper.generateCrc16(mRxBuffer, mBytesRead);

                    byte[] temp = new byte[characteristic.getValue().length];
                    System.arraycopy(characteristic.getValue(), 0, temp, 0, characteristic.getValue().length);

                    // The lock's CRC is the first two notification bytes, big-endian; e.g. 0x12,
                    // 0x34 gives 0x1234, compared with CRC-16 computed over the mBytesRead
                    // received bytes.
                    crc = ((short)(temp[0] & 0x00FF));
                    crc <<= 8;
                    crc += (short)(temp[1] & 0x00FF);

                    if (myCrc != crc) {
                        DallanexLogger.i(TAG, "OnCharacteristicChanged - myCrc != crc");

                        characteristicToWrite = mDataService.getCharacteristic(KSAllegionTouringDataModel.UUID_TX_ACK_CHARACTERISTIC);
                        characteristicToWrite.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                        characteristicToWrite.setValue(KSAllegionTouringHelper.hexStringToByteArray("02"));
                        gatt.writeCharacteristic(characteristicToWrite);
                    } else {
                        // A matching CRC writes nothing back from this branch.
                        DallanexLogger.i(TAG, "OnCharacteristicChanged - myCrc == crc");
                    }
                }
                break;
            }

            case "52052C11-E701-4782-99F5-8CE88DBB1504":
            {
                DallanexLogger.i(TAG, "OnCharacteristicChanged - UUID_RX_ACK_CHARACTERISTIC");

                String ackRespone = KSAllegionTouringHelper.bytesToHexString(characteristic.getValue());
                DallanexLogger.i(TAG, "OnCharacteristicChanged - Allegion Reader sent Acknowledgement as " + ackRespone);

                // Only the exact hex text 01 is a positive acknowledgement; anything else clears
                // mNextCommand, reports error 4 and closes the connection.
                if (ackRespone.equals("01")) { // Allegion Sent Acknowledgement.

                    int processedAcknowledgementCount = KSAllegionTouringDataModel.getInstance().getProcessedAcknowledgementCount();
                    int toursentCount = KSAllegionTouringDataModel.getInstance().getTotalAcknowledgementCount();
                    // Each acknowledgement is counted before the comparison; e.g. with 3 expected,
                    // the third 01 closes the connection and reports success without sending
                    // mNextCommand.
                    KSAllegionTouringDataModel.getInstance().setProcessedAcknowledgementCount(++processedAcknowledgementCount);
                    DallanexLogger.i(TAG, "Total Acknowledgement Count : " + toursentCount);
                    DallanexLogger.i(TAG, "Processed Acknowledgement Count : " + processedAcknowledgementCount);

                    if (processedAcknowledgementCount == toursentCount) {
                        DallanexLogger.i(TAG, "Acknowledgement Count == Total Acknowledgement Count");
                        DallanexLogger.i(TAG, " Touring Finish in millis : " + (System.currentTimeMillis() - touringStartTime));
                        closeGattConnection(gatt);
                        KSAllegionTouringManager.getInstance().onReaderConfigureSuccess();
                        break;
                    }
                } else {
                    DallanexLogger.i(TAG, "OnCharacteristicChanged - Allegion Reader rejected the written data.");
                    mNextCommand = KSAllegionTourCommand.NONE;
                    onReaderConfigureError(4, R.string.error_touring_ble_communication);
                    closeGattConnection(gatt);
                    break;
                }

                // Reached only for a positive acknowledgement that does not finish the session.
                DallanexLogger.i(TAG, "OnCharacteristicChanged - Command : " + mNextCommand.name());

                KSAllegionTourWriteCommand nextCommand;

                // Each case sends one command and picks the next: SCHEDULE and CONFIG both lead to
                // TOUR, TOUR repeats while chunks remain, and NONE sends nothing.
                switch (mNextCommand) {
                    case SCHEDULE:

                        nextCommand = new KSAllegionTourScheduleCommand();
                        KSAllegionTouringDataModel.getInstance().setCurrentTourCommand(nextCommand);
                        nextCommand.execute();
                        mNextCommand = KSAllegionTourCommand.TOUR;
                        break;

                    case CONFIG:

                        nextCommand = new KSAllegionTourConfigCommand();
                        KSAllegionTouringDataModel.getInstance().setCurrentTourCommand(nextCommand);
                        nextCommand.execute();
                        mNextCommand = KSAllegionTourCommand.TOUR;
                        break;

                    case TOUR:

                        nextCommand = new KSAllegionTourDataCommand(KSAllegionTouringDataModel.getInstance().getNextAllegionTourDataChunks());
                        KSAllegionTouringDataModel.getInstance().setCurrentTourCommand(nextCommand);
                        nextCommand.execute();

                        if (KSAllegionTouringDataModel.getInstance().isPendingTouringDataExists()) {
                            mNextCommand = KSAllegionTourCommand.TOUR;
                        } else {
                            mNextCommand = KSAllegionTourCommand.NONE;
                        }
                        break;

                    default:
                        break;

                }


            }
            break;

            // Notifications on this config characteristic are only logged with their raw bytes.
            case "52052C11-E701-4782-99F7-8CE88DBB1502":
                DallanexLogger.i(TAG, "OnCharacteristicChanged - UUID_CONFIG_CHARACTERISTIC");
                DallanexLogger.d(TAG, "OnCharacteristicChanged: " + characteristic.getUuid().toString().toUpperCase() + " : " + Arrays.toString(characteristic.getValue()));
                break;

        }

    }

    /**
     * Enables local notification delivery, then writes the characteristic's client configuration
     * descriptor; its completion arrives in onDescriptorWrite, which registers the next
     * characteristic.
     */
    private void characteristicRegistration(BluetoothGattCharacteristic characteristic, BluetoothGatt gatt) {
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(KSAllegionTouringDataModel.UUID_GATT_CHARACTERISTIC_CLIENT_CONFIG);
        characteristic.addDescriptor(descriptor);
        // TX data uses notifications and the others use indications; compared case-insensitively
        // because UUID.toString is lower-case.
        if (characteristic.getUuid().toString().equalsIgnoreCase("52052C11-E701-4782-99F5-8CE88DBB1506")) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        }
        gatt.writeDescriptor(descriptor);
    }

    /**
     * Returns true when the packet is one of the fixed status replies that must stay out of the
     * buffer; ACED and FAIL also report error 3.
     */
    private boolean onChallengeReceived(String response) {

        DallanexLogger.i(TAG, "OnChallengeReceived : ChallengeData - " + response);

        boolean isChallengeReceived = true;
        switch (response.toUpperCase()) {
            case "ACED":
            case "FAIL":
                onReaderConfigureError(3, R.string.error_touring_authentication_failure);
                break;
            case "ACEF":
                break;
            default:
                isChallengeReceived = false;
                break;
        }

        return isChallengeReceived;
    }

    /**
     * Progress is stored in the data model, then forwarded to the manager with its message.
     */
    private void updateProgress(float progress, String message) {
        KSAllegionTouringDataModel.getInstance().setCurrentTouringProgress(progress);
        KSAllegionTouringManager.getInstance().onReaderConfigureProgressUpdate(progress, message);
    }

    /*** Helper Methods Start */

    private void onReaderConfigureError(int errorCode, int errorStringResId) {
        // Without an application context the error is still reported, with a null message.
        Context context = DallanexManager.getInstance().getAppContext();
        String errorMessage = null;
        if (context != null) {
            errorMessage = context.getString(errorStringResId);
        }

        KSAllegionTouringManager.getInstance().onReaderConfigureError(errorCode, errorMessage);
    }


    /**
     * Increments the counter as a side effect, so each call that returns true counts as one
     * attempt; the counter is never reset.
     */
    private boolean shouldRetryForConnection() {
        if (!isConnected && retryCounter < 5) {
            retryCounter++;
            return true;
        }
        return false;
    }

    /**
     * Null handles are ignored; otherwise disconnect and close run together on the background
     * handler with a 200 ms sleep between them, and an interrupted sleep is only logged before
     * close still runs.
     */
    private void closeGattConnection(BluetoothGatt gatt) {
        if (gatt != null) {
            KSAllegionTouringManager.getInstance().postRunnableOnBackgroundHandler(() -> {
                gatt.disconnect();
                try {
                    Thread.sleep(200L);
                } catch (Exception e) {
                    DallanexLogger.e(TAG, null, e);
                }
                gatt.close();
            }, 20L);

        }
    }
}
