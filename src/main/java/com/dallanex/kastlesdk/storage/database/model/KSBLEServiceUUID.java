/*
 * Pairs a service UUID string with a cardholder ID and a row id. Two instances are equal when
 * their serviceUUID strings match, ignoring id and cardholderID.
 */
package com.dallanex.kastlesdk.storage.database.model;

public class KSBLEServiceUUID {

    private int id;
    private String serviceUUID;
    private String cardholderID;
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }


    public String getServiceUUID() {
        return serviceUUID;
    }

    public void setServiceUUID(String serviceUUID) {
        this.serviceUUID = serviceUUID;
    }


    /**
     * Falls back to the identity hash when serviceUUID is null, so such instances hash by object.
     */
    @Override
    public int hashCode() {
        return this.serviceUUID != null ? this.serviceUUID.hashCode() : super.hashCode();
    }

    /**
     * The receiver's serviceUUID must be non-null: once the argument passes instanceof, a null
     * here throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof KSBLEServiceUUID && this.serviceUUID.equals(((KSBLEServiceUUID) obj).serviceUUID);
    }
}
