/*
 * Immutable holder for why a Bluetooth connection was made, the requested reader action, the
 * parsed advertisement parameters and the service UUID that was advertised; all values are fixed
 * at construction and may be whatever the caller passed, null included.
 */
package com.mellarel.security.mobileaccess;

import java.util.UUID;

class BluetoothAssociatedConnectionData implements AssociatedConnectionData {
    private final ConnectReason mConnectReason;
    private final ReaderAction mConnectAction;
    private final BluetoothReaderParameters mManufacturerSpecificData;
    private final UUID mAdvertisedServiceUuid;

    BluetoothAssociatedConnectionData(ConnectReason connectReason, ReaderAction connectAction,
                                      BluetoothReaderParameters manufacturerSpecificData, UUID advertisedServiceUuid) {
        mConnectReason = connectReason;
        mConnectAction = connectAction;
        mManufacturerSpecificData = manufacturerSpecificData;
        mAdvertisedServiceUuid = advertisedServiceUuid;
    }

    @Override
    public ConnectReason getConnectReason() {
        return mConnectReason;
    }

    @Override
    public ReaderAction getConnectAction() {
        return mConnectAction;
    }

    @Override
    public BluetoothReaderParameters getManufacturerSpecificData() {
        return mManufacturerSpecificData;
    }

    /**
     * Not on AssociatedConnectionData, so code must hold this concrete type to read the advertised
     * UUID.
     */
    UUID getAdvertisedServiceUuid() {
        return mAdvertisedServiceUuid;
    }
}
