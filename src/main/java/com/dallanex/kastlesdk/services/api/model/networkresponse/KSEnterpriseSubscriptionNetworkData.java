/*
 * One enterprise module subscription of a card holder, read by Gson from the JSON keys given on
 * the fields. Utils copies the id, flag, name and display text into KSSubscription and compares
 * the module id against fixed numbers to set feature flags.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSEnterpriseSubscriptionNetworkData {

    @SerializedName("CardholderID")
    private String cardholderID;

    /**
     * ModuleId is a nullable Integer. Utils reads a null id as 0, so such an item never matches
     * 43, 57, 59 or 41.
     */
    @SerializedName("ModuleId")
    private Integer moduleId;

    /**
     * ModuleFlag is copied unchanged into KSSubscription and is not read elsewhere in Utils.
     */
    @SerializedName("ModuleFlag")
    private Integer moduleFlag;

    @SerializedName("ModuleName")
    private String moduleName;

    @SerializedName("DisplayText")
    private String displayText;

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
    }

    public Integer getModuleId() {
        return moduleId;
    }

    public void setModuleId(Integer moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getModuleFlag() {
        return moduleFlag;
    }

    public void setModuleFlag(Integer moduleFlag) {
        this.moduleFlag = moduleFlag;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
}
