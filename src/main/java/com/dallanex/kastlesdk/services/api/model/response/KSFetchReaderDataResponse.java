/*
 * Service response that bundles two reader results, an authorized reader response and a non-BLE
 * reader response, each with its own success flag, plus an overall success flag. The three flags
 * are independent booleans that read false until set. Nothing here derives the overall flag from
 * the other two, so whatever fills this object must set each flag itself.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSAuthorizedReadersNetworkResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSNonBleReadersNetworkResponse;

public class KSFetchReaderDataResponse extends KSServiceResponse {
    private KSAuthorizedReadersNetworkResponse mAuthorizedReaderResponse;
    private boolean mIsSuccess;
    private boolean mIsAuthorizedReaderSuccessResponse;
    private boolean mIsNonBLEReaderSuccessResponse;
    private KSNonBleReadersNetworkResponse mNonBLEReaderResponse;

    /**
     * Returns only the authorized reader response; the non-BLE response has its own getter below.
     */
    public KSAuthorizedReadersNetworkResponse getData() {
        return mAuthorizedReaderResponse;
    }

    public void setData(final KSAuthorizedReadersNetworkResponse _authorizedReaderResponse) {
        this.mAuthorizedReaderResponse = _authorizedReaderResponse;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public void setSuccess(boolean mIsSuccess) {
        this.mIsSuccess = mIsSuccess;
    }

    public boolean isAuthorizedReaderSuccessResponse() {
        return mIsAuthorizedReaderSuccessResponse;
    }

    public void setIsAuthorizedReaderSuccessResponse(boolean _isAuthorizedReaderSuccessResponse) {
        this.mIsAuthorizedReaderSuccessResponse = _isAuthorizedReaderSuccessResponse;
    }

    /**
     * This flag is set separately and is not tied to whether mNonBLEReaderResponse is null.
     */
    public boolean isNonBLEReaderSuccessResponse() {
        return mIsNonBLEReaderSuccessResponse;
    }

    public void setIsNonBLEReaderSuccessResponse(boolean _isNonBLEReaderSuccessResponse) {
        this.mIsNonBLEReaderSuccessResponse = _isNonBLEReaderSuccessResponse;
    }

    public KSNonBleReadersNetworkResponse getNonBLEReaderResponse() {
        return mNonBLEReaderResponse;
    }

    public void setNonBLEReaderResponse(KSNonBleReadersNetworkResponse _nonBLEReaderResponse) {
        this.mNonBLEReaderResponse = _nonBLEReaderResponse;
    }
}
