/*
 * Room entity for the HandsFreeEnabledInstData table, recording which hands-free institution IDs
 * are enabled for each cardholder, one row per pair.
 */
package com.dallanex.kastlesdk.storage.database.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;

/**
 * The composite key turns a repeated cardholderID and handsFreeInstID pair into one row, and
 * equals and hashCode use the same two fields.
 */
@Entity(tableName = "HandsFreeEnabledInstData",
        primaryKeys = {"cardholderID", "handsFreeInstID"})

public class KSHandsFreeEnabledInstData {

    // Stored as an ordinary column; it is not part of the key and equals does not use it.
    private int id;

    @NonNull
    private String cardholderID;

    @NonNull
    private Integer handsFreeInstID;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @NonNull
    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(@NonNull String cardholderID) {
        this.cardholderID = cardholderID;
    }

    @NonNull
    public Integer getHandsFreeInstID() {
        return handsFreeInstID;
    }

    public void setHandsFreeInstID(@NonNull Integer handsFreeInstID) {
        this.handsFreeInstID = handsFreeInstID;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        boolean isEqual = false;
        if(obj instanceof KSHandsFreeEnabledInstData) {
            KSHandsFreeEnabledInstData objData = (KSHandsFreeEnabledInstData) obj;
            return getHandsFreeInstID().equals(objData.getHandsFreeInstID())
                    && getCardholderID().equals(objData.getCardholderID());
        }
        return isEqual;
    }

    // Multiplies the two field hashes, so equal pairs always hash alike; if either field is null
    // it falls back to identity hashing.
    @Override
    public int hashCode() {
        if(handsFreeInstID!=null && cardholderID !=null) {
            return handsFreeInstID.hashCode() * cardholderID.hashCode();
        }
        return super.hashCode();
    }
}
