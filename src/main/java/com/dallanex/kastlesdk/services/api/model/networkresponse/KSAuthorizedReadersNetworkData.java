/*
 * Collects the many parts of an authorized-readers reply, including readers, cardholders, cards,
 * buildings and site or enterprise settings, each under its own JSON key. Gson fills every field.
 * All of them carry @Expose, so the class still maps fully when Gson is built to skip fields
 * without that annotation. A key missing from the reply leaves its field null.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.response.KSAllegionCMSData;

import java.util.List;

public class KSAuthorizedReadersNetworkData {

    @Expose
    @SerializedName("DeviceAttribute")
    private List<KSDeviceAttribute> deviceAttribute = null;
    /**
     * A list here, while KSAddNfcCardNetworkData holds a single cardholder record under the same
     * key.
     */
    @Expose
    @SerializedName("CardholderDetails")
    private List<KSCardholderDetailsNetworkData> cardholderDetails = null;
    @Expose
    @SerializedName("AuthorizedReadersList")
    private List<KSReaderNetworkData> authorizedReadersList = null;
    @Expose
    @SerializedName("BuildingLocations")
    private List<KSBuildingLocationNetworkData> buildingLocations = null;
    @Expose
    @SerializedName("EnterpriseSubscriptions")
    private List<KSEnterpriseSubscriptionNetworkData> enterpriseSubscriptions = null;
    /**
     * A list despite the singular key, so the reply must send an array here or Gson fails the
     * parse.
     */
    @Expose
    @SerializedName("EnterpriseConfiguration")
    private List<KSEnterpriseConfigurationNetworkData> enterpriseConfiguration = null;
    /**
     * Mapped independently of the list under "CardDetailsList"; each is null when its own key is
     * missing.
     */
    @Expose
    @SerializedName("CardDetails")
    private KSCardDetailsNetworkData cardDetails;
    @Expose
    @SerializedName("CardDetailsList")
    private List<KSCardDetailsNetworkData> CardDetailsList;
    
    /**
     * The field and its accessors say handsfreeEnableInstIdList while the JSON key is
     * "HandsfreeEnableInstList"; the list holds the Integer values as sent.
     */
    @Expose
    @SerializedName("HandsfreeEnableInstList")
    private List<Integer> handsfreeEnableInstIdList = null;
    /**
     * Elevator details and default floors come from separate keys into separate lists, and nothing
     * in this class links an entry in one to an entry in the other.
     */
    @Expose
    @SerializedName("ElevatorDetails")
    private List<KSElevatorDetailNetworkData> elevatorDetails;
    @Expose
    @SerializedName("DefaultFloors")
    private List<KSDefaultFloorNetworkData> defaultFloors;
    /**
     * The key "ReaderInstSubscription" is singular although the field holds a list, so Gson fails
     * the parse if the reply sends an object here instead of an array.
     */
    @Expose
    @SerializedName("ReaderInstSubscription")
    private List<KSReaderInstSubscriptionNetworkData> readerInstSubscriptions;

    @Expose
    @SerializedName("EncryptionGuidList")
    private List<KSEncryptionCredentialsGUID> encryptionCredentialsGUIDList = null;

    /**
     * Kept apart from "BuildingLocations" above; the two lists are filled independently, each from
     * its own key.
     */
    @Expose
    @SerializedName("BuildingDetailsList")
    private List<KSBuildingDetailsNetworkData> buildingDetailsList;

    /**
     * The element type KSAllegionCMSData comes from the response package rather than this one, so
     * Gson builds those entries by that class's own field mapping.
     */
    @Expose
    @SerializedName("AllegionCmsDetails")
    private List<KSAllegionCMSData> allegionCMSDataList;

    @Expose
    @SerializedName("SiteConfigurationDetailsList")
    private List<KSSiteConfigurationDetailsNetworkData> siteConfigurationDetailsList;

    /**
     * Like every getter here, returns the stored list itself rather than a copy, so a caller that
     * edits it edits this object.
     */
    public List<KSDeviceAttribute> getDeviceAttribute() {
        return deviceAttribute;
    }

    /**
     * Like every setter here, stores the given reference without copying it, so the caller's list
     * and this object share any later changes.
     */
    public void setDeviceAttribute(List<KSDeviceAttribute> deviceAttribute) {
        this.deviceAttribute = deviceAttribute;
    }

    public List<KSCardholderDetailsNetworkData> getCardholderDetails() {
        return cardholderDetails;
    }

    public void setCardholderDetails(List<KSCardholderDetailsNetworkData> cardholderDetails) {
        this.cardholderDetails = cardholderDetails;
    }

    public List<KSReaderNetworkData> getAuthorizedReadersList() {
        return authorizedReadersList;
    }

    public void setAuthorizedReadersList(List<KSReaderNetworkData> authorizedReadersList) {
        this.authorizedReadersList = authorizedReadersList;
    }

    public List<KSBuildingLocationNetworkData> getBuildingLocations() {
        return buildingLocations;
    }

    public void setBuildingLocations(List<KSBuildingLocationNetworkData> buildingLocations) {
        this.buildingLocations = buildingLocations;
    }

    public List<KSEnterpriseSubscriptionNetworkData> getEnterpriseSubscriptions() {
        return enterpriseSubscriptions;
    }

    public void setEnterpriseSubscriptions(List<KSEnterpriseSubscriptionNetworkData> enterpriseSubscriptions) {
        this.enterpriseSubscriptions = enterpriseSubscriptions;
    }

    public List<KSEnterpriseConfigurationNetworkData> getEnterpriseConfiguration() {
        return enterpriseConfiguration;
    }

    public void setEnterpriseConfiguration(List<KSEnterpriseConfigurationNetworkData> enterpriseConfiguration) {
        this.enterpriseConfiguration = enterpriseConfiguration;
    }

    public KSCardDetailsNetworkData getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(KSCardDetailsNetworkData cardDetails) {
        this.cardDetails = cardDetails;
    }

    public List<Integer> getHandsfreeEnableInstIdList() {
        return handsfreeEnableInstIdList;
    }

    /**
     * Replaces the whole list; passing null makes getHandsfreeEnableInstIdList() return null.
     */
    public void setHandsfreeEnableInstIdList(List<Integer> handfreeEnableInst) {
        this.handsfreeEnableInstIdList = handfreeEnableInst;
    }

    public List<KSElevatorDetailNetworkData> getElevatorDetails() {
        return elevatorDetails;
    }

    public void setElevatorDetails(List<KSElevatorDetailNetworkData> elevatorDetails) {
        this.elevatorDetails = elevatorDetails;
    }

    public List<KSDefaultFloorNetworkData> getDefaultFloors() {
        return defaultFloors;
    }

    public void setDefaultFloors(List<KSDefaultFloorNetworkData> defaultFloors) {
        this.defaultFloors = defaultFloors;
    }

    public List<KSReaderInstSubscriptionNetworkData> getReaderInstSubscriptions() {
        return readerInstSubscriptions;
    }

    public void setReaderInstSubscriptions(List<KSReaderInstSubscriptionNetworkData> readerInstSubscriptions) {
        this.readerInstSubscriptions = readerInstSubscriptions;
    }

    public List<KSCardDetailsNetworkData> getCardDetailsList() {
        return CardDetailsList;
    }

    public void setCardDetailsList(List<KSCardDetailsNetworkData> cardDetailsList) {
        this.CardDetailsList = cardDetailsList;
    }

    public List<KSEncryptionCredentialsGUID> getEncryptionCredentialsGUIDList() {
        return encryptionCredentialsGUIDList;
    }

    public void setEncryptionCredentialsGUIDList(List<KSEncryptionCredentialsGUID> encryptionCredentialsGUIDList) {
        this.encryptionCredentialsGUIDList = encryptionCredentialsGUIDList;
    }

    public List<KSBuildingDetailsNetworkData> getBuildingDetailsList() {
        return buildingDetailsList;
    }

    public void setBuildingDetailsList(List<KSBuildingDetailsNetworkData> buildingDetailsList) {
        this.buildingDetailsList = buildingDetailsList;
    }

    public List<KSAllegionCMSData> getAllegionCMSDataList() {
        return allegionCMSDataList;
    }

    public void setAllegionCMSDataList(List<KSAllegionCMSData> allegionCMSDataList) {
        this.allegionCMSDataList = allegionCMSDataList;
    }

    public List<KSSiteConfigurationDetailsNetworkData> getSiteConfigurationDetailsList() {
        return siteConfigurationDetailsList;
    }

    public void setSiteConfigurationDetailsList(List<KSSiteConfigurationDetailsNetworkData> siteConfigurationDetailsList) {
        this.siteConfigurationDetailsList = siteConfigurationDetailsList;
    }
}
