/*
 * Groups reader network data, hash and public key byte arrays, a bit count and a virtual card hex
 * string in one mutable holder. No field is checked or derived from another.
 */
package com.dallanex.kastlesdk.ble.dallanex.model;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

public class KSPKOCManufactureData {

    private KSReaderNetworkData mReaderNetworkData;
    /**
     * Both byte arrays are stored and returned by reference. A caller that changes an array after
     * setting it changes what the getter returns.
     */
    private byte[] mHashBytes;
    private byte[] mPublicKeyBytes;
    /**
     * Stays 0 until set, and no range is enforced.
     */
    private int mBitCount;
    private String mVirtualCardHex;

    public String getVirtualCardHex() {
        return mVirtualCardHex;
    }

    public void setVirtualCardHex(String virtualCardHex) {
        this.mVirtualCardHex = virtualCardHex;
    }

    public int getBitCount() {
        return mBitCount;
    }

    public void setBitCount(int bitCount) {
        this.mBitCount = bitCount;
    }

    public KSReaderNetworkData getReaderNetworkData() {
        return mReaderNetworkData;
    }

    public void setReaderNetworkData(KSReaderNetworkData readerNetworkData) {
        mReaderNetworkData = readerNetworkData;
    }

    public byte[] getHashBytes() {
        return mHashBytes;
    }

    public void setHashBytes(byte[] hashBytes) {
        this.mHashBytes = hashBytes;
    }

    public byte[] getPublicKeyBytes() {
        return mPublicKeyBytes;
    }

    public void setPublicKeyBytes(byte[] publicKeyBytes) {
        this.mPublicKeyBytes = publicKeyBytes;
    }

}
