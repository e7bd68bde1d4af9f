/*
 * Request body for uploading lock audit data: the lock serial, major and minor numbers, a building
 * offset time and the list of lock events. Gson writes these under capitalized keys.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.request.KSLockEventData;

import java.util.List;

/**
 * POJO to create audit lock data request class
 */
public class KSAuditLockDataRequest {
    @SerializedName("LockSerial")
    private String LockSerial;

    /**
     * Major, Minor and BuildingOffsetTime are primitive ints, so they are sent as 0 when never
     * set.
     */
    @SerializedName("Major")
    private int Major;

    @SerializedName("Minor")
    private int Minor;

    @SerializedName("BuildingOffsetTime")
    private int BuildingOffsetTime;

    /**
     * With a default Gson a null list is left out, while an empty list is sent as an empty array.
     */
    @SerializedName("LockEventDataList")
    private List<KSLockEventData> LockEventDataList;

    public String getLockSerial() {
        return LockSerial;
    }

    public int getMinor() {
        return Minor;
    }

    public int getMajor() {
        return Major;
    }

    public int getBuildingOffsetTime() {
        return BuildingOffsetTime;
    }

    public List<KSLockEventData> getLockEventDataList() {
        return LockEventDataList;
    }

    public void setMinor(int minor) {
        Minor = minor;
    }

    public void setMajor(int major) {
        Major = major;
    }

    public void setLockSerial(String lockSerial) {
        LockSerial = lockSerial;
    }

    public void setBuildingOffsetTime(int buildingOffsetTime) {
        BuildingOffsetTime = buildingOffsetTime;
    }

    public void setLockEventDataList(List<KSLockEventData> lockEventDataList) {
        LockEventDataList = lockEventDataList;
    }
}
