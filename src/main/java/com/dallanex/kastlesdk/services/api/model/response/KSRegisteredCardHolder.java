/*
 * Card holder with an id, a first and last name and a building number, all held as strings.
 */
package com.dallanex.kastlesdk.services.api.model.response;

public class KSRegisteredCardHolder {

    /**
     * A String here, while KSAvailableKeys holds cardholderId as an int; the key spelling also
     * differs, cardholderID versus cardholderId.
     */
    private String cardholderID;

    private String firstName;

    private String lastName;

    private String buildingNumber;

    public String getCardholderID() {
        return cardholderID;
    }

    public void setCardholderID(String cardholderID) {
        this.cardholderID = cardholderID;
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

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }
}
