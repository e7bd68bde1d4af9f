/*
 * Room entity for the CardholderLocalData table, holding one row per cardholder ID with two
 * timestamps kept on the device.
 */
package com.dallanex.kastlesdk.storage.database.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "CardholderLocalData")
public class KSCardholderLocalData {

    @PrimaryKey
    @NonNull
    private String cardholderID;
    private long lastReaderRefreshTime;
    /**
     * Boxed Long, unlike lastReaderRefreshTime, so the column accepts NULL and this field reads
     * null when no tour sync time has been stored; unboxing it without a check throws.
     */
    private Long lastTourSyncingTime;

    @NonNull
    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(@NonNull String cardholderID) {
        this.cardholderID = cardholderID;
    }

    public long getLastReaderRefreshTime() {
        return lastReaderRefreshTime;
    }

    public void setLastReaderRefreshTime(long lastReaderRefreshTime) {
        this.lastReaderRefreshTime = lastReaderRefreshTime;
    }

    public Long getLastTourSyncingTime() {
        return lastTourSyncingTime;
    }

    public void setLastTourSyncingTime(Long lastTourSyncingTime) {
        this.lastTourSyncingTime = lastTourSyncingTime;
    }
}
