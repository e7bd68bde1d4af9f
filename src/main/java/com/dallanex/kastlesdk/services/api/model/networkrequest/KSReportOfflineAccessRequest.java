/*
 * Collects one offline access event reported by the device into an object that Gson serializes to
 * JSON under the @SerializedName keys: the lock it talked to, signal strength, timing, audit
 * codes, and the card and cardholder involved. Callers fill it through the setters, and the
 * getters read the same fields back; nothing is computed or validated. The two nested detail
 * objects are written as nested JSON objects, so their own annotations decide their inner keys.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.request.KSCardDetails;
import com.dallanex.kastlesdk.services.api.model.request.KSCardholderDetails;

public class KSReportOfflineAccessRequest {

    /**
     * Major and Minor are primitive ints, so an unset value is sent as 0, and the server cannot
     * tell it apart from a real 0.
     */
    @SerializedName("Major")
    private int Major;

    @SerializedName("Minor")
    private int Minor;

    @SerializedName("LockSerial")
    private String LockSerial;

    @SerializedName("OSVersion")
    private String OSVersion;

    /**
     * Rssi is stored as given; no range or sign is enforced here.
     */
    @SerializedName("Rssi")
    private int Rssi;

    /**
     * DeviceTime and CommunityCurrentTime are plain strings; no date format is applied or checked
     * in this class.
     */
    @SerializedName("DeviceTime")
    private String DeviceTime;

    @SerializedName("ReaderDesignator")
    private String ReaderDesignator;

    @SerializedName("ReaderInstId")
    private int ReaderInstId;

    @SerializedName("CommunityNumber")
    private String CommunityNumber;

    @SerializedName("CommunityCurrentTime")
    private String CommunityCurrentTime;

    /**
     * A primitive boolean, so it is always written and defaults to false. Its getter is
     * isSequenceReset, following the JavaBean form for booleans, while Gson reads the field
     * directly and so emits the key SequenceReset.
     */
    @SerializedName("SequenceReset")
    private boolean SequenceReset;

    @SerializedName("ShortAuditEventCode")
    private String ShortAuditEventCode;

    @SerializedName("AuditEventCode")
    private String AuditEventCode;

    /**
     * Held by reference: the setter stores the caller's object, so changes made to it before
     * serialization show up in the request. A null value is left out under Gson's default
     * settings.
     */
    @SerializedName("CardDetails")
    private KSCardDetails CardDetails;

    @SerializedName("CardholderDetails")
    private KSCardholderDetails CardholderDetails;

    /**
     * EntryLockoutCode is a primitive int, so it is always present in the JSON, as 0 when unset.
     */
    @SerializedName("EntryLockoutCode")
    private int EntryLockoutCode;

    @SerializedName("AppVersion")
    private String AppVersion;

    @SerializedName("ReaderNumber")
    private String ReaderNumber;

    /**
     * TimezoneOffset is a long, unlike the int fields around it. This class does not fix its unit,
     * so callers and server must agree on it.
     */
    @SerializedName("TimezoneOffset")
    private long TimezoneOffset;

    @SerializedName("PhoneModel")
    private String PhoneModel;


    public int getMajor() {
        return Major;
    }

    public int getMinor() {
        return Minor;
    }

    public int getReaderInstId() {
        return ReaderInstId;
    }

    public int getRssi() {
        return Rssi;
    }

    public long getTimezoneOffset() {
        return TimezoneOffset;
    }

    public String getCommunityNumber() {
        return CommunityNumber;
    }

    public String getDeviceTime() {
        return DeviceTime;
    }

    public String getLockSerial() {
        return LockSerial;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public String getPhoneModel() {
        return PhoneModel;
    }

    public String getReaderDesignator() {
        return ReaderDesignator;
    }

    public String getAuditEventCode() {
        return AuditEventCode;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    public String getCommunityCurrentTime() {
        return CommunityCurrentTime;
    }

    public String getReaderNumber() {
        return ReaderNumber;
    }

    public String getShortAuditEventCode() {
        return ShortAuditEventCode;
    }

    public KSCardDetails getCardDetails() {
        return CardDetails;
    }

    public KSCardholderDetails getCardholderDetails() {
        return CardholderDetails;
    }

    public int getEntryLockoutCode() {
        return EntryLockoutCode;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public void setCommunityNumber(String communityNumber) {
        CommunityNumber = communityNumber;
    }

    public void setDeviceTime(String deviceTime) {
        DeviceTime = deviceTime;
    }

    public void setLockSerial(String lockSerial) {
        LockSerial = lockSerial;
    }

    public void setMajor(int major) {
        Major = major;
    }

    public void setMinor(int minor) {
        Minor = minor;
    }

    public void setReaderDesignator(String readerDesignator) {
        ReaderDesignator = readerDesignator;
    }

    public void setCommunityCurrentTime(String communityCurrentTime) {
        CommunityCurrentTime = communityCurrentTime;
    }

    public void setReaderInstId(int readerInstId) {
        ReaderInstId = readerInstId;
    }

    public void setRssi(int rssi) {
        Rssi = rssi;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public void setPhoneModel(String phoneModel) {
        PhoneModel = phoneModel;
    }

    public void setSequenceReset(boolean sequenceReset) {
        SequenceReset = sequenceReset;
    }

    public void setShortAuditEventCode(String shortAuditEventCode) {
        ShortAuditEventCode = shortAuditEventCode;
    }

    public void setTimezoneOffset(long timezoneOffset) {
        TimezoneOffset = timezoneOffset;
    }

    public boolean isSequenceReset() {
        return SequenceReset;
    }

    public void setAuditEventCode(String auditEventCode) {
        AuditEventCode = auditEventCode;
    }

    public void setCardDetails(KSCardDetails cardDetails) {
        CardDetails = cardDetails;
    }

    public void setCardholderDetails(KSCardholderDetails cardholderDetails) {
        CardholderDetails = cardholderDetails;
    }

    public void setEntryLockoutCode(int entryLockoutCode) {
        EntryLockoutCode = entryLockoutCode;
    }

    public void setReaderNumber(String readerNumber) {
        ReaderNumber = readerNumber;
    }
}
