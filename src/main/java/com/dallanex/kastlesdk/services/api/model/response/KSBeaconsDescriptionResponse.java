/*
 * Service response subclass that carries beacon description data plus its own success flag. Both
 * fields are plain references, set and returned as given, and the flag reads false until
 * setSuccess is called.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public class KSBeaconsDescriptionResponse extends KSServiceResponse {

    private KSBeaconsDescriptionData mBeaconDescriptionData;
    private boolean mIsSuccess;

    public KSBeaconsDescriptionData getData() {
        return mBeaconDescriptionData;
    }

    public void setData(final KSBeaconsDescriptionData mBeaconDescriptionResponse) {
        this.mBeaconDescriptionData = mBeaconDescriptionResponse;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public void setSuccess(final boolean mIsSuccess) {
        this.mIsSuccess = mIsSuccess;
    }
}
