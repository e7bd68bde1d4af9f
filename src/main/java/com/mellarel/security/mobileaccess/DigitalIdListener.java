/*
 * A public callback receiving added or updated digital IDs, removed ones, and the last update
 * time.
 */
package com.mellarel.security.mobileaccess;

import java.util.Date;
import java.util.List;

public interface DigitalIdListener {
    void onDigitalIdUpdated(List<DigitalId> addedOrUpdatedDigitalId, List<DigitalId> removedDigitalId, Date lastUpdatedTime);
}
