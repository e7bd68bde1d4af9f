/*
 * Gathers a device status snapshot for upload. It holds nested card and cardholder objects plus
 * device, app, location, beacon and network readings, and Gson writes each field under its
 * @SerializedName key. A caller builds one instance, fills it through setters in any order and
 * passes it on for serialization. No method reads, combines or checks fields. Field declarations
 * are scattered between accessor groups, which has no effect on how the code compiles. The JSON
 * key comes only from each annotation.
 */
package com.dallanex.kastlesdk.services.api.model.request.deviceInformationRequest;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class KSDeviceInformationRequest {

    /**
     * Public and also reachable through getCardDetails and setCardDetails; it stays null until one
     * of those paths assigns it.
     */
    @SerializedName("CardDetails")
    public KSDeviceInformationCardDetailsRequest CardDetails;

    /**
     * Like CardDetails, this is a public field with accessors and stays null until it is assigned.
     */
    @SerializedName("CardholderDetails")
    public KSDeviceInformationCardholderDetailsRequest CardholderDetails;

    /**
     * This flag, like BackgroundRefresh, LowPowerModeEnabled and WiFiStatus, is a String rather
     * than a boolean, so whoever sets it decides the exact text that is sent.
     */
    @SerializedName("AllowLocationAccess")
    private String AllowLocationAccess;

    /**
     * The time values here and in DeviceTime, LastWhiteListUpdate and LastReaderUsedTime are
     * Strings, so their format is set by the caller; nothing in this class parses or checks them.
     */
    @SerializedName("AppLaunchTime")
    private String AppLaunchTime;

    @SerializedName("AppRegistrationTime")
    private String AppRegistrationTime;

    @SerializedName("BackgroundRefresh")
    private String BackgroundRefresh;

    public KSDeviceInformationCardholderDetailsRequest getCardholderDetails() {
        return CardholderDetails;
    }

    public void setCardholderDetails(KSDeviceInformationCardholderDetailsRequest cardholderDetails) {
        CardholderDetails = cardholderDetails;
    }

    public KSDeviceInformationCardDetailsRequest getCardDetails() {
        return CardDetails;
    }

    public void setCardDetails(KSDeviceInformationCardDetailsRequest cardDetails) {
        CardDetails = cardDetails;
    }

    /**
     * The accessors here refer to fields declared further down; Java does not depend on
     * declaration order for this.
     */
    public String getOsVersion() {
        return OsVersion;
    }

    public void setOsVersion(String osVersion) {
        OsVersion = osVersion;
    }

    public String getDevice() {
        return Device;
    }

    public void setDevice(String device) {
        Device = device;
    }

    public String getLastWhiteListUpdate() {
        return LastWhiteListUpdate;
    }

    public void setLastWhiteListUpdate(String lastWhiteListUpdate) {
        LastWhiteListUpdate = lastWhiteListUpdate;
    }

    public String getLastReaderUsedTime() {
        return LastReaderUsedTime;
    }

    public void setLastReaderUsedTime(String lastReaderUsedTime) {
        LastReaderUsedTime = lastReaderUsedTime;
    }

    public String getLocationServices() {
        return LocationServices;
    }

    public void setLocationServices(String locationServices) {
        LocationServices = locationServices;
    }

    public String getDeviceTime() {
        return DeviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        DeviceTime = deviceTime;
    }

    /**
     * Returns the boxed value, so a caller must check for null before unboxing it into a long.
     */
    public Long getTimezoneOffset() {
        return TimezoneOffset;
    }

    public void setTimezoneOffset(Long timezoneOffset) {
        TimezoneOffset = timezoneOffset;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    @SerializedName("OsVersion")
    private String OsVersion;

    @SerializedName("Device")
    private String Device;

    @SerializedName("LastWhiteListUpdate")
    private String LastWhiteListUpdate;

    @SerializedName("LastReaderUsedTime")
    private String LastReaderUsedTime;

    @SerializedName("LowPowerModeEnabled")
    private String LowPowerModeEnabled;

    @SerializedName("LocationServices")
    private String LocationServices;

    @SerializedName("DeviceTime")
    private String DeviceTime;

    /**
     * A boxed Long, so it stays null when unset rather than defaulting to 0.
     */
    @SerializedName("TimezoneOffset")
    private Long TimezoneOffset;

    /**
     * Latitude and Longitude are boxed Doubles that stay null until set, so a missing position can
     * be told apart from 0.0.
     */
    @SerializedName("Latitude")
    private Double Latitude;

    @SerializedName("Longitude")
    private Double Longitude;

    public String getCarrier() {
        return Carrier;
    }

    public void setCarrier(String carrier) {
        Carrier = carrier;
    }

    public Integer getRssi() {
        return Rssi;
    }

    public void setRssi(Integer rssi) {
        Rssi = rssi;
    }

    /**
     * Returns the primitive field directly, so the result is never null.
     */
    public long getMajor() {
        return Major;
    }

    public void setMajor(long major) {
        Major = major;
    }

    public long getMinor() {
        return Minor;
    }

    public void setMinor(long minor) {
        Minor = minor;
    }

    public Integer getReaderId() {
        return ReaderId;
    }

    public void setReaderId(Integer readerId) {
        ReaderId = readerId;
    }

    @SerializedName("Carrier")
    private String Carrier;

    /**
     * A boxed Integer that stays null until setRssi is called.
     */
    @SerializedName("Rssi")
    private Integer Rssi;

    /**
     * Major and Minor are primitive longs, so they read 0 until set and are never null, unlike
     * Rssi and ReaderId. As a result, an unset value cannot be told apart from a real 0.
     */
    @SerializedName("Major")
    private long Major;

    @SerializedName("Minor")
    private long Minor;

    /**
     * A boxed Integer that stays null until setReaderId is called.
     */
    @SerializedName("ReaderId")
    private Integer ReaderId;

    public String getAllowLocationAccess() {
        return AllowLocationAccess;
    }

    public void setAllowLocationAccess(String allowLocationAccess) {
        this.AllowLocationAccess = allowLocationAccess;
    }

    public String getAppLaunchTime() {
        return AppLaunchTime;
    }

    public void setAppLaunchTime(String appLaunchTime) {
        this.AppLaunchTime = appLaunchTime;
    }

    public String getAppRegistrationTime() {
        return AppRegistrationTime;
    }

    public void setAppRegistrationTime(String appRegistrationTime) {
        this.AppRegistrationTime = appRegistrationTime;
    }

    public String getLowPowerModeEnabled() {
        return LowPowerModeEnabled;
    }

    public void setLowPowerModeEnabled(String lowPowerModeEnabled) {
        this.LowPowerModeEnabled = lowPowerModeEnabled;
    }

    public String getLastReaderName() {
        return LastReaderName;
    }

    public void setLastReaderName(String lastReaderName) {
        this.LastReaderName = lastReaderName;
    }

    public String getWiFiStatus() {
        return WiFiStatus;
    }

    public void setWiFiStatus(String WiFiStatus) {
        this.WiFiStatus = WiFiStatus;
    }

    public String getBackgroundRefresh() {
        return BackgroundRefresh;
    }

    public void setBackgroundRefresh(String backgroundRefresh) {
        this.BackgroundRefresh = backgroundRefresh;
    }

    public String getAssignedEnterprisesAndReaders() {
        return AssignedEnterprisesAndReaders;
    }

    public void setAssignedEnterprisesAndReaders(String assignedEnterprisesAndReaders) {
        this.AssignedEnterprisesAndReaders = assignedEnterprisesAndReaders;
    }

    @SerializedName("LastReaderName")
    private String LastReaderName;

    @SerializedName("WiFiStatus")
    private String WiFiStatus;

    /**
     * A plain String, so the caller must flatten any list of enterprises and readers into text.
     * BldgLocations and BuildingIds below follow the same pattern.
     */
    @SerializedName("AssignedEnterprisesAndReaders")
    private String AssignedEnterprisesAndReaders;

    public String getBldgLocations() {
        return BldgLocations;
    }

    public void setBldgLocations(String bldgLocations) {
        BldgLocations = bldgLocations;
    }

    @SerializedName("BldgLocations")
    private String BldgLocations;

    public String getBuildingIds() {
        return BuildingIds;
    }

    public void setBuildingIds(String buildingIds) {
        BuildingIds = buildingIds;
    }

    @SerializedName("BuildingIds")
    private String BuildingIds;

}
