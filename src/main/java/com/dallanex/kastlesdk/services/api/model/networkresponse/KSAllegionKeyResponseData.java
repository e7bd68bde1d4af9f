/*
 * Holds an Allegion key reply as Gson maps it: a site key and a temporary key as text, a counter
 * and a residential flag.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSAllegionKeyResponseData {
    @SerializedName("SiteKey")
    private String SiteKey;
    @SerializedName("TempKey")
    private String TempKey;
    /**
     * Stored as a long, so a missing key reads as 0, and a JSON number with a fractional part
     * makes Gson fail the parse.
     */
    @SerializedName("Counter")
    private long Counter;
    /**
     * A missing key reads as false; the value is read through IsResidential() and written through
     * setResidential().
     */
    @SerializedName("IsResidential")
    private boolean IsResidential;

    public String getSiteKey() {
        return SiteKey;
    }

    public void setSiteKey(String SiteKey) {
        this.SiteKey = SiteKey;
    }

    public String getTempKey() {
        return TempKey;
    }

    public void setTempKey(String TempKey) {
        this.TempKey = TempKey;
    }

    public long getCounter() {
        return Counter;
    }

    public void setCounter(long Counter) {
        this.Counter = Counter;
    }

    public boolean IsResidential() {
        return IsResidential;
    }

    public void setResidential(boolean isResidential) {
        IsResidential = isResidential;
    }
}
