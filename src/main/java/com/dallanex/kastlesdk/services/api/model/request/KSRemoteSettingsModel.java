/*
 * Pairs a reader id with a favourite flag; the id is a boxed Integer that may be null, while the
 * flag is a primitive that starts false.
 */
package com.dallanex.kastlesdk.services.api.model.request;

public class KSRemoteSettingsModel {

    private Integer mReaderId;
    private boolean mIsFavorite;

    public boolean isFavorite() {
        return mIsFavorite;
    }

    public void setFavorite(boolean favourite) {
        this.mIsFavorite = favourite;
    }

    public Integer getReaderId() {
        return mReaderId;
    }

    public void setReaderId(Integer mReaderId) {
        this.mReaderId = mReaderId;
    }
}
