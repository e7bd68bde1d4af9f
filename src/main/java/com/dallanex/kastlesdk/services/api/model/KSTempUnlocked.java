/*
 * Tracks a temporary unlock for one reader, pairing the reader ID with a lock status.
 */
package com.dallanex.kastlesdk.services.api.model;

import com.dallanex.kastlesdk.enums.AllegionLockStatus;

public class KSTempUnlocked {
    Integer readerId;
    /**
     * Every new object starts as STARTED until setStatus changes it.
     */
    AllegionLockStatus status = AllegionLockStatus.STARTED;

    public Integer getReaderId() {
        return readerId;
    }

    public void setReaderId(Integer readerId) {
        this.readerId = readerId;
    }

    public AllegionLockStatus getStatus() {
        return status;
    }

    public void setStatus(AllegionLockStatus status) {
        this.status = status;
    }

    /**
     * Compares reader IDs only and ignores status, so list lookups treat two entries for the same
     * reader as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof KSTempUnlocked){
            return ((KSTempUnlocked)obj).getReaderId().equals(getReaderId());
        }
        return false;
    }
}
