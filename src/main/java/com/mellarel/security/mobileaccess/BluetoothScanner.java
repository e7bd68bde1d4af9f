/*
 * Turns Android BLE scanning into an Observable of reader advertisements. Each subscription starts
 * its own scan, filtered by VendorBluetoothService from the vendor state and facility ids, and
 * stops it when unsubscribed. Every scan result, single or batched, goes through toAdvertisement,
 * and only results that name a service are emitted.
 */
package com.mellarel.security.mobileaccess;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.subscriptions.Subscriptions;

/** Scans for the readers of the given sites while subscribed. */
public class BluetoothScanner {
    private final Context mContext;
    private final Environment mEnvironment;
    private final VendorBluetoothState mVendorBluetoothState;
    private final int[] mFacilityIds;

    BluetoothScanner(Context context, Environment environment, VendorBluetoothState vendorBluetoothState, int[] facilityIds) {
        mContext = context;
        mEnvironment = environment;
        mVendorBluetoothState = vendorBluetoothState;
        mFacilityIds = facilityIds;
    }

    Observable<BluetoothAdvertisement> scan(BluetoothScanMode scanMode) {
        // unsafeCreate runs this body once per subscriber, so two subscribers mean two concurrent
        // platform scans.
        return Observable.unsafeCreate(subscriber -> {
            final BluetoothManager manager = mContext.getSystemService(BluetoothManager.class);
            final BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
            final BluetoothLeScanner scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
            // A missing manager, adapter or scanner, for example with Bluetooth off, ends the
            // stream with a BluetoothError before any scan starts.
            if (scanner == null) {
                subscriber.onError(new BluetoothError("Bluetooth LE scanning is not available"));
                return;
            }
            final ScanCallback callback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    final BluetoothAdvertisement advertisement = toAdvertisement(result);
                    if (advertisement != null) {
                        subscriber.onNext(advertisement);
                    }
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    // Batched results are split and handled exactly like single results.
                    for (ScanResult result : results) {
                        onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    // The platform error code is only kept in the message text.
                    subscriber.onError(new BluetoothError("Scan failed with code " + errorCode));
                }
            };
            // FOREGROUND_ONLY and BACKGROUND_LOW_LATENCY both map to low-latency scanning; only
            // BACKGROUND_SCREEN_ON saves power.
            final ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(scanMode == BluetoothScanMode.BACKGROUND_SCREEN_ON ? ScanSettings.SCAN_MODE_LOW_POWER : ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
            scanner.startScan(VendorBluetoothService.getScanFilters(mVendorBluetoothState, mFacilityIds), settings, callback);
            // stopScan must get the same callback instance that startScan got, which is why the
            // callback is captured here.
            subscriber.add(Subscriptions.create(() -> scanner.stopScan(callback)));
        });
    }

    /** Null when the advertisement names no service. */
    private BluetoothAdvertisement toAdvertisement(ScanResult result) {
        final ScanRecord record = result.getScanRecord();
        if (record == null || record.getServiceUuids() == null || record.getServiceUuids().isEmpty()) {
            return null;
        }
        // Only the first advertised service UUID is used; any others are ignored.
        final ParcelUuid serviceUuid = record.getServiceUuids().get(0);
        final UUID uuid = serviceUuid.getUuid();
        final BluetoothReaderParameters parameters =
                VendorBluetoothService.parseReaderParameters(uuid, record.getManufacturerSpecificData(), 0);
        // The device is wrapped fresh for each result, so two advertisements from one device carry
        // different peripheral objects.
        return new BluetoothAdvertisement(new DefaultBluetoothPeripheral(result.getDevice()), uuid, parameters,
                record.getDeviceName(), result.getRssi());
    }
}
