/*
 * Card holder record with contact details and a list of card format entries; with no
 * @SerializedName, the JSON keys must match the field names exactly, case included.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import java.util.List;

public class KSAvailableKeys {

    /**
     * Primitive int, so a missing or null value leaves it 0, and 0 cannot be told apart from an
     * absent id.
     */
    private int cardholderId;

    private String firstName;

    private String lastName;

    private String email;

    private String phoneNumber;

    private String countryCode;

    private String address;

    /**
     * Gson fills this with KSCardFormatDetails objects; it stays null when the key is absent, so
     * callers must check it before iterating.
     */
    private List<KSCardFormatDetails> cardFormatDetails;

    public int getCardholderId() {
        return cardholderId;
    }

    public void setCardholderId(int cardholderId) {
        this.cardholderId = cardholderId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<KSCardFormatDetails> getCardFormatDetails() {
        return cardFormatDetails;
    }

    public void setCardFormatDetails(List<KSCardFormatDetails> cardFormatDetails) {
        this.cardFormatDetails = cardFormatDetails;
    }
}
