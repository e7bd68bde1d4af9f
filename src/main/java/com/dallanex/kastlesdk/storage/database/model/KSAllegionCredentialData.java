/*
 * Holds one reader's lock credential state in memory: serial number, temporary key and its expiry
 * string, a security token, a list of tour commands, a list of timestamped security tokens and a
 * configuration flag. Identity is the integer readerId alone. Two instances for the same reader
 * are equal and hash alike even when every other field differs, so sets and maps keep one entry
 * per reader.
 */
package com.dallanex.kastlesdk.storage.database.model;

import java.util.List;

public class KSAllegionCredentialData {

    private int readerId;
    private String lockSerialNumber;
    private String tempKey;

    private String allegionSecurityToken;

    /**
     * The setter stores the caller's list reference directly, so later changes the caller makes to
     * that list show up here.
     */
    private List<KSAllegionLockTourData> touringCommand;

    private String tempKeyExpire;

    /**
     * These entries are Comparable by access time in milliseconds, so sorting the list orders them
     * earliest first.
     */
    private List<KSAllegionSecurityTokenData> securityTokenDataList;

    private boolean isConfigurationRequired;



    public int getReaderId() {
        return readerId;
    }

    public void setReaderId(int readerId) {
        this.readerId = readerId;
    }

    public String getLockSerialNumber() {
        return lockSerialNumber;
    }

    public void setLockSerialNumber(String lockSerialNumber) {
        this.lockSerialNumber = lockSerialNumber;
    }

    public String getTempKey() {
        return tempKey;
    }

    public void setTempKey(String tempKey) {
        this.tempKey = tempKey;
    }

    public String getAllegionSecurityToken() {
        return allegionSecurityToken;
    }

    public void setAllegionSecurityToken(String allegionSecurityToken) {
        this.allegionSecurityToken = allegionSecurityToken;
    }

    public List<KSAllegionLockTourData> getTouringCommand() {
        return touringCommand;
    }

    public void setTouringCommand(List<KSAllegionLockTourData> touringCommand) {
        this.touringCommand = touringCommand;
    }

    public String getTempKeyExpire() {
        return tempKeyExpire;
    }

    public void setTempKeyExpire(String tempKeyExpire) {
        this.tempKeyExpire = tempKeyExpire;
    }

    public List<KSAllegionSecurityTokenData> getSecurityTokenDataList() {
        return securityTokenDataList;
    }

    public void setSecurityTokenDataList(List<KSAllegionSecurityTokenData> securityTokenDataList) {
        this.securityTokenDataList = securityTokenDataList;
    }

    public boolean isConfigurationRequired() {
        return isConfigurationRequired;
    }

    public void setConfigurationRequired(boolean configurationRequired) {
        isConfigurationRequired = configurationRequired;
    }

    /**
     * Compares readerId only; a null or other-typed argument fails instanceof and yields false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof KSAllegionCredentialData && ((KSAllegionCredentialData) obj).getReaderId() == this.getReaderId();
    }

    /**
     * Returns readerId itself, so reader 42 hashes to 42, in line with equals; changing readerId
     * after insertion into a hash-based collection leaves the entry under its old hash.
     */
    @Override
    public int hashCode() {
        return readerId;
    }
}
