/*
 * Records one lock acknowledgement: a lock serial number, an inst id, a last configuration date
 * string and a configuration-done flag, plus an id, a cardholder id and a last access time marked
 * to stay out of serialized output. Those @Expose(serialize = false) marks take effect only with a
 * Gson instance built to honour @Expose; there the three marked fields are still read from JSON
 * but not written, and default Gson ignores the marks.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.google.gson.annotations.Expose;

public class KSAllegionTourAcknowledgementModel {
    private String lockSerialNumber;
    private int instId;
    /**
     * Kept as a String, so the date passes through in whatever format it arrives and is never
     * parsed here.
     */
    private String NCLastLockConfigurationDate;
    @Expose(serialize = false)
    private int id;
    @Expose(serialize = false)
    private String cardholderID;
    @Expose(serialize = false)
    private long lastAccessTime;
    /**
     * Starts false, so a new record, or one read from JSON that lacks this key, counts as not
     * configured until setConfigurationDone(true) is called.
     */
    private boolean isConfigurationDone = false;

    public String getLockSerialNumber() {
        return lockSerialNumber;
    }

    public void setLockSerialNumber(String lockSerialNumber) {
        this.lockSerialNumber = lockSerialNumber;
    }

    public int getInstId() {
        return instId;
    }

    public void setInstId(int instId) {
        this.instId = instId;
    }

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

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public boolean isConfigurationDone() {
        return isConfigurationDone;
    }

    public void setConfigurationDone(boolean configurationDone) {
        isConfigurationDone = configurationDone;
    }

    public String getNCLastLockConfigurationDate() {
        return NCLastLockConfigurationDate;
    }

    public void setNCLastLockConfigurationDate(String NCLastLockConfigurationDate) {
        this.NCLastLockConfigurationDate = NCLastLockConfigurationDate;
    }
}
