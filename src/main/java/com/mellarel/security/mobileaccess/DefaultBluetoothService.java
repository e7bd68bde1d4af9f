/*
 * Scans for BLE readers and connects to them. Each scan call builds its own BluetoothScanner,
 * stamps every advertisement with the current connection sensitivity, and keeps only those that
 * VendorBluetoothService.filterAdvertisement accepts. connectTo creates the connection on the main
 * thread and turns its state stream into an observable that emits that connection once.
 */
package com.mellarel.security.mobileaccess;

import android.content.Context;
import android.os.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;

class DefaultBluetoothService implements BluetoothService {
    private final Context mContext;
    private final Environment mEnvironment;
    private final VendorBluetoothState mVendorBluetoothState;
    private static final Logger LOG = LoggerFactory.getLogger(DefaultBluetoothService.class);

    /**
     * Read when each advertisement arrives, so a change also affects scans that are already
     * running.
     */
    private BluetoothConnectionSensitivity mBluetoothConnectionSensitivity = BluetoothConnectionSensitivity.NORMAL;

    DefaultBluetoothService(Context context, Environment environment, VendorBluetoothState vendorBluetoothState) {
        mContext = context;
        mEnvironment = environment;
        mVendorBluetoothState = vendorBluetoothState;
    }

    @Override
    public void setBluetoothConnectionSensitivity(BluetoothConnectionSensitivity sensitivity) {
        mBluetoothConnectionSensitivity = sensitivity;
    }

    @Override
    public Observable<BluetoothAdvertisement> scan(int[] rawBleServiceUuids, BluetoothScanMode bluetoothScanMode) {
        // Apply the current connection sensitivity to each advertisement, then filter them
        return new BluetoothScanner(mContext, mEnvironment, mVendorBluetoothState, rawBleServiceUuids).scan(bluetoothScanMode)
                .doOnNext(a -> a.setSensitivity(mBluetoothConnectionSensitivity.getValue()))
                .filter(advertisement -> VendorBluetoothService.filterAdvertisement(mEnvironment, advertisement, mVendorBluetoothState, rawBleServiceUuids));
    }


    @Override
    public Observable<BluetoothConnection> connectTo(PeripheralHandle readerHandle, BluetoothAssociatedConnectionData associatedConnectionData) {
        return Observable.unsafeCreate(subscriber -> {
            // The connection is created and started on the main looper, and its state events are
            // observed on the main-thread scheduler.
            new Handler(mContext.getMainLooper()).post(() -> {
                LOG.debug("Connecting to '{}'", readerHandle.getName());
                BluetoothConnection connection = VendorBluetoothService.getConnection(
                        mContext,
                        readerHandle.getPeripheral(),
                        associatedConnectionData);
                // Adding the state subscription to the outer subscriber means unsubscribing from
                // connectTo also stops watching the connection.
                subscriber.add(connection.getBluetoothStateChanges().observeOn(Clock.wrap(AndroidMainThreadScheduler.instance()))
                        .subscribe(event -> {
                            // Connected emits the connection and completes, while Disconnected
                            // ends with an error. Intermediate states such as Connecting are
                            // ignored.
                            if (event == BluetoothConnection.State.Connected) {
                                subscriber.onNext(connection);
                                subscriber.onCompleted();
                            } else if (event == BluetoothConnection.State.Disconnected) {
                                subscriber.onError(new BluetoothError("disconnected"));
                            }
                        }));
                // connect starts only after the state subscription is in place, so early state
                // changes reach it.
                connection.connect();
            });
        });
    }
}
