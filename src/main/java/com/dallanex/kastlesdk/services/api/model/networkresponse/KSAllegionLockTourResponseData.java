/*
 * Deprecated payload holding a site key, a temporary key and a list of KSAllegionLockTour records,
 * as Gson maps them from JSON.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionLockTour;

import java.util.List;

@Deprecated
public class KSAllegionLockTourResponseData {
    @SerializedName("SiteKey")
    private String SiteKey;
    @SerializedName("TempKey")
    private String TempKey;
    @SerializedName("AllegionLockTourList")
    private List<KSAllegionLockTour> AllegionLockTourList = null;

    /**
     * Returns the "TempKey" text, or null when the reply omits it.
     */
    public String getTempKey() {
        return TempKey;
    }

    public void setTempKey(String TempKey) {
        this.TempKey = TempKey;
    }
}
