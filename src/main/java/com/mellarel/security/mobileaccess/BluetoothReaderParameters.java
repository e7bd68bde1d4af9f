package com.mellarel.security.mobileaccess;

/**
 * A reader's advertised parameters: the door number (facility), the format version, and for
 * version 1 the path losses for automatic and manual connection, the transmit power and the
 * flags (bit 0: NFC enabled, bit 1: two-factor mode).
 */
class BluetoothReaderParameters {
    private final int mFacilityId;
    private final int mVersion;
    private final byte[] mRawData;

    BluetoothReaderParameters(int facilityId, int version, byte[] rawData) {
        mFacilityId = facilityId;
        mVersion = version;
        mRawData = rawData;
    }

    int getFacilityId() {
        return mFacilityId;
    }

    int getVersion() {
        return mVersion;
    }

    byte[] getRawData() {
        return mRawData;
    }

    private int byteAt(int index, int fallback) {
        return mRawData != null && mRawData.length > index ? mRawData[index] & 0xFF : fallback;
    }

    double getAutoConnectPathLoss() {
        return byteAt(0, 60);
    }

    double getManualConnectPathLoss() {
        return byteAt(1, 90);
    }

    int getTxPower() {
        return (byte) byteAt(2, 0xC4);
    }

    boolean isNfcEnabled() {
        return (byteAt(3, 0) & 1) != 0;
    }

    boolean isTwoFactorMode() {
        return (byteAt(3, 0) & 2) != 0;
    }
}
