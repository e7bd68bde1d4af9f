/*
 * Carries the three subscription lists from a fetch-subscriptions response: institution,
 * enterprise and reader-institution. Gson fills each list from its JSON array key. The setters
 * store the caller's list reference as given, and the getters return that same reference.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

import java.util.List;

public class KSFetchSubscriptionListNetworkData extends KSServiceResponse {

    /**
     * A missing key leaves the list null, while an empty JSON array gives an empty list, so
     * callers must handle both cases.
     */
    @SerializedName("InstitutionSubscriptions")
    private List<KSInstitutionSubscriptionsNetworkData> institutionSubscriptions;

    @SerializedName("EnterpriseSubscriptions")
    private List<KSEnterpriseSubscriptionNetworkData> enterpriseSubscriptions;

    /**
     * Unlike the other two keys, this key name is singular even though it holds a list.
     */
    @SerializedName("ReaderInstSubscription")
    private List<KSReaderInstSubscriptionNetworkData> readerInstSubscription;

    public void setReaderInstSubscription(List<KSReaderInstSubscriptionNetworkData> readerInstSubscription){
        this.readerInstSubscription = readerInstSubscription;
    }

    public List<KSReaderInstSubscriptionNetworkData> getReaderInstSubscription(){
        return this.readerInstSubscription;
    }

    public void setEnterpriseSubscriptions(List<KSEnterpriseSubscriptionNetworkData> enterprises){
        this.enterpriseSubscriptions = enterprises;
    }

    public List<KSEnterpriseSubscriptionNetworkData> getEnterpriseSubscriptions(){
        return this.enterpriseSubscriptions;
    }

    public void setInstitutionSubscriptions(List<KSInstitutionSubscriptionsNetworkData> instituionSubscriptions){
        this.institutionSubscriptions = instituionSubscriptions;
    }

    public List<KSInstitutionSubscriptionsNetworkData> getInstitutionSubscriptions(){
        return this.institutionSubscriptions;
    }
}
