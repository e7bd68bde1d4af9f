/*
 * Recognises one vendor's door readers and decodes their advertisements. Scans are limited to the
 * door service UUID, and an advertisement for it is accepted only when its facility id is allowed.
 * Manufacturer data is parsed into reader parameters. The UUID lookups map the door service to its
 * serial characteristic, while returning null leaves connection and authentication to the
 * defaults.
 */
package com.mellarel.security.mobileaccess;

import android.bluetooth.le.ScanFilter;
import android.content.Context;
import android.os.ParcelUuid;
import android.util.SparseArray;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import com.mellarel.security.libtlv.ByteArrayReader;

/**
 * Gallagher readers: they advertise DOOR_SERVICE_UUID, with manufacturer data (company
 * MANUFACTURER_ID) holding the site (int32, little endian), the format version and the reader
 * parameters; the FIDO exchange runs over the serial data characteristic.
 */
class GallagherVendorBluetoothService implements VendorSpecificBluetoothService {
    static final UUID DOOR_SERVICE_UUID = UUID.fromString("7b3f8e10-55c4-4d2a-9e61-0c2d8a4f1b01");
    static final UUID DOOR_SERVICE_SERIAL_DATA_TRANSFER_UUID = UUID.fromString("7b3f8e11-55c4-4d2a-9e61-0c2d8a4f1b01");
    static final int MANUFACTURER_ID = 0xFFFF;

    @Override
    public FilterAdvertisementResult filterAdvertisement(Environment env, BluetoothAdvertisement advertisement, int[] allowedReaderTypes) {
        // Other services get CONTINUE rather than REJECT, which leaves the decision open.
        if (!DOOR_SERVICE_UUID.equals(advertisement.getServiceUUID())) {
            return FilterAdvertisementResult.CONTINUE;
        }
        final BluetoothReaderParameters parameters = advertisement.getBluetoothReaderParameters();
        // A null allowed list rejects everything, and an empty one does too because the loop finds
        // no match.
        if (parameters == null || allowedReaderTypes == null) {
            return FilterAdvertisementResult.REJECT;
        }
        for (int facilityId : allowedReaderTypes) {
            // With allowed {12, 40}, facility 40 is accepted and facility 7 falls through to
            // REJECT.
            if (facilityId == parameters.getFacilityId()) {
                return FilterAdvertisementResult.ACCEPT;
            }
        }
        return FilterAdvertisementResult.REJECT;
    }

    @Override
    public BluetoothReaderParameters parseReaderParameters(UUID associationId, SparseArray<byte[]> serviceData, int defaultDoorNumber) {
        // A wrong association or missing data gives null instead of an exception.
        if (!DOOR_SERVICE_UUID.equals(associationId) || serviceData == null) {
            return null;
        }
        final byte[] data = serviceData.get(MANUFACTURER_ID);
        // At least the four site bytes and the version byte are needed; anything after index 4
        // becomes the parameter bytes.
        if (data == null || data.length < 5) {
            return null;
        }
        // Bytes 01 00 00 00 read as site 1. Byte 4 is masked into 0..255, so 0x81 reads as 129. A
        // payload of exactly 5 bytes leaves an empty parameter array.
        return new BluetoothReaderParameters(ByteArrayReader.getInt32(data, 0, ByteOrder.LITTLE_ENDIAN), data[4] & 0xFF,
                Arrays.copyOfRange(data, 5, data.length));
    }

    @Override
    public List<ScanFilter> getScanFilters(int[] allowedReaderTypes) {
        final List<ScanFilter> filters = new ArrayList<>();
        // Facility ids are not checked here; filterAdvertisement applies them once the parameters
        // are parsed.
        filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(DOOR_SERVICE_UUID)).build());
        return filters;
    }

    @Override
    public UUID getDoorServiceUuidFromAdvertisedServiceUuid(UUID advertisedServiceUuid) {
        // This lookup and the characteristic lookup answer only for the door service UUID and give
        // null for any other.
        return DOOR_SERVICE_UUID.equals(advertisedServiceUuid) ? DOOR_SERVICE_UUID : null;
    }

    @Override
    public UUID getCharacteristicUuidFromDoorServiceUuid(UUID doorServiceUuid) {
        return DOOR_SERVICE_UUID.equals(doorServiceUuid) ? DOOR_SERVICE_SERIAL_DATA_TRANSFER_UUID : null;
    }

    /** Null: the default connection serves Gallagher readers. */
    @Override
    public BluetoothConnection getConnection(Context context, BluetoothPeripheral peripheral, BluetoothAssociatedConnectionData connectionData) {
        return null;
    }

    /** Null: the default authentication process serves Gallagher readers. */
    @Override
    public AuthenticationProcess getAuthenticationProcess(UUID associationId, Context context, GenericConnection connection,
                                                          VendorAuthenticationProcessOptions options) {
        return null;
    }
}
