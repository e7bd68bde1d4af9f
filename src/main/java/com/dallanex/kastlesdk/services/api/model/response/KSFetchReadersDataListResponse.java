/*
 * Aggregates per-reader fetch results: a list of reader data responses, a map of errors keyed by
 * string, and an overall success flag. The list and the map are held as given and stay null until
 * set, and the flag reads false until setSuccess is called.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

import java.util.List;
import java.util.Map;

public class KSFetchReadersDataListResponse extends KSServiceResponse {
    private List<KSFetchReaderDataResponse> readerDataResponses;
    private Map<String, KSError> readerDataErrors;
    private boolean mIsSuccess;

    public List<KSFetchReaderDataResponse> getReaderDataResponses() {
        return readerDataResponses;
    }

    public void setReaderDataResponses(List<KSFetchReaderDataResponse> readerDataResponses) {
        this.readerDataResponses = readerDataResponses;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public void setSuccess(boolean mIsSuccess) {
        this.mIsSuccess = mIsSuccess;
    }

    public Map<String, KSError> getReaderDataErrors() {
        return readerDataErrors;
    }

    public void setReaderDataErrors(Map<String, KSError> readerDataErrors) {
        this.readerDataErrors = readerDataErrors;
    }
}
