/*
 * Holds a card GUID, a format type, an address and two flags, filled by Gson from JSON keys that
 * match the field names.
 */
package com.dallanex.kastlesdk.services.api.model.response;

public class KSDigitalKey {

    private String cardGuid;

    private Integer cardFormatType;

    private String address;

    /**
     * Boxed Boolean, so getActive returns null when the key is missing, and unboxing that into a
     * boolean throws.
     */
    private Boolean active;

    /**
     * Primitive, unlike active, so a missing value reads as false.
     */
    private boolean overlay;

    public String getCardGuid() {
        return cardGuid;
    }

    public void setCardGuid(String cardGuid) {
        this.cardGuid = cardGuid;
    }

    public Integer getCardFormatType() {
        return cardFormatType;
    }

    public void setCardFormatType(Integer cardFormatType) {
        this.cardFormatType = cardFormatType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public boolean isOverlay() {
        return overlay;
    }

    public void setOverlay(boolean overlay) {
        this.overlay = overlay;
    }
}
