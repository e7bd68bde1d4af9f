/*
 * Pairs a GATT TLV type code with an optional value array. Identity depends on the type alone, so
 * collections treat entries with the same type as duplicates.
 */
package com.dallanex.kastlesdk.ble.dallanex.model;

public class KSGattTLVStructureData {

    private byte[] mGattValue;
    private int mGattType;

    public KSGattTLVStructureData(int type) {
        this.mGattType = type;
    }

    public KSGattTLVStructureData(int type, byte[] value) {
        this.mGattValue = value;
        this.mGattType = type;
    }


    public byte[] getGattValue() {
        return mGattValue;
    }

    public void setGattValue(byte[] gattValue) {
        this.mGattValue = gattValue;
    }

    public int getGattType() {
        return mGattType;
    }

    public void setGattType(int gattType) {
        this.mGattType = gattType;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof KSGattTLVStructureData && ((KSGattTLVStructureData) obj).getGattType() == mGattType;
    }

    @Override
    public int hashCode() {
        // Boxing only to hash gives the type's own int value. This keeps the hash consistent with
        // equals, which also ignores the value bytes.
        return (new Integer(mGattType)).hashCode();
    }

}
