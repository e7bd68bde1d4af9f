/*
 * Holds one security token with its reader, row id and access time, kept both as a string and as
 * milliseconds. The natural order from compareTo ranks tokens by accessTimeInMilliseconds alone,
 * so sorting puts the earliest access first. The string accessTime plays no part in ordering.
 */
package com.dallanex.kastlesdk.storage.database.model;

public class KSAllegionSecurityTokenData implements Comparable<KSAllegionSecurityTokenData>{
    private int id;
    private String allegionSecurityToken;

    private int readerId;

    private String accessTime;

    private long accessTimeInMilliseconds;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(String accessTime) {
        this.accessTime = accessTime;
    }

    public String getAllegionSecurityToken() {
        return allegionSecurityToken;
    }

    public void setAllegionSecurityToken(String allegionSecurityToken) {
        this.allegionSecurityToken = allegionSecurityToken;
    }

    public int getReaderId() {
        return readerId;
    }

    public void setReaderId(int readerId) {
        this.readerId = readerId;
    }

    public long getAccessTimeInMilliseconds() {
        return accessTimeInMilliseconds;
    }

    public void setAccessTimeInMilliseconds(long accessTimeInMilliseconds) {
        this.accessTimeInMilliseconds = accessTimeInMilliseconds;
    }

    /**
     * Compares with greater-than and less-than rather than subtracting, so large long gaps cannot
     * overflow an int result: 1000 against 2000 gives -1. Equal times give 0 even for different
     * tokens, so a TreeSet keeps only one of them. A null argument throws NullPointerException.
     */
    @Override
    public int compareTo(KSAllegionSecurityTokenData allegionSecurityTokenData) {
        return this.getAccessTimeInMilliseconds() > allegionSecurityTokenData.getAccessTimeInMilliseconds() ? 1 : this.getAccessTimeInMilliseconds() < allegionSecurityTokenData.getAccessTimeInMilliseconds() ? -1 : 0;
    }
}
