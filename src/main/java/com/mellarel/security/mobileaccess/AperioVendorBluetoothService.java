/*
 * Plugs Aperio locks into the generic vendor Bluetooth hooks. Most hooks recognise only the Aperio
 * service UUID and answer null or CONTINUE for anything else.
 */
package com.mellarel.security.mobileaccess;

import android.bluetooth.le.ScanFilter;
import android.content.Context;
import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Aperio locks: they advertise APERIO_SERVICE_UUID and are opened by AperioAuthenticationProcess
 * with the credential's Aperio key; the lock's site comes over the connection, not the
 * advertisement.
 */
class AperioVendorBluetoothService implements VendorSpecificBluetoothService {
    static final UUID APERIO_SERVICE_UUID = UUID.fromString("7b3f8e20-55c4-4d2a-9e61-0c2d8a4f1b01");
    static final UUID APERIO_DATA_UUID = UUID.fromString("7b3f8e21-55c4-4d2a-9e61-0c2d8a4f1b01");

    @Override
    public FilterAdvertisementResult filterAdvertisement(Environment env, BluetoothAdvertisement advertisement, int[] allowedReaderTypes) {
        // Accepts on the advertised service UUID alone.
        return APERIO_SERVICE_UUID.equals(advertisement.getServiceUUID()) ? FilterAdvertisementResult.ACCEPT : FilterAdvertisementResult.CONTINUE;
    }

    @Override
    public BluetoothReaderParameters parseReaderParameters(UUID associationId, SparseArray<byte[]> serviceData, int defaultDoorNumber) {
        // The service data is not parsed: the parameters get the caller's default door number, 0
        // and null.
        return APERIO_SERVICE_UUID.equals(associationId) ? new BluetoothReaderParameters(defaultDoorNumber, 0, null) : null;
    }

    @Override
    public List<ScanFilter> getScanFilters(int[] allowedReaderTypes) {
        final List<ScanFilter> filters = new ArrayList<>();
        // One filter on the Aperio service UUID, so the scan reports only advertisements carrying
        // it.
        filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(APERIO_SERVICE_UUID)).build());
        return filters;
    }

    @Override
    public UUID getDoorServiceUuidFromAdvertisedServiceUuid(UUID advertisedServiceUuid) {
        // The advertised UUID is itself the door service, and its data characteristic is
        // APERIO_DATA_UUID.
        return APERIO_SERVICE_UUID.equals(advertisedServiceUuid) ? APERIO_SERVICE_UUID : null;
    }

    @Override
    public UUID getCharacteristicUuidFromDoorServiceUuid(UUID doorServiceUuid) {
        return APERIO_SERVICE_UUID.equals(doorServiceUuid) ? APERIO_DATA_UUID : null;
    }

    @Override
    public BluetoothConnection getConnection(Context context, BluetoothPeripheral peripheral, BluetoothAssociatedConnectionData connectionData) {
        return null;
    }

    @Override
    public AuthenticationProcess getAuthenticationProcess(UUID associationId, Context context, GenericConnection connection,
                                                          VendorAuthenticationProcessOptions options) {
        // Makes a new process on each call, bound to the given connection and options.
        return APERIO_SERVICE_UUID.equals(associationId) ? new AperioAuthenticationProcess(context, connection, options) : null;
    }
}
