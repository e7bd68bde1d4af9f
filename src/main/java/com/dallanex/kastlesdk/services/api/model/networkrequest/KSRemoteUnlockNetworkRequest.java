/*
 * Carries the reader and cardholder fields for a remote unlock request as a plain Gson-serialized
 * object, with JSON keys taken from the @SerializedName annotations and no checks in any setter.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSRemoteUnlockNetworkRequest {

    @SerializedName("ReaderDesignator")
    private String ReaderDesignator;

    /**
     * ReaderId is a primitive int, so it is always serialized and reads 0 if never set. The String
     * fields may be null, and under Gson's default settings they then drop out of the JSON.
     */
    @SerializedName("ReaderId")
    private int ReaderId;

    @SerializedName("FirstName")
    private String FirstName;

    @SerializedName("LastName")
    private String LastName;

    @SerializedName("CardId")
    private String CardId;

    @SerializedName("ExternalNumber")
    private String ExternalNumber;


    public int getReaderId() {
        return ReaderId;
    }

    public void setReaderId(int readerId) {
        ReaderId = readerId;
    }

    public String getReaderDesignator() {
        return ReaderDesignator;
    }

    public void setReaderDesignator(String readerDesignator) {
        ReaderDesignator = readerDesignator;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getCardId() {
        return CardId;
    }

    public void setCardId(String cardId) {
        CardId = cardId;
    }

    public String getExternalNumber() {
        return ExternalNumber;
    }

    public void setExternalNumber(String externalNumber) {
        ExternalNumber = externalNumber;
    }
}
