package com.mellarel.security.mobileaccess;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * Handles BLE peripheral connections. This class implements connection and disconnection logic
 * as well as service and characteristic discovery for any BLE peripheral using the GATT protocol.
 * Data exchanged with the device is handled by the passed in DataFragmenter and DataDefragmenter.
 */
class DefaultBluetoothConnection extends BluetoothGattCallback implements BluetoothConnection {

    /**
     * GATT callbacks may arrive on a binder thread. Each one is re-posted to mMainThreadHandler,
     * so the queue, mWriting, mGatt and mState are only touched on the main thread and need no
     * locking.
     */
    private static final Logger LOG = LoggerFactory.getLogger(DefaultBluetoothConnection.class);
    protected final Context mContext;
    protected final BluetoothPeripheral mPeripheral;
    protected final String mDeviceId;
    protected final DataDefragmenter mDefragmenter;
    protected final DataFragmenter mFragmenter;


    protected final Handler mMainThreadHandler;
    // subscribers
    protected final PublishSubject<State> mStateChanges = PublishSubject.create();
    // gatt/state
    protected State mState = State.Disconnected;
    /**
     * Counts reconnect attempts after an early disconnect. It is never reset, so one instance
     * makes at most two retries, three connectGatt calls in all.
     */
    private int mConnectRetryCount = 0;
    private final BluetoothAssociatedConnectionData mAssociatedConnectionData;
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mBluetoothGattCharacteristic;
    /**
     * True while a characteristic or descriptor write is outstanding, so only one GATT write is
     * issued at a time. The write callbacks clear it.
     */
    private boolean mWriting = false;
    private final Queue<byte[]> mFragmentQueue = new ArrayDeque<>();
    private Subscriber<? super Void> mEnableNotificationsSubscriber;


    DefaultBluetoothConnection(Context context,
                               BluetoothPeripheral peripheral,
                               BluetoothAssociatedConnectionData associatedConnectionData,
                               BluetoothDataHandlers dataHandlers) {
        mContext = context;
        mPeripheral = peripheral;
        mAssociatedConnectionData = associatedConnectionData;
        mMainThreadHandler = new Handler(context.getMainLooper());
        mDeviceId = peripheral.getId();
        mDefragmenter = dataHandlers.getDefragmenter();
        mFragmenter = dataHandlers.getFragmenter();
    }

    @Override
    public AssociatedConnectionData getAssociatedConnectionData() {
        return mAssociatedConnectionData;
    }

    /**
     * Process any data that needs to be sent
     */
    private void processSendQueue() {
        // Sends at most one fragment. The rest are drained one per onCharacteristicWrite callback.
        if (!mFragmentQueue.isEmpty() && !mWriting) {
            // This relies on mGatt and the characteristic, which are only set once the connection
            // reaches Connected.
            sendPacketToDevice(mFragmentQueue.remove(), mBluetoothGattCharacteristic, mGatt);
        }
    }

    /**
     * Send data to device, data is fragmented and enqueued
     */
    @Override
    public void send(final byte[] data) {
        mMainThreadHandler.post(() -> {
            // The queue is changed only inside the posted task, which keeps it on the main thread
            // with the write callbacks.
            mFragmenter.appendFragmentedFrames(data, mFragmentQueue);
            processSendQueue();
        });
    }

    /**
     * Like send(), but sends a single fragment without fragmenting the data
     */
    @Override
    public void sendRaw(final byte[] data) {
        mMainThreadHandler.post(() -> {
            mFragmentQueue.add(data);
            processSendQueue();
        });
    }

