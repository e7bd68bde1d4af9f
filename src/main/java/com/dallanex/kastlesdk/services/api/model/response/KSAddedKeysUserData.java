/*
 * Holds one added-key entry for a user: a building address, cardholder and card identifiers, a
 * card format and two flags. KSAddedKeysUserResponse.addedKeysList carries lists of these entries.
 * Each value is only stored and returned; nothing is checked or derived.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import androidx.annotation.Keep;

@Keep
public class KSAddedKeysUserData {

    private String buildingAddress;
    private String cardHolderId;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int cardFormatID;
    private String cardholderGuid;
    private String cardGuid;
    /**
     * isActive and isOverlay are primitive booleans that start false. Their setters are setActive
     * and setOverlay, without the "is" prefix.
     */
    private boolean isActive;
    private boolean isOverlay;

    public String getBuildingAddress() {
        return buildingAddress;
    }

    public void setBuildingAddress(String buildingAddress) {
        this.buildingAddress = buildingAddress;
    }

    public String getCardHolderId() {
        return cardHolderId;
    }

    public void setCardHolderId(String cardHolderId) {
        this.cardHolderId = cardHolderId;
    }

    public int getCardFormatID() {
        return cardFormatID;
    }

    public void setCardFormatID(int cardFormatID) {
        this.cardFormatID = cardFormatID;
    }

    public String getCardholderGuid() {
        return cardholderGuid;
    }

    public void setCardholderGuid(String cardholderGuid) {
        this.cardholderGuid = cardholderGuid;
    }

    public String getCardGuid() {
        return cardGuid;
    }

    public void setCardGuid(String cardGuid) {
        this.cardGuid = cardGuid;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isOverlay() {
        return isOverlay;
    }

    public void setOverlay(boolean overlay) {
        isOverlay = overlay;
    }
}
