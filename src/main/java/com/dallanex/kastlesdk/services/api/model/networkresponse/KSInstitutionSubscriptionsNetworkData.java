/*
 * Holds one institution subscription entry: module, institution, flag, names and building.
 * Identity is defined by moduleId alone, so sets and maps treat entries with the same module as
 * duplicates whatever their other fields hold.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class KSInstitutionSubscriptionsNetworkData {

    @SerializedName("ModuleId")
    private Integer moduleId;

    @SerializedName("InstId")
    private Integer instId;

    @SerializedName("ModuleFlag")
    private Integer moduleFlag;

    @SerializedName("ModuleName")
    private String moduleName;

    @SerializedName("DisplayText")
    private String displayText;

    @SerializedName("BuildingId")
    private Integer buildingId;

    public void setModuleId(Integer moduleId){
        this.moduleId = moduleId;
    }

    public Integer getModuleId(){
        return this.moduleId;
    }

    public void setInstId(Integer instId){
        this.instId = instId;
    }

    public Integer getInstId(){
        return this.instId;
    }

    public void setModuleFlag(Integer moduleFlag){
        this.moduleFlag = moduleFlag;
    }

    public Integer getModuleFlag(){
        return this.moduleFlag;
    }

    public void setModuleName(String moduleName){
        this.moduleName = moduleName;
    }

    public String getModuleName(){
        return this.moduleName;
    }

    public void setDisplayText(String displayText){
        this.displayText = displayText;
    }

    public String getDisplayText(){
        return this.displayText;
    }

    public void setBuildingId(Integer buildingId){
        this.buildingId = buildingId;
    }

    public Integer getBuildingId(){
        return this.buildingId;
    }

    /**
     * Objects.equals is null-safe. Two entries that both have a null moduleId compare equal. Two
     * entries with ModuleId 5 but different InstId or BuildingId also compare equal, so a HashSet
     * keeps only the first one added.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof KSInstitutionSubscriptionsNetworkData){
            return Objects.equals((((KSInstitutionSubscriptionsNetworkData) obj).getModuleId()), getModuleId());
        }

        return false;
    }

    /**
     * This hashes only moduleId, matching equals. A null moduleId hashes to 0 through
     * Objects.hashCode.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(getModuleId());
    }
}
