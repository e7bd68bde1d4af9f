/*
 * Holds one zone's favourite flag and id as a plain bean; mIsFavorite starts false and mZoneId
 * stays null until setZoneId is called.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import androidx.annotation.Keep;

@Keep
public class KSZoneSettingsModel {

    private boolean mIsFavorite;
    private Integer mZoneId;

    public boolean isFavorite() {
        return mIsFavorite;
    }

    public void setFavorite(boolean favourite) {
        mIsFavorite = favourite;
    }

    public Integer getZoneId() {
        return mZoneId;
    }

    public void setZoneId(Integer mZoneId) {
        this.mZoneId = mZoneId;
    }
}