    @Override
    public BluetoothPeripheral getPeripheral() {
        return mPeripheral;
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public Observable<byte[]> data() {
        return mDefragmenter.getData();
    }

    @Override
    public Observable<Void> enableNotifications() {
        // The observable completes from onDescriptorWrite after the enable value has been written,
        // or at once if it is already enabled. It requires a discovered characteristic and no write in flight.
        return Observable.unsafeCreate(subscriber -> mMainThreadHandler.post(() -> {
            Util.AssertNotNull(mGatt);
            Util.AssertNotNull(mBluetoothGattCharacteristic);
            Util.Assert(!mWriting);

            if (!mGatt.setCharacteristicNotification(mBluetoothGattCharacteristic, true)) {
                // A refused notification request closes the connection before reporting the error.
                close();
                subscriber.onError(new BluetoothError("gatt.setCharacteristicNotification failed"));
                return;
            }

            LOG.debug("Successfully subscribed to bluetooth characteristic");
            BluetoothGattDescriptor descriptor = mBluetoothGattCharacteristic.getDescriptor(BleUtils.CLIENT_CONFIG_DESCRIPTOR_UUID);
            if (descriptor == null) {
                subscriber.onError(new BluetoothError("Couldn't find the expected characteristic descriptor"));
                return;
            }

            // If notifications are already enabled. No need to enable. Returns early.
            if (descriptor.getValue() == BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) {
                subscriber.onNext(null);
                subscriber.onCompleted();
                return;
            }

            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // Setting mWriting before the write holds back queued fragments until
            // onDescriptorWrite clears it.
            mWriting = true;
            mGatt.writeDescriptor(descriptor);
            // Storing the subscriber after writeDescriptor is still in time. onDescriptorWrite is
            // posted to the same main thread, so it cannot run before this task ends.
            mEnableNotificationsSubscriber = subscriber;
        }));
    }

    @Override
    public State getState() {
        return mState;
    }

    /**
     * Returns an observable of BLE state changes.
     * This does not make any guarantees as to when an observable will produce items.
     */
    @Override
    public Observable<State> getBluetoothStateChanges() {
        return mStateChanges;
    }

    /**
     * Returns an observable of Generic state changes
     * This does not make any guarantees as to when an observable will produce items.
     */
    @Override
    public Observable<GenericConnection.State> getStateChanges() {
        return DefaultBluetoothConnection.mapToGenericStateChanges(mStateChanges);
    }

    /**
     * The three setup states collapse to Connecting. An unknown state throws FatalError inside the
     * map and reaches subscribers as an error.
     */
    static public Observable<GenericConnection.State> mapToGenericStateChanges(Observable<BluetoothConnection.State> bluetoothStateChanges) {
        return bluetoothStateChanges.map(state -> {
            switch (state) {
                case Connected:
                    return GenericConnection.State.Connected;
                case Connecting:
                case ConnectedDiscoveringServices:
                case ConnectedEnablingNotifications:
                    return GenericConnection.State.Connecting;
                case Disconnecting:
                    return GenericConnection.State.Disconnecting;
                case Disconnected:
                    return GenericConnection.State.Disconnected;
            }
            throw new FatalError("Unhandled case for " + state);
        });
    }

    /**
     * Trigger the process to disconnect from the device asynchronously
     */
    @Override
    public void close() {
        // Only the setup states and Connected act. In any other state the request does nothing.
        mMainThreadHandler.post(() -> {
            LOG.debug("BluetoothConnection.close() called while state is {}", mState);
            switch (mState) {
                case ConnectedDiscoveringServices:
                case ConnectedEnablingNotifications:
                    if (mGatt != null) {
                        // During setup the gatt is closed first, and then the Connected branch
                        // below also runs.
                        mGatt.close();
                    }
                    setState(State.Disconnected);
                    // Purposeful fallthrough
                case Connected:
                    if (mBluetoothGattCharacteristic == null || mGatt == null) {
                        LOG.warn("close isn't doing anything; mBluetoothGattCharacteristic or mGatt was null");
                        return;
                    }
                    List<BluetoothGattDescriptor> descriptors = mBluetoothGattCharacteristic.getDescriptors();
                    if (descriptors == null || descriptors.isEmpty()) {
                        return;
                    }
                    // Assumes the first descriptor is the notification config. Writing the disable
                    // value there is what onDescriptorWrite uses to trigger gatt.disconnect().
                    BluetoothGattDescriptor descriptor = descriptors.get(0);
                    descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    mWriting = true;
                    mGatt.writeDescriptor(descriptor);
                    return;
            }
        });
    }

    /**
     * Emits on every call, even when the state is unchanged.
     */
    private void setState(State state) {
        Util.verifyMainThread();
        mState = state;
        mStateChanges.onNext(mState);
    }

    /**
     * Overrides BluetoothGattCallback's onConnectionStateChange
     *
     * @param gatt     The GATT service
     * @param status   The connection status
     * @param newState The new GATT connection state
     */
    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt,
                                        final int status,
                                        final int newState) {
        mMainThreadHandler.post(() -> {
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    LOG.debug("Connected to bluetooth gatt");
                    mGatt = gatt;
                    setState(State.ConnectedDiscoveringServices);
                    // High connection priority is requested before discovery, so data exchange
                    // starts on the faster interval.
                    gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
                    gatt.discoverServices();
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    LOG.debug("Disconnected from bluetooth gatt with status:" + status);
                    // The gatt is closed on every disconnect, including before a retry, because
                    // connect() obtains a fresh gatt from connectGatt.
                    gatt.close();
                    // Retries only if STATE_CONNECTED was never seen (mGatt still null), the
                    // status is a failure, and fewer than two retries were made. With the count at
                    // 0 or 1 it retries; at 2 it reports Disconnected.
                    if (mGatt == null && status != BluetoothGatt.GATT_SUCCESS && mConnectRetryCount < 2) {
                        // Only retry if we never actually got the gatt in the first place.
                        LOG.warn("Gatt disconnected early; Retrying connection...");
                        mConnectRetryCount++;
                        connect();
                    } else {
                        setState(State.Disconnected);
                    }
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    LOG.debug("Connecting");
                    setState(State.Connecting);
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    LOG.debug("Disconnecting");
                    setState(State.Disconnecting);
                    break;
                default:
                    throw new FatalError("Unhandled GATT state " + newState);
            }
        });
    }

    /**
     * Starts connecting to the peripheral's GATT server asynchronously
     */
    @Override
    public void connect() {
        // connectGatt runs on the main thread 100 ms after the call. Retries from
        // onConnectionStateChange take the same delay.
        mMainThreadHandler.postDelayed(() -> {
            // Passing this makes every GATT callback arrive in the overrides of this class.
            mPeripheral.getDevice().connectGatt(
                    mContext,
                    // Don't automatically reconnect
                    false,
                    this,
                    // Always request LE transport.
                    2 /*BluetoothDevice.TRANSPORT_LE*/);
        }, 100);
    }

    /**
     * Overrides BluetoothGattCallback's onServicesDiscovered
     *
     * @param gatt   The GATT system service
     * @param status The connection status
     */
    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        mMainThreadHandler.post(() -> {
            LOG.debug("Discovered bluetooth services");

            // The door service UUID is derived from the advertised service UUID, and its data
            // characteristic UUID from the door service UUID.
            LOG.debug("Retrieving BLE GATT service for advertised service: {}", mAssociatedConnectionData.getAdvertisedServiceUuid());
            UUID doorServiceUuid = VendorBluetoothService.getDoorServiceUuidFromAdvertisedServiceUuid(mAssociatedConnectionData.getAdvertisedServiceUuid());
            LOG.debug("Resolved BLE GATT door service: {}", doorServiceUuid);

            BluetoothGattService bluetoothGattService = gatt.getService(doorServiceUuid);
            // A missing door service or characteristic means the connection cannot carry data, so
            // it moves to Disconnecting, the gatt is closed and it reports Disconnected.
            if (bluetoothGattService == null) {
                LOG.warn("Gatt does not have door service; possible disconnect during service discovery?");
                setState(State.Disconnecting);
                if (mGatt != null) {
                    mGatt.close();
                }
                setState(State.Disconnected);
                return;
            }

            UUID characteristicUuid = VendorBluetoothService.getCharacteristicUuidFromDoorServiceUuid(doorServiceUuid);
            LOG.debug("Retrieving BLE GATT characteristic {}", characteristicUuid);

            mBluetoothGattCharacteristic = bluetoothGattService.getCharacteristic(characteristicUuid);

            if (mBluetoothGattCharacteristic == null) {
                LOG.warn("door service does not have data characteristic; possible disconnect during service discovery?");
                setState(State.Disconnecting);
                if (mGatt != null) {
                    mGatt.close();
                }
                setState(State.Disconnected);
                return;
            }
            // Each queued fragment is still sent only after onCharacteristicWrite for the previous
            // one.
            mBluetoothGattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            // Ready to send/receive data:
            setState(State.Connected);
        });
    }

    /**
     * Called when a characteristic write has completed; sends the next queued fragment, if any.
     * Overrides BluetoothGattCallback's onCharacteristicWrite
     */
    @Override
    public void onCharacteristicWrite(final BluetoothGatt gatt,
                                      final BluetoothGattCharacteristic characteristic,
                                      final int status) {
        mMainThreadHandler.post(() -> {
            // sending has finished
            mWriting = false;
            // Check if there is anything else to write
            if (!mFragmentQueue.isEmpty()) {
                sendPacketToDevice(mFragmentQueue.remove(), characteristic, gatt);
            }
        });
    }

    /**
     * Overrides BluetoothGattCallback's onDescriptorWrite
     *
     * @param gatt       Represents the Gatt system service
     * @param descriptor Used to determine when/if a connection is closed
     */
    @Override
    public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int i) {
        mMainThreadHandler.post(() -> {
            // Two kinds of descriptor write land here. The disable value written by close() leads
            // to disconnect; any other ends a pending enableNotifications subscriber.
            mWriting = false;
            // Used to determine when/if a connection is closed
            if (descriptor.getValue() == BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE) {
                gatt.disconnect();
                return;
            }
            // The subscriber is nulled after completion, so a later descriptor write cannot
            // complete it twice.
            if (mEnableNotificationsSubscriber != null) {
                if (i != BluetoothGatt.GATT_SUCCESS) {
                    mEnableNotificationsSubscriber.onError(new BluetoothError("Enabling notifications failed with status " + i));
                } else {
                    mEnableNotificationsSubscriber.onNext(null);
                    mEnableNotificationsSubscriber.onCompleted();
                }
                mEnableNotificationsSubscriber = null;
            }
        });
    }

    /**
     * Overrides BluetoothGattCallback's onCharacteristicChanged
     *
     * @param gatt           The GATT system service
     * @param characteristic The device's designated characteristic
     */
    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt,
                                        final BluetoothGattCharacteristic characteristic) {
        // The value is copied on the callback thread, so the posted task sees this notification's
        // bytes rather than a later one's.
        byte[] data = characteristic.getValue().clone();
        mMainThreadHandler.post(() -> {
            LOG.debug("Characteristic changed with data: " + Util.byteArrayToHexString(data));
            // Process data:
            try {
                mDefragmenter.enqueueFragment(data);
            } catch (FrameInvalidFragmentsException e) {
                // One invalid fragment ends the connection rather than leaving the defragmenter
                // mid-frame.
                LOG.error("Failed to queue fragment from reader", e);
                // close the connection
                close();
            }
        });
    }

    /**
     * A low level function that pushes data to the reader. Must be called on the main thread.
     */
    private void sendPacketToDevice(byte[] data,
                                    BluetoothGattCharacteristic bluetoothGattCharacteristic,
                                    BluetoothGatt gatt) {
        Util.verifyMainThread();
        // Set before writing, so no second fragment is issued until the write callback clears it
        // or the write is refused.
        mWriting = true;
        bluetoothGattCharacteristic.setValue(data);
        if (!gatt.writeCharacteristic(bluetoothGattCharacteristic)) {
            LOG.error("Failed to write to a characteristic!");
            mWriting = false;
        }
    }
}
