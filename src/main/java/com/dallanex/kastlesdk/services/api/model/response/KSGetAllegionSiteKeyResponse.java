/*
 * Gson maps the keys IsSuccess, Message and Data onto these fields, and Data holds a nested
 * SiteKeys list of KSSiteKey entries.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GetAllegionSiteKeys: the site key of each institution.
 */
public class KSGetAllegionSiteKeyResponse extends KSServiceResponse {

    @SerializedName("IsSuccess")
    private boolean success;

    @SerializedName("Message")
    private String message;

    @SerializedName("Data")
    private SiteKeyData data;

    /**
     * Only Gson sets success and message, since neither has a setter.
     */
    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public SiteKeyData getData() {
        return data;
    }

    public void setData(SiteKeyData data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an enclosing response object; it exposes its list only
     * through a getter.
     */
    public static class SiteKeyData {

        @SerializedName("SiteKeys")
        private List<KSSiteKey> siteKeys;

        public List<KSSiteKey> getSiteKeys() {
            return siteKeys;
        }
    }
}
